package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valdeza.ehealth.R;

/**
 * 登录页：显示 tabName（页的 Fragment 全类名，见 IntentHelper.openLoginTab）所指的页。
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            Fragment tab = Fragment.instantiate(this, getIntent().getStringExtra("tabName"));
            getSupportFragmentManager().beginTransaction().add(R.id.login_container, tab).commit();
        }
    }
}
