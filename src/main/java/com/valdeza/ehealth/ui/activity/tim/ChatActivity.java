package com.valdeza.ehealth.ui.activity.tim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tencent.TIMConversationType;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.activity.BaseActivity;

/**
 * 腾讯云通信（TIM）会话页：对方 identify、会话类型与 sysType；本构建的 TIM 不收发消息
 */
public class ChatActivity extends BaseActivity {
    String identify;
    TIMConversationType type;
    long sysType;

    public static void start(Context context, String identify, TIMConversationType type, long sysType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("sysType", sysType);
        context.startActivity(intent);
    }

    public static void startChat(Context context, String identify, TIMConversationType type, long sysType) {
        start(context, identify, type, sysType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        sysType = getIntent().getLongExtra("sysType", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(identify);
    }
}
