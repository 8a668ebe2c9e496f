/*
 * Shows sign items in two tabs: items still to do and items already done. Position 0 is a header
 * row holding both tabs with their counts, and later positions show entries from the list selected
 * by showRecord. The adapter is the click listener for both tabs. A click sets showRecord and
 * triggers a full refresh, which rebinds the header and switches the list. planTab and recordTab
 * are captured while the header is bound, so onClick depends on the header having been bound
 * first.
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.model.entity.sign.SignItemInfo;
import com.valdeza.ehealth.model.entity.sign.UserSignItemInfo;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SignScheduleAdapter extends BaseListAdapter implements View.OnClickListener {


    TextView planTab,recordTab;//两个tab

    /**
     * Start out empty, and setData turns nulls into empty lists, so size() in getItemCount never
     * sees null.
     */
    List<UserSignItemInfo> planList = new ArrayList<>(),recordList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return 0;
    }
    @Override
    public int getLayoutId(int viewType) {
        if(viewType == 2){
            return R.layout.layout_user_info_item;
        }
        // Any view type other than 2, that is the header row, uses the tab layout.
        return R.layout.layout_schedule_tab;
    }

    boolean showRecord = false;//是否显示已完成记录

    /**
     * 10dp converted to pixels once, using the application context.
     */
    int padding = DensityUtil.dip2px(ISATApplication.getInstance(),10.0F);

    public void setData(List<UserSignItemInfo> planList, List<UserSignItemInfo> recordList){
        if(planList == null){
            planList = new ArrayList<>();
        }
        this.planList = planList;
        if(recordList == null){
            recordList = new ArrayList<>();
        }
        this.recordList = recordList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType){
            case 1:
                // Stored so onClick can tell which tab was tapped by comparing the clicked view
                // with recordTab.
                planTab = holder.getView(R.id.tv_plan);
                recordTab = holder.getView(R.id.tv_record);
                planTab.setText("待完成(" + planList.size() + ")");
                recordTab.setText("已完成(" + recordList.size() + ")");
                holder.setOnClickListener(R.id.tv_plan,this);
                holder.setOnClickListener(R.id.tv_record,this);
                // Exactly one tab is selected, matching the list currently shown.
                planTab.setSelected(!showRecord);
                recordTab.setSelected(showRecord);
                break;
            case 2:
                // Subtracts 1 because the header takes position 0. For example, position 3 shows
                // item 2 of the active list.
                UserSignItemInfo info = getItem(position - 1);
                SignInfo signInfo = info.basSignObj;
                SignItemInfo itemInfo = info.signItemObj;
                holder.setText(R.id.tv_left_name,signInfo.clientName);
                holder.setText(R.id.tv_value,itemInfo.itemName);
                TextView textView = (TextView)holder.getView(R.id.tv_value);
                // Puts the more icon at the end of the value text, with the padding computed
                // above.
                textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_userinfo_more,0);
                textView.setCompoundDrawablePadding(padding);
                break;
        }


    }

    @Override
    public int getItemCount() {
        List<UserSignItemInfo> list = showRecord ? recordList : planList;
        // The +1 is the header row, so the count is at least 1 even when the active list is empty.
        return list.size() + 1;
    }

    public UserSignItemInfo getItem(int position){
        if(showRecord){
            return recordList.get(position);
        }
        return planList.get(position);
    }


    @Override
    public void onClick(View view) {
        // Any view other than recordTab, including planTab, switches back to the plan list.
        showRecord = view == recordTab;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 1;
        }
        return 2;
    }
}
