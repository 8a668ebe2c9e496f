/*
 * Binds comment records into list_item_inviteansweruser rows, and serves as the nested horizontal
 * list inside InviteAnswerAdapter rows. Each row shows the comment text and its support count.
 * When a SysUserVOInfo is attached, the row also shows the commenter's name, title and avatar.
 * Clicks on the support count go to the shared item click listener through PositionClickListener.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.work.SysUserVOInfo;
import com.valdeza.ehealth.model.entity.work.bbsCommentVOList;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class InviteAnswerUserAdapter extends BaseRecyclerAdapter{
    List<bbsCommentVOList> items;

    Context context;
    /**
     * Overwritten on every bind with the item of the row just bound.
     */
    bbsCommentVOList bbsCommentVOList;

    public InviteAnswerUserAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<bbsCommentVOList> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        bbsCommentVOList = getItem(position);
        if (bbsCommentVOList.getSysUserVO() != null) {
            // tv_content is set again just below with the comment text, so the row ends up showing
            // the description rather than the user name.
            holder.setText(R.id.tv_content, bbsCommentVOList.getSysUserVO().getUserName());
        }
        SysUserVOInfo sysUserVOInfo = bbsCommentVOList.getSysUserVO();
        holder.setText(R.id.tv_content, bbsCommentVOList.getDescdata());
        // Concatenating with an empty string turns the support count into text, e.g. 3 becomes
        // "3".
        holder.setText(R.id.tv_luck_childern, ""+bbsCommentVOList.getSupportNum());

        if (sysUserVOInfo != null) {
            holder.setText(R.id.tv_name, bbsCommentVOList.getSysUserVO().getUserName());
                 // When titlesName is null, tv_teamwork is not set in this bind.
                 if (bbsCommentVOList.getSysUserVO().getTitlesName()!= null){
                  holder.setText(R.id.tv_teamwork,bbsCommentVOList.getSysUserVO().getTitlesName());
            }


            String headImg = sysUserVOInfo.getImgUrl();
            // The avatar loads only for a non-null URL, with the default doctor avatar as
            // placeholder and error image. Otherwise civ_photo is not set in this bind.
            if (headImg != null) {
                int defaultAvatar = AvatarIcons.getDoctorAvatarIcon(0, false);
                ImageLoader.getInstance().load(ISATApplication.getInstance(), (ImageView) holder.findView(R.id.civ_photo), Uri.parse(headImg), true, defaultAvatar, defaultAvatar);
            }
        }
        // The listener is built from holder.viewType, matching InviteAnswerAdapter.
        holder.setOnClickListener(R.id.tv_luck_childern, new PositionClickListener(onItemClickListener, holder.viewType));
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public bbsCommentVOList getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inviteansweruser;
    }
}
