// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMConversation): in-memory, no chat server.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** One conversation: its messages in time order and their unread state. */
public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /**
     * Returns a copy of every message in the list; the SDK returns only the messages loaded into
     * memory and pages older ones in with loadMoreMsgFromDB.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(messageId)) {
                if (markAsRead) m.setUnread(false);
                return m;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage m : messages) if (m.isUnread()) count++;
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) m.setUnread(false);
    }

    /** Inserts after every message that is not newer, so the list stays in time order. */
    public synchronized void insertMessage(EMMessage message) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) i--;
        messages.add(i, message);
    }

    public synchronized void removeMessage(String messageId) {
        messages.remove(getMessage(messageId, false));
    }

    public synchronized void clearAllMessages() {
        messages.clear();
    }
}
