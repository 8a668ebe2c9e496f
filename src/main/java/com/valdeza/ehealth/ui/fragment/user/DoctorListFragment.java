/*
 * Lists the doctors or health accounts the user follows in one category, each row showing the name
 * and follow time in the platform's two-line list item. The adapter reads straight from the users
 * field, so requestList's response, a FavListsEvent, refills that list and then notifies the
 * adapter. The page title comes from the category, so the category argument must be read before
 * anything asks for the title.
 */
package com.valdeza.ehealth.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.FavListsEvent;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.user.FocusUser;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.DistributionPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 关注的医生或健康号（参数 category，id 为 busiType）
 */
public class DoctorListFragment extends BaseFragment<DistributionPresenter> {
    Category category;
    final List<FocusUser> users = new ArrayList<>();
    /**
     * getItemCount and onBindView read users directly, so every change to that list must be
     * followed by a notify call.
     */
    final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter() {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void onBindView(AdapterViewHolder holder, int position) {
            FocusUser user = users.get(position);
            holder.holder.setText(android.R.id.text1, user.getName())
                    .setText(android.R.id.text2, user.gzTime);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    };

    @Override
    public DistributionPresenter createPresenter() {
        return new DistributionPresenter();
    }

    @Override
    public String getTitle() {
        return category.getCateName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so category is set before the rest of creation; getTitle and
        // requestList dereference it, and a missing "category" argument makes them throw.
        category = getArguments().getParcelable("category");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        super.initViews();
    }

    @Override
    public void loadData() {
        // Each load shows the loading state first; onEvent then replaces it with content, empty or
        // error.
        stateViewHelper.showLoading();
        requestList();
    }

    /** 关注（1014102）的医生或健康号，busiType为分类id */
    public void requestList() {
        presenter.requestFavList(1014102L, category.id);
    }

    @Subscribe
    public void onEvent(FavListsEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                users.clear();
                // A null userList is treated as an empty result and leads to the empty state.
                if (event.userList != null) users.addAll(event.userList);
                adapter.notifyDataSetChanged();
                if (users.isEmpty()) stateViewHelper.showEmpty(); else stateViewHelper.showContent();
                break;
            case 1001:
                // On error, users keeps its earlier rows, but the error view covers them.
                stateViewHelper.showError();
                handleError(event);
                break;
        }
    }
}
