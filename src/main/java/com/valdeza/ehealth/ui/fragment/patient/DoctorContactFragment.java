/*
 * Shows a contact list loaded through an OrderContactPresenter and lets the user open, share to,
 * search or regroup those contacts. onCreate reads the arguments and, when a category is given,
 * starts the first load. Results come back as ContactOrgEvent through EventBus: onEvent flattens
 * the department groups and setContacts sorts them. setContacts also stores the list in contacts,
 * which the adapter, the sticky-header decoration and the side-bar lookup all share. Item clicks
 * either offer to share account with the tapped contact or open a patient page or chat.
 * submitSelection adds or removes the selected ids in groupId.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactOrgEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.doctor.OrgDoctor;
import com.valdeza.ehealth.model.entity.im.Relation;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ContactAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.contact.AddContactFragment;
import com.valdeza.ehealth.ui.fragment.contact.NewFriendFragment;
import com.valdeza.ehealth.ui.fragment.user.ChatDetailActivity;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.widget.SideBar;
import com.valdeza.ehealth.ui.widget.dialog.AvatarCardDialog;
import com.valdeza.ehealth.ui.widget.dialog.LoadingDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.StickyHeaderDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class DoctorContactFragment extends BaseFragment implements View.OnClickListener {

    TextView myInstitutionText;

    TextView outsidePersonText;

    TextView doctorGroupText;

    RelativeLayout addDoctorLayout;

    RelativeLayout newFriendLayout;

    CommonSwipeRefreshLayout swipeRefresh;

    RecyclerView recyclerView;

    SideBar sideBar;

    TextView hintText;

    TextView footerText;
    TextView searchText;

    StickyHeaderDecoration suspensionDecoration;
    LinearLayoutManager layoutManager;
    ContactAdapter adapter;

    /**
     * Key passed to loadByCategory; it stays null when no category argument is given, and then
     * refreshData does nothing.
     */
    String categoryType;
    long groupType;
    String groupId;

    /**
     * Read from the "chose" argument and passed to the ContactAdapter constructor, so the mode is
     * fixed once initViews runs.
     */
    boolean choseMode = false;
    /**
     * When this is non-null, pull-to-refresh is disabled; when it is non-empty, submitSelection
     * deletes relations instead of adding them.
     */
    List<Relation> selectedRelations;
    String account;  // 不为空时，点击联系人弹出确认分享

    /**
     * Starts empty rather than null so findPositionByTag can loop safely before any data arrives;
     * setContacts replaces it with the same list given to the adapter.
     */
    List<? extends SuspensionEntity> contacts = new ArrayList<>();

    /**
     * Delegates to newPresenter so that presenter is always an OrderContactPresenter, which every
     * cast in this class relies on.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public OrderContactPresenter newPresenter() {
        return new OrderContactPresenter();
    }

    /**
     * Without arguments every field keeps its default and no load is started here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            choseMode = args.getBoolean("chose");
            groupType = args.getLong("groupType");
            groupId = args.getString("groupId");
            // getParcelableArrayList gives null when the key is absent, which keeps
            // pull-to-refresh enabled in initViews.
            selectedRelations = args.getParcelableArrayList("list");

            Category category = args.getParcelable("category");
            // A category argument sets the load key, replaces the groupType read above with the
            // category id, and starts the first load right away. Its results reach the fragment
            // through onEvent.
            if (category != null) {
                categoryType = category.getCateType();
                account = category.account;
                groupType = category.getId();
                categoryType = "医生1";
                ((OrderContactPresenter) presenter).loadByCategory(categoryType);
            }
        }
    }

    @Override
    public void initViews() {

        myInstitutionText = (TextView) rootView.findViewById(R.id.tv_my_institution);
        outsidePersonText = (TextView) rootView.findViewById(R.id.tv_outside_person);
        doctorGroupText = (TextView) rootView.findViewById(R.id.tv_doctor_group);
        addDoctorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_add_doctor);
        newFriendLayout = (RelativeLayout) rootView.findViewById(R.id.rl_new_friend);
        myInstitutionText.setOnClickListener(this);
        outsidePersonText.setOnClickListener(this);
        doctorGroupText.setOnClickListener(this);
        addDoctorLayout.setOnClickListener(this);
        newFriendLayout.setOnClickListener(this);
        searchText = (TextView) rootView.findViewById(R.id.tv_search);
        searchText.setOnClickListener(this);
        footerText = (TextView) rootView.findViewById(R.id.tv_footer);
        swipeRefresh = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Refresh is only offered when no preselected relations were passed in.
        swipeRefresh.setEnabled(selectedRelations == null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactAdapter(choseMode);
        recyclerView.setAdapter(adapter);
        // Must run after the adapter is created, because the footer is installed on the adapter,
        // not on the RecyclerView.
        addFooterView(recyclerView);

        // 相同标题的内容只显示第一个item的标题
        suspensionDecoration = new StickyHeaderDecoration(getContext(), null);
        // 分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(),
                R.dimen.divider, R.dimen.divider_16));
        // The sticky-header decoration starts with no data; setContacts fills it with the same
        // list the adapter shows, so headers line up with rows.
        recyclerView.addItemDecoration(suspensionDecoration);

        // Touching a letter shows it in hintText and scrolls there. "#" jumps to position 0
        // because setContacts sorts non-letter tags first.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // 该字母首次出现的位置
                if (!hintText.isShown()) {
                    hintText.setVisibility(View.VISIBLE);
                }
                hintText.setText(s);
                if (s.equals("#")) {
                    layoutManager.scrollToPosition(0);
                } else {
                    // Index of the first contact carrying the tag. With tags [#, A, A, B],
                    // touching "B" gives 3. That index is valid for the layout manager because
                    // contacts is the list the adapter holds.
                    int position = findPositionByTag(s);
                    layoutManager.scrollToPosition(position);
                }
            }

            @Override
            public void onTouchingEnd() {
                hintText.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                // When account is set, any tap asks to share instead of opening anything.
                // Otherwise sysType 1003104 opens PatientInfoFragment with the userId, and every
                // other type opens a C2C chat.
                final SuspensionEntity bean = adapter.getItem(position);
                if (!TextUtils.isEmpty(account)) {
                    showConfirmDialog(bean.getUserId(), bean.getIMPhoto(), bean.getIMName());
                } else {
                    // The return keeps such contacts from also falling through to the chat screen.
                    if (bean.getSysType() == 1003104L) {
                        long userId = bean.getUserId();
                        final Bundle bundle = new Bundle();
                        bundle.putLong("userId", userId);
                        IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                        return;
                    }

                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    // The IM account is sent as both "identify" and "userId", and sysType as both
                    // "intype" and "sysType".
                    intent.putExtra("identify", bean.getIMAccount());
                    intent.putExtra("userId", bean.getIMAccount());
                    intent.putExtra("username", bean.getIMName());
                    intent.putExtra("photo", bean.getIMPhoto());
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("intype", bean.getSysType());
                    intent.putExtra("sysType", bean.getSysType());
                    startActivity(intent);
                }
            }
        });

        super.initViews();
    }

    /**
     * Inflating with rv as parent but attachToRoot false gives the footer RecyclerView layout
     * params while leaving it to the adapter to add it.
     */
    private void addFooterView(RecyclerView rv) {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_item_footer, rv, false);
        adapter.setFooterView(footerView);
    }

    /**
     * Reloads the same category; the result arrives again through onEvent.
     */
    public void refreshData() {
        if (categoryType != null) {
            ((OrderContactPresenter) presenter).loadByCategory(categoryType);
        }
    }

    /**
     * Linear scan that returns the first match, or -1 when no contact has the tag.
     */
    private int findPositionByTag(String tag) {
        for (int i = 0; i < contacts.size(); i++) {
            SuspensionEntity bean = contacts.get(i);
            if (bean.getSuspensionTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Each branch opens another page through IntentHelper. The doctor-group, add and search pages
     * all receive 2, either as a category id or as groupType.
     */
    @Override
    public void onClick(View v) {
        LoadingDialog loadingDialog = new LoadingDialog(getContext(), this);
        switch (v.getId()) {
            case R.id.tv_my_institution:
                IntentHelper.openMyInstitutions(getContext(), 1);
                break;
            case R.id.tv_outside_person:
                IntentHelper.openOtherInstitutions(getContext(), 1);
                break;
            case R.id.tv_doctor_group:
                Bundle bundle = new Bundle();
                Category category = new Category();
                category.id = 2;
                bundle.putParcelable("category", category);
                IntentHelper.startCommonPageWithBundle(getContext(), GroupCategoryFragment.class.getName(), bundle);
                break;
            case R.id.rl_add_doctor:
                Bundle bundle1 = new Bundle();
                bundle1.putLong("groupType", 2);
                IntentHelper.startCommonPageWithBundle(getContext(), AddContactFragment.class.getName(), bundle1);
                break;
            case R.id.tv_search:
                Bundle b = new Bundle();
                b.putLong("groupType", 2);
                ArrayList<UserInfo> userList = new ArrayList<>();
                // The current adapter data is copied into fresh UserInfo objects only when its
                // first item is a UserInfo. Otherwise an empty userList is sent to the selection
                // page.
                List<? extends SuspensionEntity> list = getSelectedContacts();
                if (list != null && list.size() > 0 && list.get(0) instanceof UserInfo) {
                    for (SuspensionEntity entity : list) {
                        UserInfo user = new UserInfo();
                        user.userId = entity.getUserId();
                        user.userName = entity.getIMName();
                        user.nickName = entity.getIMName();
                        user.photoUrl = entity.getIMPhoto();
                        user.sysType = entity.getSysType();
                        user.gender = ((UserInfo) entity).gender;
                        userList.add(user);
                    }
                }
                // Keeps the first of any equal UserInfo entries, in their original order, before
                // the list is put in the bundle.
                removeDuplicates(userList);
                b.putParcelableArrayList("userList", userList);
                IntentHelper.startCommonPageWithBundle(getContext(), ContactSelectFragment2.class.getName(), b);
                break;
            case R.id.rl_new_friend:
                IntentHelper.startCommonPage(getContext(), NewFriendFragment.class.getName());
                break;

            case R.id.rl_invilte_patient:
                IntentHelper.startCommonPage(getContext(), ChatDetailActivity.class.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Only the right button shares. The dialog is dismissed before the loading indicator appears,
     * and the presenter's reply comes back as a ContactOrgEvent.
     */
    private void showConfirmDialog(final long userId, String avatar, String name) {
        final AvatarCardDialog dialog = new AvatarCardDialog(getContext(), name, avatar);
        dialog.show();
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoading();
                ((OrderContactPresenter) presenter).shareToIm(userId, account);
            }
        });
    }

    /**
     * Type 1002 triggers a reload even when it comes from another presenter, because it is checked
     * before the presenter filter. Everything after that filter handles only this fragment's own
     * results.
     */
    @Subscribe
    public void onEvent(ContactOrgEvent event) {
        if (event.eventType == 1002) {
            refreshData();
        }
        if (event.presenter != presenter) return;

        // Stops the refresh spinner for every event from this presenter, whatever its type.
        swipeRefresh.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // Flattens the department groups into one list and writes each department's name
                // into its first doctor's officeTypeName, which marks where a department starts.
                // For example, A:[d1,d2] and B:[d3] become [d1(A), d2, d3(B)]. An empty department
                // adds nothing.
                List<OrgDoctor> tempList = event.dataList;
                List doctorList = new ArrayList<>();
                for (int i = 0; i < tempList.size(); i++) {
                    // 用作分组间隔按部门区分
                    if (!tempList.get(i).doctorList.isEmpty()) {
                        tempList.get(i).doctorList.get(0).officeTypeName = tempList.get(i).departmentName;
                    }
                    doctorList.addAll(tempList.get(i).doctorList);
                }
                setContacts(doctorList);
                break;

            case 1001:
                onSuccess(event);
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty data is ignored, so the previous list stays on screen. The sort runs in place
     * on the caller's list.
     */
    public void setContacts(List<? extends SuspensionEntity> data) {

        if (data == null || data.size() == 0) return;

        // 非字母标签排在前面，字母标签按A-Z顺序排在后面
        Collections.sort(data, new Comparator() {
            public int compare(Object left, Object right) {
                return compareEntities((SuspensionEntity) left, (SuspensionEntity) right);
            }

            public int compareEntities(SuspensionEntity left, SuspensionEntity right) {

                String leftFirstLetter = left.getSuspensionTag();
                String rightFirstLetter = right.getSuspensionTag();

                // 如果是字母，则比较a-z顺序
                boolean isCharBefore = leftFirstLetter.matches("[A-Z]");
                boolean isCharAfter = rightFirstLetter.matches("[A-Z]");

                // Only single uppercase letters count as letters. Letters sort A–Z after every
                // non-letter tag, and non-letters compare equal, so the stable Collections.sort
                // keeps their incoming order. For example, B, #, A, ★ becomes #, ★, A, B.
                if (isCharBefore && isCharAfter) {
                    return leftFirstLetter.compareTo(rightFirstLetter);
                } else if (isCharBefore) {
                    return 1;
                } else if (isCharAfter) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // The same list goes to all three holders so that positions, headers and side-bar lookups
        // agree.
        this.contacts = data;
        adapter.setData(contacts);
        suspensionDecoration.setData(contacts);
    }

    /**
     * At least one id must be selected. A non-empty preselected list means removing the ids from
     * groupId; otherwise they are added.
     */
    @Override
    public void submitSelection() {
        List<String> userIds = adapter.getSelectedIds();
        if (userIds.size() == 0) {
            ToastUtil.show(getContext(), R.string.please_chose_contact);
            return;
        }
        showLoading();
        if (selectedRelations != null && selectedRelations.size() > 0) {
            ((OrderContactPresenter) presenter).delRelation(groupId, userIds);
        } else {
            ((OrderContactPresenter) presenter).addRelation(groupId, userIds);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_doctor;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Returns the whole adapter list, not just checked items, or null before initViews creates the
     * adapter.
     */
    public List<? extends SuspensionEntity> getSelectedContacts() {
        if (adapter != null)
            return adapter.getData();
        return null;
    }

    /**
     * The LinkedHashSet drops entries that are equal under UserInfo's equals and hashCode, keeps
     * first-seen order, and refills the same list in place.
     */
    public void removeDuplicates(List<UserInfo> al) {
        Set<UserInfo> hs = new LinkedHashSet<>(al.size());
        hs.addAll(al);
        al.clear();
        al.addAll(hs);
    }
}
