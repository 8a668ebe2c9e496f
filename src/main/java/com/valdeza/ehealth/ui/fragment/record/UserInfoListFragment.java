/*
 * Shows user info fetched for a category id in the same swipe-to-refresh list layout that the
 * record screens use, backed by a DistributionPresenter. onCreate reads the category id, sort type
 * and category type from the Category argument. Pull-to-refresh, load-more and the first load each
 * call loadUsers, which always sends the same categoryId request. The presenter answers with a
 * MyInfoEvent holding one UserInfo, and showUsers wraps it in a one-item list for the adapter. The
 * add button opens the record-adding page.
 */
package com.valdeza.ehealth.ui.fragment.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.UserInfoAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class UserInfoListFragment extends BaseFragment {

    CommonSwipeRefreshLayout refreshLayout;
    UserInfoAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Filled from the Category argument; if none is passed, categoryId stays at 0 and cateType
     * stays null, which hides the add button.
     */
    long categoryId;
    int sortType;
    String cateType;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Category classify = bundle.getParcelable("category");
            if (classify != null) {
                categoryId = classify.id;
                sortType=classify.isSort;
                cateType=classify.getCateType();
            }
        }
    }
    public DistributionPresenter newPresenter(){
        return new DistributionPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_report;
    }
    /**
     * Injected through xUtils' ViewInject annotation.
     */
    @ViewInject(R.id.lin_top)
    LinearLayout topLayout;
    @ViewInject(R.id.btn_add)
    ImageButton addButton;
    @Override
    public void initView() {
        // Item width is the screen width minus 98dp, split in three, e.g. (1080 - 294) / 3 = 262px
        // on a 1080px, 3x-density screen.
        int padding= DensityUtil.dip2px(getContext(),98.0F);
        int itemWidth=(ScreenUtil.getScreenWidth(getActivity())-padding)/3;
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setBackgroundResource(R.color.white);
        adapter = new UserInfoAdapter(itemWidth, this);
        // Wrapping the adapter adds the load-more footer; the wrapper is what is set on the list.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFlag = true;
                loadUsers();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more calls the same loadUsers as refresh, so both send an identical
                // request.
                refreshFlag = false;
                loadUsers();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        topLayout.setVisibility(View.GONE);
        // The add button shows only for a non-empty category type.
        addButton.setVisibility(TextUtils.isEmpty(cateType)?View.GONE:View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The category id goes to the add page under the key userId.
                bundle.putLong("userId",categoryId);
                IntentHelper.startCommonPageWithBundle(getContext(), AddRecordFragment.class.getName(),bundle);
            }
        });
        super.initView();
    }

    @Override
    public void loadData() {
        refreshFlag = true;
        loadUsers();
    }

    boolean refreshFlag=true;

    /**
     * Asks the presenter for the user info of categoryId; the answer arrives as a MyInfoEvent in
     * onEvent.
     */
    public void loadUsers() {
        ((DistributionPresenter) presenter).loadUserInfo(categoryId);
    }

    @Subscribe
    public void onEvent(MyInfoEvent event) {
        // This is handled before the presenter check, so a 1002 event from any source triggers a
        // reload.
        if (event.eventType==1002){
            refreshFlag=true;
            loadUsers();
        }
        // Only events from this fragment's own presenter go past this point.
        if (event.presenter != presenter)
            return;
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // On 1000, the event carries a single UserInfo in userObj instead of a list.
                showUsers(event.userObj);
                break;

            case 1001:
                handleError(event);
                break;

        }
    }

    public void showUsers(UserInfo userInfo) {
        // The single user is put into a list of one, because the adapter takes a list.
        List<UserInfo> users=new ArrayList<UserInfo>();
        users.add(userInfo);
        if (users.size() == 0) {
            stateLayout.showEmpty();
        } else {
            // The state layout switches to content before the adapter gets its data.
            stateLayout.showContent();
            adapter.setUsers(users);
        }
        // The load-more footer's loading state is ended after each result is shown.
        refreshLayout.finishLoadMore();
    }

}
