/*
 * Bottom dialog for writing a comment. The right button sends the text through the community
 * service's addComment call, with this dialog as the callback. The left button closes it.
 * onSuccess posts a Feedback1Event on the default EventBus, shows a toast and dismisses. onFailure
 * only shows the error, leaving the typed text in place for another try.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.event.Feedback1Event;
import com.valdeza.ehealth.event.FeedbackEvent;
import com.valdeza.ehealth.model.param.Feedback2Request;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.network.EventServiceFactory;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Writes a comment on post conId (addComment, as CommentDialog does); on success the comment
 * lists reload through a Feedback1Event and the dialog closes.
 */
public class CommentDialog2 extends Dialog implements View.OnClickListener, EventCallback {

    final long groupId, conId, userId;

    /** The comment answered; 0 for a comment on the post. */
    long parentId;

    final EditText input;

    public CommentDialog2(Context context, long groupId, long conId, long userId) {
        super(context, R.style.dialog_fullscreen);
        this.groupId = groupId;
        this.conId = conId;
        this.userId = userId;
        setContentView(R.layout.dialog_input);
        // Set after setContentView: full width, with height fitted to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        input = (EditText) findViewById(R.id.dialog_input);
        input.setHint(R.string.write_comment);
        findViewById(R.id.dialog_left).setOnClickListener(this);
        findViewById(R.id.dialog_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_left) {
            dismiss();
        } else if (!TextUtils.isEmpty(input.getText())) {
            Feedback2Request request = new Feedback2Request();
            request.conId = conId;
            request.parentId = parentId;
            request.userid = userId;
            request.descdata = input.getText().toString();
            // The reply arrives as a FeedbackEvent through onSuccess or onFailure below.
            EventServiceFactory.create().subscribeCommunityApp("addComment", request, FeedbackEvent.class, this);
        }
    }

    @Override
    public void onSuccess(BaseEvent event) {
        // Subscribers to Feedback1Event on the default bus are what reload the comment lists.
        EventBus.getDefault().post(new Feedback1Event());
        Toast.makeText(getContext(), R.string.publish_success, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    @Override
    public void onFailure(BaseEvent event) {
        // The message is built from the failed event using the application instance as the
        // context.
        Toast.makeText(getContext(), IntentHelper.getErrorMessage(ISATApplication.getInstance(), event), Toast.LENGTH_SHORT).show();
    }

    public void show(FragmentActivity activity) {
        // Gravity is set before show, so the window opens docked at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        show();
    }

    public void showDialog(FragmentActivity activity) {
        show(activity);
    }
}
