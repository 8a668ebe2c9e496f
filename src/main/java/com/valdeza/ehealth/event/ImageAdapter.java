/*
 * Recycler adapter that shows each URL given to setSignList as a thumbnail in item_image. A tap on
 * civ_photo is passed, with the row's position, to the item listener inherited from
 * BaseRecyclerAdapter.
 */
package com.valdeza.ehealth.event;

import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.ui.adapter.BaseRecyclerAdapter;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import android.net.Uri;

import java.util.List;

/**
 * The photos of a consultation as thumbnails; a tap on one goes to the item listener (civ_photo).
 */
public class ImageAdapter extends BaseRecyclerAdapter {

    List<String> urls;

    /**
     * Keeps the caller's list reference and redraws every row; passing null shows no rows.
     */
    public void setSignList(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindView never reads from a null list.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_image;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        ImageView photo = holder.getView(R.id.civ_photo);
        ImageLoader.getInstance().loadImage(photo.getContext(), photo, Uri.parse(urls.get(position)), true,
                0, 0);
        // A new listener is built on each bind and fixes the position the row had when it was
        // bound.
        holder.setOnClickListener(R.id.civ_photo, new PositionClickListener(onItemClickListener, position));
    }
}
