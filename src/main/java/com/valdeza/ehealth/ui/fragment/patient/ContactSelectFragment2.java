/*
 * Local contact search: on every text change it filters the userList argument by name or
 * organisation and hands the matches, with the keyword, to UserSearchAdapter. Tapping a result
 * opens either a patient profile page or a one-to-one IM chat, depending on groupType and the
 * user's sysType. No network request is made; the list comes only from the arguments.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.tencent.TIMConversationType;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.UserSearchAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人：在传入的userList中按姓名或机构查找（groupType 3 患者，2 医生）
 */
public class ContactSelectFragment2 extends BaseFragment {

    EditText searchEdit;
    RecyclerView recyclerView;
    UserSearchAdapter adapter;

    /**
     * From the "groupType" argument, and 0 when arguments are absent. Only the value 3 is tested,
     * in openUser.
     */
    long groupType;
    /**
     * May stay null when no list is passed; search then always yields no results.
     */
    List<UserInfo> userList;

    @Override
    public String getTitle() {
        return "搜索";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_select2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupType = arguments.getLong("groupType");
            userList = arguments.getParcelableArrayList("userList");
        }
    }

    @Override
    public void initView() {
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserSearchAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                openUser(adapter.getItem(position));
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are trimmed, so "  li " searches for "li" and an
                // entry of only spaces counts as empty.
                search(s.toString().trim());
            }
        });
    }

    public void search(String keyword) {
        List<UserInfo> result = new ArrayList<>();
        // An empty keyword or a missing list gives an empty result, so clearing the box clears the
        // list.
        if (!TextUtils.isEmpty(keyword) && userList != null) {
            for (UserInfo user : userList) {
                // Substring match on either field, case-sensitive as String.contains is; a user
                // who matches on both fields is still added once.
                if (matches(user.getDocName(), keyword) || matches(user.orgNames, keyword)) {
                    result.add(user);
                }
            }
        }
        adapter.setData(result, keyword);
    }

    boolean matches(String text, String keyword) {
        // Null fields never match, so users without an organisation are found by name only.
        return text != null && text.contains(keyword);
    }

    /**
     * 患者打开患者资料，其余打开会话（同通讯录列表）
     */
    public void openUser(UserInfo user) {
        // Patient branch: taken when the whole list is patients (groupType 3) or this user's
        // sysType is 1003104. Only the user id is passed to the profile page.
        if (groupType == 3 || user.getSysType() == 1003104L) {
            Bundle bundle = new Bundle();
            bundle.putLong("userId", user.getUserId());
            IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
            return;
        }
        Intent intent = new Intent(getContext(), Chat1Activity.class);
        // The identify and userId extras both carry the IM account, and the sysType goes out under
        // two keys, intype and sysType.
        intent.putExtra("identify", user.getIMAccount());
        intent.putExtra("userId", user.getIMAccount());
        intent.putExtra("username", user.getIMName());
        intent.putExtra("photo", user.getIMPhoto());
        intent.putExtra("type", TIMConversationType.C2C);
        intent.putExtra("intype", user.getSysType());
        intent.putExtra("sysType", user.getSysType());
        startActivity(intent);
    }
}
