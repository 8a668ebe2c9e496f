/*
 * Lists appointment orders, optionally preceded by one header row that shows today's order count
 * and a patient count. Callers hand in data through setOrders or setOrdersWithCount, and each call
 * replaces the list and refreshes every row. When showHeader is set, adapter position 0 is the
 * header and position p maps to order p-1. getItemCount, getItemViewType and getOrderAt all apply
 * this same offset. Each order row shows action buttons chosen by its status, and every button
 * reports clicks to onItemClickListener with the row's adapter position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.ui.widget.UserInfoItem;
import com.valdeza.ehealth.util.AppointmentHelper;

import java.util.List;

public class AppointOrderAdapter extends BaseListAdapter {

    /**
     * Shown in the header row. Only setOrdersWithCount changes it, so a later setOrders keeps the
     * previous count.
     */
    int patientCount;
    private List<AppointOrderItem> orders;
    /**
     * Fixed at construction; the no-argument constructor leaves it false, giving a plain list with
     * no header.
     */
    boolean showHeader;

    public AppointOrderAdapter() {

    }

    public AppointOrderAdapter(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setOrders(List<AppointOrderItem> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setOrdersWithCount(List<AppointOrderItem> orders, int patientCount) {
        this.orders = orders;
        this.patientCount = patientCount;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        // With a header this returns 0 and the per-type getLayoutId(int) below supplies the two
        // layouts. Without a header every row uses the order layout.
        if (showHeader) {return 0;}
        return R.layout.list_item_appoint_item;
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader) {
            if (position == 0) {return 1;}
            else {return 2;}
        }
        return 2;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Resources resources = holder.getItemView().getResources();
        // There is no default branch, so a type other than 1 or 2 binds nothing.
        switch (getItemViewType(position)) {
            case 1:
                holder.setOnClickListener(R.id.item_total, new PositionClickListener(onItemClickListener, position));
                // The header shows only the size of the orders list, so the header row itself is
                // not counted.
                holder.setText(R.id.tv_number, resources.getString(R.string.appoint_number_for_today, getOrderCount()));
                UserInfoItem authInfo = (UserInfoItem) holder.getView(R.id.item_total);
                authInfo.setValue(patientCount + "人");
                break;
            case 2:
                // getOrderAt removes the header offset before indexing the list.
                AppointOrderItem orderItem = getOrderAt(position);
                // orderid goes through String.valueOf because the holder takes text here.
                holder.setText(R.id.tv_order_number, String.valueOf(orderItem.orderid));
                holder.setText(R.id.tv_client_name, orderItem.subscribeName);
                // The price is shown after the currency symbol resource, with no formatting of its
                // own.
                holder.setText(R.id.tv_price, resources.getString(R.string.rmb_symbol) + orderItem.price);
                holder.setText(R.id.tv_time, AppointmentHelper.formatAppointTime(orderItem));
                holder.setTextRes(R.id.tv_order_status, AppointmentHelper.getAppointStatusText(orderItem.status));
                holder.setTextColorRes(R.id.tv_order_status, AppointmentHelper.getAppointStatusColor(orderItem.status));
                // Gender 1 shows the male icon and 0 the female icon. Any other value clears the
                // image so a recycled row keeps no earlier icon.
                if (orderItem.gender == 1) {
                    holder.setImageRes(R.id.iv_sex, R.drawable.ic_male);
                } else if (orderItem.gender == 0) {
                    holder.setImageRes(R.id.iv_sex, R.drawable.ic_female);
                } else {
                    holder.setImageBitmap(R.id.iv_sex, (Bitmap) null);
                }
                ImageView userAva = (ImageView) holder.getView(R.id.iv_user_ava);
                ImageLoader.getInstance().loadImage(holder.getItemView().getContext(), userAva,
                        Uri.parse(orderItem.getPhotoUrl()), true,
                        R.drawable.ic_default_ava, R.drawable.ic_default_ava);
                // Cancel and accept share the unconfirmed test, while complete and contact share
                // the appointed test.
                holder.setVisible(R.id.ll_menu, AppointmentHelper.isActiveStatus(orderItem.status));
                holder.setVisible(R.id.btn_cancel, AppointmentHelper.isUnconfirmedStatus(orderItem.status));
                holder.setVisible(R.id.btn_accept, AppointmentHelper.isUnconfirmedStatus(orderItem.status));
                holder.setVisible(R.id.btn_complete, AppointmentHelper.isAppointedStatus(orderItem.status));
                holder.setVisible(R.id.btn_sick_detail, AppointmentHelper.isCompletedStatus(orderItem.status));
                holder.setVisible(R.id.btn_contact, AppointmentHelper.isAppointedStatus(orderItem.status));
                // Each of the five buttons gets its own PositionClickListener wrapping
                // onItemClickListener and this row's adapter position, with the header counted.
                holder.setOnClickListener(R.id.btn_cancel, new PositionClickListener(onItemClickListener, position));
                holder.setOnClickListener(R.id.btn_accept, new PositionClickListener(onItemClickListener, position));
                holder.setOnClickListener(R.id.btn_complete, new PositionClickListener(onItemClickListener, position));
                holder.setOnClickListener(R.id.btn_sick_detail, new PositionClickListener(onItemClickListener, position));
                holder.setOnClickListener(R.id.btn_contact, new PositionClickListener(onItemClickListener, position));
                break;
        }
    }

    public AppointOrderItem getOrderAt(int position) {
        // With a header, position 1 reads orders.get(0). Position 0 must never reach this method,
        // since it would index -1.
        int curIndex = showHeader ? position - 1 : position;
        return orders.get(curIndex);
    }

    public int getOrderCount() {
        // A null list counts as empty, so nothing is bound before orders are set.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getItemCount() {
        // The header adds one row even when there are no orders: 0 orders give 1 item, 5 orders
        // give 6.
        return showHeader ? (getOrderCount() + 1) : getOrderCount();
    }

    @Override
    public int getLayoutId(int itemType) {
        // Type 2 gets the order layout; any other type falls through to the header layout.
        if (itemType == 2) {
            return R.layout.list_item_appoint_item;
        }
        return R.layout.layout_appoint_head;
    }
}
