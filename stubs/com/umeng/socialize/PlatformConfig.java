// Stand-in for Umeng share (com.umeng.socialize), not served here: keeps the platforms' app keys.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String> APP_IDS = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * Keeps only the app id and drops the secret, which Umeng's PlatformConfig stores as well.
     */
    public static void setWeixin(String appId, String appSecret) {
        APP_IDS.put(SHARE_MEDIA.WEIXIN, appId);
        APP_IDS.put(SHARE_MEDIA.WEIXIN_CIRCLE, appId);
    }

    public static void setQQZone(String appId, String appKey) {
        APP_IDS.put(SHARE_MEDIA.QQ, appId);
    }

    public static void setDing(String appKey) {
        APP_IDS.put(SHARE_MEDIA.DINGTALK, appKey);
    }
}
