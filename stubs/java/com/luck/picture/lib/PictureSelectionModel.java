// Stand-in for PictureSelector 2.x PictureSelectionModel: keeps the options; forResult starts the system picker.
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Options that only the library's own picker screen used are accepted and have no effect here. */
public final class PictureSelectionModel {
    /** The model of the picker started last, read by PictureSelector.obtainMultipleResult. */
    static PictureSelectionModel last;
    private final PictureSelector selector;
    private final boolean camera;
    final Context context;
    int maxSelectNum = 9;
    /** 1 single, 2 multiple */
    private int selectionMode = 2;
    String outputCameraPath;
    List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
        this.context = selector.activity.getApplicationContext();
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        this.outputCameraPath = outputCameraPath;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        this.selection = selection == null ? new ArrayList<LocalMedia>() : selection;
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public void forResult(int requestCode) {
        if (selectionMode == 1) {
            maxSelectNum = 1;
            selection = new ArrayList<>();
        }
        last = this;
        // EXTRA_ALLOW_MULTIPLE is set only when more than one slot is left: a maximum of 9 with 8
        // preselected leaves 1, so the picker allows a single image.
        Intent intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum - selection.size() > 1);
        selector.startForResult(intent, requestCode);
    }
}
