/*
 * Scans a QR code with the camera and opens the matching organisation's home page. The camera
 * starts only after onResume has built a fresh CameraManager and the preview surface exists, in
 * whichever order these happen, and it is torn down in onPause. A decoded Result given to
 * handleDecode has the text after "id=" cut out, and that text is sent through the
 * FollowPresenter. The presenter's onSuccess or onFailure reply then opens the organisation page
 * or shows an error toast. The handler, the camera manager and the crop rectangle are exposed
 * through getters.
 */
package com.valdeza.ehealth.ui.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.event.AuthorOrgEvent;
import com.valdeza.ehealth.event.BaseEvent;
import com.valdeza.ehealth.network.EventCallback;
import com.valdeza.ehealth.ui.presenter.FollowPresenter;
import com.valdeza.ehealth.ui.widget.zxing.decode.BeepManager;
import com.valdeza.ehealth.ui.widget.zxing.decode.CaptureHandler;
import com.valdeza.ehealth.ui.widget.zxing.decode.InactivityTimer;
import com.valdeza.ehealth.ui.widget.zxing.camera.CameraManager;
import com.valdeza.ehealth.util.IntentHelper;
import com.valdeza.lib.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 二维码扫描页面
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, EventCallback {

    private static final String TAG = "CaptureActivity";
    private CameraManager cameraManager;
    private CaptureHandler captureHandler;
    /**
     * Scan box in preview pixel coordinates; null until calculateCropRect runs after the camera
     * opens.
     */
    private Rect cropRect = null;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private ImageView scanLineView;
    private SurfaceView surfaceView = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume opens the
     * camera at once or waits for the surface callback.
     */
    private boolean hasSurface = false;
    private RelativeLayout containerLayout;
    private RelativeLayout cropLayout;
    /**
     * Sends the scanned code to the server and reports back to this activity through onSuccess and
     * onFailure.
     */
    FollowPresenter scanPresenter;

    public Handler getHandler() {
        return captureHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanPresenter = new FollowPresenter(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  //保持屏幕常亮
        setContentView(R.layout.activity_scan);
        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        containerLayout = (RelativeLayout) findViewById(R.id.capture_container);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLineView = (ImageView) findViewById(R.id.capture_scan_line);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // Moves the scan line from the top of its parent down to 90% of the parent's height over
        // 4.5 seconds, restarting from the top without end (repeat count -1).
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLineView.startAnimation(animation);
        initToolbar();
    }

    public void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new manager on every resume, since onPause closes the driver of the previous one; the
        // handler is cleared so that initCamera creates a new one.
        cameraManager = new CameraManager(getApplication());
        captureHandler = null;
        if (hasSurface) {
            initCamera(surfaceView.getHolder());
        } else {
            // With no surface yet, starting the camera waits for surfaceCreated.
            surfaceView.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    @Override
    public void onPause() {
        // Stops decoding before the camera driver is closed below.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // If the surface never arrived, the callback added in onResume is removed so that it
        // cannot open the camera after the pause.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();  // 左侧返回键捕获
        }
        // Returns true for every item, so the default menu handling never runs.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against a repeated surfaceCreated starting the camera a second time.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;
    }

    public void handleDecode(Result result, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeep();
        String codeAll = result.getText();
        int indexId = codeAll.indexOf("id=");
        String code = null;
        try {
            // Example: for "a?id=7", indexId is 2 and the substring from 5 gives "7". Without
            // "id=", indexId is -1 and the substring starts at 2; if the text is too short, the
            // exception is caught and code stays null.
            code = codeAll.substring(indexId + 3, codeAll.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a non-empty code after "id=" is sent; text ending in "id=" gives an empty code and
        // takes the failure path, which toasts and closes the scanner.
        if (!TextUtils.isEmpty(codeAll) && indexId >= 0 && !TextUtils.isEmpty(code)) {
            showLoading();
            scanPresenter.authorOrg(code);
        } else {
            ToastUtil.show(this, R.string.scan_fail);
            finish();
        }
    }

    /**
     * 扫一扫成功跳转到机构主页
     */
    public void onAuthorOrg(AuthorOrgEvent event) {
        // Closes the scanner after opening the page, so going back from the organisation page does
        // not return here.
        IntentHelper.openOrgHome(this, event.orgObj);
        finish();
    }

    /**
     * 初始化Camera.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returning here keeps the handler that is already running.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                captureHandler = new CaptureHandler(this, cameraManager, 768);
            }
            // Must follow openDriver, because it reads the camera resolution.
            calculateCropRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // IO and runtime failures both end in the same dialog, and the activity stays open.
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    private void showCameraErrorDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(getString(R.string.unable_to_open_camera));
        dialog.setTitle(getString(R.string.error));
        // Both buttons only dismiss the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * 计算截取的矩形
     */
    private void calculateCropRect() {
        // Width comes from the resolution's y and height from its x, so the camera resolution is
        // treated as rotated against the screen layout.
        int previewWidth = cameraManager.getCameraResolution().y;
        int previewHeight = cameraManager.getCameraResolution().x;
        int[] location = new int[2];
        cropLayout.getLocationInWindow(location);
        int cropLeft = location[0];
        // Window coordinates include the status bar, so its height is subtracted from the window
        // y.
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = cropLayout.getWidth();
        int cropHeight = cropLayout.getHeight();
        int containerWidth = containerLayout.getWidth();
        int containerHeight = containerLayout.getHeight();
        // Each layout value is scaled by preview size over container size. Example: crop left 120,
        // preview width 1080, container width 720 gives x = 120 * 1080 / 720 = 180. Multiplying
        // before dividing keeps integer precision.
        int x = cropLeft * previewWidth / containerWidth;
        int y = cropTop * previewHeight / containerHeight;
        int width = cropWidth * previewWidth / containerWidth;
        int height = cropHeight * previewHeight / containerHeight;
        // Rect takes right and bottom, so the scaled width and height are added to the origin.
        cropRect = new Rect(x, y, width + x, height + y);
    }

    private int getStatusBarHeight() {
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection; any
            // failure returns 0, which leaves the crop top uncorrected.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onSuccess(BaseEvent event) {
        hideLoading();
        // authorOrg is the only request this activity sends, so replies arrive as AuthorOrgEvent;
        // a null orgObj hides the loading view and leaves the scanner open.
        AuthorOrgEvent orgEvent = (AuthorOrgEvent) event;
        if (orgEvent.orgObj != null) {
            onAuthorOrg(orgEvent);
        }
    }

    @Override
    public void onFailure(BaseEvent event) {
        hideLoading();
        // The application context supplies both the toast and the error text.
        ToastUtil.show(ISATApplication.getInstance(), IntentHelper.getErrorMessage(ISATApplication.getInstance(), event));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }
}
