// Stand-in for PictureSelector 2.x PictureSelector: system picker/camera/viewer intents and their results.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * The mimeType argument is ignored; both entry points only ever pick or take images.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        String path = medias.get(position).getPath();
        Uri uri = PictureMimeType.isHttp(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
        // The image opens in whatever system viewer handles ACTION_VIEW, not in a preview screen
        // of the library.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*"));
    }

    /**
     * The selection given to the last picker, then the images it returned (copied to files), at most
     * its maxSelectNum.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The options come from the static model of the last forResult, not from data as in the
        // library, so a forResult must have run earlier in this process.
        PictureSelectionModel model = PictureSelectionModel.last;
        List<LocalMedia> result = new ArrayList<>(model.selection);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            for (Uri uri : uris) {
                result.add(media("file".equals(uri.getScheme()) ? new File(uri.getPath()) : copy(model, uri)));
            }
            Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                File file = newFile(model);
                OutputStream out = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                result.add(media(file));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The preselection counts toward the cap: with a maximum of 9, 7 preselected and 4 picked,
        // only the first 2 picks are kept.
        return result.size() > model.maxSelectNum ? result.subList(0, model.maxSelectNum) : result;
    }

    private static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType(PictureMimeType.ofImage());
        return media;
    }

    private static File copy(PictureSelectionModel model, Uri uri) throws IOException {
        File file = newFile(model);
        InputStream in = model.context.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        return file;
    }

    private static File newFile(PictureSelectionModel model) {
        File dir = model.outputCameraPath != null ? new File(model.outputCameraPath) : model.context.getCacheDir();
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
