/*
 * Submits a pre-registration for the doctor passed as "doctorDetail", with only a free-text
 * comment filled in. initViews reads the doctor, shows the doctor's name and wires the commit
 * button. onClick builds a PreRegistAddRequest for the doctor's user id and calls addPreRegist
 * with the doctor's organisation, an empty evaluation list, a null argument and an empty set. The
 * PreRegistAddEvent for this presenter decides the outcome: only rtnCode 1 counts as success.
 * Success opens PreRegistSuccessFragment with the doctor and the new perId, then closes this page.
 */
package com.valdeza.ehealth.ui.fragment.preregist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PreRegistAddEvent;
import com.valdeza.ehealth.model.entity.doctor.DoctorDetail;
import com.valdeza.ehealth.model.entity.order.Eva;
import com.valdeza.ehealth.model.param.PreRegistAddRequest;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.PreRegistPresenter;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;

/**
 * 向医生（参数 doctorDetail）提交预约登记与评价，成功后进入 PreRegistSuccessFragment
 */
public class ConsultFragment extends BaseFragment<PreRegistPresenter> implements View.OnClickListener {
    DoctorDetail doctorDetail;
    EditText commentEdit;

    @Override
    public PreRegistPresenter createPresenter() {
        return new PreRegistPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.preregist_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preregist_consult;
    }

    @Override
    public void initViews() {
        // No null checks: without arguments, or without a "doctorDetail" entry, this line or the
        // next throws a NullPointerException.
        doctorDetail = getArguments().getParcelable("doctorDetail");
        ((TextView) rootView.findViewById(R.id.tv_name)).setText(doctorDetail.getDocName());
        commentEdit = (EditText) rootView.findViewById(R.id.et_comment);
        rootView.findViewById(R.id.tv_commit).setOnClickListener(this);
        super.initViews();
    }

    @Override
    public void onClick(View v) {
        PreRegistAddRequest request = new PreRegistAddRequest();
        request.drId = doctorDetail.userId;
        // Loading is shown before the call and hidden in onEvent whatever the outcome.
        showLoading();
        presenter.addPreRegist(request, doctorDetail.orgId, new ArrayList<Eva>(),
                commentEdit.getText().toString(), null, new HashSet<Integer>());
    }

    @Subscribe
    public void onEvent(PreRegistAddEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                // 评价或画像失败时为 rtnCode 0 的事件
                if (event.rtnCode != 1) {
                    showError(event.rtnMsg);
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("doctorDetail", doctorDetail);
                // The perId of the returned record goes to the success page together with the
                // doctor.
                bundle.putLong("perId", event.perRegistObj.perId);
                IntentHelper.startCommonPageWithBundle(getContext(), PreRegistSuccessFragment.class.getName(), bundle);
                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
