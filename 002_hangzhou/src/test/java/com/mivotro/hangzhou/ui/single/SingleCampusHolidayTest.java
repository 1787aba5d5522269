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
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.hangzhou.ui.BrowserActivity;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.barcode.CaptureActivity;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.Backend;

/** 新首页、频道、设置、优惠、掌上大学城与旅游度假：每个功能从用户入口走到底。 */
@RunWith(RobolectricTestRunner.class)
public class SingleCampusHolidayTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@After
	public void defaultData() {
		System.clearProperty("stubs.data");
	}

	// ---- 1-4 新首页 ----

	@Test
	public void bannerTapOpensTheItemsPage() {
		FirstgpActivity home = home();
		home.findViewById(R.id.life_recommend_switcher).performClick();
		Intent next = nextScreen(home);
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://wap.portal.example/wap2/youhuihuodong/", next.getStringExtra("url"));
		assertEquals("冬季优惠活动火热进行中", next.getStringExtra("webName"));
	}

	@Test
	public void homeTilesOpenTheirScreensAndAMissingAppIsDownloadedThenInstalled() {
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
		pick(home, R.id.ydly_Image, 2);
		assertEquals("话费充值", nextScreen(home).getStringExtra("webName"));
		pick(home, R.id.qzjy_Image, 6);
		assertEquals("http://wap.portal.example/wap2/hw/gzjs/?sticket=&areacode=330100&portaltype=2", nextScreen(home).getStringExtra("url"));
		pick(home, R.id.bmcx_Image, 3);
		assertEquals(CaptureActivity.class.getName(), nextScreen(home).getComponent().getClassName());
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pick(home, R.id.bmcx_Image, 3);
		assertEquals(home.getString(R.string.string_nonetwork_toast_message), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void leavingHomeAsksFirstThenLogsOut() {
		FirstgpActivity home = Robolectric.setupActivity(FirstgpActivity.class);
		HzHomePageApp app = (HzHomePageApp) home.getApplication();
		app.isLogon = true;
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		assertFalse(app.isLogon);
	}

	// ---- 5-11 频道 ----

	@Test
	public void channelBarSwitchesTabsAndHighlightsTheChosenOne() {
		TabActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("travel", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.groupbuy_layout).performClick();
		assertEquals("groupbuy", main.getTabHost().getCurrentTabTag());
		assertEquals(main.getResources().getColor(R.color.mycolcr),
				((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.groupbuy_layout).getBackground()).getColor());
		main.findViewById(R.id.set_btn).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void travelTileOpensItsPage() {
		Intent next = tile(TravelActivity.class, R.id.travel_jddl_Image);
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://wap.portal.example/may/lydh/?sticket=&areacode=330100&portaltype=2", next.getStringExtra("url"));
	}

	@Test
	public void medicalTilesOpenPagesOrDownloadTheHospitalApp() {
		Intent next = tile(MedicalActivity.class, R.id.m_ybwd_Image);
		assertEquals("http://wap.cityportal.example/wap2/hw/hzyibao/?sticket=&areacode=330100&portaltype=2", next.getStringExtra("url"));
		Robolectric.setupActivity(MedicalActivity.class).findViewById(R.id.m_zszy_Image).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void governmentTileOpensItsPage() {
		assertEquals("http://wap.portal.example/wap2/hw/shebao/?sticket=&areacode=330100&portaltype=2",
				tile(GovernmentActivity.class, R.id.g_sbzc_Image).getStringExtra("url"));
	}

	@Test
	public void groupBuyTileOpensItsPage() {
		assertEquals("http://i.meituan.com/hangzhou/", tile(GroupBuyActivity.class, R.id.t_mt_Image).getStringExtra("url"));
	}

	@Test
	public void interactiveTilesOpenPagesAndTheHealthVideos() {
		assertEquals("交通标志", tile(HuDongActivity.class, R.id.hd_jtbz_img).getStringExtra("webName"));
		assertEquals(YangShenActivity.class.getName(), tile(HuDongActivity.class, R.id.hd_yssp_img).getComponent().getClassName());
	}

	@Test
	public void healthVideoPlaysInTheVideoPlayer() {
		YangShenActivity videos = Robolectric.setupActivity(YangShenActivity.class);
		AdapterView<?> grid = (AdapterView<?>) videos.findViewById(R.id.YS_GridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals("http://wap.portal.example/wap2/hw/yssp/movie/hetao.mp4", play.getDataString());
	}

	// ---- 12 优惠活动 ----

	@Test
	public void promotionsNamedByTheBannerListAndOpenTheirDetail() throws IOException {
		serve("may/interface/pic.jsp/getRollingImgs", "{\"resultCode\":\"200\",\"resultContent\":[{\"imgPath\":\"http://wap.portal.example/img/roll1.png\","
				+ "\"urlPath\":\"com.mivotro.hangzhou.ui.single.YouHuiActivity\",\"title\":\"本周优惠\"},{\"imgPath\":\"http://wap.portal.example/img/roll2.png\",\"urlPath\":\"\",\"title\":\"二\"}]}");
		FirstgpActivity home = home("本周优惠");
		home.findViewById(R.id.life_recommend_switcher).performClick();
		Activity list = Robolectric.buildActivity(YouHuiActivity.class, nextScreen(home)).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.rec1_list);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return rows.getAdapter() != null;
			}
		});
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("西溪湿地门票八折", text(row, R.id.news_title_txt));
		assertEquals("凭客户端购票", text(row, R.id.news_content_txt));
		rows.performItemClick(row, 1, 1);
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
		Activity about = Robolectric.buildActivity(AboutAppActivity.class, nextScreen(set)).setup().get();
		assertEquals("1.0", text(about, R.id.code_text));
		set.findViewById(R.id.getout_btn).performClick();
		assertTrue(set.isFinishing());
	}

	@Test
	public void switchingTheNewsReminderOnSetsADailyAlarmAtThePickedTime() {
		nextScreen(Robolectric.setupActivity(com.mivotro.hangzhou.ui.SplashActivity.class));
		TXSetActivity set = Robolectric.setupActivity(TXSetActivity.class);
		set.findViewById(R.id.slipButton).performClick(); // 关
		set.findViewById(R.id.slipButton).performClick(); // 开：弹出时间选择
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.time_set_btn_ok).performClick();
		AlarmManager alarms = (AlarmManager) set.getSystemService(Context.ALARM_SERVICE);
		boolean news = false;
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if ("com.mivotro.hangzhou.action.NEWS_SERVICE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				news = true;
				assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
			}
		}
		assertTrue(news);
	}

	/** 应用的 targetSdk 为 17：Toast.makeText 给出的 Toast 带有视图(Robolectric 的影子类默认没有) */
	@Implements(Toast.class)
	public static class ShadowTextToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			toast.setView(new TextView(context));
			return toast;
		}
	}

	@Test
	@Config(shadows = ShadowTextToast.class)
	public void feedbackIsPostedAndTheFieldCleared() {
		SetFeedBackActivity feedback = Robolectric.setupActivity(SetFeedBackActivity.class);
		final EditText field = (EditText) feedback.findViewById(R.id.feedback_edt);
		field.setText("希望增加公交查询");
		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "消息发送成功，感谢你的支持！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("", field.getText().toString());
	}

	@Test
	public void sharingGoesToSmsOrReportsTheStandInsRefusal() {
		AppShareActivity share = Robolectric.setupActivity(AppShareActivity.class);
		share.findViewById(R.id.smit_layout).performClick();
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(share.getString(R.string.string_share_content), sms.getStringExtra("sms_body"));
		share.findViewById(R.id.weixin_layout).performClick();
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.sina_layout).performClick();
		assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void worldCupQuizCountsDownToMidnightAfterHalfPastEight() {
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		try {
			// 让本地时间落在 12 点
			long utcHour = (System.currentTimeMillis() / 3600000) % 24;
			long offset = (12 - utcHour + 24) % 24;
			java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT" + (offset > 12 ? "-" + (24 - offset) : "+" + offset)));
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
		serve("appWebServer/apk/update.xml", "<info><version>2.0</version><url>http://d.zciti.com/busditu/TrafficBusMap-new.apk</url><description>新增校园频道</description></info>");
		SettingActivity set = Robolectric.setupActivity(SettingActivity.class);
		set.findViewById(R.id.jcgx_relayout).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals("版本升级", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		assertInstalled(set, "TrafficBusMap-new.apk");
	}

	@Test
	public void updateScreenShowsTheVersionItIsGiven() {
		Activity update = Robolectric.buildActivity(UpdataAppActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UpdataAppActivity.class).putExtra("version_code", "2.0")).setup().get();
		assertEquals("2.0", text(update, R.id.updata_code_text));
	}

	// ---- 帮助方法 ----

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
		AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.main_item_grid);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** 点频道页(MainActivity 的标签页)上的一个图标 */
	private static Intent tile(Class<? extends Activity> tab, int tileId) {
		Activity page = Robolectric.setupActivity(tab);
		page.findViewById(tileId).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	/** 下载对话框点“下载”，等安装包下载完成并打开安装界面 */
	private static void assertInstalled(Activity activity, String apkName) {
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		final Intent[] install = new Intent[1];
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return install[0] != null && "application/vnd.android.package-archive".equals(install[0].getType());
			}
		});
		File apk = new File(install[0].getData().getPath());
		assertEquals(apkName, apk.getName());
		assertTrue(apk.length() > 0);
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** 用一份临时数据目录替换某个应答(其余照旧) */
	static void serve(String path, String body) throws IOException {
		final Path from = Paths.get("stubs/data").toAbsolutePath();
		String current = System.getProperty("stubs.data");
		final Path to = current != null ? Paths.get(current) : Files.createTempDirectory("stubs");
		if (current == null) {
			try (Stream<Path> files = Files.walk(from)) {
				for (Path p : (Iterable<Path>) files::iterator) {
					Path target = to.resolve(from.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(target);
					} else {
						Files.copy(p, target);
					}
				}
			}
		}
		Path file = to.resolve(path);
		Files.createDirectories(file.getParent());
		Files.write(file, body.getBytes("UTF-8"));
		System.setProperty("stubs.data", to.toString());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
