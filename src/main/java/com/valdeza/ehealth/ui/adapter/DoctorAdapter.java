/*
 * Shows doctors in one row layout, taken from a raw List that holds either InquiryDoctor or
 * Doctor1Item elements. Each row is bound by the runtime class of its element. Doctor1Item rows
 * mark the row at selectedPosition as selected, and indexOfDoctor finds a row by drId.
 * InquiryDoctor rows show name, organisation and department, plus a serving status with its
 * colour.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.doctor.InquiryDoctor;
import com.valdeza.ehealth.model.entity.refer.Doctor1Item;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class DoctorAdapter extends BaseListAdapter {

    /** InquiryDoctor rows, or Doctor1Item rows when choosing a referral doctor. */
    List doctors;

    boolean showAll;

    /** The chosen Doctor1Item row, shown as selected; -1 for none. */
    public int selectedPosition = -1;

    public DoctorAdapter() {
    }

    public DoctorAdapter(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        // The class is tested per element, so each row takes the branch for its own type.
        if (doctors.get(position) instanceof Doctor1Item) {
            Doctor1Item item = getItem(position);
            // The fallback avatar for Doctor1Item rows is built with a fixed first argument of 1.
            // InquiryDoctor rows pass the user's gender instead.
            int icon = AvatarIcons.getAvatarIcon(1, 1003105L);
            ImageLoader.getInstance().loadImage(holder.getItemView().getContext(), (ImageView) holder.getView(R.id.iv_ava),
                    Uri.parse(item.photoUrl == null ? "" : item.photoUrl), true, icon, icon);
            holder.setText(R.id.tv_name, item.nameCn);
            holder.setText(R.id.tv_org_depart, item.deptName);
            holder.setText(R.id.tv_status, item.titlesName);
            // Selection is set on every bind, so a recycled row drops any earlier selected state.
            holder.getItemView().setSelected(position == selectedPosition);
            // Returning here keeps Doctor1Item rows out of the InquiryDoctor cast below, which
            // would throw ClassCastException.
            return;
        }
        InquiryDoctor aSelectedDoctor = getDoctor(position);
        UserInfo userInfo = aSelectedDoctor.userObj;

        ImageView ivAva = (ImageView) holder.getView(R.id.iv_ava);
        int avatarIcon = AvatarIcons.getAvatarIcon(userInfo.gender, 1003105L);

        ImageLoader.getInstance().loadImage(holder.getItemView().getContext(), ivAva, Uri.parse(userInfo.getPhotoUrl()),
                true, avatarIcon, avatarIcon);
        holder.setText(R.id.tv_name, userInfo.getDocName());
        // The organisation and department names are joined with two spaces.
        holder.setText(R.id.tv_org_depart, userInfo.orgNames + "  " +userInfo.departmentName);
        // Status 1 shows the serving text in the primary colour; any other value shows the
        // completed text in grey.
        holder.setTextRes(R.id.tv_status,aSelectedDoctor.status==1?R.string.serving:R.string.server_completed);
        holder.setTextColorRes(R.id.tv_status,aSelectedDoctor.status==1?R.color.colorPrimary:R.color.gray_text);
    }

    @Override
    public int getItemCount() {
        return doctors == null ? 0 : doctors.size();
    }

    public InquiryDoctor getDoctor(int position) {
        return (InquiryDoctor) doctors.get(position);
    }

    public Doctor1Item getItem(int position) {
        return (Doctor1Item) doctors.get(position);
    }

    /** Position of the Doctor1Item row with this drId, or -1. */
    public int indexOfDoctor(long drId) {
        for (int i = 0; i < getItemCount(); i++) {
            // drId is compared as text, so 42 matches an item whose drId is "42". Every element is
            // cast to Doctor1Item, so a list of InquiryDoctor throws ClassCastException.
            if (String.valueOf(drId).equals(getItem(i).drId)) {
                return i;
            }
        }
        return -1;
    }

    public void setDoctors(List doctors) {
        // The caller's list is stored by reference, not copied.
        this.doctors = doctors;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_inquiry;
    }
}
