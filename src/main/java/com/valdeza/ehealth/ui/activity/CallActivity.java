/*
 * Runs one audio or video call screen on the Tencent call SDK. onCreate reads the intent extras
 * and registers this activity as call listener, then either places a call (CallId extra 0) or
 * accepts the given call id, and binds the AVRootView to the call manager. Each control button
 * goes through onClick to a toggle that flips a boolean flag, tells the SDK the new state and
 * relabels the button from that flag. onCallEstablish rearranges the video views once the call is
 * up. onCallEnd, a forced offline or a refused permission closes the activity, and onDestroy
 * unregisters the listeners before releasing the call manager.
 */
package com.valdeza.ehealth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.config.AppPaths;
import com.valdeza.ehealth.util.FragmentUtil;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.callsdk.ILVBCallMemberListener;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVCallOption;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.xutils.common.util.LogUtil;

public class CallActivity extends Activity implements View.OnClickListener, ILVBCallMemberListener, ILVCallListener {
    private Button endButton, cameraButton, micButton, speakerButton;
    private AVRootView avRootView;
    private RelativeLayout controlLayout;
    private LinearLayout beautySettingLayout;
    private SeekBar beautySeekBar;
    /**
     * Peer id from the HostId extra; it is the id given to ILVCallOption for both outgoing and
     * incoming calls.
     */
    private String hostId;
    /**
     * Zero means this side starts the call; onCreate then replaces it with the id makeCall
     * returns, and it is the id later passed to endCall.
     */
    private int callId;
    /**
     * Call type from the CallType extra, 2 when the extra is absent, passed unchanged to
     * setCallType.
     */
    private int callType;
    /**
     * Last seek bar value, kept so the toast shown when the finger lifts can report it.
     */
    private int beautyProgress;
    /**
     * Each flag starts true and mirrors what the last toggle told the SDK; the toggles read it to
     * pick the next state, so changing the SDK state anywhere else would put the flag and the
     * button label out of step.
     */
    private boolean cameraOn = true, micOn = true, speakerOn = true;
    /**
     * Camera index handed to the SDK; switchCamera flips it between 0 and 1, and toggleCamera uses
     * it so enabling or disabling targets the side currently in use.
     */
    private int cameraId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        initViews();
        // Reads the whole raw resource into rawBytes; on an IOException rawBytes stays null, and
        // the finally block closes the stream either way.
        InputStream is = getResources().openRawResource(R.raw.massage);
        try {
            rawBytes = readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //权限处理
        FragmentUtil.checkPermissions(this, new FragmentUtil.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                // A refusal finishes the activity, but the call setup below is not gated on this
                // result and runs straight after the check is started.
                if (!granted) {
                    CallActivity.this.finish();
                }
            }
        });

        // Registered before makeCall or acceptCall so that onCallEstablish and onCallEnd reach
        // this activity; onDestroy removes it again.
        ILVCallManager.getInstance().addCallListener(this);

        Intent intent = getIntent();
        hostId = intent.getStringExtra("HostId");
        callType = intent.getIntExtra("CallType", 2);
        callId = intent.getIntExtra("CallId", 0);

        ILVCallOption hostOption = new ILVCallOption(hostId)
                .callTips("有电话啦")
                .setMemberListener(this)
                .setOnlineCall(true)
                .setCallType(callType);

        // Example: launched with no CallId extra, callId is 0, so the identify extra is dialled
        // and callId becomes makeCall's return value; launched with CallId 42, call 42 is accepted
        // instead.
        if (callId == 0) {
            //主动呼叫
            String id = intent.getStringExtra("identify");
            callId = ILVCallManager.getInstance().makeCall(id, hostOption, null);
        } else {
            //处理被叫
            ILVCallManager.getInstance().acceptCall(callId, hostOption);
        }
        //设置掉线监听
        ILiveLoginManager.getInstance().setUserStatusListener(new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int error, String message) {
                // Being forced offline closes the screen, which runs onDestroy and its cleanup.
                finish();
            }
        });
        //设置通话过程参数
        avRootView.setAutoOrientation(false);
        //初始化AVRootView并将其注册到ILVCallManager
        ILVCallManager.getInstance().initAvView(avRootView);
    }

    /**
     * Must run after setContentView. The beauty seek bar is not looked up here but on first use in
     * showBeautySetting.
     */
    private void initViews() {
        avRootView = (AVRootView) findViewById(R.id.av_root_view);
        endButton = (Button) findViewById(R.id.btn_end);
        speakerButton = (Button) findViewById(R.id.btn_speaker);
        cameraButton = (Button) findViewById(R.id.btn_camera);
        micButton = (Button) findViewById(R.id.btn_mic);
        beautySettingLayout = (LinearLayout) findViewById(R.id.ll_beauty_setting);
        controlLayout = (RelativeLayout) findViewById(R.id.rl_control);
        endButton.setVisibility(View.VISIBLE);
    }

    //关闭或打开摄像头
    private void toggleCamera() {
        if (cameraOn) {
            ILVCallManager.getInstance().enableCamera(cameraId, false);
            // Turning the camera off also closes the local user's view in the root view; turning
            // it back on makes no matching view call here.
            avRootView.closeUserView(ILiveLoginManager.getInstance().getMyUserId(), 1, true);
        } else {
            ILVCallManager.getInstance().enableCamera(cameraId, true);
        }
        cameraOn = !cameraOn;
        // The label always offers the opposite action: while the camera is on it shows the
        // close-camera tip.
        cameraButton.setText(cameraOn ? R.string.tip_close_camera : R.string.tip_open_camera);
    }

    //关闭或打开MIC
    private void toggleMic() {
        if (micOn) {
            ILVCallManager.getInstance().enableMic(false);
        } else {
            ILVCallManager.getInstance().enableMic(true);
        }
        micOn = !micOn;
        micButton.setText(micOn ? R.string.tip_close_mic : R.string.tip_open_mic);
    }

    //听筒或免提切换
    private void toggleSpeaker() {
        if (speakerOn) {
            // Leaving the speaker state passes output mode 0 and returning to it passes mode 1,
            // chosen only by the speakerOn flag.
            ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(0);
        } else {
            ILiveSDK.getInstance().getAvAudioCtrl().setAudioOutputMode(1);
        }
        speakerOn = !speakerOn;
        speakerButton.setText(speakerOn ? R.string.tip_set_headset : R.string.tip_set_speaker);
    }

    //切换前后摄像头
    private void switchCamera() {
        cameraId = (cameraId == 0) ? 1 : 0;
        ILVCallManager.getInstance().switchCamera(cameraId);
    }

    private void showBeautySetting() {
        // The listener is attached once, on the first call; later calls only show the panel again.
        if (beautySeekBar == null) {
            beautySeekBar = (SeekBar) findViewById(R.id.sb_beauty_progress);
            beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Toast.makeText(CallActivity.this, "beauty " + beautyProgress + "%", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    beautyProgress = progress;
                    // Scales progress to the beauty parameter as 9 * progress / 100: progress 50
                    // gives 4.5 and progress 100 gives 9. The float divisor keeps the fractional
                    // part.
                    ILiveSDK.getInstance().getAvVideoCtrl().inputBeautyParam(9 * progress / 100f);
                }
            });
        }
        // The beauty panel and the control bar are shown one at a time; the finish button in
        // onClick reverses this.
        beautySettingLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the call manager, which needs these calls to pause and resume
        // the call's media.
        ILVCallManager.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        ILVCallManager.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters both listeners set in onCreate before the call manager is released.
        ILVCallManager.getInstance().removeCallListener(this);
        ILiveLoginManager.getInstance().setUserStatusListener(null);
        ILVCallManager.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it ends the call, and the screen closes when
        // onCallEnd arrives.
        ILVCallManager.getInstance().endCall(callId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_end) {
            ILVCallManager.getInstance().endCall(callId);
        } else if (v.getId() == R.id.btn_camera) {
            toggleCamera();
        } else if (v.getId() == R.id.btn_mic) {
            toggleMic();
        } else if (v.getId() == R.id.btn_switch_camera) {
            switchCamera();
        } else if (v.getId() == R.id.btn_speaker) {
            toggleSpeaker();
        } else if (v.getId() == R.id.btn_beauty) {
            showBeautySetting();
        } else if (v.getId() == R.id.btn_beauty_setting_finish) {
            // Closing the panel uses GONE, while opening it hides the controls with INVISIBLE, so
            // the control bar keeps its layout space while hidden.
            beautySettingLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onMemberEvent(String identify, boolean mic) {

    }

    //ILVCallListener
    @Override
    public void onCallEstablish(int callId) {
        endButton.setVisibility(View.VISIBLE);
        // Logs the identifiers of views 0 and 1 before they are swapped, so the log shows their
        // order before the swap.
        Log.d("ILVB-DBG", "onCallEstablish->0:" + avRootView.getViewByIndex(0).getIdentifier() + "/" + avRootView.getViewByIndex(1).getIdentifier());
        //交换0，1号View
        avRootView.swapVideoView(0, 1);

        //设置1~9号View的手势监听，用于切换大小画面
        for (int i = 1; i < 10; i++) {
            final AVVideoView videoView = avRootView.getViewByIndex(i);
            // Only the view that shows the local user is mirrored.
            if (ILiveLoginManager.getInstance().getMyUserId().equals(videoView.getIdentifier())) {
                videoView.setMirror(true);//本地镜像
            }
            videoView.setDragable(true); //支持拖拽
            // Copied to a final local so that each listener keeps its own index: a confirmed tap
            // on view 3 swaps positions 0 and 3.
            final int index = i;
            GestureDetector.OnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    avRootView.swapVideoView(0, index);
                    // Returning false leaves the tap unconsumed after the swap.
                    return false;
                }
            };
            videoView.setGestureListener(listener);
        }
    }

    @Override
    public void onCallEnd(int endResult, int endType, String message) {
        Log.e("XDBG_END", "onCallEnd->id: " + endResult + "|" + endType + "|" + message);
        // Any end result closes the screen, whichever side hung up and whatever endType says.
        finish();
    }

    @Override
    public void onException(int errType, int errorCode, String errorMsg) {

    }

    @Override
    public void onCameraEvent(String identify, boolean bEnable) {

    }

    @Override
    public void onMicEvent(String identify, boolean bEnable) {

    }

    /**
     * Bytes of the raw resource loaded in onCreate, or null if that read failed.
     */
    byte[] rawBytes;

    /**
     * Copies the stream into memory in chunks of up to 4096 bytes until read returns -1, then
     * returns all the bytes. It does not close the stream, so the caller must.
     */
    public static byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length = 0;
        while ((length = is.read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
        }
        return outputStream.toByteArray();
    }

    FileOutputStream audioOutput;
    /**
     * Frames handled by audioCallback are appended to this file, which is opened on the first
     * frame.
     */
    File recordFile = new File(AppPaths.dataDir,"test.mp3");
    /**
     * Logs the full frame data, and for event ids 5 and 0 it also logs the frame fields under
     * their own labels. Every frame, whatever its event id, is then appended to recordFile and
     * flushed, and the base callback's result is returned.
     */
    AVAudioCtrl.RegistAudioDataCompleteCallback audioCallback = new AVAudioCtrl.RegistAudioDataCompleteCallback() {
        @Override
        protected int onComplete(AVAudioCtrl.AudioFrame audioFrame, int eventID) {
            LogUtil.e(Arrays.toString(audioFrame.data));
            if (eventID == 5) { //接收的数据
                LogUtil.e("接收的数据:" +audioFrame.data.length +"--"+audioFrame.identifier+"--"+audioFrame.bits+"--"+
                        audioFrame.channelNum+"--"+audioFrame.dataLen+"--"+audioFrame.sampleRate
                        +"--"+audioFrame.srcTye+"--"+audioFrame.timeStamp);
            } else if (eventID == 0) {  //发送的数据
               LogUtil.e("发送的数据:" + audioFrame.data.length +"--"+audioFrame.identifier+"--"+audioFrame.bits+"--"+
                        audioFrame.channelNum+"--"+audioFrame.dataLen+"--"+audioFrame.sampleRate
                        +"--"+audioFrame.srcTye+"--"+audioFrame.timeStamp);
            }
            // The stream is created on the first frame and reused after that; opening it this way
            // truncates any earlier file of the same name.
            if (audioOutput ==null){
                try {
                    audioOutput = new FileOutputStream(recordFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                audioOutput.write(audioFrame.data);
                audioOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return super.onComplete(audioFrame, eventID);
        }
    };
}
