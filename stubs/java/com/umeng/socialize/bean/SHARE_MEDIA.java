/* Stand-in for the Umeng social SDK's SHARE_MEDIA: the share platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE,
    TENCENT,
    WEIXIN,
    WEIXIN_CIRCLE,
    EMAIL,
    SINA,
    DOUBAN,
    SMS
}
