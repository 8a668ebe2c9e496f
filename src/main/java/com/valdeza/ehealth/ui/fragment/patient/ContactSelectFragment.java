/*
 * Lets the user pick contacts from a sorted list and then either returns them to the calling
 * activity, adds them to a tag or group, or removes them from one. Arguments read in onCreate pick
 * the mode. With the "delete" flag set, the screen shows the members carried by the tag or group
 * and pull-to-refresh is off. Otherwise the patient list is requested from the
 * DispatchTeamPresenter and comes back through EventBus events. Most handlers drop events from
 * other presenters, stop the spinner or loading view, and on code 1000 either show the data or
 * post a list event with code 1002 before closing. confirmSelection reads the adapter's selection
 * and picks the presenter call by mode.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactAddTagUserEvent;
import com.valdeza.ehealth.event.ContactDelTagUserEvent;
import com.valdeza.ehealth.event.ContactServiceEvent1;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.GroupOpEvent;
import com.valdeza.ehealth.event.GroupTagListEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.model.entity.GroupInfo;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.ContactPersonAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DispatchTeamPresenter;
import com.valdeza.ehealth.ui.widget.SideBar;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.StickyHeaderDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContactSelectFragment extends BaseFragment
{

    /**
     * Refresh is turned off in delete mode, because that list comes from the arguments rather than
     * from a request.
     */
    CommonSwipeRefreshLayout swipeRefreshLayout;

    RecyclerView recyclerView;

    ContactPersonAdapter adapter;

    SideBar sideBar;

    TextView hintText;

    LinearLayoutManager layoutManager;
    StickyHeaderDecoration suspensionDecoration;

    /**
     * Holds the list most recently passed to the adapter, already sorted. findPositionByTag
     * indexes into it, so it must stay the same list the adapter shows, or a sidebar letter
     * scrolls to the wrong row.
     */
    List<? extends SuspensionEntity> contacts = new ArrayList<>();
    /**
     * tagInfo and groupInfo come from the arguments. Where both are set, every branch below checks
     * tagInfo first, so the tag wins.
     */
    TagInfo tagInfo;
    GroupInfo groupInfo;
    boolean isDeleteMode = false;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_contact_recycle_letter;
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.chose_contact);
    }


    /**
     * The casts of presenter to DispatchTeamPresenter throughout this class rely on the presenter
     * being built by newPresenter.
     */
    @Override
    public BasePresenter createPresenter()
    {
        return newPresenter();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, both targets stay null and delete mode stays off, so confirmSelection
        // takes the plain picker path that returns a result intent.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            tagInfo = bundle.getParcelable("tagInfo");
            groupInfo = bundle.getParcelable("groupInfo");
            isDeleteMode = bundle.getBoolean("delete", isDeleteMode);
        }
    }

    @Override
    public int getMenuId()
    {
        return R.menu.menu_complete;
    }

    @Override
    public void confirmSelection()
    {
        List<String> selectedItems = adapter.getSelectedAccounts();
        // An empty selection only shows a toast and stops before any mode-specific work.
        if (selectedItems.size() == 0)
        {
            ToastUtil.show(getContext(), R.string.please_chose_contact);
            return;
        }

        if (isDeleteMode)
        {
            // In delete mode the call is made without showLoading, and nothing happens when
            // neither a tag nor a group was given.
            if (tagInfo != null)
            {
                ((DispatchTeamPresenter) presenter).deleteTagUsers(tagInfo.tagId, selectedItems);
            }
            else if (groupInfo != null)
            {
                ((DispatchTeamPresenter) presenter).deleteGroupMembers(groupInfo.setId, selectedItems);
            }
            return;
        }

        // Picker mode: the selection goes back to the caller as UserInfo objects under the
        // "dataList" extra. For example, two selected rows give a two-element list, and the
        // activity finishes through close() with RESULT_OK.
        if (tagInfo == null && groupInfo == null)
        {
            Intent intent = new Intent();
            List<SuspensionEntity> dataList = adapter.getSelectedItems();
            ArrayList<UserInfo> selectedValues = new ArrayList<>();
            for (SuspensionEntity entity : dataList)
            {
                // Only the name and the user id are copied into each fresh UserInfo.
                UserInfo userInfo = new UserInfo();
                userInfo.userName = entity.getIMName();
                userInfo.userId = entity.getUserId();
                selectedValues.add(userInfo);
            }
            intent.putParcelableArrayListExtra("dataList", selectedValues);
            getActivity().setResult(Activity.RESULT_OK, intent);
            close();
            return;
        }

        // The loading view shown here is hidden by the ContactAddTagUserEvent or GroupOpEvent
        // handler when the reply arrives.
        showLoading();
        if (tagInfo != null)
        {
            ((DispatchTeamPresenter) presenter).addTagUsers(tagInfo.tagId, selectedItems);
        }
        else if (groupInfo != null)
        {
            ((DispatchTeamPresenter) presenter).addGroupMembers(groupInfo.setId, selectedItems);
        }
    }

    public DispatchTeamPresenter newPresenter()
    {
        return new DispatchTeamPresenter();
    }


    @Override
    public void initView()
    {
        swipeRefreshLayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(!isDeleteMode);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshData();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        // The sidebar is hidden, but its listener is still set up below, so it works again if the
        // view is made visible.
        sideBar.setVisibility(View.GONE);
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ContactPersonAdapter(true);
        recyclerView.setAdapter(adapter);

        suspensionDecoration = new StickyHeaderDecoration(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(final String s)
            {
                // The hint shows the touched letter. "#" jumps to the top, and any other letter
                // jumps to the first contact whose suspension tag equals it.
                if (!hintText.isShown())
                {
                    hintText.setVisibility(View.VISIBLE);
                }
                hintText.setText(s);
                if (s.equals("#"))
                {
                    layoutManager.scrollToPosition(0);
                }
                else
                {
                    int pos = findPositionByTag(s);
                    layoutManager.scrollToPosition(pos);
                }
            }

            @Override
            public void onTouchingEnd()
            {
                hintText.setVisibility(View.GONE);
            }
        });
        super.initView();
    }

    @Override
    public void loadData()
    {
        // Delete mode shows the member list carried in the arguments without any request, so only
        // existing members can be picked for removal.
        if (isDeleteMode)
        {
            if (tagInfo != null)
            {
                adapter.setItems(tagInfo.tagUserList);
            }
            else if (groupInfo != null)
            {
                adapter.setItems(groupInfo.memberList);
            }
        }
        else
        {
            loadStateHelper.showLoading();
            refreshData();
        }
    }

    public void refreshData()
    {
        //获取患者列表
        ((DispatchTeamPresenter) presenter).getPatientList();
    }

    /**
     * Scans contacts linearly and returns the index of the first entry whose suspension tag equals
     * the given string. Returns -1 when none matches, and also while contacts is still empty
     * before data arrives.
     */
    private int findPositionByTag(String tag)
    {
        for (int i = 0; i < contacts.size(); i++)
        {
            SuspensionEntity pinyinEntity = contacts.get(i);
            String letter = pinyinEntity.getSuspensionTag();
            if (letter.equals(tag))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handled the same way as PatientListEvent: 1000 carries the list to show and 1001 reports an
     * error.
     */
    @Subscribe
    public void onEvent(ContactServiceEvent1 event)
    {
        // Comparing presenter instances keeps replies meant for other screens that use their own
        // DispatchTeamPresenter from changing this list.
        if (event.presenter != presenter)
        {
            return;
        }
        // The spinner is stopped for any event from this presenter, whatever its type.
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType)
        {
            case 1000:
                showContacts(event.dataList);
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(PatientListEvent event)
    {
        if (event.presenter != presenter)
        {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        switch (event.eventType)
        {
            case 1000:
                showContacts(event.dataList);
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    /**
     * On success, a ContactTagListEvent with code 1002 is posted, which ContactTagFragment treats
     * as a reload request, and then this screen closes.
     */
    @Subscribe
    public void onEvent(ContactAddTagUserEvent event)
    {
        if (event.presenter != presenter)
        {
            return;
        }
        hideLoading();
        switch (event.eventType)
        {
            case 1000:
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getActivity(), R.string.add_success);
                close();
                break;

            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    /**
     * Group counterpart of the tag-add handler: on success it posts GroupTagListEvent 1002 so the
     * group list reloads.
     */
    @Subscribe
    public void onEvent(GroupOpEvent event)
    {
        if (event.presenter != presenter)
        {
            return;
        }
        hideLoading();
        switch (event.eventType)
        {
            case 1000:
                EventBus.getDefault().post(new GroupTagListEvent(1002));
                ToastUtil.show(getContext(), R.string.add_success);
                close();
                break;

            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    /**
     * The list event that is posted depends on which argument opened the screen: tag first, then
     * group.
     */
    @Subscribe
    public void onEvent(ContactDelTagUserEvent event)
    {
        switch (event.eventType)
        {
            case 1000:
                if (tagInfo != null)
                {
                    EventBus.getDefault().post(new ContactTagListEvent(1002));
                }
                else if (groupInfo != null)
                {
                    EventBus.getDefault().post(new GroupTagListEvent(1002));
                }
                ToastUtil.show(getActivity(), "");
                close();
                break;
            case 1001:
                handleError(event);
                break;
            default:
                break;
        }
    }

    /**
     * For a null or empty list, only the empty state is shown and contacts keeps its previous
     * value. Otherwise the list is sorted in place, because Collections.sort changes the list
     * passed in, and is then handed to the adapter and the decoration.
     */
    public void showContacts(List<? extends SuspensionEntity> dataList)
    {
        if (dataList == null || dataList.size() == 0)
        {
            loadStateHelper.showEmpty();
            return;
        }

        loadStateHelper.showContent();
        // Collections.sort is stable, so entries the comparator ranks equal, where it returns 0,
        // keep the order in which they arrived.
        Collections.sort(dataList, new Comparator<SuspensionEntity>()
        {
            @Override
            public int compare(SuspensionEntity o1, SuspensionEntity o2)
            {
                return compareSuspension(o1, o2);
            }

            // Entries whose tag passes the match test sort after those that don't. Two passing
            // entries are ordered by comparing their tag strings, and two failing ones count as
            // equal.
            private int compareSuspension(SuspensionEntity o1, SuspensionEntity o2)
            {
                String tag1 = o1.getSuspensionTag();
                String tag2 = o2.getSuspensionTag();
                boolean isMatch1 = tag1.matches("");
                boolean isMatch2 = tag2.matches("");
                if (isMatch1 && isMatch2)
                {
                    return tag1.compareTo(tag2);
                }
                else if (isMatch1)
                {
                    return 1;
                }
                else if (isMatch2)
                {
                    return -1;
                }
                return 0;
            }
        });

        // The field is replaced only after sorting, so findPositionByTag sees the same order as
        // the adapter.
        contacts = dataList;
        adapter.setItems(contacts);

        suspensionDecoration.setData(contacts);
    }
}
