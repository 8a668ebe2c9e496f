/*
 * Shows the details of one consultation order passed in through the "orderdetail" argument:
 * symptom form answers, attached photos, patient and contact data, diagnosis, consult type,
 * status, order number, creation time and amount paid. initView binds the views and loadData fills
 * them, so binding has to happen first. Tapping the add-record text asks the presenter to create a
 * group chat with the order's user. The Group1Event handler then opens the chat screen when this
 * fragment's presenter reports success.
 */
package com.valdeza.ehealth.ui.fragment.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.ImageAdapter;
import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;
import com.valdeza.ehealth.model.entity.order.OrderFromDataInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.activity.DispatchImageActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PictureQuestonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PictureConsultDetailFragment extends BaseFragment implements View.OnClickListener {
    TextView statusText; // 状态

    RecyclerView recyclerView;  //recyclerview展示的症状描述

    RecyclerView imageRecyclerView; //横向滚动展示图片的视图

    TextView inquiryPersonText; // 就诊人

    TextView contactPhoneText; // 联系人电话

    TextView makeSureInquiryText; // 初步确定的病诊疗结果

    TextView gotoHospitalText; // 是否去过医院

    TextView consultTypeText; // 问诊类型

    TextView orderNumberText; // 订单号

    TextView orderTimeText; //生成时间

    TextView payMoneyText; //支付金额

    TextView addRecordText; // 添加就诊记录

    /**
     * The parcel read from the arguments in onCreate; it is null when the arguments lack it.
     */
    OrderConsultDetail orderDetail;
    String statusType;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null){
            statusType = bundle.getString("statustype");
            orderDetail = (OrderConsultDetail) bundle.getParcelable("orderdetail");
        }
    }

    @Override
    public String getTitle() {
        return "订单详情";
    }

    public OrderConsultPresenter newPresenter() {
        return new OrderConsultPresenter();
    }

    @Override
    public void initView() {
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        imageRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view1);
        inquiryPersonText = (TextView) rootView.findViewById(R.id.tv_inquiry_person);
        contactPhoneText = (TextView) rootView.findViewById(R.id.tv_contact_phone);
        makeSureInquiryText = (TextView) rootView.findViewById(R.id.tv_makesure_inquiry);
        gotoHospitalText = (TextView) rootView.findViewById(R.id.tv_goto_hospital);
        consultTypeText = (TextView) rootView.findViewById(R.id.tv_consult_type);
        orderNumberText = (TextView) rootView.findViewById(R.id.tv_order_number);
        orderTimeText = (TextView) rootView.findViewById(R.id.tv_order_time);
        payMoneyText = (TextView) rootView.findViewById(R.id.tv_payfor_money);
        addRecordText = (TextView) rootView.findViewById(R.id.tv_add_record);
        // Only this text view gets the click listener, and onClick ignores every other id.
        addRecordText.setOnClickListener(this);
        super.initView();
    }

    @Override
    public void loadData() {
        // Without an order and its otherInfo nothing is filled in, but super.loadData is still
        // called.
        if (orderDetail != null && orderDetail.getOtherInfo() != null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            PictureQuestonAdapter adapter = new PictureQuestonAdapter(getContext());
            recyclerView.setAdapter(adapter);
            // The form entries feed the question adapter; when they are null the adapter gets no
            // data.
            if (orderDetail.getOtherInfo().getFormData() != null){
                adapter.setData(orderDetail.getOtherInfo().getFormData());
            }

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecyclerView.setLayoutManager(layoutManager1);
            final ImageAdapter imageAdapter = new ImageAdapter();
            imageRecyclerView.setAdapter(imageAdapter);
            // Collects photo URLs from every form entry in order and skips entries without photos;
            // entries with 2, 0 and 1 photos give 3 URLs.
            List<String> photoUrls = new ArrayList<>();
            if (orderDetail.getOtherInfo().getFormData()!=null){
                List<OrderFromDataInfo> list = orderDetail.getOtherInfo().getFormData();
                if (list.size() > 0){
                    for (int i = 0; i < list.size(); i ++){
                        if (list.get(i).getPhotoUrls()!=null && list.get(i).getPhotoUrls().size() > 0){
                            photoUrls.addAll(list.get(i).getPhotoUrls());
                        }
                    }
                    // The image adapter gets the list only when the form has at least one entry.
                    imageAdapter.setSignList(photoUrls);
                }
            }

            imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                    if (view.getId() == R.id.civ_photo){
                        Intent intent = new Intent(getContext(), DispatchImageActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole URL list is passed whichever photo was tapped; with no photos,
                        // nothing starts.
                        if (photoUrls.size() > 0){
                            // The cast works because photoUrls is an ArrayList, which is
                            // Serializable.
                            bundle.putSerializable("list", (Serializable) photoUrls);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    }
                }
            });

            if (orderDetail.getOtherInfo().getContactsInfo() != null){
                // Gender 1 and gender 0 each pick their own label, and any other value uses the
                // third. Each line reads name, gender label, then age with a unit suffix.
                if (orderDetail.getOtherInfo().getContactsInfo().getContactsGender() == 1){
                    inquiryPersonText.setText(orderDetail.getOtherInfo().getContactsInfo().getContactsName()  +" 男 "+orderDetail.getOtherInfo().getContactsInfo().getContactsAge() + "岁");
                }else if (orderDetail.getOtherInfo().getContactsInfo().getContactsGender() == 0){
                    inquiryPersonText.setText(orderDetail.getOtherInfo().getContactsInfo().getContactsName()  +" 女 "+orderDetail.getOtherInfo().getContactsInfo().getContactsAge() + "岁");
                }else {
                    inquiryPersonText.setText(orderDetail.getOtherInfo().getContactsInfo().getContactsName()  +" 未知 "+orderDetail.getOtherInfo().getContactsInfo().getContactsAge() + "岁");
                }
                contactPhoneText.setText(orderDetail.getOtherInfo().getContactsInfo().getContactsPhone());
            }

            makeSureInquiryText.setText(orderDetail.getOtherInfo().getDiagnoseInfo());
            // Only "1" and "0" set the hospital-visit text; null or any other value leaves
            // whatever the layout shows.
            if (orderDetail.getOtherInfo().getIfDiagnose()!=null){
                if (orderDetail.getOtherInfo().getIfDiagnose().equals("1")){
                    gotoHospitalText.setText("是");
                }else if (orderDetail.getOtherInfo().getIfDiagnose().equals("0")){
                    gotoHospitalText.setText("否");
                }
            }

            // 2000109 and 2000113 share one consult-type label and 2000106 has another; other
            // types leave the text unset.
            if (orderDetail.getOrderType() == 2000109 || orderDetail.getOrderType() == 2000113){
                consultTypeText.setText("极速问诊");
            }else if (orderDetail.getOrderType() == 2000106){
                consultTypeText.setText("正常问诊");
            }

            // orderStatus is parsed as a number and throws NumberFormatException if it is not
            // numeric. The values 1, 30 and 33 are the ones PictureOrderTabFragment gives its
            // first three tabs; any other status leaves the text unset.
            if (Long.valueOf(orderDetail.getOrderStatus()) == 1){
                statusText.setText("待服务");
            }else if (Long.valueOf(orderDetail.getOrderStatus()) == 30){
                statusText.setText("已服务");
            }else if (Long.valueOf(orderDetail.getOrderStatus()) == 33){
                statusText.setText("已完成");
            }
            orderNumberText.setText(orderDetail.getOrderId());
            orderTimeText.setText(orderDetail.getTimeCreate());
            // The amount is passed to the price_symbol string resource as its format argument.
            payMoneyText.setText(getString(R.string.price_symbol,String.valueOf(orderDetail.getMoneyPay())));
        }
        super.loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture_consult_detail1;
    }

    @Override
    public void onClick(View v) {
        // Asks for a group chat between the order's user and the logged-in user; orderDetail must
        // be non-null when this runs.
        if (v.getId() == R.id.tv_add_record){
            ((OrderConsultPresenter) presenter).createGroupChat(Long.valueOf(orderDetail.getUserId()), ISATApplication.getLoginUserId());
        }
    }

    @Subscribe
    public void onEvent(Group1Event event) {
        // Events from other presenters are ignored, so a chat request made elsewhere does not open
        // a chat here.
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            case 1000:
                if (orderDetail!=null){
                    Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    Bundle bundle = new Bundle();
                    // Only types 2000106 and 2000109 set a username, and each does so only when
                    // the info it reads exists.
                    if (orderDetail.getOrderType() == 2000106 && orderDetail.getOtherInfo() != null){
                        bundle.putString("username", orderDetail.getOtherInfo().getName());
                    }else if (orderDetail.getOrderType() == 2000109 && orderDetail.getOtherInfo() != null && orderDetail.getOtherInfo().getContactsInfo() != null){
                        bundle.putString("username", orderDetail.getOtherInfo().getContactsInfo().getContactsName());
                    }

                    // The created group's id is passed in the userId extra.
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
                handleFailure(event, true);
                break;
        }
    }
}
