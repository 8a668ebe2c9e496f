/*
 * Lists team members, each with an avatar, user name, title, department and a label shown when
 * managerType is 1. Tapping the tv_include_main view reports the row through the shared
 * onItemClickListener.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.work.TeamWorkList;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

/**
 * 医生团队成员列表适配器
 */
public class TeamWorkServiceAdapter extends BaseRecyclerAdapter {
    List<TeamWorkList> works;
    /**
     * Set to whichever row was bound most recently.
     */
    TeamWorkList current;

    public void setWorks(List<TeamWorkList> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        current = getWork(position);
        // A row with no user object leaves the avatar and text views as the recycled holder had
        // them, while the label and click listener below are still set.
        if (current.getSysUserVO() != null) {
            String imgUrl = current.getSysUserVO().getImgUrl();
            // The same default icon for every row, passed for both image arguments.
            int icon = AvatarIcons.getDoctorAvatarIcon(0, false);
            if (imgUrl != null) {
                ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.parse(imgUrl), true, icon, icon);
            } else {
                ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.EMPTY, true, icon, icon);
            }
            holder.setText(R.id.tv_name, current.getSysUserVO().getUserName());
            // A null title or department clears the text in the recycled view.
            if (current.getSysUserVO().getTitlesName() != null) {
                holder.setText(R.id.tv_department, current.getSysUserVO().getTitlesName());
            } else {
                holder.setText(R.id.tv_department, "");
            }
            if (current.getSysUserVO().getDeptName() != null) {
                holder.setText(R.id.tv_doctor_work, current.getSysUserVO().getDeptName());
            } else {
                holder.setText(R.id.tv_doctor_work, "");
            }

        }
        // Only managerType 1 shows the label; every other value hides it, so a recycled row never
        // keeps a stale label.
        if (current.getManagerType() == 1) {
            holder.setText(R.id.tv_doc_name, "组长");
            holder.getView(R.id.tv_doc_name).setVisibility(View.VISIBLE);
            TextView tv = (TextView) holder.getView(R.id.tv_doc_name);
        } else {
            holder.getView(R.id.tv_doc_name).setVisibility(View.GONE);
        }
        // The listener receives the row index in the position slot.
        holder.setOnClickListener(R.id.tv_include_main,new PositionClickListener(onItemClickListener,position));

    }

    @Override
    public int getItemCount() {
        return works == null ? 0 : works.size();
    }

    public TeamWorkList getWork(int position) {
        return works.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_team_service;
    }

}
