package com.valdeza.ehealth.util.chatrow;

import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * Row of a recall notice: the notice text the recall put in the message, as a text row.
 */
public class RecallChatRow extends EaseChatRowPresenter {
}
