/*
 * Shows a pull-to-refresh list of line users whose add status is anything but 2. The user can tick
 * rows or toggle them all, and the ticked users' ids go as longs to
 * DistributionPresenter.assignPatients with a second argument of 1. The list is requested through
 * the presenter and arrives as EventBus events; each handler drops events from other presenters,
 * apart from the reload trigger. LineUserAdapter reports ticks through onSelectionChanged, which
 * feeds selectedUsers and the count label. A refresh, the unselect toggle or a reload event resets
 * that state, and a static two-second guard throttles repeated sends.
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

public class DispatchPatientFragment extends BaseFragment implements LineUserAdapter.OnSelectionChangedListener {
    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter adapter;
    LineUserAdapter selectAdapter;
    int itemCount;//每个list的条目数
    boolean needRefresh = true;
    String account;//选择医生或者患者的account
    /**
     * Default kept only when onCreate finds no "category" argument to take an id from.
     */
    long categoryId = 1000100105L;
    /**
     * Replaced by the adapter's list on every selection change; the count label tap sends nothing
     * while it is empty.
     */
    List<LineUser> selectedUsers = new ArrayList<>();
    LinearLayout topLayout;
    TextView commitView;
    /**
     * True means the next commitView tap checks every row; false means it clears them. A refresh
     * or a 1002 event sets it back to true.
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
     * Overrides account and categoryId from a Parcelable "category" argument when both the bundle
     * and the entry exist.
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

    /**
     * Title is read from a string resource, so it follows the device locale.
     */
    @Override
    public String getTitle() {
        return getString(R.string.tv_dispatch_my_patient);
    }

    public DistributionPresenter newAssignPresenter() {
        return new DistributionPresenter();
    }

    /**
     * Builds the header toggle, the dispatch action on the count label, the list with divider and
     * load-more wrapper, and row clicks. The refresh listener and adapter are attached before
     * autoRefresh is called.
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
                // Checking all writes true for keys 0 to itemCount-1 in the checked map and calls
                // setSelectAll. Unchecking writes false for the same keys, empties the selected
                // map and resets the label to 0.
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
                    String hint = DispatchPatientFragment.this.getResources().getString(R.string.tv_message_request, 0);
                    choiceView.setText(hint);
                }
            }
        });
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        //选中后的加号的点击事件
        choiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when at least one user is ticked and the guard reports no tap within
                // the last two seconds; otherwise a toast explains the rejected tap. The ids stay
                // as longs here.
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    boolean isShorterThanInterval = onMoreClick(v);
                    if (!isShorterThanInterval) {
                        List<Long> list = new ArrayList<Long>();
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            list.add(selectedUsers.get(i).getUserId());
                        }
                        ((DistributionPresenter) presenter).assignPatients(list, 1);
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
        // The RecyclerView shows the load-more wrapper, while clicks and selection are handled on
        // the wrapped LineUserAdapter.
        LoadMoreAdapter wrapper = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the toggle, the selected map and the label before reloading, so ticks
                // from the previous list are not carried over. selectAdapter is still null if no
                // list has arrived yet.
                needRefresh = true;
                allSelected = true;
                if (selectAdapter != null) {
                    selectAdapter.getSelectedMap().clear();
                }
                String hint = DispatchPatientFragment.this.getResources().getString(R.string.tv_message_request, 0);
                choiceView.setText(hint);
                loadData();
            }
        });
        refreshLayout.setAdapter(wrapper);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v, int position) {
                // Passes the tapped LineUser to the detail activity as a Serializable extra named
                // "list".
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
     * Puts the screen in its loading state and then asks the presenter for the list again.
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
     * Delivered on the main thread since it changes views. A 1002 event from any presenter
     * triggers a reload; every other type is handled only when it came from this fragment's own
     * presenter.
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
                // Drops only entries whose add status is 2; statuses [0, 2, 1] leave two rows, so
                // itemCount becomes 2.
                List<LineUser> assignList = new ArrayList<>();
                for (int i = 0; i < event.assignList.size(); i++) {
                    if (event.assignList.get(i).getAddStatus() != 2) {
                        assignList.add(event.assignList.get(i));
                    }
                }
                // From the first delivered list onward, selectAdapter refers to the same adapter
                // and gives access to its checked and selected maps.
                selectAdapter = (LineUserAdapter) adapter;
                selectAdapter.setUsers(assignList);
                if (assignList.size() > 0) {
                    loadStateHelper.showContent();
                    itemCount = assignList.size();
                    choiceView.setVisibility(View.VISIBLE);
                    commitView.setVisibility(View.VISIBLE);
                    if (selectAdapter.getCheckedMap() != null && selectAdapter.getCheckedMap().size() > 0) {
                        String hint = getResources().getString(R.string.tv_message_request, selectAdapter.getSelectedMap().size());
                        choiceView.setText(hint);
                    }
                } else {
                    // An empty result shows the empty state, sets the label count to 0 and hides
                    // the select-all header.
                    itemCount = 0;
                    loadStateHelper.showEmpty();
                    String hint = DispatchPatientFragment.this.getResources().getString(R.string.tv_message_request, 0);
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
     * Uses EventBus's default delivery on the posting thread. Type 1000 shows an icon toast and
     * calls onSendSuccess; 1001 shows the error message built from the event.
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
     * On 1000, notifies the patient list and contact tag list subscribers with 1002 events, shows
     * a success toast and reloads; 1001 is passed to onError.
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
     * Receives the adapter's current count and ticked users; the count is shown at once, and the
     * list is kept for the next send.
     */
    @Override
    public void onSelectionChanged(int selectedCount, List<LineUser> lineUsers) {
        selectedUsers = lineUsers;
        String hintDefault = this.getResources().getString(R.string.tv_message_request, selectedCount);
        choiceView.setText(hintDefault);

    }

    /**
     * Compares now with the shared static lastClickTime and then overwrites it, whether or not the
     * tap is accepted. Taps at 5000 and 6800 differ by 1800, below the 2000 interval, so the
     * second returns true and the window restarts at 6800.
     */
    public boolean onMoreClick(View v) {
        boolean isFastClick = System.currentTimeMillis() - lastClickTime < clickInterval;
        lastClickTime = System.currentTimeMillis();
        return isFastClick;

    }

}
