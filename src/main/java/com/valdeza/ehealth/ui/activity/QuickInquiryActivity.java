package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.consult.OrderConsultListFragment;

/**
 * 门诊咨询：问诊单列表（OrderConsultListFragment）的宿主
 */
public class QuickInquiryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_inquiry);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new OrderConsultListFragment()).commit();
        }
    }
}
