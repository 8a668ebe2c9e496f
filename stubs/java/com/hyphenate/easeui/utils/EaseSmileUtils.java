// Stand-in for the EaseUI kit (com.hyphenate.easeui.utils.EaseSmileUtils), on the in-memory Hyphenate stand-in.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {
    /** The text as a Spannable; the stand-in has no emoji images, so the text stays as it is. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
