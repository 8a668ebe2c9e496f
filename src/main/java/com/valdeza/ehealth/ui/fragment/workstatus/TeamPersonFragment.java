/*
 * Shows the members of one community in two lists, a management team and ordinary members. The
 * group category comes in the fragment arguments, and loadData asks this fragment's
 * FragmentPresenter for the team list by that category's id. The answer comes back as a
 * TeamPerson1Event on the event bus. onEvent sorts the entries by manager type into the two
 * adapters and writes each list's count into its header, so the views and adapters built in
 * setupPageViews must exist before any answer arrives.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.TeamPerson1Event;
import com.valdeza.ehealth.model.entity.Category;
import com.valdeza.ehealth.model.entity.work.TeamWorkList;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.adapter.TeamWorkPatientAdapter;
import com.valdeza.ehealth.ui.adapter.TeamWorkServiceAdapter;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.BasePresenter;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;
import com.valdeza.ehealth.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TeamPersonFragment extends BaseFragment {
    RecyclerView serviceRecycler;
    RecyclerView memberRecycler;
    TeamWorkServiceAdapter serviceAdapter;
    TeamWorkPatientAdapter memberAdapter;
    /**
     * Read from the "category" argument in onCreate; its id is copied to categoryId, which is the
     * key sent with the team-list request.
     */
    Category category;
    long categoryId;
    TextView serviceTeamText;
    TextView patientTeamText;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Returns a new FragmentPresenter on every call. onEvent compares presenters by identity, so
     * each fragment needs an instance of its own.
     */
    public FragmentPresenter createPresenter() {
        return new FragmentPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, category stays null and categoryId keeps its default of 0, so the
        // team list is then requested for id 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getParcelable("category");
            categoryId = category.id;
        }
    }

    @Override
    public void initView() {
        // Runs before the base initView, so the recyclers, adapters and header labels that onEvent
        // writes to are in place first.
        setupPageViews();
        super.initView();

    }

    @Override
    public void loadData() {
        requestTeamList();
    }

    private void requestTeamList() {
        long userId = ISATApplication.getLoginUserId();
        ((FragmentPresenter) presenter).loadTeamList(categoryId);
    }

    private void setupPageViews() {
        serviceRecycler = (RecyclerView) rootView.findViewById(R.id.recycler);
        memberRecycler = (RecyclerView) rootView.findViewById(R.id.recycler1);
        serviceTeamText = (TextView) rootView.findViewById(R.id.tv_service_team);
        patientTeamText = (TextView) rootView.findViewById(R.id.tv_patient_team);
        memberRecycler = (RecyclerView) rootView.findViewById(R.id.recycler1);
        // Turning off nested scrolling stops both recyclers from passing nested-scroll events to
        // an enclosing scrolling parent.
        serviceRecycler.setNestedScrollingEnabled(false);
        memberRecycler.setNestedScrollingEnabled(false);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager1.setSmoothScrollbarEnabled(true);

        // setHasFixedSize tells RecyclerView that adapter changes never change the recycler's own
        // size, so it can skip re-measuring itself on updates.
        memberRecycler.setHasFixedSize(true);
        memberRecycler.setNestedScrollingEnabled(false);

        serviceRecycler.setLayoutManager(linearLayoutManager);
        memberRecycler.setLayoutManager(linearLayoutManager1);
        serviceAdapter = new TeamWorkServiceAdapter();
        memberAdapter = new TeamWorkPatientAdapter();
        serviceRecycler.setAdapter(serviceAdapter);
        memberRecycler.setAdapter(memberAdapter);


        // Only a tap on the view with id tv_include_main inside a management row reacts, and it
        // opens the doctor page for that row's user id. Taps elsewhere in the row fall through the
        // switch. The member list gets no click listener.
        serviceAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                TeamWorkList list = serviceAdapter.getWork(position);
                switch (view.getId()) {
                    case R.id.tv_include_main:
                        IntentHelper.openDoctorFragmentDefault(getContext(), Long.valueOf(list.getUserid()));
                        break;
                }
            }
        });
    }

    @Subscribe
    public void onEvent(TeamPerson1Event event) {
        // The bus delivers every TeamPerson1Event to every subscribed fragment. The identity check
        // keeps this fragment to answers for requests made through its own presenter.
        if (event.presenter != presenter) {
            return;
        }
        switch (event.eventType) {
            // 1000 carries the team list and 1001 is handed to handleError; any other type is
            // ignored.
            case 1000:
                List<TeamWorkList> list = event.data.getData().getList();
                List<TeamWorkList> managerList = new ArrayList<>();
                List<TeamWorkList> memberList = new ArrayList<>();
                // Entries with manager type 1 or 10 go to the management list and entries with
                // type 100 go to the member list; any other type appears in neither. For types [1,
                // 100, 10, 7] the headers show (2) and (1). Each list is built in its own pass
                // over the data, so the server's order is kept within each list.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getManagerType() == 1 || list.get(i).getManagerType() == 10) {
                            managerList.add(list.get(i));
                        }
                    }
                    serviceTeamText.setText("社群管理团队(" + managerList.size() + ")");
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getManagerType() == 100) {
                            memberList.add(list.get(i));
                        }
                    }
                    patientTeamText.setText("成员(" + memberList.size() + ")");
                }
                // These calls run even when the answer's list is null or empty, so both lists are
                // cleared then, while the two header labels keep their earlier text.
                serviceAdapter.setWorks(managerList);
                memberAdapter.setWorks(memberList);
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_teamperson;
    }
}
