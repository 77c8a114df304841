package com.baidu.voicesearchsdk.config;

/**
 * Header values for the search requests; Tools trims them to the allowed lengths.
 */
public class HeaderConfig {
    public static String referer;
    public static String userAgent;
    public static String cookies;
}
