// Stand-in for Tencent AVSDK AVAudioCtrl: takes the output mode; no audio data is delivered.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    public boolean setAudioOutputMode(int mode) {
        return true;
    }

    public static class AudioFrame {
        public byte[] data;
        public int dataLen;
        public int bits;
        public int channelNum;
        public int sampleRate;
        public int srcTye;
        public long timeStamp;
        public String identifier;
    }

    public static class RegistAudioDataCompleteCallback {
        protected int onComplete(AudioFrame audioFrame, int eventID) {
            return 0;
        }
    }
}
