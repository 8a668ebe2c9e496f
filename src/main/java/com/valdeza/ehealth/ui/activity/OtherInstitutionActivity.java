package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.PatientListFragment;

/**
 * 外部联系人（其他机构）：按分类other_org加载的联系人（PatientListFragment，分类id为groupType）
 */
public class OtherInstitutionActivity extends ISatCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Category category = new Category();
        category.id = getIntent().getLongExtra("groupType", 0);
        category.setCateType(getString(R.string.other_org));
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        getIntent().putExtra("type", PatientListFragment.class.getName()).putExtra("bundle", bundle);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((BaseFragment) fragment).setTitleText(getString(R.string.other_org));
    }
}
