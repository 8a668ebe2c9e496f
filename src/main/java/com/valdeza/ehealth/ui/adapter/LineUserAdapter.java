/*
 * Binds a checkable list of LineUser rows and reports each change of selection to an
 * OnSelectionChangedListener. Three structures work together: checkedMap holds the drawn checkbox
 * state per position, selectedMap holds the positions currently selected, and selectedUsers is the
 * user list handed to the listener. setUsers must run before any bind, since it fills checkedMap
 * with one false entry per user. A checkbox click toggles both maps, redraws the list, rebuilds
 * selectedUsers from selectedMap and reports the count. A select-all request set by setSelectAll
 * is carried out inside the next bind.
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

public class LineUserAdapter extends BaseListAdapter {

    /**
     * Maps position to checkbox state. Binding unboxes the value, so every bound position needs an
     * entry.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    List<LineUser> users;
    /**
     * After clicks it holds only true values, because unchecked positions are removed rather than
     * set to false.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Rebuilt from selectedMap on each checkbox click. The select-all pass appends to it.
     */
    private List<LineUser> selectedUsers  = new ArrayList<>();
    private List<LineUser> addedUsers  = new ArrayList<>();
    private final Context context;
    private long itemId;
    private boolean enabled = true;
    private OnSelectionChangedListener listener;
    public LineUserAdapter(Context context, OnSelectionChangedListener listener) {
        this.context = context;
        this.itemId = itemId;
        this.listener = listener;
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    private boolean selectAll;

    /**
     * Stores the flag into a primitive field, so a null argument would fail on unboxing. The flag
     * takes effect during the next onBindView call.
     */
    public Boolean setSelectAll(Boolean selectAll) {
        this.selectAll = selectAll;
        return selectAll;
    }
    public void setUsers(List<LineUser> users) {
        this.users = users;
        resetChecked();
        selectedMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Writes false for indices 0 to size-1, which requires users to be non-null.
     */
    private void resetChecked() {
        for (int i = 0; i < users.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }


    public HashMap<Integer, Boolean> getSelectedMap() {
        return selectedMap;
    }

    @Override
    public void onBindView(CommonViewHolder vhItem, final int position) {
        final LineUser user = getUser(position);
        final ImageView iv = vhItem.getView(R.id.iv_user_ava);
        LinearLayout ll = vhItem.getView(R.id.ll);
        TextView tv = (TextView) vhItem.getView(R.id.tv_add);
        LinearLayout ll_picture = (LinearLayout) vhItem.getView(R.id.ll_picture);
        CheckBox iv_child = (CheckBox) vhItem.getView(R.id.iv_child);
        TextView tv_weixin = (TextView) vhItem.getView(R.id.tv_weixin);
        TextView tv_phone = (TextView) vhItem.getView(R.id.tv_phone);
        // Relies on resetChecked having stored a value for this position. A missing key would make
        // the unboxing fail.
        iv_child.setChecked(getCheckedMap().get(position));
        iv_child.setVisibility(View.VISIBLE);
        tv.setVisibility(View.GONE);
        ll_picture.setVisibility(View.GONE);
        int defAvatar = AvatarIcons.getDoctorAvatarIcon(0, false);
        ImageLoader.getInstance().display(vhItem.getItemView().getContext(), iv, Uri.parse(user.getFaceUrl()), true, defAvatar, defAvatar);
        vhItem.setText(R.id.tv_name,user.getName());
        vhItem.setText(R.id.tv_tel,user.getPhone());
        vhItem.setVisible(R.id.iv_gift, false);
        // Cleared on each bind, so its size counts only the users added by this select-all pass.
        addedUsers.clear();
        // Runs on whichever row binds first after setSelectAll(true). It marks every index in
        // selectedMap and then resets the flag, so the pass happens once per request.
        if (selectAll && listener != null) {
            for (int i = 0; i < users.size(); i++) {
                selectedMap.put(i, true);
                selectedUsers.add(users.get(i));
                addedUsers.add(users.get(i));
            }
             listener.onSelectionChanged(addedUsers.size(), selectedUsers);
            selectAll = false;
        }
        // Captured at bind time. The toggle depends on notifyDataSetChanged rebinding the row, so
        // the next click sees the new value.
        final boolean isChecked = getCheckedMap().containsKey(position) && getCheckedMap().get(position) ? true : false;
        vhItem.getView(R.id.iv_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptied before the enabled check, so a click while disabled still leaves the
                // list empty.
                selectedUsers.clear();
                if (enabled) {
                    boolean checked = !isChecked;
                    getCheckedMap().put(position, checked);
                    notifyDataSetChanged();
                    if (checked) {
                        selectedMap.put(position, checked);
                    } else {
                        selectedMap.remove(position);
                    }

                    // For example, checking position 2 and then position 0 gives selectedMap {0,
                    // 2} and a count of 2. selectedUsers is then filled in the HashMap's key
                    // order.
                    int selectedCount = selectedMap.size();
                    if (selectedCount > 0) {
                        for (int pos : selectedMap.keySet()) {
                            if (selectedMap.get(pos)) {
                                selectedUsers.add(users.get(pos));
                            }
                        }
                    } else if (selectedCount == 0) {

                    }
                    if (listener != null) {
                        listener.onSelectionChanged(selectedCount, selectedUsers);
                    }
                }
            }
        });

        // A tap on the row body goes to the shared onItemClickListener with this position through
        // PositionClickListener.
        vhItem.setOnClickListener(R.id.ll, new PositionClickListener(onItemClickListener, position));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public LineUser getUser(int i) {
        return users.get(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_user1;
    }

    public interface OnSelectionChangedListener {
        /**
         * @param selectedCount 选中数量
         * @param selected 选中问诊人
         */
        void onSelectionChanged(int selectedCount, List<LineUser> selected);
    }
}
