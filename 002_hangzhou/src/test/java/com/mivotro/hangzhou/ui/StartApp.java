/*
 * Finds the launcher activity through the package manager's MAIN/LAUNCHER query, then on each run
 * hands a fresh copy of that intent to walk. walk builds each activity, advances the main looper
 * while watching for a started activity, prints the screen once, and otherwise moves on through
 * the current tab, a -Dpress button or a pager swipe. goOn and collect search the view tree depth
 * first and skip any view that is not VISIBLE, together with everything under it.
 */
package com.mivotro.hangzhou.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TabHost;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import java.time.Duration;
import java.util.Arrays;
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
 * threads run and prints each screen it reaches, with its visible texts. It starts the launcher -Druns
 * times (default 2), so the second run shows what a later start of the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		// The name must match the activity's name exactly as the package manager reports it, not a
		// short or relative form.
		String launcher = System.getProperty("launcher", "com.mivotro.hangzhou.ui.SplashActivity");
		// Limiting the query to the app's own package keeps launcher activities of other packages
		// out of the match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		Intent intent = null;
		// Only activities the manifest declares with MAIN and LAUNCHER are found here; if several
		// entries carry the same name, the last one sets the intent.
		for (ResolveInfo info : found) {
			if (info.activityInfo.name.equals(launcher)) {
				intent = new Intent(main).setClassName(info.activityInfo.packageName, launcher);
			}
		}
		// The limit applies to each wait inside walk, not to the whole run, so one screen can take
		// up to eight such waits.
		long seconds = Long.getLong("seconds", 20);
		// The property is read again on every pass; with the default of 2, the second pass shows a
		// start that follows an earlier one in the same process.
		for (int run = 1; run <= Integer.getInteger("runs", 2); run++) {
			System.out.println("-- run " + run);
			// A copy is passed so that each run starts from the same unchanged launcher intent.
			walk(new Intent(intent), seconds);
		}
	}

	/**
	 * Starts the screen the intent names, then each screen that one starts in turn. Where a screen
	 * waits for the user, it goes on the way a user would: it presses a button named in -Dpress
	 * (default 跳过,立即体验) or swipes a pager to its next page.
	 */
	private static void walk(Intent intent, long seconds) throws Exception {
		// The default splits into the two labels 跳过 and 立即体验, and a label must equal a view's
		// whole text to be pressed.
		List<String> press = Arrays.asList(System.getProperty("press", "跳过,立即体验").split(","));
		// The cap of 10 screens ends a walk whose screens keep starting one another.
		for (int screen = 0; screen < 10 && intent != null; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// Cleared so that the loop below waits only for an activity that this screen starts.
			intent = null;
			// Each screen gets at most 8 moves, and each move waits up to the given seconds for a
			// new screen to be started.
			for (int move = 0; move < 8 && intent == null; move++) {
				// Each pass advances the looper clock by 100 ms and sleeps 50 ms of real time so
				// that backend threads can answer. With 20 seconds that is at most about 400
				// passes, ending early once an activity has been started.
				for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end && intent == null;) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(50);
					intent = shadowOf(activity).getNextStartedActivity();
				}
				// Printed only after the first wait, so the texts show loaded data and each screen
				// appears once.
				if (move == 0) {
					print(activity);
				}
				if (intent == null && activity instanceof TabActivity) {
					// Robolectric starts no screen inside a tab: go on to the current tab's screen
					TabHost tabs = ((TabActivity) activity).getTabHost();
					System.out.println("  (opens the tab " + tabs.getCurrentTabTag() + ")");
					// The current tab's content intent is treated as the next screen.
					intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
				}
				// Nothing to press or swipe means the screen waits on something this walk cannot
				// do, so the walk stops here.
				if (intent == null && !goOn(activity.getWindow().getDecorView(), press)) {
					break;
				}
			}
			// An intent with no component (an implicit one) is printed but not followed, which
			// ends the walk.
			if (intent != null && intent.getComponent() == null) {
				System.out.println("  -> " + intent);
				intent = null;
			}
		}
	}

	/**
	 * Returns true once it has acted on the first visible matching view in depth-first order; a
	 * false result makes the caller stop the walk.
	 */
	private static boolean goOn(View view, List<String> press) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && press.contains(((TextView) view).getText().toString())) {
			System.out.println("  (presses " + ((TextView) view).getText() + ")");
			// If the click runs no listener this returns false, and the parent goes on to search
			// the remaining siblings.
			return view.performClick();
		}
		// A pager is swiped only when a next page exists; with 3 pages on page 2, 2+1<3 is false,
		// so the search continues past it.
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null && ((ViewPager) view).getCurrentItem() + 1 < ((ViewPager) view).getAdapter().getCount()) {
			System.out.println("  (swipes to the next page)");
			((ViewPager) view).setCurrentItem(((ViewPager) view).getCurrentItem() + 1);
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (goOn(((ViewGroup) view).getChildAt(i), press)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getName() + texts);
	}

	/**
	 * Appends in tree order: each non-empty TextView, and for each list with an adapter, the count
	 * that adapter reports.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
			texts.append("\n  (").append(((AbsListView) view).getAdapter().getCount()).append(" items)");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
