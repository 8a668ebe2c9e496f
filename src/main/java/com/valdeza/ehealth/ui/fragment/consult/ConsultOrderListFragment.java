/*
 * Lists the consult orders of one user, whose username and userid come from the fragment
 * arguments. Pages are fetched through an OrderConsultPresenter and shown in a ConsultOrderAdapter
 * wrapped by a LoadMoreAdapter. Pull-to-refresh and load-more both call requestOrders and differ
 * only in the isRefresh flag passed to the presenter. Results arrive on the EventBus and lead
 * either to a chat screen or to a reload. Taps on a row, its left button or a service entry first
 * record selectedOrder, which the Group1Event handler later reads for the chat's display name.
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
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.OrderListConsultEvent;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.StartServiceEvent;
import com.valdeza.ehealth.model.entity.order.AppointDetailsListBean;
import com.valdeza.ehealth.model.entity.order.OrderConsultDetail;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderConsultPresenter;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ConsultOrderAdapter;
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

/**
 * Implements the service-click callback itself and passes `this` to ConsultOrderAdapter in
 * initView, so taps on an appointment entry land in onServiceClick.
 */
public class ConsultOrderListFragment extends BaseFragment implements ConsultOrderServiceAdapter.OnServiceClickListener
{
    LinearLayout                    topLayout;

    CommonSwipeRefreshLayout    swipeRefreshLayout;

    ConsultOrderAdapter             adapter;

    LoadMoreAdapter             wrapperAdapter;

    /**
     * True asks the presenter for the first page and false for the next one. showError also reads
     * it to choose between a load-more error footer and a toast, so it is set before every
     * requestOrders call.
     */
    boolean                         isRefresh           = true;

    /**
     * Handed to the adapter only once, at construction, so changing the field afterwards does not
     * alter the value the adapter already received.
     */
    boolean                         loadEnabled         = true;

    String                          username;

    /**
     * Id of the user whose orders are listed; it is the last argument of loadOrders, while the
     * logged-in user's id comes from SettingsStore.
     */
    String                          userId;

    /**
     * Order of the last tapped row or service entry; it is set before createChatGroup so the
     * Group1Event handler can read its contact name once the group exists.
     */
    OrderConsultDetail              selectedOrder;

    @Override
    public BasePresenter createPresenter()
    {
        return newPresenter();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_picture;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them username and userId stay null.
        Bundle bundle           = getArguments();

        if (bundle != null)
        {
            username = bundle.getString("username");

            userId   = bundle.getString("userid");
        }
    }

    public OrderConsultPresenter newPresenter()
    {
        return new OrderConsultPresenter();
    }

    @Override
    public void initView()
    {
        topLayout           = (LinearLayout)                rootView.findViewById(R.id.lin_top);

        swipeRefreshLayout  = (CommonSwipeRefreshLayout)    rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        // The divider uses a transparent color with the divider_10 size, so rows are separated by
        // gaps rather than lines.
        swipeRefreshLayout.addItemDecoration(new DividerItemDecoration(R.color.transparent, getContext(), R.dimen.divider_10, 0));

        swipeRefreshLayout.setClipToPadding(DensityUtil.dip2px(getContext(), 10.0F));

        // Uses the same "3" string that requestOrders passes to the presenter, so the two should
        // change together.
        adapter             = new ConsultOrderAdapter(loadEnabled, getContext(), "3", this);

        // The wrapper can add header rows in front of the orders, which is why click positions are
        // shifted by getHeaderCount below.
        wrapperAdapter      = new LoadMoreAdapter(adapter, swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                isRefresh = true;

                requestOrders();
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore()
            {
                isRefresh = false;

                requestOrders();
            }
        });

        // The title is the username followed by a fixed suffix.
        titleView.setText(username + "的咨询订单");

