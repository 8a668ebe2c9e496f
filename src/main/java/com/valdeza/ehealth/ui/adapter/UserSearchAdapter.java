/*
 * Lists users found by a search, optionally capped at maxCount rows. Each row shows an avatar,
 * with a default chosen from the user's gender and system type. The organisation line is shown
 * only when orgNames is non-empty, with the keyword passed to HighlightUtil. The department and
 * the highlighted doctor name are also shown.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.HighlightUtil;

import java.util.List;

public class UserSearchAdapter extends BaseListAdapter {
    List<UserInfo> userList;
    String keyword;
    int color = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);

    /**
     * 0 when the no-argument constructor is used, which means no cap.
     */
    int maxCount;

    public UserSearchAdapter(){

    }

    /**
     * 搜索用户最多显示maxCount个
     * @param maxCount
     */
    public UserSearchAdapter(int maxCount){
        this.maxCount = maxCount;
    }

    public void setData(List<UserInfo> userList, String keyword) {
        this.userList = userList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Context context = holder.getItemView().getContext();
        UserInfo userInfo = getItem(position);
        // Stores the bound UserInfo as the row view's tag.
        holder.getItemView().setTag(userInfo);
        //头像图片
        ImageView ivAva = (ImageView) holder.getView(R.id.civ_photo);
        int defRes = AvatarIcons.getDefaultAvatar(userInfo.gender,userInfo.sysType);
        ImageLoader.getInstance().loadImage(context, ivAva, Uri.parse(userInfo.getPhotoUrl()), true, defRes, defRes);
        String orgName = userInfo.orgNames;
        boolean hasOrg = !TextUtils.isEmpty(orgName);
        // Shown or hidden on every bind so that a recycled row does not keep another user's
        // organisation visibility.
        holder.setVisible(R.id.ll_desc,hasOrg);
        if(hasOrg) {
            holder.setText(R.id.tv_org, HighlightUtil.highlight(color,orgName,keyword));//所属机构
        }
        holder.setText(R.id.tv_depart, userInfo.departmentName);//所属科室
        holder.setText(R.id.tv_name, HighlightUtil.highlight(color,userInfo.getDocName(),keyword));//姓名
    }

    @Override
    public int getItemCount() {
        if(userList == null){
            return 0;
        }
        int count = userList.size();
        // Only a positive maxCount caps the count. For example, 8 users with maxCount 3 give 3
        // rows, and with maxCount 0 or a negative value they give 8.
        if(maxCount>0){
            return count < maxCount ? count : maxCount;
        }

        return count;
    }



    public UserInfo getItem(int position){
        // No bounds check; valid only below getItemCount(), which can be smaller than the list
        // size.
        return userList.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_search_user;
    }
}
