// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.chatrow.EaseChatRow), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseChatMessageList;

/**
 * One message in the chat list. The subclass inflates its layout into the row; the row takes the
 * ids bubble, progress_bar and msg_status from it where present. Sent messages sit at the end
 * side; a received one shows the sender's avatar above it, whose long press goes to the list's
 * listener. A click on the bubble goes to the list's listener first, then to onBubbleClick().
 */
public abstract class EaseChatRow extends LinearLayout {
    protected Context context;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected ImageView userAvatarView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        onInflateView();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            userAvatarView = new ImageView(context);
            userAvatarView.setImageResource(R.drawable.ic_im_default_user);
            addView(userAvatarView, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        onFindViewById();
    }

    public void setUpView(final EaseChatMessageList.MessageListItemClickListener listener) {
        onSetUpView();
        View bubble = bubbleLayout != null ? bubbleLayout : this;
        bubble.setOnClickListener(v -> {
            if (listener == null || !listener.onBubbleClick(message)) onBubbleClick();
        });
        bubble.setOnLongClickListener(v -> {
            if (listener != null) listener.onBubbleLongClick(message);
            return true;
        });
        if (userAvatarView != null) userAvatarView.setOnLongClickListener(v -> {
            if (listener != null) listener.onUserAvatarLongClick(message.getFrom());
            return true;
        });
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    /** Called when the message changes state. */
    protected abstract void onViewUpdate(EMMessage msg);

    protected abstract void onSetUpView();

    /** A bubble click that the list's listener left unhandled. */
    protected void onBubbleClick() {
    }
}
