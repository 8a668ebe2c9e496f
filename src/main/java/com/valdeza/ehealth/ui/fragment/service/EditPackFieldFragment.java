/*
 * Edits one field chosen by the "type" argument, from 1 to 10, with a matching title, hint and
 * input limits. Save refuses empty text. Type 7 is sent to a DoctorDetailPresenter, and the page
 * closes only after its success event. Every other type goes back to the calling activity with the
 * text under the "time" key.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DoctorDetailPresenter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 编辑服务包内容
 */
public class EditPackFieldFragment extends BaseFragment implements View.OnClickListener{
    /**
     * 0 when the argument is missing. No branch matches 0, so getTitle returns null and the field
     * gets no hint.
     */
    int type;
    /**
     * Text to pre-fill, read from the "content" argument.
     */
    String content;
    EditText contentEdit;
    public DoctorDetailPresenter createPresenter() {
        return new DoctorDetailPresenter();
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns a fresh presenter each time. The event handler compares events against the
        // presenter field, not against this return value.
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if(bd != null){
            content = bd.getString("content");
            type = bd.getInt("type");
        }
    }
    @Override
    public String getTitle() {
        if(type == 1){
            return getString(R.string.service_pack_name);
        } else if(type == 2){
            return getString(R.string.add_mark);
        } else if(type == 3){
            return getString(R.string.suit_range);
        } else if(type == 4){
            return getString(R.string.service_desc);
        } else if(type == 5){
            return getString(R.string.pack_use_desc);
        } else if(type == 6){
            return getString(R.string.online_service_price);
        } else if(type == 7){
            return getString(R.string.notice);
        } else if(type == 8){
            return "患者主述";
        } else if(type == 9){
            return "医生诊断";
        } else if(type == 10){
            // Type 10 titles the page 问诊时长 (consult duration).
            return "问诊时长";
        }
        return null;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_content;
    }

    @Override
    public void initViews() {
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        rootView.findViewById(R.id.tv_save).setOnClickListener(this);
        super.initViews();
    }

    @Override
    public void bindData() {
        if(type == 1){
            contentEdit.setHint(R.string.please_input_pack_name);
        } else if(type == 2){
            contentEdit.setHint(R.string.mark_tip);
        } else if(type == 3){
            contentEdit.setHint(R.string.please_input_pack_range);
        } else if(type == 4){
            contentEdit.setHint(R.string.please_input_pack_desc);
            contentEdit.setMinHeight(DensityUtil.dip2px(getContext(), 120));
        } else if(type == 5){
            contentEdit.setHint(R.string.please_input_pack_process);
            contentEdit.setMinHeight(DensityUtil.dip2px(getContext(), 120));
        } else if(type == 6) {
            // Digits and '.' only, so a price like "99.5" can be typed but letters cannot.
            contentEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            contentEdit.setHint(getString(R.string.please_input_online_price));
        } else if(type == 7){
            contentEdit.setHint(getString(R.string.please_set_home_notice));
            // Limits the notice to 50 characters.
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else if(type == 8){
            contentEdit.setHint("请简单描述患者病情");
            contentEdit.setMinHeight(DensityUtil.dip2px(getContext(), 160));
        } else if(type == 9){
            contentEdit.setHint("请输入诊断");
            contentEdit.setMinHeight(DensityUtil.dip2px(getContext(), 100));
        } else if(type == 10){
            // Duration input is limited to digits and '.', the same as the price.
            contentEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            contentEdit.setHint(R.string.please_input_pack_name);
        }

        // The cursor is moved to the end of the text as shown (for type 7 perhaps cut to 50), so
        // editing continues after it.
        if(!TextUtils.isEmpty(content)){
            contentEdit.setText(content);
            contentEdit.setSelection(contentEdit.getText().length());
        }
    }

    @Override
    public void onClick(View view) {
        // Shadows the content field. The text is not trimmed, so a single space passes the empty
        // check.
        String content =contentEdit.getText().toString();
        if(TextUtils.isEmpty(content)){
            ToastUtil.show(getContext(), R.string.please_input_edit_content);
            return;
        }

        // Only type 7 is saved through the presenter, with a loading indicator shown during the
        // wait.
        if(type == 7){
            showLoading();
            ((DoctorDetailPresenter)presenter).saveContent(content);
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            // Every type other than 7 returns its text under "time", so a caller must read that
            // key even for names or descriptions.
            intent.putExtra("time", content);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finishPage();
        }
    }

    @Subscribe
    public void onEvent(BaseEvent event){
        if(event.presenter != presenter) return;
        // Loading is hidden for any event from this presenter, success or failure.
        hideLoading();
        switch (event.eventType){
            case 1000:
                // Success shows a toast and closes without setting an activity result.
                ToastUtil.show(getContext(), R.string.op_success);
                finishPage();
                break;
            case 1001:
                // Failure goes to the base class's event handling, and the page stays open.
                handleEvent(event);
                break;
        }
    }
}
