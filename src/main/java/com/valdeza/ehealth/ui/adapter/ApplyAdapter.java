/*
 * Binds a list of ApplyInfo requests into rows, and each row shows the other party of the request.
 * That is the applicant by default, or the auditor when the logged-in user made the request.
 * onBindView picks the name, photo, phone or title line and avatar fallback, then asks buildDesp
 * for the message line and buildStatus for the status text. Agree and refuse buttons appear only
 * on pending requests sent to the user. Both buttons report to onItemClickListener with the row
 * position and the clicked view, so the receiver tells them apart by view. setApplies swaps the
 * whole list and redraws every row.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.family.ApplyInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class ApplyAdapter extends BaseRecyclerAdapter {
    List<ApplyInfo> applies;

    /**
     * Replaces the list reference and refreshes every row; a null list shows zero rows.
     */
    public void setApplies(List<ApplyInfo> applies) {
        this.applies = applies;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(AdapterViewHolder holder,final int position) {
        final ApplyInfo apply = getItem(position);
        UserInfo apply_user = apply.applyUser;
        // isSelf becomes true only when the applicant's userId equals the logged-in user id,
        // meaning the user sent this request.
        boolean isSelf = false;
        if (apply_user.userId == ISATApplication.getLoginUserId()){
            isSelf = true;
        }
        UserInfo applyee = apply.auditUser;
        String name = apply_user.getDocName();
        String photoUrl = apply_user.getPhotoUrl();
        String mobile = apply.applyPhone;
        String title = apply_user.titlesName;
        int gender = apply_user.gender;

        // A non-empty orgNames marks a home doctor, and then the phone line shows
        // getShowTitle(false) instead of the stored phone number.
        boolean isHomeDoctor = !TextUtils.isEmpty(apply_user.orgNames);
        if (isHomeDoctor){
            mobile = apply_user.getShowTitle(false);
        }

        // For the user's own requests, every shown field is reassigned from auditUser and
        // auditPhone. isHomeDoctor is recomputed from the auditor, so the applicant's value no
        // longer drives the title visibility or the avatar.
        if (isSelf){
            photoUrl = applyee.getPhotoUrl();
            name = applyee.getDocName();
            mobile = apply.auditPhone;
            title = applyee.titlesName;
            gender = applyee.gender;
             isHomeDoctor = !TextUtils.isEmpty(applyee.orgNames);
            if (isHomeDoctor){
                mobile = applyee.getShowTitle(false);
            }

        }

        // The avatar fallback depends on gender and on one of two codes chosen by isHomeDoctor.
        // The same resource is passed as both placeholder and error image.
        int iconRes = AvatarIcons.getAvatarIcon(gender, isHomeDoctor ? 1003105L : 1003104L);

        holder.setVisible(R.id.tv_titles, isHomeDoctor);
        holder.setText(R.id.tv_titles, title);
        // The relation label is visible only when applyType is 1.
        holder.setVisible(R.id.tv_relation,apply.applyType == 1L);
        ImageView iv_ava = (ImageView) holder.getView(R.id.iv_ava);
        ImageLoader.getInstance().loadImage(holder.getItemView().getContext(), iv_ava, Uri.parse(photoUrl), true, iconRes, iconRes);
        holder.setText(R.id.tv_name, name);
        holder.setText(R.id.tv_mobile, mobile);
        holder.setText(R.id.tv_relation, apply.familyRelationName);
        // Shown when the message that buildDesp picks by status is present.
        holder.setVisible(R.id.tv_desp, !TextUtils.isEmpty(apply.auditStatus == -1L ? apply.auditDesp : apply.applyDesp));

        // Status 0 is pending, 1 is agreed and -1 is refused; both buildDesp and buildStatus
        // branch on this value.
        long status = apply.auditStatus;
        holder.setText(R.id.tv_desp, buildDesp(apply.applyDesp, apply.auditDesp,status));
        //0 未处理 1 同意 -1 拒绝
        String text = buildStatus(isSelf, status);
        // 联系人为自己的时候，展示状态
        holder.setText(R.id.tv_status, text);
        // For the user's own requests the status is always shown, including the auditing text
        // while pending. For requests sent to the user it appears only once decided, because a
        // pending one yields empty text and shows the buttons instead.
        holder.setVisible(R.id.tv_status, isSelf || status != 0L);


        // The agree and refuse buttons need both conditions, a pending status and a request sent
        // to the user, so they never appear beside a status label.
        holder.setVisible(R.id.tv_agree, !isSelf && status == 0L);
        holder.setVisible(R.id.tv_refuse, !isSelf && status == 0L);

        holder.setOnClickListener(R.id.tv_agree, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(null, view, position);
            }
        });
        holder.setOnClickListener(R.id.tv_refuse, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(null, view, position);
            }
        });
        // The color is chosen by comparing the rendered text with the auditing string. Only the
        // user's own pending requests produce that text, so they get the primary color and every
        // other status is gray.
        String result = ISATApplication.getInstance().getString(R.string.user_aduitting);
        if (text.equals(result)){
           holder.setTextColorRes(R.id.tv_status, R.color.colorPrimary);
        }else {
            holder.setTextColorRes(R.id.tv_status, R.color.gray);

        }

    }

    /**
     *
     * @param applyDesp 申请人验证信息
     * @param auditDesp 审核人验证信息
     * @param status 0 未处理，1 同意，-1 拒绝
     */
    private String buildDesp(String applyDesp, String auditDesp, long status) {
        // A -1 status yields "拒绝原因:" plus auditDesp; any other status yields "验证消息:" plus
        // applyDesp. For example, status 1 with applyDesp "hi" gives "验证消息:hi", and a null message
        // is appended as the text "null".
        String text = "";
        if (status == -1L){// 审核结果拒绝时，展示拒绝原因
            text = "拒绝原因:"
                    + auditDesp;
        }else {
            text = "验证消息:"
                    + applyDesp;
        }
        return text;
    }


    /**
     * For the user's own requests, -1 maps to refuse, 1 to agree, and any other value to the
     * auditing string. For requests sent to the user, only -1 and 1 produce text, and pending
     * stays empty.
     */
    private String buildStatus(boolean isSelf,long status){
        String text = "";
        if(isSelf){
            if (status == -1L){
                text = ISATApplication.getInstance().getString(R.string.user_refuse);
            }else if (status == 1L){
                text = ISATApplication.getInstance().getString(R.string.user_agree);
            }else {
                text = ISATApplication.getInstance().getString(R.string.user_aduitting);
            }
        }else{
            if (status == -1L){
                text = ISATApplication.getInstance().getString(R.string.refused);
            }else if (status == 1L){
                text = ISATApplication.getInstance().getString(R.string.agreed);
            }

        }
        return text;

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before setApplies is called.
        return applies == null ? 0 : applies.size();
    }

    public ApplyInfo getItem(int position) {
        return applies.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_apply;
    }
}
