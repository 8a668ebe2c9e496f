/*
 * Drives a pending-order screen: loads special services and pending orders with one unpaged
 * request each, and sends audit decisions. auditOrder keeps its request in opRequest, and onEvent
 * attaches it to the audit reply. applyAuditResult then uses that request to update a list
 * supplied by the caller, in place.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ServiceOrderListEvent;
import com.valdeza.ehealth.event.ServiceOrderOpEvent;
import com.valdeza.ehealth.event.SpecialServiceListEvent;
import com.valdeza.ehealth.model.entity.order.ServiceOrder;
import com.valdeza.ehealth.model.param.ServiceOrderOpRequest;
import com.valdeza.ehealth.model.param.ServiceOrderRequest;
import com.valdeza.ehealth.model.param.SpecialServiceListRequest;
import com.valdeza.ehealth.util.FamilyNameUtil;

import java.util.Iterator;
import java.util.List;

import rx.Subscription;

public class ServiceOrderPresenter extends BasePresenter {

    ServiceOrderOpRequest opRequest;

    public void loadSpecialServices(long acceptId) {
        SpecialServiceListRequest request = new SpecialServiceListRequest();
        request.ishowDraft = 1;
        request.acceptId = acceptId;
        request.pageSize = Integer.MAX_VALUE;
        Subscription s = getApi().subscribeSk("servInfoList.mo", request, SpecialServiceListEvent.class, this);
        subscriptions.add(s);
    }

    public void loadPendingOrders() {
        ServiceOrderRequest request = new ServiceOrderRequest();
        // Status 6 with page size Integer.MAX_VALUE fetches every order of that status in one
        // reply, as loadSpecialServices does for services with ishowDraft fixed to 1.
        request.status = 6L;
        request.pageSize = Integer.MAX_VALUE;
        Subscription s = getApi().subscribeSk("servOrderList.mo", request, ServiceOrderListEvent.class, this);
        subscriptions.add(s);
    }

    public void auditOrder(long orderId, long status) {
        opRequest = new ServiceOrderOpRequest();
        opRequest.orderId = orderId;
        opRequest.status = status;
        Subscription s = getApi().subscribeSk("servOrderAudit.mo", opRequest, ServiceOrderOpEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Does nothing for a null list. Only the first order with the matching orderId is updated. The
     * explicit iterator lets that order be removed inside the loop without a
     * ConcurrentModificationException.
     */
    public void applyAuditResult(ServiceOrderOpRequest request,List<ServiceOrder> list){
        if(list == null){
            return;
        }

        Iterator it = list.iterator();
        while(it.hasNext()){
            ServiceOrder order = (ServiceOrder)it.next();
            if(order.orderId == request.orderId){
                FamilyNameUtil.applyOrderOp(order, request);
                // finished orders leave the pending list
                if(order.isEnd == 1 ){
                    it.remove();
                }
                break;
            }
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        // The attached request is whatever the latest auditOrder call stored.
        if(event instanceof ServiceOrderOpEvent){
            ServiceOrderOpEvent e = (ServiceOrderOpEvent)event;
            e.request = opRequest;
        }
        super.onEvent(event);
    }
}
