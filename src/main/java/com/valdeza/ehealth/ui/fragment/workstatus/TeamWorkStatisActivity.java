/*
 * Fragment that reads the group passed in, puts the group's name in the header, and asks for its
 * statistics by groupid. The Statistics1Event handler fills four lines, and the three period lines
 * share one formatted string resource.
 */
package com.valdeza.ehealth.ui.fragment.workstatus;

import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.Statistics1Event;
import com.valdeza.ehealth.model.entity.work.Statistics1Info;
import com.valdeza.ehealth.model.entity.work.TeamWork1Info;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.presenter.FragmentPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 社群统计（由ISatCommonActivity按名称承载，故为Fragment；参数list为TeamWork1Info）：成员总数及1/7/30天增减
 */
public class TeamWorkStatisActivity extends BaseFragment<FragmentPresenter> {

    TeamWork1Info team;

    @Override
    public FragmentPresenter createPresenter() {
        return new FragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_work_statis;
    }

    @Override
    public String getTitle() {
        return getString(R.string.tv_statistics);
    }

    @Override
    public void initView() {
        // The "list" argument is required, because both this method and loadData dereference team.
        team = getArguments().getParcelable("list");
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(team.getGname());
        stateViewHelper.showLoading();
    }

    @Override
    public void loadData() {
        presenter.loadStatistics(team.getGroupid());
    }

    @Subscribe
    public void onEvent(Statistics1Event event) {
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                stateViewHelper.showContent();
                Statistics1Info info = event.data;
                // A null result is replaced by an empty Statistics1Info, so the four lines still
                // render with that object's default values.
                if (info == null) info = new Statistics1Info();
                setText(R.id.tv_total, getString(R.string.w7_statis_total, info.getTotal()));
                // The same format string serves all three periods. Its first argument is the day
                // count, for example 7, followed by that period's added and removed numbers.
                setText(R.id.tv_day1, getString(R.string.w7_statis_days, 1, info.get_$01add(), info.get_$01del()));
                setText(R.id.tv_day7, getString(R.string.w7_statis_days, 7, info.get_$07add(), info.get_$07del()));
                setText(R.id.tv_day30, getString(R.string.w7_statis_days, 30, info.get_$30add(), info.get_$30del()));
                break;
            case 1001:
                handleError(event);
                break;
        }
    }

    /**
     * Looks up a TextView under rootView by id and sets its text.
     */
    void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }
}
