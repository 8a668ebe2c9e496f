// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.EaseChatMessageList), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatGroupRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatGroupRow1;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

/**
 * The messages of one conversation. Each message gets the row of the custom provider when it gives
 * one, else the card row for a "cardObj" or "servInfoObj" attribute, else the plain text row.
 */
public class EaseChatMessageList extends ListView {
    public interface MessageListItemClickListener {
        /** True when the click is handled. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarLongClick(String username);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MessageAdapter adapter = new MessageAdapter();
    private EMConversation conversation;
    private EaseCustomChatRowProvider provider;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EMConversation conversation, EaseCustomChatRowProvider provider) {
        this.conversation = conversation;
        this.provider = provider;
        setAdapter(adapter);
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Re-reads the conversation on the main thread; callers may be on any thread. */
    public void refresh() {
        onMainThread(adapter::refresh);
    }

    public void refreshSelectLast() {
        onMainThread(() -> {
            adapter.refresh();
            setSelection(adapter.getCount() - 1);
        });
    }

    private void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else handler.post(runnable);
    }

    private class MessageAdapter extends BaseAdapter {
        private EMMessage[] messages = new EMMessage[0];

        void refresh() {
            messages = conversation == null ? new EMMessage[0] : conversation.getAllMessages().toArray(new EMMessage[0]);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.length;
        }

        @Override
        public EMMessage getItem(int position) {
            return messages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages[position];
            EaseChatRowPresenter presenter = provider == null ? null : provider.getCustomChatRow(message, position, this);
            // A new row is built for every call and convertView is never reused, unlike EaseUI's
            // message adapter, which recycles rows.
            EaseChatRow row;
            if (presenter != null) {
                row = presenter.createChatRow(getContext(), message, position, this);
            } else if (message.ext().containsKey("cardObj")) {
                row = new EaseChatGroupRow(getContext(), message, position, this);
            } else if (message.ext().containsKey("servInfoObj")) {
                row = new EaseChatGroupRow1(getContext(), message, position, this);
            } else {
                row = new EaseChatRowText(getContext(), message, position, this);
            }
            row.setUpView(itemClickListener);
            return row;
        }
    }
}
