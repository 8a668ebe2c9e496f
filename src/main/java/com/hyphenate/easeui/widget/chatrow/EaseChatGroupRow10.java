/*
 * Renders a patient request as a chat row. The text body, converted with EaseSmileUtils, goes into
 * tv_message, and fixed labels plus a "等待接单" status are written. The name, age and gender string
 * attributes then fill the value views, with gender mapped from "1" or "0" to a label. The same
 * layout is inflated for both directions. handleTextMessage tracks send status and read receipts,
 * and view updates rebind the whole adapter.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;

public class EaseChatGroupRow10 extends EaseChatRow {
    private TextView tv_name;

    public EaseChatGroupRow10(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);

    }
    private TextView tv_age;

    private TextView tv_message;

    private TextView tv_sex;

    private TextView tv_status1;
    private TextView tv_age1;
    private TextView tv_name1;
    private TextView tv_sex1;

    @Override
    protected void onInflateView() {
        // Both branches name the same layout, so direction does not change the row's look.
        inflater.inflate(message.direct() == EMMessage.Direct
                .RECEIVE ?
                R.layout.ease_row_send_groud_card11 : R.layout.ease_row_send_groud_card11, this);

    }

    @Override
    protected void onFindViewById() {

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_age1 = (TextView) findViewById(R.id.tv_age1);
        tv_sex1 = (TextView) findViewById(R.id.tv_sex1);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_status1 = (TextView) findViewById(R.id.tv_status1);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetUpView() {
            message.ext();


            // The body is cast to EMTextMessageBody, so only text messages can be bound here; any
            // other body type throws ClassCastException.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
            String stringAttribute=null;
        // Once a getStringAttribute call throws, the rest of the block is skipped, so the
        // fields are cleared and the message text is set before it.
        tv_name.setText("");
        tv_age.setText("");
        tv_sex.setText("");
        tv_message.setText(span, TextView.BufferType.SPANNABLE);
        try {
            tv_name1.setText("患者姓名:");
            tv_age1.setText("患者年龄:");
            tv_sex1.setText("患者性别:");
            tv_status1.setText("等待接单");
        // Attributes are read in the order name, age, gender. For example, if the age read throws,
        // the name shows while age and gender stay empty from the clearing above.
        stringAttribute = message.getStringAttribute("name");
        tv_name.setText(stringAttribute);

                stringAttribute = message.getStringAttribute("age");
            tv_age.setText(stringAttribute);
            stringAttribute = message.getStringAttribute("gender");
            // "1" and "0" map to the two genders, and any other value, including a null or
            // non-numeric one, shows as unknown.
            int gender = -1;
            try {
                // Integer.valueOf accepts leading zeros and a sign, so "01" reads as 1 and shows
                // 男. " 1" with a space throws and shows 未知.
                gender = Integer.valueOf(stringAttribute);
            } catch (NumberFormatException ignored) {
            }
            if (gender==1)
                tv_sex.setText("男");
            else if (gender==0)
                tv_sex.setText("女");
            else
                tv_sex.setText("未知");
        } catch (HyphenateException e) {
            // The exception is only printed, and the row shows whatever was set before the failing
            // read.
            e.printStackTrace();
        }
    }

    /**
     * Sent messages map status to views: CREATE and FAIL show the status view, INPROGRESS the
     * progress bar, and SUCCESS neither.
     */
    protected void handleTextMessage() {
       if (message.direct() == EMMessage.Direct.SEND) {
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // Only unacknowledged one-to-one messages are acked; a failure is printed and ignored.
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void onBubbleClick() {

        Log.e("1","1");
        EMMessage msg = EMMessage.createTxtSendMessage("医生", "1");
    }

}
