/*
 * Robolectric tests that drive each feature of the app (home page, channels, settings, promotions,
 * QR scanner, campus and holiday booking) from the screen a user starts on to the screen or
 * message at the end. Each test starts an activity, clicks its views, and checks the next screen's
 * intent, the latest toast or dialog, or what the next activity shows. Work that finishes later is
 * awaited by polling a condition with waitFor. Replies can be changed per test through serve,
 * which copies stubs/data to a temporary directory, rewrites one reply file, and records that
 * directory in the stubs.data property. Backend.start runs once before all tests, and the property
 * is cleared after each test so every test starts from the default replies.
 */
package com.mivotro.hangzhou.ui.single;

import static com.mivotro.hangzhou.ui.HangzhouCoreTest.nextScreen;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.Spinner;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.barcode.CaptureActivity;
import com.mivotro.hangzhou.ui.campus.CampusBaseActivity;
import com.mivotro.hangzhou.ui.campus.CampusBindActivity;
import com.mivotro.hangzhou.ui.campus.CampusDetailActivity;
import com.mivotro.hangzhou.ui.campus.CampusGeYouActivity;
import com.mivotro.hangzhou.ui.campus.CampusHuoDongActivity;
import com.mivotro.hangzhou.ui.campus.CampusListActivity;
import com.mivotro.hangzhou.ui.campus.CampusMainActivity;
import com.mivotro.hangzhou.ui.holiday.HolidayDetailActivity;
import com.mivotro.hangzhou.ui.holiday.HolidayMainActivity;
import com.mivotro.hangzhou.ui.holiday.HolidayTreatyActivity;
import com.mivotro.hangzhou.ui.holiday.OrderActivity;
import com.mivotro.hangzhou.ui.holiday.OrderConfirmActivity;
import com.mivotro.hangzhou.ui.holiday.ResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.Backend;

/** 新首页、频道、设置、优惠、掌上大学城与旅游度假：每个功能从用户入口走到底。 */
@RunWith(RobolectricTestRunner.class)
public class SingleCampusHolidayTest {

	/**
	 * Runs once, before any activity in this class is created, because every test reads its data
	 * through the started backend.
	 */
	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/**
	 * Clearing the property means the next test's first serve call copies a fresh directory from
	 * stubs/data. Without it, overrides from one test would carry into the next. Tests that never
	 * call serve run with the property unset.
	 */
	@After
	public void defaultData() {
		System.clearProperty("stubs.data");
	}

	// ---- 1-4 新首页 ----

	@Test
	public void bannerTapOpensTheItemsPage() {
		// home() waits until the banner shows its default title, so the click below has a loaded
		// item to open.
		FirstgpActivity home = home();
		home.findViewById(R.id.life_recommend_switcher).performClick();
		Intent next = nextScreen(home);
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://wap.portal.example/wap2/youhuihuodong/", next.getStringExtra("url"));
		assertEquals("冬季优惠活动火热进行中", next.getStringExtra("webName"));
	}

	/**
	 * The traffic tile leads to a download prompt, and assertInstalled confirms it and follows the
	 * download through to the installer intent.
	 */
	@Test
	public void homeTilesOpenTheirScreensAndAMissingAppIsDownloadedThenInstalled() {
		// No wait for the banner here, since only the tiles are clicked.
		FirstgpActivity home = Robolectric.setupActivity(FirstgpActivity.class);
		home.findViewById(R.id.yhhd_Image).performClick();
		assertEquals("http://wap.portal.example/wap2/youhuihuodong/", nextScreen(home).getStringExtra("url"));
		home.findViewById(R.id.more_Image).performClick();
		assertEquals(MainActivity.class.getName(), nextScreen(home).getComponent().getClassName());
		home.findViewById(R.id.set_btn).performClick();
		assertEquals(SettingActivity.class.getName(), nextScreen(home).getComponent().getClassName());
		home.findViewById(R.id.zhjt_Image).performClick();
		assertInstalled(home, "TrafficBusMap-new.apk");
	}

	@Test
	public void popupGridsOpenPagesTheScannerAndNothingOffline() {
		FirstgpActivity home = Robolectric.setupActivity(FirstgpActivity.class);
		// pick opens the tile's popup grid and clicks the zero-based adapter position, so 2 is the
		// third cell.
		pick(home, R.id.ydly_Image, 2);
		assertEquals("话费充值", nextScreen(home).getStringExtra("webName"));
		pick(home, R.id.qzjy_Image, 6);
		assertEquals("http://wap.portal.example/wap2/hw/gzjs/?sticket=&areacode=330100&portaltype=2", nextScreen(home).getStringExtra("url"));
		pick(home, R.id.bmcx_Image, 3);
		assertEquals(CaptureActivity.class.getName(), nextScreen(home).getComponent().getClassName());
		// A null active network makes the connectivity manager report no connection, so the second
		// scanner pick must show the offline toast instead of opening the scanner.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pick(home, R.id.bmcx_Image, 3);
		assertEquals(home.getString(R.string.string_nonetwork_toast_message), ShadowToast.getTextOfLatestToast());
		// null here means the offline pick started no screen at all.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void leavingHomeAsksFirstThenLogsOut() {
		FirstgpActivity home = Robolectric.setupActivity(FirstgpActivity.class);
		HzHomePageApp app = (HzHomePageApp) home.getApplication();
		// The flag is set first so the assertion at the end can show that confirming the dialog
		// cleared it.
		app.isLogon = true;
		// The back key alone only raises the confirm dialog, so the activity must still be open
		// afterwards.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		// click idles the main looper, so the dialog's click handling runs before isFinishing and
		// the flag are read.
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		assertFalse(app.isLogon);
	}

	// ---- 5-11 频道 ----

