/*
 * Shows a read-only list of follow-up details. Each row shows the name joined to its day text,
 * above a nested TempItemAdapter built without delete buttons. Rows are separated by a 16dp bottom
 * margin on the nested list, except the last row.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.followup.CustomTempDetail;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.List;

public class TempDetailListAdapter extends BaseRecyclerAdapter {

    private List<CustomTempDetail> details;

    public TempDetailListAdapter(List<CustomTempDetail> details) {
        this.details = details;
        // The margin is computed once, in pixels, by DensityUtil from 16dp and reused on every
        // bind.
        margin = DensityUtil.dp2px(ISATApplication.getInstance(), 16.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_temp_detail_1;
    }


    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        CustomTempDetail detail = getDetail(position);
        // Name and day text are joined with no separator.
        holder.setText(R.id.tv_name_time, detail.itemName + detail.numDayText);
        RecyclerView recycler = (RecyclerView) holder.getView(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(ISATApplication.getInstance()));
        TempItemAdapter itemAdapter = new TempItemAdapter(detail.tempDetailList, false);
        recycler.setAdapter(itemAdapter);

        //在此设置每个Detail的距离
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycler.getLayoutParams();
        if (position == getItemCount() - 1) {
            params.bottomMargin = 0;
        } else {
            params.bottomMargin = margin;
        }

    }

    /**
     * The pixel margin used between rows, set in the constructor.
     */
    int margin;

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    public CustomTempDetail getDetail(int position) {
        return details.get(position);
    }


}
