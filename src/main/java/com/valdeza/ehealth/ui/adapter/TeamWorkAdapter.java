/*
 * Lists team work groups, each row with its name, description, follower and topic counts, and an
 * image. setTeamWorkList replaces the list and rebinds. Taps on the statistics and "coming" areas
 * are forwarded to the adapter's item listener.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.work.TeamWork1Info;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class TeamWorkAdapter extends BaseRecyclerAdapter {

    List<TeamWork1Info> teamWorkList;

    public void setTeamWorkList(List<TeamWork1Info> teamWorkList) {
        this.teamWorkList = teamWorkList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        TeamWork1Info team = getTeamWork(position);
        holder.setText(R.id.tv_teamwork, team.getGname());
        holder.setText(R.id.tv_content, team.getGdesc());
        // Each count is prefixed with a fixed label and two spaces. For example, a member count of
        // 5 shows "关注  5".
        holder.setText(R.id.tv_teamwork_person, "关注  " + String.valueOf(team.getMemNum()));
        holder.setText(R.id.tv_teamwork_message, "话题  " + String.valueOf(team.getContentNum()));
        String imgUrl = team.getImgUrl();
        int defaultRID = AvatarIcons.getDoctorAvatarIcon(0, false);
        // A null image URL is mapped to Uri.EMPTY so Uri.parse is never given null. The default
        // doctor avatar serves as both the placeholder and the error image.
        ImageLoader.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), imgUrl == null ? Uri.EMPTY : Uri.parse(imgUrl), true, defaultRID, defaultRID);
        holder.setOnClickListener(R.id.ll_statis, new PositionClickListener(onItemClickListener, holder.viewType));
        holder.setOnClickListener(R.id.ll_coming, new PositionClickListener(onItemClickListener, holder.viewType));
    }


    @Override
    public int getItemCount() {
        // With no list set, the adapter shows no rows.
        return teamWorkList == null ? 0 : teamWorkList.size();
    }

    public TeamWork1Info getTeamWork(int position) {
        return teamWorkList.get(position);
    }


    @Override
    public int getLayoutId() {
        return R.layout.list_item_teamwork1;
    }
}
