/*
 * Builds the order, appointment, contact and IM-group requests for the doctor screens. Each goes
 * through subscribeSk with an endpoint name and the event class its reply is parsed into, with
 * this presenter as receiver. Every returned Subscription goes into the inherited subscriptions
 * collection. onEvent catches family-list replies, drops some entries and stores the list, then
 * hands every event to BasePresenter.onEvent. loadByCategory turns a display label into a call to
 * one of the contact loaders.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.AppointListEvent;
import com.valdeza.ehealth.event.AppointOpEvent;
import com.valdeza.ehealth.event.AppointSetEvent;
import com.valdeza.ehealth.event.AppointSetListEvent;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ContactDoctorEvent;
import com.valdeza.ehealth.event.ContactOrgEvent;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.FamilyListEvent;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.OrderList1Event;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.event.RelationDelEvent;
import com.valdeza.ehealth.event.ServiceOrderListEvent;
import com.valdeza.ehealth.event.ServiceOrderOpEvent;
import com.valdeza.ehealth.event.StatisticsEvent;
import com.valdeza.ehealth.event.WorkEvent;
import com.valdeza.ehealth.model.entity.appointment.AppointItem;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.model.param.AppointListRequest;
import com.valdeza.ehealth.model.param.AppointOpRequest;
import com.valdeza.ehealth.model.param.AppointSetRequest;
import com.valdeza.ehealth.model.param.HistoryRequest;
import com.valdeza.ehealth.model.param.ImShareRequest;
import com.valdeza.ehealth.model.param.OrderImOpenRequest;
import com.valdeza.ehealth.model.param.OrderList1Request;
import com.valdeza.ehealth.model.param.OrderListRequest;
import com.valdeza.ehealth.model.param.OrderStepOpRequest;
import com.valdeza.ehealth.model.param.PageRequest;
import com.valdeza.ehealth.model.param.RelationAddRequest;
import com.valdeza.ehealth.model.param.ServiceOrderOpRequest;
import com.valdeza.ehealth.model.param.ServiceOrderRequest;
import com.valdeza.ehealth.model.param.WorkRequest;

import java.util.Iterator;
import java.util.List;

import rx.Subscription;

/**
 * Presenter for order and contact requests.
 */
public class OrderContactPresenter extends BasePresenter {

    public void auditServiceOrder(long orderId, long status) {
        ServiceOrderOpRequest request = new ServiceOrderOpRequest();
        request.orderId = orderId;
        request.status = status;
        // The status value is passed through unchanged, and the outcome comes back as a
        // ServiceOrderOpEvent.
        Subscription subscription = getApi().subscribeSk("servOrderAudit.mo", request, ServiceOrderOpEvent
                .class, this);
        subscriptions.add(subscription);
    }

    /*对订单流程步骤操作，stepType由opType决定*/
    public void opOrderStep(long servId, long opType, int status) {
        OrderStepOpRequest request = new OrderStepOpRequest();
        request.servId = servId;
        request.opType = opType;
        // Only opType 1 and 2 choose a step code, each a fixed constant. Any other opType sends
        // the request with stepType left at whatever OrderStepOpRequest holds by default.
        if (opType == 1) {
            request.stepType = 2006102100L;
        } else if (opType == 2) {
            request.stepType = 2006103100L;
        }
        request.status = status;
        Subscription subscription = getApi().subscribeSk("jvAdpOrderStepOp.mo", request, OrderStepOpEvent
                .class, this);
        subscriptions.add(subscription);

    }

    public void opAppoint(int opType, long orderId) {
        AppointOpRequest request = new AppointOpRequest();

        request.opType = opType;
        request.orderId = orderId;
        Subscription subscription = getApi().subscribeSk("docorderstepop.mo", request, AppointOpEvent
                .class, this);
        subscriptions.add(subscription);
    }

    /** 出诊时段（安排预约） */
    public void loadAppointSets() {
        // No request body is needed, so null is passed.
        subscriptions.add(getApi().subscribeSk("appointSetList.mo", null, AppointSetListEvent.class, this));
    }

    public void saveAppointSets(List<AppointItem> items) {
        AppointSetRequest request = new AppointSetRequest();
        // The caller's list is placed on the request as is, so the full set of time slots is sent
        // in one call.
        request.dataList = items;
        subscriptions.add(getApi().subscribeSk("appointSet.mo", request, AppointSetEvent.class, this));
    }


