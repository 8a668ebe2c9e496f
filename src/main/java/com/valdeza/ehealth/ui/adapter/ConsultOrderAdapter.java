/*
 * Binds each consultation order to a row of list_item_pictureconsult, showing creation time, paid
 * amount, client name, sex and age, a status label with its colour, the left button's text, an
 * avatar and a nested vertical list of appointment details. setOrders stores the list that
 * getItemCount, getOrder and onBindView all read, so the adapter shows no rows until it is given a
 * non-null list. Each bind builds a fresh PictureListConsult1Adapter for the row's nested
 * RecyclerView. A click on a tv_service view in that nested list is passed to the
 * OnServiceClickListener from the constructor, together with the matching appointment detail and
 * the parent order.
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

public class ConsultOrderAdapter extends BaseRecyclerAdapter {
    /**
     * Holds only the nested adapter of the most recently bound row, because every bind replaces
     * it.
     */
    PictureListConsult1Adapter pictureAdapter;
    List<OrderConsultDetail> orders;
    private boolean showFlag = true;
    private String status;
    private Context context;
    /**
     * May be null; onItemClick checks it before forwarding a service click.
     */
    ConsultOrderServiceAdapter.OnServiceClickListener listener;

    /**
     * The status passed here is replaced on every bind by the bound order's own status.
     */
    public ConsultOrderAdapter(boolean showFlag, Context context, String status, ConsultOrderServiceAdapter.OnServiceClickListener listener) {
        this.showFlag = showFlag;
        this.context = context;
        this.status = status;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object as given; null yields zero rows.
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

        // Client name, sex and age are written only when getOtherInfo is non-null. Otherwise these
        // views are left blank.
        holder.setText(R.id.tv_client_name, "");
        holder.setText(R.id.tv_picture_name, "");
        holder.setText(R.id.tv_sex, "");
        holder.setText(R.id.tv_age, "");
        // Rows are recycled, so the visibility of tv_sex and tv_desc is reset before the type
        // branches. Without this reset, a row that hid tv_sex for an unknown gender would stay
        // hidden when it is reused.
        holder.getView(R.id.tv_sex).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_desc).setVisibility(View.GONE);
        if (order.getOtherInfo() != null) {
            // Type 2000106 reads name, gender, age and chat count directly from getOtherInfo.
            // Types 2000109 and 2000113 read them from its contacts info. Any other type keeps the
            // blank values set above.
            if (order.getOrderType() == 2000106L) {
                holder.setText(R.id.tv_client_name, order.getOtherInfo().getName());
                // For example, an ask-way name "Chat" with a chat count of 3 shows "Chatx3".
                holder.setText(R.id.tv_picture_name, order.getAskWayName() + "x" + order.getOtherInfo().getChatNum());
                // Gender 1 shows 男 and 0 shows 女; any other value hides tv_sex for this row.
                if (order.getOtherInfo().getGender() == 1L) {
                    holder.setText(R.id.tv_sex, "男");
                } else if (order.getOtherInfo().getGender() == 0L) {
                    holder.setText(R.id.tv_sex, "女");
                } else {
                    holder.getView(R.id.tv_sex).setVisibility(View.GONE);
                }
                holder.getView(R.id.tv_desc).setVisibility(View.GONE);
                holder.setText(R.id.tv_age, String.valueOf(order.getOtherInfo().getAge()));
            } else if (order.getOrderType() == 2000109L || order.getOrderType() == 2000113) {
                // tv_desc becomes visible only when a description exists; otherwise it stays GONE
                // from the reset above.
                if (order.getConditionDesp() != null) {
                    holder.setText(R.id.tv_desc, order.getConditionDesp());
                    holder.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
                }
                if(order.getOtherInfo().getContactsInfo()!=null) {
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
            }
        }


        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // A new LinearLayoutManager is set on every bind, replacing the one left by an earlier
        // bind of the recycled view.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Only types 2000106 and 2000109 set visibility here. For any other type, 2000113
        // included, the nested list and quick-service button keep whatever visibility the recycled
        // view last had.
        if (order.getOrderType() == 2000106L) {
            recyclerView.setVisibility(View.VISIBLE);
            holder.getView(R.id.btn_quicksercie).setVisibility(View.GONE);
        } else if (order.getOrderType() == 2000109L) {
            recyclerView.setVisibility(View.GONE);
            holder.getView(R.id.btn_quicksercie).setVisibility(View.VISIBLE);
        }
        // A new adapter per bind means the nested list shows only this order's appointment
        // details.
        pictureAdapter = new PictureListConsult1Adapter(context);
        pictureAdapter.setData(order.getAppointDetailsList());
        recyclerView.setAdapter(pictureAdapter);

        TextView tv_status = holder.getView(R.id.tv_status);
        // Statuses 1 and 35 both show 待服务 in red, but only status 1 labels the button 开始服务; 35
        // labels it 私信. Statuses 30 and 33 use clr_040. Any other status leaves the label, colour
        // and button text from the recycled view.
        status = String.valueOf(order.getOrderStatus());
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
            holder.setText(R.id.btn_left, "私信");
        }
        // The button click goes to the base adapter's onItemClickListener through
        // PositionClickListener, keyed by holder.viewType.
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.viewType));


        ImageView pictureUrl = holder.getView(R.id.iv_user_ava);
        // When there is no photo URL, Uri.EMPTY is passed so the loader still runs. The default
        // avatar resource fills both resource slots.
        if (order.getPhotoUrl() != null) {
            ImageLoader.getInstance().display(ISATApplication.getInstance(), pictureUrl, Uri.parse(order.getPhotoUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        } else {
            ImageLoader.getInstance().display(ISATApplication.getInstance(), pictureUrl, Uri.EMPTY, true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        }

        // The listener captures this bind's final order, so position indexes the same appointment
        // list given to setData above.
        pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_service:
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
        // A null list counts as empty, so onBindView is never asked for a row before setOrders
        // supplies data.
        return orders == null ? 0 : orders.size();
    }


    public OrderConsultDetail getOrder(int position) {
        return orders.get(position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_pictureconsult;
    }

}
