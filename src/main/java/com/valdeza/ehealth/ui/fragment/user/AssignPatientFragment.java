/*
 * Shows a pull-to-refresh list of line users whose add status is 1. The user can tick rows or
 * toggle them all, and the ticked users' ids go to the DistributionPresenter's addRelations call.
 * Loading goes through the presenter, and results come back as EventBus events; each handler
 * ignores events that do not carry this fragment's own presenter. LineUserAdapter reports tick
 * changes through onSelectionChanged, which keeps selectedUsers and the count label in step. The
 * header toggle, a manual refresh and a reload event all reset the selection state, and a
 * two-second guard shared by every instance throttles repeated sends.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.DistributionEvent;
import com.valdeza.ehealth.event.ImShareEvent;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.LineUserAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.activity.PatientDetailActivity;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.ehealth.util.ToastUtil;
import com.valdeza.lib.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AssignPatientFragment extends BaseFragment implements LineUserAdapter.OnSelectionChangedListener {
    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter adapter;
    LineUserAdapter selectAdapter;
    int itemCount;//每个list的条目数
    boolean needRefresh = true;
    String account;//选择医生或者患者的account
    /**
     * Default used only when no "category" argument is supplied; onCreate replaces it with the
     * category's id.
     */
    long categoryId = 1000100105L;
    /**
     * Replaced wholesale by the list the adapter hands to onSelectionChanged; tapping the count
     * label sends ids only while this list is non-empty.
     */
    List<LineUser> selectedUsers = new ArrayList<>();
    LinearLayout topLayout;
    TextView commitView;
    /**
     * True means the next tap on commitView checks every row; false means it unchecks them.
     * Refreshes and 1002 events set it back to true, so the first tap after new data selects all.
     */
    boolean allSelected = true;
    TextView choiceView;//选中个数

    /**
     * 记录上一次点击事件的时间
     */
    private static long lastClickTime;
    /**
     * 设置点击间隔时间
     */
    private long clickInterval = 2000;

    @Override
    public BasePresenter createPresenter() {
        return newAssignPresenter();
    }

    /**
     * Takes account and categoryId from an optional Parcelable "category" argument; with no
     * arguments, or no such key, the field defaults stay.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            Category category = b.getParcelable("category");
            if (category != null) {
                account = category.account;
                categoryId = category.id;
            }
        }
    }

    @Override
    public String getTitle() {
        return "添加分配我的";
    }

    public DistributionPresenter newAssignPresenter() {
        return new DistributionPresenter();
    }

    /**
     * Wires the header toggle, the send action on the count label, the list with its divider and
     * load-more wrapper, and item clicks. It then starts an automatic refresh only after the
     * refresh listener and adapter are attached.
     */
    @Override
    public void initView() {
        commitView = (TextView) rootView.findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.VISIBLE);
        choiceView = (TextView) rootView.findViewById(R.id.tv_total_choice);
        String hintDefault = this.getResources().getString(R.string.tv_total_choice);
        commitView.setText(hintDefault);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all marks positions 0 to itemCount-1 in the adapter's checked map; with 3
                // rows that is keys 0, 1 and 2. The other branch also empties the selected map and
                // resets the label to a count of 0.
                if (allSelected) {
                    for (int i = 0; i < itemCount; i++) {
                        selectAdapter.getCheckedMap().put(i, true);
                    }
                    selectAdapter.setSelectAll(true);
                    selectAdapter.notifyDataSetChanged();
                    allSelected = false;
                } else {
                    for (int i = 0; i < itemCount; i++) {
                        selectAdapter.getCheckedMap().put(i, false);
                    }
                    selectAdapter.notifyDataSetChanged();
                    selectAdapter.getSelectedMap().clear();
                    allSelected = true;
                    String hint = AssignPatientFragment.this.getResources().getString(R.string.tv_add_book1, 0);
                    choiceView.setText(hint);
                }
            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        //选中后的加号的点击事件
        choiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when something is ticked and the previous tap was at least two
                // seconds ago. Each id is turned into a string, so addRelations is given a
                // List<String>.
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    boolean isShorterThanInterval = onMoreClick(v);
                    if (!isShorterThanInterval) {
                        List<String> list = new ArrayList<String>();
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            list.add(String.valueOf(selectedUsers.get(i).getUserId()));

                        }
                        ((DistributionPresenter) presenter).addRelations(list);
                    } else {
                        ToastHelper.show(getContext(), R.string.tv_click_number);
                    }
                }
            }
        });
        topLayout.setVisibility(View.VISIBLE);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LineUserAdapter(getContext(), this);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(),
                R.dimen.divider, R.dimen.divider_16));
        // The wrapper is what the RecyclerView shows, while item clicks and selection stay on the
        // inner LineUserAdapter.
        LoadMoreAdapter wrapper = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual pull clears the earlier selection and shows a count of 0 before
                // reloading, so old ticks do not carry over to new data. The null check covers a
                // pull before any list has arrived, while selectAdapter is still unset.
                needRefresh = true;
                allSelected = true;
                if (selectAdapter != null) {
                    selectAdapter.getSelectedMap().clear();
                }
                String hint = AssignPatientFragment.this.getResources().getString(R.string.tv_add_book1, 0);
                choiceView.setText(hint);
                loadData();
            }
        });
        refreshLayout.setAdapter(wrapper);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v, int position) {
                // Opens the detail screen with the tapped LineUser stored as a Serializable extra
                // under "list".
                LineUser user = ((LineUserAdapter) adapter).getUser(position);
                Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", user);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        refreshLayout.autoRefresh();
        super.initView();


    }

    /**
     * Shows the loading state before requesting the list again.
     */
    @Override
    public void reloadData() {
        loadStateHelper.showLoading();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_list;
    }

    public void loadData() {
        ((DistributionPresenter) presenter).loadAssignList(2);
    }

    /**
     * Runs on the main thread because it updates views. A 1002 event from any presenter triggers a
     * reload before the ownership check; every other type is handled only when it came from this
     * fragment's presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        if (event.eventType == 1002) {
            needRefresh = true;
            allSelected = true;
            loadData();
        }
        if (event.presenter != presenter) return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // Keeps only entries whose add status is 1. For example, statuses [1, 2, 1] leave
                // two rows, and itemCount becomes 2, which bounds the select-all loop.
                List<LineUser> assignList = new ArrayList<>();
                for (int i = 0; i < event.assignList.size(); i++) {
                    if (event.assignList.get(i).getAddStatus() == 1) {
                        assignList.add(event.assignList.get(i));
                    }
                }
                // Same object as adapter, typed as LineUserAdapter; from here on the header toggle
                // and refresh listener can reach its checked and selected maps.
                selectAdapter = (LineUserAdapter) adapter;
                selectAdapter.setUsers(assignList);
                if (assignList.size() > 0) {
                    loadStateHelper.showContent();
                    itemCount = assignList.size();
                    choiceView.setVisibility(View.VISIBLE);
                    commitView.setVisibility(View.VISIBLE);
                    if (selectAdapter.getCheckedMap() != null && selectAdapter.getCheckedMap().size() > 0) {
                        String hint = getResources().getString(R.string.tv_add_book1, selectAdapter.getSelectedMap().size());
                        choiceView.setText(hint);
                    }
                } else {
                    // With nothing to show, the empty state is displayed, the count label reads 0
                    // and the select-all header is hidden.
                    itemCount = 0;
                    loadStateHelper.showEmpty();
                    String hint = AssignPatientFragment.this.getResources().getString(R.string.tv_add_book1, 0);
                    choiceView.setText(hint);
                    if (assignList.size() == 0) {
                        commitView.setVisibility(View.GONE);
                    }
                }
                updateSelectionCount();

                break;
            case 1001:
                onError(event);
                break;
            default:
                break;
        }
    }

    /**
     * Has no thread mode, so EventBus delivers it on the posting thread. Type 1000 shows a toast
     * with an icon and then calls onSendSuccess; 1001 shows the error text built from the event.
     */
    @Subscribe
    public void onEvent(ImShareEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                ToastUtil.showWithIcon(getContext(), R.string.send_success, R.drawable.ic_recharge_success);
                onSendSuccess();
                break;
            case 1001:
                ToastHelper.show(getContext(), IntentHelper.getErrorMessage(getContext(), event));
                break;
            default:
                break;
        }
    }

    /**
     * On 1000, posts 1002 events for the patient list and contact tag list so their subscribers
     * can refresh, shows a success toast, and reloads this list; 1001 goes to onError.
     */
    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                EventBus.getDefault().post(new PatientListEvent(1002));
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastHelper.show(getContext(), R.string.op_success);
                needRefresh = true;
                loadData();
                break;
            case 1001:
                onError(event);
                break;
            default:
                break;
        }
    }

    /**
     * Called through the OnSelectionChangedListener this fragment passed to LineUserAdapter; the
     * stored list is what the count label tap later sends.
     */
    @Override
    public void onSelectionChanged(int selectedCount, List<LineUser> lineUsers) {
        selectedUsers = lineUsers;
        String hintDefault = this.getResources().getString(R.string.tv_add_book1, selectedCount);
        choiceView.setText(hintDefault);

    }

    /**
     * Returns true when fewer than clickInterval ms have passed since the previous call, and
     * records every call, even a rejected one. With lastClickTime at 10000 and a call at 11500,
     * 1500 < 2000 gives true and lastClickTime becomes 11500, so steady tapping keeps being
     * rejected. Because lastClickTime is static, all instances of this class share the window.
     */
    public boolean onMoreClick(View v) {
        boolean isFastClick = System.currentTimeMillis() - lastClickTime < clickInterval;
        lastClickTime = System.currentTimeMillis();
        return isFastClick;

    }

}
