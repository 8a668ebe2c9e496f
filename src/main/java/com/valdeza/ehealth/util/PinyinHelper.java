/*
 * A shared instance maps each character to the first letter of its first pinyin4j reading, so
 * output length equals input length; characters pinyin4j gives no reading for stay unchanged. text
 * must not be null.
 */
package com.valdeza.ehealth.util;

/**
 * 汉字转拼音首字母（pinyin4j 的第一个读音），其他字符原样保留。用于联系人按字母排序。
 */
public class PinyinHelper {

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
        String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
        return pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c;
    }
}
