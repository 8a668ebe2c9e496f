package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valdeza.ehealth.R;

/**
 * Started by IntentHelper.openDialog with no extras; the code tells nothing more: an empty page.
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_title_bar);
        ((TextView) findViewById(R.id.base_title)).setText(getClass().getSimpleName());
    }
}
