/* Stand-in for the Umeng analytics SDK's MobclickAgent: every call does nothing; no statistics are kept or sent. */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEventBegin(Context context, String eventId) {
    }

    public static void onEventEnd(Context context, String eventId) {
    }
}
