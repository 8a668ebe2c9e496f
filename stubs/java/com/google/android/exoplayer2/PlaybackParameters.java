// Stand-in for ExoPlayer r2.4 PlaybackParameters (type only).
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
