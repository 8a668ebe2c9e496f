/*
 * Hosts the patient's consult order list as a child fragment and forwards the patient id it was
 * given.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.consult.ConsultOrderListFragment;

/**
 * 咨询：该患者的咨询订单（参数 identify = 用户id）
 */
public class ConsultFragment extends BaseFragment {
    String identify;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    public void initView() {
        identify = getArguments().getString("identify");
        Bundle bundle = new Bundle();
        // The child receives the id under the lowercase key "userid", not under "identify".
        bundle.putString("userid", identify);
        ConsultOrderListFragment fragment = new ConsultOrderListFragment();
        fragment.setArguments(bundle);
        // Uses replace rather than add, so running initView again swaps in a new list instead of
        // stacking a second one in R.id.container.
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
