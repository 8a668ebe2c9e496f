/*
 * One titled page for a target population: onCreate reads ptId and ptName from the arguments,
 * ptName becomes the page title, and getPtId exposes the id to callers.
 */
package com.valdeza.ehealth.ui.fragment.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;

/**
 * One target population's page of PersonPagerAdapter (titled page: args orgId, ptId, ptName).
 */
public class PersonFragment extends BaseFragment {

    long ptId;
    String ptName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ptId = bundle.getLong("ptId");
            ptName = bundle.getString("ptName");
        }
    }

    /**
     * Returns 0 when the page was created without arguments.
     */
    public long getPtId() {
        return ptId;
    }

    @Override
    public String getTitle() {
        // The title is null when no ptName argument was given.
        return ptName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blank;
    }
}
