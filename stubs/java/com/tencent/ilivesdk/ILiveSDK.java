// Stand-in for Tencent iLiveSDK ILiveSDK: hands out the audio and video controls.
package com.tencent.ilivesdk;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;

public class ILiveSDK {
    private static final ILiveSDK instance = new ILiveSDK();
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

    public static ILiveSDK getInstance() {
        return instance;
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return videoCtrl;
    }
}
