/*
 * Lists patient records for one category in a swipe-to-refresh list with load-more paging.
 * onCreate reads the category id, sort type and category type from the Category argument. initView
 * builds the list and wires both pull-to-refresh and load-more to loadRecords, which queries the
 * RecordPresenter. The shared refreshFlag is the only thing that tells these two requests apart,
 * so it must be set before each loadRecords call. Results come back as PatientRecordsEvent through
 * onEvent, which either fills the adapter or passes errors to the base class.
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
import com.valdeza.ehealth.event.PatientRecordsEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.appointment.PatientRecord;
import com.valdeza.ehealth.ui.adapter.PatientRecordHeaderAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.RecordPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.screen.ScreenUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ViewInject;

public class RecordListFragment extends BaseFragment {

    CommonSwipeRefreshLayout refreshLayout;
    PatientRecordHeaderAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * These are filled from the Category argument in onCreate; without one they stay at 0, 0 and
     * null, and the null cateType hides the add button.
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
    public RecordPresenter newPresenter(){
        return new RecordPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health_report1;
    }
    /**
     * Bound through xUtils' ViewInject annotation instead of findViewById, which is used for the
     * other views.
     */
    @ViewInject(R.id.lin_top)
    LinearLayout topLayout;
    @ViewInject(R.id.btn_add)
    ImageButton addButton;
    @Override
    public void initView() {
        // One item's width is the screen width minus 98dp, split three ways, e.g. a 1080px screen
        // at 3x density gives (1080 - 294) / 3 = 262px.
        int padding=DensityUtil.dip2px(getContext(),98.0F);
        int itemWidth=(ScreenUtil.getScreenWidth(getActivity())-padding)/3;
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setBackgroundResource(R.color.white);
        adapter = new PatientRecordHeaderAdapter(itemWidth, this);
        // The header adapter is wrapped for the load-more footer, and the wrapper is what is set
        // on the list.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends true and load-more sends false; loadRecords reads the
                // field, so it is set first.
                refreshFlag = true;
                loadRecords();
            }
        });
        refreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshFlag = false;
                loadRecords();
            }
        });
        refreshLayout.setAdapter(loadMoreAdapter);
        // The top bar is always hidden on this screen.
        topLayout.setVisibility(View.GONE);
        // The add button shows only when the category has a non-empty category type.
        addButton.setVisibility(TextUtils.isEmpty(cateType)?View.GONE:View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // The category id is passed to the add page under the key userId.
                bundle.putLong("userId",categoryId);
                IntentHelper.startCommonPageWithBundle(getContext(), AddRecordFragment.class.getName(),bundle);
            }
        });
        super.initView();
    }

    @Override
    public void loadData() {
        // The first load always starts with the flag set to true.
        refreshFlag = true;
        loadRecords();
    }

    boolean refreshFlag=true;

    /**
     * Sends the current flag, sort type and category id to the presenter; the result arrives later
     * through onEvent.
     */
    public void loadRecords() {
        ((RecordPresenter) presenter).queryRecords(refreshFlag, sortType,categoryId);
    }

    @Subscribe
    public void onEvent(PatientRecordsEvent event) {
        // Type 1002 is handled before the presenter check, so a reload request posted from another
        // page, such as the detail page after a delete, also refreshes this list.
        if (event.eventType==1002){
            refreshFlag=true;
            loadRecords();
        }
        if (event.presenter != presenter)
            return;
        // Only this fragment's own query results reach here; the spinner stops for both success
        // and error.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                // On 1000, event.data carries the fetched records.
                showRecords(event.data);
                break;

            case 1001:
                handleError(event);
                break;

        }
    }

    public void showRecords(List<PatientRecord> records) {
        // The records are handed to the adapter, and then the footer's loading state is ended.
        adapter.setRecords(records);
        refreshLayout.finishLoadMore();
    }

}
