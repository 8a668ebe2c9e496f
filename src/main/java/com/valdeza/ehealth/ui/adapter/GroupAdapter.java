/*
 * Shows chat groups with a name that includes the member count, a search keyword highlight and an
 * avatar whose default follows the group type. In multi-select mode, tapping a row toggles a
 * checked flag keyed by list position and redraws every row. Otherwise a tap goes to the item
 * click listener. Checked flags are cleared whenever the list is replaced and re-keyed when a
 * group is removed. getCheckedGroupIds turns them back into group ids.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.im.Group;
import com.valdeza.ehealth.image.ImageLoadManager;
import com.valdeza.ehealth.util.HighlightUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupAdapter extends BaseRecyclerAdapter {
    /**
     * Null until a setter is called; getItemCount then reports zero.
     */
    private List<Group> groups;

    //多选时保存是否选中状态,key为group在列表中的位置
    private Map<Integer, Boolean> checkedStates = new HashMap<>();

    private String keyword;
    //是否多选
    private boolean multiSelect;

    /**
     * Resolved once in the constructor from the application context, then used for every keyword
     * highlight.
     */
    int highlightColor;

    public GroupAdapter(boolean multiSelect) {
        this.multiSelect = multiSelect;

        highlightColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);
    }

    public void setGroups(List<Group> groups) {
        setGroupsWithKeyword(groups, null);
    }

    /**
     * Replacing the list clears all checked flags, because the position keys would no longer
     * match. A null keyword is passed by setGroups.
     */
    public void setGroupsWithKeyword(List<Group> groups, String keyword) {
        this.groups = groups;
        this.keyword = keyword;
        checkedStates.clear();
        notifyDataSetChanged();
    }

    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        Context context = holder.getItemView().getContext();
        final Group group = getGroup(position);
        holder.getItemView().setTag(group);
        holder.setVisible(R.id.iv_chose, multiSelect);
        // A missing key counts as unchecked, which avoids unboxing a null.
        final boolean checked = checkedStates.containsKey(position) && checkedStates.get(position);
        holder.getView(R.id.iv_chose).setSelected(checked);
        // The name and member count are formatted through a string resource before highlighting.
        String name = ISATApplication.getInstance().getString(R.string.group_name_format, group.groupName, group.numUser);
        holder.setText(R.id.tv_name, HighlightUtil.highlight(highlightColor, name, keyword));


        // Types 2 and 3 get their own default avatars; any other type keeps the plain user avatar.
        int defaultAvatr = R.drawable.ic_group_user;
        if (group.groupType == 2) //医生组
            defaultAvatr = R.drawable.ic_group_doc;
        else if (group.groupType == 3)//医患组
            defaultAvatr = R.drawable.ic_group_doc_patient;

        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        //显示群头像，默认头像按群类型
        ImageLoadManager.getInstance().display(context, imageView, Uri.parse(group.getFaceUrl()), true, defaultAvatr, defaultAvatr);

        // The listener captures position and checked from this bind. This works because every
        // toggle calls notifyDataSetChanged, which rebinds all rows with fresh values.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiSelect) {
                    checkedStates.put(position, !checked);
                    notifyDataSetChanged();
                } else {
                    // In single-select mode an item click listener must have been set; it receives
                    // a null holder.
                    onItemClickListener.onItemClick(null, v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public Group getGroup(int position) {
        return groups.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_group;
    }

    /**
     * Removes the first group whose id equals groupId; with no match nothing changes. The loop
     * breaks right after the removal, so iteration never continues over the changed list.
     */
    public void removeGroup(String groupId) {
        if (getItemCount() > 0) {
            for (Group group : groups) {
                if (group.groupId.equals(groupId)) {
                    int index = groups.indexOf(group);
                    groups.remove(group);
                    // Checked states are keyed by position, so later positions move up by one.
                    Map<Integer, Boolean> shifted = new HashMap<>();
                    for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
                        int p = entry.getKey();
                        if (p != index)
                            shifted.put(p > index ? p - 1 : p, entry.getValue());
                    }
                    checkedStates = shifted;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Copies name, face URL, notice and member count into the first group with the same id,
     * keeping that object's place in the list.
     */
    public void updateGroup(Group group) {
        if (getItemCount() > 0) {
            for (Group g : groups) {
                if (g.groupId.equals(group.groupId)) {
                    g.groupName = group.groupName;
                    g.faceUrl = group.faceUrl;
                    g.notice = group.notice;
                    g.numUser = group.numUser;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Returns the ids of groups flagged true, in HashMap key order rather than list order. Every
     * key must still be a valid position in groups.
     */
    public List<String> getCheckedGroupIds() {
        Set<Integer> positions = checkedStates.keySet();
        List<String> checkedIds = new ArrayList<>();
        for (int position : positions) {
            boolean checked = checkedStates.get(position);
            Group group = getGroup(position);
            if (checked)
                checkedIds.add(group.groupId);
        }
        return checkedIds;
    }
}
