/*
 * Shows images loaded from URL strings, using the doctor avatar icon as fallback. A tap on a photo
 * reports to onItemClickListener with the holder's position. setImageUrls and its alias setData
 * replace the list and refresh.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class ImageUrlAdapter extends BaseListAdapter {

    List<String> imageUrls;

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        String imageUrl = getImageUrl(position);
        // The same fallback icon fills both image-slot arguments of loadImage.
        int errorImgRes = AvatarIcons.getDoctorAvatarIcon(0, false);
        ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo),
                Uri.parse(imageUrl), true,
                errorImgRes, errorImgRes);
        holder.setOnClickListener(R.id.civ_photo, new PositionClickListener(onItemClickListener, holder.position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before URLs are set.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public void setData(List<String> imageUrls) {
        // An alias that does exactly what setImageUrls does.
        setImageUrls(imageUrls);
    }

    public String getImageUrl(int position) {
        return imageUrls.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_image;
    }
}
