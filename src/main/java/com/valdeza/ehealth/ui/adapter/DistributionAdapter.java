package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users waiting to be assigned, each with a tick (selected map by position), add, WeChat and phone
 * actions; ticking tells the SelectChangeListener the count and the ticked users.
 */
public class DistributionAdapter extends BaseRecyclerAdapter {

    final Context context;

    final SelectChangeListener listener;

    final int page;

    List<LineUser> users;

    final Map<Integer, Boolean> selectedMap = new HashMap<>();

    final List<LineUser> selectedUsers = new ArrayList<>();

    public DistributionAdapter(Context context, SelectChangeListener listener, int page) {
        this.context = context;
        this.listener = listener;
        this.page = page;
    }

    public void setUsers(List<LineUser> users) {
        this.users = users;
        selectedMap.clear();
        selectedUsers.clear();
        notifyDataSetChanged();
    }

    public LineUser getUser(int position) {
        return users.get(position);
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    public List<LineUser> getSelectedUsers() {
        return selectedUsers;
    }

    /** Ticks every user (true) or none, and reports the selection. */
    public void setAllSelected(boolean all) {
        selectedUsers.clear();
        for (int i = 0; i < getItemCount(); i++) {
            selectedMap.put(i, all);
            if (all) {
                selectedUsers.add(users.get(i));
            }
        }
        notifyDataSetChanged();
        listener.onSelectChanged(selectedUsers.size(), selectedUsers);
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
        final LineUser user = getUser(position);
        holder.setText2(R.id.tv_name, user.getName())
                .setText2(R.id.tv_desc, user.getPhone())
                .setTextRes(R.id.tv_add, R.string.row_invite)
                .setVisible(R.id.tv_add, true)
                .setVisible(R.id.ll_weixin, true)
                .setVisible(R.id.ll_phone, true)
                .setVisible(R.id.cb_check, true);
        CheckBox check = holder.getView(R.id.cb_check);
        check.setChecked(Boolean.TRUE.equals(selectedMap.get(position)));
        check.setClickable(true);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = ((CheckBox) v).isChecked();
                selectedMap.put(position, on);
                if (on) {
                    selectedUsers.add(user);
                } else {
                    selectedUsers.remove(user);
                }
                listener.onSelectChanged(selectedUsers.size(), selectedUsers);
            }
        });
        showImage((ImageView) holder.getView(R.id.iv_ava), user.getFaceUrl(), R.drawable.ic_default_ava);
        for (int id : new int[]{R.id.tv_add, R.id.ll_weixin, R.id.ll_phone, R.id.ll}) {
            holder.setOnClickListener(id, new PositionClickListener(onItemClickListener, position));
        }
    }

    public interface SelectChangeListener {
        void onSelectChanged(int selectedCount, List<LineUser> selectedUsers);
    }
}