	@Test
	public void channelBarSwitchesTabsAndHighlightsTheChosenOne() {
		// The travel tab is the one selected when the channel screen opens.
		TabActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("travel", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.groupbuy_layout).performClick();
		assertEquals("groupbuy", main.getTabHost().getCurrentTabTag());
		// The highlight is checked through the background colour, and the cast requires the chosen
		// tab's background to be a plain ColorDrawable. Any other drawable type fails with
		// ClassCastException.
		assertEquals(main.getResources().getColor(R.color.mycolcr),
				((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.groupbuy_layout).getBackground()).getColor());
		// The settings button on the channel bar closes the whole tab activity.
		main.findViewById(R.id.set_btn).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void channelTilesOpenTheirPagesTheHospitalAppOrTheHealthVideos() {
		// tile starts the tab's activity on its own, outside the TabHost, and returns the intent
		// its tile click started.
		Intent next = tile(TravelActivity.class, R.id.travel_jddl_Image);
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://wap.portal.example/may/lydh/?sticket=&areacode=330100&portaltype=2", next.getStringExtra("url"));
		// The hospital tile only raises a dialog here, so the check is just that a dialog is
		// showing.
		Robolectric.setupActivity(MedicalActivity.class).findViewById(R.id.m_zszy_Image).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(YangShenActivity.class.getName(), tile(HuDongActivity.class, R.id.hd_yssp_img).getComponent().getClassName());
	}

	@Test
	public void healthVideoPlaysInTheVideoPlayer() {
		YangShenActivity videos = Robolectric.setupActivity(YangShenActivity.class);
		AdapterView<?> grid = (AdapterView<?>) videos.findViewById(R.id.YS_GridView);
		// The clicked row is built from the adapter rather than taken from the grid's children, so
		// the click does not depend on the grid having been laid out.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals("http://wap.portal.example/wap2/hw/yssp/movie/hetao.mp4", play.getDataString());
	}

	// ---- 12 优惠活动 ----

	@Test
	public void promotionsNamedByTheBannerListAndOpenTheirDetail() throws IOException {
		// Two banner items are served. The first names YouHuiActivity in urlPath with the title
		// awaited below, and the second has an empty urlPath.
		serve("may/interface/pic.jsp/getRollingImgs", "{\"resultCode\":\"200\",\"resultContent\":[{\"imgPath\":\"http://wap.portal.example/img/roll1.png\","
				+ "\"urlPath\":\"com.mivotro.hangzhou.ui.single.YouHuiActivity\",\"title\":\"本周优惠\"},{\"imgPath\":\"http://wap.portal.example/img/roll2.png\",\"urlPath\":\"\",\"title\":\"二\"}]}");
		FirstgpActivity home = home("本周优惠");
		home.findViewById(R.id.life_recommend_switcher).performClick();
		// The list screen is built from the intent the banner click produced, so it receives
		// whatever extras the banner passed.
		Activity list = Robolectric.buildActivity(YouHuiActivity.class, nextScreen(home)).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.rec1_list);
		// The adapter is attached only once the reply has been parsed, so the test waits for it
		// before counting rows.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return rows.getAdapter() != null;
			}
		});
		assertEquals(2, rows.getAdapter().getCount());
		// Position 1 is the second promotion. Its title and content here must reappear on the
		// detail screen.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("西溪湿地门票八折", text(row, R.id.news_title_txt));
		assertEquals("凭客户端购票", text(row, R.id.news_content_txt));
		rows.performItemClick(row, 1, 1);
		// The detail screen is built from the intent the row click produced and must show the same
		// title and content, plus the item's time.
		Activity detail = Robolectric.buildActivity(YouHuiDatilActivity.class, nextScreen(list)).setup().get();
		assertEquals("西溪湿地门票八折", text(detail, R.id.news_title_txt));
		assertEquals("2026-12-10", text(detail, R.id.news_time_txt));
		assertEquals("凭客户端购票", text(detail, R.id.news_content_txt));
	}

	// ---- 13-18 设置 ----

	@Test
	public void settingsRowsOpenTheirScreens() {
		SettingActivity set = Robolectric.setupActivity(SettingActivity.class);
		set.findViewById(R.id.sybz_relayout).performClick();
		assertEquals(HelpActivity.class.getName(), nextScreen(set).getComponent().getClassName());
		set.findViewById(R.id.about_relayout).performClick();
		// The about screen is built from the row's intent and shows the version as text.
		Activity about = Robolectric.buildActivity(AboutAppActivity.class, nextScreen(set)).setup().get();
		assertEquals("1.0", text(about, R.id.code_text));
		set.findViewById(R.id.getout_btn).performClick();
		assertTrue(set.isFinishing());
	}

	@Test
	public void switchingTheNewsReminderOnSetsADailyAlarmAtThePickedTime() {
		// The splash screen is started and its next screen read before the reminder screen is
		// opened, so the app's start-up steps have run first.
		nextScreen(Robolectric.setupActivity(com.mivotro.hangzhou.ui.SplashActivity.class));
		TXSetActivity set = Robolectric.setupActivity(TXSetActivity.class);
		set.findViewById(R.id.slipButton).performClick(); // 关
		set.findViewById(R.id.slipButton).performClick(); // 开：弹出时间选择
		// Confirming the time picker is what schedules the reminder alarm.
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.time_set_btn_ok).performClick();
		AlarmManager alarms = (AlarmManager) set.getSystemService(Context.ALARM_SERVICE);
		boolean news = false;
		// Every scheduled alarm is scanned, and only the one whose pending intent carries the
		// NEWS_SERVICE action must repeat daily. The news flag makes the test fail if no such
		// alarm was set.
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if ("com.mivotro.hangzhou.action.NEWS_SERVICE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				news = true;
				assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			}
		}
		assertTrue(news);
	}

	@Test
	public void feedbackIsPostedAndTheFieldCleared() {
		SetFeedBackActivity feedback = Robolectric.setupActivity(SetFeedBackActivity.class);
		final EditText field = (EditText) feedback.findViewById(R.id.feedback_edt);
		field.setText("希望增加公交查询");
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		// The post completes after the click returns, so the test polls for the success toast.
		// Only after that toast is the field expected to be empty.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "消息发送成功，感谢你的支持！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("", field.getText().toString());
	}

	@Test
	public void sharingGoesToSms() {
		AppShareActivity share = Robolectric.setupActivity(AppShareActivity.class);
		share.findViewById(R.id.smit_layout).performClick();
		Intent sms = shadowOf(share).getNextStartedActivity();
		// ACTION_SENDTO with an sms_body extra is the intent form that opens an SMS composer with
		// the text prefilled.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(share.getString(R.string.string_share_content), sms.getStringExtra("sms_body"));
	}

	@Test
	public void worldCupQuizCountsDownToMidnightOnlyAfterHalfPastEight() {
		// The JVM default zone is saved because atLocalHour changes it. The finally block restores
		// it so later tests see the real local time.
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		try {
			// At 07:xx local time, before half past eight, the countdown stays hidden and the
			// no-time view is shown.
			atLocalHour(7);
			Activity early = Robolectric.setupActivity(WorldCupQuizActivity.class);
			assertEquals(View.GONE, early.findViewById(R.id.worldcup_surplustime).getVisibility());
			assertEquals(View.VISIBLE, early.findViewById(R.id.worldcup_notime).getVisibility());
			// At 12:xx the countdown to midnight shows. For example, at 12:20 there are 11 h 40
			// min left, so the hour field reads 11 for that whole hour.
			atLocalHour(12);
			final Activity quiz = Robolectric.setupActivity(WorldCupQuizActivity.class);
			assertEquals(View.VISIBLE, quiz.findViewById(R.id.worldcup_surplustime).getVisibility());
			assertEquals(View.GONE, quiz.findViewById(R.id.worldcup_notime).getVisibility());
			waitFor(new BooleanSupplier() {
				public boolean getAsBoolean() {
					return text(quiz, R.id.quiz_time_hour).equals("11");
				}
			});
		} finally {
			java.util.TimeZone.setDefault(zone);
		}
	}

	@Test
	public void versionCheckSaysWhenTheAppIsCurrent() {
		// With the default update data, the check finds nothing newer and shows the up-to-date
		// toast.
		SettingActivity set = Robolectric.setupActivity(SettingActivity.class);
		set.findViewById(R.id.jcgx_relayout).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "当前已是最新版本!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void versionCheckOffersANewerVersionAndInstallsIt() throws IOException {
		// The served update file names version 2.0, above the 1.0 the about screen shows, so the
		// check must raise the upgrade dialog.
		serve("appWebServer/apk/update.xml", "<info><version>2.0</version><url>http://wap.cityportal.example/appWebServer/apk/hangzhou.apk</url><description>新增校园频道</description></info>");
		SettingActivity set = Robolectric.setupActivity(SettingActivity.class);
		set.findViewById(R.id.jcgx_relayout).performClick();
		// The dialog appears only after the update file is fetched, so the test polls until one is
		// showing.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals("版本升级", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		// assertInstalled confirms the dialog and requires the installer intent to point at a
		// non-empty file named after the URL's last segment.
		assertInstalled(set, "hangzhou.apk");
	}

	@Test
	public void updateScreenShowsTheVersionItIsGiven() {
		// The update screen displays whatever string arrives in the version_code extra.
		Activity update = Robolectric.buildActivity(UpdataAppActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UpdataAppActivity.class).putExtra("version_code", "2.0")).setup().get();
		assertEquals("2.0", text(update, R.id.updata_code_text));
		update.findViewById(R.id.back_btn).performClick();
		assertTrue(update.isFinishing());
	}

	// ---- 便民服务：二维码 ----

	@Test
	public void scannerDecodesTheQrCodeInAPreviewFrameAndOpensItsAddress() throws Exception {
		// Registering camera 0 lets the scanner find a camera. scannerWithoutACameraSaysSo clears
		// the camera list to test the opposite case.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CaptureActivity scan = Robolectric.setupActivity(CaptureActivity.class);
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		// The fake surface holder does not announce a surface by itself, so every registered
		// callback is told that the surface was created. After that, the activity's private camera
		// field is read back.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The camera is read by field name through reflection, so renaming that field in
		// CaptureActivity breaks this test.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		// The synthetic frame must match the preview size the camera reports, or the luma plane
		// would be read with the wrong row stride.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String url = "http://wap.portal.example/wap2/hw/recharge1/";
		// The frame is delivered to the activity's preview callback as if the camera had captured
		// it.
		shadowOf(camera).invokePreviewCallback(qrFrame(url, size.width, size.height));
		// The decoded text is read through text(), which requires the viewfinder view to be a
		// TextView.
		assertEquals("扫描结果：" + url, text(scan, R.id.viewfinder_view));
		Intent next = shadowOf(scan).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("url"));
	}

	// ---- 19-25 掌上大学城 ----

	@Test
	public void loginLeadsToTheBoundCampusWithItsRankingAndMenu() {
		Intent base = login();
		assertEquals(CampusBaseActivity.class.getName(), base.getComponent().getClassName());
		// The session cookie from the login reply travels to the campus screen as the cookieStr
		// extra, and later the campus screen passes it on to the club screen.
		assertEquals("JSESSIONID=campus01", base.getStringExtra("cookieStr"));
		final Activity campus = Robolectric.buildActivity(CampusBaseActivity.class, base).setup().get();
		// The bound university name arrives after the screen opens, so the test waits for it
		// before reading the ranking list.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(campus, R.id.my_campus).equals("浙江大学");
			}
		});
		ListView top = (ListView) campus.findViewById(R.id.list_view_top);
		// The ranking adapter holds a heading row at position 0 followed by universities, which
		// makes three rows.
		assertEquals(3, top.getAdapter().getCount());
		assertEquals("本月高校排行TOP", text(top.getAdapter().getView(0, null, top), R.id.txt_1));
		assertEquals("杭州电子科技大学", text(top.getAdapter().getView(2, null, top), R.id.txt_1));
		// Group 0, item 1 opens the singers club, and the campus screen must pass along its own
		// cookie.
		Intent geyou = menu(campus, 0, 1);
		assertEquals(CampusGeYouActivity.class.getName(), geyou.getComponent().getClassName());
		assertEquals("JSESSIONID=campus01", geyou.getStringExtra("cookieStr"));
		assertEquals(HolidayMainActivity.class.getName(), menu(campus, 1, 2).getComponent().getClassName());
		campus.findViewById(R.id.guang_guang).performClick();
		assertEquals(CampusMainActivity.class.getName(), nextScreen(campus).getComponent().getClassName());
	}

	@Test
	public void universitiesAreListedByAreaAndOpenTheirNews() {
		Activity areas = Robolectric.setupActivity(CampusMainActivity.class);
		ListView list = loaded((ListView) areas.findViewById(R.id.list_view));
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("下沙", text(row, R.id.text_view));
		// Clicking an area row expands the child list inside that same row view, which is why the
		// child list is looked up on row.
		list.performItemClick(row, 0, 0);
		ListView colleges = (ListView) row.findViewById(R.id.list_view_child);
		assertEquals(View.VISIBLE, colleges.getVisibility());
		// Clicking the second college sends its display name and its code as the name and value
		// extras.
		colleges.performItemClick(colleges.getAdapter().getView(1, null, colleges), 1, 1);
		Intent next = nextScreen(areas);
		assertEquals("浙江理工大学", next.getStringExtra("name"));
		assertEquals("zstu", next.getStringExtra("value"));
	}

	@Test
	public void collegeNewsPagesGrowWithMoreAndOpenTheArticle() {
		Activity news = Robolectric.buildActivity(CampusListActivity.class, new Intent(RuntimeEnvironment.getApplication(), CampusListActivity.class)
				.putExtra("name", "浙江理工大学").putExtra("value", "zstu")).setup().get();
		// The news list lives in the pager's first page. getChildAt(0) requires that page to be
		// the pager's first child.
		final ListView list = loaded((ListView) ((android.support.v4.view.ViewPager) news.findViewById(R.id.policy_education_Viewpager))
				.getChildAt(0).findViewById(R.id.policy_listView));
		// Once a footer is added, ListView wraps its adapter, so getCount includes the more-button
		// row: 2 articles + 1 footer.
		assertEquals(2 + 1, list.getAdapter().getCount());
		assertEquals("校运会开幕", text(list.getAdapter().getView(0, null, list), R.id.policy_item_txt));
		// The footer is the last position, 2. Its button loads the next page, and the count grows
		// to 4 articles + 1 footer.
		list.getAdapter().getView(2, null, list).findViewById(R.id.list_more_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter().getCount() == 4 + 1;
			}
		});
		// A null view is passed, so the item click handler must rely only on the position.
		// Position 1 is the second article.
		list.performItemClick(null, 1, 1);
		Intent next = nextScreen(news);
		assertEquals(CampusDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://wap.campus-portal.example/news/2.html", next.getStringExtra("request_url"));
		assertEquals("浙江理工大学", next.getStringExtra("app_title"));
	}

	@Test
	public void campusArticleShowsAndAppendsTheNextPart() {
		final Activity article = Robolectric.buildActivity(CampusDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CampusDetailActivity.class)
				.putExtra("request_url", "http://wap.campus-portal.example/news/1.html").putExtra("app_title", "浙江理工大学")).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(article, R.id.loan_title_txt).equals("校运会开幕");
			}
		});
		final WebView web = (WebView) article.findViewById(R.id.loan_web_view);
		// The article body is loaded as HTML through loadDataWithBaseURL, and the shadow keeps the
		// last data passed.
		assertEquals("<p>第五十届校运会今日开幕。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		// The more button appends the next part to the HTML already shown instead of replacing it,
		// so the test waits for the joined string.
		article.findViewById(R.id.loan_more_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(web).getLastLoadDataWithBaseURL().data.equals("<p>第五十届校运会今日开幕。</p><p>比赛持续三天，欢迎同学们到场加油。</p>");
			}
		});
	}

	@Test
	public void unboundUserPicksACollegeAndIsBound() throws IOException {
		// The served hasBind reply reports the user as not bound, with a separate cookie, so the
		// login must lead to the bind screen.
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/hasBind", "{\"resultCode\":\"200\",\"hasBind\":\"未绑定\",\"resultCookie\":\"JSESSIONID=gate02\",\"resultContent\":[]}");
		Intent bindIntent = login();
		assertEquals(CampusBindActivity.class.getName(), bindIntent.getComponent().getClassName());
		Activity bind = Robolectric.buildActivity(CampusBindActivity.class, bindIntent).setup().get();
		// Binding with nothing selected is rejected with a message on the screen, and no request
		// is sent.
		bind.findViewById(R.id.bind_btn).performClick();
		assertEquals("提示：请选择大学!", text(bind, R.id.msg_txt));
		((Spinner) bind.findViewById(R.id.campus_bind_1)).setSelection(2);
		// Idling runs the selection handling queued on the main looper before the second spinner
		// is set, so the second spinner is set after the first choice has been handled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((Spinner) bind.findViewById(R.id.campus_bind_2)).setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		bind.findViewById(R.id.bind_btn).performClick();
		// A successful bind opens the campus screen with the cookie from the bind reply and closes
		// the bind screen.
		Intent base = nextScreen(bind);
		assertEquals(CampusBaseActivity.class.getName(), base.getComponent().getClassName());
		assertEquals("JSESSIONID=campus02", base.getStringExtra("cookieStr"));
		assertTrue(bind.isFinishing());
	}

	@Test
	public void singersClubListsPostsAndTakesANewOne() throws IOException {
		Activity club = Robolectric.buildActivity(CampusGeYouActivity.class, new Intent(RuntimeEnvironment.getApplication(), CampusGeYouActivity.class)
				.putExtra("cookieStr", "JSESSIONID=campus01")).setup().get();
		ListView list = loaded((ListView) club.findViewById(R.id.list_view));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("民谣弹唱交流", text(list.getAdapter().getView(1, null, list), R.id.lottery_news_title));
		// An empty title and content are rejected with a toast before anything is posted.
		club.findViewById(R.id.submit_btn).performClick();
		assertEquals("请确定您已填写完整!", ShadowToast.getTextOfLatestToast());
		((EditText) club.findViewById(R.id.title)).setText("周六合唱");
		((EditText) club.findViewById(R.id.content)).setText("欢迎报名");
		club.findViewById(R.id.submit_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "发帖成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A successful post clears the title field, ready for a new one.
		assertEquals("", ((EditText) club.findViewById(R.id.title)).getText().toString());
		// 发帖失败时保留已填写的内容
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/geYouTie", "");
		((EditText) club.findViewById(R.id.title)).setText("周日合唱");
		((EditText) club.findViewById(R.id.content)).setText("欢迎报名");
		// The post endpoint now returns an empty body. The failure toast must appear, and the
		// typed title must stay.
		club.findViewById(R.id.submit_btn).performClick();
		toast("发帖失败");
		assertEquals("周日合唱", ((EditText) club.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void hotActivitiesOpenTheirPage() {
		Activity hot = Robolectric.buildActivity(CampusHuoDongActivity.class, new Intent(RuntimeEnvironment.getApplication(), CampusHuoDongActivity.class)
				.putExtra("cookieStr", "JSESSIONID=campus01")).setup().get();
		ListView list = loaded((ListView) hot.findViewById(R.id.loan_listView));
		assertEquals("毕业季音乐节", text(list.getAdapter().getView(0, null, list), R.id.lottery_news_title));
		// Item 1 opens the browser with that activity's page URL and its title as webName.
		list.performItemClick(null, 1, 1);
		Intent next = nextScreen(hot);
		assertEquals("http://wap.campus-portal.example/huodong/2.html", next.getStringExtra("url"));
		assertEquals("高校篮球联赛", next.getStringExtra("webName"));
	}

	// ---- 26-30 旅游度假 ----

	@Test
	public void holidayTabsListLinesAndOpenTheirDetail() {
		Activity holiday = Robolectric.setupActivity(HolidayMainActivity.class);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) holiday.findViewById(R.id.holiday_main_Viewpager);
		// The deal and nearby lists are read from private fields by name, because they sit inside
		// pager pages.
		ListView deals = loaded((ListView) ReflectionHelpers.getField(holiday, "chaoZhiListView"));
		View row = deals.getAdapter().getView(1, null, deals);
		assertEquals("普陀山三日游", text(row, R.id.title_txt));
		assertEquals("原价:￥1280", text(row, R.id.yjprice_txt));
		assertEquals("特惠价:￥980", text(row, R.id.thprice_txt));
		// Switching the pager to page 1 shows the nearby-lines list, which is then awaited
		// separately.
		pager.setCurrentItem(1);
		ListView nearby = loaded((ListView) ReflectionHelpers.getField(holiday, "zhouBianListView"));
		assertEquals("●安吉竹海一日游", text(nearby.getAdapter().getView(0, null, nearby), R.id.title_txt));
		// A null view is passed again. The first nearby line must open its detail with its route
		// id.
		nearby.performItemClick(null, 0, 0);
		Intent next = nextScreen(holiday);
		assertEquals(HolidayDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("r3", next.getStringExtra("routeId"));
	}

	@Test
	public void lineDetailShowsTheRouteDialsTheAgencyAndBooks() {
		final Activity detail = Robolectric.buildActivity(HolidayDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), HolidayDetailActivity.class)
				.putExtra("routeId", "r1")).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(detail, R.id.title_txt).equals("千岛湖二日游");
			}
		});
		assertEquals("原价:￥680/人", text(detail, R.id.yuanjia_txt));
		assertEquals("杭州假日旅行社", text(detail, R.id.lvxingshe_txt1));
		// Tapping the features heading reveals the hidden features text below it.
		detail.findViewById(R.id.tese_txt).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tese_txt1).getVisibility());
		assertEquals("游船观湖", text(detail, R.id.tese_txt1));
		detail.findViewById(R.id.phone_btn).performClick();
		// getNextStartedActivity removes the intent it returns, so the booking intent read next is
		// not this dial intent.
		assertEquals("tel:057188880000", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.book_btn).performClick();
		Intent book = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), book.getComponent().getClassName());
		// Departure dates reach the booking form as one comma-joined string, together with the
		// agency's travel id.
		assertEquals("2027-01-02,2027-01-09", book.getStringExtra("routeRiqi"));
		assertEquals("t1", book.getStringExtra("travelId"));
	}

	@Test
	public void bookingFormSendsTheOrderAndShowsItForConfirmation() {
		Activity form = bookingForm();
		((Spinner) form.findViewById(R.id.date_spi)).setSelection(1);
		// The second departure date is chosen before the fields are filled.
		fill(form, "张三", "2", "13800000000");
		form.findViewById(R.id.submit_btn).performClick();
		Intent order = nextScreen(form);
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		Activity confirm = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
		assertEquals("千岛湖二日游", text(confirm, R.id.line_name_txt));
		assertEquals("张三", text(confirm, R.id.userName_txt));
		assertEquals("出行人数：2人", text(confirm, R.id.number_txt));
		// The fee line shows the route's per-person price taken from the reply.
		assertEquals("线路费用：498/人", text(confirm, R.id.feiyong_txt));
		form.findViewById(R.id.treaty_btn).performClick();
		// The agreement button opens the terms screen, which must show some text.
		Activity terms = Robolectric.buildActivity(HolidayTreatyActivity.class, nextScreen(form)).setup().get();
		assertTrue(text(terms, R.id.or_treaty_txt).length() > 0);
	}

	@Test
	public void confirmedBookingEndsOnTheResult() {
		// Both maps travel as Serializable extras, which HashMap supports. The confirmation screen
		// reads the route and booking fields from them.
		java.util.HashMap<String, String> route = new java.util.HashMap<String, String>();
		route.put("routeTitle", "千岛湖二日游");
		route.put("routeRenshu", "10");
		route.put("routeXianjia", "498");
		java.util.HashMap<String, String> booking = new java.util.HashMap<String, String>();
		booking.put("yuDingId", "y1");
		booking.put("travelId", "t1");
		booking.put("username", "张三");
		booking.put("phone", "13800000000");
		booking.put("createTime", "2026-12-15 10:00");
		Activity confirm = Robolectric.buildActivity(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
				.putExtra("routeMap", route).putExtra("yuDingMap", booking).putExtra("number", "2")).setup().get();
		// Confirming closes the order screen and opens the result screen with the route title and
		// the booking's creation time.
		confirm.findViewById(R.id.submit_btn).performClick();
		Intent next = nextScreen(confirm);
		assertTrue(confirm.isFinishing());
		Activity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
		assertEquals("您的预订已确认，旅行社将电话联系您", text(result, R.id.result_txt));
		assertEquals("千岛湖二日游", text(result, R.id.line_name_txt));
		assertEquals("预定日期：2026-12-15 10:00", text(result, R.id.date_txt));
	}

	// ---- 功能依赖的规则与出错分支 ----

	@Test
	public void emptyOrFailedRepliesOnHomeAndPromotionsSaySo() throws IOException {
		// Two replies are changed: the banner call fails with code 300, and the promotions list
		// comes back empty. The home screen and the promotions screen must each show their own
		// toast.
		serve("may/interface/pic.jsp/getRollingImgs", "{\"resultCode\":\"300\",\"resultContent\":[]}");
		serve("wap2/hw/hznews/news.jsp/getNewst", "{\"resultCode\":\"200\",\"resultContent\":[]}");
		Robolectric.setupActivity(FirstgpActivity.class);
		toast("生活标签数据获取失败!");
		Robolectric.setupActivity(YouHuiActivity.class);
		toast("没有优惠活动信息!");
	}

	@Test
	public void appDownloadThatTheServerDoesNotHaveFails() {
		FirstgpActivity home = Robolectric.setupActivity(FirstgpActivity.class);
		// This tile's app is not in the stub data, so confirming the download ends in a failure
		// toast and no installer intent.
		home.findViewById(R.id.yygh_Image).performClick();
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		toast("下载失败!");
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void feedbackMustNotBeBlankAndAFailedPostAsksToRetry() throws IOException {
		SetFeedBackActivity feedback = Robolectric.setupActivity(SetFeedBackActivity.class);
		EditText field = (EditText) feedback.findViewById(R.id.feedback_edt);
		// Whitespace counts as blank. That toast is checked at once, with no waiting, because it
		// appears before any request.
		field.setText("   ");
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		assertEquals("提交的建议内容不能为空！", ShadowToast.getTextOfLatestToast());
		// A 300 reply to the comment post must bring the retry toast and keep the typed text.
		serve("appWebServer/hangzhouzhuye/hzComment.jsp", "{\"resultCode\":\"300\",\"resultContent\":\"\"}");
		field.setText("地图不准");
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		toast("消息发送失败，请重试！");
		assertEquals("地图不准", field.getText().toString());
	}

	@Test
	public void scannerWithoutACameraSaysSo() {
		// With no camera registered, the scanner reports that in its viewfinder text instead of
		// opening a preview.
		ShadowCamera.clearCameraInfo();
		assertEquals("没有检测到摄像头，无法扫描!", text(Robolectric.setupActivity(CaptureActivity.class), R.id.viewfinder_view));
	}

	@Test
	public void campusScreensSayWhenTheServerFailsOrHasNothing() throws IOException {
		// Each campus endpoint is given a bad reply: a hasBind with no result code, an empty list
		// body, a 300 detail, an empty club list, and a failed bind with no cookie. Each screen
		// opened afterwards must show its own message.
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/hasBind", "{\"hasBind\":\"未知\",\"resultContent\":[]}");
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/getCampusList", "");
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/getDetail/index", "{\"resultCode\":\"300\",\"resultMsg\":\"无\"}");
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/getGeYou", "{\"resultCode\":\"200\",\"resultContent\":[]}");
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/bind", "{\"hasBind\":\"未绑定\",\"resultCookie\":\"\"}");
		Robolectric.setupActivity(CampusBaseActivity.class);
		toast("该应用暂无法使用,或您可尝试退出重新登录操作!");
		Robolectric.setupActivity(CampusMainActivity.class);
		toast("获取数据出现异常，请稍后再试!");
		Robolectric.setupActivity(CampusDetailActivity.class);
		toast(RuntimeEnvironment.getApplication().getString(R.string.string_info_notfound_message));
		Robolectric.setupActivity(CampusGeYouActivity.class);
		toast("您查询的内容为空!");
		// The bind screen here has no extras. A failed bind shows a toast and leaves the screen
		// open.
		Activity bind = Robolectric.setupActivity(CampusBindActivity.class);
		((Spinner) bind.findViewById(R.id.campus_bind_1)).setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((Spinner) bind.findViewById(R.id.campus_bind_2)).setSelection(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		bind.findViewById(R.id.bind_btn).performClick();
		toast("很抱歉，您的绑定操作失败了，暂时无法使用!");
		assertFalse(bind.isFinishing());
	}

	@Test
	public void collegeNewsStopsPagingOnAnEmptyPageAndSaysWhenNothingOrNoReplyComes() throws IOException {
		Activity news = Robolectric.setupActivity(CampusListActivity.class);
		// With no extras, the news list still loads the default data. It is read by field name
		// instead of through the pager.
		final ListView list = loaded((ListView) ReflectionHelpers.getField(news, "infoListView"));
		// An empty second page must remove the footer and leave the two existing rows. Without the
		// footer, getCount counts just those rows.
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/getCampusNewsList/pageNo=2", "{\"resultCode\":\"200\",\"resultContent\":[]}");
		list.getAdapter().getView(2, null, list).findViewById(R.id.list_more_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getFooterViewsCount() == 0;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		// An empty first page shows the not-found message.
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/getCampusNewsList/index", "{\"resultCode\":\"200\",\"resultContent\":[]}");
		Robolectric.setupActivity(CampusListActivity.class);
		toast(RuntimeEnvironment.getApplication().getString(R.string.string_info_notfound_message));
		// A non-JSON reply gives the generic failure toast. The static progress dialog field must
		// be null afterwards, so the failed path cannot leave a dialog reference behind.
		serve("appWebServer/hangzhouzhuye/campusCity.jsp/getCampusNewsList/index", "<html>系统繁忙</html>");
		Robolectric.setupActivity(CampusListActivity.class);
		toast("暂时无法获取数据!");
		assertNull(ReflectionHelpers.getStaticField(com.mivotro.hangzhou.common.CustomProgressDialog.class, "customProgressDialog"));
	}

	@Test
	public void holidayScreensShowTheServersMessageOnFailure() throws IOException {
		// The list and detail failures show the reply's resultMsg. The booking failure shows
		// resultContent, not the resultMsg of that reply.
		serve("appWebServer/hangzhouzhuye/tour.jsp/getList/index", "{\"resultCode\":\"300\",\"resultCookie\":\"\",\"resultMsg\":\"暂无线路\",\"resultContent\":[]}");
		serve("appWebServer/hangzhouzhuye/tour.jsp/getDetail/index", "{\"resultCode\":\"300\",\"resultCookie\":\"\",\"resultMsg\":\"线路已下架\"}");
		serve("appWebServer/hangzhouzhuye/tour.jsp/yuDing/index", "{\"resultCode\":\"300\",\"resultMsg\":\"失败\",\"resultContent\":\"该日期已满员\",\"resultCookie\":\"\"}");
		Robolectric.setupActivity(HolidayMainActivity.class);
		toast("暂无线路");
		Activity detail = Robolectric.setupActivity(HolidayDetailActivity.class);
		toast("线路已下架");
		// When the detail fails to load, both the booking and dial buttons stay hidden, so no
		// action can use missing route data.
		assertEquals(View.GONE, detail.findViewById(R.id.book_btn).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.phone_btn).getVisibility());
		Activity form = bookingForm();
		fill(form, "张三", "2", "13800000000");
		form.findViewById(R.id.submit_btn).performClick();
		toast("该日期已满员");
	}

	@Test
	public void bookingFormChecksEachFieldAndTheAgreement() {
		Activity form = bookingForm();
		// Each case puts its error on one field: empty name; empty count; a zero count and a
		// non-numeric count; empty phone; and a 7-digit phone, which is too short.
		assertEquals("预订者名字不能为空!", errorAfterSubmit(form, "", "2", "13800000000", R.id.username_edt));
		assertEquals("出游人数不能为空!", errorAfterSubmit(form, "张三", "", "13800000000", R.id.number_edt));
		assertEquals("出游人数输入不正确!", errorAfterSubmit(form, "张三", "0", "13800000000", R.id.number_edt));
		assertEquals("出游人数输入不正确!", errorAfterSubmit(form, "张三", "两", "13800000000", R.id.number_edt));
		assertEquals("手机号码不能为空!", errorAfterSubmit(form, "张三", "2", "", R.id.phone_edt));
		assertEquals("手机号码格式不正确!", errorAfterSubmit(form, "张三", "2", "1380000", R.id.phone_edt));
		android.widget.CheckBox agree = (android.widget.CheckBox) form.findViewById(R.id.treaty_cbx);
		// Checking and then unchecking leaves the agreement box unchecked whatever its starting
		// state, and fires its change handling both ways.
		agree.setChecked(true);
		agree.setChecked(false);
		fill(form, "张三", "2", "13800000000");
		form.findViewById(R.id.submit_btn).performClick();
		assertEquals("请您查看旅游预订通知!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void failedConfirmationStaysOnTheOrder() throws IOException {
		// Only the confirmation call fails. The booking itself succeeds, so the order screen
		// opens, and then it must stay open after the failure toast.
		serve("appWebServer/hangzhouzhuye/tour.jsp/yuDingConfig", "{\"resultCode\":\"300\",\"resultMsg\":\"确认失败，请重试\",\"resultContent\":\"\",\"resultCookie\":\"\"}");
		Activity form = bookingForm();
		fill(form, "张三", "2", "13800000000");
		form.findViewById(R.id.submit_btn).performClick();
		Activity confirm = Robolectric.buildActivity(OrderActivity.class, nextScreen(form)).setup().get();
		confirm.findViewById(R.id.submit_btn).performClick();
		toast("确认失败，请重试");
		assertFalse(confirm.isFinishing());
	}

	// ---- 帮助方法 ----

	/** 登录门户(验证码、登录、是否绑定)，返回登录后打开的界面 */
	private static Intent login() {
		final Activity gate = Robolectric.setupActivity(com.mivotro.hangzhou.ui.GateActivity.class);
		// The captcha image loads after the gate opens, so the fields are filled only once it is
		// visible.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				View code = gate.findViewById(R.id.gate_verification_img);
				return code != null && code.getVisibility() == View.VISIBLE;
			}
		});
		((EditText) gate.findViewById(R.id.gate_phone_edt)).setText("13800000000");
		((EditText) gate.findViewById(R.id.gate_pwd_edt)).setText("123456");
		((EditText) gate.findViewById(R.id.gate_verification_edt)).setText("8a3k");
		gate.findViewById(R.id.gate_login_btn).performClick();
		// The next screen depends on the hasBind reply: the campus screen when bound, the bind
		// screen when not.
		return nextScreen(gate);
	}

	/** 展开大学城菜单的一组并点其中一项 */
	private static Intent menu(Activity campus, int group, int item) {
		ListView groups = (ListView) campus.findViewById(R.id.list_view);
		// The group row is built from the adapter and passed to the click. The child list is then
		// looked up in that same view, so the expansion must act on the clicked view.
		View row = groups.getAdapter().getView(group, null, groups);
		groups.performItemClick(row, group, group);
		ListView items = (ListView) row.findViewById(R.id.list_view_child);
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
		return shadowOf(campus).getNextStartedActivity();
	}

	/** 等列表装上数据 */
	private static ListView loaded(final ListView list) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// A list with a footer counts that footer as one row, so it needs more than 1 to
				// have data. For example, 2 articles + footer = 3 > 1 passes, while an empty list
				// needs more than 0.
				return list.getAdapter() != null && list.getAdapter().getCount() > (list.getFooterViewsCount() > 0 ? 1 : 0);
			}
		});
		return list;
	}

	private static Activity bookingForm() {
		// These extras match those that the detail screen's book button sends.
		return Robolectric.buildActivity(OrderConfirmActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
				.putExtra("routeRiqi", "2027-01-02,2027-01-09").putExtra("routeId", "r1").putExtra("travelId", "t1")).setup().get();
	}

	private static void fill(Activity form, String name, String number, String phone) {
		((EditText) form.findViewById(R.id.username_edt)).setText(name);
		((EditText) form.findViewById(R.id.number_edt)).setText(number);
		((EditText) form.findViewById(R.id.phone_edt)).setText(phone);
	}

	/** 把二维码画进一帧 NV21 预览图(亮度在前，色度取中间值) */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The QR code is rendered at the full frame size, so each matrix cell lines up with one
		// luma pixel.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		// NV21 holds width×height luma bytes, followed by interleaved chroma at half that size.
		// For example, 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// Filling with 128 leaves the chroma neutral, which is grey with no colour. The luma part
		// is overwritten below.
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// BitMatrix.get takes column then row. Dark modules become luma 0 (black) and
				// light ones 255 (white), stored row by row.
				frame[y * width + x] = matrix.get(x, y) ? 0 : (byte) 255;
			}
		}
		return frame;
	}

	/** 等到出现这条提示 */
	private static void toast(final String text) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The toast is compared by text, polling until the latest one matches. An earlier
				// matching toast satisfies it at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** 填表提交，返回该输入框显示的错误 */
	private static String errorAfterSubmit(Activity form, String name, String number, String phone, int field) {
		fill(form, name, number, phone);
		form.findViewById(R.id.submit_btn).performClick();
		// The error is cleared after it is read, so the next call on the same form reports only
		// its own error.
		CharSequence error = ((EditText) form.findViewById(field)).getError();
		((EditText) form.findViewById(field)).setError(null);
		return error == null ? null : error.toString();
	}

	/** 选一个时区，让本地时间落在 hour 点 */
	private static void atLocalHour(int hour) {
		// The current UTC hour is taken from epoch milliseconds divided by 3,600,000 (one hour),
		// modulo 24.
		long utcHour = (System.currentTimeMillis() / 3600000) % 24;
		// Adding 48 keeps the sum non-negative, since hour − utcHour is at least −23. For example,
		// local hour 7 at UTC 10 gives (7−10+48)%24 = 21.
		long offset = (hour - utcHour + 48) % 24;
		// Offsets above 12 are written as negative zones, so 21 becomes GMT-3, and 10−3 = 7. Only
		// whole hours shift, so minutes stay those of UTC.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
	}

	/** 打开首页并等滚动图标题出现 */
	private static FirstgpActivity home(final String firstTitle) {
		final FirstgpActivity home = Robolectric.setupActivity(FirstgpActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(home, R.id.main_life_rec_txt).equals(firstTitle);
			}
		});
		return home;
	}

	private static FirstgpActivity home() {
		return home("冬季优惠活动火热进行中");
	}

	/** 打开首页弹出的服务格子并点其中一项 */
	private static void pick(FirstgpActivity home, int tileId, int position) {
		home.findViewById(tileId).performClick();
		// The tile click opens a popup window, and its grid is found in the application's latest
		// popup.
		AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.main_item_grid);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** 点频道页(MainActivity 的标签页)上的一个图标 */
	private static Intent tile(Class<? extends Activity> tab, int tileId) {
		Activity page = Robolectric.setupActivity(tab);
		page.findViewById(tileId).performClick();
		// The intent read here is the first started activity after the click, or null if none.
		return shadowOf(page).getNextStartedActivity();
	}

	/** 下载对话框点“下载”，等安装包下载完成并打开安装界面 */
	private static void assertInstalled(Activity activity, String apkName) {
		// The download starts once the dialog's positive button is clicked.
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		// A one-element array lets the anonymous class store the intent it finds, since captured
		// locals cannot be reassigned.
		final Intent[] install = new Intent[1];
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Each poll takes the next started intent off the queue, so intents without the
				// APK type are dropped until the installer intent appears.
				install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return install[0] != null && "application/vnd.android.package-archive".equals(install[0].getType());
			}
		});
		// The downloaded file's path comes from the intent's data URI. The file must exist with
		// content.
		File apk = new File(install[0].getData().getPath());
		assertEquals(apkName, apk.getName());
		assertTrue(apk.length() > 0);
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs the work the click posted to the main looper before the caller checks the
		// result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** 用一份临时数据目录替换某个应答(其余照旧) */
	static void serve(String path, String body) throws IOException {
		// The default data is resolved against the working directory the tests run in.
		final Path from = Paths.get("stubs/data").toAbsolutePath();
		String current = System.getProperty("stubs.data");
		// If this test already overrode a reply, the same copy is reused, so several serve calls
		// add up. Otherwise a new temporary directory is created and filled.
		final Path to = current != null ? Paths.get(current) : Files.createTempDirectory("stubs");
		if (current == null) {
			// Files.walk lists a directory before its entries, so each target folder is created
			// before the files copied into it. try-with-resources closes the walk stream.
			try (Stream<Path> files = Files.walk(from)) {
				for (Path p : (Iterable<Path>) files::iterator) {
					// The relative path is resolved as a string, so the copy keeps the source
					// tree's layout.
					Path target = to.resolve(from.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(target);
					} else {
						Files.copy(p, target);
					}
				}
			}
		}
		// Paths may be nested, so parent folders are created. Files.write replaces an existing
		// reply, and an empty body leaves an empty file.
		Path file = to.resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, body.getBytes("UTF-8"));
		// The property is set last, after the copy and the override have been written.
		System.setProperty("stubs.data", to.toString());
	}

	static String text(View parent, int id) {
		// The view must be a TextView. A missing id makes findViewById return null, and the read
		// fails.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
