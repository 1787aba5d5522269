package com.mivotro.hangzhou.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Backend;

/**
 * Starts the app the way Android does (not a test; it asserts nothing): the stand-in backend, then
 * the launcher activity named by -Dlauncher, as the manifest declares it; it lets the timers and
 * threads run and prints each screen it reaches, with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		String launcher = System.getProperty("launcher", "com.mivotro.hangzhou.ui.SplashActivity");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		Intent intent = null;
		for (ResolveInfo info : found) {
			if (info.activityInfo.name.equals(launcher)) {
				intent = new Intent(main).setClassName(info.activityInfo.packageName, launcher);
			}
		}
		if (intent == null) {
			System.out.println("The launcher " + launcher + " is not built yet.");
			return;
		}
		long seconds = Long.getLong("seconds", 20);
		Activity activity = null;
		for (int screen = 0; screen < 10 && intent != null; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			activity = Robolectric.buildActivity(type, intent).setup().get();
			intent = null;
			for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end && intent == null;) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			print(activity);
			if (intent != null && intent.getComponent() == null) {
				System.out.println("  -> " + intent);
				intent = null;
			}
		}
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
