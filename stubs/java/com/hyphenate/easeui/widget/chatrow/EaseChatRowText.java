// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.chatrow.EaseChatRowText), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseSmileUtils;

/** The plain row: the text of the message (a file message shows its file name). */
public class EaseChatRowText extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_text, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Any state change redraws the whole list here, unlike EaseUI's text row, which updates
        // its own progress and status views.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(EaseSmileUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()));
        } else if (message.getBody() instanceof EMNormalFileMessageBody) {
            contentView.setText(((EMNormalFileMessageBody) message.getBody()).getFileName());
        }
        progressBar.setVisibility(message.status() == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
        statusView.setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
    }
}
