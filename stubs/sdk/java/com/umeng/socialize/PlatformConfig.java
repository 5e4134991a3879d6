// Stand-in for Umeng share's PlatformConfig: keeps the WeChat app id used to share.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    public static void setWXFileProvider(String authority) {
    }
}
