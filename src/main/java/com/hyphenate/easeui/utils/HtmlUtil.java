package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex-based helpers that strip or rewrite HTML fragments; the input is never parsed as a tree,
 * so nesting and malformed markup are handled only as far as the patterns allow.
 */
public class HtmlUtil {

    /**
     * Group 3 is the src value between single or double quotes; case is ignored because the
     * pattern is compiled with CASE_INSENSITIVE.
     */
    public static final String IMG_PATTERN = "<img(.[^>]*?)src=('|\\\")(.*?)('|\\\").*?>";

    /***
     * 用来替换部分Html标签属性
     *
     * @param input
     *            要替换的目标字符串
     * @param tagName : 要替换的Tag名称, 比如 img , a
     * @param tagAttrib ： 要替换的属性名称，比如 href , src
     * @param startTag ： 需要在该属性前添加的前缀，比如 http://
     * @param endTag ： 需要在该属性后添加的尾缀，比如 get 参数
     */
    public static String replaceHtmlTag(String input, String tagName,
                                        String tagAttrib, String startTag, String endTag) {
        // tagName and tagAttrib are put into the pattern unescaped, so regex metacharacters in
        // them change what matches. The closing '>' is not matched and stays in the output.
        String regexp = "<\\s*" + tagName + "\\s+([^>]*)\\s*";
        // Only double-quoted, non-empty values match; single-quoted, unquoted or empty values are
        // left as they are.
        String regexp2 = tagAttrib + "\\s*=\\s*\"([^\"]+)\"";
        Pattern pattern = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
        Pattern pattern2 = Pattern.compile(regexp2, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);

        StringBuffer ret = new StringBuffer();
        boolean result = matcher.find();

        while (result) {
            StringBuffer sb = new StringBuffer("<" + tagName + " ");
            Matcher matcher2 = pattern2.matcher(matcher.group(1));
            // Only the first matching attribute in each tag is rewritten.
            if (matcher2.find()) {
                matcher2.appendReplacement(sb, Matcher.quoteReplacement(startTag + matcher2.group(1)
                        + endTag));
            }
            matcher2.appendTail(sb);
            // appendReplacement reads '$' and '\' in the replacement as group references and
            // escapes, so the replacement text is quoted to copy such characters literally.
            matcher.appendReplacement(ret, Matcher.quoteReplacement(sb.toString()));
            result = matcher.find();
        }
        matcher.appendTail(ret);
        return ret.toString();
    }


    public static String replaceOptionLine(String input) {
        String reWord = delHTMLTag(input);
        return reWord;
    }

    /**
     * @param htmlStr
     * @return 删除Html标签
     */
    public static String delHTMLTag(String htmlStr) {
        // Script and style blocks are removed with their contents first; if the generic tag pass
        // ran first, the code between the tags would stay as visible text.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式

        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式

        // A '<' with no later '>' is not a match and stays in the text.
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签

        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签

        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签

        // Trimming runs before the entity removal, so "&nbsp; a" becomes " a" with a leading
        // space. "&nbsp;" is removed before "&nbsp" so no stray ';' is left. No other entities are
        // decoded.
        return htmlStr.trim().replaceAll("&nbsp;", "").replaceAll("&nbsp", ""); // 返回文本字符串
    }

    /**
     * Same as replaceHtml(start, true): the stylesheet link is prepended and no body wrapper is
     * added.
     */
    public static String replaceHtml(String start) {
        return replaceHtml(start, true);
    }

    public static String replaceHtml(String start, boolean picNeedSize) {
        // Null or empty input returns "" without the stylesheet link.
        if (TextUtils.isEmpty(start)) {
            return "";
        }
        Pattern p = Pattern.compile(IMG_PATTERN, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(start);
        String img = "";
        if (m.find()) {
            img = m.group(3);
        }
        // The current time in the query string makes every call produce a different stylesheet
        // URL, so a cached copy is not reused. With picNeedSize false, the content is wrapped in a
        // body with zero margin and padding.
        start = picNeedSize ? "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://styles.example:9005/css/tt.css?t=" + System.currentTimeMillis() + "\" />" + start :
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://styles.example:9005/css/tt.css?t=" + System.currentTimeMillis() + "\" />" + "<body style='margin:0;padding:0'>"
                        + start + "</body>";
        return start;
    }
}
