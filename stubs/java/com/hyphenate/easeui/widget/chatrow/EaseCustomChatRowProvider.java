// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/** Lets the chat page give its own rows: a null presenter leaves the message to the kit's rows. */
public interface EaseCustomChatRowProvider {
    int getCustomChatRowTypeCount();

    int getCustomChatRowType(EMMessage message);

    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
