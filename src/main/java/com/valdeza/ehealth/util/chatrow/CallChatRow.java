package com.valdeza.ehealth.util.chatrow;

import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Row of a voice or video call record: the message's text (the call summary) as a text row.
 */
public class CallChatRow extends EaseChatRowPresenter {
}
