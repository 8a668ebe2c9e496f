/*
 * Prepares images for upload and sends them. toUploadPath shrinks a photo to a cache JPEG whose
 * long side is at most 1280, and uploadItem puts that path in an UpdateFileRequest and blocks on
 * the upload observable for the first result. The remaining methods launch the system square crop,
 * decode a content URI and encode a bitmap as Base64.
 */
package com.valdeza.ehealth.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.event.UpdateFileEvent;
import com.valdeza.ehealth.model.entity.refer.UpdateFileItem;
import com.valdeza.ehealth.model.param.UpdateFileRequest;
import com.valdeza.ehealth.network.EventServiceFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * 上传前的图片处理（压缩、裁剪、Base64）和同步上传
 */
public class FileUploadUtil {

    private static final int MAX_SIDE = 1280;

    /** 压缩为长边不超过1280的JPEG，返回待上传文件路径；无法解码时返回原路径 */
    public static String toUploadPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits. For example, 4000x3000 moves from 1 to
        // 2 and then 4, giving 1000x750. An unreadable file reports -1 for both sides, so the loop
        // does not run.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Decodes at the chosen scale, so the result is at most 1280 on its long side.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The name comes from the source file name, so a second photo with the same name
        // overwrites the earlier cache file.
        File out = new File(ISATApplication.getInstance().getCacheDir(), "upload_" + new File(path).getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }

    public static String uploadFile(String path) {
        return toUploadPath(path);
    }

    public static String getUploadPath(String path) {
        return toUploadPath(path);
    }

    /** 同步上传一张图片（须在工作线程），返回资源id */
    public static String upload(String path) {
        // Blocks until the upload's first event arrives, so it must not run on the main thread.
        return uploadItem(path).getRecId();
    }

    /** 同步上传一张图片（须在工作线程），返回上传后的地址 */
    public static String uploadUrl(String path) {
        return uploadItem(path).getUrl();
    }

    private static UpdateFileItem uploadItem(String path) {
        UpdateFileRequest request = new UpdateFileRequest();
        // Sends a single-element list holding the compressed file's path.
        request.imgBaseCodes = Collections.singletonList(toUploadPath(path));
        UpdateFileEvent event = EventServiceFactory.create()
                .observeUpload("/upload/res/multi", request, UpdateFileEvent.class).toBlocking().first();
        // Only the first returned item is used.
        return event.data.get(0);
    }

    /** 系统裁剪为正方形，结果写到 outPath，请求码 909 */
    public static void cropImage(Fragment fragment, Uri uri, String outPath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        // The crop app writes to this file, and return-data false keeps the bitmap out of the
        // result intent.
        intent.putExtra("output", Uri.fromFile(new File(outPath)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The caller's onActivityResult must match request code 909 to read outPath.
        fragment.startActivityForResult(intent, 909);
    }

    /** 无法读取时为 null */
    public static Bitmap decodeUriAsBitmap(Uri uri) {
        // The stream is closed once decoding ends.
        try (InputStream in = ISATApplication.getInstance().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG before it is encoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64Encoder.encode(out.toByteArray());
    }
}
