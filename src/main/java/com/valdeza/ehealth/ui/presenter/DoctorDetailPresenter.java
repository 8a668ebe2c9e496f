/*
 * Sends the doctor-related requests: doctor details, a doctor's online services, an organization's
 * special services, a friend application, the application list, a report and the home-page notice.
 * Each method fills a request and passes the endpoint name, the request and the expected event
 * class to getApi().subscribeSk, with this presenter as callback. The returned subscription is
 * kept in the inherited subscriptions list. No state is kept between calls, so the methods can run
 * in any order.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.DoctorDetailEvent;
import com.valdeza.ehealth.event.ApplyListEvent;
import com.valdeza.ehealth.event.IMApplyAddEvent;
import com.valdeza.ehealth.event.LookInfoChangeEvent;
import com.valdeza.ehealth.event.PreRegistAddEvent;
import com.valdeza.ehealth.event.ServiceListEvent;
import com.valdeza.ehealth.event.SpecialServiceListEvent;
import com.valdeza.ehealth.model.param.ContentRequest;
import com.valdeza.ehealth.model.param.IdRequest;
import com.valdeza.ehealth.model.param.PreRegistAddRequest;
import com.valdeza.ehealth.model.param.RelationAddRequest;
import com.valdeza.ehealth.model.param.SpecialServiceListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情、好友申请、报备、首页公告
 */
public class DoctorDetailPresenter extends BasePresenter {

    public void loadDetails(long[] drIds) {
        // The whole id array goes into one IdRequest, so several doctors are fetched in one call
        // and answered by one DoctorDetailEvent.
        subscriptions.add(getApi().subscribeSk("expertList.mo", new IdRequest(drIds), DoctorDetailEvent.class, this));
    }

    //医生的在线服务
    public void loadExpertDetail(long drId) {
        subscriptions.add(getApi().subscribeSk("expertServList.mo", new IdRequest(drId), ServiceListEvent.class, this));
    }

    //机构特色服务
    public void loadOrgStatus(long orgId, long drId, long goodsType) {
        SpecialServiceListRequest request = new SpecialServiceListRequest();
        // The doctor id goes into acceptId; orgId and goodsType are passed through unchanged.
        request.acceptId = drId;
        request.orgId = orgId;
        request.goodsType = goodsType;
        subscriptions.add(getApi().subscribeSk("servInfoList.mo", request, SpecialServiceListEvent.class, this));
    }

    public void applyAdd(String drId) {
        RelationAddRequest request = new RelationAddRequest();
        // RelationAddRequest only takes a list of accounts, so the one doctor id is wrapped in a
        // one-element list.
        List<String> accounts = new ArrayList<>();
        accounts.add(drId);
        request.accounts = accounts;
        subscriptions.add(getApi().subscribeSk("imApplyAdd.mo", request, IMApplyAddEvent.class, this));
    }

    //好友申请列表
    public void loadApplyList() {
        // The list needs no parameters, so null is sent as the request.
        subscriptions.add(getApi().subscribeSk("imApplyList.mo", null, ApplyListEvent.class, this));
    }

    //报备
    public void report(long drId) {
        PreRegistAddRequest request = new PreRegistAddRequest();
        request.drId = drId;
        subscriptions.add(getApi().subscribeSk("perRegistAdd.mo", request, PreRegistAddEvent.class, this));
    }

    //首页公告
    public void saveContent(String content) {
        ContentRequest request = new ContentRequest();
        request.content = content;
        subscriptions.add(getApi().subscribeSk("expertNoticeUpdate.mo", request, LookInfoChangeEvent.class, this));
    }
}
