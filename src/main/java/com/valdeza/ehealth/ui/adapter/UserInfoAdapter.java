/*
 * Shows a patient's basic profile from the first UserInfo in the list: avatar with a gender-based
 * default, gender icon, name, age, phone, height, weight and blood type. Each text field is set
 * only when its value is non-empty or positive, so missing data leaves the layout's existing text
 * in place. The list comes from setUsers, which also triggers a redraw, and the count follows the
 * list size.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.widget.CircleImageView;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil;

import java.util.List;

public class UserInfoAdapter extends BaseListAdapter {
    List<UserInfo> users;
    int viewType;
    Fragment fragment;

    public UserInfoAdapter(int viewType, Fragment fragment) {
        this.viewType = viewType;
        this.fragment = fragment;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }


    @Override
    public void onBindView(CommonViewHolder vhItem, int position) {
        Context context = vhItem.getItemView().getContext();
        // The default avatar is chosen from the user's gender and serves as both the placeholder
        // and the fallback image.
        int defAvatar = AvatarIcons.getDoctorAvatarIcon(users.get(0).gender, false);
        CircleImageView imageView = (CircleImageView) vhItem.getView(R.id.iv_user_ava);
        ImageLoader.getInstance().display(context, imageView, Uri.parse(users.get(0).getPhotoUrl()), true, defAvatar, defAvatar);
        ImageView iv_gender = vhItem.getView(R.id.iv_gender);
        // Gender 1 shows the male icon and 0 the female icon. Any other value leaves the icon
        // unchanged.
        if (users.get(0).gender == 1) {
            iv_gender.setImageResource(R.drawable.ic_male);
        } else if (users.get(0).gender == 0) {
            iv_gender.setImageResource(R.drawable.ic_female);
        }
        if (!TextUtils.isEmpty(users.get(0).userName)) {
            vhItem.setText(R.id.tv_name, users.get(0).userName);
        }
        if (!TextUtils.isEmpty(users.get(0).birth)) {
            // The age is computed by DateUtil.getAge from the birth string, and the years suffix
            // is appended.
            vhItem.setText(R.id.tv_age, DateUtil.getAge(users.get(0).birth) + "岁");
        }

        if (!TextUtils.isEmpty(users.get(0).getBindPhone())) {
            vhItem.setText(R.id.tv_tel, users.get(0).getBindPhone());
        }
        // Height and weight are each divided by 10 and shown without a unit. Zero or negative
        // values skip the update entirely.
        if (users.get(0).height > 0) {
            vhItem.setText(R.id.tv_height, users.get(0).height / 10 + "");
        }
        if (users.get(0).weight > 0) {
            vhItem.setText(R.id.tv_weight, users.get(0).weight / 10 + "");
        }
        if (!TextUtils.isEmpty(users.get(0).blood)) {
            vhItem.setText(R.id.tv_blood, users.get(0).blood);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the whole list, although each row binds from index 0.
        return users == null ? 0 : users.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_record2;
    }
}
