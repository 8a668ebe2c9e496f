/*
 * Lets the user edit a remark and a description for one user id. onCreate reads userId, remarks
 * and describe from the arguments, and initView puts the two texts into their edit fields.
 * onEditClick sends the trimmed texts through ImRelationPresenter.updateRemark. The result comes
 * back as a RelationUpdateEvent on EventBus, and only events that carry this fragment's own
 * presenter are handled. On success it broadcasts MyInfoEvent(1002) and closes the page.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.event.RelationUpdateEvent;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.ImRelationPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改患者备注和描述
 */
public class RemarkFragment extends BaseFragment<ImRelationPresenter> {

    /**
     * Stays 0 when no arguments are given, so the update is then sent for user id 0.
     */
    long userId;
    String remarks;
    String describe;

    EditText remarksEdit;
    EditText describeEdit;

    @Override
    public String getTitle() {
        return "备注";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remark;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public ImRelationPresenter createPresenter() {
        return new ImRelationPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("userId");
            remarks = arguments.getString("remarks");
            describe = arguments.getString("describe");
        }
    }

    @Override
    public void initView() {
        remarksEdit = (EditText) rootView.findViewById(R.id.et_remarks);
        describeEdit = (EditText) rootView.findViewById(R.id.et_describe);
        remarksEdit.setText(remarks);
        describeEdit.setText(describe);
    }

    @Override
    public void onEditClick() {
        showLoading();
        // Both texts are trimmed, so input made only of whitespace is sent as an empty string.
        presenter.updateRemark(userId, remarksEdit.getText().toString().trim(), describeEdit.getText().toString().trim());
    }

    @Subscribe
    public void onEvent(RelationUpdateEvent event) {
        // EventBus hands every RelationUpdateEvent to each registered subscriber. Without this
        // identity check, a result started by another screen would hide this page's loading
        // indicator and close it.
        if (event.presenter != presenter)
            return;
        hideLoading();
        // 1000 is success and 1001 is failure. Any other type still hides the loading indicator
        // but does nothing else.
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.update_success);
                // Broadcasts MyInfoEvent with type 1002 to other subscribers before this page
                // finishes.
                EventBus.getDefault().post(new MyInfoEvent(1002));
                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
