/*
 * Shows line users whose unadded entries can be ticked for selection, reporting each change to a
 * SelectionListener with a count and the chosen users. checkedMap holds each position's checkbox
 * state, and selectedMap holds the positions currently ticked. Both maps are keyed by position and
 * reset by setUsers. An optional one-time initial selection, armed with setNeedInitSelect(true),
 * selects every user with addStatus 0 on the next bind. Taps on the add label, the WeChat and
 * phone areas and the row go to the item listener with the position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LineUserSelectAdapter extends BaseRecyclerAdapter {
    private final Context context;
    List<LineUser> users;
    private long teamId;
    private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    private boolean needInitSelect;

    /**
     * Receives the selection count and the list of selected users whenever the selection changes.
     */
    public interface SelectionListener {

        public void onSelectionChanged(int selectionCount, List<LineUser> selectedUser);

    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * Returns its argument unchanged.
     */
    public Boolean setNeedInitSelect(Boolean initSelect) {
        needInitSelect = initSelect;
        return initSelect;
    }

    private List<LineUser> selectedUsers = new ArrayList<>();
    private List<LineUser> tempSelected = new ArrayList<>();
    private boolean enabled = true;

    private SelectionListener listener;

    public LineUserSelectAdapter(Context context, SelectionListener listener, long teamId) {
        this.context = context;
        this.teamId = teamId;
        this.listener = listener;
    }


    /**
     * Both maps are cleared because their keys are positions in the old list and would point at
     * the wrong users in the new one.
     */
    public void setUsers(List<LineUser> userList) {
        users = userList;
        checkedMap.clear();
        selectedMap.clear();
        initCheckedMap();
        notifyDataSetChanged();
    }

    private void initCheckedMap() {
        for (int i = 0; i < users.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        LineUser user = getUser(position);
        ImageView avatarView = (ImageView) holder.getView(R.id.iv_user_ava);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        TextView tvAdd = (TextView) holder.getView(R.id.tv_add);
        LinearLayout llPicture = (LinearLayout) holder.getView(R.id.ll_picture);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.iv_child);
        TextView tvWeixin = (TextView) holder.getView(R.id.tv_weixin);
        TextView tvPhone = (TextView) holder.getView(R.id.tv_phone);
        // The value is unboxed, so this relies on initCheckedMap having added an entry for every
        // position.
        checkBox.setChecked(getCheckedMap().get(position));
        // Status 0 shows the checkbox and pictures; status 1 shows the add label instead. Any
        // other value leaves whatever visibility the recycled view had.
        if (user.getAddStatus() == 0) {
            tvAdd.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            llPicture.setVisibility(View.VISIBLE);
        } else if (user.getAddStatus() == 1) {
            tvAdd.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
            llPicture.setVisibility(View.GONE);

        }
        // Both counts are shown with the suffix "次".
        tvWeixin.setText(String.valueOf(user.getSendNum()) + "次");
        tvPhone.setText(String.valueOf(user.getPhoneNum()) + "次");
        int defaultRID = AvatarIcons.getDoctorAvatarIcon(0, false);
        ImageLoader.getInstance().display(holder.getItemView().getContext(), avatarView, Uri.parse(user.getFaceUrl()), true, defaultRID, defaultRID);
        holder.setText(R.id.tv_name, user.getName());
        holder.setText(R.id.tv_tel, user.getPhone());
        holder.setVisible(R.id.iv_gift, false);

        //需要初始选中时，选中所有 addStatus 为 0 的用户

        tempSelected.clear();
        // The initial selection runs once, inside whichever row is bound first, and covers the
        // whole list rather than just this row. For statuses [0, 1, 0], positions 0 and 2 go into
        // selectedMap and the listener receives count 2. The flag is cleared only when a listener
        // exists.
        if (needInitSelect) {
            if (listener != null) {
                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getAddStatus() == 0) {
                        selectedMap.put(i, true);
                        selectedUsers.add(users.get(i));
                        tempSelected.add(users.get(i));
                    }
                }
                //通知小部件更新
                listener.onSelectionChanged(tempSelected.size(), selectedUsers);
                needInitSelect = false;

            }

        }

        holder.setOnClickListener(R.id.tv_add, new PositionClickListener(onItemClickListener, position));

        holder.setOnClickListener(R.id.ll_weixin, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_phone, new PositionClickListener(onItemClickListener, position));
        // Captured at bind time. The click handler calls notifyDataSetChanged, which rebinds the
        // row and captures the new value.
        final boolean checked = checkedMap.containsKey(position) && checkedMap.get(position);

        holder.getView(R.id.iv_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedUsers.clear();
                if (!enabled) {
                    return;
                }
                // Flips the captured state and writes it back, so two taps return the row to
                // unchecked.
                boolean inverse = !checked;
                checkedMap.put(position, inverse);
                notifyDataSetChanged();
                // Unchecked positions are removed rather than stored as false, so selectedMap's
                // size equals the number of ticked rows.
                if (inverse) {
                    selectedMap.put(position, inverse);
                } else {
                    selectedMap.remove(position);
                }


                // The list of selected users is rebuilt from selectedMap's keys. Ticking positions
                // 1 and 3 gives number 2 and those two users, in HashMap iteration order, which is
                // not position order.
                int number = selectedMap.size();
                if (number > 0) {
                    for (int id : selectedMap.keySet()) {
                        if (selectedMap.get(id)) {
                            selectedUsers.add(users.get(id));

                        }
                    }
                } else if (number == 0) {
                    HashMap<Integer, Boolean> map = selectedMap;
                }

                //通知小部件更新
                if (listener != null) {
                    listener.onSelectionChanged(number, selectedUsers);
                }
            }
        });

        // A tap on the row itself goes to the item listener, separately from the checkbox handler.
        holder.setOnClickListener(R.id.ll, new PositionClickListener(onItemClickListener, position));

    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public LineUser getUser(int position) {
        return users.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_user1;
    }
}
