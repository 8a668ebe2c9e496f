/*
 * Lists the phone's contacts with an alphabet side bar and a name filter. Contacts who are not
 * registered can be sent an SMS invitation, and registered ones can be opened for details. Loading
 * starts when the fragment becomes visible: the presenter's result arrives as a PhoneContactEvent,
 * is stored in contacts, grouped by the presenter for the current groupType, indexed by first
 * letter and handed to the adapter. letterIndex is rebuilt every time the shown list changes, so
 * side-bar jumps match what is on screen.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.FamilyContactEvent;
import com.valdeza.ehealth.event.PhoneContactEvent;
import com.valdeza.ehealth.model.entity.PhoneContact;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ContactListAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.user.PatientDetailFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.PhoneContactPresenter;
import com.valdeza.ehealth.ui.widget.SideBar;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.util.FragmentUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.SmsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class PhoneContactFragment extends BaseFragment implements FragmentUtil.PermissionCallback {

    @ViewInject(R.id.et_search)
    EditText searchInput;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.sideBar)
    SideBar sideBar;

    @ViewInject(R.id.tv_hint)
    TextView hintView;

    ContactListAdapter adapter;

    /**
     * Holds the last visibility reported by onVisibilityChanged.
     */
    boolean visibleToUser = false;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.mine_contacts);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // groupType stays 0 when no argument is passed; a value of 2 selects the doctor
            // invitation text.
            groupType = bundle.getLong("groupType");
        }
    }

    public PhoneContactPresenter newPresenter() {
        return new PhoneContactPresenter();
    }

    /**
     * Taken from the arguments; chooses the invite message and is passed to the presenter's
     * grouping and to the patient detail page.
     */
    long groupType;

    /**
     * Full, unfiltered list from the last non-empty load; the search filter always works from this
     * list.
     */
    List<PhoneContact> contacts = new ArrayList<>();

    // 首字母 -> 列表中该字母的第一个位置
    ArrayMap<String, Integer> letterIndex = new ArrayMap<>();

    @Override
    public void initViews() {
        adapter = new ContactListAdapter();
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View itemView, int position) {
                PhoneContact contact = adapter.getItem(position);
                // The submit button acts on registration state: without userInfo it sends an SMS
                // invitation, and with userInfo and a familyId of 0 it opens patient details.
                if (itemView.getId() == R.id.tv_submit) {
                    if (contact.userInfo == null) {
                        // groupType 2 sends the doctor invitation. Any other value sends the user
                        // invitation built from the logged-in user's name and id, and nothing is
                        // sent when no user is logged in.
                        if(groupType == 2) {
                            //邀请医生
                            SmsUtil.sendSms(getContext(),contact.phone,getString(R.string.sms_invite_content_doc));
                        }else {
                            UserInfo loginUser = ISATApplication.getUserInfo();
                            if(loginUser != null) {
                                //邀请用户
                                SmsUtil.sendSms(getContext(), contact.phone, getString(R.string.sms_doc_invite_user_content,loginUser.getDocName(),"http://portal.example/m/regist_doctor.aspx?from=sms&userid=" + loginUser.userId));
                            }
                        }
                    } else {
                        if (contact.familyId == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("userId", contact.userInfo.userId);
                            bundle.putLong("groupType", groupType);
                            IntentHelper.startCommonPageWithBundle(getContext(),
                                    PatientDetailFragment.class.getName(), bundle);
                        }
                    }
                } else {
                    // A tap elsewhere on the row only opens family details, and only for
                    // registered contacts with a nonzero familyId.
                    if (contact.userInfo != null && contact.familyId != 0) {
                        FamilyInfo info = new FamilyInfo();
                        info.familyId = contact.familyId;
                        IntentHelper.openFamilyDetail(getContext(), info, 0);
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        recyclerView.setAdapter(adapter);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The hint overlay shows the touched letter while the finger is on the side bar
                // and is hidden on release.
                if (!hintView.isShown())
                    hintView.setVisibility(View.VISIBLE);
                hintView.setText(s);
                // '#' always jumps to the top; a letter with no entry in letterIndex leaves the
                // scroll position unchanged.
                if (s.equals("#")) {
                    recyclerView.scrollToPosition(0);
                } else {
                    if (letterIndex.containsKey(s)) {
                        recyclerView.scrollToPosition(letterIndex.get(s));
                    }
                }
            }

            @Override
            public void onTouchingLetterReleased() {
                hintView.setVisibility(View.GONE);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                List<PhoneContact> contactList2 = new ArrayList<>();
                // An empty query restores the full list, as the same list object rather than a
                // copy. Otherwise the name must start with the query, case-sensitively: "Li"
                // matches "Lisa" but not "lisa" or "Ali".
                if (TextUtils.isEmpty(s.toString())) {
                    contactList2 = contacts;
                } else {
                    for (PhoneContact contact : contacts) {
                        if (contact.name.startsWith(s.toString())) {
                            contactList2.add(contact);
                        }
                    }
                }

                if (contactList2.size() == 0)
                    loadStateHelper.showEmpty();
                else
                    loadStateHelper.showContent();
                // The index is rebuilt from the filtered list so side-bar positions point into the
                // rows shown.
                rebuildLetterIndex(contactList2);
                adapter.setData(contactList2);
            }
        });

        super.initViews();
    }

    @Override
    public void loadData() {
        loadStateHelper.showLoading();
        // Only shows the loading state and registers the permission callback; this class requests
        // contacts from onVisibilityChanged.
        FragmentUtil.registerCallback(getActivity(), this);
    }

    @Subscribe
    public void onEvent(PhoneContactEvent event) {
        switch (event.eventType) {
            case 1000:
                List<PhoneContact> list = event.list;
                // An empty result shows the empty view and returns early, leaving the previous
                // contacts and adapter data in place.
                if (list == null || list.size() == 0) {
                    loadStateHelper.showEmpty();
                    return;
                }
                loadStateHelper.showContent();
                // Cleared and refilled so contacts always holds the latest complete non-empty
                // result.
                contacts.clear();
                contacts.addAll(list);
                ((PhoneContactPresenter) presenter).groupContacts(contacts, groupType);
                // Indexing runs after groupContacts so it sees the list as the presenter left it.
                rebuildLetterIndex(contacts);
                adapter.setData(contacts);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(FamilyContactEvent event) {
        // Family contacts are grouped with the adapter's own groupType rather than the fragment's.
        // The adapter is then only redrawn, and letterIndex is not rebuilt.
        if (event.eventType == 1000) {
            ((PhoneContactPresenter) presenter).groupContacts(event.dataList, adapter.groupType);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visibleToUser = visible;
        // Becoming hidden cancels loading; each time the fragment becomes visible, contacts are
        // requested again.
        if (!visible) {
            cancelLoading();
        } else {
            loadContacts();
        }
    }

    public void loadContacts() {
        ((PhoneContactPresenter) presenter).loadContacts(getContext());
    }

    /**
     * Records the first position of each run of sort letters, with keys in upper case. Example:
     * letters A, A, B, C, C give A→0, B→2, C→3. If a letter appears again after a different one,
     * its entry is overwritten with the later position.
     */
    private void rebuildLetterIndex(List<PhoneContact> list) {
        letterIndex.clear();
        for (int i = 0; i < list.size(); i++) {
            String letter = list.get(i).getSortLetters();
            // Uses contains on the previous item's letters rather than equality, so a letter found
            // inside the previous sort string is not recorded as a new start.
            if (i == 0 || !list.get(i - 1).getSortLetters().contains(letter)) {
                letterIndex.put(letter.toUpperCase(), i);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_contact_list;
    }
}
