// Stand-in for ExoPlayer r2.4 DefaultExtractorsFactory (type only).
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
