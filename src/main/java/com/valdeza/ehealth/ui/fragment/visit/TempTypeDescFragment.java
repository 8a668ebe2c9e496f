/*
 * Lets the user type a short remark for a dictionary entry passed in the "dict" argument, and
 * returns it to the calling activity. On confirm, non-empty text is stored in dict.remark and the
 * Dict is sent back as the "dict" extra with RESULT_OK. VisitDetailFragment reads this result
 * under request code 1028.
 */
package com.valdeza.ehealth.ui.fragment.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Dict;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.lib.util.ToastUtil;

/**
 * 填写备注
 */
public class TempTypeDescFragment extends BaseFragment implements View.OnClickListener{
    EditText descEdit;
    TextView confirmButton;
    Dict dict;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            dict=bundle.getParcelable("dict");
        }
    }

    @Override
    public String getTitle() {
        // The title is read straight from the "dict" argument, so this page must always be opened
        // with that argument.
        return dict.dictName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_temp_type_desc;
    }

    @Override
    public void initViews() {
        descEdit=(EditText)rootView.findViewById(R.id.et_desc);
        // Limits the remark to 30 characters at input time, so no length check is needed on
        // confirm.
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        confirmButton=(TextView)rootView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        super.initViews();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        String desc=descEdit.getText().toString();
        // Empty input shows a toast and returns without setting any result.
        if(TextUtils.isEmpty(desc)){
            ToastUtil.show(getContext(),R.string.please_input_group_content);
            return;
        }

        Intent intent=new Intent();
        // The remark is written into the Dict from the arguments, and that same object is put back
        // into the result intent.
        dict.remark=desc;
        intent.putExtra("dict",dict);
        // The result is set on the host activity before finishing, so the caller's
        // onActivityResult receives RESULT_OK together with the Dict.
        getActivity().setResult(Activity.RESULT_OK,intent);
        finishFragment();
    }
}
