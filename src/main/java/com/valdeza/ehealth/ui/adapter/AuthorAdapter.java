/*
 * Binds a list of AuthorInfo entries into grid cells that show a name, a description and a photo
 * loaded from a URL. Each cell takes its size from the width given at construction, so the caller
 * decides how many cells fit in a row.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class AuthorAdapter extends BaseListAdapter {

    List<AuthorInfo> authors;
    /**
     * Cell width in pixels. The cell height is worked out from it each time a cell is bound.
     */
    int itemWidth;

    public AuthorAdapter(int itemWidth, List<AuthorInfo> authors) {
        this.itemWidth = itemWidth;
        this.authors = authors;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        AuthorInfo author = getAuthor(position);
        holder.setText(R.id.tv_health_name, author.authorName);
        holder.setText(R.id.tv_desc, author.desp);
        LinearLayout itemView = (LinearLayout) holder.getItemView();
        itemView.getLayoutParams().width = itemWidth;
        // The height is 1.5 times the width, rounded to the nearest pixel. A width of 201 gives
        // 301.5, which is stored as 302.
        itemView.getLayoutParams().height = Math.round(itemWidth * 1.5f);
        ImageView iv_health_icon = (ImageView) holder.getView(R.id.iv_health_icon);
        // The same default avatar is used as the placeholder and as the image shown when loading
        // fails.
        int defaultIcon = AvatarIcons.getDoctorAvatarIcon(0, false);
        ImageLoader.getInstance().display(ISATApplication.getInstance(), iv_health_icon, Uri.parse(author.getPhotoUrl()), true, true, defaultIcon, defaultIcon);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are shown.
        return authors == null ? 0 : authors.size();
    }

    public AuthorInfo getAuthor(int index) {
        return authors.get(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_health_number_gird;
    }

}
