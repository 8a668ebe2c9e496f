/*
 * Supplies four health-record pages. Pages 0 and 1 are always the base info and document
 * fragments. Pages 2 and 3 depend on isSelf and type. Every page receives the same args Bundle,
 * and tab titles are fixed per position whichever fragment is chosen.
 */
package com.valdeza.ehealth.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.doctor.HomeDoctorSignFragment;
import com.valdeza.ehealth.ui.fragment.record.BaseInfoFragment;
import com.valdeza.ehealth.ui.fragment.record.DoctorSignFragment;
import com.valdeza.ehealth.ui.fragment.record.HospitalRecordFragment;
import com.valdeza.ehealth.ui.fragment.record.MineDocumentFragment;
import com.valdeza.ehealth.ui.fragment.user.UserRecordFragment;

public class HealthRecordPagerAdapter extends FragmentStatePagerAdapter {
    boolean isSelf = false;
    int type;
    Bundle args;
    public HealthRecordPagerAdapter(FragmentManager fm, boolean isSelf, int type, Bundle args) {
        super(fm);
        this.isSelf = isSelf;
        this.type = type;
        this.args = args;
    }

    @Override
    public Fragment getItem(int position) {
        // Self with type 1 gives base, document, HomeDoctorSign, DoctorSign. Self with any other
        // type gives base, document, HospitalRecord, UserRecord. Not self gives base, document,
        // HospitalRecord, HospitalRecord.
        BaseFragment fragment;
        if (position == 0){
            fragment = new BaseInfoFragment();
        }else if (position == 1) {

            fragment = new MineDocumentFragment();

        }else if (position == 2){
            if (isSelf&&type==1){
                fragment = new HomeDoctorSignFragment();
            }else{
                fragment = new HospitalRecordFragment();
            }

        }else {

            if (!isSelf){
                fragment = new HospitalRecordFragment();
            }else if (type != 1) {
                fragment = new UserRecordFragment();
            }else{
                fragment = new DoctorSignFragment();
            }
        }
        // All four pages get the same Bundle instance.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is fixed at four regardless of isSelf or type.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0){
            return ISATApplication.getInstance().getString(R.string.base_info);
        }else if(position == 1){
            return ISATApplication.getInstance().getString(R.string.mine_health_document);
        }else if (position == 2){
            return ISATApplication.getInstance().getString(R.string.hospital_record);
        }else if (position == 3){
            return ISATApplication.getInstance().getString(R.string.home_doctor_sign);
        }
        // Reached only for positions outside 0 to 3, which a count of four does not produce.
        return super.getPageTitle(position);
    }
}
