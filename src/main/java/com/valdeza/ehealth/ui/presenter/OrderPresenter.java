package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.ImStatus1Event;
import com.valdeza.ehealth.event.NewsInfoEvent;
import com.valdeza.ehealth.event.OrderStepOpEvent;
import com.valdeza.ehealth.event.SendWxEvent;
import com.valdeza.ehealth.model.param.IdRequest;
import com.valdeza.ehealth.model.param.ImStatusRequest;
import com.valdeza.ehealth.model.param.OrderImOpenRequest;
import com.valdeza.ehealth.model.param.OrderStepOpRequest;
import com.valdeza.ehealth.model.param.WeiXinRequest;

/**
 * 聊天中的问诊：状态、开始/结束、群聊、文章卡片、聊天记录
 */
public class OrderPresenter extends BasePresenter {

    public void getImStatus(long docId, long userId, String detailsId) {
        ImStatusRequest request = new ImStatusRequest();
        request.docId = docId;
        request.userId = userId;
        request.detailsId = detailsId;
        subscriptions.add(getApi().subscribeSk("imStatus.mo", request, ImStatus1Event.class, this));
    }

    /** opType 4开始问诊，5结束问诊 */
    public void opOrderStep(long servId, long opType, int status, String detailsId) {
        OrderStepOpRequest request = new OrderStepOpRequest();
        request.servId = servId;
        request.opType = opType;
        request.status = status;
        request.detailsId = detailsId;
        subscriptions.add(getApi().subscribeSk("jvAdpOrderStepOp.mo", request, OrderStepOpEvent.class, this));
    }

    public void createConsultGroup(long userId, long docId) {
        OrderImOpenRequest request = new OrderImOpenRequest();
        request.userId = userId;
        request.docId = docId;
        subscriptions.add(getApi().subscribeSk("imOpen.mo", request, Group1Event.class, this));
    }

    public void getNewsInfo(long newsId) {
        subscriptions.add(getApi().subscribeSk("newsInfoGet.mo", new IdRequest(newsId), NewsInfoEvent.class, this));
    }

    /** 问诊中的文字同步给患者（微信） */
    public void saveChatRecord(long userId, long docId, String content) {
        WeiXinRequest request = new WeiXinRequest();
        request.toId = userId;
        request.contend = content;
        subscriptions.add(getApi().subscribeSk("sendWx.mo", request, SendWxEvent.class, this));
    }
}
