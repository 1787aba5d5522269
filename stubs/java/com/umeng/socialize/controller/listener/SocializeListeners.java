/* Stand-in for the Umeng social SDK's SocializeListeners: holds the share-result callback type. */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    private SocializeListeners() {
    }

    /** Told when a post starts and with its status code when it ends (200 means shared). */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity);
    }
}
