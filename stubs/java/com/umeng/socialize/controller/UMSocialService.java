/*
 * Stand-in for the Umeng social SDK's UMSocialService: keeps the share text and a config, but
 * shares nothing and opens nothing. postShare tells its listener the share started and then that
 * it failed with code -101 (not authorised); 200 would mean shared.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
    /** Status code reported for every post: the platform is not authorised, nothing was shared. */
    private static final int STATUS_NOT_AUTHORISED = -101;

    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();

    UMSocialService() {
    }

    /**
     * The text is dropped here, whereas the Umeng service keeps it as the content of later posts.
     */
    public void setShareContent(String content) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, STATUS_NOT_AUTHORISED, entity);
        }
    }
}
