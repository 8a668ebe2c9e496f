package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * ISatCommonActivity whose window resizes for the soft keyboard.
 */
public class ISatResizeCommonActivity extends ISatCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }
}
