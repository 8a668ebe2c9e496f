/*
 * Shows one page of consultation orders for the category passed in its arguments. Orders are
 * loaded through OrderConsultPresenter, and results come back as event-bus events. Pull-to-refresh
 * and load-more both go through loadOrders, and isRefresh tells onOrdersLoaded whether to replace
 * the list and reset paging. A tap on an order opens a detail page, starts a private chat or
 * starts the service, and selectedOrder remembers that order for the event handlers that run
 * later. Several handlers drop events whose presenter is not this fragment's own, so more than one
 * instance can share the bus.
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
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.OrderList2Event;
import com.valdeza.ehealth.event.OrderListConsultEvent;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.StartServiceEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.order.AppointDetailsListBean;
import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ConsultOrderServiceAdapter;
import com.valdeza.ehealth.ui.widget.StateButton;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ConsultOrderListFragment2 extends BaseFragment implements ConsultOrderServiceAdapter.OnServiceClickListener{
    LinearLayout topLayout;
    CommonSwipeRefreshLayout refreshLayout;

    ConsultOrderServiceAdapter adapter;
    LoadMoreAdapter wrapperAdapter;

    RelativeLayout contentLayout;

    /**
     * Supplied as the "category" argument; initView and loadOrders both call getCateType on it, so
     * that argument must be present before the view is built.
     */
    Category category;

    long orderCount;

    /**
     * Read only when the adapter is created in initView.
     */
    boolean showPrice = true;

    /**
     * True when the next reply should replace the list (first load, pull-to-refresh, reloads after
     * service changes) and false for load-more; showError also uses it to choose how a failure is
     * reported.
     */
    boolean isRefresh = true;

    /**
     * The order the user last acted on. Item clicks and onServiceClick set it, and the Group1Event
     * and OrderList2Event handlers read it later; it is null until the first tap.
     */
    OrderConsultDetail selectedOrder;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null)
            category = (Category) bundle.getParcelable("category");
    }

    public OrderConsultPresenter newPresenter() {
        return new OrderConsultPresenter();
    }

    @Override
    public void initView() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(orderCount > 0 ? View.VISIBLE : View.GONE);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl);
        contentLayout.setVisibility(View.VISIBLE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10));
        // The adapter calls back onServiceClick on this fragment; LoadMoreAdapter wraps it, so
        // click positions arrive in the wrapper's coordinates.
        adapter = new ConsultOrderServiceAdapter(showPrice, getContext(), category.getCateType(), this);
        wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull switches back to refresh mode so the reply replaces the list instead of
                // appending to it.
                isRefresh = true;
                loadOrders();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more appends the next page, using the pageIndex that the last
                // onOrdersLoaded advanced.
                isRefresh = false;
                loadOrders();
            }
        });
        refreshLayout.setAdapter(wrapperAdapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Positions include the wrapper's header rows; with one header, a tap at position
                // 1 maps to order 0.
                selectedOrder = adapter.getOrder(position - wrapperAdapter.getHeaderCount());
                // Only the left button has actions here; a tap anywhere else on the row goes to
                // the else branch, which opens a detail page.
                if (view.getId() == R.id.btn_left) {
                    String buttonText = ((StateButton) view).getText().toString();
                    // The left button's action is chosen by its displayed label; the first label
                    // returns with no action, and a label that matches no branch does nothing.
                    if (buttonText.equals("查看评价")) {
                        return;
                    } else if (buttonText.equals("私信")) {
                        ((OrderConsultPresenter) presenter).createGroupChat(Long.valueOf(selectedOrder.getUserId()), ISATApplication.getLoginUserId());
                    } else if (buttonText.equals("开始服务")) {
                        if (selectedOrder != null){
                            // The branch depends on the order's ask-way name: one value opens the
                            // chat screen at once, and another first asks for confirmation before
                            // starting the service.
                            if (selectedOrder.getAskWayName().equals("图文咨询")){
                                Intent intent = new Intent(getContext(), Chat1Activity.class);
                                Bundle bundle = new Bundle();
                                intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                                intent.putExtra("userId", selectedOrder.getUserId());
                                intent.putExtra("username", selectedOrder.getOtherInfo().getContactsInfo().getContactsName());
                                intent.putExtra("photo", selectedOrder.getPhotoUrl());
                                intent.putExtra("type", TIMConversationType.C2C);
                                intent.putExtra("intype", 1003104L);
                                intent.putExtra("sysType", 1003104L);
                                // Only the first appointment detail's id is forwarded; when there
                                // are no details, the extra is left out.
                                if (selectedOrder.getAppointDetailsList() != null && selectedOrder.getAppointDetailsList().size() > 0){
                                    intent.putExtra("detailsId", selectedOrder.getAppointDetailsList().get(0).getDetailsId());
                                }

                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else if (selectedOrder.getAskWayName().equals("线下咨询")){
                                // Without an appointment detail there is no id to start, so no
                                // dialog is shown.
                                if (selectedOrder.getAppointDetailsList() != null && selectedOrder.getAppointDetailsList().size() > 0){
                                    showStartServiceDialog(selectedOrder.getAppointDetailsList().get(0).getDetailsId());
                                }
                            }else if (selectedOrder.getAskWayName().equals("音频咨询")){

                            }else if(selectedOrder.getAskWayName().equals("视频咨询")){

                            }

                        }

                    }
                } else {
                    // The order type picks the detail page: 2000106 opens
                    // PictureConsultDetailFragment2, 2000109 and 2000113 open
                    // PictureConsultDetailFragment, and other types open nothing. Both pages get
                    // the order and status type "1" under the keys PictureConsultDetailFragment
                    // reads in onCreate.
                    if (selectedOrder.getOrderType() == 2000106){
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("orderdetail", selectedOrder);
                        bundle.putString("statustype", "1");
                        IntentHelper.startCommonPageWithBundle(getContext(), PictureConsultDetailFragment2.class.getName(), bundle);
                    }else if (selectedOrder.getOrderType() == 2000109 || selectedOrder.getOrderType() ==2000113){
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("orderdetail", selectedOrder);
                        bundle.putString("statustype", "1");
                        IntentHelper.startCommonPageWithBundle(getContext(), PictureConsultDetailFragment.class.getName(), bundle);

                    }
                }
            }
        });

        super.initView();
    }

    @Subscribe
    public void onEvent(Group1Event event) {
        // Events from another instance's presenter are dropped here.
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            // Type 1000 opens the group chat for selectedOrder, which the private-message tap set
            // before the request was made; type 1001 reports the failure.
            case 1000:
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                // The display name comes from otherInfo's name for type 2000106, or from the
                // contact's name for 2000109 and 2000113 when contact info exists; in every other
                // case no username is sent.
                if (selectedOrder.getOrderType() == 2000106){
                    bundle.putString("username", selectedOrder.getOtherInfo().getName());
                }else if ((selectedOrder.getOrderType() == 2000109 ||selectedOrder.getOrderType() ==2000113) && selectedOrder.getOtherInfo().getContactsInfo() != null){
                    bundle.putString("username", selectedOrder.getOtherInfo().getContactsInfo().getContactsName());
                }

                // The group id from the event goes in the userId extra, along with fixed sixin,
                // chatType and chat_group values.
                bundle.putString("userId", String.valueOf(event.groupId));
                bundle.putInt("sixin", 1);
                bundle.putInt("chatType", 2);
                bundle.putString("chat_group", String.valueOf(2));
                bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1001:
                handleFailure(event, true);
                break;
        }
    }

    @Override
    public void loadData() {
        // Shows the loading state before the first request; isRefresh starts true, so that reply
        // replaces the list.
        pageState.showLoading();
        loadOrders();
    }

    /**
     * The next page to request; onOrdersLoaded resets it to 1 on refresh and then advances it by
     * one for each reply.
     */
    private long pageIndex = 1;
    /**
     * Holds every page loaded so far; the adapter is handed this same list.
     */
    List<OrderConsultDetail> orderList = new ArrayList<>();

    /**
     * Uses isRefresh and pageIndex as they currently stand, so callers must set isRefresh first.
     * Long.valueOf throws NumberFormatException if the stored user id is not numeric.
     */
    private void loadOrders() {
        ((OrderConsultPresenter) presenter).loadConsultOrders(isRefresh, category.getCateType(), Long.valueOf(SettingsStore.getInstance().getUserId()),  pageIndex);
    }

    @Subscribe
    public void onEvent(OrderListConsultEvent event) {
        // Type 1002 reloads before the presenter check, so every instance refreshes on it whatever
        // its source.
        if (event.eventType == 1002){
            isRefresh = true;
            loadOrders();
        }

        if (event.presenter != presenter)
            return;

        // Stops the pull spinner on both success and failure of this fragment's own request.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                onOrdersLoaded(event.data, event.end);
                break;
            case 1001:
                handleFailure(event, true);
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // A failed load-more is shown in the list through loadMoreFailed; other failures appear as
        // a toast.
        if (!isRefresh){
            refreshLayout.loadMoreFailed();
        }else {
            ToastUtil.show(getContext(), msg);
        }
    }

    /**
     * On refresh the list is cleared and pageIndex reset to 1, and then pageIndex is incremented.
     * After the first page it is therefore 2, a load-more asks for page 2, and each later reply
     * adds one more.
     */
    public void onOrdersLoaded(List<OrderConsultDetail> list, boolean end) {
        pageState.showContent();
        if (isRefresh) {
            orderList.clear();
            pageIndex = 1;
        }

        pageIndex++;
        // A null or empty page adds nothing and does not call setOrders.
        if (list != null && list.size() > 0) {
            orderList.addAll(list);
            adapter.setOrders(orderList);
        }
        // The empty state appears only when no order has been loaded at all, not when just a later
        // page comes back empty.
        if (orderList.size()==0){
            pageState.showEmpty();
        }


        // The end flag from the event decides which of the two load-more completion calls is made.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }


    /**
     * Asks for confirmation first: only the right button calls startService with the given id, and
     * the left button just closes the dialog.
     */
    private void showStartServiceDialog(String detailsId){
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage("是否开启服务", null);
        dialog.setLeftButton("取消",  ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("开始", ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OrderConsultPresenter) presenter).startService(detailsId);
            }
        });
    }


    @Subscribe
    public void onEvent(OrderStepOpEvent event) {
        // Progress is hidden for every step event, and there is no presenter check, so any
        // instance reloads on types 1000, 3, 4 or 5.
        hideProgress();
        switch (event.eventType) {
            case 1000:
            case 3:
            case 4:
            case 5:
                // A non-null adapter means initView has run and refreshLayout exists. The reload
                // uses refresh semantics.
                if (adapter!=null) {
                    isRefresh = true;
                    loadOrders();
                }
                break;
        }
    }

    @Override
    public void onServiceClick(View view, AppointDetailsListBean appointDetailsInfo, String serviceName,OrderConsultDetail detailBean) {
        // Stored so that later Group1Event and OrderList2Event handling refers to this order.
        selectedOrder = detailBean;
        // Starts the same chat as the start-service button, except that detailsId comes from the
        // tapped appointment detail instead of the order's first one.
        if (serviceName.equals("图文咨询")){
            Intent intent = new Intent(getContext(), Chat1Activity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
            intent.putExtra("userId", detailBean.getUserId());
            intent.putExtra("username", detailBean.getOtherInfo().getContactsInfo().getContactsName());
            intent.putExtra("photo", detailBean.getPhotoUrl());
            intent.putExtra("type", TIMConversationType.C2C);
            intent.putExtra("intype", 1003104L);
            intent.putExtra("sysType", 1003104L);
            intent.putExtra("detailsId", appointDetailsInfo.getDetailsId());
            intent.putExtras(bundle);
            startActivity(intent);
        }else if (serviceName.equals("线下咨询")){
            // The confirmation dialog starts the service for the tapped detail.
            showStartServiceDialog(appointDetailsInfo.getDetailsId());
        }else if (serviceName.equals("音频咨询")){

        }else if(serviceName.equals("视频咨询")){

        }
    }

    @Subscribe
    public void onEvent(StartServiceEvent event) {
        // Only this fragment's own start-service results are handled.
        if (event.presenter != presenter)
            return;

        switch (event.eventType) {
            // After a successful start the list reloads as a refresh, so the order's new state is
            // shown.
            case 1000:
                isRefresh = true;
                loadOrders();
                break;
            case 1001:
                handleFailure(event, true);
                break;
        }
    }

    @Subscribe
    public void onEvent(OrderList2Event event) {
        // On type 1002 from any presenter, the selected order's first appointment detail is
        // started, but only if the order, its detail list and that detail's id all exist.
        if (event.eventType == 1002){
            if (selectedOrder != null && selectedOrder.getAppointDetailsList() != null && selectedOrder.getAppointDetailsList().size() > 0
                    && selectedOrder.getAppointDetailsList().get(0).getDetailsId()!=null){
                ((OrderConsultPresenter) presenter).startService(selectedOrder.getAppointDetailsList().get(0).getDetailsId());
            }

        }

        if (event.presenter != presenter)
            return;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain lin_top, rl and swipeRefreshLayout, because initView looks them
        // up.
        return R.layout.fragment_picture;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
