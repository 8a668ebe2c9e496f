/*
 * Lists service orders as common-patient rows: the client user's avatar and name, the service name
 * and the accept date. setOrders replaces the list and the search keyword together and then
 * refreshes. onBindView highlights that keyword in the name and in the service name, using the
 * primary color resolved once in the constructor.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.imageloader.ImageLoader;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil2;
import com.valdeza.ehealth.util.HighlightUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 常用患者adapter
 */
public class CommonUserAdapter extends BaseListAdapter {

    /**
     * Null until setOrders is called; getItemCount then reports zero rows.
     */
    List<ServiceOrder> orders;
    public String keyword;
    int primaryColor;

    public CommonUserAdapter() {
        // Resolved through the application instance, so the adapter needs no Context of its own.
        this.primaryColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);
    }

    public void setOrders(List<ServiceOrder> orders,String keyword) {
        this.orders = orders;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_common_user;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        ServiceOrder order = getOrder(position);

        ImageView iv = holder.getView(R.id.iv_ava);
        UserInfo userInfo=order.clientUserObj;
        // The avatar and name come from the client user and are cleared when the order has none.
        if(userInfo!=null) {
            int res = AvatarIcons.getAvatarIcon(userInfo.gender, 1003104L);
            // The gender-based avatar resource is passed for both resource arguments of loadImage.
            ImageLoader.getInstance().loadImage(holder.getItemView().getContext(), iv, Uri.parse(userInfo.getPhotoUrl()), true, res, res);
            holder.setText(R.id.tv_name, HighlightUtil.highlight(primaryColor, userInfo.getDocName(), keyword));
        } else {
            iv.setImageDrawable(null);
            holder.setText(R.id.tv_name, "");
        }
        // 订单 套餐名称
        holder.setText(R.id.tv_percent, HighlightUtil.highlight(primaryColor, order.servName, keyword));
        // 订单 日期
        holder.setText(R.id.tv_date, formatDate(order.acceptTime));
    }

    /**
     * Parses the server time string with DateUtil2 and prints it as year, month and day followed
     * by 开始. A new SimpleDateFormat is built on each call.
     */
    private String formatDate(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日开始");
        return format.format(DateUtil2.parseDate(dateTime));
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    public ServiceOrder getOrder(int position) {
        return orders.get(position);
    }
}
