/*
 * Lists contacts sorted by first letter, with sticky letter headers and a SideBar that scrolls to
 * a letter. The arguments set the mode. A Category makes onCreate load that category through an
 * OrderContactPresenter and supplies the account used when an item is clicked. A non-null "list"
 * argument disables pull-to-refresh and makes submitSelection remove relations rather than add
 * them. A PatientListEvent from the same presenter sorts the returned items and hands one list to
 * both the adapter and the sticky decoration. An item click either confirms sharing to the
 * account, opens PatientInfoFragment, or asks the presenter for a chat, whose Group1Event reply
 * starts Chat1Activity.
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

import com.hyphenate.chat.EMClient;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.Group1Event;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.PatientEntity;
import com.valdeza.ehealth.model.entity.im.Relation;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.ContactPersonAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.user.ChatDetailActivity;
import com.valdeza.ehealth.ui.fragment.user.FocusUserListFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.ui.widget.SideBar;
import com.valdeza.ehealth.ui.widget.dialog.AvatarCardDialog;
import com.valdeza.ehealth.ui.widget.dialog.LoadingDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.StickyHeaderDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 患者列表
 */
public class PatientListFragment extends BaseFragment implements View.OnClickListener {

    TextView searchView;
    TextView footerView;

    TextView dispatchTeamView;
    TextView titleTeamView;
    TextView groupTalkingView;
    RelativeLayout inviteLayout;
    RelativeLayout watchLayout;
    RelativeLayout hospitalLayout;

    CommonSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    SideBar sideBar;
    TextView letterHint;
    LinearLayoutManager layoutManager;
    ContactPersonAdapter adapter;
    StickyHeaderDecoration stickyDecoration;

    //传进来的参数
    boolean chose = false;
    /**
     * When non-null, refresh is disabled. When non-empty, submitSelection calls delRelation
     * instead of addRelation.
     */
    List<Relation> selectedList;
    String account;
    /**
     * Non-null means refreshData reloads this category; otherwise it loads friend doctors.
     */
    String cateType;
    String groupId;
    /**
     * Read from the arguments, then overwritten by the category id when a Category is given.
     */
    long groupType;

    /**
     * The sorted list currently shown. positionOfLetter scans it to find where a letter starts.
     */
    List<? extends SuspensionEntity> patientList = new ArrayList<>();

