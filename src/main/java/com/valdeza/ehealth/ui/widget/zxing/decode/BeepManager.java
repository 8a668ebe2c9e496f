/*
 * Plays a short beep through a ToneGenerator that is created on first use. close releases it, and
 * a later playBeep creates a new one.
 */
package com.valdeza.ehealth.ui.widget.zxing.decode;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Beeps when a code is read.
 */
public class BeepManager {

    ToneGenerator tone;

    public BeepManager(Activity activity) {
    }

    public void playBeep() {
        if (tone == null) {
            // Plays on the music stream at volume 80 on the 0 to 100 scale.
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
