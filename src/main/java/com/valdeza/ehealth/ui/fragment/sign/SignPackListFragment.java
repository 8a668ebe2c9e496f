/*
 * Lists the packages handed in through the "packList" argument and opens the detail page for a
 * tapped package. No data is fetched here: refresh is disabled and loading is marked finished as
 * soon as the list is set up. A tap builds the same bundle keys that SignDetailFragment uses for
 * its single-pack case, so PackDetailFragment opens the same way from either page.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.PackInfo;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.PackListAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.SignPackPresenter;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.List;

public class SignPackListFragment extends BaseFragment {

    /**
     * Taken from the arguments; stays null if there are none.
     */
    List<PackInfo> packList;

    @Override
    public BasePresenter createPresenter() {
        return createPackPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            packList = bundle.getParcelableArrayList("packList");
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.packet);
    }

    public SignPackPresenter createPackPresenter() {
        return new SignPackPresenter();
    }

    PackListAdapter packAdapter;
    CommonSwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }


    @Override
    public void initViews() {
        swipeRefreshLayout = (CommonSwipeRefreshLayout) rootView
                .findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is fixed by the arguments, so pull-to-refresh is switched off.
        swipeRefreshLayout.setEnabled(false);
        packAdapter = new PackListAdapter(packList);
        swipeRefreshLayout
                .addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        // The pack adapter is wrapped in LoadMoreAdapter, and finishLoading is called once at
        // setup; nothing in this fragment loads further pages.
        LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(packAdapter, swipeRefreshLayout);
        swipeRefreshLayout.setAdapter(loadMoreAdapter);
        swipeRefreshLayout.finishLoading();
        packAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // Reads the tapped item from the pack adapter by its position.
                PackInfo packInfo = packAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("ptName", packInfo.ptName);
                bundle.putParcelable("packInfo", packInfo);
                bundle.putBoolean("packPrice", true);
                IntentHelper
                        .startCommonPageWithBundle(getContext(), PackDetailFragment.class
                                .getName(), bundle);
            }
        });

        super.initViews();
    }

}
