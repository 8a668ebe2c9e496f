/*
 * Shows the contacts of one category as a list of expandable groups, each a header row with one
 * child row per member. Loading starts in loadData, on pull-to-refresh and on an
 * AdministrativeEvent of type 1002, and always goes through loadGroups to the presenter. The
 * result comes back as an AdministrativeEvent on the event bus. Only events posted by this
 * fragment's own presenter reach showGroups, which turns the nested lists into headers and
 * children. Tapping a member opens a chat, and the search button passes every loaded member to
 * ContactSelectFragment2.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.AdministrativeEvent;
import com.valdeza.ehealth.event.GroupOpEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.DocGroupChildItem;
import com.valdeza.ehealth.model.entity.user.DocGroupItem;
import com.valdeza.ehealth.model.entity.user.ImDocBookItem;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.activity.tim.Chat1Activity;
import com.valdeza.ehealth.ui.adapter.ContactService2Adapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The click listener is only for the search button; list rows use the adapter's item listener set
 * in initView.
 */
public class AdministrativeFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    ContactService2Adapter adapter;
    String categoryType;
    /**
     * Set from the "category" argument in onCreate and left at 0 when there is none. Both the
     * adapter and every load use it.
     */
    long categoryId;

    HashMap<Integer, List<ImDocBookItem>> groupedContacts = new HashMap<>();


    boolean loaded = false;

    /**
     * Goes through newPresenter so that presenter is a DispatchTeamPresenter, which loadGroups
     * casts to and the event handlers compare against.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public DispatchTeamPresenter newPresenter() {
        return new DispatchTeamPresenter();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no "category" entry, categoryType stays null and categoryId stays
        // 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            Category category = arguments.getParcelable("category");
            if (category != null) {
                categoryType = category.getCateType();
                categoryId = category.getId();
                Log.e("grouptype", "groupType");
            }
        }
    }

    @Override
    public void initView() {
        // The adapter starts with no data. showGroups fills it with setNewData once the first load
        // succeeds.
        adapter = new ContactService2Adapter(null, false, categoryId);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        rootView.findViewById(R.id.tv_search).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // view type 0 is a group header: toggle it, otherwise open a chat with the member
                if (baseQuickAdapter.getItemViewType(position)==0) {
                    DocGroupItem item = (DocGroupItem) baseQuickAdapter.getItem(position);
                    if (item.isExpanded()) {
                        // The false argument turns off the expand and collapse animation.
                        baseQuickAdapter.collapse(position, false);
                    } else {
                        baseQuickAdapter.expand(position, false);
                    }
                } else {
                    // Any view type other than 0 is taken to be a member row, which holds because
                    // buildGroupItems makes only these two kinds.
                    DocGroupChildItem item = (DocGroupChildItem) baseQuickAdapter.getItem(position);
                    Intent intent = new Intent(getContext(), Chat1Activity.class);
                    // "identify" and "userId" both carry the member's user id as a string.
                    intent.putExtra("identify", String.valueOf(item.getIm().getUserId()));
                    intent.putExtra("username", item.getIm().getIMName());
                    intent.putExtra("userId", String.valueOf(item.getIm().getUserId()));
                    intent.putExtra("type", TIMConversationType.C2C);
                    intent.putExtra("sysType", item.getIm().getSysType());
                    intent.putExtra("intype", 1003105l);
                    intent.putExtra("photo", item.getIm().getIMPhoto());
                    AdministrativeFragment.this.startActivity(intent);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads without the loading view; onEvent stops the spinner when the
                // answer arrives.
                loadGroups();
            }
        });
        super.initView();
    }

    @Override
    public void loadData() {
        // The loading view stays until showGroups shows content or the empty state, or handleError
        // deals with a failure.
        loadStateHelper.showLoading();
        loadGroups();
    }

    /**
     * The only way this fragment asks for groups. The answer arrives later as an
     * AdministrativeEvent, not as a return value.
     */
    public void loadGroups() {
        ((DispatchTeamPresenter) presenter).loadAdministrativeGroups(categoryId);
    }

    @Subscribe
    public void onEvent(AdministrativeEvent event) {
        // A type 1002 event triggers a reload whichever presenter posted it, which is why this
        // check comes before the presenter filter.
        if (event.eventType == 1002) {
            loadGroups();
        }
        // Events from other presenter instances are ignored, so other screens using the same event
        // class leave this list alone.
        if (event.presenter != presenter) return;
        // Any event from this presenter stops the refresh spinner, whatever its type.
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                showGroups(event.groupList);
                break;

            case 1001:
                handleError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(GroupOpEvent event) {
        // A successful group operation shows a toast and reloads the groups so the list reflects
        // the change.
        if (event.presenter != presenter) return;
        hideLoading();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                loadGroups();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    public void showGroups(List<List<ImDocBookItem>> groups) {
        // For a null or empty result the empty view is shown, but the adapter keeps whatever data
        // it already held.
        if (groups == null || groups.size() == 0) {
            loadStateHelper.showEmpty();
        } else {
            loadStateHelper.showContent();
            adapter.setNewData(buildGroupItems(groups));
        }

    }

    /**
     * Each inner list becomes one header. The header takes its department, title and office type
     * names from the first member, so every inner list must be non-empty or get(0) throws. For
     * example, [[a, b], [c]] gives two headers with two and one children.
     */
    private ArrayList<MultiItemEntity> buildGroupItems(List<List<ImDocBookItem>> groups) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();

        DocGroupItem item;
        for (int i = 0; i < groups.size(); i++) {
            item = new DocGroupItem();
            item.setParentName(groups.get(i).get(0).getDepartmentName());
            item.setTitleName(groups.get(i).get(0).getTitlesName());
            item.setOfficeTypeName(groups.get(i).get(0).getOfficeTypeName());
            // The whole member list is also kept on the header so getAllContacts can read members
            // without walking the child rows.
            item.setTagList(groups.get(i));
            for (int j = 0; j < groups.get(i).size(); j++) {
                DocGroupChildItem child = new DocGroupChildItem();
                child.setIm(groups.get(i).get(j));
                item.addSubItem(child);
            }
            res.add(item);
        }

        return res;
    }

    /**
     * Only headers (type 0) are read, and their member lists are joined. Child rows that an
     * expanded group adds to the adapter data are skipped, so no member is counted twice.
     */
    public List<ImDocBookItem> getAllContacts() {
        List<ImDocBookItem> res = new ArrayList<>();
        if (adapter != null) {
            for (MultiItemEntity data : (List<MultiItemEntity>) adapter.getData()) {
                if (data.getItemType()==0) {
                    List<ImDocBookItem> tagList = ((DocGroupItem) data).getTagList();
                    if (tagList!=null&&tagList.size()>0) {
                        res.addAll(tagList);
                    }
                }
            }
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        // "group" is set before the id check and goes into every bundle this method builds.
        Bundle bundle = new Bundle();
        bundle.putBoolean("group", true);
        if (v.getId()==R.id.tv_search) {  //搜索好友
            List<ImDocBookItem> allContacts = getAllContacts();
            ArrayList<UserInfo> list = new ArrayList<>();
            if (allContacts!=null&&allContacts.size()>0) {
                for (int i = 0; i < allContacts.size(); i++) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userId = allContacts.get(i).getUserId();
                    userInfo.userName = allContacts.get(i).getUserName();
                    // The nickname is filled with the user name too.
                    userInfo.nickName = allContacts.get(i).getUserName();
                    userInfo.photoUrl = allContacts.get(i).getPhotoUrl();
                    userInfo.sysType = allContacts.get(i).getSysType();
                    userInfo.gender = allContacts.get(i).getGender();
                    list.add(userInfo);
                }
            }

            bundle.putLong("groupType", 2L);
            bundle.putParcelableArrayList("userList", list);
            IntentHelper.startCommonPageWithBundle(getContext(), ContactSelectFragment2.class
                    .getName(), bundle);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_adminstrative;
    }

    @Override
    public String getTitle() {
        return null;
    }


}
