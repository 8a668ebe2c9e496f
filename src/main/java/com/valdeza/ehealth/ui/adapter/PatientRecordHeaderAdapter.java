/*
 * Acts as a one-row header whose row is the static layout list_item_patient_record1, with nothing
 * bound into it.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v4.app.Fragment;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.appointment.PatientRecord;

import java.util.List;

public class PatientRecordHeaderAdapter extends BaseListAdapter {
    List<PatientRecord> records;
    int viewType;
    Fragment fragment;
    public PatientRecordHeaderAdapter(int viewType, Fragment fragment) {
        this.viewType = viewType;
        this.fragment = fragment;
    }

    public void setRecords(List<PatientRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * Returns 1 even before setRecords or with an empty list, so the header row always appears.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_record1;
    }
}
