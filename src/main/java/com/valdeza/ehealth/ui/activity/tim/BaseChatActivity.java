package com.valdeza.ehealth.ui.activity.tim;

import com.valdeza.ehealth.ui.activity.BaseActivity;

/**
 * Base of the chat screens, which put their chat fragment in with getSupportFragmentManager().
 */
public class BaseChatActivity extends BaseActivity {
}
