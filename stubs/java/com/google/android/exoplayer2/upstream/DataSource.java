// Stand-in for ExoPlayer r2.4 DataSource (type only).
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
