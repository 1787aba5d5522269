/* Stand-in for the Umeng social SDK's UMServiceFactory: hands out a new UMSocialService. */
package com.umeng.socialize.controller;

public final class UMServiceFactory {
    private UMServiceFactory() {
    }

    public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
        return new UMSocialService();
    }
}