    /**
     * The last clicked item. The Group1Event handler reads its IM name for the chat page.
     */
    SuspensionEntity selectedEntity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public OrderContactPresenter newPresenter() {
        return new OrderContactPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            chose = arguments.getBoolean("chose");
            groupType = arguments.getLong("groupType");
            groupId = arguments.getString("groupId");
            selectedList = arguments.getParcelableArrayList("list");
            //更具菜单分类不同，请求参数不同
            Category category = arguments.getParcelable("category");
            if (category != null) {
                cateType = category.getCateType();
                account = category.account;
                groupType = category.getId();
                ((OrderContactPresenter) presenter).loadByCategory(cateType);
            }
        }
    }

    @Override
    public void initViews() {
        dispatchTeamView = (TextView) rootView.findViewById(R.id.tv_dispatch_team);
        titleTeamView = (TextView) rootView.findViewById(R.id.tv_title_team);
        groupTalkingView = (TextView) rootView.findViewById(R.id.tv_group_talking);
        inviteLayout = (RelativeLayout) rootView.findViewById(R.id.rl_invilte_patient);
        watchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_watch_patient);
        hospitalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hospital_patient);

        dispatchTeamView.setOnClickListener(this);
        titleTeamView.setOnClickListener(this);
        groupTalkingView.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        hospitalLayout.setOnClickListener(this);
        watchLayout.setOnClickListener(this);

        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        footerView = (TextView) rootView.findViewById(R.id.tv_footer);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Pull-to-refresh is only allowed when no "list" argument was passed.
        refreshLayout.setEnabled(selectedList == null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        letterHint = (TextView) rootView.findViewById(R.id.tv_hint);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactPersonAdapter(chose);
        recyclerView.setAdapter(adapter);

        addFooter(recyclerView);

        // Created without data; setPatientData supplies the list so headers line up with the
        // items.
        stickyDecoration = new StickyHeaderDecoration(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        recyclerView.addItemDecoration(stickyDecoration);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (!letterHint.isShown()) {
                    letterHint.setVisibility(View.VISIBLE);
                }
                letterHint.setText(s);
                // "#" jumps to the top, which matches the sort placing tags other than A–Z first.
                // Any other letter jumps to the first item carrying that tag.
                if (s.equals("#")) {
                    layoutManager.scrollToPosition(0);
                } else {
                    int position = positionOfLetter(s);
                    layoutManager.scrollToPosition(position);
                }
            }


            @Override
            public void onTouchingReleased() {
                letterHint.setVisibility(View.GONE);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // A non-empty account means items are shared to that account after confirmation,
                // instead of being opened.
                selectedEntity = adapter.getItem(position);
                //分派到
                if (!TextUtils.isEmpty(account)) {
                    showConfirmDialog(selectedEntity.getUserId(), selectedEntity.getIMPhoto(), selectedEntity.getIMName());
                } else {
                    //该系统类型的用户打开患者资料页，其余打开会话
                    if (selectedEntity.getSysType() == 1003104L) {
                        long userId = selectedEntity.getUserId();
                        Bundle bundle = new Bundle();
                        bundle.putLong("userId", userId);
                        IntentHelper.startCommonPageWithBundle(getContext(), PatientInfoFragment.class.getName(), bundle);
                    } else {
                        ((OrderContactPresenter) presenter).openHelperIm(selectedEntity.getUserId(), ISATApplication.getLoginUserId());
                    }
                }

            }
        });

        super.initViews();
    }

    private void addFooter(RecyclerView recyclerView) {
        //添加一个Footer
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_item_footer, recyclerView, false);
        // The footer is set on the adapter rather than added to the RecyclerView directly.
        adapter.setFooterView(view);
    }

    /**
     * Uses the same source as the initial load: the category when one was given, otherwise the
     * friend-doctor list.
     */
    public void refreshData() {
        if (cateType != null) {
            ((OrderContactPresenter) presenter).loadByCategory(cateType);
        } else {
            ((OrderContactPresenter) presenter).loadFriendDoctors();
        }
    }

    /**
     * Linear scan that returns the first index whose tag equals the letter, or -1 when none
     * matches. Because the list is sorted by tag, the first match is where that letter's block
     * begins. For example, with tags [#, A, A, B], "B" gives 3.
     */
    private int positionOfLetter(String letter) {
        for (int i = 0; i < patientList.size(); i++) {
            if (patientList.get(i).getSuspensionTag().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe
    public void onEvent(Group1Event event) {
        if (event.presenter != presenter)
            return;

        switch (event.eventType) {
            case 1000:
                Intent intent = new Intent(getActivity(), Chat1Activity.class);
                Bundle bundle = new Bundle();
                // Uses the entity stored by the last item click.
                bundle.putString("username", selectedEntity.getIMName());
                bundle.putString("userId", String.valueOf(event.groupId));
                bundle.putInt("chatType", 2);
                bundle.putInt("sixin", 1);
                bundle.putString("chat_group", String.valueOf(2));
                bundle.putString("identify", EMClient.getInstance().getCurrentUser());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1001:
                showErrorMessage(event, true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        LoadingDialog loadingDialog = new LoadingDialog(getContext(), this);
        switch (view.getId()) {
            case R.id.tv_dispatch_team:
                IntentHelper.startCommonPage(getContext(), DispatchTeamFragment.class.getName());
                break;
            case R.id.tv_title_team:
                IntentHelper.startCommonPage(getContext(), ContactTagFragment.class.getName());
                break;
            case R.id.tv_group_talking:
                Bundle bundle = new Bundle();
                Category category = new Category();
                // The Category passed to GroupCategoryFragment carries only id 3.
                category.id = 3L;
                bundle.putParcelable("category", category);
                IntentHelper.startCommonPageWithBundle(getContext(), GroupCategoryFragment.class.getName(), bundle);
                break;
            case R.id.rl_invilte_patient:
                IntentHelper.startCommonPage(getContext(), ChatDetailActivity.class.getName());
                break;
            case R.id.rl_hospital_patient:
                IntentHelper.openDoctorDispatch(getContext(), 2L);
                break;
            case R.id.rl_watch_patient:
                IntentHelper.startCommonPage(getContext(), FocusUserListFragment.class.getName());
                break;
            case R.id.tv_search:
                Bundle bundle2 = new Bundle();
                bundle2.putLong("groupType", 3L);
                ArrayList<UserInfo> userInfoList = new ArrayList<>();
                // Takes every item in the adapter. The items are converted only when the first one
                // is a PatientEntity, and each one is then cast to PatientEntity. Otherwise an
                // empty list is sent.
                List<? extends SuspensionEntity> itemList = getSelectedList();
                if (itemList != null && itemList.size() > 0) {
                    if (itemList.get(0) instanceof PatientEntity) {
                        for (SuspensionEntity model : itemList) {
                            PatientEntity patientEntity = (PatientEntity) model;
                            UserInfo userInfo = new UserInfo();
                            userInfo.userId = model.getUserId();
                            userInfo.userName = model.getIMName();
                            userInfo.nickName = model.getIMName();
                            userInfo.photoUrl = model.getIMPhoto();
                            userInfo.sysType = model.getSysType();
                            userInfo.gender = patientEntity.gender;
                            userInfoList.add(userInfo);
                        }
                    }
                }
                // Filters in place, keeping the first occurrence of each entry that UserInfo's
                // equals treats as the same.
                removeDuplicates(userInfoList);
                bundle2.putParcelableArrayList("userList", userInfoList);
                IntentHelper.startCommonPageWithBundle(getContext(), ContactSelectFragment2.class.getName(), bundle2);
                break;
        }
    }

    /**
     * Shows the contact's avatar card. Its right button dismisses it, shows loading and shares
     * that user to the account.
     */
    private void showConfirmDialog(final long userId, String url, String name) {
        final AvatarCardDialog dialog = new AvatarCardDialog(getContext(), name, url);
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

    @Subscribe
    public void onEvent(PatientListEvent event) {
        // Type 1002 triggers a reload even when it comes from another presenter, because this
        // check runs before the presenter filter.
        if (event.eventType == 1002) {
            refreshData();
        }
        if (event.presenter != presenter) {
            return;
        }
        // The refresh spinner stops for every event from this presenter, whether it succeeded or
        // failed.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                setPatientData(event.dataList);
                break;
            case 1001:
                showError(event);
                break;
        }
    }

    /**
     * Null data returns early, so the previous items and sticky headers stay on screen.
     */
    public void setPatientData(List<? extends SuspensionEntity> dataList) {
        if (dataList == null) {
            return;
        }
        //按首字母排序
        Collections.sort(dataList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareEntities((SuspensionEntity) lhs, (SuspensionEntity) rhs);
            }

            public int compareEntities(SuspensionEntity lhs, SuspensionEntity rhs) {
                String lhsLetter = lhs.getSuspensionTag();
                String rhsLetter = rhs.getSuspensionTag();
                boolean isLetterLhs = lhsLetter.matches("[A-Z]");
                boolean isLetterRhs = rhsLetter.matches("[A-Z]");
                if (isLetterLhs && isLetterRhs) {
                    return lhsLetter.compareTo(rhsLetter);
                } else if (isLetterLhs) {
                    return 1;
                } else if (isLetterRhs) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        // The same list object goes to the adapter and the decoration so header positions match
        // item positions.
        patientList = dataList;
        adapter.setItems(patientList);
        stickyDecoration.setData(patientList);
    }

    @Override
    public void submitSelection() {
        // An empty selection only shows a toast and sends nothing.
        List<String> accounts = adapter.getSelectedAccounts();
        if (accounts.size() == 0) {
            ToastUtil.showToast(getContext(), R.string.please_chose_contact);
            return;
        }
        showLoading();
        if (selectedList != null && selectedList.size() > 0) {
            ((OrderContactPresenter) presenter).delRelation(groupId, accounts);
        } else {
            ((OrderContactPresenter) presenter).addRelation(groupId, accounts);
        }
    }

    /**
     * Returns all adapter items, not only the checked ones, or null before initViews creates the
     * adapter.
     */
    public List<? extends SuspensionEntity> getSelectedList() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }

    public void removeDuplicates(List<UserInfo> list) {
        // The LinkedHashSet keeps the first occurrence of each equal element in its original
        // order. The list is then refilled in that order.
        LinkedHashSet<UserInfo> set = new LinkedHashSet<UserInfo>(list.size());
        set.addAll(list);
        list.clear();
        list.addAll(set);
    }
}
