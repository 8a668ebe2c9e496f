package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;

/**
 * Started by IntentHelper.openDialog with no extras; the code tells nothing more: an empty page.
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getClass().getSimpleName());
    }
}
