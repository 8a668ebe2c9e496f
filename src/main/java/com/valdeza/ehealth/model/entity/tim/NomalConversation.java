/*
 * Conversation entry that takes its type from groupType, its unread count from the EMClient chat
 * manager, and opens ChatActivity. account identifies it both in the unread lookup and in
 * navigation.
 */
package com.valdeza.ehealth.model.entity.tim;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.valdeza.ehealth.ui.activity.tim.ChatActivity;

/**
 * Conversation with a user or a group.
 */
public class NomalConversation extends Conversation {

    public String account, nick, faceUrl;
    public long relId;
    public long sysType, groupType;
    private transient TIMConversation conversation;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String getIdentify() {
        return account;
    }

    @Override
    public TIMConversationType getType() {
        // Any groupType above zero means a group; zero or a negative value gives C2C.
        return groupType > 0 ? TIMConversationType.Group : TIMConversationType.C2C;
    }

    @Override
    public long getUnreadNum() {
        EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(account);
        // If there is no local conversation for the account, the unread count is 0.
        return emConversation == null ? 0 : emConversation.getUnreadMsgCount();
    }

    @Override
    public void navToDetail(Context context) {
        // sysType is passed to ChatActivity together with the account and the computed type.
        ChatActivity.start(context, account, getType(), sysType);
    }
}
