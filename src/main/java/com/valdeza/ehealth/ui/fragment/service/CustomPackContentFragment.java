/*
 * Edits one service-pack item, or creates one when none is passed, and hands it back to the
 * calling activity as a result. The item and its list position come from the arguments, and
 * bindData copies the item into the inputs. Save validates and parses the inputs, writes them into
 * the item, and finishes the page with RESULT_OK.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.PackContentItem;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.lib.util.ToastUtil;

/**
 * 创建自定义服务包项目
 */
public class CustomPackContentFragment extends BaseFragment implements View.OnClickListener{
    EditText nameEdit, descEdit, timesEdit, priceEdit;
    TextView saveView;
    PackContentItem item;
    /**
     * Stays -1 when the caller supplies no position. It is sent back unchanged with the result.
     */
    int position = -1;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if(bd != null){
            item = bd.getParcelable("item");
            position = bd.getInt("position", position);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.custom_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_pack_content;
    }

    @Override
    public void initViews() {
        nameEdit = (EditText) rootView.findViewById(R.id.et_name);
        descEdit = (EditText) rootView.findViewById(R.id.et_desc);
        timesEdit = (EditText) rootView.findViewById(R.id.et_times);
        priceEdit = (EditText) rootView.findViewById(R.id.et_price);
        saveView = (TextView) rootView.findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);
        super.initViews();
    }

    @Override
    public void bindData() {
        if(item != null){
            nameEdit.setText(item.servItemName);
            timesEdit.setText(String.valueOf(item.servItemNum));
            priceEdit.setText(String.valueOf(item.servItemPrice));
            if(!TextUtils.isEmpty(item.servItemContend)){
                descEdit.setText(item.servItemContend);
            }
        }
    }

    @Override
    public void onClick(View view) {
        String name = nameEdit.getText().toString();
        // A name is required. Without one the page stays open and no result is set.
        if(TextUtils.isEmpty(name)){
            ToastUtil.show(getContext(), R.string.please_input_pack_name);
            return;
        }
        String desc = descEdit.getText().toString();
        String timesStr = timesEdit.getText().toString();
        String priceStr = priceEdit.getText().toString();
        // These defaults apply when the text is blank or not a number. For example, "abc" for
        // times leaves 0, and "" for price leaves 0.
        int times = 0;
        float price = 0;
        // unparsable input keeps the defaults
        try {
            times = Integer.valueOf(timesStr);
        } catch (Exception e){
        }
        try {
            price = Float.valueOf(priceStr);
        } catch (Exception e){
        }
        // An item passed in through the arguments is changed in place. Otherwise a new item is
        // built.
        if(item == null) item = new PackContentItem();
        item.servItemPrice = price;
        // Counts of zero or less become 1, so "0", "-3" or unparsable text all store 1, while "4"
        // stores 4.
        item.servItemNum = times <= 0 ? 1 : times;
        item.servItemContend = desc;
        item.servItemName = name;

        Intent intent = new Intent();
        intent.putExtra("item", item);
        intent.putExtra("position", position);
        // The result carries the item and its position back to the activity before the page
        // closes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        finishPage();
    }
}
