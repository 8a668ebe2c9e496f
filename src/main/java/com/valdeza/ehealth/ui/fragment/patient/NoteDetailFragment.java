/*
 * Shows one note taken from the "note" argument: its recipients' doctor names joined by commas,
 * its send time and its content. The arguments and the note are required, since both are read
 * without a null check.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.contact.Note;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;

public class NoteDetailFragment extends BaseFragment {
    Note note;
    TextView contactsView;
    TextView timeView;
    TextView contentView;
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public DispatchTeamPresenter newPresenter() {
        return new DispatchTeamPresenter();
    }

    @Override
    public void initData() {
        super.initData();
        // initView reads the note again itself, so filling the views does not depend on initData
        // having run first.
        note = getArguments().getParcelable("note");
    }

    @Override
    public void initView() {
        super.initView();
        note = getArguments().getParcelable("note");
        contactsView = (TextView) rootView.findViewById(R.id.tv_contacts);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        StringBuilder builder = new StringBuilder();
        // Joins names with a comma between each pair, e.g. A, B, C gives "A,B,C"; an empty
        // userList leaves the contacts text empty.
        for(int i = 0,len = note.userList.size();i<len;i++){
            if(i != 0){
                builder.append(",");
            }
            builder.append(note.userList.get(i).getDocName());
        }
        contactsView.setText(builder);
        timeView.setText(note.timeSend);
        contentView.setText(note.content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation_group_info;
    }

    @Override
    public String getTitle() {
        return "";
    }
}
