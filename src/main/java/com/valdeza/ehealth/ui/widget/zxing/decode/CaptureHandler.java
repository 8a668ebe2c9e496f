/*
 * Runs the scan loop between the camera and CaptureActivity. The constructor starts a decode
 * thread and asks CameraManager for one preview frame; onPreviewFrame passes each frame to that
 * thread, and decode rotates it, crops it and runs the ZXing reader. Every outcome is posted back
 * to the main thread. A hit stops the loop and goes to handleDecode, while a miss requests the
 * next frame, so only one frame is being worked on at a time. The running flag, read and written
 * on the main thread, ends the loop after a hit or after quit.
 */
package com.valdeza.ehealth.ui.widget.zxing.decode;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valdeza.ehealth.ui.activity.CaptureActivity;
import com.valdeza.ehealth.ui.widget.zxing.camera.CameraManager;

/**
 * Reads preview frames one at a time on a decode thread and gives the first code found, cut to
 * the activity's crop rectangle, to CaptureActivity.handleDecode on the main thread.
 */
public class CaptureHandler extends Handler implements Camera.PreviewCallback {

    final CaptureActivity activity;

    final CameraManager cameraManager;

    final MultiFormatReader reader = new MultiFormatReader();

    final HandlerThread decodeThread = new HandlerThread("decode");

    final Handler decodeHandler;

    boolean running = true;

    public CaptureHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        // Tied to the main looper, so the result runnables and handleDecode run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Starts the loop; each later frame is requested only after the previous one has been
        // decoded.
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final Camera.Size size = camera.getParameters().getPreviewSize();
        // Moves the slow rotate-and-decode work off the camera callback thread.
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, size.width, size.height);
            }
        });
    }

    void decode(byte[] data, int width, int height) {
        Rect crop = activity.getCropRect();
        // The crop rectangle is in portrait coordinates: the landscape frame is turned a quarter first.
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates the Y plane a quarter turn clockwise: source pixel (x, y) becomes row x,
                // column height-1-y. For a 4x2 frame, (0,0) goes to index 1. Only the first
                // width*height bytes are written, and the luminance source reads only those.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        data = rotated;
        int landscapeWidth = width;
        width = height;
        // Swaps the dimensions to match the rotated buffer, so the 4x2 frame becomes 2 wide and 4
        // tall.
        height = landscapeWidth;
        Result result = null;
        try {
            // The crop is taken in rotated coordinates. A rectangle that runs past the frame makes
            // the constructor throw IllegalArgumentException, which is caught below and treated as
            // a frame with no code.
            PlanarYUVLuminanceSource source = crop == null
                    ? new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
                    : new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top, crop.width(), crop.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
            // no code in this frame
        } finally {
            // decodeWithState keeps hints between calls, so the reader is reset after every frame,
            // whether or not decoding succeeded.
            reader.reset();
        }
        final Result found = result;
        post(new Runnable() {
            @Override
            public void run() {
                // Drops results that arrive after quit or after an earlier hit.
                if (!running) {
                    return;
                }
                if (found != null) {
                    running = false;
                    activity.handleDecode(found, new Bundle());
                } else {
                    // Asks for another frame so the loop keeps going.
                    cameraManager.requestPreviewFrame(CaptureHandler.this);
                }
            }
        });
    }

    public void quit() {
        running = false;
        decodeThread.quit();
        // Discards result runnables already posted to the main thread, so handleDecode cannot fire
        // after quit.
        removeCallbacksAndMessages(null);
    }
}
