/*
 * Reports whether text starts with '#' and has another '#' later: "#tag#" gives true, "a#tag#"
 * gives false, and empty text gives false.
 */
package com.ksyun.android.ddlive.utils;

public class TopicUtil {

    /**
     * 判断是否包含topic
     * @param content
     * @return
     */
    public static boolean containsTopicStr(String content)
    {
        if( content.contains( "#") && content.substring(0,1).equals("#") && content.substring(1).contains("#"))
            return true;
        return false;
    }

}
