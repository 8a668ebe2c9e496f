// Stand-in for ExoPlayer r2.4 ExoPlaybackException (type only).
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
