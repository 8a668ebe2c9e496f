/*
 * Shows a signing's client name plus one item's name and doctor. The arguments are read in
 * onCreate. type decides both the title and which doctor is shown: 1 selects the plan title and
 * the planning doctor, and any other value selects the record title and the executing doctor. Each
 * view is filled only when its source object is present, so with a null signItemInfo the item and
 * doctor views keep their layout text.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.model.entity.sign.SignItemInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * One plan (type 1) or record item of a signing: args signItemInfo (null from the add button),
 * signInfo, type.
 */
public class SignItemDetailFragment extends BaseFragment {

    SignItemInfo signItemInfo;
    SignInfo signInfo;
    int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            signItemInfo = bundle.getParcelable("signItemInfo");
            signInfo = bundle.getParcelable("signInfo");
            // An absent type reads as 0, which selects the record variant.
            type = bundle.getInt("type");
        }
    }

    @Override
    public String getTitle() {
        return getString(type == 1 ? R.string.performance_plan : R.string.performance_record);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_item_detail;
    }

    @Override
    public void initView() {
        if (signInfo != null) {
            ((TextView) rootView.findViewById(R.id.tv_client_name)).setText(signInfo.clientName);
        }
        if (signItemInfo != null) {
            ((TextView) rootView.findViewById(R.id.tv_item_name)).setText(getString(R.string.item_project, signItemInfo.itemName));
            ((TextView) rootView.findViewById(R.id.tv_doc_name)).setText(type == 1
                    ? getString(R.string.item_plan_doc, signItemInfo.planDrName)
                    : getString(R.string.item_exe_doc, signItemInfo.exeDrName));
        }
        super.initView();
    }
}
