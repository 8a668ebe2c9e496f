package com.valdeza.ehealth.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.valdeza.ehealth.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users in item_user_row, each with a tick (ticked map by position); ticking reports the count and the ticked users.
 */
public abstract class CheckableUserAdapter<T> extends BaseRecyclerAdapter {

    List<T> users;

    final Map<Integer, Boolean> checkedMap = new HashMap<>();

    final List<T> selectedUsers = new ArrayList<>();

    public void setUsers(List<T> users) {
        this.users = users;
        checkedMap.clear();
        // One unticked entry a row, as the pages read the map's size after a load.
        for (int i = 0; users != null && i < users.size(); i++) {
            checkedMap.put(i, false);
        }
        selectedUsers.clear();
        notifyDataSetChanged();
    }

    public T getUser(int position) {
        return users.get(position);
    }

    public List<T> getSelectedUsers() {
        return selectedUsers;
    }

    /** Ticks every user (true) or none, and reports the selection. */
    void checkAll(boolean all) {
        selectedUsers.clear();
        for (int i = 0; i < getItemCount(); i++) {
            checkedMap.put(i, all);
            if (all) {
                selectedUsers.add(users.get(i));
            }
        }
        notifyDataSetChanged();
        reportSelection();
    }

    /** Shows the row's tick and keeps the ticked users as it is clicked. */
    void bindCheck(AdapterViewHolder holder, final int position, final T user) {
        CheckBox check = holder.getView(R.id.cb_check);
        check.setChecked(Boolean.TRUE.equals(checkedMap.get(position)));
        check.setClickable(true);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = ((CheckBox) v).isChecked();
                checkedMap.put(position, on);
                if (on) {
                    selectedUsers.add(user);
                } else {
                    selectedUsers.remove(user);
                }
                reportSelection();
            }
        });
    }

    /** Tells the listener the count and the ticked users. */
    abstract void reportSelection();

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_row;
    }
}
