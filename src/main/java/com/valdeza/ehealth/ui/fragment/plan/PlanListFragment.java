/*
 * Narrows the plan list to one user's plans and passes that user on to the detail page. loadPlans
 * derives userId from the "account" argument and a status from the category, then calls
 * loadUserPlans. onPlanClick reuses the userId stored there.
 */
package com.valdeza.ehealth.ui.fragment.plan;

import android.os.Bundle;
import android.text.TextUtils;

import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.document.PlanInfo;
import com.valdeza.ehealth.util.IntentHelper;

/**
 * 我的计划（一个状态的标签页，category的cateType为状态；参数account为患者时只列该患者的）
 */
public class PlanListFragment extends CategoryListFragment {

    long userId;

    @Override
    public void loadPlans(boolean refresh) {
        Bundle args = getArguments();
        Category category = args == null ? null : (Category) args.getParcelable("category");
        String account = args == null ? null : args.getString("account");
        // A numeric account such as "1024" becomes 1024. An empty, missing or non-digit account
        // gives 0, and an all-digit value too long for a long throws.
        userId = !TextUtils.isEmpty(account) && TextUtils.isDigitsOnly(account) ? Long.parseLong(account) : 0;
        presenter.loadUserPlans(refresh, userId, category == null ? 0 : Long.parseLong(category.getCateType()), true);
    }

    @Override
    public void onPlanClick(PlanInfo plan) {
        // userId is set in loadPlans, which loadData calls before any plan can be listed.
        IntentHelper.openPlanDetailWithIds(getContext(), plan.planId, 0, userId);
    }
}
