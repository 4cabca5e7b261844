/*
 * Appends query parameters to a URL. addIdToUrl adds BusinessId, using '?' when the URL has no '?'
 * and '&' when it has one. add2IdTypeToUrl then appends OpenId and a UTF-8 URL-encoded UserKey
 * after that result.
 */
package com.ksyun.android.ddlive.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtil {

    public static String addIdToUrl(String originUrl, int businessId)
    {
        String afterUrl = null;
        // The trimmed, lower-cased copy is only inspected; the returned URL is built from
        // originUrl as given.
        String tempOriginUrl = originUrl.trim().toLowerCase();
        String filter[];
        filter = tempOriginUrl.split( "[?]");
        if( tempOriginUrl.length() > 1)
        {
            if( filter.length == 1) afterUrl = originUrl + "?" +  "BusinessId=" + businessId;
            else if( filter.length > 1) afterUrl = originUrl + "&" + "BusinessId=" + businessId;
        }
        return afterUrl;
    }

    public static String add2IdTypeToUrl(String originUrl, String userKey, int businessId, int openId)
    {
        String afterUrl = null;
        String e_userKey = null;
        try {
            e_userKey = URLEncoder.encode( userKey, "utf-8");
            afterUrl =  addIdToUrl( originUrl, businessId) + "&" +
                    "OpenId=" + openId + "&" + "UserKey=" + e_userKey;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return afterUrl;
    }



}
