// Stand-in for ExoPlayer r2.4 ExtractorsFactory (type only).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
