/*
 * Lists pre-registration requests with name, content, short time, title, and a status label worked
 * out from auditStatus and status. The send-message button shows only for agreed entries that have
 * not expired. Its click is passed to the shared item-click listener along with the row position.
 * setItems only stores the list, so the caller has to trigger a redraw.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.PreRegistBase;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class PreRegistAdapter extends BaseListAdapter {
    public List<PreRegistBase> items;

    public void setItems(List<PreRegistBase> items) {
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_report;
    }

    @Override
    public void onBindView(CommonViewHolder holder, final int position) {
        PreRegistBase regist = getRegist(position);
        // Each bind first resets the status colour to gray and hides the send button, so a
        // recycled row never keeps the red colour or the button from a previous entry.
        holder.setText(R.id.tv_name, regist.name)
                .setText(R.id.tv_desp, regist.getShowContent())
                .setText(R.id.tv_time, regist.getShortTime())
                .setText(R.id.tv_titles_name, TextUtils.isEmpty(regist.titlesName) ? "" : regist.titlesName)
                .setVisible(R.id.tv_send_msg,false)
                .setTextColor(R.id.tv_status, ISATApplication.getInstance().getResources().getColor(R.color.text_color_gray));
        // auditStatus -1 and 2 keep the gray colour. Any other value counts as pending and turns
        // the label red. In every branch a status of 3 appends the expired suffix.
        if (regist.auditStatus == -1) {//已拒绝
            holder.setText(R.id.tv_status,"已拒绝"+ (regist.status==3?"（已过期）":""));
        } else if (regist.auditStatus == 2) {//已同意
            holder.setText(R.id.tv_status,"已同意"+ (regist.status==3?"（已过期）":""));
            holder.setVisible(R.id.tv_send_msg, true);
            // Overrides the call just above, so the net result is a visible button only when
            // status is not 3.
            holder.setVisible(R.id.tv_send_msg, regist.status!=3);//已过期则隐藏

        } else {
            holder.setTextColor(R.id.tv_status, ISATApplication.getInstance().getResources().getColor(R.color.red));
            holder.setText(R.id.tv_status, "待确认"+ (regist.status==3?"（已过期）":""));
        }
        holder.setVisible(R.id.iv_mind_star, false);
        // The gender-based icon serves as both the placeholder and the fallback for the photo.
        int defAvatar = AvatarIcons.getGenderIcon(regist.gender);
        ImageLoader.getInstance().display(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.parse(regist.photoUrl), true, true, defAvatar, defAvatar);
        holder.setOnClickListener(R.id.tv_send_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the button tap as an item click, with a null parent view and the bound
                // position.
                onItemClickListener.onItemClick(null, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public PreRegistBase getRegist(int position) {
        return items.get(position);
    }
}
