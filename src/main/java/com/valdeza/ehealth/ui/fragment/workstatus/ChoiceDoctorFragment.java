/*
 * Lets the user pick the receiving doctor for a referral and hands the choice back to the page
 * that opened it. onCreate reads orgId, deptId and doctorId from the arguments and asks
 * ReferPresenter for the matching doctors. The list arrives later as a DoctorEvent, which fills
 * DoctorAdapter and, if a doctor was already chosen, selects that doctor and scrolls to it.
 * Tapping a row posts the Doctor1Item as a sticky EventBus event and closes the page, so the
 * referral form receives it even if it subscribes after the post. The side bar jumps through the
 * list by letter, and pull-to-refresh repeats the same query.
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
import com.valdeza.ehealth.event.DoctorEvent;
import com.valdeza.ehealth.model.entity.im.Relation;
import com.valdeza.ehealth.model.entity.refer.Doctor1Item;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.DoctorAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.ReferPresenter;
import com.valdeza.ehealth.ui.widget.SideBar;
import com.valdeza.ehealth.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.ehealth.ui.widget.recycleview.DividerItemDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.StickyHeaderDecoration;
import com.valdeza.ehealth.ui.widget.recycleview.SuspensionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChoiceDoctorFragment extends BaseFragment
{

    CommonSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    SideBar sideBar;
    TextView hintView, footerView;
    
    DoctorAdapter adapter;
    LinearLayoutManager layoutManager;
    StickyHeaderDecoration suspensionDecoration;
    
    /**
     * Query keys and the preselected doctor, copied from the arguments in onCreate; they stay 0
     * when no arguments are given, and a doctorId of 0 means no doctor is preselected.
     */
    long orgId;
    long deptId;
    long doctorId;
    
    /**
     * The list that indexOfLetter searches when the side bar is touched; it starts out empty.
     */
    List<? extends SuspensionEntity> items = new ArrayList<>();
    List<Relation> relations;
    boolean showAll = false;
    
    @Override
    public BasePresenter createPresenter() {
        // The ReferPresenter returned here is what every cast of presenter to ReferPresenter in
        // this class relies on.
        return newDoctorPresenter();
    }
    
    public ReferPresenter newDoctorPresenter() {
        return new ReferPresenter();
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle bundle = getArguments();
        // Doctors are loaded at once only when arguments exist; without them the list stays empty
        // until a pull-to-refresh, which then queries with ids of 0.
        if (bundle != null) {
            orgId = bundle.getLong("orgId");
            deptId = bundle.getLong("deptId");
            doctorId = bundle.getLong("doctorId");
            ((ReferPresenter) presenter).loadDoctors(orgId, deptId);
        }
    }
    
    @Override
    public void initView() {
        footerView = (TextView) rootView.findViewById(R.id.tv_footer);
        
        refreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadDoctors();
            }
        });
        // Pull-to-refresh is enabled only while relations is null.
        refreshLayout.setEnabled(relations == null);
        
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DoctorAdapter(showAll);
        recyclerView.setAdapter(adapter);
        
        suspensionDecoration = new StickyHeaderDecoration(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.line, getContext(), R.dimen.divider, R.dimen.divider_16));
        recyclerView.addItemDecoration(suspensionDecoration);
        
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The hint view shows the letter under the finger while the side bar is being
                // touched, and onTouchingEnded hides it again.
                if (!hintView.isShown())
                    hintView.setVisibility(View.VISIBLE);
                hintView.setText(letter);
                
                // "#" always jumps to the top of the list; any other letter scrolls to the
                // position indexOfLetter returns for it.
                if (letter.equals("#"))
                    layoutManager.scrollToPosition(0);
                else
                {
                    int pos = indexOfLetter(letter);
                    layoutManager.scrollToPosition(pos);
                }
            }
    
            @Override
            public void onTouchingEnded() {
                hintView.setVisibility(View.GONE);
            }
        });
        
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                Doctor1Item item = adapter.getItem(position);
                // 把所选医生回传给转诊页面
                EventBus.getDefault().postSticky(item);
                // The page closes right after the post and leaves delivery to the sticky event,
                // which ReferralFragment removes once it has handled it.
                finishPage();
            }
        });
        
        super.initView();
    }
    
    public void reloadDoctors()
    {
        ((ReferPresenter) presenter).loadDoctors(orgId, deptId);
    }
    
    /**
     * Scans items from the start and returns the index of the first entry whose suspension tag
     * equals letter, or -1 when no entry matches.
     */
    private int indexOfLetter(String letter)
    {
        for (int i=0; i<items.size(); i++) {
            String s = items.get(i).getSuspensionTag();
            if (s.equals(letter))
                return i;
        }
        return -1;
    }
    
    @Subscribe
    public void onEvent(DoctorEvent event) {
        // EventBus delivers every DoctorEvent to every registered subscriber, so replies raised by
        // another fragment's presenter are ignored here.
        if (event.presenter != presenter)
            return;
        
        // The refresh spinner is stopped for success and failure alike, before the event type is
        // examined.
        refreshLayout.setRefreshing(false);
        switch (event.eventType) {
            case 1000:
                List<Doctor1Item> items = event.data;
                adapter.setDoctors(items);
                // doctorId is the doctor already chosen on the referral form; a non-zero value
                // marks that doctor as selected in the freshly set list and scrolls to it.
                if (doctorId != 0) {
                    int position = adapter.indexOfDoctor(doctorId);
                    adapter.selectedPosition = position;
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
                break;
            case 1001:
                showError(event);
                break;
        }
    }
    
    @Override
    public String getTitle() {
        return getString(R.string.tv_choice_doctor);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_choice_doctor;
    }
}
