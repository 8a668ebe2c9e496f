/*
 * Colours every match of a keyword in search result text, as a SpannableString.
 */
package com.valdeza.ehealth.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索结果中关键字高亮
 */
public class HighlightUtil {

    /** 把 text 中每处 keyword 着成 color；text 为 null 时为空 */
    public static CharSequence highlight(int color, CharSequence text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // An empty or null keyword returns the text with no spans.
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        String str = text.toString();
        int index = str.indexOf(keyword);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so matches never overlap: in aaaa
            // with keyword aa, two spans are set, at 0 and 2.
            index = str.indexOf(keyword, index + keyword.length());
        }
        return span;
    }
}
