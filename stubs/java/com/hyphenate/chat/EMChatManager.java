// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMChatManager): in-memory, no chat server.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the conversations of this process. Nothing leaves it: a sent message is stored in its
 * conversation as delivered (SUCCESS) and the message listeners are told of the change.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        saveMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        for (EMMessageListener l : listeners) l.onMessageChanged(message, null);
    }

    /** What the chat server does when a message arrives for this user: stored, and the listeners told. */
    public void receiveMessage(EMMessage message) {
        saveMessage(message);
        for (EMMessageListener l : listeners) l.onMessageReceived(Collections.singletonList(message));
    }

    /** Stores the message in its conversation (created when missing) without sending it. */
    public void saveMessage(EMMessage message) {
        String id = message.direct() == EMMessage.Direct.RECEIVE && message.getChatType() == EMMessage.ChatType.Chat
                ? message.getFrom() : message.getTo();
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : message.getChatType() == EMMessage.ChatType.ChatRoom
                ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        getConversation(id, type, true).insertMessage(message);
    }

    /** Takes the message out of its conversation and tells the listeners. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        EMConversation conversation = message == null ? null : findConversation(message.getMsgId());
        if (conversation == null) throw new HyphenateException(500, "message not found");
        conversation.removeMessage(message.getMsgId());
        for (EMMessageListener l : listeners) l.onMessageRecalled(Collections.singletonList(message));
    }

    /** Marks the received message as read and acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        EMConversation conversation = findConversation(messageId);
        if (conversation == null) throw new HyphenateException(500, "message not found");
        conversation.getMessage(messageId, true).setAcked(true);
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** Nothing to load: the conversations live in this process. */
    public void loadAllConversations() {
    }

    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(id);
        if (conversation != null && deleteMessages) conversation.clearAllMessages();
        return conversation != null;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : conversations.values()) count += c.getUnreadMsgCount();
        return count;
    }

    private synchronized EMConversation findConversation(String messageId) {
        for (EMConversation c : conversations.values()) {
            if (c.getMessage(messageId, false) != null) return c;
        }
        return null;
    }
}
