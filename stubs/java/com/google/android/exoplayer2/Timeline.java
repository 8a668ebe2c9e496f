// Stand-in for ExoPlayer r2.4 Timeline (type only).
package com.google.android.exoplayer2;

public class Timeline {
}
