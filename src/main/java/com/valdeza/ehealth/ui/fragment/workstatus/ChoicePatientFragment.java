/*
 * Lets the user pick a patient for a referral and passes the choice back to the form that opened
 * it. onCreate reads the preselected patientId from the arguments and always asks
 * OrderContactPresenter for the patient list. The reply arrives as a PatientListEvent, which fills
 * DoctorAdapter2 and highlights the preselected patient. Tapping a row posts the PatientEntity as
 * a sticky EventBus event and closes the page. Pull-to-refresh, or any PatientListEvent of type
 * 1002, reloads the list.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.PatientListEvent;
import com.valdeza.ehealth.model.entity.PatientEntity;
import com.valdeza.ehealth.model.entity.im.Relation;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.DoctorAdapter2;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.OrderContactPresenter;
import com.valdeza.ehealth.ui.widget.SideBar;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.StickyHeaderDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChoicePatientFragment extends BaseFragment
{
    CommonSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    SideBar sideBar;
    TextView hintView, footerView;

    DoctorAdapter2 patientAdapter;
    LinearLayoutManager layoutManager;
    StickyHeaderDecoration suspensionDecoration;

    /**
     * reloadPatients only loads while this is non-null.
     */
    String keyword;
    /**
     * Taken from the arguments; it stays 0 when none are given, which means no patient is
     * preselected.
     */
    long patientId;

    List<? extends SuspensionEntity> items = new ArrayList<>();
    List<Relation> relations;
    boolean showAll = false;

    @Override
    public BasePresenter createPresenter()
    {
        return newPatientPresenter();
    }

    public OrderContactPresenter newPatientPresenter()
    {
        return new OrderContactPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Unlike the doctor picker, the patients below are loaded whether or not arguments were
        // given.
        if (bundle != null)
        {
            patientId = bundle.getLong("patientId");
        }
        // Set before the first load so that the null check in reloadPatients lets later refreshes
        // through.
        keyword = "";
        ((OrderContactPresenter) presenter).loadPatients();
    }

    @Override
    public void initView()
    {
        footerView = (TextView) rootView.findViewById(R.id.tv_footer);

        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
               reloadPatients();
            }
        });
        // Pull-to-refresh is enabled only while relations is null.
        refreshLayout.setEnabled(relations == null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        patientAdapter = new DoctorAdapter2(showAll);
        recyclerView.setAdapter(patientAdapter);

        suspensionDecoration = new StickyHeaderDecoration(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        recyclerView.addItemDecoration(suspensionDecoration);

        patientAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position)
            {
                PatientEntity item = patientAdapter.getItem(position);
                // 把所选病人回传给转诊页面
                EventBus.getDefault().postSticky(item);
                // Closing right after the sticky post leaves delivery to EventBus, and
                // ReferralFragment removes the event once it has read it.
                finishPage();
            }
        });

        super.initView();
    }

    public void reloadPatients()
    {
        if (keyword != null)
            ((OrderContactPresenter) presenter).loadPatients();
    }

    @Subscribe
    public void onEvent(PatientListEvent event)
    {
        // Type 1002 triggers a reload before the presenter check, so this reacts to such an event
        // from any presenter; the reload's own reply then passes the check below.
        if (event.eventType == 1002) {
            reloadPatients();
        }
        // Events from other presenters stop here, so their list data never reaches this adapter.
        if (event.presenter != presenter)
            return;

        refreshLayout.setRefreshing(false);
        switch (event.eventType)
        {
            case 1000:
                List<PatientEntity> items = event.dataList;
                patientAdapter.setPatients(items);
                // A non-zero patientId, passed in from the referral form, is looked up by account
                // with indexOfAccount, then marked as selected and scrolled into view.
                if (patientId != 0)
                {
                    int position = patientAdapter.indexOfAccount(patientId);
                    patientAdapter.selectedPosition = position;
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
                break;
            case 1001:
                showError(event);
                break;
        }
    }

    @Override
    public String getTitle()
    {
        return getString(R.string.tv_choice_patient);
    }

    @Override
    public int getLayoutId()
    {
        // Reuses the doctor picker's layout, which supplies the refresh layout, list, side bar,
        // hint and footer views that initView looks up.
        return R.layout.fragment_choice_doctor;
    }
}
