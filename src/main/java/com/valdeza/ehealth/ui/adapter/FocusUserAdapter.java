package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.FocusUser;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;
import java.util.Map;

/**
 * Followed users, each with a tick (checked map by position) and an action button (assign, or
 * push on the pages that push); ticking tells the listener the count and the ticked users.
 */
public class FocusUserAdapter extends CheckableUserAdapter<FocusUser> {

    final OnFocusSelectListener listener;

    /** The row button's label: 分配 unless the page sets its own. */
    public int actionText = R.string.tv_distribution;

    public FocusUserAdapter(Context context, OnFocusSelectListener listener) {
        this.listener = listener;
    }

    public FocusUser getItem(int position) {
        return getUser(position);
    }

    public List<FocusUser> getSelectedList() {
        return getSelectedUsers();
    }

    public void setCheckAll(boolean all) {
        checkAll(all);
    }

    public Map<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /** Ticks every user (true) or none, and reports the selection. */
    public void setAllChecked(boolean all) {
        checkAll(all);
    }

    @Override
    void reportSelection() {
        listener.onSelectionChanged(selectedUsers.size(), selectedUsers);
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        final FocusUser user = getUser(position);
        holder.setText(R.id.tv_name, user.getName())
                .setText(R.id.tv_desc, user.phoneAccount)
                .setTextRes(R.id.tv_add, actionText)
                .setVisible(R.id.tv_add, true)
                .setVisible(R.id.cb_check, true);
        bindCheck(holder, position, user);
        showImage((ImageView) holder.getView(R.id.iv_ava), user.getPhotoUrl(), R.drawable.ic_default_ava);
        for (int id : new int[]{R.id.tv_add, R.id.ll}) {
            holder.setOnClickListener(id, new PositionClickListener(onItemClickListener, position));
        }
    }

    public interface OnFocusSelectListener {
        void onSelectionChanged(int selectedCount, List<FocusUser> selectedUsers);
    }
}