    //批量建组
    public void addRelation(String groupId, List<String> accounts) {
        RelationAddRequest request = new RelationAddRequest();
        request.groupId = groupId;
        // All given accounts go in one request for the one group.
        request.accounts = accounts;
        Subscription subscription = getApi().subscribeSk("imRelationAdd.mo", request,
                RelationAddEvent.class, this);
        subscriptions.add(subscription);
    }

    //批量删组
    public void delRelation(String groupId, List<String> accounts) {
        // Removal reuses RelationAddRequest with the same two fields. Only the endpoint and the
        // RelationDelEvent reply type differ from addRelation.
        RelationAddRequest request = new RelationAddRequest();
        request.groupId = groupId;
        request.accounts = accounts;
        Subscription subscription = getApi().subscribeSk("imRelationDel.mo", request,
                RelationDelEvent.class, this);
        subscriptions.add(subscription);
    }


    /*开启小助手群组*/
    public void openHelperIm(long userId, long docId) {
        OrderImOpenRequest request = new OrderImOpenRequest();

        // Both the user id and the doctor id go in one request, and the reply is parsed as a
        // Group1Event.
        request.userId = userId;
        request.docId = docId;
        Subscription subscription = getApi().subscribeSk("imHelperOpen.mo",
                request, Group1Event.class, this);
        subscriptions.add(subscription);
    }


