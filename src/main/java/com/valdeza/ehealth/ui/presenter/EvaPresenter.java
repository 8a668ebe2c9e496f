/*
 * Loads a service's info and submits an order evaluation through getApi().subscribeSk, with
 * results delivered to this presenter as ServInfoEvent or EvaEvent.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.EvaEvent;
import com.valdeza.ehealth.event.ServInfoEvent;
import com.valdeza.ehealth.model.entity.order.Eva;
import com.valdeza.ehealth.model.param.EvaRequest;
import com.valdeza.ehealth.model.param.IdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务评价
 */
public class EvaPresenter extends BasePresenter {

    public void loadService(long servId) {
        subscriptions.add(getApi().subscribeSk("servInfoGet.mo", new IdRequest(servId), ServInfoEvent.class, this));
    }

    public void submitEva(long orderId, long servId, String comment, int score) {
        EvaRequest request = new EvaRequest(1000112L);
        request.busiId = orderId;
        request.servId = servId;
        request.comment = comment;
        List<Eva> evaList = new ArrayList<>();
        // Only one rating item is sent: the whole score goes into a single Eva built with 0L as
        // its first argument, so the evaluation list always has exactly one element.
        evaList.add(new Eva(0L, score));
        request.evaDetList = evaList;
        subscriptions.add(getApi().subscribeSk("busiEva.mo", request, EvaEvent.class, this));
    }
}
