// Stand-in for ExoPlayer r2.4 TrackSelector (type only).
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
