/*
 * Robolectric shadows that make Toast and CookieManager act as the app's SDK 17 target expects.
 * makeText always returns a Toast that has a view and non-null text, and the cookie manager is one
 * lazily built instance per test that drops null values.
 */
package com.mivotro.hangzhou.ui;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.shadows.ShadowToast;

/** 应用的 targetSdk 为 17：宿主按 SDK 17 的设备应答(robolectric.properties 为所有运行注册) */
public class TargetSdkShadows {

	/** Toast.makeText 给出的 Toast 带有视图；文字为 null 时显示空 Toast */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// Null text becomes "", so ShadowToast records an empty text instead of null.
			Toast toast = ShadowToast.makeText(context, text == null ? "" : text, duration);
			// A TextView is attached so that app code reading the toast's view gets a view rather
			// than null.
			toast.setView(new TextView(context));
			return toast;
		}
	}

	/** SDK 17 的 WebKit 忽略值为 null 的 cookie */
	@Implements(CookieManager.class)
	public static class NullCookieIgnored extends ShadowCookieManager {
		/**
		 * One instance is shared by every getInstance call within a test until reset clears it.
		 */
		private static CookieManager cookies;

		@Implementation
		protected static CookieManager getInstance() {
			if (cookies == null) {
				cookies = new RoboCookieManager() {
					@Override
					public void setCookie(String url, String value) {
						// A null value is dropped before it reaches the cookie store.
						if (value != null) super.setCookie(url, value);
					}
				};
			}
			return cookies;
		}

		@Resetter
		public static void reset() {
			// Robolectric calls this between tests, so cookies from one test never reach the next.
			cookies = null;
		}
	}
}
