/*
 * Shows one news category's title from its "category" argument above a list of related news, with
 * the state view set to empty from the start.
 */
package com.valdeza.ehealth.ui.fragment.newsdetail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.ui.adapter.RelateNewsAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * 一个分类（参数 category，type）的资讯列表；代码中没有加载它的请求，列表为空
 */
public class CategoryFragment extends BaseFragment<BasePresenter> {

    /**
     * Requires the "category" argument; without it the read returns null and the field access
     * throws a NullPointerException.
     */
    public long getCategoryId() {
        return ((Category) getArguments().getParcelable("category")).id;
    }

    @Override
    public String getTitle() {
        return ((Category) getArguments().getParcelable("category")).getCateName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets a fresh empty list that nothing in this class fills, and the empty
        // state is shown before super.initViews runs.
        recyclerView.setAdapter(new RelateNewsAdapter(new ArrayList<News>()));
        stateViewHelper.showEmpty();
        super.initViews();
    }
}
