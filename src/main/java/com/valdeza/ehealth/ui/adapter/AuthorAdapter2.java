/*
 * Shows a list of AuthorInfo records, one row per author, with an avatar loaded from the author's
 * photo URL, the name, the description and a formatted time. setAuthors replaces the list and
 * redraws it, and a null list shows no rows.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil;

import java.util.List;

public class AuthorAdapter2 extends BaseRecyclerAdapter {
    List<AuthorInfo> authors;

    public void setAuthors(List<AuthorInfo> authors) {
        this.authors = authors;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_news_number;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, final int position) {
        AuthorInfo info = getAuthor(position);

        ImageView ivIcon = holder.getView(R.id.iv_health_icon);

        // The same avatar resource id goes into both trailing image arguments of loadImage below.
        int resId = AvatarIcons.getDoctorAvatarIcon(0,false);
        ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), ivIcon, Uri.parse(info.getPhotoUrl()),true, resId, resId);

        holder.setText(R.id.tv_health_name, info.authorName);
        holder.setText(R.id.tv_desc, info.desp);
        // timeFans is formatted with the pattern "yyyy-MM-dd HH:mm:ss".
        holder.setText(R.id.tv_time, DateUtil.formatTime(info.timeFans,true,"yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public int getItemCount() {
        return authors == null ? 0 : authors.size();
    }

    public AuthorInfo getAuthor(int position) {
        // Called only for positions below getItemCount, so authors is non-null here.
        return authors.get(position);
    }
}
