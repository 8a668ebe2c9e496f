package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;
import java.util.Map;

/**
 * Users waiting to be assigned, each with a tick (selected map by position), add, WeChat and phone
 * actions; ticking tells the SelectChangeListener the count and the ticked users.
 */
public class DistributionAdapter extends CheckableUserAdapter<LineUser> {

    final SelectChangeListener listener;

    public DistributionAdapter(Context context, SelectChangeListener listener, int page) {
        this.listener = listener;
    }

    public Map<Integer, Boolean> getSelectedMap() {
        return checkedMap;
    }

    /** Ticks every user (true) or none, and reports the selection. */
    public void setAllSelected(boolean all) {
        checkAll(all);
    }

    @Override
    void reportSelection() {
        listener.onSelectChanged(selectedUsers.size(), selectedUsers);
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        final LineUser user = getUser(position);
        holder.setText(R.id.tv_name, user.getName())
                .setText(R.id.tv_desc, user.getPhone())
                .setTextRes(R.id.tv_add, R.string.row_invite)
                .setVisible(R.id.tv_add, true)
                .setVisible(R.id.ll_weixin, true)
                .setVisible(R.id.ll_phone, true)
                .setVisible(R.id.cb_check, true);
        bindCheck(holder, position, user);
        showImage((ImageView) holder.getView(R.id.iv_ava), user.getFaceUrl(), R.drawable.ic_default_ava);
        for (int id : new int[]{R.id.tv_add, R.id.ll_weixin, R.id.ll_phone, R.id.ll}) {
            holder.setOnClickListener(id, new PositionClickListener(onItemClickListener, position));
        }
    }

    public interface SelectChangeListener {
        void onSelectChanged(int selectedCount, List<LineUser> selectedUsers);
    }
}
