/*
 * Shows the current user's consultation orders in a swipe-to-refresh list and reacts to results
 * that arrive as EventBus events. loadData, pull-to-refresh and load-more all end in loadList, and
 * each sets isRefresh first because loadList sends it to OrderConsultPresenter and showError reads
 * it. Row taps record selectedOrder. Later handlers read that field: the accept dialog, the
 * LookInfoEvent chat launch and onServiceClick. Most handlers ignore events whose presenter is not
 * this fragment's presenter. The 1002 reload in OrderListConsultEvent and every OrderStepOpEvent
 * skip that check.
 */
package com.valdeza.ehealth.ui.fragment.consult;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.InquiryEvent;
import com.valdeza.ehealth.event.LookInfoEvent;
import com.valdeza.ehealth.event.OrderList2Event;
import com.valdeza.ehealth.event.OrderListConsultEvent;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.StartServiceEvent;
import com.valdeza.ehealth.event.TabFragEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.im.PatientMessageItem;
import com.valdeza.ehealth.model.entity.im.PatientMessageSettingItem;
import com.valdeza.ehealth.model.entity.order.AppointDetailsListBean;
import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.ui.activity.QuickInquiryActivity;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ConsultAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.widget.StateButton;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.toast.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * - 问诊单列表
 */
public class OrderConsultListFragment extends BaseFragment implements ConsultAdapter.ServiceClickListener {

    /**
     * True for a load that replaces the list (first load, pull-to-refresh, 1002 reload) and false
     * for load-more. showError uses it to choose between marking load-more as failed and showing a
     * toast.
     */
    boolean isRefresh = true;
    boolean isFirstLoad = true;

    /**
     * Only read in initView. A value above 0 shows the top layout, and 0 or below hides it.
     */
    long orderId;
    /**
     * The order the user last tapped, either a list row or a service button. The accept dialog and
     * the LookInfoEvent handler read it, so it must be set before those events arrive.
     */
    OrderConsultDetail selectedOrder;

    /**
     * orderAdapter holds the rows. wrapperAdapter wraps it to add the load-more footer and any
     * headers, so click positions must be shifted by the wrapper's header count.
     */
    ConsultAdapter orderAdapter;
    LoadMoreAdapter wrapperAdapter;

    /**
     * Sent with every TabFragEvent so the receiver can match the count to this list's category.
     */
    Category category ;

    CommonSwipeRefreshLayout refreshLayout;
    LinearLayout topLayout;

