// Stand-in for ExoPlayer r2.4 MediaSource (type only).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
