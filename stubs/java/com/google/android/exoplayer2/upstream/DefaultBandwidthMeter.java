// Stand-in for ExoPlayer r2.4 DefaultBandwidthMeter (type only).
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
