/*
 * Renders the user's service orders as cards with an image, name, time, patient, price, status and
 * up to two action buttons. FamilyNameUtil takes each order's status, isEnd and sometimes evaId
 * and returns the status text and color, which buttons show and their labels. Clicks on the time
 * text and on both buttons go to the shared onItemClickListener with the row position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.imageloader.ImageLoader;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.FamilyNameUtil;

import java.util.List;

/**
 * 我的订单adapter
 */
public class ServiceOrderAdapter extends BaseListAdapter {
    /**
     * Null until setOrders is called; getItemCount treats null as empty.
     */
    List<ServiceOrder> orders;

    public ServiceOrderAdapter() {
    }

    public void setOrders(List<ServiceOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_service_order;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        ServiceOrder order = getOrder(position);
        holder.setText(R.id.tv_pack_name, order.servName);
        ImageView ivHead=holder.getView(R.id.iv_pack_img);
        // The service-type icon is passed for both resource arguments when the order image is
        // loaded.
        int res= FamilyNameUtil.getServiceTypeIcon(order.servType);
        ImageLoader.getInstance().loadImage(ISATApplication.getInstance(),ivHead, Uri.parse(order.getServImgUrl()),true,res,res);
        holder.setVisible(R.id.iv_arrow,false);
        holder.setText(R.id.tv_orgName,order.getShortTime());
        holder.setText(R.id.tv_sign_status, FamilyNameUtil.getStatusText(order.status, order.isEnd));
        holder.setText(R.id.tv_sick_name,"就诊人："+order.sickName);
        holder.setTextColorRes(R.id.tv_sign_status, FamilyNameUtil.getStatusColor(order.status, order.isEnd));
        // The menu row and the right button also depend on evaId, while the left button depends
        // only on status and isEnd.
        holder.setVisible(R.id.ll_menu, FamilyNameUtil.showMenu(order.status, order.isEnd, order.evaId ));	//点评和按钮的显示

        //实现点击样式
        holder.setOnClickListener(R.id.tv_orgName, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.btn_right, new PositionClickListener(onItemClickListener, position));

        // The price is inserted into the price_symbol string resource.
        holder.setText(R.id.tv_price, ISATApplication.getInstance().getString(R.string.price_symbol, order.price));

        // Button visibility and labels are set on every bind, because a recycled row would
        // otherwise keep the previous order's buttons.
        holder.setVisible(R.id.btn_left,FamilyNameUtil.showLeftButton(order.status, order.isEnd));
        holder.setVisible(R.id.btn_right,FamilyNameUtil.showRightButton(order.status, order.isEnd, order.evaId ));
        holder.setText(R.id.btn_left,FamilyNameUtil.getLeftButtonText(order.status, order.isEnd ));
        holder.setText(R.id.btn_right,FamilyNameUtil.getRightButtonText(order.status, order.isEnd, order.evaId ));
    }



    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    public ServiceOrder getOrder(int position) {
        return orders.get(position);
    }
}
