/*
 * Binds consultation orders: each row shows creation time, paid amount, patient details, status
 * and avatar. It also holds a nested list of appointment details driven by a fresh
 * PictureListConsult1Adapter. The row's left button reports to onItemClickListener. A tv_service
 * click inside the nested list reaches ServiceClickListener with the detail entry, the ask-way
 * name and the order. setConsults replaces the list and refreshes.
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

public class ConsultAdapter extends BaseListAdapter {

    List<OrderConsultDetail> consults;
    private boolean serviceEnabled = true;
    ServiceClickListener listener;
    private Context context;
    /**
     * Overwritten on every bind, so it holds the status of whichever row was bound last.
     */
    private String orderStatusText;
    /**
     * Replaced on every bind, so it refers to the nested adapter of the row bound last. Each row's
     * RecyclerView keeps the adapter it was given.
     */
    PictureListConsult1Adapter pictureAdapter;

    /**
     * listener may be null; the nested click handler checks it before calling.
     */
    public ConsultAdapter(Context context, ServiceClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setConsults(List<OrderConsultDetail> consults) {
        this.consults = consults;
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindView(final CommonViewHolder holder, int position) {
        final OrderConsultDetail consult = getConsult(position);
        holder.setText(R.id.tv_time, consult.getTimeCreate());
        // The paid amount is turned into text and filled into the price_symbol format string.
        holder.setText(R.id.tv_price, context.getString(R.string.price_symbol, String.valueOf(consult.getMoneyPay())));
        holder.setText(R.id.tv_order_price, "订单金额:");
        // Patient details come from otherInfo itself for type 2000106, and from its contacts info
        // for type 2000109. Without them these views are left blank.
        holder.setText(R.id.tv_client_name, "");
        holder.setText(R.id.tv_picture_name, "");
        holder.setText(R.id.tv_sex, "");
        holder.setText(R.id.tv_age, "");
        holder.setText(R.id.tv_desc, "");
        if (consult.getOtherInfo() != null) {
            if (consult.getOrderType() == 2000106) {
                holder.setText(R.id.tv_client_name, consult.getOtherInfo().getName());
                // The text is the ask-way name, then "x", then the chat count; for example name
                // "A" and count 3 give "Ax3". Type 2000109 below always uses "x1".
                holder.setText(R.id.tv_picture_name, consult.getAskWayName() + "x" + consult.getOtherInfo().getChatNum());
                int gender = consult.getOtherInfo().getGender();
                // The view is made visible first because a recycled row may have hidden it for an
                // unknown gender.
                holder.getView(R.id.tv_sex).setVisibility(View.VISIBLE);
                if (gender == 1) {
                    holder.setText(R.id.tv_sex, "男");
                } else if (gender == 0) {
                    holder.setText(R.id.tv_sex, "女");
                } else {
                    holder.getView(R.id.tv_sex).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_age, String.valueOf(consult.getOtherInfo().getAge()));
            } else if (consult.getOrderType() == 2000109) {
                // A description is shown only for type 2000109 and only when non-null; otherwise
                // the reset above leaves it empty.
                if (consult.getConditionDesp() != null) {
                    holder.setText(R.id.tv_desc, consult.getConditionDesp());
                }
                if (consult.getOtherInfo().getContactsInfo() != null) {
                    holder.setText(R.id.tv_client_name, consult.getOtherInfo().getContactsInfo().getContactsName());
                    holder.setText(R.id.tv_picture_name, consult.getAskWayName() + "x1");
                    int contactsGender = consult.getOtherInfo().getContactsInfo().getContactsGender();
                    holder.getView(R.id.tv_sex).setVisibility(View.VISIBLE);
                    if (contactsGender == 1) {
                        holder.setText(R.id.tv_sex, "男");
                    } else if (contactsGender == 0) {
                        holder.setText(R.id.tv_sex, "女");
                    } else {
                        holder.getView(R.id.tv_sex).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_age, String.valueOf(consult.getOtherInfo().getContactsInfo().getContactsAge()));

                }
            }
        }
        // The quick-service button is hidden for type 2000106 and shown for 2000109. Any other
        // type leaves the visibility it already had.
        if (consult.getOrderType() == 2000106) {
            holder.getView(R.id.btn_quicksercie).setVisibility(View.GONE);
        } else if (consult.getOrderType() == 2000109){
            holder.getView(R.id.btn_quicksercie).setVisibility(View.VISIBLE);
        }
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Each bind builds a new layout manager and a new nested adapter for this row's
        // RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        pictureAdapter = new PictureListConsult1Adapter(context);
        // With no detail list, the nested adapter is attached with no data set.
        if (consult.getAppointDetailsList() != null) {
            pictureAdapter.setData(consult.getAppointDetailsList());
        }
        recyclerView.setAdapter(pictureAdapter);
        TextView tvStatuText = (TextView) holder.getView(R.id.tv_status);
        // The order status is turned into a string and back into a Long. Status 1 sets the label,
        // its colour and the left button text; any other status clears both texts.
        orderStatusText = String.valueOf(consult.getOrderStatus());
        if (Long.valueOf(orderStatusText) == 1) {
            holder.setText(R.id.tv_status, "待接诊");
            tvStatuText.setTextColor(context.getResources().getColor(R.color.red));
            holder.setText(R.id.btn_left, "立即接诊");
        } else {
            holder.setText(R.id.tv_status, "");
            holder.setText(R.id.btn_left, "");
        }
        // The button uses holder.position rather than the position argument.
        holder.setOnClickListener(R.id.btn_left, new PositionClickListener(onItemClickListener, holder.position));
        ImageView userAva = (ImageView) holder.getView(R.id.iv_user_ava);
        // Without a photo URL nothing is loaded and the default avatar is shown.
        if (consult.getPhotoUrl() != null) {
            ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), userAva,
                    Uri.parse(consult.getPhotoUrl()), true,
                    R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        } else {
            ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), userAva, Uri.EMPTY, true,
                    R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        }
        // The handler captures this row's consult, so a nested position indexes that consult's
        // detail list. Clicks on views other than tv_service are ignored.
        pictureAdapter.setOnItemClickListener(new BaseListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                if (view.getId() == R.id.tv_service) {
                    AppointDetailsListBean bean = consult.getAppointDetailsList().get(position);
                    if (listener != null) {
                        listener.onServiceClick(view, bean,
                                String.valueOf(consult.getAskWayName()), consult);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return consults == null ? 0 : consults.size();
    }

    public OrderConsultDetail getConsult(int position) {
        return consults.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inquiryarea;
    }

    /**
     * Receives a service tap from a row's nested list: the tapped view, its detail entry, the
     * ask-way name as text, and the whole order.
     */
    public interface ServiceClickListener {
        void onServiceClick(View view, AppointDetailsListBean bean, String askwayName, OrderConsultDetail consult);
    }

}
