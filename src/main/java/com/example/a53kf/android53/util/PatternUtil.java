package com.example.a53kf.android53.util;

/**
 * Line breaks of chat text on the wire. Text is sent with each line break written as "<br/>"
 * (then HTML-encoded by PinyinUtils.htmlEncode); received text is HTML, where line breaks may come
 * as raw line feeds or as an encoded "&lt;br/&gt;", and both are turned into real <br/> tags so
 * that Html.fromHtml keeps them.
 */
public class PatternUtil {

    /** Outgoing text: "\r\n", "\r" and "\n" become "<br/>". */
    public static String regexTextMsg(String msg) {
        return msg.replaceAll("\r\n|\r|\n", "<br/>");
    }

    /** Received text: raw and HTML-encoded line breaks become "<br/>" tags. */
    public static String regexPcTextMsg(String msg) {
        return msg.replaceAll("\r\n|\r|\n", "<br/>").replaceAll("(?i)&lt;br\\s*/?&gt;", "<br/>");
    }
}