        swipeRefreshLayout.setAdapter(wrapperAdapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position)
            {
                // Listener positions include the wrapper's header rows. For example, with one
                // header a tap at position 3 selects order index 2.
                selectedOrder = adapter.getOrder(position - wrapperAdapter.getHeaderCount());

                // Only the left action button branches on its label text; a tap on any other view
                // opens the order's detail page.
                if (view.getId() == R.id.btn_left)
                {
                    StateButton button = (StateButton) view;

                    String  buttonText = button.getText().toString();

                    // A label that matches none of the three strings does nothing.
                    if (buttonText.equals("查看评价"))
                    {

                    }
                    else if (buttonText.equals("私信"))
                    {
                        ((OrderConsultPresenter)presenter).createChatGroup(Long.valueOf(selectedOrder.getUserId()), ISATApplication.getLoginUserId());
                    }
                    else if (buttonText.equals("开始服务"))
                    {
                        // Only the "图文咨询" ask way opens the chat from this button; other ask ways
                        // do nothing here.
                        if (selectedOrder!= null && selectedOrder.getAskWayName().equals("图文咨询")) {
                            Intent intent = new Intent(getContext(), Chat1Activity.class);
                            Bundle bundle = new Bundle();
                            // The chat gets the current Hyphenate user, the order's user id,
                            // contact name and photo, a C2C conversation type and the fixed
                            // 1003104 values.
                            intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
                            intent.putExtra("userId", selectedOrder.getUserId());
							intent.putExtra("username", selectedOrder.getOtherInfo().getContactsInfo().getContactsName());
                            intent.putExtra("photo", selectedOrder.getPhotoUrl());
                            intent.putExtra("type", TIMConversationType.C2C);
                            intent.putExtra("intype", 1003104L);
                                intent.putExtra("sysType", 1003104L);
                            // detailsId is sent only when the order has at least one appointment
                            // detail, and then it is the first detail's id.
                            if (selectedOrder.getAppointDetailsList() != null && selectedOrder.getAppointDetailsList().size() > 0) {
                                intent.putExtra("detailsId", selectedOrder.getAppointDetailsList().get(0).getDetailsId());

                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
                else
                {
                    // Type 2000106 opens PictureConsultDetailFragment2, while 2000109 and 2000113
                    // open PictureConsultDetailFragment. Each receives the order as a Parcelable
                    // with statustype "1"; any other order type does nothing.
                    if (selectedOrder.getOrderType() == 2000106)
                    {
                        Bundle b    = new Bundle();

                        b.putParcelable("orderdetail", selectedOrder);

                        b.putString("statustype", "1");

                        IntentHelper.startCommonPageWithBundle(getContext(), PictureConsultDetailFragment2.class.getName(), b);
                    }
                    else if (selectedOrder.getOrderType() == 2000109)
                    {
                        Bundle b    = new Bundle();

                        b.putParcelable("orderdetail", selectedOrder);

                        b.putString("statustype", "1");

                        IntentHelper.startCommonPageWithBundle(getContext(), PictureConsultDetailFragment.class.getName(), b);
                    }
                    else if (selectedOrder.getOrderType() == 2000113){
                        Bundle b    = new Bundle();

                        b.putParcelable("orderdetail", selectedOrder);

                        b.putString("statustype", "1");

                        IntentHelper.startCommonPageWithBundle(getContext(), PictureConsultDetailFragment.class.getName(), b);
                    }
                }
            }
        });

        super.initView();
    }

    @Subscribe
    public void onEvent(Group1Event event)
    {
        // Events carrying another presenter are ignored, so only the group this fragment requested
        // opens a chat here.
        if (event.presenter != presenter)
            return;

        switch (event.eventType)
        {
            // Type 1000 carries the created group id, which becomes the chat's userId;
            // selectedOrder still holds the order tapped before createChatGroup.
            case 1000:

                Intent    intent = new Intent(getActivity(), Chat1Activity.class);

                Bundle b      = new Bundle();

                // The name comes from getOtherInfo().getName() for type 2000106, and from the
                // contacts info for type 2000109 when that info is present; other types send no
                // username.
                if (selectedOrder.getOrderType() == 2000106)
                    b.putString("username", selectedOrder.getOtherInfo().getName());
                else if (selectedOrder.getOrderType() == 2000109 && selectedOrder.getOtherInfo().getContactsInfo() != null)
                    b.putString("username", selectedOrder.getOtherInfo().getContactsInfo().getContactsName());

                b.putString("userId", String.valueOf(event.groupId));

                // Fixed flags passed to Chat1Activity together with the group id and the current
                // Hyphenate user.
                b.putInt("sixin", 1);

                b.putInt("chatType", 2);
                b.putString("chat_group", String.valueOf(2));
                b.putString("identify", EMClient.getInstance().getCurrentUser());
                intent.putExtras(b);

                startActivity(intent);

                break;

            case 1001:

                handleError(event, true);

                break;

            default:
                break;
        }
    }

    @Override
    public void loadData()
    {
        // The loader shows its loading state before the first request; showOrders later replaces
        // it with the content or the empty state.
        loader.showLoading();

        requestOrders();
    }

    /**
     * Each request sends "3", the logged-in user's id and the listed userId. Long.valueOf throws
     * NumberFormatException if the stored id is null or not numeric.
     */
    private void requestOrders()
    {
        ((OrderConsultPresenter)presenter).loadOrders(isRefresh, "3", Long.valueOf(SettingsStore.getInstance().getUserId()), userId);
    }

    @Subscribe
    public void onEvent(OrderListConsultEvent event)
    {
        // Type 1002 triggers a first-page reload before the presenter check, so such an event from
        // any presenter refreshes this list.
        if (event.eventType == 1002)
        {
            isRefresh = true;

            requestOrders();
        }

        if (event.presenter != presenter)
            return;

        // The refresh spinner stops for every event from this presenter, whatever its type.
        swipeRefreshLayout.setRefreshing(false);

        switch (event.eventType)
        {
            case 1000:

                showOrders(event.data, event.end);

                break;

            case 1001:

                handleError(event, true);

                break;
        }
    }

    @Override
    public void showError(String error)
    {
        // When a load-more fails, the list footer shows the error; after a refresh or the first
        // load, the message appears as a toast instead.
        if (isRefresh == false)
            swipeRefreshLayout.loadMoreError();
        else
            ToastUtil.show(getContext(), error);
    }

    /**
     * Copies the received orders into a new list before handing them to setOrders. When end is
     * true, the footer is told that no further pages exist.
     */
    public void showOrders(List<OrderConsultDetail> orders, boolean end)
    {
        if (orders.size() == 0)
        {
            loader.showEmpty();
        }
        else
        {
            loader.showContent();

            List<OrderConsultDetail> contents = new ArrayList<>();

            for (int i = 0; i < orders.size(); i++)
            {
                contents.add(orders.get(i));
            }

            adapter.setOrders(contents);
        }

        if (end == true)
            swipeRefreshLayout.loadMoreEnd();
        else
            swipeRefreshLayout.loadMoreComplete();
    }

    /**
     * Asks for confirmation with cancel and start buttons. Only start calls startService for the
     * given detail id, and the StartServiceEvent handler below then reloads the list on type 1000.
     */
    private void showStartServiceDialog(final String detailsId)
    {
        final CustomDialog dialog   = new CustomDialog(getContext());

        dialog.show();

        dialog.setContent("是否开启服务", null);

        dialog.setNegativeButton("取消", ContextCompat.getColor(getContext(), R.color.gray), new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton("开始", ContextCompat.getColor(getContext(), R.color.colorPrimary),
                new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                ((OrderConsultPresenter)presenter).startService(detailsId);
            }
        });
    }