    //家人
    public void loadFamilyList() {
        PageRequest request = new PageRequest();
        // A page size of Integer.MAX_VALUE asks for the whole family list in a single page, so no
        // paging state is kept.
        request.pageSize = Integer.MAX_VALUE;
        Subscription subscription = getApi().subscribeSk("familyList.mo", request, FamilyListEvent.class, this);
        subscriptions.add(subscription);
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Other event types pass straight through to the superclass.
        if (event instanceof FamilyListEvent) {
            List<FamilyInfo> dataList = ((FamilyListEvent) event).dataList;
            // A null or empty list skips the filter and leaves FamilyManager holding whatever it
            // held before.
            if (dataList != null && dataList.size() > 0) {
                Iterator<FamilyInfo> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    FamilyInfo familyInfo = iterator.next();
                    // Entries with userId 0 are dropped through the iterator, which allows removal
                    // during the walk without a ConcurrentModificationException. For example, ids
                    // [5, 0, 7] become [5, 7].
                    if (familyInfo.userId == 0) {
                        iterator.remove();
                    }
                }
                // Kept where the family pages read it (FamilyManager.getFamilyList).
                FamilyManager.setFamilyList(dataList);
            }
        }
        // This is called after filtering, so the superclass handles the same list object, already
        // trimmed.
        super.onEvent(event);
    }

    //标签
    public void loadTags() {
        Subscription subscription = getApi().subscribeSk("imTagList.mo", null,
                ContactTagListEvent.class, this);
        subscriptions.add(subscription);
    }

    //患者
    public void loadPatients() {
        Subscription subscription = getApi().subscribeSk("imPatientList.mo", null,
                PatientListEvent.class, this);
        subscriptions.add(subscription);
    }

    //机构下同事
    private void loadOrgDoctorList() {
        // Only loadByCategory reaches this private method. It sends no body, unlike
        // loadHistoryOrgDoctors, which calls the same endpoint.
        Subscription subscription = getApi().subscribeSk("imOrgDoctorList.mo", null, ContactOrgEvent
                .class, this);
        subscriptions.add(subscription);
    }

    //随访好友
    public void loadFriendDoctors(){
        Subscription subscription = getApi().subscribeSk("imFriendDoctorList.mo", null,
                ContactDoctorEvent.class, this);
        subscriptions.add(subscription);
    }

    /*我的-数据统计*/
    public void loadDoctorAssignChart() {
        Subscription subscription = getApi().subscribeSk("doctorAssignChart.mo", null,
                StatisticsEvent.class, this);
        subscriptions.add(subscription);
    }

    /*我的-工作台*/
    public void loadDoctorOrders(Long userId) {
        WorkRequest request = new WorkRequest();
        // userId is a boxed Long and is placed on the request unchanged.
        request.userId = userId;
        Subscription subscription = getApi().subscribeSk("doctorOrderList.mo", request, WorkEvent.class,
                this);
        subscriptions.add(subscription);
    }

    public void loadOrderPage(boolean refresh, String orderStatus, long goodsType, long servId) {
        OrderList1Request orderListRequest = new OrderList1Request();
        // Page 1 is set here and again under refresh, so every call asks for the first page.
        orderListRequest.pageNum = 1;

        orderListRequest.status = orderStatus;
        orderListRequest.servId = servId;
        orderListRequest.goodsType = goodsType;
        if (refresh) {
            orderListRequest.pageNum = 1;
        }
        Subscription subscription = getApi().subscribeSk("orderList.mo", orderListRequest,
                OrderList1Event.class, this);
        subscriptions.add(subscription);
    }

    public void loadOrders(boolean refresh, String orderStatus, long goodsType, long serverId) {
        OrderListRequest orderListRequest = new OrderListRequest();
        // orderStatus is parsed as a number before anything is sent, and a null or non-numeric
        // string throws NumberFormatException. The request type differs from loadOrderPage, but
        // the endpoint and reply event are the same.
        orderListRequest.statusType = Long.valueOf(orderStatus);
        orderListRequest.pageNum = 1;
        orderListRequest.serverId = serverId;
        orderListRequest.goodsType = goodsType;
        if (refresh) {
            orderListRequest.pageNum = 1;
        }

        Subscription subscription = getApi().subscribeSk("orderList.mo", orderListRequest,
                OrderList1Event.class, this);
        subscriptions.add(subscription);
    }

    public void loadAppointments(boolean refresh, final String status, String subscribe_day) {
        AppointListRequest request = new AppointListRequest();
        request.status = status;
        request.subscribe_day = subscribe_day;
        // Like the order loaders, every call asks for page 1. The status and day strings go
        // through unchanged.
        request.pageNum = 1;
        if (refresh) {
            request.pageNum = 1;
        }
        Subscription subscription = getApi().subscribeSk("docOderList.mo", request, AppointListEvent
                .class, this);
        subscriptions.add(subscription);
    }

    public void loadServiceOrders(long status) {
        ServiceOrderRequest request = new ServiceOrderRequest();
        request.status = status;
        // An unlimited page size fetches all service orders with the given status at once.
        request.pageSize = Integer.MAX_VALUE;
        Subscription subscription = getApi().subscribeSk("servOrderList.mo", request, ServiceOrderListEvent
                .class, this);
        subscriptions.add(subscription);
    }

    //doctors from history
    public void loadHistoryOrgDoctors(int channel) {
        HistoryRequest request = new HistoryRequest();
        // The channel number goes on the request as historyQuery, and loadByCategory passes 1.
        request.historyQuery = channel;
        Subscription subscription = getApi().subscribeSk("imOrgDoctorList.mo", request, ContactOrgEvent
                .class, this);
        subscriptions.add(subscription);
    }

    /*按分类加载*/
    public void loadByCategory(final String category) {
        // Each label is compared with a localized string read from resources at call time, so the
        // mapping follows the app's language. category must not be null. A label matching none of
        // the branches sends nothing.
        if (category.equals(ISATApplication.getInstance().getString(R.string.family))) {
            loadFamilyList();
        } else if (category.equals(ISATApplication.getInstance().getString(R.string.mark))) {
            loadTags();
        } else if (category.equals(ISATApplication.getInstance().getString(R.string.mine_org))) {
            loadOrgDoctorList();
        } else if (category.equals(ISATApplication.getInstance().getString(R.string.other_org))
                || category.equals(ISATApplication.getInstance().getString(R.string.doctor))){
            loadFriendDoctors();
        }else if(category.equals(ISATApplication.getInstance().getString(R.string.patient))){
            loadPatients();
        }else if(category.equals("医生1")){
            loadHistoryOrgDoctors(1);
        }
    }

    /*share to im*/
    public void shareToIm(long id, String accountTo) {
        ImShareRequest request = new ImShareRequest();
        request.id = id;
        request.accountTo = accountTo;
        // Share type is fixed at 101 here, while PlanPresenter.shareToIm sends to the same
        // endpoint with 103.
        request.shareType = 101L;
        Subscription subscription = getApi().subscribeSk("imShare.mo", request, ImShareEvent.class,
                this);
        subscriptions.add(subscription);
    }

}
