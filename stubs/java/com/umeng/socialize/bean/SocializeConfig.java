/* Stand-in for the Umeng social SDK's SocializeConfig: platform settings; they are accepted and have no effect. */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {
    private UMSsoHandler ssoHandler;

    public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
        return new UMWXHandler(context, appId, contentUrl);
    }

    public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
        return new UMWXHandler(context, appId, contentUrl);
    }

    public void setSsoHandler(UMSsoHandler handler) {
        this.ssoHandler = handler;
    }
}
