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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.NewHuoDongOfRec;
import com.mivotro.hangzhou.ui.myapp.MyAppAddActivity;
import com.mivotro.hangzhou.ui.myapp.MyAppTypeActivity;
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

	@Test
	public void helpFromTheMenuClosesTheGuideWithoutGoingOn() {
		Intent help = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("intent_type", 1);
		Activity guide = Robolectric.buildActivity(GuideActivity.class, help).setup().get();
		((ViewPager) guide.findViewById(R.id.hz_guide_Viewpager)).setCurrentItem(2, false);
		idle();
		guide.findViewById(R.id.guide_btn).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void myAppsOpensATileByClassOrInTheBrowserAndPlusOpensManage() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Activity myApps = Robolectric.setupActivity(MyAppActivity.class);
		GridView grid = grid(myApps, R.id.collect_item_grid, 2);
		grid.performItemClick(null, 1, 1);
		assertEquals(WeatherActivity.class.getName(), shadowOf(myApps).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		assertEquals(MyAppAddActivity.class.getName(), shadowOf(myApps).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void manageAppsCancelsAFavouriteAndOpensACategory() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Activity manage = Robolectric.setupActivity(MyAppAddActivity.class);
		final ListView tui = (ListView) manage.findViewById(R.id.list_view);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return tui.getAdapter() != null;
			}
		});
		assertEquals(6, tui.getAdapter().getCount());
		View lottery = tui.getAdapter().getView(4, null, tui);
		assertEquals("彩票查询", ((TextView) lottery.findViewById(R.id.list_item_title)).getText().toString());
		lottery.findViewById(R.id.list_item_btn).performClick();
		assertEquals(6, grid(Robolectric.setupActivity(MyAppActivity.class), R.id.collect_item_grid, 2).getAdapter().getCount());
		ListView types = (ListView) ((ViewGroup) ((ViewPager) manage.findViewById(R.id.gate_login_Viewpager)).getChildAt(1)).findViewById(R.id.list_view);
		types.performItemClick(null, 2, 2);
		Intent type = shadowOf(manage).getNextStartedActivity();
		assertEquals(MyAppTypeActivity.class.getName(), type.getComponent().getClassName());
		assertEquals(3, type.getIntExtra("pid", 0));
	}

	@Test
	public void appSearchListsTheHitsOrSaysNothingWasFound() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Activity search = Robolectric.setupActivity(SearchActivity.class);
		idle();
		((EditText) search.findViewById(R.id.search_edit)).setText("查询");
		search.findViewById(R.id.search_btn).performClick();
		final ListView list = (ListView) ((ViewGroup) search.findViewById(R.id.search_allApp_layout).getParent()).getChildAt(2);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(3, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.search_edit)).setText("飞机");
		search.findViewById(R.id.search_btn).performClick();
		waitForToast("没有找到您想要的内容!");
	}

	@Test
	public void weatherShowsTheThreeDaysFromTheSoapReply() {
		final Activity weather = Robolectric.setupActivity(WeatherActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(weather, R.id.weather_third_temperature_txt).equals("5℃/11℃");
			}
		});
		assertEquals("8℃", text(weather, R.id.weather_now_temperature));
		assertEquals("空气质量：良", text(weather, R.id.weather_air));
		assertEquals("晴", text(weather, R.id.weather_first_weather_txt));
		assertEquals("东北风3-4级", text(weather, R.id.weather_first_wind_txt));
		assertEquals("多云", text(weather, R.id.weather_second_weather_txt));
		assertEquals("东南风4级", text(weather, R.id.weather_third_wind_txt));
	}

	@Test
	public void aboutShowsTheVersionItWasGiven() {
		Intent about = new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class).putExtra("version_code", "2.3");
		Activity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		String html = shadowOf((WebView) page.findViewById(R.id.about_web_view)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("版本号：2.3"));
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackIsRefused() {
		Activity feedback = Robolectric.setupActivity(FeedBackActivity.class);
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		assertEquals("提交的建议内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_edt)).setText("希望增加公交查询");
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		waitForToast("消息发送成功，感谢你的支持！");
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

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForToast(final String text) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static GridView grid(Activity activity, int id, final int atLeast) {
		final GridView grid = (GridView) activity.findViewById(id);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() >= atLeast;
			}
		});
		return grid;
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