    @Subscribe
    public void onEvent(OrderStepOpEvent event)
    {
        // The loading dialog is dismissed for every OrderStepOpEvent, with no presenter check.
        // Types 1000, 3, 4 and 5 then reload the first page, and any other type returns.
        dismissLoading();

        switch (event.eventType)
        {
            case 1000:

                break;

            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            default:
                return;
        }

        // The null check skips the reload if the event arrives before initView has built the
        // adapter.
        if (adapter != null)
        {
            isRefresh = true;

            requestOrders();
        }
    }

    @Override
    public void onServiceClick(View v, AppointDetailsListBean appointDetailsListBean, String askWay, OrderConsultDetail detail)
    {
        if (askWay.equals("图文咨询")) {
            selectedOrder = detail;
            Intent intent = new Intent(getContext(), Chat1Activity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
            intent.putExtra("userId", detail.getUserId());
            intent.putExtra("username", detail.getDrName());
            intent.putExtra("photo", detail.getPhotoUrl());
            intent.putExtra("type", TIMConversationType.C2C);
            intent.putExtra("intype", 1003104L);
                intent.putExtra("sysType", 1003104L);
            intent.putExtra("detailsId", appointDetailsListBean.getDetailsId());
            intent.putExtras(bundle);
            startActivity(intent);
        }else if (askWay.equals("线下咨询")){
            // Offline consults ask for confirmation first, for the tapped appointment detail.
            showStartServiceDialog(appointDetailsListBean.getDetailsId());
        }
    }

    @Subscribe
    public void onEvent(StartServiceEvent event)
    {
        // Only results of this fragment's own startService request are handled.
        if (event.presenter != presenter)
            return;

        switch (event.eventType)
        {
            case 1000:

                // A started service reloads the list from the first page.
                isRefresh = true;

                requestOrders();

                break;

            case 1001:

                handleError(event, true);

                break;

            default:
                break;
        }
    }
}
