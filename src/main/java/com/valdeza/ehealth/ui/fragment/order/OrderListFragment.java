/*
 * Shows a paged, swipe-to-refresh list of orders for the one category passed in the fragment
 * arguments, and turns taps on a row or its two buttons into presenter calls, chat screens, an
 * evaluation dialog or a detail page. Pull-to-refresh and load-more both go through loadOrders,
 * with the shared isRefresh flag telling the presenter and onError which kind of load is running.
 * Results come back as EventBus events and are mostly filtered by presenter identity.
 * selectedOrder and pendingAction carry a click's context forward to the Group1Event handler.
 * onCreate must set category before initViews or loadOrders run, since both read its type.
 */
package com.valdeza.ehealth.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.OrderList1Event;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.TabFragEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.order.Order1Detail;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.OrderStatusAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.widget.StateButton;
import com.valdeza.ehealth.ui.widget.dialog.CustomDialog;
import com.valdeza.ehealth.ui.widget.dialog.EvaluationDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 问诊列表
 */

public class OrderListFragment extends BaseFragment {
    LinearLayout topLayout;
    CommonSwipeRefreshLayout refreshLayout;
    OrderStatusAdapter adapter;
    LoadMoreAdapter wrapperAdapter;
    Category category;
    /**
     * Starts true, so the first loadData request is a refresh. The refresh listener sets it back
     * to true and the load-more listener sets it to false. onError reads it to choose between the
     * load-more failure footer and a toast.
     */
    boolean isRefresh = true;
    /**
     * Read only in initViews. The top layout is visible only when this is positive at that moment,
     * and the default 0 keeps it hidden.
     */
    long servId;
    boolean isClient = true;
    /**
     * Set on every item click before any branch runs. The Group1Event handler later reads it, so a
     * group chat opens for the order clicked last.
     */
    Order1Detail selectedOrder;
    /**
     * Set to 3 just before group creation. The Group1Event success branch opens the group chat
     * only when it holds 3.
     */
    int pendingAction;

    /**
     * Delegates to createOrderPresenter. The casts to OrderConsultPresenter throughout this class
     * rely on that method returning this type.
     */
    @Override
    public BasePresenter createPresenter() {
        return createOrderPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, category stays null, and initViews and loadOrders would then fail
        // when they read its type.
        if (arguments != null) {
            category = arguments.getParcelable("category");
        }
    }

    public OrderConsultPresenter createOrderPresenter() {
        return new OrderConsultPresenter();
    }

