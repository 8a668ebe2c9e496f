package com.valdeza.ehealth.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * Hosts the fragment whose class name is the "type" extra, with the "bundle" extra as its
 * arguments (util/IntentHelper), and passes back presses and activity results to it.
 */
public class ISatCommonActivity extends BaseActivity {

    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.common_container);
        setContentView(container);
        if (savedInstanceState == null) {
            fragment = Fragment.instantiate(this, getIntent().getStringExtra("type"),
                    getIntent().getBundleExtra("bundle"));
            getSupportFragmentManager().beginTransaction().add(R.id.common_container, fragment).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.common_container);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the activity itself started (no fragment index in the high bits).
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
