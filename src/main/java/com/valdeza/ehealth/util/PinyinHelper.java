package com.valdeza.ehealth.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（GB2312 一级汉字按编码区间），其他字符原样保留。用于联系人按字母排序。
 */
public class PinyinHelper {

    private static final int[] BOUNDS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689,
            54481, 55290};
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

    private static final PinyinHelper instance = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(initial(c));
        }
        return sb.toString();
    }

    public String getPinyin(String text) {
        return toPinyin(text);
    }

    private char initial(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return c;
        }
        int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
        for (int i = LETTERS.length() - 1; i >= 0; i--) {
            if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                return LETTERS.charAt(i);
            }
        }
        return c;
    }
}
