/*
 * Sends group chat requests (list, create, update, share, detail, dissolve, leave, relation
 * update) to subscribeSk with this presenter as callback, and offers two helpers that filter
 * relation lists. deleteGroup and exitGroup record the group id before sending. onEvent then
 * copies that id into a GroupDeleteEvent or RelationDelEvent that came back without one, and
 * passes every event on to the base class. Only the latest id is kept, so an event missing its id
 * is tagged with the group of the most recent dissolve or leave call.
 */
package com.valdeza.ehealth.ui.presenter;

import android.text.TextUtils;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.GroupAddEvent;
import com.valdeza.ehealth.event.GroupDeleteEvent;
import com.valdeza.ehealth.event.GroupDetailEvent;
import com.valdeza.ehealth.event.GroupListEvent;
import com.valdeza.ehealth.event.GroupUpdateEvent;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.RelationDelEvent;
import com.valdeza.ehealth.event.RelationUpdateEvent;
import com.valdeza.ehealth.model.entity.im.Relation;
import com.valdeza.ehealth.model.param.ImGroupRequest;
import com.valdeza.ehealth.model.param.ImShareRequest;
import com.valdeza.ehealth.model.param.RelationAddRequest;
import com.valdeza.ehealth.model.param.RelationUpdateRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * IM群聊：列表、新建、修改、详情、解散、退出、置顶
 */
public class GroupPresenter extends BasePresenter {

    /**
     * Last group id passed to deleteGroup or exitGroup; null until one of them runs.
     */
    private String groupId;

    public void queryGroups(long groupType) {
        ImGroupRequest request = new ImGroupRequest();
        request.groupType = groupType;
        subscriptions.add(getApi().subscribeSk("imGroupList.mo", request, GroupListEvent.class, this));
    }

    public void addGroup(String groupName, String img, long groupType) {
        ImGroupRequest request = new ImGroupRequest();
        request.groupName = groupName;
        request.img = img;
        request.groupType = groupType;
        subscriptions.add(getApi().subscribeSk("imGroupAdd.mo", request, GroupAddEvent.class, this));
    }

    public void updateGroup(String groupName, String img, String groupId, String notice) {
        ImGroupRequest request = new ImGroupRequest();
        request.groupName = groupName;
        request.img = img;
        request.groupId = groupId;
        request.notice = notice;
        subscriptions.add(getApi().subscribeSk("imGroupUpdate.mo", request, GroupUpdateEvent.class, this));
    }

    //站内分享到群
    public void shareToIm(long id, long shareType, String accountTo) {
        ImShareRequest request = new ImShareRequest();
        request.id = id;
        request.shareType = shareType;
        request.accountTo = accountTo;
        subscriptions.add(getApi().subscribeSk("imShare.mo", request, ImShareEvent.class, this));
    }

    public void loadGroupDetail(String groupId) {
        ImGroupRequest request = new ImGroupRequest();
        request.groupId = groupId;
        subscriptions.add(getApi().subscribeSk("imGroupGet.mo", request, GroupDetailEvent.class, this));
    }

    //解散
    public void deleteGroup(String groupId) {
        // Recorded before sending, so onEvent can fill in the id if the GroupDeleteEvent comes
        // back without one.
        this.groupId = groupId;
        ImGroupRequest request = new ImGroupRequest();
        request.groupId = groupId;
        subscriptions.add(getApi().subscribeSk("imGroupDel.mo", request, GroupDeleteEvent.class, this));
    }

    //退出：从群关系中删除自己
    public void exitGroup(String groupId, String account) {
        this.groupId = groupId;
        // Leaving reuses the relation-delete endpoint with the group id and a one-element list
        // holding the given account.
        RelationAddRequest request = new RelationAddRequest();
        request.groupId = groupId;
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        request.accounts = accounts;
        subscriptions.add(getApi().subscribeSk("imRelationDel.mo", request, RelationDelEvent.class, this));
    }

    public void updateRelation(long sortTop, long relId, long type, String remark, String nick, String mobile, String mobileUrgent) {
        // All seven arguments are copied into one request unchanged, including any null strings.
        RelationUpdateRequest request = new RelationUpdateRequest();
        request.sortTop = sortTop;
        request.relId = relId;
        request.type = type;
        request.remark = remark;
        request.nick = nick;
        request.mobile = mobile;
        request.mobileUrgent = mobileUrgent;
        subscriptions.add(getApi().subscribeSk("imRelationUpdate.mo", request, RelationUpdateEvent.class, this));
    }

    /** 群成员（去掉加、减按钮项） */
    public ArrayList<Relation> buildMemberList(ArrayList<Relation> relations) {
        // Builds a new list in the same order and keeps only entries whose account is neither null
        // nor empty; the input list is not changed. Example: accounts "12", "" and null give a
        // list holding only "12".
        ArrayList<Relation> list = new ArrayList<>();
        for (Relation relation : relations) {
            if (!TextUtils.isEmpty(relation.account)) {
                list.add(relation);
            }
        }
        return list;
    }

    /** 当前用户在群中的关系 */
    public Relation findSelfRelation(List<Relation> relations) {
        if (relations != null) {
            // The logged-in user id is turned into a string to compare with each account. The
            // first match is returned, and null is returned for a null list or when nothing
            // matches.
            String me = String.valueOf(ISATApplication.getLoginUserId());
            for (Relation relation : relations) {
                if (me.equals(relation.account)) {
                    return relation;
                }
            }
        }
        return null;
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Only events missing a groupId are filled, so an id sent back by the server is kept.
        if (event instanceof GroupDeleteEvent && ((GroupDeleteEvent) event).groupId == null) {
            ((GroupDeleteEvent) event).groupId = groupId;
        } else if (event instanceof RelationDelEvent && ((RelationDelEvent) event).groupId == null) {
            ((RelationDelEvent) event).groupId = groupId;
        }
        // Runs after the fill-in, so listeners see the completed id.
        super.onEvent(event);
    }
}
