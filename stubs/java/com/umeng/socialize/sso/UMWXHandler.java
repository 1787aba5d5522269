/* Stand-in for the Umeng social SDK's UMWXHandler: WeChat share settings; they are kept and have no effect. */
package com.umeng.socialize.sso;

import android.content.Context;

public class UMWXHandler {
    private final String appId;
    private final String contentUrl;
    private String wxTitle;
    private String circleTitle;
    private int icon;
    private String showWords;

    public UMWXHandler(Context context, String appId, String contentUrl) {
        this.appId = appId;
        this.contentUrl = contentUrl;
    }

    public void setWXTitle(String title) {
        this.wxTitle = title;
    }

    public void setCircleTitle(String title) {
        this.circleTitle = title;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    public void setShowWords(String words) {
        this.showWords = words;
    }
}
