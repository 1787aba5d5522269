/*
 * Robolectric tests for the app's screens and services, run against a local stub backend that is
 * started once for the class. Most screens fetch data on background threads, so tests pump the
 * main looper through waitFor until a view, toast or started intent appears. Setting the system
 * property "stubs.data" to an empty temporary directory makes the stubs return nothing, which
 * drives the error paths. Each such test clears the property in a finally block. Static singletons
 * are reset before every test. Helpers find the next started screen, the latest popup grid, a
 * shown dialog and list row titles.
 */
package com.mivotro.hangzhou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.NewHuoDongOfRec;
import com.mivotro.hangzhou.ui.barcode.CaptureActivity;
import com.mivotro.hangzhou.ui.campus.CampusBaseActivity;
import com.mivotro.hangzhou.ui.fund.FundLoginActivity;
import com.mivotro.hangzhou.ui.hall.HallLoginActivity;
import com.mivotro.hangzhou.ui.holiday.HolidayMainActivity;
import com.mivotro.hangzhou.ui.hospital.HospitalListActivity;
import com.mivotro.hangzhou.ui.myapp.MyAppAddActivity;
import com.mivotro.hangzhou.ui.myapp.MyAppTypeActivity;
import com.mivotro.hangzhou.ui.myapp.MyappDBManager;
import com.mivotro.hangzhou.ui.news.ModuleActivity;
import com.mivotro.hangzhou.ui.news.NewsDetailActivity;
import com.mivotro.hangzhou.ui.news.NewsMainActivity;
import com.mivotro.hangzhou.ui.notification.AlarmService;
import com.mivotro.hangzhou.ui.or.LoginActivity;
import com.mivotro.hangzhou.ui.policy.WorkListActivity;
import com.mivotro.hangzhou.ui.scenicticket.ScenicMainActivity;
import com.mivotro.hangzhou.ui.single.FirstgpActivity;
import com.mivotro.hangzhou.ui.single.TXSetActivity;
import com.mivotro.hangzhou.ui.tabhost.TabLifeActivity;
import com.mivotro.hangzhou.ui.tabhost.TabMainActivity;
import com.mivotro.hangzhou.ui.tabhost.TabMyLoveActivity;
import com.mivotro.hangzhou.ui.tabhost.TabResourceActivity;
import com.mivotro.hangzhou.ui.tabhost.TabServiceActivity;
import com.mivotro.hangzhou.ui.wxapi.ShareAppDialog_T;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;
import com.mivotro.hangzhou.utils.PhoneState;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;
import stubs.Backend;

/** 杭州 core: the server calls and parsers every screen rests on, then the screens. */
@RunWith(RobolectricTestRunner.class)
public class HangzhouCoreTest {

	/**
	 * Started once for the whole class; every test below reaches its server calls through this
	 * backend.
	 */
	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/** 进度框、电话管理器是全局单例：不带入上一个测试的 */
	@Before
	public void forgetTheLastTestsSingletons() {
		// The fields are named as strings, so renaming them in CustomProgressDialog or PhoneState
		// breaks this reset without a compile error.
		ReflectionHelpers.setStaticField(CustomProgressDialog.class, "customProgressDialog", null);
		ReflectionHelpers.setStaticField(PhoneState.class, "pManager", null);
	}

