/*
 * Loads the conversation list from the server and keeps a copy for the list screen. Both
 * loadConversations and updateRelation report back through this presenter. onEvent refills
 * conversationList from each ConversationListEvent and tells the owning fragment to update its
 * tabs. It then posts the event like any other. Deleting a conversation goes to the local IM SDK,
 * not to the server.
 */
package com.valdeza.ehealth.ui.presenter;

import com.hyphenate.chat.EMClient;
import com.tencent.TIMConversationType;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.ConversationListEvent;
import com.valdeza.ehealth.event.RelationUpdateEvent;
import com.valdeza.ehealth.model.entity.tim.NomalConversation;
import com.valdeza.ehealth.model.param.ImGroupRequest;
import com.valdeza.ehealth.model.param.RelationUpdateRequest;
import com.valdeza.ehealth.ui.fragment.patient.ConversationListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：服务端的会话关系，删除时删本地聊天SDK的会话
 */
public class ConversationPresenter extends BasePresenter {

    /**
     * Public and read by the fragment. It is replaced in full on each list result and is left
     * empty when the server sends no list.
     */
    public List<NomalConversation> conversationList = new ArrayList<>();
    private ConversationListFragment fragment;
    /**
     * Sent with every list request; it is 0 when the no-argument constructor is used.
     */
    private long groupType;

    public ConversationPresenter() {
    }

    public ConversationPresenter(ConversationListFragment fragment, long groupType) {
        this.fragment = fragment;
        this.groupType = groupType;
    }

    public void loadConversations() {
        ImGroupRequest request = new ImGroupRequest();
        request.groupType = groupType;
        subscriptions.add(getApi().subscribeSk("imConversationList.mo", request, ConversationListEvent.class, this));
    }

    public boolean deleteConversation(TIMConversationType type, String identify) {
        return EMClient.getInstance().chatManager().deleteConversation(identify, true);
    }

    //置顶
    public void updateRelation(long sortTop, long relId, long type, String remark, String nick, String mobile, String mobileUrgent) {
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

    @Override
    public void onEvent(BaseEvent event) {
        if (event instanceof ConversationListEvent) {
            // The list is cleared before adding, so results never pile up across reloads.
            conversationList.clear();
            if (((ConversationListEvent) event).dataList != null) {
                conversationList.addAll(((ConversationListEvent) event).dataList);
            }
            // fragment is null after the no-argument constructor; in that case the event is only
            // posted.
            if (fragment != null) {
                fragment.postTabChange();
            }
        }
        // super runs last, so conversationList is already updated when subscribers receive the
        // event.
        super.onEvent(event);
    }
}
