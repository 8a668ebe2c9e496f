/*
 * Edits a group's name or notice, chosen by the int "type" argument: 1 means the name and any
 * other value the notice. The text box starts with the current value from the "group" argument.
 * The commit button sends the text through GroupPresenter. A GroupUpdateEvent from that presenter
 * closes the page on success or shows the error.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.GroupUpdateEvent;
import com.valdeza.ehealth.model.entity.im.Group;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.GroupPresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 修改群名称（type 1）或群公告（type 2）
 */
public class GroupEditFragment2 extends BaseFragment implements View.OnClickListener {

    EditText contentEdit;
    Group group;
    int type;

    @Override
    public BasePresenter createPresenter() {
        // BaseFragment is used without a type argument, so presenter is cast to GroupPresenter
        // wherever it is used.
        return new GroupPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            group = args.getParcelable("group");
            type = args.getInt("type");
        }
    }

    @Override
    public String getTitle() {
        return getString(type == 1 ? R.string.group_edit_name : R.string.group_edit_notice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_edit2;
    }

    @Override
    public void initView() {
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        // Requires the "group" argument; without it this line throws.
        contentEdit.setText(type == 1 ? group.groupName : group.notice);
        rootView.findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString();
        // Only a zero-length string is refused. The content is not trimmed, so text of only spaces
        // is sent as is.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), type == 1 ? R.string.please_input_group_name : R.string.please_input_edit_content);
            return;
        }
        showLoading();
        // For a name edit, the new text goes in the first argument and the last is null. For a
        // notice edit, the current name is sent again first and the new text goes last.
        if (type == 1) {
            ((GroupPresenter) presenter).updateGroup(content, null, group.groupId, null);
        } else {
            ((GroupPresenter) presenter).updateGroup(group.groupName, null, group.groupId, content);
        }
    }

    @Subscribe
    public void onEvent(GroupUpdateEvent event) {
        // Ignores updates that come from other pages' presenters.
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.update_success);
                closePage();
                break;
            case 1001:
                showError(event);
                break;
        }
    }
}
