/*
 * Builds request objects for the health-house warning screens and sends each one through the
 * shared API helper, with this presenter as the callback. Each resulting subscription is added to
 * subscriptions. Each method maps to one endpoint and one event class, so the reply arrives as
 * that event: list, detail, handling, image upload, and the query and save of characteristic
 * ranges. Apart from adding to subscriptions, the methods keep no state between calls.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.event.UpdateFileEvent;
import com.valdeza.ehealth.event.WaringDetailEvent;
import com.valdeza.ehealth.event.WaringListEvent;
import com.valdeza.ehealth.event.WarningHandleEvent;
import com.valdeza.ehealth.event.WarningQueryEvent;
import com.valdeza.ehealth.event.WarningSubmitEvent;
import com.valdeza.ehealth.model.entity.healthhouse.WariningDetailItem;
import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryItem;
import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryListItem;
import com.valdeza.ehealth.model.param.UpdateFileRequest;
import com.valdeza.ehealth.model.param.WaringDetails1Request;
import com.valdeza.ehealth.model.param.WarningDetailsRequest;
import com.valdeza.ehealth.model.param.WarningHandleRequest;
import com.valdeza.ehealth.model.param.WarningQueryRequest;
import com.valdeza.ehealth.model.param.WarningSubmitRequest;

import java.util.List;

import rx.Subscription;

/**
 * 健康小屋预警管理
 */
public class WarningPresenter extends BasePresenter {
    /**
     * 查询预警列表
     *
     * @param isFirst    是否列表刷新
     * @param type       预警状态
     * @param userId     处理人id
     * @param pageNum    页码
     */
    public void queryWarningList(boolean isFirst, long type,String userId,int pageNum) {
        // A refresh (isFirst) always asks for page 1 and ignores pageNum; each page holds up to
        // 100 entries.
        WarningDetailsRequest requestParams = new WarningDetailsRequest();
        WarningDetailsRequest.PageParamBean pageParamBean = new WarningDetailsRequest.PageParamBean();
        int pageSize = 100;
        pageParamBean.setPageNum(isFirst ? 1 : pageNum);
        pageParamBean.setPageSize(pageSize);

        WarningDetailsRequest.WarningDetailsBean warningDetailsBean = new WarningDetailsRequest.WarningDetailsBean();
        // The numeric status is sent as its decimal string, so type 2 becomes "2".
        warningDetailsBean.setStatus(String.valueOf(type));
        // userId must be a numeric string: Long.valueOf throws NumberFormatException on anything
        // else, before any request is made.
        warningDetailsBean.setProcessingUserId(Long.valueOf(userId));
        requestParams.setWarningDetails(warningDetailsBean);
        requestParams.setPageParam(pageParamBean);

        Subscription subscription = getApi().subscribeRaw("/healthHouse/warningDetails/api/handleList", requestParams, WaringListEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 查询预警详情
     *
     * @param warningDetailsId 预警详情id
     */
    public void queryWarningDetail(long warningDetailsId) {
        WaringDetails1Request requestParams = new WaringDetails1Request();
        WaringDetails1Request.WarningDetailsBean warningDetailsBean = new WaringDetails1Request.WarningDetailsBean();
        warningDetailsBean.setWarningDetailsId(warningDetailsId);
        requestParams.setWarningDetails(warningDetailsBean);
        Subscription subscription = getApi().subscribeRaw("/healthHouse/warningDetails/api/info", requestParams, WaringDetailEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 预警处理提交
     */
    public void submitHandle(WarningHandleRequest requestParams) {
        Subscription subscription = getApi().subscribeRaw("/healthHouse/warningDetails/api/handle", requestParams, WarningHandleEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 上传图片
     */
    public void uploadImages(List<String> imgBaseCodes) {
        UpdateFileRequest request = new UpdateFileRequest();
        request.imgBaseCodes = imgBaseCodes;
        // Images go through subscribeUpload rather than subscribeRaw; each list entry is one image
        // file, sent as one "file" part.
        Subscription subscription = getApi().subscribeUpload("/upload/res/multi", request, UpdateFileEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 特征范围查询
     */
    public void queryCharacterRange(WariningDetailItem wariningDetailItem) {
        WarningQueryRequest request = new WarningQueryRequest();
        request.setAge(wariningDetailItem.getWarningDetails().getAge());
        // The detail's gender string is parsed to an Integer, so a non-numeric value throws before
        // sending.
        request.setGender(Integer.valueOf(wariningDetailItem.getWarningDetails().getGender()));
        request.setIdCard(wariningDetailItem.getWarningDetails().getIdCard());
        request.setWarningDetailsId(wariningDetailItem.getWarningDetails().getWarningDetailsId());
        // The doctor id is the user id held in SettingsStore, parsed as a long.
        request.setDrId(Long.valueOf(SettingsStore.getInstance().getUserId()));
        Subscription subscription = getApi().subscribeRaw("/healthHouse/characterRange/query", request, WarningQueryEvent.class, this);
        subscriptions.add(subscription);
    }

    /**
     * 特征范围提交
     */
    public void saveCharacterRange(WarningQueryListItem itemLists, List<WarningQueryItem> items) {
        // Unlike the query, the save sends govId and the edited item list but no warningDetailsId.
        WarningSubmitRequest request = new WarningSubmitRequest();
        request.setAge(itemLists.getAge());
        request.setGender(Integer.valueOf(itemLists.getGender()));
        request.setIdCard(itemLists.getIdCard());
        request.setGovId(itemLists.getGovId());
        request.setDrId(Long.valueOf(SettingsStore.getInstance().getUserId()));
        request.setCharaProjectList(items);
        Subscription subscription = getApi().subscribeRaw("/healthHouse/characterRange/save", request, WarningSubmitEvent.class, this);
        subscriptions.add(subscription);
    }
}
