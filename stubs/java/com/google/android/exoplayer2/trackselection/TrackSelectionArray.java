// Stand-in for ExoPlayer r2.4 TrackSelectionArray (type only).
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
