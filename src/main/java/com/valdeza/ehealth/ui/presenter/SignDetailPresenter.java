package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.event.SignDetailEvent;
import com.valdeza.ehealth.event.SignOpEvent;
import com.valdeza.ehealth.model.param.IdRequest;
import com.valdeza.ehealth.model.param.SignOpRequest;
import com.valdeza.ehealth.model.param.UserInfoRequest;

/**
 * 签约详情
 */
public class SignDetailPresenter extends BasePresenter {

    SignOpRequest opRequest;

    public void getSignDetail(long signId) {
        subscriptions.add(getApi().subscribeSk("signInfoGet.mo", new IdRequest(signId), SignDetailEvent.class, this));
    }

    public void getUserInfo(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        subscriptions.add(getApi().subscribeSk("simpleuserinfoget.mo", request, MyInfoEvent.class, this));
    }

    public void operateSign(long signId, long opType, long status, String desp) {
        opRequest = new SignOpRequest();
        opRequest.signId = signId;
        opRequest.opType = opType;
        opRequest.status = status;
        opRequest.desp = desp;
        subscriptions.add(getApi().subscribeSk("signOp.mo", opRequest, SignOpEvent.class, this));
    }

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof SignOpEvent) {
            ((SignOpEvent) event).request = opRequest;
        }
        super.onEvent(event);
    }
}
