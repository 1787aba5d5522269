/* Stand-in for the Umeng social SDK's UMSsoHandler: the base type of single sign-on handlers; no sign-on happens. */
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
}
