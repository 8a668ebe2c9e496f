/*
 * Binds consultation orders to list_item_pictureconsult rows, like ConsultOrderAdapter, but
 * handles order types 2000106, 2000109 and 2000113 each in a separate branch. Its status-35 button
 * text depends on the order type. setOrders supplies the list that getItemCount, getOrder and
 * onBindView read. Each bind creates a nested PictureListConsult1Adapter for the order's
 * appointment details. A tv_service click in that nested list reaches the OnServiceClickListener
 * with the clicked view, the detail at that nested position, the order's ask-way name and the
 * order. The interface is declared here, and ConsultOrderAdapter also uses it.
 */
package com.valdeza.ehealth.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.order.AppointDetailsListBean;
import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

public class ConsultOrderServiceAdapter extends BaseRecyclerAdapter {
    /**
     * Refers only to the nested adapter of the last row bound; every bind replaces it.
     */
    PictureListConsult1Adapter pictureAdapter;
    List<OrderConsultDetail> orders;
    /**
     * May be null; each service click checks it before calling.
     */
    OnServiceClickListener listener;
    private boolean showFlag = true;
    private String status;
    private Context context;

    /**
     * The status argument is overwritten on each bind by the bound order's status.
     */
    public ConsultOrderServiceAdapter(boolean showFlag, Context context, String status, OnServiceClickListener listener) {
        this.showFlag = showFlag;
        this.context = context;
        this.status = status;
        this.listener = listener;
    }

    /**
     * Stores the caller's list object directly; null gives zero rows.
     */
    public void setOrders(List<OrderConsultDetail> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(final CommonViewHolder holder, int position) {
        final OrderConsultDetail order = getOrder(position);

        holder.setText(R.id.tv_time, order.getTimeCreate());
        holder.setText(R.id.tv_price, context.getString(R.string.price_symbol, String.valueOf(order.getMoneyPay())));
        holder.setText(R.id.tv_order_price, "订单金额:");
        // Client fields are written only when getOtherInfo is non-null. Otherwise the views are
        // left blank.
        holder.setText(R.id.tv_client_name, "");
        holder.setText(R.id.tv_picture_name, "");
        holder.setText(R.id.tv_sex, "");
        holder.setText(R.id.tv_age, "");
        if (order.getOtherInfo() != null) {
            // tv_sex is made visible again only when other info exists. With null other info, the
            // view keeps the visibility it had from its last bind.
            holder.getView(R.id.tv_sex).setVisibility(View.VISIBLE);
            if (order.getOrderType() == 2000106L) {
                holder.setText(R.id.tv_client_name, order.getOtherInfo().getName());
                // For example, ask-way name "Chat" and chat count 2 give "Chatx2".
                holder.setText(R.id.tv_picture_name, order.getAskWayName() + "x" + order.getOtherInfo().getChatNum());
                // Gender 1 shows 男, 0 shows 女, and any other value hides tv_sex.
                if (order.getOtherInfo().getGender() == 1L) {
                    holder.setText(R.id.tv_sex, "男");
                } else if (order.getOtherInfo().getGender() == 0L) {
                    holder.setText(R.id.tv_sex, "女");
                } else {
                    holder.getView(R.id.tv_sex).setVisibility(View.GONE);
                }
                // Type 2000106 hides the description view.
                holder.getView(R.id.tv_desc).setVisibility(View.GONE);
                holder.setText(R.id.tv_age, String.valueOf(order.getOtherInfo().getAge()));
            } else if (order.getOrderType() == 2000109L) {
                // For 2000109 the description text is written but the view is set GONE. No branch
                // in this adapter sets tv_desc to visible.
                if (order.getConditionDesp() != null) {
                    holder.setText(R.id.tv_desc, order.getConditionDesp());
                    holder.getView(R.id.tv_desc).setVisibility(View.GONE);
                }
                if (order.getOtherInfo().getContactsInfo() != null) {
                    holder.setText(R.id.tv_client_name, order.getOtherInfo().getContactsInfo().getContactsName());
                    // Orders based on contacts info always show a count of 1.
                    holder.setText(R.id.tv_picture_name, order.getAskWayName() + "x1");
                    if (order.getOtherInfo().getContactsInfo().getContactsGender() == 1L) {
                        holder.setText(R.id.tv_sex, "男");
                    } else if (order.getOtherInfo().getContactsInfo().getContactsGender() == 0L) {
                        holder.setText(R.id.tv_sex, "女");
                    } else {
                        holder.getView(R.id.tv_sex).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_age, String.valueOf(order.getOtherInfo().getContactsInfo().getContactsAge()));
                }
            } else if (order.getOrderType() == 2000113L) {
                if (order.getConditionDesp() != null) {
                    holder.setText(R.id.tv_desc, order.getConditionDesp());
                    holder.getView(R.id.tv_desc).setVisibility(View.GONE);
                }
                if (order.getOtherInfo().getContactsInfo() != null) {
                    holder.setText(R.id.tv_client_name, order.getOtherInfo().getContactsInfo().getContactsName());
                    holder.setText(R.id.tv_picture_name, order.getAskWayName() + "x1");
                    if (order.getOtherInfo().getContactsInfo().getContactsGender() == 1L) {
                        holder.setText(R.id.tv_sex, "男");
                    } else if (order.getOtherInfo().getContactsInfo().getContactsGender() == 0L) {
                        holder.setText(R.id.tv_sex, "女");
                    } else {
                        holder.getView(R.id.tv_sex).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_age, String.valueOf(order.getOtherInfo().getContactsInfo().getContactsAge()));
                }
            }

        }


        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // A new layout manager is set on every bind, replacing the one from the recycled view's
        // previous bind.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Types 2000106 and 2000113 show the nested list and hide the quick-service button;
        // 2000109 does the reverse. Other types keep the recycled view's state.
        if (order.getOrderType() == 2000106L) {
            recyclerView.setVisibility(View.VISIBLE);
            holder.getView(R.id.btn_quicksercie).setVisibility(View.GONE);
        } else if (order.getOrderType() == 2000109L) {
            recyclerView.setVisibility(View.GONE);
            holder.getView(R.id.btn_quicksercie).setVisibility(View.VISIBLE);

        } else if (order.getOrderType() == 2000113L) {
            recyclerView.setVisibility(View.VISIBLE);
            holder.getView(R.id.btn_quicksercie).setVisibility(View.GONE);
        }
        // A fresh adapter per bind ties the nested list to this order's appointment details.
        pictureAdapter = new PictureListConsult1Adapter(context);
        pictureAdapter.setData(order.getAppointDetailsList());
        recyclerView.setAdapter(pictureAdapter);


        TextView tv_status = holder.getView(R.id.tv_status);
        status = String.valueOf(order.getOrderStatus());
        // Statuses 1 and 35 show 待服务 in red, 30 shows 已服务 and 33 shows 已完成, both in clr_040. Other
        // statuses leave the previous label, colour and button text.
        if (Long.valueOf(status) == 1L) {
            holder.setText(R.id.tv_status, "待服务");
            tv_status.setTextColor(context.getResources().getColor(R.color.red));
            holder.setText(R.id.btn_left, "开始服务");
        } else if (Long.valueOf(status) == 30L) {
            holder.setText(R.id.tv_status, "已服务");
            tv_status.setTextColor(context.getResources().getColor(R.color.clr_040));
            holder.setText(R.id.btn_left, "私信");
        } else if (Long.valueOf(status) == 33L) {
            holder.setText(R.id.tv_status, "已完成");
            tv_status.setTextColor(context.getResources().getColor(R.color.clr_040));
            holder.setText(R.id.btn_left, "私信");
        } else if (Long.valueOf(status) == 35L) {
            holder.setText(R.id.tv_status, "待服务");
            tv_status.setTextColor(context.getResources().getColor(R.color.red));
            // With status 35, the button reads 开始服务 only for type 2000109; every other type gets
            // 私信.
            if (order.getOrderType() == 2000109L) {
                holder.setText(R.id.btn_left, "开始服务");
            } else {
                holder.setText(R.id.btn_left, "私信");

            }
        }
        // PositionClickListener is given holder.viewType, which BaseRecyclerAdapter sets to the row
        // position.
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.viewType));


