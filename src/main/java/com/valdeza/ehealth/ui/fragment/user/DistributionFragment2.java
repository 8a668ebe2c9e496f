/*
 * Lists outreach users whose add status is 0 or 1, each with row actions, and adds a select-all
 * toggle. It loads them through a DistributionPresenter whose replies arrive as DistributionEvent
 * and RelationAddEvent posts on the EventBus. The host activity must implement
 * OnFragmentInteractionListener, and selection changes from LineUserSelectAdapter are forwarded to
 * it through onSelectionChanged. A row click either marks the user as added, sends an invite,
 * places a phone call after a confirmation dialog, or opens the patient detail screen. A
 * successful RelationAddEvent clears the selection, resets the host's send label and reloads the
 * list.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.DistributionEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.activity.PatientDetailActivity;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.LineUserSelectAdapter;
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
 * 外联用户列表（添加状态为0或1），支持全选、微信邀请和电话联系
 */
public class DistributionFragment2 extends BaseFragment2 implements LineUserSelectAdapter.SelectionListener {

    /**
     * Assigned in onAttach, which throws if the host does not implement the interface.
     */
    OnFragmentInteractionListener listener;
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Created in initViews; selectAdapter points to the same object but is only set after the
     * first successful load, so earlier readers check it for null.
     */
    BaseRecyclerAdapter adapter;

    LineUserSelectAdapter selectAdapter;

    /**
     * 外联用户总数
     */
    int totalCount;
    TextView deleteTotalView;
    TextView commitView;

    /**
     * 当前点击的用户及通话结果
     */
    LineUser selectedUser;
    /**
     * Set by queryCallLog from the outgoing call-log rows for the dialled number: true when the
     * last row read has a duration above 0.
     */
    boolean callAnswered;

    boolean refreshPending = true;
    /**
     * Stays 1; it is passed both to the adapter and to loadAssignList.
     */
    int pageIndex = 1;


    List<LineUser> users = new ArrayList<>();
    /**
     * Replaced with the adapter's latest selection on each onSelectionChanged.
     */
    List<LineUser> assignedUsers = new ArrayList<>();

    /**
     * true means the next tap on the select-all view selects; each tap flips it, and a
     * pull-to-refresh sets it back to true.
     */
    boolean selectAll = true;

