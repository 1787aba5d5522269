/* Stand-in for the Umeng social SDK's SinaSsoHandler: Sina Weibo sign-on; does nothing. */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
