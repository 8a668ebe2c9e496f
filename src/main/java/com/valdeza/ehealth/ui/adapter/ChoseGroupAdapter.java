/*
 * Shows a tappable list of Choseable entries, where each tap flips that row's checked mark and
 * redraws the whole list. Checked states live in a map keyed by position and are cleared whenever
 * the list is replaced. getSelectedAccounts walks that map and collects the accounts of every
 * checked entry.
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.im.Choseable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChoseGroupAdapter extends BaseListAdapter {

    private List<Choseable> choseables;
    /**
     * Keyed by adapter position, not by item. Only rows tapped at least once have an entry, and a
     * missing key means unchecked.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    public void setChoseables(List<Choseable> choseables) {
        this.choseables = choseables;
        checkedStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, final int position) {
        // A row is checked only when its key is present and its stored value is true.
        final boolean isChecked = !(!checkedStates.containsKey(position) || !checkedStates.get(position));
        holder.getView(R.id.iv_chose).setSelected(isChecked);

        Choseable choseable = getChoseable(position);
        String name = choseable.getName();
        int userNum = choseable.getUserNum();
        // The member count is appended in brackets only when userNum is above 0.
        holder.setText(R.id.tv_name, name + (userNum > 0 ? "(" + userNum + "人)" : ""));

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip starts from the state captured at bind time. The full refresh then
                // rebinds the row so it picks up the new value.
                boolean aChecked = !isChecked;
                checkedStates.put(position, aChecked);

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return choseables == null ? 0 : choseables.size();
    }

    public Choseable getChoseable(int position) {
        return choseables.get(position);
    }

    public List<String> getSelectedAccounts() {
        Set<Integer> integers = checkedStates.keySet();
        List<String> accounts = new ArrayList<>();
        // Only tapped positions are visited, and entries stored as false add nothing. Accounts
        // from several checked entries are concatenated, with duplicates kept.
        for (int position : integers) {
            boolean isChecked = checkedStates.get(position);
            Choseable choseable = getChoseable(position);
            if (isChecked && choseable.getAccounts() != null) {
                accounts.addAll(choseable.getAccounts());
            }
        }
        return accounts;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_mark_group;
    }
}
