/*
 * Exercises the 惠生活 screens under Robolectric, one test per user path, from the host home tile
 * through splash, tabs, coupons, points, maps, help and membership. Started screens are only
 * recorded as intents, so a test builds the next activity itself from getNextStartedActivity,
 * which carries the real extras forward. Background loads finish at an unknown time, so results
 * are checked through waitFor, waitForToast or waitForDialog rather than at once. Tests share the
 * Backend server, the static HzHomePageApp.PHONE_NUMBER, the latest toast and dialog shadows, and
 * the stubs.data system property that withServerReply sets and clears around a job.
 */
package com.mivotro.huilife.ui;

import static com.mivotro.hangzhou.ui.HangzhouCoreTest.nextScreen;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitFor;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.single.FirstgpActivity;
import com.mivotro.huilife.ui.map.NavigationActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** 惠生活 (001): each job started the way a user reaches it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HuiLifeTest {

	/**
	 * Runs once before the first test, so every test in the class talks to the same Backend
	 * server.
	 */
	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void sdCard() {
		// Runs before each test so every screen starts with external storage reported as mounted,
		// whatever an earlier test left behind.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void hangzhouTileStartsHuiLifeOfThisApp() {
		Activity home = Robolectric.setupActivity(FirstgpActivity.class);
		// The tile's id comes from the host app's R class, since FirstgpActivity belongs to the
		// host package and not to 惠生活.
		home.findViewById(com.mivotro.hangzhou.ui.R.id.huilife_Image).performClick();
		assertEquals(GuideActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashShowsTheIntroOnceThenTheTabsAndAsksTheServerForTheNumber() {
		// PHONE_NUMBER is static and outlives a single test, so it is cleared here; the final wait
		// can then only pass once the server's answer has been stored.
		HzHomePageApp.PHONE_NUMBER = null;
		// Order matters: the first splash finds no record of a past run and shows the intro, and
		// the second, in the same test, goes straight to the tabs.
		assertEquals(NewGuideActivity.class.getName(), nextScreen(Robolectric.setupActivity(GuideActivity.class)).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), nextScreen(Robolectric.setupActivity(GuideActivity.class)).getComponent().getClassName());
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "13800000000".equals(HzHomePageApp.PHONE_NUMBER);
			}
		});
	}

	@Test
	public void splashWithoutNetworkOnlySaysSo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = Robolectric.setupActivity(GuideActivity.class);
		// Moves the main looper's clock on by three seconds, so delayed splash steps run without a
		// real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(splash.getString(R.string.string_main_nonetwork), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// With no network the splash must stop at the dialog and start nothing.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void introEndsInTheTabsOnFirstRunAndJustClosesAsHelp() {
		Activity intro = Robolectric.setupActivity(NewGuideActivity.class);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.newhand_Viewpager);
		// Visits each page from 1 to count − 1 in turn; reaching the last one is what starts the
		// tabs on a first run.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
		}
		assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		// With is_first false the intro serves as help: jumping to the last page closes it and
		// starts nothing.
		Activity help = Robolectric.buildActivity(NewGuideActivity.class, new Intent().putExtra("is_first", false)).setup().get();
		pager = (ViewPager) help.findViewById(R.id.newhand_Viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertTrue(help.isFinishing());
		assertNull(shadowOf(help).getNextStartedActivity());
	}

	@Test
	public void tabsSwitchFromTheBottomBarAndTheMenuOpensItsScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The bottom bar starts on the home tab; tabScreen reads the tab's intent, because its
		// activity is never launched.
		assertEquals(TabIndexActivity.class.getName(), tabScreen(main).getComponent().getClassName());
		main.findViewById(R.id.radio_member).performClick();
		assertEquals(FavorablesActivity.class.getName(), tabScreen(main).getComponent().getClassName());
		main.findViewById(R.id.radio_location).performClick();
		assertEquals(com.mivotro.hangzhou.ui.huilife.TabLocationActivity.class.getName(), tabScreen(main).getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.menu_about_huiLife);
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpCommonActivity.class.getName(), about.getComponent().getClassName());
		// The -1 default makes a missing extra fail the check; 0 selects the about panel of the
		// help screen.
		assertEquals(0, about.getIntExtra("numbers", -1));
	}

	@Test
	public void homeGridShowsTheRecommendedCouponsAndOpensOne() {
		// The home tab is built from its own tab intent so it gets the same extras the tab host
		// would give it.
		final Activity home = Robolectric.buildActivity(TabIndexActivity.class, tabScreen(Robolectric.setupActivity(MainActivity.class))).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.gv_index_more1);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return grid.getAdapter() != null;
			}
		});
		// The server lists two recommended coupons, so position 1 is the second one, coupon 1002.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent coupon = shadowOf(home).getNextStartedActivity();
		assertEquals(CouponActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("1002", coupon.getStringExtra("coupon_id"));
	}

	@Test
	public void homeSaysSoWhenTheServerHasNoCoupons() throws Exception {
		withEmptyServer(new Runnable() {
			public void run() {
				Robolectric.setupActivity(TabIndexActivity.class);
				// With an empty data folder the home screen's coupon load finds nothing, and the
				// only visible outcome is this toast.
				waitForToast(RuntimeEnvironment.getApplication().getString(R.string.string_favorable_toast_noContent));
			}
		});
	}

	@Test
	public void homeBannerAndTilesOpenTheirScreens() {
		Activity home = Robolectric.setupActivity(TabIndexActivity.class);
		android.widget.Gallery banner = (android.widget.Gallery) home.findViewById(R.id.index_top_gallery);
		// Gallery positions are fixed banner slots: position 7 opens the browser with a URL extra,
		// position 4 the points ticket screen.
		banner.performItemClick(null, 7, 7);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(com.mivotro.hangzhou.ui.BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://promo.example/wap2/hw/ydhuod/index.jsp", browser.getStringExtra("url"));
		banner.performItemClick(null, 4, 4);
		assertEquals(ScoreTicketIndexActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.jifen_layout).performClick();
		assertEquals(JiFenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.online_layout).performClick();
		assertEquals(FavorableOnLineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void couponOpenedFromTheSecondRowShowsThatRowsDetailAndBranch() {
		// The coupon list and its branches depend on the device position, so a fix is placed
		// before the screen starts.
		locate(30.2600, 120.1660);
		final Activity vip = Robolectric.setupActivity(FavorableVipActivity.class);
		final ListView list = (ListView) vip.findViewById(R.id.favorable_vip_list);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null;
			}
		});
		list.performItemClick(null, 1, 1);
		// The coupon screen is built from the exact intent the list recorded, so coupon_id 1002
		// reaches it as the list sent it.
		final Activity coupon = Robolectric.buildActivity(CouponActivity.class, shadowOf(vip).getNextStartedActivity()).setup().get();
		final ListView branches = (ListView) coupon.findViewById(R.id.coupon_listview);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return branches.getAdapter() != null;
			}
		});
		assertEquals("KTV欢唱半价", text(coupon, R.id.coupon_title_txt));
		assertEquals("5折", text(coupon, R.id.coupon_zhekou_txt));
		// The expected content keeps its two leading full-width spaces as the screen shows them.
		assertEquals("　　下午场半价", text(coupon, R.id.coupon_content_txt));
		View row = branches.getAdapter().getView(0, null, branches);
		assertEquals("欢唱KTV总店", ((TextView) row.findViewById(R.id.branch_item_name_txt)).getText().toString());
		assertEquals("0571-88880000", ((TextView) row.findViewById(R.id.branch_item_phone_txt)).getText().toString());
		coupon.findViewById(R.id.coupon_get_btn).performClick();
		Intent getting = shadowOf(coupon).getNextStartedActivity();
		assertEquals(CouponGettingActivity.class.getName(), getting.getComponent().getClassName());
		// The claim screen receives the coupon's discount type as the string 0.
		assertEquals("0", getting.getStringExtra("c_zhekoutype"));
		coupon.findViewById(R.id.coupon_address_btn).performClick();
		Intent all = shadowOf(coupon).getNextStartedActivity();
		assertEquals(com.mivotro.hangzhou.ui.huilife.BranchListActivity.class.getName(), all.getComponent().getClassName());
		// The all-branches screen gets the same coupon id the coupon screen was opened with.
		assertEquals("1002", all.getStringExtra("coupon_id"));
	}

	@Test
	public void couponThatTheServerLacksClosesWithAMessage() throws Exception {
		withEmptyServer(new Runnable() {
			public void run() {
				// Coupon 999 has no entry in an empty folder, so the screen must toast and close
				// itself.
				Activity coupon = Robolectric.buildActivity(CouponActivity.class, new Intent().putExtra("coupon_id", "999")).setup().get();
				waitForToast(coupon.getString(R.string.string_coupon_toast_no));
				assertTrue(coupon.isFinishing());
			}
		});
	}

	@Test
	public void memberClaimsACouponCodeWithASignedRequest() {
		// A known member number is set first; the claim screen copies it into its phone field, as
		// the next check shows.
		HzHomePageApp.PHONE_NUMBER = "13800000000";
		Activity getting = Robolectric.buildActivity(CouponGettingActivity.class,
				new Intent().putExtra("c_zhekoutype", "1").putExtra("c_id", "1001")).setup().get();
		assertEquals("13800000000", text(getting, R.id.coupon_getting_phone_edt));
		getting.findViewById(R.id.coupon_getting_btn).performClick();
		waitForDialog("系统已经接收你的请求，优惠码已下发，请注意查收!");
	}

	@Test
	public void claimAnsweredWithoutACodeStillClosesItsProgress() throws Exception {
		HzHomePageApp.PHONE_NUMBER = "13800000000";
		final Activity getting = Robolectric.buildActivity(CouponGettingActivity.class,
				new Intent().putExtra("c_zhekoutype", "0").putExtra("c_id", "1001")).setup().get();
		// Only the push endpoint is answered, with a text that holds no code; the claim must still
		// end in the error dialog rather than hang.
		withServerReply("wap2/hw/hui/hshpushmobile.jsp", "系统繁忙", new Runnable() {
			public void run() {
				getting.findViewById(R.id.coupon_getting_btn).performClick();
				waitForDialog("服务器返回数据异常，请稍后重试!");
			}
		});
	}

	@Test
	public void claimChecksTheNumberAndSendsNonMembersToThePrompt() throws Exception {
		HzHomePageApp.PHONE_NUMBER = null;
		final Activity getting = Robolectric.buildActivity(CouponGettingActivity.class,
				new Intent().putExtra("c_zhekoutype", "1").putExtra("c_id", "1001")).setup().get();
		((EditText) getting.findViewById(R.id.coupon_getting_phone_edt)).setText("1380000");
		getting.findViewById(R.id.coupon_getting_btn).performClick();
		// A seven-digit number fails the format check at once, so the toast is read without
		// waiting.
		assertEquals("您输入的手机号码不规范!", ShadowToast.getTextOfLatestToast());
		((EditText) getting.findViewById(R.id.coupon_getting_phone_edt)).setText("13900000000");
		// The membership check answers 0 for the eleven-digit number, which sends the user to the
		// prompt screen instead of claiming.
		withServerReply("wap2/hw/hui/hshyzmobile.jsp", "0", new Runnable() {
			public void run() {
				getting.findViewById(R.id.coupon_getting_btn).performClick();
				assertEquals(CouponPromptActivity.class.getName(), nextScreen(getting).getComponent().getClassName());
			}
		});
	}

	@Test
	public void promptShowsTheTermsAndOpensMembershipBySms() {
		Activity prompt = Robolectric.setupActivity(CouponPromptActivity.class);
		assertTrue(text(prompt, R.id.coupon_prompt_content_txt).startsWith("开通惠生活会员后"));
		prompt.findViewById(R.id.coupon_prompt_open_btn).performClick();
		// Opening membership sends one SMS; assertSms reads the last message the shadow SmsManager
		// recorded.
		assertSms("10086", "3861");
	}

	@Test
	public void pointsShopListsTheGiftsAndExchangesOneByPost() {
		Activity shop = Robolectric.setupActivity(JiFenActivity.class);
		ListView gifts = (ListView) shop.findViewById(R.id.listView);
		// The four gifts are present straight after setup, so no wait is needed here.
		assertEquals(4, gifts.getAdapter().getCount());
		gifts.performItemClick(null, 1, 1);
		Activity detail = Robolectric.buildActivity(JiFenDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		assertEquals("电影票一张", text(detail, R.id.coupon_title_txt));
		detail.findViewById(R.id.coupon_get_btn).performClick();
		// Each step builds the next screen from the intent the previous one recorded: shop, gift
		// detail, then the claim screen in points mode.
		Activity getting = Robolectric.buildActivity(CouponGettingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("积分兑换", text(getting, R.id.getcoupon_title_txt));
		((EditText) getting.findViewById(R.id.coupon_getting_phone_edt)).setText("13800000000");
		getting.findViewById(R.id.coupon_getting_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否要花2000积分", shadowOf(confirm).getMessage().toString());
		// The exchange is only sent after the positive button of the confirm dialog is clicked.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForDialog("系统已经接收你的请求，请注意查收!");
	}

	@Test
	public void vipListShowsTheCouponsAndOpensOne() {
		final Activity vip = Robolectric.setupActivity(FavorableVipActivity.class);
		final ListView list = (ListView) vip.findViewById(R.id.favorable_vip_list);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null;
			}
		});
		// The VIP list's first page holds seven coupons; row 1 is the same KTV coupon the detail
		// test opens.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("KTV欢唱半价", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.favorable_item_titleTxt)).getText().toString());
		list.performItemClick(null, 1, 1);
		assertEquals("1002", shadowOf(vip).getNextStartedActivity().getStringExtra("coupon_id"));
	}

	@Test
	public void commonListFillsTheFiltersFromTheServerAndSearchesByKeyword() {
		final Activity common = Robolectric.setupActivity(FavorableCommonActivity.class);
		final Spinner areas = (Spinner) common.findViewById(R.id.favorable_common_areas_spinner);
		final ListView list = (ListView) common.findViewById(R.id.favorable_common_list);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// All three must hold: both filter spinners and the list load in the background,
				// and seven rows mark the first page.
				return areas.getAdapter() != null && list.getAdapter() != null && list.getAdapter().getCount() == 7;
			}
		});
		assertEquals("西湖区", areas.getAdapter().getItem(0));
		assertEquals(common.getString(R.string.string_favorable_areas), areas.getSelectedItem());
		Spinner types = (Spinner) common.findViewById(R.id.favorable_common_type_spinner);
		assertEquals("娱乐", types.getAdapter().getItem(1));
		// Going from 7 to 9 rows shows the second page adds two; the same check follows the
		// keyword search and the type filter, which each reset the list to its first page.
		scrollToEndAndWaitFor(list, 9);
		((EditText) common.findViewById(R.id.index_searchEdt)).setText("醋鱼");
		common.findViewById(R.id.index_searchBtn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter().getCount() == 7;
			}
		});
		scrollToEndAndWaitFor(list, 9);
		// The type spinner's listener is called directly with position 1, the second type, to run
		// the filtered query.
		types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter().getCount() == 7;
			}
		});
		scrollToEndAndWaitFor(list, 9);
		list.performItemClick(null, 0, 0);
		// Row 0 of the filtered list is coupon 1001.
		assertEquals("1001", shadowOf(common).getNextStartedActivity().getStringExtra("coupon_id"));
	}

	/**
	 * Pages the list once: jumps to the last row, lets the main looper lay the list out, then
	 * tells the scroll listener that scrolling stopped, which is the event that asks for the next
	 * page; it then waits until the adapter holds exactly rows entries.
	 */
	private static void scrollToEndAndWaitFor(final ListView list, final int rows) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The listener is called directly with SCROLL_STATE_IDLE rather than by a simulated fling,
		// so the paging step is reached for sure.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter().getCount() == rows;
			}
		});
	}

	@Test
	public void searchTabKeepsTheHistoryAndShowsTheResults() {
		Activity search = Robolectric.buildActivity(FavorablesActivity.class, tabScreen(Robolectric.setupActivity(MainActivity.class))).setup().get();
		((TextView) search.findViewById(R.id.index_searchEdt)).setText("火锅");
		search.findViewById(R.id.index_searchBtn).performClick();
		Intent result = shadowOf(search).getNextStartedActivity();
		assertEquals("火锅", result.getStringExtra("search_key"));
		// The search history lives in the network_url preferences as keys each followed by a
		// comma, so one search for 火锅 stores 火锅 plus a comma.
		assertEquals("火锅,", search.getSharedPreferences("network_url", Context.MODE_PRIVATE).getString("history", ""));
		final Activity found = Robolectric.buildActivity(SousuoActivity.class, result).setup().get();
		final ListView list = (ListView) found.findViewById(R.id.favorable_list);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// At least two rows are needed before row 1 can be clicked; the exact page size is
				// not checked here.
				return list.getAdapter() != null && list.getAdapter().getCount() >= 2;
			}
		});
		list.performItemClick(null, 1, 1);
		assertEquals("1002", shadowOf(found).getNextStartedActivity().getStringExtra("coupon_id"));
	}

	@Test
	public void onlineReservationsListTheShopsAndTheDetailDialsOne() {
		final Activity online = Robolectric.setupActivity(FavorableOnLineActivity.class);
		final ListView list = (ListView) online.findViewById(R.id.favorable_common_list);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null;
			}
		});
		// Two reservable shops; row 1 shows its opening hours in the end-time field.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("营业时间：11:00-22:00", ((TextView) row.findViewById(R.id.favorable_item_endTimeTxt)).getText().toString());
		list.performItemClick(null, 0, 0);
		final Activity detail = Robolectric.buildActivity(OnlineCouponActivity.class, shadowOf(online).getNextStartedActivity()).setup().get();
		assertEquals("外婆家", text(detail, R.id.coupon_title_txt));
		final ListView branches = (ListView) detail.findViewById(R.id.coupon_listview);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return branches.getAdapter() != null;
			}
		});
		assertEquals("外婆家湖滨店", ((TextView) branches.getAdapter().getView(0, null, branches).findViewById(R.id.branch_item_name_txt)).getText().toString());
		detail.findViewById(R.id.coupon_get_btn).performClick();
		// The reserve button on the detail screen starts a call intent whose data is the shop's
		// tel: URI.
		assertEquals("tel:0571-88001111", shadowOf(detail).getNextStartedActivity().getData().toString());
	}

	@Test
	public void onlineReservationsSayWhenThereAreNone() throws Exception {
		withEmptyServer(new Runnable() {
			public void run() {
				Robolectric.setupActivity(FavorableOnLineActivity.class);
				// With an empty folder the reservation list finds no shops and says so in a toast.
				waitForToast("没有可以预订的商家~");
			}
		});
	}

	@Test
	public void shakingThePhoneFindsANearbyCoupon() throws Exception {
		locate(30.2600, 120.1660);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added to the shadow SensorManager before the screen starts, so the
		// screen can find it when it registers its listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		final Activity shop = Robolectric.buildActivity(TabShopActivity.class, tabScreen(Robolectric.setupActivity(MainActivity.class))).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The shake counter text shows the server's count has arrived, so the screen is
				// ready before any shake is sent.
				return text(shop, R.id.text_view).equals("已被摇了12345次");
			}
		});
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
		Thread.sleep(100);
		// A reading at rest, a short pause, then a large reading on all three axes make up the
		// shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {300, 300, 300}).build());
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Either of the two nearby coupons is accepted, as the test does not fix which one
				// the shake returns.
				return shop.findViewById(R.id.shop_coupon_layout).getVisibility() == View.VISIBLE && text(shop, R.id.coupon_title_txt).matches("西湖醋鱼八折|KTV欢唱半价");
			}
		});
		shop.findViewById(R.id.back_btn).performClick();
		// Back hides the coupon and shows the shake layout again.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_yyy_layout).getVisibility());
	}

	@Test
	public void shakingWithNothingNearbySaysSo() throws Exception {
		locate(30.2600, 120.1660);
		withEmptyServer(new Runnable() {
			public void run() {
				Activity shop = Robolectric.setupActivity(TabShopActivity.class);
				// The shake button starts the same search as a shake, without sending sensor
				// events.
				shop.findViewById(R.id.yyy_btn).performClick();
				waitForToast("没有摇到附近的商家，请重试!");
			}
		});
	}

	@Test
	public void shakingToAShopWhoseCouponIsGoneSaysSo() throws Exception {
		locate(30.2600, 120.1660);
		// Only the distance search is answered, with one shop for coupon 1001; the coupon lookup
		// that follows finds nothing in this folder.
		withServerReply("appWebServer/huish/huiShService.jsp/searchByMapDistance",
				"[{\"quanId\":\"1001\",\"address\":\"孤山路30号\",\"name\":\"楼外楼\",\"jingDu\":\"120.2092709\",\"weiDu\":\"30.2083907\",\"distance\":\"120.5\",\"zhekou\":\"8折\"}]",
				new Runnable() {
			public void run() {
				Activity shop = Robolectric.setupActivity(TabShopActivity.class);
				shop.findViewById(R.id.yyy_btn).performClick();
				waitForToast("获取优惠券失败，请重试!");
				// After the failure the shake layout stays visible so the user can try again.
				assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_yyy_layout).getVisibility());
			}
		});
	}

	@Test
	public void nearbyTabMarksTheBusinessesAndListsThem() {
		locate(30.2600, 120.1660);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.radio_location).performClick();
		final Activity nearby = Robolectric.buildActivity(com.mivotro.hangzhou.ui.huilife.TabLocationActivity.class, tabScreen(main)).setup().get();
		final MapView map = (MapView) nearby.findViewById(R.id.location_mapview);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Both the reverse-geocoded address and a single overlay holding the business
				// markers must be in place before the list is opened.
				return text(nearby, R.id.location_currentAddress_txt).equals("中国浙江省杭州市") && map.getOverlays().size() == 1;
			}
		});
		nearby.findViewById(R.id.location_list_btn).performClick();
		Intent list = shadowOf(nearby).getNextStartedActivity();
		assertEquals(2, ((java.util.List<?>) list.getSerializableExtra("business_list")).size());
		// The list screen gets the position from the fix above, 30.26, compared within 0.0001.
		assertEquals(30.26, list.getDoubleExtra("lat_double", 0), 0.0001);
	}

	@Test
	public void nearbyListShowsTheBusinessesAndHandsTheRangeBack() {
		final Activity list = Robolectric.buildActivity(LocationListActivity.class, new Intent()
				.putExtra("lat_double", 30.26).putExtra("lon_double", 120.166).putExtra("selectedIndex", 1)).setup().get();
		final ListView rows = ((ListActivity) list).getListView();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
			}
		});
		View row = rows.getAdapter().getView(1, null, rows);
		// Row names are numbered from 1, so row 1 reads as the second business, with its distance
		// in metres.
		assertEquals("2.欢唱KTV", ((TextView) row.findViewById(R.id.location_business_name_txt)).getText().toString());
		assertEquals("860米", ((TextView) row.findViewById(R.id.location_business_distance_txt)).getText().toString());
		rows.performItemClick(row, 1, 1);
		assertEquals("1002", shadowOf(list).getNextStartedActivity().getStringExtra("coupon_id"));
		list.findViewById(R.id.location_map_btn).performClick();
		// The map button closes the list with RESULT_OK so the map screen receives the range
		// index.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("selected_index", -1));
	}

	@Test
	public void companyAddressOpensOnTheMap() {
		Activity help = Robolectric.setupActivity(HelpHelpActivity.class);
		help.findViewById(R.id.help_help_address_btn).performClick();
		Activity map = Robolectric.buildActivity(com.mivotro.hangzhou.ui.huilife.BranchLocationActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
		// The expected text is the company name, a newline, the label 地址：, then the company
		// address from the resources.
		assertEquals(help.getString(R.string.mivotro_company) + "\n地址：" + help.getString(R.string.mivotro_address), text(map, R.id.location_currentAddress_txt));
	}

	@Test
	public void busRouteToABranchListsItsSteps() {
		// The bus route starts from this fix and ends at the branch coordinates given as strings
		// in the intent.
		locate(30.2600, 120.1660);
		Activity route = Robolectric.buildActivity(NavigationActivity.class, new Intent()
				.putExtra("type", "bus").putExtra("lat", "30.2580").putExtra("lon", "120.1650")).setup().get();
		final ListView steps = (ListView) route.findViewById(R.id.navigation_list);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return steps.getAdapter() != null;
			}
		});
		assertEquals(1, steps.getAdapter().getCount());
		// One step whose text ends with the arrival phrase shows the whole route was read.
		assertTrue(steps.getAdapter().getItem(0).toString().endsWith("m到达终点"));
	}

	@Test
	public void routeWithoutAPositionIsNotFound() {
		Activity route = Robolectric.buildActivity(NavigationActivity.class, new Intent()
				.putExtra("type", "walk").putExtra("lat", "30.2580").putExtra("lon", "120.1650")).setup().get();
		// No fix is placed before this test, so asking for a driving route has no start point and
		// must end in the not-found toast.
		route.findViewById(R.id.navigation_drive_btn).performClick();
		waitForToast("抱歉，未找到结果");
	}

	@Test
	public void movieTicketsForPointsGoBySmsOnlyOverCmwap() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Activity tickets = Robolectric.setupActivity(ScoreTicketIndexActivity.class);
		tickets.findViewById(R.id.scoreticket_tocity_tv).performClick();
		// The positive button confirms the SMS order; idling the main looper lets the network
		// check that follows run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("对不起，由于您的网络设置不正确"));
		// On the default network the order is refused with a dialog and no SMS is sent.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		NetworkInfo cmwap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// The cmwap extra info is what the check looks for, so only this network info lets the
		// order go out.
		shadowOf(cmwap).setExtraInfo("cmwap");
		shadowOf(cm).setActiveNetworkInfo(cmwap);
		tickets.findViewById(R.id.scoreticket_totown_tv).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSms("10086", "571991");
		tickets.findViewById(R.id.scoreticket_problem_tv).performClick();
		Intent call = shadowOf(tickets).getNextStartedActivity();
		// The help line is called directly with ACTION_CALL rather than shown in the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
		tickets.findViewById(R.id.scoreticket_towncinema_tv).performClick();
		assertEquals(com.mivotro.hangzhou.ui.huilife.ScoreTickeTownList.class.getName(), shadowOf(tickets).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cinemaListOpensTheCinemaWithItsAddress() {
		Activity cities = Robolectric.setupActivity(ScoreTicketCityList.class);
		((ListView) cities.findViewById(R.id.scoreticket_city_list)).performItemClick(null, 2, 2);
		final Activity cinema = Robolectric.buildActivity(CinemaDetail.class, shadowOf(cities).getNextStartedActivity()).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The address arrives after a load, so the test waits for it before checking the
				// phone number.
				return text(cinema, R.id.scoreticket_detail_tv).contains("地址：文三路102号");
			}
		});
		assertTrue(text(cinema, R.id.scoreticket_detail_tv).contains("0571-88880003"));
	}

	@Test
	public void openServicePanelSendsTheSms() {
		// numbers 1 shows the open-service panel and hides the about panel; the menu uses 0 for
		// the opposite.
		Activity help = Robolectric.buildActivity(HelpCommonActivity.class, new Intent().putExtra("numbers", 1)).setup().get();
		assertEquals(View.VISIBLE, help.findViewById(R.id.help_common_content_open_layout).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.help_common_content_about_layout).getVisibility());
		help.findViewById(R.id.help_open_btn).performClick();
		assertSms("10086", "3861");
	}

	@Test
	public void helpMenuDialsShowsTheGuideAndChecksTheVersion() {
		Activity help = Robolectric.setupActivity(HelpHelpActivity.class);
		help.findViewById(R.id.help_help_phone_btn).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone button only opens the dialer, with ACTION_DIAL, unlike the ticket help line,
		// which calls.
		assertEquals("tel:000-00000000", dial.getDataString());
		help.findViewById(R.id.help_help_checkUpdate_btn).performClick();
		waitForToast("当前已是最新版本!");
		help.findViewById(R.id.help_help_useHelp_btn).performClick();
		Intent guide = shadowOf(help).getNextStartedActivity();
		assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());
		// The true default makes a missing extra fail: the guide must be opened as help, with
		// is_first false.
		assertEquals(false, guide.getBooleanExtra("is_first", true));
	}

	@Test
	public void loginKeepsTheNumberAndReturnsIt() {
		final Activity login = Robolectric.setupActivity(MemberLoginActivity.class);
		login.findViewById(R.id.jl_login_submit).performClick();
		// Empty fields are rejected at once, so the toast is read without waiting.
		assertEquals("手机号码和密码不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.jl_username)).setText("13800000000");
		((EditText) login.findViewById(R.id.jl_pasword)).setText("abc 123");
		login.findViewById(R.id.jl_login_submit).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The screen closes only after the server accepts the login, so finishing marks
				// the end of the request.
				return login.isFinishing();
			}
		});
		assertEquals("登陆成功,欢迎回来!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The number is kept in the data.xml preferences under user_phone, and the application's
		// isLogon flag is set.
		assertEquals("13800000000", login.getSharedPreferences("data.xml", Context.MODE_PRIVATE).getString("user_phone", ""));
		assertTrue(((HzHomePageApp) login.getApplication()).isLogon);
	}

	@Test
	public void registerChecksTheFieldsThenOpensTheLogin() {
		final Activity register = Robolectric.setupActivity(MemberRegisterActivity.class);
		((EditText) register.findViewById(R.id.jl_username)).setText("13800000000");
		// A click on the code field itself asks the server to send a code by SMS, confirmed by the
		// toast.
		register.findViewById(R.id.jl_code_input).performClick();
		assertEquals("请求已经发送，验证码会以短信的形式下发到您的手机上!", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.jl_code_input)).setText("1234");
		((EditText) register.findViewById(R.id.jl_password)).setText("abc 123");
		((EditText) register.findViewById(R.id.jl_password_again)).setText("654321");
		register.findViewById(R.id.jl_register_submit).performClick();
		// Mismatched passwords are caught before any request is sent.
		assertEquals("密码和确认密码不相同!", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.jl_password_again)).setText("abc 123");
		register.findViewById(R.id.jl_register_submit).performClick();
		assertEquals(MemberLoginActivity.class.getName(), nextScreen(register).getComponent().getClassName());
		// Registering stores the phone number in the same preferences the login screen uses.
		assertEquals("13800000000", register.getSharedPreferences("data.xml", Context.MODE_PRIVATE).getString("user_phone", ""));
	}

	@Test
	public void passwordChangeAndFeedbackReachTheServer() {
		final Activity setting = Robolectric.setupActivity(MemberSettingActivity.class);
		((EditText) setting.findViewById(R.id.member_setting_phoneNumber_txt)).setText("13800000000");
		((EditText) setting.findViewById(R.id.member_setting_newpwd_txt)).setText("abc123");
		((EditText) setting.findViewById(R.id.member_setting_affirmpwd_txt)).setText("abc123");
		setting.findViewById(R.id.menber_setting_save_btn).performClick();
		waitForToast("修改账户信息成功!");
		Activity feedback = Robolectric.setupActivity(MemberFeedbackActivity.class);
		feedback.findViewById(R.id.member_feedback_sumbit_btn).performClick();
		// An empty feedback is refused with a toast straight from the resources.
		assertEquals(feedback.getString(R.string.string_member_feedback_toast_nocontext), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.member_feedback_content_txt)).setText("很好用");
		feedback.findViewById(R.id.member_feedback_sumbit_btn).performClick();
		waitForToast("意见发送成功!");
		// Clears the recorded toasts so the next wait can only pass on a second success, not on
		// the first one's toast.
		ShadowToast.reset();
		((EditText) feedback.findViewById(R.id.member_feedback_content_txt)).setText("很好用 谢谢");
		feedback.findViewById(R.id.member_feedback_sumbit_btn).performClick();
		waitForToast("意见发送成功!");
	}

	@Test
	public void barcodeFromTheMenuOpensTheScannedAddress() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		shadowOf(main).clickMenuItem(R.id.menu_barcode_huilife);
		com.mivotro.hangzhou.ui.barcode.CaptureActivity capture =
				Robolectric.buildActivity(com.mivotro.hangzhou.ui.barcode.CaptureActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Encodes the address as a 200 × 200 QR matrix, one boolean per module.
		BitMatrix code = new QRCodeWriter().encode("http://wap.huilife.example/", BarcodeFormat.QR_CODE, 200, 200);
		// A 200 × 200 preview frame in NV21 takes 200 × 200 × 3 / 2 = 60000 bytes: 40000 bytes of
		// luminance, then 20000 bytes of colour that stay zero.
		byte[] frame = new byte[200 * 200 * 3 / 2];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				// Only the luminance plane is filled: dark modules become 0 and light ones 255,
				// row by row at y × 200 + x.
				frame[y * 200 + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// The preview size must match the frame, or the decoder would read the bytes with the
		// wrong width.
		parameters.setPreviewSize(200, 200);
		camera.setParameters(parameters);
		// The frame is handed straight to the capture screen's preview callback, so no camera
		// preview has to run.
		capture.onPreviewFrame(frame, camera);
		assertEquals("http://wap.huilife.example/", shadowOf(capture).getNextStartedActivity().getStringExtra("url"));
	}

	/** The screen of the current tab (Robolectric starts none inside a tab). */
	private static Intent tabScreen(MainActivity main) {
		// Reads the current TabSpec through its shadow and returns the intent the tab host would
		// have started.
		return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	private static void locate(double lat, double lon) {
		// A GPS fix stamped with the current time, so it reads as fresh when the screens ask for
		// the last known position.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The shadow LocationManager hands the fix to registered listeners and keeps it as the
		// last known location.
		shadowOf(manager).simulateLocation(location);
	}

	private static String text(Activity activity, int id) {
		// Fails with a ClassCastException if the id is not a TextView, which makes a wrong id show
		// up at once.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForDialog(final String message) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The latest dialog may not exist yet, or may have no message, so both are checked
				// before comparing the text.
				return dialog != null && shadowOf(dialog).getMessage() != null && message.equals(shadowOf(dialog).getMessage().toString());
			}
		});
	}

	private static void assertSms(String number, String text) {
		// Reads only the last SMS sent, so each call checks the most recent message and nothing
		// earlier.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(number, sms.getDestinationAddress());
		assertEquals(text, sms.getText());
	}

	/** Runs the job with the stand-in backend answering from an empty data folder. */
	private static void withEmptyServer(Runnable job) throws Exception {
		// A null path writes no file, so the folder stays empty.
		withServerReply(null, null, job);
	}

	/** Runs the job with the stand-in backend answering path with reply (from a copy of the data). */
	private static void withServerReply(String path, String reply, Runnable job) throws Exception {
		// Each call gets a new temporary folder, so replies from one job never reach another.
		Path data = Files.createTempDirectory("huilife");
		if (path != null) {
			Path file = data.resolve(path);
			// Paths such as wap2/hw/hui/hshpushmobile.jsp have parent folders that must exist
			// before the file is written.
			Files.createDirectories(file.getParent());
			// The reply is written as UTF-8 because replies hold Chinese text.
			Files.write(file, reply.getBytes(StandardCharsets.UTF_8));
		}
		// The property points the Backend at this folder for the length of the job.
		System.setProperty("stubs.data", data.toString());
		try {
			job.run();
		} finally {
			// Cleared in finally so a failing job cannot leave later tests answered from this
			// folder.
			System.clearProperty("stubs.data");
		}
	}
}
