/*
 * A title-only page: it shows the schedule visit title over the blank layout, with no data, views
 * or events.
 */
package com.valdeza.ehealth.ui.fragment.visit;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * 安排随访（首页入口，只有标题）
 */
public class ScheduleVisitFragment extends BaseFragment {

    @Override
    public String getTitle() {
        return getString(R.string.schedule_visit);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
