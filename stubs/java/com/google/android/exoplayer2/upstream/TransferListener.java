// Stand-in for ExoPlayer r2.4 TransferListener (type only).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
