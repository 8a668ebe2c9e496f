/*
 * Shows the names of the doctors passed in the "userList" Parcelable argument as a plain one-line
 * list, with one row per doctor in the order given.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系医生：the signing team's doctors passed under "userList".
 */
public class TeamDoctorListFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.contact_doc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_doctor_list;
    }

    @Override
    public void initView() {
        List<String> names = new ArrayList<>();
        Bundle bundle = getArguments();
        // A missing bundle or a missing key leaves users null, so names stays empty and the list
        // shows no rows instead of throwing.
        List<UserInfo> users = bundle == null ? null : bundle.<UserInfo>getParcelableArrayList("userList");
        if (users != null) {
            for (UserInfo user : users) {
                // Each row shows only getDocName, so a doctor with no name still takes up a row.
                names.add(user.getDocName());
            }
        }
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        super.initView();
    }
}
