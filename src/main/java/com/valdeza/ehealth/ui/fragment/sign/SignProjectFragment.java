/*
 * Lists the service packs of the "signInfo" argument in a vertical list through PackPriceAdapter.
 * The adapter is attached before any data is set, so without a signInfo the list simply stays
 * empty.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.ui.adapter.PackPriceAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 服务项目 tab of the service plan: the packs of the "signInfo" argument.
 */
public class SignProjectFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.project);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_project;
    }

    @Override
    public void initView() {
        SignInfo signInfo = getArguments() == null ? null : (SignInfo) getArguments().getParcelable("signInfo");
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PackPriceAdapter adapter = new PackPriceAdapter();
        recyclerView.setAdapter(adapter);
        if (signInfo != null) {
            adapter.setPacks(signInfo.signPackList);
        }
        super.initView();
    }
}
