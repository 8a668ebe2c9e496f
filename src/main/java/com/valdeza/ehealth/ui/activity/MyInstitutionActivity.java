package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.patient.AdministrativeFragment;

/**
 * 本机构：按科室列出同事（AdministrativeFragment，分类id为groupType）
 */
public class MyInstitutionActivity extends ISatCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Category category = new Category();
        category.id = getIntent().getLongExtra("groupType", 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", category);
        getIntent().putExtra("type", AdministrativeFragment.class.getName()).putExtra("bundle", bundle);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((BaseFragment) fragment).setTitleText(getString(R.string.mine_org));
    }
}
