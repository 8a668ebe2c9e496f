/*
 * Shows images loaded from path strings, optionally forced to a square of imageSize pixels, with
 * the doctor avatar icon as fallback. Taps on a photo go to onItemClickListener with the holder's
 * position. setImagePaths replaces the list and refreshes.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class ImagePathAdapter extends BaseListAdapter {

    List<String> imagePaths;
    /**
     * Side length in pixels; 0, as left by the no-argument constructor, keeps the layout's own
     * size.
     */
    int imageSize;
    Context context;
    public ImagePathAdapter() {}

    public ImagePathAdapter(Context context, int imageSize) {
        this.context = context;
        this.imageSize = imageSize;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        if(imageSize > 0){
            ((ImageView) holder.getView(R.id.civ_photo)).setLayoutParams(new FrameLayout.LayoutParams(imageSize,imageSize));
        }
        String imagePath = getImagePath(position);
        // The same fallback icon is passed for both image-slot arguments of loadImage.
        final int errorImgRes = AvatarIcons.getDoctorAvatarIcon(0, false);
        ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo),
                Uri.parse(imagePath), true,
                errorImgRes, errorImgRes);
        // The click carries holder.position rather than the position argument.
        holder.setOnClickListener(R.id.civ_photo, new PositionClickListener(onItemClickListener, holder.position));
    }

    @Override
    public int getItemCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    public String getImagePath(int position) {
        return imagePaths.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_image1;
    }
}
