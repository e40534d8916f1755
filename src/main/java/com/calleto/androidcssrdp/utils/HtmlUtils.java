/*
 * Reduces rich text to plain text in a fixed order: script and style blocks first, then every
 * remaining tag, then a fixed set of entities is decoded.
 */
package com.calleto.androidcssrdp.utils;

import java.util.regex.Pattern;

/**
 * Plain text of rich-text contents for list rows.
 */
public class HtmlUtils {

    /**
     * Lazy matching stops at the first closing tag, so two separate scripts are removed one by one
     * without swallowing the text between them.
     */
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /** Drops scripts, styles and tags and decodes the common entities; null gives "". */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        // "&amp;" is decoded last so that an escaped entity such as "&amp;lt;" ends as the text
        // "&lt;" instead of "<".
        text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        return text.trim();
    }
}
