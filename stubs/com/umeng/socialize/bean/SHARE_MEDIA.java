// Stand-in for Umeng share (com.umeng.socialize), not served here: the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, DINGTALK
}
