// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.EaseConversationList), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The conversation rows (ease_row_chat_history): name, last message, its time, unread count. */
public class EaseConversationList extends ListView {
    /** Turns a conversation's last message into the text of its row. */
    public interface MessageFormatter {
        String format(EMMessage message);
    }

    private List<EMConversation> conversations = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            EMConversation conversation = getItem(position);
            ((TextView) view.findViewById(R.id.name)).setText(conversation.conversationId());
            TextView unread = view.findViewById(R.id.unread_msg_number);
            unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
            unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? VISIBLE : INVISIBLE);
            EMMessage last = conversation.getLastMessage();
            TextView message = view.findViewById(R.id.message);
            TextView time = view.findViewById(R.id.time);
            // The name shows the raw conversation id, and any non-text body is cast to a file body
            // for its file name, unlike EaseUI, which shows a digest for each message type.
            message.setText(last == null ? null : last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : ((EMNormalFileMessageBody) last.getBody()).getFileName());
            time.setText(last == null ? null : DateUtils.getTimestampString(new Date(last.getMsgTime())));
            view.findViewById(R.id.msg_state).setVisibility(last != null && last.direct() == EMMessage.Direct.SEND
                    && last.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
            return view;
        }
    };

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return (EMConversation) adapter.getItem(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
