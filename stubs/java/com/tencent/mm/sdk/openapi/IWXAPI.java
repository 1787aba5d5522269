/* Stand-in for the WeChat SDK's IWXAPI: the handle for talking to the WeChat app. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
