/*
 * Shows the doctor's list of assigned patients and lets the user add, message, call or open each
 * one. onCreate registers with EventBus, builds the toolbar and list, then asks
 * DistributionPresenter for the list. Results come back as DistributionEvent objects, which are
 * kept only if they carry this screen's presenter. The handler then reorders the entries so those
 * with add status 2 or 3 come last, and hands them to the adapter. Row actions go through the same
 * presenter, and a successful RelationAddEvent reloads the list.
 */
package com.valdeza.ehealth.ui.activity;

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
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.DistributionEvent;
import com.valdeza.ehealth.event.RelationAddEvent;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.User4Adapter;
import com.valdeza.ehealth.ui.fragment.patient.DispatchUserFragment;
import com.valdeza.ehealth.ui.fragment.user.AssignPatientFragment;
import com.valdeza.ehealth.ui.fragment.user.DispatchPatientFragment;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.dialog.PhoneDialog;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//医生端医生分配
public class DoctorDispatchActivity extends BaseActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView commitText;
    TextView searchText;
    RelativeLayout dispatchLayout;
    RelativeLayout addBookLayout;
    CommonSwipeRefreshLayout refreshLayout;
    /**
     * Holds the User4Adapter built in initList, wrapped by LoadMoreAdapter; the click handler and
     * event handler cast it back to User4Adapter.
     */
    BaseRecyclerAdapter adapter;

    /**
     * Assigned only when the first list result arrives, so getUserList returns null until then.
     */
    User4Adapter userAdapter;

    /**
     * Events are matched to this instance by reference, so results requested by other screens'
     * presenters are ignored.
     */
    DistributionPresenter presenter = new DistributionPresenter();
    long pageIndex = 1;
    boolean needRefresh = true;

    /**
     * Set on every row click and read later by the phone dialog's confirm listener, so the call
     * goes to the most recently clicked row.
     */
    LineUser selectedUser;

    /**
     * Same instance passed to setData; the details click indexes it by adapter position, so its
     * order must match the adapter's rows.
     */
    List<LineUser> patientList = new ArrayList<LineUser>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctordispatch);
        // Registration comes before loadData so the result event cannot arrive before this
        // activity is subscribed.
        EventBus.getDefault().register(this);
        initViews();
        initList();
        loadData();
        String time = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss").format(new Date(System.currentTimeMillis()));

    }

    private void initList() {
        refreshLayout = (CommonSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(this));
        adapter = new User4Adapter(this);
        final int divider = R.dimen.divider;
        refreshLayout.addItemDecoration(new DividerItemDecoration(R.color.line, this, divider, R.dimen.divider_16));
        // LoadMoreAdapter wraps the row adapter; onEvent calls finishLoadMore on the refresh
        // layout to end its loading state.
        final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh requests the whole list again through loadData.
                needRefresh = true;
                loadData();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, final View v, int position) {
                User4Adapter userAdapter = (User4Adapter) adapter;
                selectedUser = userAdapter.getItem(position);
                if (v.getId() == R.id.tv_add) {
                    // Adds a relation of type 2 for the tapped patient; the outcome arrives as a
                    // RelationAddEvent.
                    presenter.addRelation(2, selectedUser.getUserId());
                } else if (v.getId() == R.id.ll_weixin) {
                    // Rows whose add status is 2 ignore the WeChat and phone buttons.
                    if (selectedUser.getAddStatus() != 2) {
                        // Throttles taps: a tap within 2000 ms of the previous one shows a toast
                        // and stops here.
                        if (onMoreClick(v)) {
                            ToastUtil.show(DoctorDispatchActivity.this, R.string.tv_click_number);
                            return;
                        }
                        // The batch call is used with a single id and type 1.
                        List<Long> ids = new ArrayList<Long>();
                        ids.add(selectedUser.getUserId());
                        presenter.addRelations(ids, 1);
                    }
                }else if(v.getId() == R.id.ll_phone){
                    if (selectedUser.getAddStatus() != 2) {
                        if (onMoreClick(v)) {
                            ToastUtil.show(DoctorDispatchActivity.this, R.string.tv_click_number);
                            return;
                        }
                        final PhoneDialog dialog = new PhoneDialog(DoctorDispatchActivity.this);
                        dialog.setContent("" + selectedUser.getPhone());
                        dialog.setConfirmButton(R.string.confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL dials directly and needs CALL_PHONE; without that
                                // permission the click returns, leaving the dialog open and
                                // recording no relation.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selectedUser.getPhone()));
                                if (ActivityCompat.checkSelfPermission(DoctorDispatchActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                startActivity(intent);
                                // A relation of type 0 is recorded only after the call activity
                                // has been started.
                                presenter.addRelation(0, selectedUser.getUserId());
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    }
                }else if(v.getId() == R.id.ll){
                    Intent intent = new Intent(DoctorDispatchActivity.this,PatientDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the patientList entry at the clicked position under the key "list".
                    bundle.putSerializable("list",patientList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        loadData();
    }


    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        // The toolbar title is blanked so only the centered TextView shows the screen title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //初始化控件
        commitText = (TextView) findViewById(R.id.tv_top_commit);
        commitText.setVisibility(View.VISIBLE);
        commitText.setText(R.string.tv_statistics);
        commitText.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_center_title);
        titleText.setText(R.string.tv_dispatch_my_patient);
        searchText = (TextView) findViewById(R.id.tv_search);
        searchText.setOnClickListener(this);
        dispatchLayout = (RelativeLayout) findViewById(R.id.rl_dispatch);
        dispatchLayout.setOnClickListener(this);
        addBookLayout = (RelativeLayout) findViewById(R.id.rl_add_book);
        addBookLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_top_commit:
                startActivity(new Intent(this, StatisticsActivity.class));
                break;
            case R.id.rl_dispatch:
                IntentHelper.startCommonPage(this, DispatchPatientFragment.class.getName());
                break;
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                // The search page receives groupType 3 together with the current rows.
                bundle.putLong("groupType", 3);
                ArrayList<UserInfo> userInfoArrayList = new ArrayList<>();
                // Before the first load this is null, so an empty list is sent.
                List<LineUser> userlist = getUserList();
                if (userlist != null && userlist.size() > 0) {
                    for (LineUser lineUser : userlist) {
                        // Each LineUser is copied field by field into a UserInfo, because the
                        // bundle carries a Parcelable list of UserInfo.
                        UserInfo userInfo = new UserInfo();
                        userInfo.userId = lineUser.getUserId();
                        userInfo.userName = lineUser.getName();
                        userInfo.nickName = lineUser.getNick();
                        userInfo.mobile = lineUser.getPhone();
                        userInfo.birth = lineUser.getBirthday();
                        userInfo.photoUrl = lineUser.getFaceUrl();
                        userInfo.gender = lineUser.getGender();
                        userInfoArrayList.add(userInfo);
                    }
                }
                //去重
                removeDuplicates(userInfoArrayList);
                bundle.putParcelableArrayList("userList", userInfoArrayList);
                IntentHelper.startCommonPageWithBundle(this, DispatchUserFragment.class.getName(), bundle);
                break;
            case R.id.rl_add_book:
                IntentHelper.startCommonPage(this, AssignPatientFragment.class.getName());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes the screen; the item is still forwarded to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    // 请求分配的患者列表
    public void loadData() {
        // Always requests list type 2 without a page index, so each result replaces the whole
        // list.
        presenter.getAssignList(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionEvent event) {
        // Type 1002 triggers a reload before the presenter check, so a 1002 from any presenter
        // refreshes this list.
        if (event.eventType == 1002) {
            needRefresh = true;
            loadData();
        }
        if (event.presenter != presenter) {
            return;
        }
        // Every event from this presenter ends the refresh spinner and the load-more state,
        // whatever its type.
        refreshLayout.setRefreshing(false);
        refreshLayout.finishLoadMore();
        switch (event.eventType) {
            case 1000:
                // Entries with status 2 or 3 move to the end and keep their relative order;
                // statuses [1,2,0,3] become [1,0,3...] as [1,0,2,3].
                patientList.clear();
                List<LineUser> assignList1 = new ArrayList<LineUser>();
                List<LineUser> assignList2 = new ArrayList<LineUser>();
                for (int i = 0; i < event.assignList.size(); i++) {
                    if (event.assignList.get(i).getAddStatus() == 2 || event.assignList.get(i).getAddStatus() == 3) {
                        assignList2.add(event.assignList.get(i));
                    } else {
                        assignList1.add(event.assignList.get(i));
                    }
                }
                patientList.addAll(assignList1);
                patientList.addAll(assignList2);
                // Stored so getUserList can read the rows for the search page.
                userAdapter = (User4Adapter) adapter;
                // An empty result is also passed to setData, so the adapter never keeps showing
                // its previous rows.
                if (patientList != null) {
                    userAdapter.setData(patientList);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * No threadMode is given, so EventBus uses its default and calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(RelationAddEvent event) {
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            case 1000:
                // Broadcasts a RelationAddEvent of type 1002 to other subscribers, then reloads
                // this list.
                EventBus.getDefault().post(new RelationAddEvent(1002));
                ToastUtil.show(this, R.string.op_success);
                needRefresh = true;
                patientList.clear();
                loadData();
                break;
            case 1001:
                // Failure shows the error text derived from the event, using the application
                // context for the toast.
                String error = IntentHelper.getErrorMessage(this, event);
                ToastUtil.show(ISATApplication.getInstance(), error);
                break;
        }
    }


    /**
     * Static, so one window is shared by the WeChat and phone buttons and by every instance;
     * tapping one then the other within 2 s is blocked.
     */
    private static long lastClickTime;
    private long clickInterval = 2000;

    public boolean onMoreClick(View view) {
        // The flag is computed before the timestamp update, so each tap, blocked or not, restarts
        // the window. First tap at t=5000 with lastClickTime 0 gives 5000 ≥ 2000, allowed; a tap
        // at t=6500 gives 1500 < 2000, blocked.
        boolean flag = (System.currentTimeMillis() - lastClickTime) < clickInterval;
        lastClickTime = System.currentTimeMillis();
        return flag;
    }

    public List<LineUser> getUserList() {
        if (userAdapter != null) {
            // Returns the adapter's current items, which are the rows last passed to setData.
            return userAdapter.getItems();
        }
        return null;
    }

    //去除重复
    public void removeDuplicates(List<UserInfo> list) {
        // 将list中的数据复制到LinkedHashSet中，自动去重
        LinkedHashSet set = new LinkedHashSet<UserInfo>(list.size());
        set.addAll(list);
        // 将set中的数据复制到list中
        list.clear();
        list.addAll(set);

    }
}
