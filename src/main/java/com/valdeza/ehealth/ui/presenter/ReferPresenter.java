/*
 * Issues the referral requests of one screen: lookups of organisations, departments and doctors,
 * submission, image upload, record, detail and flow queries, and the refuse and agree actions.
 * Each method builds a request object and subscribes through getApi() with an action name and the
 * event class the reply arrives as. It then adds the subscription to the inherited subscriptions
 * collection. The presenter holds no state of its own, so calls are independent of one another,
 * though loadDepts needs an organisation id and loadDoctors needs both an organisation and a
 * department id.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.DoctorEvent;
import com.valdeza.ehealth.event.HispotalEvent;
import com.valdeza.ehealth.event.OrgDepartList1Event;
import com.valdeza.ehealth.event.ReferDetailEvent;
import com.valdeza.ehealth.event.ReferFlowsEvent;
import com.valdeza.ehealth.event.ReferPassEvent;
import com.valdeza.ehealth.event.ReferRecordEvent;
import com.valdeza.ehealth.event.ReferRefuseEvent;
import com.valdeza.ehealth.event.UpdateFileEvent;
import com.valdeza.ehealth.event.UpdateReferEvent;
import com.valdeza.ehealth.model.param.DoctorRequest;
import com.valdeza.ehealth.model.param.OrgRequest;
import com.valdeza.ehealth.model.param.ReferDetailRequest;
import com.valdeza.ehealth.model.param.ReferPassRequest;
import com.valdeza.ehealth.model.param.ReferRefuseRequest;
import com.valdeza.ehealth.model.param.UpdateFileRequest;
import com.valdeza.ehealth.model.param.UpdateRecordRequest;
import com.valdeza.ehealth.model.param.UpdateReferRquest;

import java.util.List;

import rx.Subscription;

public class ReferPresenter extends BasePresenter {

    /**
     * The organisation lookup reuses UpdateRecordRequest and fills only refType. It goes through
     * subscribeReferralIn like the department and doctor lookups, while the other actions use
     * subscribeReferral.
     */
    public void loadOrgs(long refType) {
        UpdateRecordRequest request = new UpdateRecordRequest();
        request.refType = refType;
        Subscription subscription = getApi().subscribeReferralIn("orgs", request, HispotalEvent.class, this);
        subscriptions.add(subscription);
    }

    public void loadDepts(long orgId) {
        Subscription subscription = getApi().subscribeReferralIn("depts", new OrgRequest(orgId), OrgDepartList1Event.class, this);
        subscriptions.add(subscription);
    }

    public void loadDoctors(long orgId, long deptId) {
        Subscription subscription = getApi().subscribeReferralIn("doctors", new DoctorRequest(orgId, deptId), DoctorEvent.class, this);
        subscriptions.add(subscription);
    }

    public void submitRefer(UpdateReferRquest request) {
        Subscription subscription = getApi().subscribeReferral("submit", request, UpdateReferEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * Sends all images in one request to the multi-upload path through subscribeUpload rather than
     * the referral calls; the list is put into the request as given.
     */
    public void uploadImages(List<String> imgBaseCodes) {
        UpdateFileRequest request = new UpdateFileRequest();
        request.imgBaseCodes = imgBaseCodes;
        Subscription s = getApi().subscribeUpload("/upload/res/multi", request, UpdateFileEvent.class, this);
        subscriptions.add(s);
    }

    public void loadReferRecords(long refType, long viewScope) {
        UpdateRecordRequest request = new UpdateRecordRequest();
        request.refType = refType;
        request.viewScope = viewScope;

        Subscription subscription = getApi().subscribeReferral("records", request, ReferRecordEvent.class, this);
        subscriptions.add(subscription);
    }


    public void loadReferDetail(long refId) {
        ReferDetailRequest request = new ReferDetailRequest();
        request.refId = refId;
        Subscription s = getApi().subscribeReferral("details", request, ReferDetailEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Builds the same ReferDetailRequest as loadReferDetail and differs only in the action name,
     * so one refId fetches both the detail and its flow steps.
     */
    public void loadReferFlows(long refId) {
        ReferDetailRequest request = new ReferDetailRequest();
        request.refId = refId;
        Subscription s = getApi().subscribeReferral("flows", request, ReferFlowsEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * photoIds and remark are handed to the request setters as given, with no null checks here.
     */
    public void refuseRefer(long refId, long operationUserType, String remark, List<String> photoIds) {
        ReferRefuseRequest request = new ReferRefuseRequest();
        request.refId = refId;
        request.operationUserType = operationUserType;
        request.setPhotoIds(photoIds);
        request.setOperationRemark(remark);
        Subscription s = getApi().subscribeReferral("refuse", request, ReferRefuseEvent.class, this);
        subscriptions.add(s);
    }

    /**
     * Each optional target is set only when it is non-null, so omitted values keep the request's
     * defaults. The organisation and department ids arrive as strings and are parsed with
     * Long.valueOf, which throws NumberFormatException on non-numeric text before any request is
     * sent. The doctor id stays a string.
     */
    public void passRefer(long refId, long operationUserType, String inOrgId, String inDeptId, String receiveDoctorId) {
        ReferPassRequest request = new ReferPassRequest();
        request.refId = refId;
        request.operationUserType = operationUserType;
        if(inOrgId != null){
            request.setInOrgId(Long.valueOf(inOrgId));
        }
        if(inDeptId != null){
            request.setInDeptId(Long.valueOf(inDeptId));
        }
        if(receiveDoctorId != null){
            request.setReceiveDoctorId(receiveDoctorId);
        }
        Subscription s = getApi().subscribeReferral("agree", request, ReferPassEvent.class, this);
        subscriptions.add(s);
    }
}
