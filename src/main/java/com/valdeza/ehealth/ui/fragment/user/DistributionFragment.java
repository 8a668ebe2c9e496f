/*
 * Lists assigned patients whose add status is 0 or 1, and lets the user add them, message them,
 * call them or open their details, one at a time or as a batch selection. Data comes from
 * DistributionPresenter: loadData asks for the current page, and the reply arrives as a
 * DistributionEvent on the main thread. There users is refilled, handed to the adapter, and its
 * size posted in a TabFragEvent. Selection is held in DistributionAdapter and reported back
 * through onSelectChanged, which keeps selectedUsers and the send button's label in step. Views
 * are built lazily in onLazyLoad.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.DistributionEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.event.TabFragEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.activity.PatientDetailActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.DistributionAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment2;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.dialog.PhoneDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 患者分配
 */
public class DistributionFragment extends BaseFragment2
        implements DistributionAdapter.SelectChangeListener {

    CommonSwipeRefreshLayout refreshLayout;
    BaseRecyclerAdapter adapter;
    /**
     * Number of users shown after a load; 0 when the list is empty.
     */
    int totalCount;
    TextView deleteTotalView;
    TextView commitView;
    /**
     * The same object as adapter, cast. It stays null until the first successful load, hence the
     * null checks before use.
     */
    DistributionAdapter selectAdapter;
    LineUser selectedUser;
    /**
     * Read from the arguments, and replaced by the category's cate type when that parses as a
     * number.
     */
    long status;
    Category category;
    boolean needRefresh = true;
    int page = 1;
    List<LineUser> users = new ArrayList<>();
    /**
     * Replaced by the adapter's list on each selection change; the send button reads it.
     */
    List<LineUser> selectedUsers = new ArrayList<>();
    /**
     * When true, the next tap on the select-all control selects; when false, it clears.
     */
    boolean selectAll = true;

    public DistributionPresenter createPresenter() {
        return new DistributionPresenter();
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distribution;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getLong("status");
            category = bundle.getParcelable("category");
            // 有分类时以分类类型作为状态
            if (category != null) {
                String catetypeParent = category.getCateType();
                try {
                    // A cate type that does not parse as a long is ignored, which keeps the status
                    // from the arguments. Example: "3" gives status 3.
                    status = Long.valueOf(catetypeParent);
                } catch (Exception e) {
                }
            }
        }
    }

    private void initViews() {
        // The send button sits in the host activity's layout, not this fragment's, so it is found
        // through getActivity(). Its label starts at a count of 0.
        commitView = (TextView) getActivity().findViewById(R.id.tv_top_commit);
        commitView.setVisibility(View.VISIBLE);
        commitView.setText(getString(R.string.tv_send, 0));
        deleteTotalView = (TextView) rootView.findViewById(R.id.tv_delete_total);


        String delete_total = getResources().getString(R.string.tv_send, totalCount);
        deleteTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //更新全选的状态
                if (selectAll) {
                    // Only users with add status 0 are marked; those with status 1 are left as
                    // they are. Example: statuses [0, 1, 0] mark positions 0 and 2.
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getAddStatus() == 0) {
                            selectAdapter.getSelectedMap().put(i, true);
                        }
                    }
                    selectAdapter.setAllSelected(true);
                    selectAdapter.notifyDataSetChanged();
                    selectAll = false;

                } else {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getAddStatus() == 0) {
                            selectAdapter.getSelectedMap().put(i, false);
                        }
                    }
                    selectAdapter.notifyDataSetChanged();
                    // Deselecting clears the adapter's selected-user list and resets the label to
                    // 0 here.
                    selectAdapter.getSelectedUsers().clear();
                    selectAll = true;
                    String msg = getResources().getString(R.string.tv_send, 0);
                    commitView.setText(msg);
                }

            }
        });


        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when the selection is empty. A second tap within two seconds
                // shows a toast instead of sending again.
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    if (onMoreClick(v)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    }
                    // The ids of all selected users are sent in one request with type 1.
                    List<Long> uids = new ArrayList<>();
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        uids.add(selectedUsers.get(i).getUserId());
                    }
                    ((DistributionPresenter) presenter).sendMessages(uids, 1);
                }

            }
        });


        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // The item adapter is wrapped in a LoadMoreAdapter, and the wrapper is what the refresh
        // layout displays.
        adapter = new DistributionAdapter(getContext(), this, page);
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext()
                , R.dimen.divider, R.dimen.divider_16));

        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh also resets the selection: the next select-all tap selects
                // again, the adapter's selected users are cleared, and the label shows 0.
                needRefresh = true;
                selectAll = true;
                if (selectAdapter != null) {
                    selectAdapter.getSelectedUsers().clear();
                }
                String msg = getResources().getString(R.string.tv_send, 0);
                commitView.setText(msg);
                loadData();
            }
        });

        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.startRefresh();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View view, int position) {
                DistributionAdapter select_adapter = (DistributionAdapter) adapter;
                // The tapped child view's id picks the action. tv_add adds a relation of type 2,
                // ll_weixin sends a message, ll_phone offers a call, and ll opens the detail page.
                selectedUser = select_adapter.getUser(position);
                if (view.getId() == R.id.tv_add) {
                    ((DistributionPresenter) presenter).addRelation(2,
                            selectedUser.getUserId());
                } else if (view.getId() == R.id.ll_weixin) {
                    if (onMoreClick(view)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    }
                    List<Long> uids = new ArrayList<>();
                    uids.add(selectedUser.getUserId());
                    ((DistributionPresenter) presenter).sendMessages(uids, 1);
                } else if (view.getId() == R.id.ll_phone) {

                    final PhoneDialog dialog = new PhoneDialog(getContext());
                    dialog.setPhone("" + selectedUser.getPhone());

                    dialog.setConfirmButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selectedUser.getPhone()));
                            // Without the call permission, confirm does nothing and the dialog
                            // stays open. With it, the call starts, a relation of type 0 is added,
                            // and the dialog closes.
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            ((DistributionPresenter) presenter).addRelation(
                                    0, selectedUser.getUserId());
                            dialog.dismiss();
                        }
                    });

                    dialog.show();


                } else if (view.getId() == R.id.ll) {
                    Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail page gets the user at this position in users as a serializable
                    // extra.
                    bundle.putSerializable("list", users.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        reload();

    }


    public void loadData() {
        ((DistributionPresenter) this.presenter).loadAssignList(page);
    }


    @Override
    public void reload() {
        // Shows the loading state before requesting data.
        statusView.showLoading();

        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {

        // Any sender's 1002 event triggers a reload, because this check runs before the presenter
        // filter. A 1002 from this presenter also falls through to the switch, which has no case
        // for it.
        if (event.eventType == 1002) {
            needRefresh = true;
            loadData();
        }

        if (event.presenter != presenter) {
            return;
        }
        refreshLayout.setRefreshing(false);
        //更新数据
        switch (event.eventType) {
            case 1000:
                // 只保留状态为 0 和 1 的用户
                users.clear();
                if (selectAdapter != null) {
                    selectAdapter.getSelectedUsers().clear();
                }

                for (int i = 0; i < event.assignList.size(); i++) {
                    // Example: statuses [0, 2, 1] keep the first and third users.
                    boolean draw = event.assignList.get(i).getAddStatus() == 1 | event.assignList.get(i).getAddStatus() == 0;
                    if (draw) {
                        users.add(event.assignList.get(i));
                    }
                }

                selectAdapter = (DistributionAdapter) adapter;
                if (users != null && users.size() > 0) {
                    selectAdapter.setUsers(users);
                    statusView.showContent();
                    totalCount = users.size();
                    deleteTotalView.setVisibility(View.VISIBLE);
                    // When the selection map is not empty, the selected users are cleared, so the
                    // label shows 0 after the load.
                    if (selectAdapter.getSelectedMap() != null && selectAdapter.getSelectedMap().size() > 0) {
                        selectAdapter.getSelectedUsers().clear();
                        String msg = getResources().getString(R.string.tv_send, selectAdapter.getSelectedUsers().size());
                        commitView.setText(msg);
                    }
                } else {
                    totalCount = 0;
                    statusView.showEmpty();
                    deleteTotalView.setVisibility(View.GONE);
                }

                // The tab's count is posted together with the category, including 0 for an empty
                // list.
                EventBus.getDefault().post(new TabFragEvent(category, users == null ? 0 : users.size()));
                onLoadComplete();

                break;
            case 1001:
                // Failures are passed to the base class's handleError.
                handleError(event);
                break;
        }

    }

    @Override
    protected void onLazyLoad() {
        Log.v("1","1");
        initViews();
    }

    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                // After a relation is added, a new RelationAddEvent with type 1002 is posted for
                // other listeners, and this list reloads.
                EventBus.getDefault().post(new RelationAddEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                needRefresh = true;
                loadData();
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public void onSelectChanged(int select_total, List<LineUser> beanList) {
        // The adapter's list is kept by reference. A total of 0 makes the next select-all tap
        // select again.
        selectedUsers = beanList;
        String msg = getResources().getString(R.string.tv_send, select_total);
        commitView.setText(msg);
        if (select_total == 0) {
            selectAll = true;
        }

    }


    /**
     * Static, so the two-second window is shared by every instance of this fragment and by both
     * send paths.
     */
    private static long lastClickTime;

    private long clickInterval = 2 * 1000;


    // 距上次点击不足 clickInterval 时返回 true
    public boolean onMoreClick(View v) {
        // Example: taps at 10000 ms and 11500 ms differ by 1500, which is under 2000, so the
        // second returns true. lastClickTime is updated on every call, so repeated quick taps keep
        // extending the window.
        boolean isFastClick = System.currentTimeMillis() - lastClickTime < clickInterval;
        lastClickTime = System.currentTimeMillis();
        return isFastClick;
    }
}
