/*
 * Shows a single user's card in a swipe-refresh list. loadData asks a DistributionPresenter for
 * user info using the id of the Category passed in the arguments. The matching MyInfoEvent gives
 * PatientReportAdapter a one-item list. Pull-to-refresh and load-more both repeat that same
 * request. Taps on the card's group, remark and more-message views come back through onAction and
 * open edit pages filled from that single user. A MyInfoEvent of type 1002, an ImTagAddEvent of
 * type 1000 or a ContactTagListEvent of type 1002 triggers a reload.
 */
package com.valdeza.ehealth.ui.fragment.patient;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.ContactTagListEvent;
import com.valdeza.ehealth.event.ImTagAddEvent;
import com.valdeza.ehealth.event.MyInfoEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.adapter.PatientReportAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientRecordReportFragment extends BaseFragment implements PatientReportAdapter.OnUserActionListener {

    CommonSwipeRefreshLayout swipeRefreshLayout;

    PatientReportAdapter adapter;

    /**
     * 分类id
     */
    long categoryId;

    /**
     * 分类类型
     */
    String categoryType;

    int categorySort;

    boolean isRefresh = true;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public DistributionPresenter newPresenter(){
        return new DistributionPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            Category category = bundle.getParcelable("category");
            // Without a category, categoryId stays 0, and that is what loadData requests.
            if(category != null){
                categoryId = category.id;
                // 组排序
                categorySort = category.isSort;
                // 分类类型
                categoryType = category.getCateType();
            }
        }

    }


    @Override
    public void initViews() {

        int wh = DensityUtil.dp2px(getContext(), 98);
        // Worked example: on a 1080px-wide screen at density 3, 98dp is 294, so group_wh = (1080 -
        // 294) / 3 = 262. That size is handed to the adapter.
        int group_wh = (ScreenUtil.getScreenWidth(getActivity()) - wh) / 3;


        swipeRefreshLayout = (CommonSwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout.setBackgroundResource(R.color.white);

        swipeRefreshLayout.setClipToPadding(DensityUtil.dp2px(getContext(),10));


        adapter = new PatientReportAdapter(group_wh,this,this);


        // The list shows the LoadMoreAdapter wrapper rather than the adapter directly; data still
        // reaches the list through adapter.setUsers.
        final LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, swipeRefreshLayout);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;

                loadData();
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                isRefresh = false;

                loadData();

            }
        });

        swipeRefreshLayout.setAdapter(loadMoreAdapter);

        super.initViews();
    }


    @Override
    public void refresh() {
        isRefresh = true;

        loadStateHelper.showLoading();

        loadData();
    }


    /**
     * Passes categoryId as the id for getUserInfo, so the category's id serves as the user id on
     * this screen.
     */
    public void loadData(){

        ((DistributionPresenter)presenter).getUserInfo(categoryId);

    }


    @Subscribe
    public void onEvent(MyInfoEvent myInfoEvent) {

        // Checked before the source test, so type 1002 from any presenter triggers a reload;
        // processing then goes on to that test.
        if(myInfoEvent.eventType == 1002){
            // 刷新数据
            isRefresh = true;
            loadData();
        }

        if (myInfoEvent.presenter != presenter) {
            // Not the same event source
            return;
        }

        // Stops the refresh spinner for both success and error replies from this fragment's
        // presenter.
        swipeRefreshLayout.setRefreshing(false);

        switch (myInfoEvent.eventType) {
            case 1000:

                showUserInfo(myInfoEvent.userObj);
                break;

            case 1001:
                handleError(myInfoEvent);
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(ImTagAddEvent imTagAddEvent){
        if(imTagAddEvent.eventType == 1000){
            // 刷新数据
            refresh();
        }
    }

    @Subscribe
    public void onEvent(ContactTagListEvent contactTagListEvent){
        if(contactTagListEvent.eventType == 1002){
            refresh();
        }
    }


    public void showUserInfo(UserInfo user){

        // Wraps the single user in a list because the adapter takes a list; onAction later reads
        // index 0 of it.
        List<UserInfo> list = new ArrayList<>();
        list.add(user);


        if(list.size() == 0){
            loadStateHelper.showEmpty();
        }else {
            loadStateHelper.showContent();

            adapter.setUsers(list);

        }

        // Ends the load state after every successful reply, including one triggered by load-more.
        swipeRefreshLayout.finishLoad();

    }



    @Override
    public void onAction(List<UserInfo> list, View view) {


        Bundle bundle = new Bundle();

        switch (view.getId()){
            case R.id.re_group:

                bundle.putLong("setId", list.get(0).setid);
                bundle.putLong("userId", list.get(0).getUserId());

                IntentHelper.startCommonPageWithBundle(getContext(),GroupTagFragment.class.getName(),bundle);

                break;
            case R.id.re_mark:

                bundle.putLong("userId", list.get(0).getUserId());
                bundle.putString("remarks", list.get(0).remarks);
                bundle.putString("describe", list.get(0).describe);
                // Adds a type of 2 to the RemarkFragment bundle; PatientInfoFragment2 opens the
                // same page without a type.
                bundle.putInt("type",2);

                IntentHelper.startCommonPageWithBundle(getContext(),RemarkFragment.class.getName(),bundle);
                break;
            case R.id.re_more_message:

                // Sends categoryId as the userId here, together with the user's IM account, unlike
                // the two cases above, which use the user's own id.
                bundle.putLong("userId",categoryId);
                bundle.putString("remarks",list.get(0).remarks);
                bundle.putString("describe",list.get(0).describe);
                bundle.putString("account",list.get(0).getIMAccount());

                IntentHelper.startCommonPageWithBundle(getContext(), RelationDeleteFragment.class.getName(),bundle);

                break;
            default:

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_patient_record_report;
    }

    @Override
    public String getTitle() {
        return null;
    }

}
