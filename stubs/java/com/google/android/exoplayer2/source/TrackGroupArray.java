// Stand-in for ExoPlayer r2.4 TrackGroupArray (type only).
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
