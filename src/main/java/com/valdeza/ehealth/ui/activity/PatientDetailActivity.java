package com.valdeza.ehealth.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.LineUser;

/**
 * 分配患者详情：extra "list" 为列表中点击的 LineUser
 */
public class PatientDetailActivity extends BaseActivity {

    LineUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        user = (LineUser) getIntent().getSerializableExtra("list");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(R.string.patient_detail);
        ImageLoader.getInstance().display(this, (ImageView) findViewById(R.id.iv_user_ava),
                Uri.parse(user.getFaceUrl()), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
        ((TextView) findViewById(R.id.tv_name)).setText(user.getName());
        ((TextView) findViewById(R.id.tv_nick)).setText(user.getNick());
        // 1 男 0 女
        ((TextView) findViewById(R.id.tv_sex)).setText(user.getGender() == 1 ? getString(R.string.male) : user.getGender() == 0 ? getString(R.string.female) : "");
        ((TextView) findViewById(R.id.tv_birthday)).setText(user.getBirthday());
        ((TextView) findViewById(R.id.tv_tel)).setText(user.getPhone());
    }
}