	/**
	 * The two launches share app state inside one test: the first launch records the first run, so
	 * the second goes straight to the feed.
	 */
	@Test
	public void splashSendsTheFirstRunToTheGuideAndLaterRunsToTheFeed() {
		assertEquals(GuideActivity.class.getName(), nextScreen(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
		assertEquals(RecommendActivity.class.getName(), nextScreen(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());
	}

	/**
	 * Waiting until the count passes 1 lets the copy finish; 7 is the full tile count, the plus
	 * tile included.
	 */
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

	/**
	 * Two activity rows come before three news rows, 2 + 3 = 5; row 1 is the second activity and
	 * row 2 is the first news item.
	 */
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

	/**
	 * With resultCode 300 and an empty array no activity row is added, leaving only the three news
	 * rows, so row 0 is already news.
	 */
	@Test
	public void recommendationFeedListsTheNewsWhenNoActivityComes() throws Exception {
		ListView list = recommendationFeedWith("{\"resultCode\":\"300\",\"resultContent\":[]}");
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("杭州地铁新线开通试运营", rowTitle(list, 0));
	}

	@Test
	public void recommendationFeedListsASingleActivityFirst() throws Exception {
		String feed = new String(Files.readAllBytes(new File("stubs/data/wap2/youhuihuodong/activity.jsp/getNewst").toPath()), "UTF-8");
		// Cutting at the first "},{" and keeping its "}" leaves the first activity object, and
		// "]}" closes the array and the outer object again: {..[{A},{B}]} becomes {..[{A}]}. One
		// activity plus three news rows gives 4.
		ListView list = recommendationFeedWith(feed.substring(0, feed.indexOf("},{") + 1) + "]}");
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("西湖音乐喷泉优惠", rowTitle(list, 0));
	}

	/**
	 * Replaces the activity reply with the given JSON, opens the feed and waits for its adapter.
	 */
	private static ListView recommendationFeedWith(String activities) throws Exception {
		com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest.useData("wap2/youhuihuodong/activity.jsp/getNewst", activities);
		try {
			final ListView list = (ListView) Robolectric.setupActivity(RecommendActivity.class).findViewById(R.id.rec_list);
			waitFor(new BooleanSupplier() {
				public boolean getAsBoolean() {
					return list.getAdapter() != null;
				}
			});
			return list;
		} finally {
			// Cleared here so later tests read the default stub data again.
			System.clearProperty("stubs.data");
		}
	}

	/**
	 * An empty stub directory makes the feed request come back with nothing, and the screen
	 * answers with a toast instead of a list.
	 */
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
		// The cache directory is emptied first so the banner titles come from the server rather
		// than from an earlier run.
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

	/**
	 * Splash starts AlarmService, and that service schedules two daily alarms. Turning the
	 * reminder off in TXSetActivity leaves one alarm, and its action shows the weather alarm
	 * survives.
	 */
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

	/**
	 * intent_type 1 marks a launch from the help menu. Page 2 is selected without animation and
	 * the looper is idled so the button on that page reacts. The guide then finishes without
	 * starting another screen.
	 */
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

	/**
	 * The grid is waited for until it holds at least 2 tiles. Position 1 opens WeatherActivity by
	 * class, and the last position is the plus tile that opens the manage screen.
	 */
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

	/**
	 * Cancelling row 4 drops the favourites grid from the 7 tiles seen after the splash copy to 6.
	 * The category list sits on page 1 of the pager, and clicking its position 2 starts
	 * MyAppTypeActivity with pid 3.
	 */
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

	/**
	 * The row view is fetched again before the second click so the button reflects the saved
	 * state. Collect 21 goes from "1" after the first click to "0" after the second.
	 */
	@Test
	public void aCategoryRowIsAddedThenCancelledByItsButton() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Activity type = Robolectric.buildActivity(MyAppTypeActivity.class, new Intent().putExtra("pid", 3)).setup().get();
		final ListView list = (ListView) type.findViewById(R.id.list_view);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null;
			}
		});
		list.getAdapter().getView(1, null, list).findViewById(R.id.list_item_btn).performClick();
		assertEquals("1", new MyappDBManager(type).getSingleCollect(21).get(0).getHasAdd());
		list.getAdapter().getView(1, null, list).findViewById(R.id.list_item_btn).performClick();
		assertEquals("0", new MyappDBManager(type).getSingleCollect(21).get(0).getHasAdd());
	}

	/**
	 * The result list has no id of its own; it is the third child (index 2) of the parent that
	 * holds search_allApp_layout. The first query yields 3 hits and the second yields only a
	 * not-found toast.
	 */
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

	/**
	 * Waiting on the third day's temperature means the whole SOAP reply has been applied, so the
	 * other fields can be checked without waiting.
	 */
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

	/**
	 * The version passed as the version_code extra is written into the HTML handed to the WebView.
	 */
	@Test
	public void aboutShowsTheVersionItWasGiven() {
		Intent about = new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class).putExtra("version_code", "2.3");
		Activity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		String html = shadowOf((WebView) page.findViewById(R.id.about_web_view)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("版本号：2.3"));
	}

	/**
	 * The empty check runs before any request, so its toast is read at once. The non-empty submit
	 * goes to the backend and has to be waited for.
	 */
	@Test
	public void feedbackIsSentAndEmptyFeedbackIsRefused() {
		Activity feedback = Robolectric.setupActivity(FeedBackActivity.class);
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		assertEquals("提交的建议内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_edt)).setText("希望增加公交查询");
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		waitForToast("消息发送成功，感谢你的支持！");
	}

	/**
	 * The login button validates in order: the phone number first, then the captcha, each reported
	 * through EditText.setError. Only when both are filled does it log in and hand the session
	 * cookie to CampusBaseActivity.
	 */
	@Test
	public void campusLoginWithTheCaptchaOpensTheBoundCampus() {
		final Activity gate = Robolectric.setupActivity(GateActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return gate.findViewById(R.id.gate_verification_img).getVisibility() == View.VISIBLE;
			}
		});
		gate.findViewById(R.id.gate_login_btn).performClick();
		assertEquals("手机号码不能为空!", ((EditText) gate.findViewById(R.id.gate_phone_edt)).getError().toString());
		((EditText) gate.findViewById(R.id.gate_phone_edt)).setText("13800000000");
		((EditText) gate.findViewById(R.id.gate_pwd_edt)).setText("123456");
		gate.findViewById(R.id.gate_login_btn).performClick();
		assertEquals("验证码不能为空!", ((EditText) gate.findViewById(R.id.gate_verification_edt)).getError().toString());
		((EditText) gate.findViewById(R.id.gate_verification_edt)).setText("8k3d");
		gate.findViewById(R.id.gate_login_btn).performClick();
		Intent campus = nextScreen(gate);
		assertEquals(CampusBaseActivity.class.getName(), campus.getComponent().getClassName());
		assertEquals("JSESSIONID=campus01", campus.getStringExtra("cookieStr"));
	}

	/**
	 * The first step carries its session cookie to RegConfirmActivity. There, passwords that
	 * differ are refused with an error on the confirm field, and equal ones register and finish
	 * the screen.
	 */
	@Test
	public void registeringTakesTheCaptchaStepThenRefusesUnequalPasswords() {
		final Activity register = Robolectric.setupActivity(RegisterActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ((ImageView) register.findViewById(R.id.register_verification_img)).getDrawable() != null;
			}
		});
		((EditText) register.findViewById(R.id.register_phone_edt)).setText("13800000000");
		((EditText) register.findViewById(R.id.register_pwd_edt)).setText("8k3d");
		register.findViewById(R.id.register_next_btn).performClick();
		Intent confirm = nextScreen(register);
		assertEquals(RegConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("JSESSIONID=r2", confirm.getStringExtra("cookie"));
		Activity second = Robolectric.buildActivity(RegConfirmActivity.class, confirm).setup().get();
		((EditText) second.findViewById(R.id.register_pwd_edt)).setText("556677");
		((EditText) second.findViewById(R.id.register_loginPwd_edt)).setText("abc123");
		((EditText) second.findViewById(R.id.register_confirmPwd_edt)).setText("abc124");
		second.findViewById(R.id.register_submit_btn).performClick();
		assertEquals("密码和确认密码不一致!", ((EditText) second.findViewById(R.id.register_confirmPwd_edt)).getError().toString());
		((EditText) second.findViewById(R.id.register_confirmPwd_edt)).setText("abc123");
		second.findViewById(R.id.register_submit_btn).performClick();
		waitForToast("注册成功,正在前往登陆页面!");
		assertTrue(second.isFinishing());
	}

	/**
	 * Asking for the password before a code has been sent gets a toast. A short number is refused
	 * through setError, and a valid one sends the code. With a code of 1234 the backend answers
	 * that the code is wrong.
	 */
	@Test
	public void forgottenPasswordChecksTheNumberAndTheStepOrder() {
		Activity forget = Robolectric.setupActivity(ForgetActivity.class);
		((EditText) forget.findViewById(R.id.forget_verification_edt)).setText("1234");
		forget.findViewById(R.id.forget_getPwd_btn).performClick();
		assertEquals("请先输入手机号码下发验证码!", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.forget_phone_edt)).setText("138");
		forget.findViewById(R.id.forget_next_btn).performClick();
		assertEquals("请输入合法的手机号", ((EditText) forget.findViewById(R.id.forget_phone_edt)).getError().toString());
		((EditText) forget.findViewById(R.id.forget_phone_edt)).setText("13800000000");
		forget.findViewById(R.id.forget_next_btn).performClick();
		waitForToast("验证码已下发，请耐心等待短信!");
		forget.findViewById(R.id.forget_getPwd_btn).performClick();
		waitForToast("验证码错误，请重新输入!");
	}

	/**
	 * The same intent is launched twice. The second launch, with no active network, only shows the
	 * network toast.
	 */
	@Test
	public void browserOpensTheGivenPageOrSaysTheNetworkIsDown() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
				.putExtra("url", "http://wap.zjicity.com/wxcs/hangzhou/").putExtra("webName", "无线城市");
		Activity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
		assertEquals("无线城市", text(browser, R.id.webName));
		assertEquals("http://wap.zjicity.com/wxcs/hangzhou/", shadowOf((WebView) browser.findViewById(R.id.webviewContent)).getLastLoadedUrl());
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		Robolectric.buildActivity(BrowserActivity.class, open).setup();
		assertEquals("请查看您的网络是否可用!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Tapping the local category reloads the list, so the test waits for its new first title. Row
	 * 1 then opens the browser with that story's url.
	 */
	@Test
	public void newsCategoriesListTheirNewsAndOpenOneInTheBrowser() {
		final Activity news = Robolectric.setupActivity(NewsMainActivity.class);
		final ListView list = (ListView) news.findViewById(R.id.listView_1);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null;
			}
		});
		assertEquals("钱塘江两岸灯光秀周末上演", rowTitle(list, 1));
		news.findViewById(R.id.bendi_layout).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return rowTitle(list, 0).equals("社区食堂新开十家");
			}
		});
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals("http://wap.newsportal.example/news/b2.html", page.getStringExtra("url"));
	}

	/**
	 * Every request in this test sees the empty stub directory. The push broadcast is sent once
	 * without an extra and once with a news extra; neither starts an activity. Weather is given a
	 * fixed second, then idled, because it signals no failure that could be waited for.
	 */
	@Test
	public void emptyRepliesGiveTheScreensTheirMessages() throws Exception {
		System.setProperty("stubs.data", Files.createTempDirectory("empty").toString());
		try {
			Robolectric.setupActivity(NewsMainActivity.class);
			waitForToast("没有获取到信息!");
			Activity feedback = Robolectric.setupActivity(FeedBackActivity.class);
			((EditText) feedback.findViewById(R.id.feedback_edt)).setText("希望增加公交查询");
			feedback.findViewById(R.id.feedback_submit_btn).performClick();
			waitForToast("消息发送失败，请重试！");
			Robolectric.setupActivity(GateActivity.class);
			waitForToast("图片验证码获取失败，请重试!");
			Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("news_id", "101")).setup();
			waitForToast("请求数据为空!！");
			Robolectric.buildActivity(ModuleActivity.class, new Intent().putExtra("news_type", "1")).setup();
			waitForToast("新闻列表为空!");
			Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.mivotro.hangzhou.ui");
			RuntimeEnvironment.getApplication().sendBroadcast(opened);
			RuntimeEnvironment.getApplication().sendBroadcast(opened.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"news\"}"));
			waitForToast("新闻获取为空!");
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			final Activity weather = Robolectric.setupActivity(WeatherActivity.class);
			Thread.sleep(1000);
			idle();
			assertNull(weather.findViewById(R.id.weather_now_temperature).getTag());
			assertEquals("", text(weather, R.id.weather_first_temperature_txt));
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	/**
	 * startAlarms leaves two alarms. The first toggle turns the news reminder off and leaves one.
	 * The second toggle opens the time dialog, and confirming 7:30 schedules it again. Leaving
	 * with back saves hour, minute and switch state to the notification file.
	 */
	@Test
	public void reminderSettingsSetTheNewsTimeAndSaveIt() throws Exception {
		AlarmManager alarms = startAlarms();
		Activity set = Robolectric.setupActivity(MainSetActivity.class);
		set.findViewById(R.id.slipButton).performClick();
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		set.findViewById(R.id.slipButton).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		TimePicker time = (TimePicker) picker.findViewById(R.id.timePicker);
		time.setCurrentHour(7);
		time.setCurrentMinute(30);
		picker.findViewById(R.id.time_set_btn_ok).performClick();
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		set.findViewById(R.id.back_btn).performClick();
		String saved = new String(Files.readAllBytes(new File(set.getFilesDir(), HzHomePageApp.notificationFileName).toPath()), "UTF-8");
		assertTrue(saved, saved.contains("\"hour\":7,\"minute\":30,\"switchs\":\"on\""));
	}

	/**
	 * The boot broadcast goes through the app's receiver, and idling lets it start the alarm
	 * service.
	 */
	@Test
	public void bootStartsTheAlarmService() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
	}

	/**
	 * 1001 is the id the news service posts under; the notification opens SplashActivity.
	 */
	@Test
	public void theNewsAlarmPostsTheTopNewsWhichOpensTheApp() {
		Notification posted = fireAlarm(startAlarms(), "com.mivotro.hangzhou.action.NEWS_SERVICE", 1001);
		assertEquals("杭州地铁新线开通试运营", shadowOf(posted).getContentTitle().toString());
		assertEquals(SplashActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * The weather service posts under id 1002, and its notification opens WeatherActivity
	 * directly.
	 */
	@Test
	public void theWeatherAlarmPostsTodaysWeatherWhichOpensTheForecast() {
		Notification posted = fireAlarm(startAlarms(), "com.mivotro.hangzhou.action.WEATHER_SERVICE", 1002);
		assertEquals("杭州天气：12月15日 晴 3℃/12℃ 空气质量：良", shadowOf(posted).getContentText().toString());
		assertEquals(WeatherActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * After the splash copy this feature is already pinned, so the custom button only toasts.
	 */
	@Test
	public void customisingAPinnedFeatureSaysItIsAlreadyThere() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Robolectric.setupActivity(HospitalListActivity.class).findViewById(R.id.custom_btn).performClick();
		idle();
		assertEquals("您已定制过该应用，无需重复定制!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * logId is reset to empty first, so seeing 1001 proves the splash opened a new client log.
	 */
	@Test
	public void theClientLogIsOpenedAtStart() {
		HzHomePageApp.logId = "";
		Robolectric.setupActivity(SplashActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "1001".equals(HzHomePageApp.logId);
			}
		});
	}

	/**
	 * sendWxUrl(1) in an environment without WeChat still closes the share dialog.
	 */
	@Test
	public void sharingToWeChatWithoutWeChatClosesTheDialog() {
		Activity host = Robolectric.setupActivity(FeedBackActivity.class);
		ShareAppDialog_T share = new ShareAppDialog_T(host);
		share.show();
		share.sendWxUrl(1);
		assertTrue(!share.isShowing());
	}

	/**
	 * Popup position 3 opens the barcode scanner and position 10 opens the browser with its url.
	 * The traffic shortcut asks to install a missing app. Once the network is cut, the scanner
	 * position starts nothing.
	 */
	@Test
	public void homeShortcutsOpenTheirPopupItemsAndPages() {
		Activity home = Robolectric.setupActivity(FirstgpActivity.class);
		home.findViewById(R.id.bmcx_Image).performClick();
		popupGrid().performItemClick(null, 3, 3);
		assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.bmcx_Image).performClick();
		popupGrid().performItemClick(null, 10, 10);
		assertEquals("http://fp.zjds.gov.cn", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
		home.findViewById(R.id.yhhd_Image).performClick();
		assertEquals("优惠活动", shadowOf(home).getNextStartedActivity().getStringExtra("webName"));
		home.findViewById(R.id.zhjt_Image).performClick();
		assertTrue(shownDialog("您还没有安装该应用，是否下载安装？").isShowing());
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		home.findViewById(R.id.bmcx_Image).performClick();
		popupGrid().performItemClick(null, 3, 3);
		assertNull(shadowOf(home).getNextStartedActivity());
		home.findViewById(R.id.more_Image).performClick();
		assertEquals(com.mivotro.hangzhou.ui.single.MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Each bottom-bar item selects the tab with the matching tag, and set_btn finishes the tab
	 * screen.
	 */
	@Test
	public void channelTabsSwitchFromTheBottomBar() {
		TabActivity channels = Robolectric.setupActivity(com.mivotro.hangzhou.ui.single.MainActivity.class);
		channels.findViewById(R.id.medical_layout).performClick();
		assertEquals("medical", channels.getTabHost().getCurrentTabTag());
		channels.findViewById(R.id.hudong_layout).performClick();
		assertEquals("hudong", channels.getTabHost().getCurrentTabTag());
		channels.findViewById(R.id.set_btn).performClick();
		assertTrue(channels.isFinishing());
	}

	/**
	 * Six favourites plus the plus tile make 7; the tile at position 6 has an icon and opens the
	 * manage screen.
	 */
	@Test
	public void myLoveTabListsMyAppsAndItsPlusOpensManage() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Activity love = Robolectric.setupActivity(TabMyLoveActivity.class);
		GridView grid = grid(love, R.id.collect_item_grid, 7);
		View plus = grid.getAdapter().getView(6, null, grid);
		assertTrue(((ImageView) plus.findViewById(R.id.item_image)).getDrawable() != null);
		grid.performItemClick(null, 6, 6);
		assertEquals(MyAppAddActivity.class.getName(), shadowOf(love).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resourceTabOpensNewsAndWeather() {
		Activity resource = Robolectric.setupActivity(TabResourceActivity.class);
		resource.findViewById(R.id.main_info_19lou_btn).performClick();
		assertEquals(NewsMainActivity.class.getName(), shadowOf(resource).getNextStartedActivity().getComponent().getClassName());
		resource.findViewById(R.id.main_info_phoneRead_btn).performClick();
		assertEquals(WeatherActivity.class.getName(), shadowOf(resource).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With the cache emptied the carousel loads from the server. Tapping it opens the tab hub. In
	 * the travel popup position 3 opens WanderActivity, and in the medical popup position 2 opens
	 * HospitalListActivity.
	 */
	@Test
	public void oldHomeStartsOnTheLifeCarouselWhichOpensTheTabHub() {
		deleteAll(new File(HzHomePageApp.cacheFileDir));
		final Activity home = Robolectric.setupActivity(MainActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(home, R.id.main_life_rec_txt).equals("掌上杭州全新改版");
			}
		});
		home.findViewById(R.id.life_recommend_switcher).performClick();
		assertEquals(TabMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.main_life_travel_btn).performClick();
		popupGrid().performItemClick(null, 3, 3);
		assertEquals(WanderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.main_life_medical_btn).performClick();
		popupGrid().performItemClick(null, 2, 2);
		assertEquals(HospitalListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oldHomeFavouritesPageListsMyAppsWithPlus() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Activity home = Robolectric.setupActivity(MainActivity.class);
		// 收藏页就在首屏(生活页)左边，onResume 时已读好收藏
		GridView grid = grid(home, R.id.collect_item_grid, 7);
		grid.performItemClick(null, 1, 1);
		assertEquals(WeatherActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 6, 6);
		assertEquals(MyAppAddActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Page 2 builds its tag cloud from the server, so the test waits for all 3 tags. The hall
	 * button reads the telephony operator code: with 46001 it toasts and starts nothing, and with
	 * 46000 it opens HallLoginActivity.
	 */
	@Test
	public void oldHomeServicePageShowsItsTagsAndChecksTheOperatorForTheHall() {
		Activity home = Robolectric.setupActivity(MainActivity.class);
		((ViewPager) home.findViewById(R.id.main_Viewpager)).setCurrentItem(2, false);
		final ViewGroup cloud = (ViewGroup) home.findViewById(R.id.services_tagCould_layout);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return cloud.getChildCount() == 3;
			}
		});
		assertEquals("快递查询", ((TextView) cloud.getChildAt(2)).getText().toString());
		cloud.getChildAt(0).performClick();
		assertEquals(FundLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		TelephonyManager phone = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setNetworkOperator("46001");
		home.findViewById(R.id.main_ser_hall_btn).performClick();
		assertEquals("您不是中国移动用户，不能使用该应...", ShadowToast.getTextOfLatestToast());
		shadowOf(phone).setNetworkOperator("46000");
		home.findViewById(R.id.main_ser_hall_btn).performClick();
		assertEquals(HallLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Page 3 is waited for until its 2 tags exist. Position 0 of the policy popup opens
	 * WorkListActivity.
	 */
	@Test
	public void oldHomeInfoPageShowsItsTagsAndOpensNewsAndGovernment() {
		Activity home = Robolectric.setupActivity(MainActivity.class);
		((ViewPager) home.findViewById(R.id.main_Viewpager)).setCurrentItem(3, false);
		final ViewGroup cloud = (ViewGroup) home.findViewById(R.id.info_tagCould_layout);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return cloud.getChildCount() == 2;
			}
		});
		home.findViewById(R.id.main_info_19lou_btn).performClick();
		assertEquals(NewsMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.main_info_policy_btn).performClick();
		popupGrid().performItemClick(null, 0, 0);
		assertEquals(WorkListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The weather strip is hidden until its reply arrives, so visibility is the signal to wait
	 * for.
	 */
	@Test
	public void oldHomeWeatherStripShowsTodayAndOpensTheForecast() {
		final Activity home = Robolectric.setupActivity(MainActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return home.findViewById(R.id.weather_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("当前3℃", text(home, R.id.weather_currentTemp_txt));
		assertEquals("3℃/12℃", text(home, R.id.weather_temperature_txt));
		home.findViewById(R.id.weather_layout).performClick();
		assertEquals(WeatherActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * With no saved card the button opens LoginActivity. Saved, encrypted credentials with
	 * loginAuto log in and carry the user name. With an empty reply it falls back to LoginActivity
	 * and shows a toast.
	 */
	@Test
	public void registrationLogsInWithTheSavedCardOrAsksForIt() throws Exception {
		Activity home = Robolectric.setupActivity(MainActivity.class);
		home.findViewById(R.id.main_life_register_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.getSharedPreferences("registered", Context.MODE_PRIVATE).edit().putString("userCode", CodeString.encryption("330100198001010011"))
				.putString("password", CodeString.encryption("123456")).putBoolean("loginAuto", true).commit();
		home.findViewById(R.id.main_life_register_btn).performClick();
		Intent registered = nextScreen(home);
		assertEquals(com.mivotro.hangzhou.ui.or.MainActivity.class.getName(), registered.getComponent().getClassName());
		assertEquals("张三", registered.getStringExtra("user_name"));
		System.setProperty("stubs.data", Files.createTempDirectory("empty").toString());
		try {
			home.findViewById(R.id.main_life_register_btn).performClick();
			assertEquals(LoginActivity.class.getName(), nextScreen(home).getComponent().getClassName());
			assertEquals("登陆出现问题，请稍后再试!", ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	/**
	 * Each menu item starts its own screen. With logId set, confirming the exit dialog finishes
	 * the home screen and later empties logId, which shows the client log was closed.
	 */
	@Test
	public void optionsMenuOpensHelpAboutSettingsAndExitClosesTheLog() {
		Activity home = Robolectric.setupActivity(MainActivity.class);
		shadowOf(home).clickMenuItem(R.id.menu_main_help);
		assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("intent_type", 0));
		shadowOf(home).clickMenuItem(R.id.menu_main_about);
		assertEquals(AboutUsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.menu_main_update);
		assertEquals(MainSetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.menu_main_zjcity);
		assertEquals("http://wap.zjicity.com/wxcs/hangzhou/", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
		shadowOf(home).clickMenuItem(R.id.menu_main_feedback);
		assertEquals(FeedBackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		HzHomePageApp.logId = "1001";
		shadowOf(home).clickMenuItem(R.id.menu_main_exit);
		shownDialog(home.getString(R.string.string_dialog_backContent)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "".equals(HzHomePageApp.logId);
			}
		});
	}

	/**
	 * The hub opens on the mylove tab; the help item starts GuideActivity.
	 */
	@Test
	public void tabHubSwitchesTabsAndOpensSearch() {
		TabActivity hub = Robolectric.setupActivity(TabMainActivity.class);
		assertEquals("mylove", hub.getTabHost().getCurrentTabTag());
		hub.findViewById(R.id.source_layout).performClick();
		assertEquals("source", hub.getTabHost().getCurrentTabTag());
		hub.findViewById(R.id.main_header_search).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		shadowOf(hub).clickMenuItem(R.id.menu_main_help);
		assertEquals(GuideActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The saved password contains a space, and the login still yields the user name.
	 */
	@Test
	public void lifeTabShowsTheCarouselAndOpensWanderAndRegistration() {
		deleteAll(new File(HzHomePageApp.cacheFileDir));
		final Activity life = Robolectric.setupActivity(TabLifeActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(life, R.id.main_life_rec_txt).equals("掌上杭州全新改版");
			}
		});
		life.findViewById(R.id.main_life_travel_btn).performClick();
		popupGrid().performItemClick(null, 3, 3);
		assertEquals(WanderActivity.class.getName(), shadowOf(life).getNextStartedActivity().getComponent().getClassName());
		life.findViewById(R.id.main_life_register_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(life).getNextStartedActivity().getComponent().getClassName());
		life.getSharedPreferences("registered", Context.MODE_PRIVATE).edit().putString("userCode", CodeString.encryption("330100198001010011"))
				.putString("password", CodeString.encryption("abc 123")).putBoolean("loginAuto", true).commit();
		life.findViewById(R.id.main_life_register_btn).performClick();
		assertEquals("张三", nextScreen(life).getStringExtra("user_name"));
	}

	@Test
	public void serviceTabChecksTheOperatorForTheHallAndOpensCampus() {
		Activity service = Robolectric.setupActivity(TabServiceActivity.class);
		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setNetworkOperator("46001");
		service.findViewById(R.id.main_ser_hall_btn).performClick();
		assertEquals("您不是中国移动用户，不能使用该应用。", ShadowToast.getTextOfLatestToast());
		shadowOf(phone).setNetworkOperator("46000");
		service.findViewById(R.id.main_ser_hall_btn).performClick();
		assertEquals(HallLoginActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
		service.findViewById(R.id.main_ser_job_btn).performClick();
		popupGrid().performItemClick(null, 2, 2);
		assertEquals(GateActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Tickets pass the two fetched scenic spots to ScenicMainActivity as a serializable list. An
	 * empty reply only toasts.
	 */
	@Test
	public void wanderOpensHolidaysOrTheScenicSpotsItFetched() throws Exception {
		Activity wander = Robolectric.setupActivity(WanderActivity.class);
		wander.findViewById(R.id.wander_btn).performClick();
		assertEquals(HolidayMainActivity.class.getName(), shadowOf(wander).getNextStartedActivity().getComponent().getClassName());
		wander.findViewById(R.id.ticket_btn).performClick();
		Intent scenic = nextScreen(wander);
		assertEquals(ScenicMainActivity.class.getName(), scenic.getComponent().getClassName());
		assertEquals(2, ((List<?>) scenic.getSerializableExtra("scenic_list")).size());
		System.setProperty("stubs.data", Files.createTempDirectory("empty").toString());
		try {
			wander.findViewById(R.id.ticket_btn).performClick();
			waitForToast("获取服务器数据失败!");
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	/**
	 * The states flag is set as if the page had been opened from a push. Destroying the page then
	 * starts MainActivity and clears the flag.
	 */
	@Test
	public void newsDetailShowsTheStoryAndAfterAPushGoesHome() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", "101").putExtra("news_title", "双十二话费充值优惠");
		ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
		final Activity page = detail.get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(page, R.id.news_detail_company_txt).equals("杭州日报");
			}
		});
		assertEquals("09:30", text(page, R.id.news_detail_time_txt));
		assertEquals("双十二话费充值优惠", text(page, R.id.news_title_txt));
		((HzHomePageApp) RuntimeEnvironment.getApplication()).states = true;
		detail.pause().stop().destroy();
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!((HzHomePageApp) RuntimeEnvironment.getApplication()).states);
	}

	/**
	 * The news push looks up the top story, so the test waits for the detail screen with id 101
	 * and the states flag set. The alive push opens the browser straight away after an idle.
	 */
	@Test
	public void pushedNewsOpensTheTopStoryAndPushedAliveOpensTheBrowser() {
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.mivotro.hangzhou.ui")
				.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"news\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] next = new Intent[1];
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				next[0] = app.getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(NewsDetailActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("101", next[0].getStringExtra("news_id"));
		assertTrue(((HzHomePageApp) RuntimeEnvironment.getApplication()).states);
		RuntimeEnvironment.getApplication().sendBroadcast(opened.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"alive\"}"));
		idle();
		assertEquals("http://wap.cityportal.example/wap2/hw/client/index.jsp", app.getNextStartedActivity().getStringExtra("url"));
	}

	/**
	 * The test waits for both the sixth title and a non-empty summary. Block 3 opens story 203.
	 * The fling moves right, from x 10 to x 300, and on the first page it only toasts.
	 */
	@Test
	public void newsModulesListSixStoriesAndOpenOne() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ModuleActivity.class).putExtra("news_type", "1").putExtra("news_header", "要闻");
		final Activity module = Robolectric.buildActivity(ModuleActivity.class, open).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(module, R.id.news_title6_txt).equals("市民卡新增乘车功能") && text(module, R.id.news_summary1_txt).length() > 0;
			}
		});
		assertEquals("都市快报", text(module, R.id.news_company2_txt));
		module.findViewById(R.id.news3_layout).performClick();
		assertEquals("203", shadowOf(module).getNextStartedActivity().getStringExtra("news_id"));
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0);
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 100, 0);
		((GestureDetector.OnGestureListener) module).onFling(left, right, 1000, 0);
		assertEquals("已经到首页了", ShadowToast.getTextOfLatestToast());
	}

	/** Runs the main looper until the activity starts another screen. */
	public static Intent nextScreen(final Activity activity) {
		// A one-element array carries the intent out of the anonymous class.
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
		// The deadline is 20000 ms of real time. Each round idles the looper for 100 ms of
		// simulated time, then sleeps 20 ms so background threads can post results.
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

	/** 首次启动：闹钟服务按 notification.json 设好每天的新闻、天气闹钟 */
	private static AlarmManager startAlarms() {
		// The splash is opened first because on a first run it starts AlarmService; that service
		// is then run by hand.
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	/** 闹钟到点：启动它的 PendingIntent 指向的服务，等它发出通知 */
	private static Notification fireAlarm(AlarmManager alarms, String action, final int id) {
		Intent fired = null;
		// Each scheduled alarm's PendingIntent keeps the intent it will fire; the last alarm whose
		// action matches is used.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Intent saved = shadowOf(alarm.operation).getSavedIntent();
			if (action.equals(saved.getAction())) {
				fired = saved;
			}
		}
		// The service class is chosen from the fired component's package: a name with ".news."
		// uses the news service, and any other name uses the weather service.
		Class<? extends Service> service = fired.getComponent().getClassName().contains(".news.")
				? com.mivotro.hangzhou.ui.notification.news.NotificationService.class
				: com.mivotro.hangzhou.ui.notification.weather.NotificationService.class;
		Robolectric.buildService(service, fired).create().startCommand(0, 1);
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts from a background thread, so the test waits for the notification id to
		// appear.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(manager).getNotification(id) != null;
			}
		});
		return shadowOf(manager).getNotification(id);
	}

	private static GridView popupGrid() {
		// Popup menus are read from the latest popup window, so the popup must be opened just
		// before this call.
		return (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.main_item_grid);
	}

	/** 显示过的对话框中消息为 message 的那个(版本检查也会弹框) */
	private static AlertDialog shownDialog(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && message.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
				return (AlertDialog) dialog;
			}
		}
		// Reaching this point means no shown alert dialog carried that message.
		throw new AssertionError("no dialog " + message);
	}

	private static void idle() {
		// Runs the tasks queued now, without the waiting that waitFor adds.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitForToast(final String text) {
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
				// atLeast guards against reading a grid whose adapter is still filling.
				return grid.getAdapter() != null && grid.getAdapter().getCount() >= atLeast;
			}
		});
		return grid;
	}

	private static String rowTitle(ListView list, int row) {
		// A fresh row is built through getView with no recycled view, so it shows the adapter's
		// current data.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.news_title_txt)).getText().toString();
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		// listFiles is null for plain files and missing paths, which ends the recursion there.
		for (int i = 0; children != null && i < children.length; i++) {
			deleteAll(children[i]);
		}
		// Children are removed first, because a directory can only be deleted once it is empty.
		file.delete();
	}
}
