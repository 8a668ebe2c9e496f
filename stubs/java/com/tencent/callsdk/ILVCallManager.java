// Stand-in for Tencent CallSDK ILVCallManager: hands out call ids, keeps call state, calls the app's listeners.
package com.tencent.callsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ILVCallManager {
    private static final ILVCallManager instance = new ILVCallManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ILVIncomingListener> incomingListeners = new ArrayList<>();
    private final List<ILVCallListener> callListeners = new ArrayList<>();
    /** Options of the calls in progress, by call id. */
    private final Map<Integer, ILVCallOption> calls = new HashMap<>();
    private int lastCallId;
    private int currentCallId;

    public static ILVCallManager getInstance() {
        return instance;
    }

    public int init(ILVCallConfig config) {
        return 0;
    }

    public void addIncomingListener(ILVIncomingListener listener) {
        incomingListeners.add(listener);
    }

    public void removeIncomingListener(ILVIncomingListener listener) {
        incomingListeners.remove(listener);
    }

    public void addCallListener(ILVCallListener listener) {
        callListeners.add(listener);
    }

    public void removeCallListener(ILVCallListener listener) {
        callListeners.remove(listener);
    }

    /** Starts a call that rings until it is ended; returns its id. */
    public int makeCall(String toUserId, ILVCallOption option, Object extra) {
        currentCallId = ++lastCallId;
        calls.put(currentCallId, option);
        return currentCallId;
    }

    /** Takes the call up; the call listeners then hear that it is established. */
    public int acceptCall(final int callId, ILVCallOption option) {
        calls.put(callId, option);
        currentCallId = callId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ILVCallListener l : new ArrayList<>(callListeners)) {
                    l.onCallEstablish(callId);
                }
            }
        });
        return 0;
    }

    /** What the call server does when someone calls this user: a new call id, told to the incoming listeners. */
    public int receiveCall(String sponsorId, final int callType, String desc) {
        final int callId = ++lastCallId;
        final ILVIncomingNotification notification = new ILVIncomingNotification();
        notification.sender = sponsorId;
        notification.sponsorId = sponsorId;
        notification.notifDesc = desc;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ILVIncomingListener l : new ArrayList<>(incomingListeners)) {
                    l.onNewIncomingCall(callId, callType, notification);
                }
            }
        });
        return callId;
    }

    public int rejectCall(int callId) {
        calls.remove(callId);
        return 0;
    }

    /** Ends the call; the call listeners hear it with end type 0. Returns -1 for an unknown id. */
    public int endCall(final int callId) {
        calls.remove(callId);
        if (callId != currentCallId) {
            return -1;
        }
        currentCallId = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ILVCallListener l : new ArrayList<>(callListeners)) {
                    l.onCallEnd(callId, 0, "");
                }
            }
        });
        return 0;
    }

    /** Tells the current call's member listener about the own camera. */
    public int enableCamera(int cameraId, boolean enable) {
        ILVCallOption option = calls.get(currentCallId);
        if (option != null && option.memberListener != null) {
            option.memberListener.onCameraEvent(ILiveLoginManager.getInstance().getMyUserId(), enable);
        }
        return 0;
    }

    /** Tells the current call's member listener about the own microphone. */
    public int enableMic(boolean enable) {
        ILVCallOption option = calls.get(currentCallId);
        if (option != null && option.memberListener != null) {
            option.memberListener.onMicEvent(ILiveLoginManager.getInstance().getMyUserId(), enable);
        }
        return 0;
    }

    public int switchCamera(int cameraId) {
        return 0;
    }

    public int initAvView(AVRootView view) {
        return 0;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
    }
}
