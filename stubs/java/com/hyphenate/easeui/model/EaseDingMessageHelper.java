// Stand-in for the EaseUI kit (com.hyphenate.easeui.model.EaseDingMessageHelper), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

/**
 * Read receipts of "ding" group messages. They come in from the chat server; with none, nothing is
 * recorded, so there is nothing to delete.
 */
public class EaseDingMessageHelper {
    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

    public static EaseDingMessageHelper get() {
        return instance;
    }

    public void delete(EMConversation conversation) {
    }

    public void delete(EMMessage message) {
    }
}
