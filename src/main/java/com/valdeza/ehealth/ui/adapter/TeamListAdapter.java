/*
 * Lists teams in one of two layouts chosen by showUserInfo: a compact name and value row, or a
 * card with members, sign count, description and an avatar. buildMemberInfo sorts a team's members
 * and packs three strings, the joined names, a photo URL and a gender, which the card binding
 * reads by index 0, 1 and 2. With showSignButton the sign-count cell shows the sign label instead
 * and reports its row through onItemClickListener.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.sign.TeamInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeamListAdapter extends BaseRecyclerAdapter {
    private List<TeamInfo> teams;
    private boolean showUserInfo = false;
    private boolean showSignButton = false;
    /**
     * 10dp converted to pixels once, used as the gap between the value text and its trailing
     * drawable.
     */
    private int iconPadding;

    public TeamListAdapter(boolean showSignButton) {
        this.showSignButton = showSignButton;
        iconPadding = DensityUtil.dpToPx(ISATApplication.getInstance(), 10);
    }

    public void setTeams(List<TeamInfo> teams) {
        this.teams = teams;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        // The layout follows showUserInfo, so onBindView's branch must match the same flag.
        return showUserInfo ? R.layout.layout_user_info_item : R.layout.list_item_team;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        final TeamInfo t = getTeam(position);
        if (showUserInfo) {
            holder.setText(R.id.tv_left_name, t.getTeamName());
            TextView view = (TextView) holder.getView(R.id.tv_value);
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_userinfo_more, 0);
            view.setCompoundDrawablePadding(iconPadding);
            // In the compact layout the value column shows the team's sign count.
            view.setText(String.valueOf(t.getNumSign()));
        } else {
            List<String> memberInfo = buildMemberInfo(t.userList);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
            holder.setText(R.id.tv_team_name, t.getTeamName());
            // The count text; replaced by the sign label below when showSignButton is set.
            holder.setText(R.id.tv_sign_num, t.getNumSign() + "人");
            holder.setText(R.id.tv_members, memberInfo.get(0));// 成员拼接

            holder.setText(R.id.tv_des, t.getDesp());

            String gender = memberInfo.get(2);
            // The gender string comes from the member with teamUserType 1; when no such member
            // exists it is empty and -1 is passed instead.
            int icon = AvatarIcons.getAvatarIcon(!TextUtils.isEmpty(gender) ? Integer.valueOf(gender) : -1, 1003105L);
            // With no member of teamUserType 1 the URL string is empty, and the icon chosen above
            // is passed to the loader.
            ImageLoader.getInstance().loadImageWithOptions(ISATApplication.getInstance(), imageView, Uri.parse(memberInfo.get(1)), true, true, icon, icon);
            if (showSignButton) {
                holder.setTextRes(R.id.tv_sign_num, R.string.sign);
                TextView tvNum = (TextView) holder.getView(R.id.tv_sign_num);
                // Sign label is drawn at 12sp.
                tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.setOnClickListener(R.id.tv_sign_num, new PositionClickListener(onItemClickListener, position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return teams == null ? 0 : teams.size();
    }


    public TeamInfo getTeam(int position) {
        return teams.get(position);
    }

    private List<String> buildMemberInfo(List<UserInfo> memberList) {
        List<String> infoList = new ArrayList<>();
        String memeberName = "";
        String imgUrl = "";
        String gender = "";
        StringBuilder sb = new StringBuilder();
        if (memberList != null && memberList.size() > 0) {
            // Sorts the team's own member list in place using UserInfo's natural ordering, so the
            // joined names follow that order.
            Collections.sort(memberList);
            for (UserInfo u : memberList) {
                // Each name gets a trailing comma, and the last one is cut off below: "A,B,"
                // becomes "A,B"; no members gives "".
                sb.append(u.getDocName()+",");
                // If several members have teamUserType 1, the last one in sorted order supplies
                // the photo and gender.
                if (u.teamUserType == 1) {
                    imgUrl = u.getPhotoUrl();
                    gender = String.valueOf(u.gender);
                }
            }
        }
        memeberName = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : memeberName;
        infoList.add(memeberName);
        infoList.add(imgUrl);
        infoList.add(gender);
        return infoList;
    }

}
