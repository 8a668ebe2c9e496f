/*
 * Sends follow status changes and scanned organization codes. Unlike the other presenters here, it
 * passes the page's EventCallback, given at construction, to subscribeSk, so results go straight
 * to that callback rather than to this presenter.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.AuthorOrgEvent;
import com.valdeza.ehealth.event.BusiEvent;
import com.valdeza.ehealth.model.param.BusiStatusRequest;
import com.valdeza.ehealth.model.param.CodeCheckRequest;
import com.valdeza.ehealth.network.EventCallback;

/**
 * 关注、扫码进入机构；结果直接回调给页面
 */
public class FollowPresenter extends BasePresenter {

    private EventCallback callback;

    public FollowPresenter(EventCallback callback) {
        this.callback = callback;
    }

    public void follow(long opType, long busiType, long busiId, long status) {
        // All four values are copied into BusiStatusRequest unchanged; their meaning is set by the
        // caller.
        BusiStatusRequest request = new BusiStatusRequest();
        request.opType = opType;
        request.busiType = busiType;
        request.busiId = busiId;
        request.status = status;
        subscriptions.add(getApi().subscribeSk("busiStatusOp.mo", request, BusiEvent.class, callback));
    }

    //扫码所得的机构码
    public void authorOrg(String code) {
        CodeCheckRequest request = new CodeCheckRequest();
        request.code = code;
        subscriptions.add(getApi().subscribeSk("authorOrg.mo", request, AuthorOrgEvent.class, callback));
    }
}
