/*
 * Lists the special services of a doctor or an organisation, each row showing the service name and
 * its formatted price. loadData sends orgId and drId, read from the arguments in initViews, to the
 * presenter's loadOrgStatus. The answer comes back as a SpecialServiceListEvent. onEvent refills
 * the services list in place, and the inline adapter reads that same list for both its count and
 * its rows, so the two always agree.
 */
package com.valdeza.ehealth.ui.fragment.service;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.SpecialServiceListEvent;
import com.valdeza.ehealth.model.entity.org.SpecialService;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.DoctorDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 特色服务：医生（参数 drId）或机构（参数 orgId）提供的服务，按医生详情页的服务请求
 */
public class OrgServiceFragment extends BaseFragment<DoctorDetailPresenter> {
    long drId, orgId;
    /**
     * The list is final and refilled in place, because the adapter below reads this exact list.
     */
    final List<SpecialService> services = new ArrayList<>();
    final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter() {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void onBindView(AdapterViewHolder holder, int position) {
            SpecialService service = services.get(position);
            // simple_list_item_2 gives two lines: text1 holds the name and text2 the price,
            // formatted through the price_symbol string.
            holder.holder.setText(android.R.id.text1, service.servName)
                    .setText(android.R.id.text2, getString(R.string.price_symbol, service.price));
        }

        @Override
        public int getItemCount() {
            return services.size();
        }
    };

    @Override
    public DoctorDetailPresenter createPresenter() {
        return new DoctorDetailPresenter();
    }

    @Override
    public String getTitle() {
        return getString(R.string.specialservice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        // Either id may be missing, in which case getLong gives 0; both values are passed on as
        // they are.
        drId = args.getLong("drId");
        orgId = args.getLong("orgId");
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        super.initViews();
    }

    @Override
    public void loadData() {
        stateViewHelper.showLoading();
        // The third argument is a fixed code handed to the presenter unchanged.
        presenter.loadOrgStatus(orgId, drId, 2000104L);
    }

    @Subscribe
    public void onEvent(SpecialServiceListEvent event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                services.clear();
                // A null list counts as empty, so the empty state is shown.
                if (event.dataList != null) services.addAll(event.dataList);
                adapter.notifyDataSetChanged();
                if (services.isEmpty()) stateViewHelper.showEmpty(); else stateViewHelper.showContent();
                break;
            case 1001:
                stateViewHelper.showError();
                handleError(event);
                break;
        }
    }
}
