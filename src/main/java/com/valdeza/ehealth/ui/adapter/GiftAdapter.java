/*
 * Binds PerMindInfo entries to gift rows. Each row shows the sender's avatar, name, time and
 * message, plus a gift picture chosen by mindType. The office name is filled in but kept hidden.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.PerMindInfo;
import com.valdeza.ehealth.image.ImageLoadManager;

import java.util.List;

public class GiftAdapter extends BaseRecyclerAdapter {
    /**
     * Null until setInfos is called; getItemCount then reports zero.
     */
    List<PerMindInfo> infos;

    public void setInfos(List<PerMindInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        PerMindInfo info = infos.get(position);
        // The default avatar drawable serves as both placeholder and error image.
        ImageLoadManager.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.getView(
                R.id.iv_ava), Uri.parse(info.userPhotoUrl), true, R.drawable.ic_default_ava,
                R.drawable.ic_default_ava);
        // setText and setVisible return the holder, so the calls chain. The office name text is
        // set and then hidden in the same chain.
        holder.setText(R.id.tv_name, info.nickName)
                .setText(R.id.tv_time, info.getShortTime())
                .setText(R.id.tv_description, String.format("赠言：%s", info.mindDesp))
                .setText(R.id.tv_office_name, info.orgNames)
                .setVisible(R.id.tv_office_name,false);
        // Five mindType codes each map to one gift drawable. For any other value this method sets
        // no gift image.
        if (info.mindType==4004101) {
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_one);
        } else if (info.mindType==4004102) {
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_two);
        } else if (info.mindType==4004103) {
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_three);
        } else if (info.mindType==4004104) {
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_four);
        } else if (info.mindType==4004105) {
            holder.setImageRes(R.id.iv_gift_pic, R.drawable.ic_gift_five);
        }
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    /**
     * Gives the entry at a position, for example for click handling; there is no bounds check.
     */
    public PerMindInfo getInfo(int position) {
        return infos.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_gift;
    }
}