    @Override
    public void initViews() {
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        topLayout.setVisibility(servId > 0 ? View.VISIBLE : View.GONE);
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));
        // The padding value is given in dp and converted to pixels for the current screen density.
        refreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(), 10.0F));
        // The inner adapter holds the order data and gets the category type. The LoadMoreAdapter
        // wrapper below is what the list actually shows.
        adapter = new OrderStatusAdapter(isClient, getContext(), category.getCateType());
        wrapperAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadOrders();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                loadOrders();
            }
        });
        refreshLayout.setAdapter(wrapperAdapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Positions come from the wrapper, so its header count is subtracted to index the
                // inner adapter. For example, with one header, tapping position 3 selects order
                // index 2.
                selectedOrder = adapter.getOrder(position - wrapperAdapter.getHeaderCount());
                // Left and right buttons pick their action from the label text currently shown on
                // the button.
                if (view.getId() == R.id.btn_left) {
                    String text = ((StateButton) view).getText().toString();
                    if (text.equals("")) {
                        // Nothing is sent yet. The order operation with target 1 and action 3 runs
                        // only when the dialog's confirm button is pressed.
                        showConfirmDialog(selectedOrder.servId, getString(R.string.confirm_cancel_doctor), 1, 3);
                    } else if (text.equals("")) {
                        // 建群成功后在 Group1Event 中进入群聊
                        pendingAction = 3;
                        ((OrderConsultPresenter) presenter).createGroup(selectedOrder.getClientUserObj().getUserId(), ISATApplication.getLoginUserId());
                    }

                } else if (view.getId() == R.id.btn_right) {
                    String text = ((TextView) view).getText().toString();
                    if (text.equals("")) {
                        // The loading indicator is hidden again in the OrderStepOpEvent handler.
                        showLoading();
                        ((OrderConsultPresenter) presenter).operateOrder(selectedOrder.servId, 1, 2);
                    } else if (text.equals("")) {
                        // This chat uses the current chat-SDK user as identity and the client's IM
                        // account and IM photo as the peer.
                        Intent intent = new Intent(getContext(), Chat1Activity.class);
                        Bundle bundle = new Bundle();
                        //聊天需要的参数：
                        //环信用户身份
                        intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                        //聊天对象的ID
                        intent.putExtra("userId", selectedOrder.getClientUserObj().getIMAccount());
                        //聊天对象的昵称
                        intent.putExtra("username", selectedOrder.getClientUserObj().userName);
                        //聊天对象的头像
                        intent.putExtra("photo", selectedOrder.getClientUserObj().getIMPhoto());

                        // Opens a one-to-one conversation rather than a group chat.
                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("intype", selectedOrder.getClientUserObj().getSysType());
                        intent.putExtra("", selectedOrder.getClientUserObj().getSysType());
                        intent.putExtra("intype", 1003104L);
                        intent.putExtra("", 1003104L);

                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (text.equals("")) {
                        // The evaluation dialog needs both a nonzero evaluation id and a nonzero
                        // service id. Otherwise only a toast is shown.
                        if (selectedOrder.evaId == 0 || selectedOrder.servId == 0) {
                            ToastUtil.show(getContext(), "");
                        } else {
                            new EvaluationDialog(getContext(),  selectedOrder.evaId, selectedOrder.servId).showAtBottom();
                        }
                    } else if (text.equals("")) {

                        // Unlike the chat above, this one uses the client user's own id as
                        // identity and the raw userId and photoUrl fields as the peer.
                        Intent intent = new Intent(getContext(), Chat1Activity.class);
                        Bundle bundle = new Bundle();
                        //聊天需要的参数：
                        //环信用户身份
                        intent.putExtra("identify", String.valueOf(selectedOrder.getClientUserObj().getUserId()));
                        //聊天对象的昵称
                        intent.putExtra("username", selectedOrder.getClientUserObj().userName);
                        //聊天对象的ID
                        intent.putExtra("userId", String.valueOf(selectedOrder.getClientUserObj().userId));
                        //聊天对象头像
                        intent.putExtra("photo", selectedOrder.getClientUserObj().photoUrl);

                        intent.putExtra("type", TIMConversationType.C2C);
                        intent.putExtra("intype", 1003104L);
                        intent.putExtra("", 1003104L);


                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // A tap anywhere else on the row opens the detail page with the selected order
                    // and the category type.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderdetail", selectedOrder);
                    bundle.putString("statustype", category.getCateType());
                    IntentHelper.startCommonPageWithBundle(getContext(), PictureOrderDetailFragment.class.getName(), bundle);

                }
            }
        });
        // Called last, after the adapter and all listeners are in place.
        super.initViews();
    }

    @Override
    public void loadData() {
        // Shows the loading state and issues the first request, with isRefresh still at its
        // initial true.
        listStateHelper.showLoading();
        loadOrders();
    }

    /**
     * Every request carries the category type and the same fixed number. Only isRefresh varies
     * between a refresh and a load-more.
     */
    private void loadOrders() {
        ((OrderConsultPresenter) presenter).getOrderList(isRefresh, category.getCateType(), 2000104L);
    }

    @Subscribe
    public void onEvent(OrderList1Event event) {
        // Event type 1002 reloads from the first page whatever presenter posted it, so it runs
        // before the presenter filter.
        if (event.eventType == 1002) {
            isRefresh = true;
            loadOrders();
        }
        // Every category tab posts to the same bus. This check keeps other instances' results out
        // of this list.
        if (event.presenter != presenter)
            return;
        // The spinner stops for any event from this fragment's presenter, whether the load
        // succeeded, failed or was of another type.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showOrders(event.orderList, event.end);
                break;
            case 1001:
                onEventFailed(event, true);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(Group1Event event) {
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            case 1000:
                // The group id from the event becomes the chat peer id, and chatType 2 opens the
                // group conversation for the selected order's client.
                if (pendingAction == 3) {
                    // 跳转到聊天界面
                    Intent intent = new Intent(getActivity(), Chat1Activity.class);
                    // 聊天界面初始化参数
                    Bundle bundle = new Bundle();
                    bundle.putString("username", selectedOrder.getClientUserObj().userName);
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
                onEventFailed(event, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String msg) {
        // A failed load-more only marks the footer as failed and keeps the loaded rows. A failed
        // refresh shows the message as a toast.
        if (!isRefresh) {
            refreshLayout.loadMoreFail();
        } else {
            ToastUtil.show(getContext(), msg);
        }
    }

    /**
     * 展示订单列表
     */
    public void showOrders(List<Order1Detail> orders, boolean end) {
        // An empty result shows the empty state and reports 0 to the tab.
        if (orders.size() == 0){
            listStateHelper.showEmpty();
            EventBus.getDefault().post(new TabFragEvent(category, orders != null ? orders.size() : 0));
        } else {
            listStateHelper.showContent();
            // 不展示 statusType 为 5 的订单
            List<Order1Detail>  disPlayList=new ArrayList<>();
            for (int  i=0;i<orders.size();i++){
                if (orders.get(i).statusType!=5){
                    disPlayList.add(orders.get(i));
                }
            }
            adapter.setOrders(disPlayList);
            EventBus.getDefault().post(new TabFragEvent(category, disPlayList.size()));
        }

        // The end flag from the event decides whether load-more stops for good or stays available
        // for the next page.
        if (end) {
            refreshLayout.loadMoreEnd();
        } else {
            refreshLayout.loadMoreComplete();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture;
    }

    @Override
    public String getTitle() {
        return null;
    }


    /**
     * The dialog is shown before its message and buttons are set. Confirm dismisses it and then
     * sends the operation with the given service, target and action ids, while the other button
     * only dismisses it.
     */
    private void showConfirmDialog(final long serviceId, String content, final long targetId, final int actionType) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage(content, null);
        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ((OrderConsultPresenter) presenter).operateOrder(serviceId, targetId, actionType);
            }
        });
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * This handler has no presenter filter, so it hides loading for any OrderStepOpEvent. Types 3,
     * 4, 5 and 1000 reload the list once views exist, using whatever isRefresh the last refresh or
     * load-more left.
     */
    @Subscribe
    public void onEvent(OrderStepOpEvent event) {
        hideLoading();
        switch (event.eventType) {
            case 3:
            case 4:
            case 5:
            case 1000:
                if (adapter != null) {
                    loadOrders();
                }
                break;
        }
    }


}
