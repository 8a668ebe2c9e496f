/*
 * Lists the items of one sign, chosen by the type and signInfo arguments, and opens a detail page
 * for an existing item or a new one. onCreate reads the arguments before initView and loadData use
 * them. loadItems asks SignItemPresenter, and its SignItemListEvent rebuilds the adapter from the
 * presenter's date and item lists. Pull-to-refresh is disabled and the load-more footer starts at
 * its end state, so the whole list comes from one request.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.SignItemListEvent;
import com.valdeza.ehealth.model.entity.sign.DateSignItem;
import com.valdeza.ehealth.model.entity.sign.SignInfo;
import com.valdeza.ehealth.model.entity.sign.SignItemInfo;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.SignItemPresenter;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.SignItemAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignItemFragment extends BaseFragment implements View.OnClickListener {

    CommonSwipeRefreshLayout refreshLayout;
    SignItemAdapter adapter;
    TextView addView;
    //1 履约计划，其他 履约记录
    int type;
    SignInfo signInfo;

    @Override
    public BasePresenter createPresenter() {
        return createSignItemPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays 0 and signInfo stays null. signInfo must be supplied
            // because initView and loadItems read its fields directly.
            type = bundle.getInt("type");
            signInfo = bundle.getParcelable("signInfo");

        }
    }

    @Override
    public String getTitle() {
        // Type 1 gets the plan title, and every other value, including the default 0, gets the
        // record title.
        if (type == 1) {
            return getString(R.string.performance_plan);
        } else {
            return getString(R.string.performance_record);
        }

    }


    public SignItemPresenter createSignItemPresenter() {
        return new SignItemPresenter();
    }

    @Override
    public void initView() {
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is off, so reloads come only from loadData and the 1002 event.
        refreshLayout.setEnabled(false);

        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setClipToPadding(DensityUtil.dpToPx(getContext(), 10.0F));

        addView = (TextView) rootView.findViewById(R.id.tv_add);
        addView.setOnClickListener(this);

        // The sign counts as ended only when isEnd is positive and status is 3. For example, isEnd
        // 1 with status 2 is not ended, so the add button stays visible on a record list.
        boolean isEnd = signInfo.isEnd > 0 && signInfo.status == 3;

        if (type == 1 || isEnd) {
            addView.setVisibility(View.GONE);
        }

        setupAdapter();
        super.initView();
    }


    /**
     * Each call builds a new adapter and wrapper, here and again after every successful load.
     * loadMoreEnd marks that no further pages exist.
     */
    public void setupAdapter() {

        adapter = new SignItemAdapter(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The clicked item is read from the view's tag rather than by position.
                SignItemInfo signItemInfo = (SignItemInfo) view.getTag();
                openItemDetail(signItemInfo);
            }
        }, type);
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, refreshLayout);
        refreshLayout.setAdapter(loadMoreAdapter);
        refreshLayout.loadMoreEnd();
    }

    /**
     * signItemInfo is null when the call comes from the add button. The detail page also receives
     * the sign and the list type.
     */
    public void openItemDetail(SignItemInfo signItemInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("signItemInfo", signItemInfo);
        bundle.putParcelable("signInfo", signInfo);
        bundle.putInt("type", type);
        IntentHelper.startCommonPageWithBundle(getContext(), SignItemDetailFragment.class.getName(), bundle);

    }

    @Override
    public void loadData() {
        viewStateManager.showLoading();
        loadItems();
    }

    public void loadItems() {
        ((SignItemPresenter) presenter).loadSignItems(type, signInfo.signId);
    }

    @Subscribe
    public void onEvent(SignItemListEvent event) {
        // Type 1002 reloads whichever presenter sent it, and handling stops there.
        if (event.eventType == 1002) {
            loadItems();
            return;
        }
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {

            case 1000:
                List<DateSignItem> dateSignItemList = event.dataList;
                if (dateSignItemList == null || dateSignItemList.size() == 0) {
                    viewStateManager.showEmpty();
                } else {
                    viewStateManager.showContent();
                    setupAdapter();
                    // The adapter is filled from the presenter's date and item lists. The event's
                    // dataList only decides between the empty state and content.
                    adapter.setData(((SignItemPresenter) presenter).getDateList(), ((SignItemPresenter) presenter).getItemList());
                }
                break;
            case 1001:
                onRequestFailed(event);
                break;

        }
    }

    /**
     * The add button is the only view using this listener, so any click opens a detail page with
     * no item.
     */
    @Override
    public void onClick(View v) {
        openItemDetail(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signitem_list;
    }

}
