package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PlanInfoEvent;
import com.valdeza.ehealth.ui.adapter.PlanItemAdapter;
import com.valdeza.ehealth.ui.presenter.PlanPresenter;
import com.valdeza.ehealth.util.IntentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 计划详情：计划名称、说明和各项（extras planId、drId、userId，或planId + account）
 */
public class PlanDetailActivity extends BaseActivity {

    PlanPresenter presenter = new PlanPresenter();
    PlanItemAdapter adapter = new PlanItemAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        showLoading();
        presenter.loadPlanDetail(getIntent().getLongExtra("planId", 0), getIntent().getLongExtra("userId", 0));
    }

    @Subscribe
    public void onEvent(PlanInfoEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                if (event.planObj != null) {
                    ((TextView) findViewById(R.id.tv_title)).setText(event.planObj.planName);
                    ((TextView) findViewById(R.id.tv_content)).setText(event.planObj.planDesp);
                }
                adapter.setPlanItems(event.dataList, true, false);
                break;
            case 1001:
                Toast.makeText(this, IntentHelper.getErrorMessage(this, event), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }
}
