// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;

/** Makes the row of a message: the plain text row unless a subclass makes its own. */
public class EaseChatRowPresenter {
    public EaseChatRow createChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return onCreateChatRow(context, message, position, adapter);
    }

    protected EaseChatRow onCreateChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowText(context, message, position, adapter);
    }
}
