package com.mivotro.hangzhou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.NewHuoDongOfRec;
import com.mivotro.hangzhou.ui.news.NewsMainActivity;
import com.mivotro.hangzhou.ui.notification.AlarmService;
import com.mivotro.hangzhou.ui.single.FirstgpActivity;
import com.mivotro.hangzhou.ui.single.TXSetActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** 杭州 core: the server calls and parsers every screen rests on, then the screens. */
@RunWith(RobolectricTestRunner.class)
public class HangzhouCoreTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void postToNamedHostParsesEveryItem() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getNewst");
		String json = HttpConBase.getJsonByHttpPost("http://wap.homepage.example/wap2/youhuihuodong/activity.jsp", params);
		List<Object> list = ParseJsonCommon.parseJson(json, NewHuoDongOfRec.class);
		assertEquals(3, list.size());
		assertEquals("冬季温泉特惠", CodeString.getGBKString(((NewHuoDongOfRec) list.get(2)).getHuodongTitle()));
		assertNull(ParseJsonCommon.parseJson("{\"resultCode\":\"300\",\"resultContent\":[]}", NewHuoDongOfRec.class));
	}

	@Test
	public void getFromNamedHostGivesThePhoneNumber() {
		String json = HttpConBase.getStringFromGet("http://mobile-gateway.example/getmobile/");
		assertEquals("13800000000", ParseJsonCommon.parseJsonToString(json));
		assertNull(ParseJsonCommon.parseJsonToString("{\"resultCode\":\"400\",\"resultContent\":\"13800000000\"}"));
	}

	@Test
	public void fixedAddressIsCarriedByTheProxy() throws Exception {
		InputStream in = HttpConBase.getInputStreamFromUrl("http://203.0.113.44:9903/upload/doctor/d1.png");
		assertEquals(Files.size(Paths.get("stubs/data/upload/doctor/d1.png")), in.readAllBytes().length);
		assertNull(HttpConBase.getInputStreamFromUrl("http://203.0.113.44:9903/upload/doctor/none.png"));
	}

	@Test
	public void storedPasswordsComeBackAsTyped() {
		assertEquals("abc123", CodeString.deciphering(CodeString.encryption("abc123")));
		assertEquals("", CodeString.encryption(" "));
	}

	@Test
	public void splashSendsTheFirstRunToTheGuideAndLaterRunsToTheFeed() {
		assertEquals(GuideActivity.class.getName(), nextScreen(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
		assertEquals(RecommendActivity.class.getName(), nextScreen(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
	}

	@Test
	public void splashCopiesTheFeatureListWhereMyAppsReadsIt() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		final GridView grid = (GridView) Robolectric.setupActivity(MyAppActivity.class).findViewById(R.id.collect_item_grid);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 1;
			}
		});
		assertEquals(7, grid.getAdapter().getCount());
	}

	@Test
	public void recommendationFeedListsTwoActivitiesThenTheNews() {
		final ListView list = (ListView) Robolectric.setupActivity(RecommendActivity.class).findViewById(R.id.rec_list);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("市民卡充值送礼", rowTitle(list, 1));
		assertEquals("杭州地铁新线开通试运营", rowTitle(list, 2));
	}

	@Test
	public void recommendationFeedSaysSoWhenTheServerHasNothing() throws Exception {
		System.setProperty("stubs.data", Files.createTempDirectory("empty").toString());
		try {
			Robolectric.setupActivity(RecommendActivity.class);
			waitFor(new BooleanSupplier() {
				public boolean getAsBoolean() {
					return "没有获取到推荐信息!".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void homeBannerShowsTheRollingTitlesAndTheNewsTileOpensTheNews() {
		deleteAll(new File(HzHomePageApp.cacheFileDir));
		Activity home = Robolectric.setupActivity(FirstgpActivity.class);
		final TextView title = (TextView) home.findViewById(R.id.main_life_rec_txt);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return title.getText().toString().equals("冬季优惠活动火热进行中");
			}
		});
		home.findViewById(R.id.xwzx_Image).performClick();
		assertEquals(NewsMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchingTheNewsReminderOffCancelsTheDailyAlarm() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		Robolectric.setupActivity(TXSetActivity.class).findViewById(R.id.slipButton).performClick();
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals("com.mivotro.hangzhou.action.WEATHER_SERVICE",
				shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());
	}

	/** Runs the main looper until the activity starts another screen. */
	public static Intent nextScreen(final Activity activity) {
		final Intent[] next = new Intent[1];
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Runs the main looper while background threads work, until the condition holds (20 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static String rowTitle(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.news_title_txt)).getText().toString();
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		file.delete();
	}
}
