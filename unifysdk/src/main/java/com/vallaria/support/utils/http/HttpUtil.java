/*
 * Shared language value; while null or empty, requests carry no language header.
 */
package com.vallaria.support.utils.http;

public class HttpUtil {
    /** 当前语言，作为Accept-Language发送 */
    public static String lang;
}
