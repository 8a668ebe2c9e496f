/*
 * Pages one PersonFragment per Person, each titled with the person's ptName. The fragment cache is
 * a SparseArray supplied by the caller, and getItem adds each fragment it creates to it, so the
 * caller sees those fragments. matchFragments builds a new cache for a different person list by
 * matching each cached fragment's ptId to a person.
 */
package com.valdeza.ehealth.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.valdeza.ehealth.model.entity.sign.Person;
import com.valdeza.ehealth.ui.fragment.BaseFragment;
import com.valdeza.ehealth.ui.fragment.sign.PersonFragment;

import java.util.List;

public class PersonPagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<BaseFragment> fragments = new SparseArray<>();
    long orgId;

    List<Person> persons;


    public PersonPagerAdapter(FragmentManager fragmentManager, long orgId, List<Person> persons, SparseArray<BaseFragment> fragments) {
        super(fragmentManager);
        this.orgId = orgId;
        this.persons = persons;
        // The caller's array is kept, not copied, and it must be non-null because getItem and
        // matchFragments read it directly.
        this.fragments = fragments;
    }

    public SparseArray<BaseFragment> matchFragments(List<Person> persons) {
        // With no cached fragments or no current persons, the result is empty.
        if (fragments.size() <= 0 || getCount() <= 0) {
            return new SparseArray<>();
        }else {
            SparseArray<BaseFragment> result = new SparseArray<>();
            if (persons == null || persons.size()<=0) return result;

            // Every person is checked against every cached PersonFragment. For example, with
            // persons [ptId 7, ptId 9] and a cache {0: fragment for ptId 9}, the result is {1:
            // that fragment}. If two fragments share a ptId, the later one in the cache wins.
            for (int index = 0; index < persons.size(); index ++) {
                Person person = persons.get(index);
                for (int i=0; i<fragments.size(); i++) {
                    BaseFragment fragment = fragments.valueAt(i);
                    if (fragment instanceof PersonFragment) {
                        long ptId = ((PersonFragment) fragment).getPtId();
                        if (person.ptId == ptId) {
                            result.put(index, fragment);
                        }
                    }
                }
            }
            return result;
        }
    }

    @Override
    public Fragment getItem(int i) {
        BaseFragment fragment = fragments.get(i);
        if(fragment == null){
            // Only a position with no cached fragment gets a new one. It carries orgId, ptId and
            // ptName and is cached under its position.
            fragment  = new PersonFragment();
            Bundle args = new Bundle();
            Person person = getPerson(i);
            args.putLong("orgId",orgId);
            args.putLong("ptId",person.ptId);
            args.putString("ptName",person.ptName);
            fragments.put(i,fragment);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return persons==null ? 0 : persons.size();
    }

    private Person getPerson(int i) {
        return persons.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return persons.get(position).ptName;
    }
}