    /**
     * 快速点击间隔，防止连续点击出现重复操作
     */
    private static long lastClickTime;
    /**
     * Guarded clicks closer than this to the previous one are rejected by onMoreClick;
     * lastClickTime is static, so every instance shares that timestamp.
     */
    private long clickIntervalMillis = 2000;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public DistributionPresenter newPresenter() {
        return new DistributionPresenter();
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Failing at attach time means the host is never left without a receiver for selection
        // counts.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }


    private void initViews() {

        commitView = (TextView) getActivity().findViewById(R.id.tv_top_commit);
        // Shown with a zero count, while CategoryFragment and StatusFragment hide this same host
        // view.
        commitView.setVisibility(View.VISIBLE);
        commitView.setText(getString(R.string.tv_send, 0));

        deleteTotalView = (TextView) rootView.findViewById(R.id.tv_delete_total);
        getResources().getString(R.string.tv_finish, totalCount);
        deleteTotalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows with add status 0 are checked, keyed by list position; e.g. statuses
                // [0,1,0] check positions 0 and 2. The adapter is then flagged with
                // setNeedInitSelect and redrawn.
                if (selectAll) {
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getAddStatus() == 0) {
                            selectAdapter.getCheckedMap().put(i, true);
                        }
                    }
                    selectAdapter.setNeedInitSelect(true);
                    selectAdapter.notifyDataSetChanged();
                    selectAll = false;
                } else {
                    // Deselect unchecks the same positions, empties the adapter's selected map,
                    // and reports zero to the host directly with a null list.
                    for (int i = 0; i < users.size(); i++) {
                        if (users.get(i).getAddStatus() == 0) {
                            selectAdapter.getCheckedMap().put(i, false);
                        }
                    }
                    selectAdapter.getSelectedMap().clear();
                    selectAdapter.notifyDataSetChanged();
                    selectAll = true;
                    if (listener != null) {
                        listener.onSelectionChanged(0, null);
                    }
                }
            }
        });

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new LineUserSelectAdapter(getContext(), this, pageIndex);

        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resets the toggle, the host's send label and the selection before reloading, so
                // the new list starts with nothing selected.
                refreshPending = true;
                selectAll = true;
                commitView.setText(getString(R.string.tv_send, 0));
                users.clear();
                // selectAdapter is still null if no load has succeeded yet.
                if (null != selectAdapter) {
                    selectAdapter.getSelectedMap().clear();
                }
                loadData();
            }
        });

        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.initLoadMore();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                LineUserSelectAdapter adapter = (LineUserSelectAdapter) DistributionFragment2.this.adapter;

                // Kept in a field because the phone dialog's confirm callback reads it later;
                // another row click before confirming changes which user is called.
                selectedUser = adapter.getUser(position);
                if (v.getId() == R.id.tv_add) {
                    ((DistributionPresenter) presenter).updateLineStatus(2, selectedUser.getUserId());
                } else if (v.getId() == R.id.ll_weixin) {
                    // Invite and phone share one click guard, so a second tap on either within
                    // 2000 ms only shows a toast.
                    if (onMoreClick(v)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    }
                    List<Long> userIdList = new ArrayList<>();
                    userIdList.add(selectedUser.getUserId());
                    ((DistributionPresenter) presenter).sendInvite(userIdList, 1);
                } else if (v.getId() == R.id.ll_phone) {
                    if (onMoreClick(v)) {
                        ToastUtil.show(getContext(), R.string.tv_click_number);
                        return;
                    }
                    final PhoneDialog phoneDialog = new PhoneDialog(getContext());
                    phoneDialog.setPhone("" + selectedUser.getPhone());
                    phoneDialog.setPositiveButton(R.string.confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selectedUser.getPhone()));
                            // Without the CALL_PHONE permission the confirm button returns at once
                            // and the dialog stays open.
                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                            // The call log is read right after the call intent is started, and
                            // then status 0 is sent for the user.
                            queryCallLog(selectedUser.getPhone());
                            ((DistributionPresenter) presenter).updateLineStatus(0, selectedUser.getUserId());
                            phoneDialog.dismiss();
                        }
                    });
                    phoneDialog.show();
                } else if (v.getId() == R.id.ll) {
                    // Here the row comes from users.get(position), while the other branches take
                    // it from adapter.getUser(position).
                    Intent intent = new Intent(getContext(), PatientDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", users.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        reload();
    }

    /**
     * Requests page pageIndex; the reply arrives as a DistributionEvent handled below.
     */
    public void loadData() {
        ((DistributionPresenter) presenter).loadAssignList(pageIndex);
    }

    @Override
    public void reload() {
        loadStateHelper.showLoading();
        loadData();
    }

    /**
     * 列表更新和分配
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // A 1002 event from any presenter reloads this list before the presenter check.
        if (event.eventType == 1002) {
            refreshPending = true;
            loadData();
        }
        if (event.presenter != presenter) {
            return;
        }

        // Stops the refresh spinner for both success and failure replies.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {

            case 1000:
                users.clear();
                for (int i = 0; i < event.assignList.size(); i++) {
                    // Keeps add status 0 or 1; e.g. statuses [0,2,1] give two rows, and status 2
                    // rows appear in StatusFragment and CategoryFragment.
                    if ((event.assignList.get(i).getAddStatus() == 0) | (event.assignList.get(i).getAddStatus() == 1)) {
                        users.add(event.assignList.get(i));
                    }
                }
                // The first successful load is where selectAdapter gets its value.
                selectAdapter = (LineUserSelectAdapter) adapter;

                if (null != users && users.size() > 0) {
                    selectAdapter.setUsers(users);
                    loadStateHelper.showContent();
                    totalCount = users.size();
                    // The select-all view is only visible when there is at least one row to
                    // select.
                    deleteTotalView.setVisibility(View.VISIBLE);
                } else {
                    totalCount = 0;
                    loadStateHelper.showEmpty();
                    deleteTotalView.setVisibility(View.GONE);
                }
                onDataLoaded();

                break;
            case 1001:
                handleFailure(event);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewReady() {
        initViews();
    }

    /**
     * No thread mode is given, so EventBus uses its default POSTING mode and delivers on the
     * posting thread, unlike the MAIN-mode handler above.
     */
    @Subscribe
    public void onEvent(RelationAddEvent event) {
        // Only results from this fragment's own presenter are handled.
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:

                // 更新统计以及列表
                EventBus.getDefault().post(new RelationAddEvent(1002));
                // After a successful relation change, the selection and send label are reset and
                // the list is reloaded from scratch.
                ToastUtil.show(getContext(), R.string.op_success);
                refreshPending = true;
                users.clear();
                if (null != selectAdapter) {
                    selectAdapter.getSelectedMap().clear();
                }
                commitView.setText(getString(R.string.tv_send, 0));
                loadData();
                break;
            case 1001:
                handleFailure(event);
                break;
            default:
                break;
        }
    }


    @Override
    public void onSelectionChanged(int selectedCount, List<LineUser> lineUsers) {
        // Stores the adapter's selection and forwards the count and list to the host unchanged.
        this.assignedUsers = lineUsers;
        getResources().getString(R.string.tv_finish, selectedCount);

        if (listener != null) {
            listener.onSelectionChanged(selectedCount, lineUsers);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_distribution;
    }

    @Override
    public String getEmptyTitle() {
        return null;
    }

    /**
     * Implemented by the host activity; after deselect-all it receives a count of 0 with a null
     * list.
     */
    public interface OnFragmentInteractionListener {
        void onSelectionChanged(int selectedCount, List<LineUser> assignedUsers);
    }

    /**
     * Queries outgoing call-log rows matching the number; each row overwrites callAnswered, so the
     * last row the cursor returns decides it (no sort order is given), and with no rows it keeps
     * its previous value. Returns false on every path.
     */
    private boolean queryCallLog(String number) {
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = {"number", "type", "duration"};
        String selelction = "number=? and type= ?";
        String[] selectionArgs = {number, String.valueOf(CallLog.Calls.OUTGOING_TYPE)};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, selelction, selectionArgs, null);
        while (cursor.moveToNext()) {
            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
            if (duration > 0) {
                callAnswered = true;
            } else
                callAnswered = false;
        }
        cursor.close();
        return false;
    }

    /**
     * Returns true when called within clickIntervalMillis of the previous call and records the
     * time either way; e.g. taps at 0, 1500 and 4000 ms give false, true, false, since the 1500 ms
     * tap resets the reference and 4000 − 1500 = 2500.
     */
    public boolean onMoreClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        boolean flag = (currentClickTime - lastClickTime) < clickIntervalMillis;
        lastClickTime = currentClickTime;
        //返回true说明在clickIntervalMillis内点击了View
        return flag;
    }
}
