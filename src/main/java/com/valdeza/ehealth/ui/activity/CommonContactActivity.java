package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valdeza.ehealth.R;

/**
 * The common contacts page IntentHelper.openCommonContacts starts with the long extra
 * "groupType"; the code tells nothing of its content: a titled page.
 */
public class CommonContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_title_bar);
        ((TextView) findViewById(R.id.base_title)).setText(R.string.common_contacts);
    }
}
