package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.SignListEvent;
import com.valdeza.ehealth.event.SignOpEvent;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.model.param.SignListRequest;
import com.valdeza.ehealth.model.param.SignOpRequest;
import com.valdeza.ehealth.util.HomeServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生签约列表与签约操作
 */
public class SignPresenter extends BasePresenter {

    boolean refreshing;
    private int pageNum = 1;
    private List<SignInfo> signInfos = new ArrayList<>();
    SignOpRequest opRequest;

    public void loadSignList(boolean refresh, int type, String key, long userId, int status) {
        refreshing = refresh;
        SignListRequest request = new SignListRequest(userId);
        request.type = type;
        request.key = key;
        request.status = status;
        request.pageNum = refresh ? 1 : pageNum;
        request.pageSize = 10;
        subscriptions.add(getApi().subscribeSk("signList.mo", request, SignListEvent.class, this));
    }

    /** opType 1: 确认(status 1) / 取消(status -1) */
    public void operateSign(long signId, long opType, long status, String desp) {
        opRequest = new SignOpRequest();
        opRequest.signId = signId;
        opRequest.opType = opType;
        opRequest.status = status;
        opRequest.desp = desp;
        subscriptions.add(getApi().subscribeSk("signOp.mo", opRequest, SignOpEvent.class, this));
    }

    /** 把操作结果应用到列表中的签约 */
    public void applySignOp(SignOpRequest request) {
        for (SignInfo info : signInfos) {
            if (info.signId == request.signId) {
                HomeServiceUtil.applyOperation(info, request);
                break;
            }
        }
    }

    /**
     * 列表分页累加（满10条可能还有下一页）；操作结果带上所发的请求
     */
    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof SignListEvent) {
            SignListEvent e = (SignListEvent) event;
            if (refreshing) {
                signInfos.clear();
                pageNum = 1;
            }
            pageNum++;
            if (e.dataList != null && e.dataList.size() > 0) {
                signInfos.addAll(e.dataList);
                e.end = e.dataList.size() != 10;
            } else {
                e.end = true;
            }
            e.dataList = signInfos;
        } else if (event instanceof SignOpEvent) {
            ((SignOpEvent) event).request = opRequest;
        }
        super.onEvent(event);
    }
}
