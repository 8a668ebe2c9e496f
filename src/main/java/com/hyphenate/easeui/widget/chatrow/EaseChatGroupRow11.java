/*
 * Renders a patient record with a status area as a chat row. After the body text is placed,
 * onSetUpView writes fixed labels and shows ll_status. It then reads name, gender, refStatusName
 * and age in that order, and any of these reads can throw HyphenateException and end the block.
 * Age is normalized so that a "null" string or "0" shows as 未知. The same layout serves both
 * directions, handleTextMessage tracks send status and read receipts, and view updates rebind the
 * whole adapter.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;

public class EaseChatGroupRow11 extends EaseChatRow {
    private TextView tv_name;

    public EaseChatGroupRow11(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);

    }

    private TextView tv_age;

    private TextView tv_message;

    private TextView tv_sex;

    private TextView tv_status1;
    private TextView tv_age1;
    private TextView tv_name1;
    private TextView tv_sex1;
    private LinearLayout ll_status;

    @Override
    protected void onInflateView() {
        // Both branches inflate ease_row_send_groud_card10, so incoming and outgoing rows look
        // alike.
        inflater.inflate(message.direct() == EMMessage.Direct
                .RECEIVE ?
                R.layout.ease_row_send_groud_card10 : R.layout.ease_row_send_groud_card10, this);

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
        ll_status = (LinearLayout) findViewById(R.id.ll_status);

    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetUpView() {
            message.ext();


            // Only text-bodied messages fit here, and the cast throws ClassCastException for other
            // body types.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
            String stringAttribute = null;
            // The message text is set before any attribute read, so it still shows if one of
            // them throws.
            tv_message.setText(span, TextView.BufferType.SPANNABLE);
        try {
            // tv_age is preset to 未知 so that it keeps that value if any earlier read throws or if
            // age is null.
            tv_age.setText("未知");
            tv_name1.setText("患者姓名:");
            tv_age1.setText("患者年龄:");
            tv_sex1.setText("患者性别:");
            // ll_status is made visible on every bind, whatever the attributes hold.
            ll_status.setVisibility(View.VISIBLE);

            // If this first read throws, tv_name and tv_sex are not written and keep their
            // existing text.
            stringAttribute = message.getStringAttribute("name");
            tv_name.setText(stringAttribute);

                        // "1" and "0" map to the two genders, and any other value shows as
                        // unknown, including a null or non-numeric one.
                        stringAttribute = message.getStringAttribute("gender");
            int gender = -1;
            try {
                gender = Integer.valueOf(stringAttribute);
            } catch (NumberFormatException ignored) {
            }
            if (gender==1)
                tv_sex.setText("男");
            else if (gender==0)
                tv_sex.setText("女");
            else
                tv_sex.setText("未知");

            // refStatusName is read before age, so a throw here also leaves tv_age at its preset
            // 未知.
            String status = message.getStringAttribute("refStatusName");
            String age = message.getStringAttribute("age");
            // For example, "null" and "0" show 未知 and "45" shows 45, while "" shows empty. A null
            // value skips both branches and leaves the preset.
            if (age != null&&age.equals("null")) {
                tv_age.setText("未知");
            } else if (age != null) {
                if (age.equals("0"))
                    tv_age.setText("未知");
                else
                    tv_age.setText(age);
            }
        } catch (HyphenateException e) {
            // The exception is printed and not rethrown, and views written before the failing read
            // keep their new text.
            e.printStackTrace();
        }
    }

    /**
     * Outgoing CREATE and FAIL show the status view, INPROGRESS the progress bar only, and SUCCESS
     * hides both.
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
            // Acks only one-to-one messages not yet acknowledged, and a failed ack is just
            // printed.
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
