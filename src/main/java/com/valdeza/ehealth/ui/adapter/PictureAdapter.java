/*
 * Shows a grid of picked pictures, with an add cell after the last one while delete is allowed and
 * fewer than maxCount pictures exist. The add cell reports type 0 and a delete mark reports type 1
 * through OnAddPicClickListener. attachPicker supplies the listener that opens the gallery and
 * removes pictures. setMedias and its aliases do not refresh the view, so the caller must notify
 * after calling them.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.config.ConstantValue;
import com.valdeza.ehealth.image.ImageLoader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class PictureAdapter extends BaseListAdapter {

    public final int TYPE_ADD = 1;
    public final int TYPE_PIC = 2;
    private List<LocalMedia> medias = new ArrayList<>();
    private OnAddPicClickListener listener;
    /**
     * Upper bound on pictures. It hides the add cell once reached and is passed to the gallery as
     * its selection limit.
     */
    private int maxCount = 9;
    private int addIconRes = R.drawable.ic_photo_add;
    /**
     * false makes the grid display-only: no add cell and no delete marks.
     */
    boolean showDelete = true;
    /**
     * Side length in pixels applied to every cell's image.
     */
    int itemSize;

    public PictureAdapter(OnAddPicClickListener listener, int itemSize) {
        this.listener = listener;
        this.itemSize = itemSize;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setAddIconRes(int addIconRes) {
        this.addIconRes = addIconRes;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMedias(List<LocalMedia> medias) {
        // The list is stored by reference and the view is not refreshed here.
        this.medias = medias;
    }

    /**
     * Makes list a picker grid, four a row: the add cell opens the gallery (camera offered) from the
     * fragment's activity for request CHOOSE_REQUEST with the pictures already chosen, and a picture's delete
     * mark drops it. The page hands the request's result to setMedias.
     */
    public static PictureAdapter attachPicker(final Fragment fragment, RecyclerView list) {
        // Cells are a quarter of the screen width to match the four-column grid; for example 1080
        // pixels give 270-pixel cells.
        final PictureAdapter adapter = new PictureAdapter(null, fragment.getResources().getDisplayMetrics().widthPixels / 4);
        adapter.listener = new OnAddPicClickListener() {
            @Override
            public void onAddPicClick(int type, int position) {
                // Type 0 comes from the add cell and type 1 from a picture's delete mark.
                if (type == 0) {
                    PictureSelector.create(fragment.getActivity()).openGallery(PictureMimeType.ofImage()).maxSelectNum(adapter.maxCount)
                            .isCamera(true).setOutputCameraPath(ConstantValue.CACHE_PHOTOS)
                            .selectionMedia(adapter.getMedias()).forResult(PictureConfig.CHOOSE_REQUEST);
                } else if (type == 1) {
                    // Removes from the adapter's own list by the position captured at bind time,
                    // then redraws every cell.
                    adapter.getMedias().remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        list.setLayoutManager(new GridLayoutManager(fragment.getContext(), 4));
        list.setAdapter(adapter);
        return adapter;
    }

    public void setList(List<LocalMedia> medias) {
        // An alias for setMedias, which also leaves refreshing to the caller.
        setMedias(medias);
    }

    public void setAddImageRes(int addIconRes) {
        // An alias for setAddIconRes.
        setAddIconRes(addIconRes);
    }

    public void setSelectMax(int maxCount) {
        // An alias for setMaxCount.
        setMaxCount(maxCount);
    }

    public List<LocalMedia> getMedias() {
        // Returns the live list, which the delete handler and the gallery selection both use.
        return medias;
    }

    @Override
    public int getItemViewType(int position) {
        boolean showAddItem = isAddItem(position);
        // Logs on every call, and onBindView calls it once per bound cell.
        LogUtil.i("isShowAddItem:" + showAddItem);
        if (showAddItem) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    @Override
    public void onBindView(CommonViewHolder holder, final int position) {
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_img);
        // The square size is set again on every bind, using itemSize pixels per side.
        ivImage.setLayoutParams(new FrameLayout.LayoutParams(itemSize,itemSize));
        final int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ADD) {
            holder.setImageRes(R.id.iv_img, addIconRes);
            holder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is called without a null check; attachPicker fills it in right
                    // after construction.
                    listener.onAddPicClick(0, position);
                }
            });
            // The add cell never shows a delete mark.
            holder.setVisible(R.id.iv_delete, false);
        } else {
            holder.setVisible(R.id.iv_delete, showDelete);
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddPicClick(1, position);
                }
            });

            String path = medias.get(position).getPath();
            boolean isHttp = PictureMimeType.isHttp(path);
            // The path is read as a local file by default and parsed as a URI only when the
            // library reports it as http.
            Uri uri = Uri.fromFile(new File(path));
            if (isHttp) {
                uri = Uri.parse(path);
            }
            ImageLoader.getInstance().loadImage(ISATApplication.getInstance(), ivImage, uri,true, true, R.color.common_bg, R.color.common_bg);
        }
    }

    @Override
    public int getItemCount() {
        if (!showDelete) {
            return medias.size();
        }
        // For example, with maxCount 9: 3 pictures give 4 cells, 9 pictures give 9 cells with no
        // add cell, and with showDelete false 3 pictures give 3 cells.
        return medias.size() < maxCount ? medias.size() + 1 : medias.size();
    }

    private boolean isAddItem(int position) {
        // Both branches of the ternary give medias.size(), so the add cell sits just past the last
        // picture; with no pictures it is position 0.
        return showDelete && (position == (medias.size() == 0 ? 0 : medias.size()));
    }

    public boolean hasMedias() {
        // True when at least one picture is held.
        return medias.size() > 0 ? true : false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.grid_item_image;
    }

    public interface OnAddPicClickListener {
        void onAddPicClick(int type, int position);
    }
}
