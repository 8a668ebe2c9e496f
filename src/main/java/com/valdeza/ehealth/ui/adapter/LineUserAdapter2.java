/*
 * Shows a list of line users, each row with an avatar, name and phone number. The add label and
 * the checkbox are hidden. setUsers replaces the list, marks every position unchecked in
 * checkedMap and rebinds. A tap on a row goes to the adapter's item listener with its position.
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

public class LineUserAdapter2 extends BaseRecyclerAdapter {
    private final Context context;
    List<LineUser> users;
    private long teamId;
    /**
     * Maps each row position to its checkbox state. After setUsers every position from 0 to size-1
     * maps to false.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();


    private List<LineUser> selectedUsers = new ArrayList<>();

    private boolean enabled = true;


    public LineUserAdapter2(Context context, long teamId) {
        this.context = context;
        this.teamId = teamId;
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }


    public void setUsers(List<LineUser> userList) {
        users = userList;
        initCheckedMap();
        notifyDataSetChanged();
    }

    /**
     * users must be non-null here. Entries are keyed by position, so a list of 3 users writes keys
     * 0, 1 and 2.
     */
    private void initCheckedMap() {
        for (int i = 0; i < users.size(); i++) {
            getCheckedMap().put(i, false);
        }
    }


    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        LineUser user = getUser(position);
        ImageView avatarView = (ImageView) holder.getView(R.id.iv_user_ava);
        LinearLayout ll = (LinearLayout) holder.getView(R.id.ll);
        TextView tvAdd = (TextView) holder.getView(R.id.tv_add);

        CheckBox checkBox = (CheckBox) holder.getView(R.id.iv_child);
        // The checkbox is hidden, but its state still comes from the map. get(position) is
        // unboxed, so every bound position needs an entry, which initCheckedMap provides.
        checkBox.setChecked(getCheckedMap().get(position));
        tvAdd.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        int defaultRID = AvatarIcons.getDoctorAvatarIcon(0, false);
        // The default doctor avatar is used both while loading and on failure.
        ImageLoader.getInstance().display(holder.getItemView().getContext(), avatarView, Uri.parse(user.getFaceUrl()), true, defaultRID, defaultRID);
        holder.setText(R.id.tv_name, user.getName());
        holder.setText(R.id.tv_tel, user.getPhone());
        holder.setVisible(R.id.iv_gift, false);


        holder.setOnClickListener(R.id.ll, new PositionClickListener(onItemClickListener, position));

    }

    @Override
    public int getItemCount() {
        // A null list, before setUsers is called, means no rows.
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
