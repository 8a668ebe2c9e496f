/*
 * Renders a patient warning as a chat row. onSetUpView writes fixed labels, then reads the name
 * with the throwing one-argument getter. Gender, age, statusName and level are read with defaulted
 * getters. A missing age, level or gender shows as 未知, and the smiley-converted body text is set
 * last. The same layout serves both directions, handleTextMessage tracks send status and read
 * receipts, and view updates rebind the whole adapter.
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

public class EaseChatGroupRow12 extends EaseChatRow {
    private TextView tv_name;

    public EaseChatGroupRow12(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);

    }
    private TextView tv_age;

    private TextView tv_message;

    private TextView tv_sex;

    private TextView tv_status1;
    private TextView tv_age1;
    private TextView tv_name1;
    private TextView tv_sex1;
    private TextView tv_warning_type;
    private TextView tv_warning_type1;

    @Override
    protected void onInflateView() {
        // Both branches inflate the same layout, so direction does not change the row.
        inflater.inflate(message.direct() == EMMessage.Direct
                .RECEIVE ?
                R.layout.ease_row_send_group_card12 : R.layout.ease_row_send_group_card12, this);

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
        tv_warning_type = (TextView) findViewById(R.id.tv_warning_type);
        tv_warning_type1 = (TextView) findViewById(R.id.tv_warning_type1);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetUpView() {
            message.ext();


            // Only text messages fit here, since the cast throws ClassCastException for any other
            // body type.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
            String stringAttribute = null;
        try {
            tv_name1.setText("患者姓名:");
            tv_age1.setText("患者年龄:");
            tv_sex1.setText("患者性别:");
            tv_warning_type1.setText("预警级别:");

            // Only this read can throw inside the block. If it does, the level, status, age,
            // gender and even the body text are left unset.
            stringAttribute = message.getStringAttribute("name");
            tv_name.setText(stringAttribute);
            // All four attributes are read before any of them is shown. A missing attribute reads
            // as null, or as empty for the status.
            String gender = message.getStringAttribute("gender", null);
            String age = message.getStringAttribute("age", null);
            String status = message.getStringAttribute("statusName", "");
            String warning_type = message.getStringAttribute("level", null);
            // For example, a level of "高" shows as written, and a missing level shows 未知.
            if (warning_type != null) {
                tv_warning_type.setText(warning_type);
            }else {
                tv_warning_type.setText("未知");
            }

            // A missing status reads as empty, so the status view is cleared.
            if (status != null) {
                tv_status1.setText(status);
            }
            // Age is shown verbatim, so "0" or "null" appear as written, and only a missing age
            // shows 未知.
            if (age != null) {
                tv_age.setText(age);
            }else {
                tv_age.setText("未知");
            }
            // "1" and "0" map to the two genders, and any other value shows as unknown, including
            // a null or non-numeric gender.
            int genderValue = -1;
            try {
                // "01" parses to 1 and shows 男, while "2" or a missing gender shows 未知.
                genderValue = Integer.valueOf(gender);
            } catch (NumberFormatException ignored) {
            }
            if (genderValue==1)
                tv_sex.setText("男");
            else if (genderValue==0)
                tv_sex.setText("女");
            else
                tv_sex.setText("未知");
            // The body text is set last, so it appears only when the name read succeeded.
            tv_message.setText(span, TextView.BufferType.SPANNABLE);
        } catch (HyphenateException e) {
            // The exception is printed only, and the labels written before it remain.
            e.printStackTrace();
        }
    }

    /**
     * Sent messages show the status view on CREATE and FAIL, the progress bar on INPROGRESS, and
     * neither on SUCCESS.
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
            // Read receipts apply only to one-to-one chats with unacknowledged messages, and
            // errors are printed.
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