    public int getLayoutId() {
        return R.layout.fragment_picture1;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public OrderConsultPresenter newPresenter() {
        return new OrderConsultPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        // The top layout is shown only when orderId is above 0.
        topLayout.setVisibility(orderId > 0?View.VISIBLE:View.GONE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(),
                R.dimen.divider_10, 0));
        // Adds 10dp of padding converted to pixels for the current screen density.
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10));

        orderAdapter = new ConsultAdapter(getContext(),this);
        // The wrapper must be built before the listeners and setAdapter below, because the list is
        // given the wrapper rather than orderAdapter.
        wrapperAdapter = new LoadMoreAdapter(orderAdapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets isRefresh so the presenter reloads from the start instead of
                // paging.
                isRefresh = true;
                loadList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more clears isRefresh, so a failure is reported through the list footer
                // rather than a toast.
                isRefresh = false;
                loadList();
            }
        });

        refreshLayout.setAdapter(wrapperAdapter);
        orderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The adapter position counts header rows, so the header count is subtracted. For
                // example, with one header, tapping position 3 reads consult index 2.
                selectedOrder = orderAdapter.getConsult(position - wrapperAdapter.getHeaderCount());
                // Taps on the left button stay on this screen. Any other tap on the row opens the
                // detail page.
                if(view.getId() == R.id.btn_left){  //接诊
                    String text = ((StateButton)view).getText().toString();
                    if (!text.equals("")){
                        if (text.equals("")){ //抢单
                            ((OrderConsultPresenter) presenter).acceptOrder(Long.valueOf(selectedOrder.getOrderId()), Long.valueOf(SettingsStore.getInstance().getUserId()),Long.valueOf(selectedOrder.getOrgId()));
                        }
                    }
                }else{ //订单详情
                    // The detail page receives the order as a Parcelable under "orderdetail" and a
                    // statustype of "1".
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderdetail",selectedOrder);
                    bundle.putString("statustype","1");
                    IntentHelper.startCommonPageWithBundle(getContext(), PictureConsultDetailFragment.class.getName(),bundle);
                }
            }
        });
        super.initView();
    }


    /**
     * Handles results from this presenter only. Type 1000 opens the accept dialog for
     * selectedOrder and reloads the list using the current isRefresh value. Type 1001 is passed to
     * handleError.
     */
    @Subscribe
    public void onEvent(InquiryEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                showAcceptDialog(selectedOrder);
                loadList();
                break;
            case 1001:
                handleError(event, true);
                break;
        }
    }

    @Override
    public void loadData() {
        // Shows the loading state before the request so the screen is not blank while the first
        // page loads.
        stateLayout.showLoading();
        loadList();
    }

    /**
     * 加载问诊列表
     */
    private void loadList() {
        // Uses whatever isRefresh holds, so every caller sets it first. The user id and org id are
        // read from SettingsStore on each call, not cached.
        String.valueOf(SettingsStore.getInstance().getOrgId());
        ((OrderConsultPresenter) presenter).loadOrders(isRefresh,Long.valueOf(SettingsStore.getInstance().getUserId()),String.valueOf(SettingsStore.getInstance().getOrgId()));
    }



    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Type 1002 is checked before the presenter filter, so a 1002 event from any poster forces a
     * full reload. Only this fragment's own events go on to stop the spinner and reach the switch.
     */
    @Subscribe
    public void onEvent(OrderListConsultEvent event){
        if(event.eventType == 1002){
            isRefresh = true;
            loadList();
        }
        if(event.presenter != presenter){
            return;
        }
        // Stopped before the switch so the spinner ends for success, error, and any other type.
        refreshLayout.setRefreshing(false);
        switch (event.eventType){
            case 1000:
                showOrders(event.data, event.end);
                break;
            case 1001:
                handleError(event, true);
                break;
        }
    }

    /**
     * During load-more, the error appears as the footer's failed state. During a refresh or first
     * load, msg appears as a toast.
     */
    @Override
    public void showError(String msg) {
        if (!isRefresh) {
            refreshLayout.loadMoreFailed();
        } else {
            ToastUtil.showToast(getContext(), msg);
        }
    }

    /**
     * An empty batch only switches to the empty state and reports a count of 0, leaving the
     * adapter rows as they were. A non-empty batch is copied into a new list, handed to
     * setConsults, and its size is sent in TabFragEvent.
     */
    public void showOrders(List<OrderConsultDetail> orders, boolean end){
        if (orders.size() == 0) {
            stateLayout.showEmpty();
            EventBus.getDefault().post(new TabFragEvent(category, orders != null ? orders.size() : 0));
        } else {
            stateLayout.showContent();
            // Copies element by element so the adapter holds a different list object from the one
            // carried by the event.
            List<OrderConsultDetail> data = new ArrayList<>();
            for (int i = 0; i < orders.size(); i++) {
                data.add(orders.get(i));
            }
            orderAdapter.setConsults(data);
            EventBus.getDefault().post(new TabFragEvent(category, data.size()));
        }
        // end turns the footer into the no-more-data state. Otherwise the footer is reset so the
        // next scroll can trigger load-more again.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    /**
     * Has no presenter filter, so step operations posted by any screen hide the loading indicator.
     * Types 3, 4, 5 and 1000 also reload the list.
     */
    @Subscribe
    public void onEvent(OrderStepOpEvent event){
        hideLoading();
        switch (event.eventType){
            case 3:
            case 4:
            case 5:
            case 1000:
                // orderAdapter is created in initView, so this check skips the reload if the event
                // arrives before the views exist.
                if(orderAdapter != null){
                    loadList();
                }
                break;
        }
    }

    /**
     * Records orderDetail as selectedOrder, then may open a one-to-one Chat1Activity for that
     * order. The chat gets the patient's user id, name and photo, plus the detailsId of the
     * clicked appointment item.
     */
    @Override
    public void onServiceClick(View v, AppointDetailsListBean item, String kind, OrderConsultDetail orderDetail) {
        this.selectedOrder = orderDetail;
        if (kind.equals("")){//点击咨询IM
            Intent intentChat = new Intent(getContext(), Chat1Activity.class);
            Bundle bundle = new Bundle();
            // The chat is identified by the user currently logged in to EMClient. The other side
            // comes from the order.
            intentChat.putExtra("identify", EMClient.getInstance().getCurrentUser());
            intentChat.putExtra("userId", orderDetail.getUserId());
            intentChat.putExtra("username", orderDetail.getOtherInfo().getName());
            intentChat.putExtra("photo", orderDetail.getPhotoUrl());
            intentChat.putExtra("type", TIMConversationType.C2C);
            intentChat.putExtra("intype", 1003104L);
            intentChat.putExtra("", 1003104L);
            intentChat.putExtra("detailsId", item.getDetailsId());
            // The bundle is empty, so putExtras adds nothing beyond the extras set above.
            intentChat.putExtras(bundle);
            startActivity(intentChat);

        }else if (!kind.equals("") && !kind.equals("")) {
            kind.equals("");
        }
    }

    /**
     * Type 1000 from this presenter reloads the list. Type 1001 is passed to handleError.
     */
    @Subscribe
    public void onEvent(StartServiceEvent event){
        if(event.presenter != presenter){
            return;
        }
        switch (event.eventType){
            case 1000:
                loadList();
                break;
            case 1001:
                handleError(event, true);
                break;
        }
    }

    @Subscribe
    public void onEvent(OrderList2Event event) {
        int eventType = event.eventType;
        if(event.presenter != presenter){
            return;
        }
    }

    /**
     * Confirming calls startInquiry with the stored user id and closes the dialog. Cancelling only
     * closes it. The detail argument is not read.
     */
    private  void showAcceptDialog(OrderConsultDetail detail){
        final CustomDialog dialog = new CustomDialog(getContext());
        SettingsStore.getInstance().getUserId();
        dialog.show();
        dialog.setMessage("\u606d\u559c\u62a2\u5355\u6210\u529f\uff0c\u662f\u5426\u7acb\u5373\u8fdb\u5165\u6211\u7684\u63a5\u8bca",null);
        dialog.setNegativeButton(getString(R.string.cancel), ContextCompat.getColor(getContext(),
                R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The confirm button takes colorPrimary and the cancel button black, so the two actions
        // look different.
        dialog.setPositiveButton(getString(R.string.tv_make_sure), ContextCompat.getColor(getContext(),
                R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OrderConsultPresenter) presenter).startInquiry(Long.valueOf(SettingsStore.getInstance().getUserId()));
                dialog.dismiss();
            }
        });
    }

    /**
     * Type 1000 opens the chat for selectedOrder, queues sticky messages for it, closes this page
     * and opens QuickInquiryActivity. Type 1001 is passed to handleError.
     */
    @Subscribe
    public void onEvent(LookInfoEvent event){
        if(event.presenter != presenter){
            return;
        }
        switch (event.eventType){
            case 1000:
                Intent intentChat = new Intent(getContext(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                intentChat.putExtra("identify", EMClient.getInstance().getCurrentUser());
                intentChat.putExtra("userId", selectedOrder.getUserId());
                // The displayed name depends on the order type. Type 2000106 uses the name in
                // otherInfo. Types 2000109 and 2000113 use the contact's name, but only when
                // contact info exists. Any other case passes no username.
                if (selectedOrder.getOrderType()== 2000106){
                    bundle.putString("username", selectedOrder.getOtherInfo().getName());
                }else if ((selectedOrder.getOrderType()== 2000109||
                        selectedOrder.getOrderType()==2000113) && selectedOrder.getOtherInfo().getContactsInfo() != null){
                    bundle.putString("username", selectedOrder.getOtherInfo().getContactsInfo().getContactsName());
                }
                intentChat.putExtra("photo", selectedOrder.getPhotoUrl());
                intentChat.putExtra("type", TIMConversationType.C2C);
                intentChat.putExtra("intype", 1003104L);
                intentChat.putExtra("", 1003104L);
                intentChat.putExtra("talk","talk");
                // detailsId is taken from the first appointment detail and omitted when the list
                // is null or empty.
                if (selectedOrder.getAppointDetailsList()!=null&&selectedOrder.getAppointDetailsList().size()>0){
                    intentChat.putExtra("detailsId",selectedOrder.getAppointDetailsList().get(0).getDetailsId());
                }
                intentChat.putExtras(bundle);
                startActivity(intentChat);

                // Posted as sticky so screens that register after this point still receive the
                // message item. It carries userAction 109 and the order.
                PatientMessageItem patientMessageItem = new PatientMessageItem();
                patientMessageItem.setUserAction(109);
                patientMessageItem.setSend(true);
                if(selectedOrder!=null){
                    patientMessageItem.setOtherInfo(selectedOrder);
                    EventBus.getDefault().postSticky(patientMessageItem);
                }
                PatientMessageSettingItem item = new PatientMessageSettingItem();
                // The welcome text is posted only when it is longer than two characters. A
                // 2-character text is skipped and a 5-character text is posted with userAction
                // 120.
                if(event.data.getFirstWelcome()!=null&&event.data.getFirstWelcome().length()>2){
                    item.setUserAction(120);
                    if(selectedOrder!=null){
                        item.setOtherInfo(selectedOrder);
                    }
                    item.setText(event.data.getFirstWelcome());
                    EventBus.getDefault().postSticky(item);
                }
                // Leaves this page before opening QuickInquiryActivity, so going back from that
                // screen does not return to this list.
                goBack();
                startActivity(new Intent(getContext(),QuickInquiryActivity.class));
                break;
            case 1001:
                handleError(event, true);
                break;
        }
    }
}
