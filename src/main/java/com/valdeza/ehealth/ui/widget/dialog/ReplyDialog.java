package com.valdeza.ehealth.ui.widget.dialog;

import android.content.Context;

/**
 * Replies to comment cmmentId of post conId; the comment's text is the hint.
 */
public class ReplyDialog extends CommentDialog2 {

    public ReplyDialog(Context context, Long userId, long conId, long cmmentId, String comment) {
        super(context, 0, conId, userId);
        parentId = cmmentId;
        input.setHint(comment);
    }
}
