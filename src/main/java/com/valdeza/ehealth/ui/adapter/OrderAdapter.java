/*
 * Binds a list of OrderDetail records into order rows showing the order number, service type,
 * price, status text and colour, a "go" action and a cancel action. Service data comes from
 * goodsSnapObj and its acceptUserObj, with default values when either is missing. Status text and
 * action labels come from OrderStatusUtils, keyed on the status as a string. After the data is
 * bound, the same layout changes are applied to every row: the avatar is hidden and the middle
 * block is rearranged. The "go" and cancel clicks both report the row position to
 * onItemClickListener with a null first argument.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.order.OrderDetail;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.OrderStatusUtils;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter {

    public List<OrderDetail> orders;

    public void setOrders(List<OrderDetail> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_order;
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, final int position) {
        OrderDetail order = getOrder(position);
        Resources resources = holder.getItemView().getResources();
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvSType = holder.getView(R.id.tv_service_type);


        holder.setText(R.id.tv_order_no, resources.getString(R.string.order_number, String.valueOf(order.servId)));

        // These defaults stay in effect when goodsSnapObj or acceptUserObj is null: service type
        // 0, the ic_doc_male drawable, an empty name and an empty photo URL.
        long sType = 0;
        int sTypeStrId = R.drawable.ic_doc_male;
        String sTypeName = "";
        String sIcon = "";
        if (order.goodsSnapObj != null) {
            sType = order.goodsSnapObj.goodsType;
            holder.setText(R.id.tv_service_type, order.goodsSnapObj.goodsTypeName);
            holder.setText(R.id.tv_price, resources.getString(R.string.price_symbol, order.goodsSnapObj.price));

            UserInfo userInfo = order.goodsSnapObj.acceptUserObj;
            if (userInfo != null) {
                sTypeStrId = AvatarIcons.getDoctorAvatarIcon(userInfo.gender, true);

                if (userInfo.userName != null) {
                    sTypeName = userInfo.userName;
                }

                sIcon = userInfo.getPhotoUrl();
            }
        } else {
            // Rows are recycled, so the texts are cleared here. Otherwise a row would keep the
            // service type and price of the order it showed before.
            holder.setText(R.id.tv_service_type, "");
            holder.setText(R.id.tv_price, "");
        }


        // OrderStatusUtils takes the numeric status as a string. Status 3 becomes "3".
        String strStatus = String.valueOf(order.status);
        holder.setText(R.id.tv_order_status, OrderStatusUtils.getOrderStatusText(strStatus, order.cancelStatus, order.isEnd, sType));

        holder.setText(R.id.tv_go, OrderStatusUtils.getOrderActionText(strStatus));

        TextView tvGo = holder.getView(R.id.tv_go);

        ImageView ivIcon = holder.getView(R.id.iv_ava);
        // When no photo URL is present this parses an empty string. The drawable chosen above goes
        // into both trailing image arguments.
        ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), ivIcon, Uri.parse(sIcon), true, true, sTypeStrId, sTypeStrId);

        tvName.setText(sTypeName);
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position);
                }
            }
        });

        // The status text is green when isLevelAtLeastFour accepts the status, or when the status
        // is 3 and the service type is 2000103. Any other case is red: for example, status 3 with
        // service type 0 is red.
        if (OrderStatusUtils.isLevelAtLeastFour(order.status)) {
            holder.setTextColorRes(R.id.tv_order_status, R.color.btn_green);
        } else if (order.status == 3 && sType == 2000103L) {
            holder.setTextColorRes(R.id.tv_order_status, R.color.btn_green);
        } else {
            holder.setTextColorRes(R.id.tv_order_status, R.color.red);
        }
        // The layout changes below run on every bind with fixed values, so every row looks the
        // same whatever its data.
        holder.setVisible(R.id.iv_ava, false);
        LinearLayout linMiddle = holder.getView(R.id.lin_middle);
        linMiddle.setOrientation(LinearLayout.HORIZONTAL);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvName.setTextColor(ContextCompat.getColor(ISATApplication.getInstance(), R.color.gray));
        tvName.setText(order.servName);
        tvSType.setTextColor(ContextCompat.getColor(ISATApplication.getInstance(), R.color.gray));
        // The cast assumes tv_service_type sits in a LinearLayout. Otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams tvlp = (LinearLayout.LayoutParams) tvSType.getLayoutParams();
        tvlp.topMargin = 0;
        // The 40 dp margin is converted to pixels for the current screen density.
        tvlp.leftMargin = DensityUtil.dip2px(ISATApplication.getInstance(), 40);
        // New RelativeLayout params are built, so lin_middle must sit in a RelativeLayout. They
        // centre it vertically and align it to the parent's left edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 0;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        linMiddle.setLayoutParams(lp);

        // 已完成且未评价的情况下，不显示去评价按钮
        boolean isShowGo = TextUtils.isEmpty(OrderStatusUtils.getOrderActionText(strStatus))
                || order.cancelStatus > 0 || (order.isEnd == 1L && order.evaId == 0L);
        // isShowGo true hides lin_go. It is true when there is no action text, when cancelStatus
        // is positive, or when isEnd is 1 and evaId is 0. For example, an ended order with evaId 0
        // shows no "go" button.
        holder.setVisible(R.id.lin_go, !isShowGo);

        // 取消按钮
        boolean isShowCancel = strStatus.equals("2") || strStatus.equals("3");
        holder.setVisible(R.id.tv_cancel, isShowCancel);
        // The cancel control ends up visible exactly when getCancelActionText returns non-empty
        // text for the status.
        holder.setVisible(R.id.tv_cancel, !TextUtils.isEmpty(OrderStatusUtils.getCancelActionText(strStatus)));
        // The click is reported the same way as the "go" button, so the listener tells the two
        // apart by the view passed in.
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return orders == null ? 0 : orders.size();
    }

    public OrderDetail getOrder(int position) {
        return orders.get(position);
    }

}
