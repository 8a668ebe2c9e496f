/*
 * Wraps the platform Camera for the scanner. openDriver opens the back camera, binds its preview
 * to the surface, records the preview size and starts the preview. requestPreviewFrame then hands
 * out single frames, and closeDriver stops and releases the camera. The camera field serves as the
 * open flag for isOpen, requestPreviewFrame and closeDriver.
 */
package com.valdeza.ehealth.ui.widget.zxing.camera;

import android.app.Application;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the back camera on a surface, reports its preview size and hands out preview frames.
 */
public class CameraManager {

    Camera camera;

    /**
     * Stays null until openDriver succeeds.
     */
    Point cameraResolution;

    public CameraManager(Application context) {
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open returns null when the device has no back-facing camera; that case becomes an
        // IOException.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        camera = theCamera;
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        camera.startPreview();
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    /** The next preview frame goes to callback once. */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            // One-shot: only the next frame is delivered, so a caller that wants more must ask
            // again after each frame.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * Safe to call more than once, since the camera field is cleared after release.
     */
    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
