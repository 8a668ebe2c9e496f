package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.AppointListEvent;
import com.valdeza.ehealth.event.AppointOpEvent;
import com.valdeza.ehealth.event.OrderList1Event;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.ServiceOrderListEvent;
import com.valdeza.ehealth.event.ServiceOrderOpEvent;
import com.valdeza.ehealth.event.WorkEvent;
import com.valdeza.ehealth.model.entity.appointment.AppointOrderItem;
import com.valdeza.ehealth.model.entity.healthhouse.WaringListItem;
import com.valdeza.ehealth.model.entity.order.Order1Detail;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.model.entity.refer.ReferRecordItem;
import com.valdeza.ehealth.model.entity.user.WaitWorkInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.work.WorkNoticeAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.record.AppointDetailFragment;
import com.valdeza.ehealth.ui.fragment.h.WarningHandleFragment;
import com.valdeza.ehealth.ui.fragment.order.PictureOrderDetailFragment;
import com.valdeza.ehealth.ui.fragment.service.OrderDetailFragment;
import com.valdeza.ehealth.ui.fragment.workstatus.ReferDetailFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WorkNoticeFragment extends BaseFragment {
    CommonSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public OrderContactPresenter newPresenter() {
        return new OrderContactPresenter();
    }


    WorkNoticeAdapter adapter;
    LoadMoreAdapter wrapperAdapter;
    /**
     * Parsed in onCreate from the stored user id string; Long.valueOf throws NumberFormatException
     * if that string is not a number.
     */
    long userId;
    /**
     * Passed as the first argument of the order-page and appointment lookups that a tap starts.
     */
    boolean refreshing = true;
    /** orderid of the last item tapped for viewing; the list events open that one. */
    long tappedId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = Long.valueOf(SettingsStore.getInstance().getUserId());
    }

    @Override
    public void loadData() {
        // Shows the loading view before the first request; the WorkEvent handler replaces it with
        // content, the empty view or an error.
        refreshing = true;
        loadStateHelper.showLoading();
        loadOrders(userId);
    }

    @Override
    public void initView() {
        swipeRefreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        swipeRefreshLayout.setClipToPadding(DensityUtil.dip2px(getContext(), 10.0F));

        adapter = new WorkNoticeAdapter();
        // The load-more wrapper is what the list shows, but clicks are registered on the inner
        // adapter, so position indexes adapter.getItem directly.
        wrapperAdapter = new LoadMoreAdapter(adapter, swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadOrders(userId);
            }
        });

        // Pull-to-refresh and load-more both reload the whole list through loadOrders.
        swipeRefreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                loadOrders(userId);
            }
        });

        swipeRefreshLayout.setAdapter(wrapperAdapter);


        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                WaitWorkInfo orderItem = adapter.getItem(position);
                // Cancel depends on type. Type 1 asks first and then calls opOrderStep(id, 1, 3).
                // Type 2 asks first and then audits with -1. Type 3 calls opAppoint(1, id) at
                // once. Any other type does nothing.
                if (view.getId() == R.id.btn_left) {  //取消订单

                    if (orderItem.getOderType() == 1) {  //图文办单
                        showConfirmDialog(orderItem.getOrderid(), getString(R.string.confirm_cancel_order), 1l, 3);
                    } else if (orderItem.getOderType() == 2) { //服务办单
                        showCancelDialog(orderItem.getOrderid());
                    } else if (orderItem.getOderType() == 3) { //预约
                        showLoading();
                        ((OrderContactPresenter) presenter).opAppoint(1, orderItem.getOrderid());
                    }


                } else if (view.getId() == R.id.btn_right) {  //确认订单
                    // Confirm needs no dialog. It uses the values that differ from cancel: step op
                    // (id, 1, 2), audit 1, and opAppoint 0.
                    showLoading();
                    if (orderItem.getOderType() == 1) {  //图文办单
                        ((OrderContactPresenter) presenter).opOrderStep(orderItem.getOrderid(), 1l, 2);
                    } else if (orderItem.getOderType() == 2) { //服务办单
                        ((OrderContactPresenter) presenter).auditServiceOrder(orderItem.getOrderid(), 1L);
                    } else if (orderItem.getOderType() == 3) { //预约
                        ((OrderContactPresenter) presenter).opAppoint(0, orderItem.getOrderid());
                    }

                } else {//查看
                    // Types 1 to 3 do not open a page here. They start a lookup, and the matching
                    // list event opens the tapped item. Types 4 and 5 open at once, carrying only
                    // the id.
                    if (view.getId() == R.id.ll) {
                        // Stored before the lookup because the list events read it to find the
                        // item to open. A later tap overwrites it.
                        tappedId = orderItem.getOrderid();
                        if (orderItem.getOderType() == 1) {  //图文办单
                            ((OrderContactPresenter) presenter).loadOrderPage(refreshing, "0", 2000104L, orderItem.getOrderid());
                        } else if (orderItem.getOderType() == 2) {  //服务办单
                            ((OrderContactPresenter) presenter).loadServiceOrders(2L);
                        } else if (orderItem.getOderType() == 3) {  //预约
                            ((OrderContactPresenter) presenter).loadAppointments(refreshing, "0", null);
                        } else if (orderItem.getOderType() == 4) {  //转诊
                            ReferRecordItem item = new ReferRecordItem();
                            // An orderid of 0 leaves refId unset on the item passed to the detail
                            // page.
                            if (orderItem.getOrderid() != 0) {
                                item.setRefId(String.valueOf(orderItem.getOrderid()));
                            }

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("list", item);
                            IntentHelper.startCommonPageWithBundle(getContext(), ReferDetailFragment.class.getName(), bundle);
                        } else if (orderItem.getOderType() == 5) {  //预警列
                            WaringListItem.HandleListBean warnItem = new WaringListItem.HandleListBean();
                            if (orderItem.getOrderid() != 0) {
                                // The long id goes through a String into an Integer, so an id
                                // above the int range, such as 3000000000, throws
                                // NumberFormatException.
                                warnItem.setWarningDetailsId(Integer.valueOf(String.valueOf(orderItem.getOrderid())));
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("list", warnItem);
                            IntentHelper.startCommonPageWithBundle(getContext(), WarningHandleFragment.class.getName(), bundle);
                        }
                    }
                }
            }
        });
        super.initView();
    }

    /**
     * Every call shows the loading view, including a pull-to-refresh, and the result arrives as a
     * WorkEvent.
     */
    private void loadOrders(long userId) {
        refreshing = true;
        loadStateHelper.showLoading();
        ((OrderContactPresenter) presenter).loadDoctorOrders(userId);
    }

    @Subscribe
    public void onEvent(WorkEvent event) {
        // A type 1002 event reloads the list whichever presenter posted it, so this check runs
        // before the presenter filter.
        if (event.eventType == 1002) {
            loadOrders(userId);
        }
        if (event.presenter != presenter) return;
        // Stops both indicators, since either a refresh or a load-more may have started this load.
        swipeRefreshLayout.finishLoadMore();
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // orderItmes must be non-null. An empty list shows the empty view and leaves the
                // adapter's old data in place.
                if (event.orderItmes.size() == 0) {
                    loadStateHelper.showEmpty();
                } else {
                    loadStateHelper.showContent();
                    adapter.setData(event.orderItmes);
                }
                break;

            case 1001:
                handleError(event);
                break;
        }
    }

    /**
     * The left "consider" button only closes the dialog. Confirm audits the service order with -1.
     * No loading view is shown on this path, and the result comes as a ServiceOrderOpEvent.
     */
    public void showCancelDialog(long serviceOrderId) {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(getString(R.string.cancel_service_order_tip), null);
        dialog.setLeftButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OrderContactPresenter) presenter).auditServiceOrder(serviceOrderId, -1L);
            }
        });
    }


    /**
     * The buttons are the other way round from showCancelDialog: left (gray) confirms and runs the
     * step operation, and right only closes.
     */
    private void showConfirmDialog(final long orderId, final String msg, final long curStepNo, final int curDOCStepNo) {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(msg, null);
        dialog.setLeftButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OrderContactPresenter) presenter).opOrderStep(orderId, curStepNo, curDOCStepNo);
            }
        });
        dialog.setRightButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Subscribe
    public void onEvent(OrderStepOpEvent event) {
        // hideLoading runs before the presenter check, so an operation event from any presenter
        // hides this fragment's loading view.
        hideLoading();
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            // Success reloads the list. A 1001 event reports the error.
            case 1000:
                refreshing = true;
                loadOrders(userId);
                break;

            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ServiceOrderOpEvent event) {
        // Same flow as the step operation: hide loading, keep only this presenter's events, and
        // reload on success.
        hideLoading();
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                refreshing = true;
                loadOrders(userId);
                break;

            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(AppointOpEvent event) {
        // Same flow for appointment accept or cancel started by the buttons.
        hideLoading();
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                refreshing = true;
                loadOrders(userId);
                break;

            case 1001:
                handleError(event);
                break;
        }
    }


    @Subscribe
    public void onEvent(OrderList1Event event) {
        // Answers the type 1 lookup started by a tap, which asked for a page filtered by the
        // tapped orderid.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<Order1Detail> orderList = event.orderList;
                Bundle bundle = new Bundle();
                // Opens the first order returned. Nothing is opened when no order is returned.
                if (orderList == null || orderList.isEmpty()) break;
                bundle.putParcelable("orderdetail", orderList.get(0));
                // "statustype" is passed as "0", the same value given to the lookup.
                bundle.putString("statustype", "0");
                IntentHelper.startCommonPageWithBundle(getContext(), PictureOrderDetailFragment.class.getName(), bundle);
                break;

            case 1001:
                handleError(event, true);
                break;
        }

    }

    @Subscribe
    public void onEvent(AppointListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                List<AppointOrderItem> docOderList = event.docOderList;
                Bundle bundle = new Bundle();
                // Opens the tapped appointment. Nothing is opened when it is not in the list.
                if (docOderList == null) break;
                for (AppointOrderItem item : docOderList) {
                    // The ids are compared as strings, so tappedId 42 matches "42" but not "042".
                    // If several items match, the last one wins.
                    if (String.valueOf(tappedId).equals(item.orderid)) bundle.putParcelable("item", item);
                }
                if (!bundle.containsKey("item")) break;
                IntentHelper.startCommonPageWithBundle(getContext(), AppointDetailFragment.class.getName(), bundle);
                break;

            case 1001:
                handleError(event, true);
                break;
        }
    }

    @Subscribe
    public void onEvent(ServiceOrderListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // Any successful list opens the detail page, whatever it contains.
                List<ServiceOrder> dataList = event.dataList;
                Bundle orderBundle = new Bundle();
                // Opens the tapped service order (its id is the to-do item's orderid).
                orderBundle.putLong("orderId", tappedId);
                IntentHelper.startCommonPageWithBundle(getContext(), OrderDetailFragment.class.getName(), orderBundle);
                break;

            case 1001:
                handleError(event);
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_worknotifice;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
