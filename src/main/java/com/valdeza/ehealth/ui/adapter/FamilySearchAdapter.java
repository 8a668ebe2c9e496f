/*
 * Lists family members found by a search. setData replaces the result list and the search keyword
 * together and triggers a refresh. Each row gets an avatar from ImageLoader, the name with the
 * keyword passed to HighlightUtil in the primary color, and the relation name. The item count is 0
 * until a list has been set.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.family.FamilyInfo;
import com.valdeza.ehealth.util.HighlightUtil;

import java.util.List;

public class FamilySearchAdapter extends BaseListAdapter {
    List<FamilyInfo> familyList;
    String keyword;
    /**
     * Resolved once when the adapter is built, from the application context.
     */
    int color = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);

    public void setData(List<FamilyInfo> familyList, String keyword) {
        this.familyList = familyList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Context context = holder.getItemView().getContext();
        FamilyInfo familyInfo = getItem(position);
        holder.getItemView().setTag(familyInfo);
        //头像图片
        ImageView ivAva = (ImageView) holder.getView(R.id.civ_photo);
        int defRes = R.drawable.ic_im_default_user;
        // The same default drawable is passed for both fallback arguments of loadImage.
        ImageLoader.getInstance().loadImage(context, ivAva, Uri.parse(familyInfo.getPhotoUrl()), true, defRes, defRes);
        holder.setText(R.id.tv_name, HighlightUtil.highlight(color,familyInfo.name,keyword));//姓名
        holder.setText(R.id.tv_relation, familyInfo.familyRelationName);
    }

    @Override
    public int getItemCount() {
        return familyList == null ? 0 : familyList.size();
    }

    public FamilyInfo getItem(int position) {
        // No bounds or null check; this is only valid for positions below getItemCount().
        return familyList.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_search_family;
    }

}
