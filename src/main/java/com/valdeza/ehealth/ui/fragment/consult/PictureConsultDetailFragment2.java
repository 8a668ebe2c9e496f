/*
 * Shows a picture-consult order's details from the fragment arguments and lets the user start a
 * group chat about it. onCreate reads the order, initViews looks up the text views, and bindData
 * fills them, so bindData relies on initViews having run first. Tapping the add-record view asks
 * an OrderConsultPresenter to add a record for the order's user and the logged-in user. The
 * presenter answers through a Group1Event, and on success the fragment opens Chat1Activity for the
 * group named in that event.
 */
package com.valdeza.ehealth.ui.fragment.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;

import org.greenrobot.eventbus.Subscribe;

public class PictureConsultDetailFragment2 extends BaseFragment implements View.OnClickListener{
    String statusType;
    /**
     * The parcelable order from the "orderdetail" argument. It is null when no arguments were
     * given, and then bindData fills nothing and no chat is opened.
     */
    OrderConsultDetail orderDetail;
    TextView statusView,  publicPhoneView,   realNameView,  ageView,
     sexView,  personPhoneView,  personNameView,  relationView,
     consultTypeView,  appointmentTimeView,  onePriceView,  totalPriceView,  numView,
     orderNumberView,  orderTimeView,
     orderSourceView  ,remarkView, addRecordView, consultType1View;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture_consult_detail;
    }

    public OrderConsultPresenter createPresenter() {
        return new OrderConsultPresenter();
    }
    @Override
    public String getTitle() {
        return "订单详情";
    }
    @Override
    public BasePresenter getPresenter() {
        // Builds a new presenter on every call. onEvent matches events by identity against the
        // fragment's presenter field, so only events from that one instance are handled.
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent, and then both fields stay null.
        Bundle bd = getArguments();
        if(bd != null){
            statusType  = bd.getString("statustype");
            orderDetail = (OrderConsultDetail)bd.getParcelable("orderdetail");
        }
    }

    @Override
    public void initViews() {
        statusView = (TextView) rootView.findViewById(R.id.tv_status);
        publicPhoneView = (TextView) rootView.findViewById(R.id.tv_public_phone);
        realNameView = (TextView) rootView.findViewById(R.id.tv_real_name);
        ageView = (TextView) rootView.findViewById(R.id.tv_age);
        sexView = (TextView) rootView.findViewById(R.id.tv_sex);
        personPhoneView = (TextView) rootView.findViewById(R.id.tv_person_phone);
        personNameView = (TextView) rootView.findViewById(R.id.tv_person_name);
        relationView = (TextView)rootView.findViewById(R.id.tv_relation);//与咨询人关系
        consultTypeView = (TextView) rootView.findViewById(R.id.tv_consult_type);
        appointmentTimeView =(TextView) rootView.findViewById(R.id.tv_appointment_time);
        onePriceView = (TextView)rootView.findViewById(R.id.tv_one_price);// 1次付费及价格
        totalPriceView =(TextView) rootView.findViewById(R.id.tv_total_price);//共支付金额
        numView = (TextView) rootView.findViewById(R.id.tv_num);//沟通总条数
        orderNumberView =(TextView)rootView.findViewById(R.id.tv_order_number);
        orderTimeView =(TextView) rootView.findViewById(R.id.tv_order_time);
        orderSourceView =(TextView) rootView.findViewById(R.id.tv_order_source);
        addRecordView = (TextView)rootView.findViewById(R.id.tv_add_record);
        addRecordView.setOnClickListener(this);
        remarkView = (TextView) rootView.findViewById(R.id.tv_remark);
        consultType1View = (TextView) rootView.findViewById(R.id.tv_consult_type1);
        super.initViews();
    }

    @Override
    public void bindData() {
        // Most views are filled from otherInfo, and the whole block is skipped when it is missing,
        // so the order-level fields such as the order id stay blank too.
        if(orderDetail != null && orderDetail.getOtherInfo() != null){
            publicPhoneView.setText(orderDetail.getOtherInfo().getMobile());
            realNameView.setText(orderDetail.getOtherInfo().getName());
            ageView.setText(String.valueOf(orderDetail.getOtherInfo().getAge()));
            // Gender code 1 shows 男 (male) and 0 shows 女 (female). Any other value, such as 2,
            // shows 未知 (unknown).
            if(orderDetail.getOtherInfo().getGender() == 1){
                sexView.setText("男");
            } else if(orderDetail.getOtherInfo().getGender() == 0){
                sexView.setText("女");
            } else {
                sexView.setText("未知");
            }
            personPhoneView.setText(orderDetail.getOtherInfo().getEmMobile());
            personNameView.setText(orderDetail.getOtherInfo().getEmName()); //联系人姓名
            relationView.setText(orderDetail.getOtherInfo().getEmRelation());//与咨询人关系
            consultTypeView.setText(orderDetail.getAskWayName());
            appointmentTimeView.setText(orderDetail.getAppointTime());//预约时间
            numView.setText(String.valueOf(orderDetail.getOtherInfo().getChatNum()));//沟通总条数
            // price_symbol is a format resource that takes the hourly price as text. A price of
            // 50.0 is passed as the string "50.0".
            onePriceView.setText(getString(R.string.price_symbol, String.valueOf(orderDetail.getOtherInfo().getHourPrice())));
            totalPriceView.setText(getString(R.string.price_symbol, String.valueOf(orderDetail.getMoneyPay())));//共支付金额
            orderNumberView.setText(orderDetail.getOrderId());
            // The creation time is shown as its raw value turned into text, with no date
            // formatting.
            orderTimeView.setText(String.valueOf(orderDetail.getTimeCreate()));
            // The source is fixed text and is not read from the order.
            orderSourceView.setText("公众号心理网");
            // Only statuses 1, 30 and 33 get a label: pending service, served and completed. Any
            // other status leaves the status view with the text the layout gave it.
            if(Long.valueOf(orderDetail.getOrderStatus()) == 1) {
                statusView.setText("待服务");
            } else if(Long.valueOf(orderDetail.getOrderStatus()) == 30){
                statusView.setText("已服务");
            } else if(Long.valueOf(orderDetail.getOrderStatus()) == 33){
                statusView.setText("已完成");
            }
            remarkView.setText(orderDetail.getOtherInfo().getBrief());
            // Appending "" turns the direction into text whatever its type. A null reference would
            // show as the word null.
            consultType1View.setText(orderDetail.getOtherInfo().getDirection() + "");
        }
        super.bindData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Links the order's user id, parsed as a long, with the logged-in user's id. The
            // outcome arrives later in onEvent.
            case R.id.tv_add_record:
                ((OrderConsultPresenter)presenter).addRecord(Long.valueOf(orderDetail.getUserId()), ISATApplication.getLoginUserId());
                break;
        }
    }

    @Subscribe
    public void onEvent(Group1Event event){
        // Ignores events raised by any presenter other than this fragment's own.
        if(event.presenter != presenter) return;
        switch (event.eventType){
            case 1000:
                if(orderDetail != null){
                    Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    Bundle bundle = new Bundle();
                    // Only order types 2000106 and 2000109 set "username", and only when the name
                    // is available. Otherwise the chat opens without one.
                    if(orderDetail.getOrderType() == 2000106 && orderDetail.getOtherInfo() != null) {
                        bundle.putString("username", orderDetail.getOtherInfo().getName());
                    } else if(orderDetail.getOrderType() == 2000109 && orderDetail.getOtherInfo() != null
                            && orderDetail.getOtherInfo().getContactsInfo() != null){
                        bundle.putString("username", orderDetail.getOtherInfo().getContactsInfo().getContactsName());
                    }
                    // The chat target is the group id carried by the event, not the order's user.
                    // chatType 2 and chat_group "2" go with it, and identify is the user currently
                    // logged in to the Hyphenate chat client.
                    bundle.putString("userId", String.valueOf(event.groupId));
                    bundle.putInt("sixin", 1);
                    bundle.putInt("chatType", 2);
                    bundle.putString("chat_group", String.valueOf(2));
                    bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 1001:
                // On failure, the event goes to the base class's error handling with the flag set
                // to true, and no chat is opened.
                handleError(event, true);
                break;
        }
    }
}
