/*
 * Lists users linked to plans, with an avatar, the user's name and the plan name. Both texts are
 * highlighted where they match the search keyword, in colorPrimary. setUsers stores the list and
 * keyword together, so highlighting follows the list on screen. clearUsers empties that same list
 * object in place and redraws.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.document.PlanUser;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.HighlightUtil;

import java.util.List;

public class PlanUserAdapter extends BaseRecyclerAdapter {
    private List<PlanUser> users;
    private String keyword;
    /**
     * Resolved once, when the adapter is created, from the application context.
     */
    private int highlightColor = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);

    public void setUsers(List<PlanUser> users, String keyword) {
        this.users = users;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        PlanUser planUser = getUser(position);
        ImageView itemView = holder.getView(R.id.iv_ava);
        UserInfo user = planUser.basUserObj;

        // The fallback avatar is chosen from the user's gender and the constant 1003104L. It is
        // used in both of the loader's resource slots.
        int avatarIcon = AvatarIcons.getAvatarIcon(user.gender, 1003104L);
        ImageLoader.getInstance().display(holder.getItemView().getContext(), itemView, Uri.parse(user.getPhotoUrl()), true, avatarIcon, avatarIcon);

        // The keyword from the latest setUsers call is applied to both the user name and the plan
        // name.
        holder.setText(R.id.tv_name, HighlightUtil.highlight(highlightColor, user.getDocName(), keyword));
        holder.setText(R.id.tv_plan_name, HighlightUtil.highlight(highlightColor, planUser.planName, keyword));
    }

    public PlanUser getUser(int position) {
        return users.get(position);
    }

    @Override
    public int getItemCount() {
        // Null counts as empty, so no row binds before setUsers.
        return users == null ? 0 : users.size();
    }

    /**
     * The list given to setUsers is cleared itself, so a caller holding it sees it emptied. A null
     * or empty list does nothing.
     */
    public void clearUsers() {
        if (getItemCount() > 0) {
            users.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_plan_user;
    }

}
