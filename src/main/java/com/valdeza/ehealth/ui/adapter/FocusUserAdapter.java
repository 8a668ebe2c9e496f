package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.FocusUser;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Followed users, each with a tick (checked map by position) and an assign action; ticking tells
 * the listener the count and the ticked users.
 */
public class FocusUserAdapter extends BaseRecyclerAdapter {

    final Context context;

    final OnFocusSelectListener listener;

    List<FocusUser> users;

    final Map<Integer, Boolean> checkedMap = new HashMap<>();

    final List<FocusUser> selectedUsers = new ArrayList<>();

    public FocusUserAdapter(Context context, OnFocusSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setUsers(List<FocusUser> users) {
        this.users = users;
        checkedMap.clear();
        selectedUsers.clear();
        notifyDataSetChanged();
    }

    public FocusUser getUser(int position) {
        return users.get(position);
    }

    public FocusUser getItem(int position) {
        return getUser(position);
    }

    public List<FocusUser> getSelectedList() {
        return getSelectedUsers();
    }

    public void setCheckAll(boolean all) {
        setAllChecked(all);
    }

    public Map<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    public List<FocusUser> getSelectedUsers() {
        return selectedUsers;
    }

    /** Ticks every user (true) or none, and reports the selection. */
    public void setAllChecked(boolean all) {
        selectedUsers.clear();
        for (int i = 0; i < getItemCount(); i++) {
            checkedMap.put(i, all);
            if (all) {
                selectedUsers.add(users.get(i));
            }
        }
        notifyDataSetChanged();
        listener.onSelectionChanged(selectedUsers.size(), selectedUsers);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_row;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        final FocusUser user = getUser(position);
        holder.setText2(R.id.tv_name, user.getName())
                .setText2(R.id.tv_desc, user.phoneAccount)
                .setTextRes(R.id.tv_add, R.string.tv_distribution)
                .setVisible(R.id.tv_add, true)
                .setVisible(R.id.cb_check, true);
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
                listener.onSelectionChanged(selectedUsers.size(), selectedUsers);
            }
        });
        showImage((ImageView) holder.getView(R.id.iv_ava), user.getPhotoUrl(), R.drawable.ic_default_ava);
        for (int id : new int[]{R.id.tv_add, R.id.ll}) {
            holder.setOnClickListener(id, new PositionClickListener(onItemClickListener, position));
        }
    }

    public interface OnFocusSelectListener {
        void onSelectionChanged(int selectedCount, List<FocusUser> selectedUsers);
    }
}
