package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.plan.PlanListFragment;

/**
 * 我的计划：计划列表（PlanListFragment）的宿主；extra account = 患者（可为空）
 */
public class MinePlanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_plan);
        if (savedInstanceState == null) {
            PlanListFragment fragment = new PlanListFragment();
            Bundle args = new Bundle();
            args.putString("account", getIntent().getStringExtra("account"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
