package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.InquiryEvent;
import com.valdeza.ehealth.event.LookInfoEvent;
import com.valdeza.ehealth.event.OrderList1Event;
import com.valdeza.ehealth.event.OrderListConsultEvent;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.StartServiceEvent;
import com.valdeza.ehealth.model.param.LookInfoRequest;
import com.valdeza.ehealth.model.param.OrderImOpen1Request;
import com.valdeza.ehealth.model.param.OrderImOpenRequest;
import com.valdeza.ehealth.model.param.OrderList1Request;
import com.valdeza.ehealth.model.param.OrderList2Request;
import com.valdeza.ehealth.model.param.OrderStepOpRequest;
import com.valdeza.ehealth.model.param.StartServiceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文订单、咨询（预约）订单、速问速答问诊单
 */
public class OrderConsultPresenter extends BasePresenter {

    boolean refreshing;
    /** The orders come page by page into one list, as their pages show it whole (not the consult orders' own paging). */
    private boolean collectOrders;
    private int pageNum = 1;
    private final List<Object> collected = new ArrayList<>();
    /** The order of the latest step, put on its result so the page refreshes that order. */
    private long stepServId;

    //图文订单
    public void getOrderList(boolean refresh, String status, long goodsType) {
        refreshing = refresh;
        OrderList1Request request = new OrderList1Request();
        request.status = status;
        request.goodsType = goodsType;
        request.pageNum = refresh ? 1 : pageNum;
        subscriptions.add(getApi().subscribeSk("orderList.mo", request, OrderList1Event.class, this));
    }

    //操作后刷新这一单
    public void refreshOrderState(long servId, long goodsType, long customerId) {
        refreshing = true;
        OrderList1Request request = new OrderList1Request();
        request.servId = servId;
        request.goodsType = goodsType;
        request.customerId = customerId;
        request.pageNum = 1;
        subscriptions.add(getApi().subscribeSk("orderList.mo", request, OrderList1Event.class, this));
    }

    /** opType 1: status 2接单 3取消 */
    public void orderStepOp(long servId, long opType, int status) {
        OrderStepOpRequest request = new OrderStepOpRequest();
        request.servId = servId;
        request.opType = opType;
        if (opType == 1) {
            request.stepType = 2006102100L;
        } else if (opType == 2) {
            request.stepType = 2006103100L;
        }
        request.status = status;
        stepServId = servId;
        subscriptions.add(getApi().subscribeSk("jvAdpOrderStepOp.mo", request, OrderStepOpEvent.class, this));
    }

    public void operateOrder(long servId, long opType, int status) {
        orderStepOp(servId, opType, status);
    }

    //与患者的群聊
    public void createChatGroup(long userId, long docId) {
        OrderImOpenRequest request = new OrderImOpenRequest();
        request.userId = userId;
        request.docId = docId;
        subscriptions.add(getApi().subscribeSk("imOpen.mo", request, Group1Event.class, this));
    }

    public void createGroupChat(long userId, long docId) {
        createChatGroup(userId, docId);
    }

    public void createGroup(long userId, long docId) {
        createChatGroup(userId, docId);
    }

    public void addRecord(long userId, long docId) {
        createChatGroup(userId, docId);
    }

    //咨询（预约）订单
    public void loadConsultOrders(boolean refresh, String status, long serverId, long page) {
        OrderList2Request request = new OrderList2Request();
        request.status = status;
        request.serverId = serverId;
        request.pageNum = refresh ? 1 : (int) page;
        collectOrders = false;
        subscriptions.add(getApi().subscribeAppointOrder("list", request, OrderListConsultEvent.class, this));
    }

    public void loadOrders(boolean refresh, String status, long serverId, String userId) {
        OrderList1Request request = new OrderList1Request();
        request.status = status;
        request.serverId = serverId;
        request.customerId = Long.valueOf(userId);
        request.pageNum = refresh ? 1 : pageNum;
        collectOrders = true;
        refreshing = refresh;
        subscriptions.add(getApi().subscribeAppointOrder("list", request, OrderListConsultEvent.class, this));
    }

    public void startService(String detailsId) {
        StartServiceRequest request = new StartServiceRequest();
        request.detailsId = Long.valueOf(detailsId);
        subscriptions.add(getApi().subscribeAppointOrder("startService", request, StartServiceEvent.class, this));
    }

    //速问速答问诊单
    public void loadOrders(boolean refresh, long serverId, String orgId) {
        OrderList2Request request = new OrderList2Request();
        request.serverId = serverId;
        request.orgId = Long.valueOf(orgId);
        request.pageNum = refresh ? 1 : pageNum;
        collectOrders = true;
        refreshing = refresh;
        subscriptions.add(getApi().subscribeSpeedInquiry("list", request, OrderListConsultEvent.class, this));
    }

    //抢单
    public void acceptOrder(long orderId, long drId, long orgId) {
        OrderImOpen1Request request = new OrderImOpen1Request();
        request.orderId = orderId;
        request.drId = drId;
        request.orgId = orgId;
        subscriptions.add(getApi().subscribeSpeedInquiry("accept", request, InquiryEvent.class, this));
    }

    //接诊：取医生的欢迎语
    public void startInquiry(long drId) {
        LookInfoRequest request = new LookInfoRequest();
        request.drId = drId;
        subscriptions.add(getApi().subscribeRawAlt("/doctor/info", request, LookInfoEvent.class, this));
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof OrderList1Event) {
            OrderList1Event e = (OrderList1Event) event;
            e.end = e.orderList == null || e.orderList.size() != 10;
            e.orderList = collect(e.orderList);
        } else if (event instanceof OrderListConsultEvent) {
            OrderListConsultEvent e = (OrderListConsultEvent) event;
            e.end = e.data == null || e.data.size() < 10;
            if (collectOrders) {
                e.data = collect(e.data);
            }
        } else if (event instanceof OrderStepOpEvent) {
            ((OrderStepOpEvent) event).servId = stepServId;
        }
        super.onEvent(event);
    }

    /** The orders so far with this page (from page 1 after a refresh); the next request asks for the page after it. */
    @SuppressWarnings("unchecked")
    private <T> List<T> collect(List<T> page) {
        if (refreshing) {
            collected.clear();
            pageNum = 1;
        }
        pageNum++;
        if (page != null) {
            collected.addAll(page);
        }
        return new ArrayList<>((List<T>) collected);
    }
}
