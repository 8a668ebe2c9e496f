/*
 * Broadcast message screen. Tapping the contacts field opens ContactSelectFragment for a result.
 * The returned "dataList" replaces the chosen users and is shown as their names joined by commas.
 * The complete menu checks the users and the text before sending both as one Note through
 * DispatchTeamPresenter, and the reply event closes the page on success.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.model.entity.contact.Note;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息：选择患者（ContactSelectFragment返回dataList）并输入内容后发送
 */
public class NoteSendFragment extends BaseFragment<DispatchTeamPresenter> {

    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    static final int REQUEST_CONTACTS = 1;

    TextView contactsView;
    EditText contentEdit;
    /**
     * Starts empty, so onEditClick refuses to send before any selection.
     */
    List<UserInfo> users = new ArrayList<>();

    @Override
    public DispatchTeamPresenter createPresenter() {
        return new DispatchTeamPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_send;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public String getTitle() {
        return getString(R.string.w7_note_send);
    }

    @Override
    public void initView() {
        contactsView = (TextView) rootView.findViewById(R.id.tv_contacts);
        contentEdit = (EditText) rootView.findViewById(R.id.et_content);
        contactsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startCommonPageForResult(getActivity(), ContactSelectFragment.class.getName(), null, REQUEST_CONTACTS);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACTS && resultCode == Activity.RESULT_OK && data != null) {
            // A new selection replaces the previous list rather than adding to it.
            users = data.getParcelableArrayListExtra("dataList");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                // A comma goes only before entries after the first, so names A, B and C become
                // "A,B,C".
                if (i != 0) builder.append(",");
                builder.append(users.get(i).userName);
            }
            contactsView.setText(builder);
        }
    }

    @Override
    public void onEditClick() {
        // Content is trimmed, so text of only spaces counts as empty.
        String content = contentEdit.getText().toString().trim();
        // Contacts are checked before content, so with neither given only the contact prompt
        // appears.
        if (users == null || users.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_contact);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getContext(), R.string.please_input_edit_content);
            return;
        }
        Note note = new Note();
        note.userList = users;
        note.content = content;
        showLoading();
        presenter.sendNote(note);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.send_success);
                finishPage();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }
}
