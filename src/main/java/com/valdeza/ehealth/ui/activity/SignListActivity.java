package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;

import com.valdeza.ehealth.ui.fragment.sign.SignFragment;

/**
 * The signing list (SignFragment) as an activity of its own; IntentHelper.openSignList passes an
 * int "position" that nothing here reads, as the list has no tabs.
 */
public class SignListActivity extends ISatCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", SignFragment.class.getName());
        super.onCreate(savedInstanceState);
    }
}
