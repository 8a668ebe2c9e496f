/*
 * Single-choice list of PackInfo rows, where tapping a name toggles its selection.
 * selectedPosition and selectedView track the current choice, and getSelectedPack reads it back as
 * the chosen pack or null. Each tap, and each bind of the selected row, posts PersonListEvent(2)
 * on the default EventBus.
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PersonListEvent;
import com.valdeza.ehealth.model.entity.sign.PackInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PackChildAdapter extends BaseRecyclerAdapter {

    private List<PackInfo> packs;

    /**
     * Starts at 0, so the first pack is selected on the first bind. A value of -1 means nothing is
     * selected.
     */
    private int selectedPosition;

    public void setPacks(List<PackInfo> packs) {
        this.packs = packs;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_pack_child;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        PackInfo pack = getPack(position);
        final TextView nameView = holder.getView(R.id.tv_name);
        holder.setText(R.id.tv_name, pack.packName);
        holder.setText(R.id.tv_price, ISATApplication.getInstance().getString(R.string.sign_pack_price, String.valueOf(pack.price)));

        holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the tapped view's current selected state.
                boolean selected = !v.isSelected();
                if (selected){
                    selectedPosition = position;

                    // 以前文字
                    if (selectedView!=null && selectedView!=v){
                        selectedView.setSelected(false);
                    }
                    selectedView = nameView;
                } else {
                    // 取消选择
                    if (selectedView!=null && selectedView == v){
                        selectedPosition = -1;
                        selectedView = null;
                    }

                }
                v.setSelected(selected);
                EventBus.getDefault().post(new PersonListEvent(2));
            }
            });

        // Recycling can give the selected position a different TextView, so selectedView is
        // pointed at the view bound now, which later taps can clear.
        if (selectedPosition == position) {
            selectedView = nameView;
        }

        nameView.setSelected(selectedPosition == position);

        // Every bind of the selected row posts the event again, so subscribers can receive it more
        // than once without a tap.
        if (nameView.isSelected()){
            EventBus.getDefault().post(new PersonListEvent(2));
        }
    }

    @Override
    public int getItemCount() {
        return packs == null ? 0 : packs.size();
    }

    public PackInfo getPack(int position) {
        return packs.get(position);
    }

    TextView selectedView;

    public PackInfo getSelectedPack() {
        // Out-of-range positions give null. For example, with 3 packs a selectedPosition of 3 or
        // -1 returns null.
        if (selectedPosition < 0 || getItemCount() <= selectedPosition) {
            return null;
        } else {
            return packs.get(selectedPosition);
        }
    }
}
