/*
 * Reuses the plan list, but a click shares the chosen plan into a chat instead of opening it.
 * onPlanClick remembers the plan and calls shareToIm with the "account" argument. When this
 * presenter's ImShareEvent reports success, the remembered plan is posted on EventBus twice, once
 * as the PlanInfo itself and once as a PlanItem copy, and then the page closes.
 */
package com.valdeza.ehealth.ui.fragment.plan;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.model.entity.document.PlanInfo;
import com.valdeza.ehealth.model.entity.im.PlanItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 从聊天选健康计划（参数account = 聊天对象）：点选一项经imShare.mo分享，成功后发到聊天（planObj卡片）
 */
public class HealthPlanFragment extends CategoryListFragment {

    PlanInfo selected;

    @Override
    public String getTitle() {
        return getString(R.string.health_plan);
    }

    @Override
    public void onPlanClick(PlanInfo plan) {
        // Kept in a field because the share result arrives later in onEvent, which still needs to
        // know which plan was picked.
        selected = plan;
        showLoading();
        presenter.shareToIm(plan.planId, getArguments() == null ? null : getArguments().getString("account"));
    }

    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        if (event.eventType == 1000) {
            // ChatFragment 收PlanInfo，ChatFragment2 收PlanItem，各自发出planObj卡片（userAction 103）
            EventBus.getDefault().post(selected);
            PlanItem item = new PlanItem();
            item.setTitle(selected.planName);
            item.setHtmlContent(selected.planDesp);
            // planId is a number on PlanInfo but a string on PlanItem; for example 42 becomes
            // "42".
            item.setPlanId(String.valueOf(selected.planId));
            EventBus.getDefault().post(item);
            closePage();
        } else if (event.eventType == 1001) {
            handleError(event);
        }
    }
}
