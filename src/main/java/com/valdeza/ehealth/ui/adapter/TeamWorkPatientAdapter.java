/*
 * Shows each TeamWorkList entry as an avatar and nickname taken from its user object; setWorks
 * replaces the list and refreshes, and the item count is 0 until a list is set.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.work.TeamWorkList;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

/**
 * 团队患者列表适配器
 */
public class TeamWorkPatientAdapter extends BaseRecyclerAdapter {
    List<TeamWorkList> works;
    /**
     * Set to whichever row was bound most recently, not to a selected row.
     */
    TeamWorkList current;

    public void setWorks(List<TeamWorkList> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        holder.getItemView().getContext();
        current = getWork(position);
        // A null entry leaves the recycled row's earlier avatar and name in place.
        if (current != null) {
            String imgUrl = current.getSysUserVO().getImgUrl();
            // Every row uses the same default icon, passed for both image arguments.
            int icon = AvatarIcons.getDoctorAvatarIcon(0, false);
            // With no URL the ImageView shows the default avatar icon.
            if (imgUrl != null) {
                ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.parse(imgUrl), true, icon, icon);
            } else {
                ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.EMPTY, true, icon, icon);
            }
            holder.setText(R.id.tv_name, current.getSysUserVO().getNickName());
        }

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
        return R.layout.list_item_team_patient;
    }

}
