package com.valdeza.ehealth.ui.activity.tim;

import android.content.Context;
import android.content.Intent;

import com.tencent.TIMConversationType;

/**
 * 会话页：对方 identify、会话类型与 sysType，打开 Chat1Activity 的聊天（同一 IM 帐号，一个聊天页），sysType 即其 intype
 */
public class ChatActivity {

    public static void start(Context context, String identify, TIMConversationType type, long sysType) {
        Intent intent = new Intent(context, Chat1Activity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("userId", identify);
        intent.putExtra("type", type);
        intent.putExtra("intype", sysType);
        intent.putExtra("chatType", type == TIMConversationType.Group ? 2 : 1);
        context.startActivity(intent);
    }

    public static void startChat(Context context, String identify, TIMConversationType type, long sysType) {
        start(context, identify, type, sysType);
    }
}
