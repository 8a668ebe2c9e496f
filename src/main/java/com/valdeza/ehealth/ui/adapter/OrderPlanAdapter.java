/*
 * Shows a day's service plan. Row 0 is a header with the package total and the number of plans,
 * and each later row is a patient from an OrderPlanInfo. setData stores the lists and the total,
 * computes the chosen date's offset from now, and refreshes. showAltList decides which list feeds
 * the rows, and each row after the header reads list index position minus one.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.imageloader.ImageLoader;
import com.valdeza.ehealth.model.entity.order.OrderPlanInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.ui.widget.UserInfoItem;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单计划Adapter
 */
public class OrderPlanAdapter extends BaseListAdapter {

    /**
     * Starts empty so that counting works before setData is first called.
     */
    private List<OrderPlanInfo> defaultList = new ArrayList<>();
    private List<OrderPlanInfo> altList = new ArrayList<>();
    /**
     * Selects altList over defaultList in both getItemCount and getItem, which keeps the row count
     * and the item lookup in step.
     */
    private boolean showAltList = false;
    private int totalCount;

    // 与当前日期时间的偏移量
    long dayOffset = 0;


    public OrderPlanAdapter() {
    }

    public void setData(String date, List<OrderPlanInfo> defaultList, List<OrderPlanInfo> altList, int totalCount) {
        // Null lists are replaced by empty ones, so getItemCount and getItem never dereference
        // null.
        if (defaultList == null) {
            defaultList = new ArrayList<>();
        }

        if (altList == null) {
            altList = new ArrayList<>();
        }

        this.defaultList = defaultList;
        this.altList = altList;
        this.totalCount = totalCount;
        Date date1 = DateUtil2.parseDate(date);
        Date curDate = DateUtil2.getCurrentDate();
        // Milliseconds between the given date and now. A date exactly one day later gives
        // 86,400,000, and past dates give a negative value.
        dayOffset = date1.getTime() - curDate.getTime();
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int position) {
        if (position == 2)
            return R.layout.list_item_pack_patient;
        else
            return R.layout.layout_service_schedule_head;
    }

    @Override
    public void onBindView(CommonViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // 套餐总数
                viewHolder.setOnClickListener(R.id.item_total, new PositionClickListener(onItemClickListener, position));

                UserInfoItem item = (UserInfoItem) viewHolder.getView(R.id.item_total);
                // Appends 人 to the total, so 12 is shown as "12人".
                item.setValue(String.valueOf(totalCount) + "人");

                // 套餐数量
                viewHolder.setText(R.id.tv_number, viewHolder.getItemView().getResources().getString(R.string.service_number_for_today, getItemCount() - 1));
                break;
            case 2:
                // Row 1 maps to list index 0 because row 0 is the header.
                OrderPlanInfo orderPlanInfo = getItem(position - 1);

                UserInfo userInfo = orderPlanInfo.servBaseOrderObj.clientUserObj;
                int res = AvatarIcons.getAvatarIcon(userInfo.gender, 1003104L);

                ImageView iv = viewHolder.getView(R.id.iv_ava);
                ImageLoader.getInstance().loadImage(viewHolder.getItemView().getContext(), iv, Uri.parse(userInfo.getPhotoUrl()), true, res, res);
                viewHolder.setText(R.id.tv_sick_name, orderPlanInfo.servBaseOrderObj.sickName);
                viewHolder.setText(R.id.tv_pack_name, orderPlanInfo.servBaseOrderObj.servName);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because layouts are chosen per position through getLayoutId(int).
        return 0;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so the header still shows when the list is empty.
        return (showAltList ? altList : defaultList).size() + 1;
    }

    public OrderPlanInfo getItem(int pos) {
        if (showAltList) {
            return altList.get(pos);
        }

        return defaultList.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)// 第一个为总头信息
            return 1;
        else
            return 2;
    }
}
