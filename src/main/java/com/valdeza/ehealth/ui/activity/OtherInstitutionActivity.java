package com.valdeza.ehealth.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.valdeza.ehealth.R;

/**
 * 外部联系人（其他机构），由IntentHelper.openOtherInstitutions带groupType打开；代码只给出名字：标题页
 */
public class OtherInstitutionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_title_bar);
        ((TextView) findViewById(R.id.base_title)).setText(R.string.other_org);
    }
}
