/*
 * Shows a call record as a plain text row whose bubble, when tapped, opens CallActivity to call
 * the other party back, as voice or video as the record was.
 */
package com.valdeza.ehealth.util.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.valdeza.ehealth.ui.activity.CallActivity;

/**
 * Row of a voice or video call record: the message's text (the call summary) as a text row.
 * 点击通话记录回拨对方，CallId为0即呼出，CallType：1语音、2视频。
 */
public class CallChatRow extends EaseChatRowPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(final Context context, final EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowText(context, message, position, adapter) {
            @Override
            protected void onBubbleClick() {
                Intent intent = new Intent(context, CallActivity.class);
                // The peer is the sender of a received record and the recipient of a sent one.
                intent.putExtra("identify", message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo());
                // A record without the is_video_call attribute counts as voice.
                intent.putExtra("CallType", message.getBooleanAttribute("is_video_call", false) ? 2 : 1);
                context.startActivity(intent);
            }
        };
    }
}
