/*
 * Reads, deletes and re-labels the user's contact relations through subscribeSk, returning results
 * to this presenter as ImRelationEvent, RelationDelEvent or RelationUpdateEvent.
 */
package com.valdeza.ehealth.ui.presenter;

import com.valdeza.ehealth.event.ImRelationEvent;
import com.valdeza.ehealth.event.RelationDelEvent;
import com.valdeza.ehealth.event.RelationUpdateEvent;
import com.valdeza.ehealth.model.param.RelationAddRequest;
import com.valdeza.ehealth.model.param.RemarkUpdateRequest;
import com.valdeza.ehealth.model.param.UserInfoRequest;

import java.util.List;

/**
 * 与患者的通讯录关系
 */
public class ImRelationPresenter extends BasePresenter {

    public void loadRelation(long userId) {
        UserInfoRequest request = new UserInfoRequest();
        request.userId = userId;
        subscriptions.add(getApi().subscribeSk("imRelationGet.mo", request, ImRelationEvent.class, this));
    }

    //从通讯录删除
    public void deleteRelations(List<String> accounts) {
        RelationAddRequest request = new RelationAddRequest();
        // The accounts list is sent without a groupId, unlike a group exit, which uses the same
        // endpoint and request type with one.
        request.accounts = accounts;
        subscriptions.add(getApi().subscribeSk("imRelationDel.mo", request, RelationDelEvent.class, this));
    }

    //修改备注
    public void updateRemark(long userId, String remarks, String describe) {
        RemarkUpdateRequest request = new RemarkUpdateRequest();
        request.userid = userId;
        request.remarks = remarks;
        request.describe = describe;
        // A remark change answers with RelationUpdateEvent, the same event class GroupPresenter
        // uses for imRelationUpdate.mo.
        subscriptions.add(getApi().subscribeSk("imRemarkUpdate.mo", request, RelationUpdateEvent.class, this));
    }
}
