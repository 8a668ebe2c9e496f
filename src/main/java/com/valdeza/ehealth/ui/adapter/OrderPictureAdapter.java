/*
 * Fills each list_item_picture row from an Order1Detail: pay time, formatted price, client name
 * and gender, a status label with its colour, two action buttons, and the client avatar. The
 * order's statusType picks one of five label sets (codes 0 to 4). Both buttons forward their
 * clicks to the shared onItemClickListener. setOrders must supply the list before any row binds,
 * and every bind rewrites the status field from the order being shown.
 */
package com.valdeza.ehealth.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.order.Order1Detail;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

public class OrderPictureAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until setOrders; getItemCount reports 0 while it is null, so no row binds before
     * a list is supplied.
     */
    List<Order1Detail> orders;
    private boolean enabled = true;
    private Context context;
    /**
     * Holds the statusType of the row bound most recently, as a decimal string, which Long.valueOf
     * parses again for each branch test; e.g. statusType 3 becomes "3", then 3L, and selects the
     * 已完成 branch.
     */
    private String status;

    public OrderPictureAdapter(boolean enabled, Context context) {
        this.enabled = enabled;
        this.context = context;
    }

    /**
     * Swaps in the new list reference and has every visible row rebound.
     */
    public void setOrders(List<Order1Detail> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        final Order1Detail order = getOrder(position);
        holder.setText(R.id.tv_time, order.getPayTime());
        holder.setText(R.id.tv_price, context.getString(R.string.price_symbol, order.payMoney));
        holder.setText(R.id.tv_order_price, "订单金额:");
        // When clientUserObj or userName is null, tv_client_name is not touched in this bind.
        if (order.clientUserObj != null && order.clientUserObj.userName != null) {
            holder.setText(R.id.tv_client_name, order.clientUserObj.userName);
        }

        if (order.clientUserObj != null) {

            int gender = order.clientUserObj.gender;
            // Codes 1 and 0 select the two labels; any other code hides tv_sex.
            holder.getView(R.id.tv_sex).setVisibility(View.VISIBLE);
            if (gender == 1) {

                holder.setText(R.id.tv_sex, "男");
            } else if (gender == 0) {
                holder.setText(R.id.tv_sex, "女");

            } else {

                holder.getView(R.id.tv_sex).setVisibility(View.GONE);
            }
        }
        TextView right_button = (TextView) holder.getView(R.id.btn_right);
        TextView right_tv = (TextView) holder.getView(R.id.tv_status);
        status = String.valueOf(order.statusType);
        // The status codes 0 to 3 leave these buttons visible.
        holder.setVisible(R.id.btn_left, true);
        holder.setVisible(R.id.btn_right, true);
        // A status outside 0 to 4 matches no branch, so tv_status and both button labels keep
        // whatever text they already had.
        if (Long.valueOf(status) == 0L) {

            holder.setText(R.id.tv_status, "等待处理");
            right_tv.setTextColor(context.getResources().getColor(R.color.red));
            holder.setText(R.id.btn_left, "拒绝问诊");
            holder.setText(R.id.btn_right, "同意");
        } else if (Long.valueOf(status) == 1L) {

            holder.setText(R.id.tv_status, "已受理");
            right_tv.setTextColor(context.getResources().getColor(R.color.clr_0076));


            holder.setText(R.id.btn_left, "私信");

            holder.setText(R.id.btn_right, "启动问诊");
        } else if (Long.valueOf(status) == 2L) {

            holder.setText(R.id.tv_status, "问诊中");
            right_tv.setTextColor(context.getResources().getColor(R.color.clr_0076));


            holder.setText(R.id.btn_left, "私信");

            holder.setText(R.id.btn_right, "继续问诊");
        } else if (Long.valueOf(status) == 3L) {

            holder.setText(R.id.tv_status, "已完成");
            right_tv.setTextColor(context.getResources().getColor(R.color.gray));


            holder.setText(R.id.btn_left, "私信");

            holder.setText(R.id.btn_right, "查看评价");
            // Only this branch sets the right button's text colour and its blue selector
            // background; no other branch sets them back.
            right_button.setTextColor(context.getResources().getColor(R.color.colorPrimary));

            holder.getView(R.id.btn_right).setBackground(context.getResources().getDrawable(R.drawable.btn_common_blue1_selector));

        } else if (Long.valueOf(status) == 4L) {

            holder.setText(R.id.tv_status, "已取消");
            right_tv.setTextColor(context.getResources().getColor(R.color.gray));
            // Buttons are hidden for status 4 and shown again above for every other bind.
            holder.setVisible(R.id.btn_left, false);
            holder.setVisible(R.id.btn_right, false);

        }

        // Both buttons report holder.viewType, which BaseRecyclerAdapter sets to the row position.
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.btn_right, new PositionClickListener(onItemClickListener, holder.viewType));

        // The avatar is requested only when a photo URL exists; ic_default_ava is passed for both
        // drawable arguments, and with no URL this bind does not call the loader.
        ImageView urlView = (ImageView) holder.getView(R.id.iv_user_ava);
        if (order.clientUserObj != null && order.clientUserObj.getPhotoUrl() != null) {

            ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), urlView, Uri.parse(order.clientUserObj.getPhotoUrl()), true,
                    R.drawable.ic_default_ava, R.drawable.ic_default_ava);

        }
    }

    @Override
    public int getItemCount() {
        // Counts rows only; a list with duplicate orders binds each entry separately.
        return orders == null ? 0 : orders.size();
    }

    public Order1Detail getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_picture;
    }
}