        ImageView pictureUrl = holder.getView(R.id.iv_user_ava);
        // When there is no photo URL, Uri.EMPTY is passed so the default avatar resource in both
        // slots is used.
        if (order.getPhotoUrl() != null) {
            ImageLoader.getInstance().display(ISATApplication.getInstance(), pictureUrl, Uri.parse(order.getPhotoUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        } else {
            ImageLoader.getInstance().display(ISATApplication.getInstance(), pictureUrl, Uri.EMPTY, true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        }

        // The final order captured here lets the nested position index this order's appointment
        // list, the same list given to setData.
        pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_service:
                        // The ask-way name is passed through String.valueOf, so a null name
                        // arrives as the text "null".
                        AppointDetailsListBean appointDetailsListBean = order.getAppointDetailsList().get(position);
                        if (listener != null) {
                            listener.onServiceClick(view, appointDetailsListBean, String.valueOf(order.getAskWayName()), order);
                        }
                        break;

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null counts as empty, so no row is bound before setOrders gives data.
        return orders == null ? 0 : orders.size();
    }


    public OrderConsultDetail getOrder(int position) {
        return orders.get(position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_pictureconsult;
    }

    /**
     * Implemented by the screen that owns the list. ConsultOrderAdapter and this adapter call it
     * when a nested service view is tapped.
     */
    public interface OnServiceClickListener {
        void onServiceClick(View view, AppointDetailsListBean appointDetailsListBean, String psDoclBackNum, OrderConsultDetail order);
    }

}
