/*
 * Shows team members from setUsers in item_user_row rows with name and avatar. A null list counts
 * as zero rows.
 */
package com.valdeza.ehealth.ui.adapter;

import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.UserInfo;

import java.util.List;

/**
 * The members of a team: avatar and name; a tap goes to the item listener.
 */
public class TeamMemberAdapter extends BaseRecyclerAdapter {

    /**
     * When true, rows hide tv_desc, which this adapter never fills, leaving only avatar and name.
     */
    final boolean small;

    List<UserInfo> users;

    public TeamMemberAdapter(boolean small) {
        this.small = small;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public UserInfo getUser(int position) {
        return users.get(position);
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
    public void onBindView(AdapterViewHolder holder, int position) {
        UserInfo user = getUser(position);
        holder.setText(R.id.tv_name, user.getDocName()).setVisible(R.id.tv_desc, !small);
        // The photo goes to iv_ava with ic_default_ava as the fallback resource.
        showImage((ImageView) holder.getView(R.id.iv_ava), user.getPhotoUrl(), R.drawable.ic_default_ava);
    }
}
