/*
 * Offers two links from a result page: one opens PreRegistDetailFragment for the stored perId, the
 * other opens GiftFragment for the doctor's user id. loadData reads both values from the
 * arguments, so the clicks need loadData to have run first.
 */
package com.valdeza.ehealth.ui.fragment.preregist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.gift.GiftFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.util.IntentHelper;

public class PreRegistSuccessFragment extends BaseFragment<BasePresenter> implements View.OnClickListener{

    TextView tvSendGift;
    TextView tvGoDetail;

    DoctorDetail doctorDetail;
    long perId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preregist_success;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void loadData() {
        super.loadData();
        // Needs arguments to be set; getArguments() returning null would throw here.
        doctorDetail = getArguments().getParcelable("doctorDetail");
        perId = getArguments().getLong("perId");
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter, since this page makes no requests.
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        tvSendGift = (TextView) rootView.findViewById(R.id.tv_send_gift);
        tvGoDetail = (TextView) rootView.findViewById(R.id.tv_go_detail);
        tvSendGift.setOnClickListener(this);
        tvGoDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One bundle is shared by both cases, but each case adds only the key its target page
        // reads.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.tv_go_detail:
                bundle.putLong("perId",perId);
                IntentHelper.startCommonPageWithBundle(getContext(), PreRegistDetailFragment.class.getName(), bundle);
                break;
            case R.id.tv_send_gift:
                bundle.putLong("drId", doctorDetail.userId);
                IntentHelper.startCommonPageWithBundle(getActivity(),
                        GiftFragment.class.getName(), bundle);
                break;
        }
    }
}
