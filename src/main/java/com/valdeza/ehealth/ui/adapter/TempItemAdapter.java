/*
 * Lists the items of one follow-up detail as notice lines colored by state, with an optional
 * delete button per item. The delete button removes the item from the list given to the
 * constructor and then tells the item listener. The listener does the refresh, because this
 * adapter does not call notify itself. With showDelete false the rows use a compact style with no
 * padding and smaller text.
 */
package com.valdeza.ehealth.ui.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.followup.BaseItem;

import java.util.List;

public class TempItemAdapter extends BaseRecyclerAdapter {

    List<? extends BaseItem> items;

    /**
     * Leaves showDelete at its default of true, so rows built through this constructor offer
     * deletion.
     */
    TempItemAdapter(List<? extends BaseItem> items) {
        this.items = items;
    }

    public TempItemAdapter(List<? extends BaseItem> items, boolean showDelete) {
        this.items = items;
        this.showDelete = showDelete;
    }

    /**
     * Field initializers run before the constructor body, so the two-argument constructor's value
     * overrides this default.
     */
    boolean showDelete = true;

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        BaseItem item = getBaseItem(position);
        holder.setText(R.id.tv_notice, ISATApplication.getInstance().getString(R.string.temp_type_desc, item.getTypeName(), item.getDesp()));
        // Finished is checked first, so a finished item that is also out of date shows gray.
        // Out-of-date unfinished items show yellow and all others black.
        holder.setTextColorRes(R.id.tv_notice, item.isFinished() ? R.color.gray_text : item.isOutOfDate() ? R.color.yellow : R.color.black);

        // The item is removed from the caller's own list, which is shared with the detail that
        // owns it. Then the listener is called with a null holder and the bind-time position.
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position);
                }
            }
        });
        // In delete mode this visibility is replaced below by the finished and out-of-date check.
        holder.setVisible(R.id.iv_delete, showDelete);

        // Compact display: no padding and 12sp text.
        if (!showDelete) {
            holder.getItemView().setPadding(0, 0, 0, 0);
            ((TextView) holder.getView(R.id.tv_notice)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            // Only items that are neither finished nor out of date can be deleted.
            holder.setVisible(R.id.iv_delete, !item.isFinished() && !item.isOutOfDate());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public BaseItem getBaseItem(int position) {
        return items.get(position);
    }


    public void removeItem(int position) {
        // items must be a mutable list, because removal changes it in place.
        items.remove(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp_item;
    }
}
