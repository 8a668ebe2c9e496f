// Stand-in for the EaseUI kit (com.hyphenate.easeui.widget.EaseChatPrimaryMenu), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;

/** The input line: text field, the "more" button that opens the extend menu, the send button. */
public class EaseChatPrimaryMenu extends LinearLayout {
    final EditText editText;
    final ImageView moreButton;
    final Button sendButton;

    public EaseChatPrimaryMenu(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setId(R.id.et_sendmessage);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = new ImageView(context);
        moreButton.setImageResource(android.R.drawable.ic_input_add);
        addView(moreButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton = new Button(context);
        sendButton.setId(R.id.btn_send);
        sendButton.setText(R.string.ease_button_send);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}
