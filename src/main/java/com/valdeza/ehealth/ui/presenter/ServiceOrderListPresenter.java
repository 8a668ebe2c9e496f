/*
 * Keeps a paged, accumulated list of service orders and applies local edits to it after server
 * actions. loadOrders fetches a page by status, and handleOrders, called from onEvent, merges the
 * reply into orders and sets end. auditOrder keeps its request in opRequest, which onEvent
 * attaches to the audit reply so the caller can pass it to updateOrder. markOrderFinished,
 * setEvaluation and searchOrders work only on the list held in memory.
 */
package com.valdeza.ehealth.ui.presenter;

import android.text.TextUtils;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.event.ServiceOrderGetEvent;
import com.valdeza.ehealth.event.ServiceOrderListEvent;
import com.valdeza.ehealth.event.ServiceOrderOpEvent;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.model.param.ServiceOrderOpRequest;
import com.valdeza.ehealth.model.param.ServiceOrderRequest;
import com.valdeza.ehealth.model.param.UserInfoRequest;
import com.valdeza.ehealth.util.FamilyNameUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class ServiceOrderListPresenter extends BasePresenter {


    boolean refresh = true;

    public int pageNum = 1;

    private ArrayList<ServiceOrder> orders  = new ArrayList<>();

    ServiceOrderOpRequest opRequest;
    /**
     * Returns the field itself, so later loads and edits show up in the list the caller holds.
     */
    public ArrayList<ServiceOrder> getOrders(){
        return orders;
    }

    public void loadOrders(boolean refresh,long status){
        this.refresh=refresh;

        ServiceOrderRequest request = new ServiceOrderRequest();
        request.pageNum=pageNum;

        if(refresh) {
            request.pageNum=1;
        }

        // For status 7 the page size is Integer.MAX_VALUE, so a single request asks for every
        // matching order.
        if(status==7) {
            request.pageSize = Integer.MAX_VALUE;
        }

        request.status=status;
        Subscription subscription = getApi().subscribeSk("servOrderList.mo", request, ServiceOrderListEvent.class,this);
        subscriptions.add(subscription);
    }

    /**
     * Each call replaces opRequest, and a reply is given whatever opRequest holds when it arrives.
     */
    public void auditOrder(long orderId,long status){
        opRequest = new ServiceOrderOpRequest();
        opRequest.orderId=orderId;
        opRequest.status=status;
        Subscription subscription = getApi().subscribeSk("servOrderAudit.mo", opRequest, ServiceOrderOpEvent.class,this);
        subscriptions.add(subscription);
    }

    public void loadOrderInfo(long orderId){
        ServiceOrderOpRequest request = new ServiceOrderOpRequest();
        request.orderId = orderId;
        Subscription s = getApi().subscribeSk("servOrderInfoGet.mo", request, ServiceOrderGetEvent.class, this);
        subscriptions.add(s);
    }
    public void loadUserInfo(long userId){
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        Subscription s = getApi().subscribeSk("simpleuserinfoget.mo", request, MyInfoEvent.class, this);
        subscriptions.add(s);
    }

    @Override
    public void onEvent(BaseEvent event) {

        if(event instanceof ServiceOrderListEvent){
            handleOrders((ServiceOrderListEvent)event);
        }else if(event instanceof ServiceOrderOpEvent){
            ServiceOrderOpEvent e = (ServiceOrderOpEvent)event;
            e.request = opRequest;
        }

        super.onEvent(event);
    }

    private void handleOrders(ServiceOrderListEvent event){
        List<ServiceOrder> dataList = event.dataList;
        if(refresh){
            this.orders.clear();
            this.pageNum=1;
        }
        pageNum ++;
        if(dataList!=null && dataList.size()>0) {
            this.orders.addAll(dataList);
        }
        // end holds when the accumulated count equals total, and the event's dataList is swapped
        // for the full list. Example: with total 25, pages adding 10, 10 and 5 orders leave end
        // false until the count reaches 25.
        event.end = orders.size() == event.total ? true:false;
        event.dataList = orders;
    }

    /**
     * Applies the operation through FamilyNameUtil.applyOrderOp to the first order with the
     * request's orderId; with no match, the list is unchanged.
     */
    public void updateOrder(ServiceOrderOpRequest request,int position){
        for(ServiceOrder order : orders){
            if(order.orderId == request.orderId){
                FamilyNameUtil.applyOrderOp(order, request);
                break;
            }
        }
    }

    public void markOrderFinished(long orderId){
        for(ServiceOrder order : orders){
            if(order.orderId == orderId){
                order.status = 2;
                break;
            }
        }
    }

    public void setEvaluation(long orderId,long evaId){
        for(ServiceOrder order : orders){
            if(order.orderId == orderId){
                order.evaId = evaId;
                break;
            }
        }
    }

    /**
     * Returns null for an empty query or an empty list. An order matches when getDocName() of
     * clientUserObj or servName contains the text. Each match is inserted at the front, so matches
     * A, B, C come back as C, B, A.
     */
    public List<ServiceOrder> searchOrders(String s){
        if(TextUtils.isEmpty(s)){
            return null;
        }
        if(orders == null || orders.size() <= 0){
            return null;
        }

        List<ServiceOrder> newList = new ArrayList<>();
        for(ServiceOrder order : orders){
            if(order.clientUserObj.getDocName().contains(s)){
                newList.add(0,order);
            } else if(order.servName.contains(s)){
                newList.add(0,order);
            }
        }
        return newList;
    }
}
