/*
 * Drives the 惠生活 offers, coupons, nearby map, membership and points-for-tickets screens under
 * Robolectric against stubs.Backend, and holds the static helpers HallFundLoanTest imports. Each
 * test builds its screen, waits for background loads through waitFor, then checks views, started
 * intents, toasts, dialogs and sent SMS. useData points the stub server at a temp copy of
 * stubs/data through the stubs.data system property, which the caller must clear in a finally.
 * setPosition and the sensor shadow supply location and shake input. Loading dialogs are static,
 * so they are closed after every test.
 */
package com.mivotro.hangzhou.ui.huilife;

import static com.mivotro.hangzhou.ui.HangzhouCoreTest.nextScreen;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitFor;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import stubs.Backend;

/** 惠生活 inside 杭州: each job from the screen that starts it, against stubs.Backend. */
@RunWith(RobolectricTestRunner.class)
public class HuiLifeInHangzhouTest {

	/**
	 * Started once, before any screen in the class is built.
	 */
	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/** Loading dialogs are static and some close on a timer: close them while their screen is still alive. */
	@After
	public void closeLoadingDialogs() {
		// Stops the static progress dialog, then dismisses any dialog still showing, so nothing
		// carries into the next test.
		com.mivotro.hangzhou.common.CustomProgressDialog.stopProgressDialog();
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (shown.isShowing()) shown.dismiss();
		}
	}

	@Test
	public void appInfoRowOpensTheTabsAndTheMenuOpensAboutAndHelp() throws Exception {
		// The activity is the one the home database names for this app, so this checks that row as
		// well as the screen. The member radio button is expected to select the tab tagged
		// "search".
		MainActivity main = (MainActivity) Robolectric.buildActivity(appInfoClass("惠生活")).setup().get();
		TabHost tabs = main.getTabHost();
		main.findViewById(R.id.radio_shop).performClick();
		assertEquals("shop", tabs.getCurrentTabTag());
		main.findViewById(R.id.radio_member).performClick();
		assertEquals("search", tabs.getCurrentTabTag());
		// The about item opens HelpCommonActivity with numbers 1, the value that shows the opening
		// section there (see aboutPageOpensTheServiceBySms).
		shadowOf(main).clickMenuItem(R.id.menu_open_huilife);
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpCommonActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(1, about.getIntExtra("numbers", 0));
		shadowOf(main).clickMenuItem(R.id.menu_help_huilife);
		assertEquals(HelpHelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeTabShowsBothOfferGridsAndOpensACoupon() {
		TabIndexActivity index = Robolectric.setupActivity(TabIndexActivity.class);
		final AdapterView<?> vip = (AdapterView<?>) index.findViewById(R.id.gv_index_more1);
		final AdapterView<?> common = (AdapterView<?>) index.findViewById(R.id.gv_index_more2);
		// Both grids get their adapters asynchronously, so the wait needs both before the two
		// offers in each are counted.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return vip.getAdapter() != null && common.getAdapter() != null;
			}
		});
		assertEquals(2, vip.getAdapter().getCount());
		assertEquals(2, common.getAdapter().getCount());
		// Position 1 of the VIP grid is the second offer, id 1002. The second more button opens
		// the common offers list.
		vip.performItemClick(null, 1, 1);
		assertEquals("1002", shadowOf(index).getNextStartedActivity().getStringExtra("coupon_id"));
		index.findViewById(R.id.bt_moreButton2).performClick();
		assertEquals(FavorableCommonActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void vipOffersListTheirDiscountAndEndDate() {
		FavorableVipActivity vip = Robolectric.setupActivity(FavorableVipActivity.class);
		// Row 0 supplies the title. Row 1 supplies the discount and the end date with its label
		// prefix.
		ListView list = waitForRows(vip, R.id.favorable_vip_list);
		assertEquals("西湖醋鱼八折", rowText(list, 0, R.id.favorable_item_titleTxt));
		assertEquals("5折", rowText(list, 1, R.id.favorable_item_contentTxt));
		assertEquals("优惠截止：2013-11-30", rowText(list, 1, R.id.favorable_item_endTimeTxt));
		list.performItemClick(null, 0, 0);
		assertEquals("1001", shadowOf(vip).getNextStartedActivity().getStringExtra("coupon_id"));
	}

	@Test
	public void offerListsSkipKeysTheyDoNotKnowAndSayWhenThereIsNothing() throws Exception {
		// A reply whose items carry keys the list does not use must still list both offers. An
		// empty array makes the screen toast its no-content string.
		useData("appWebServer/huish/huiShService.jsp/search/pageSize=7",
				"[{\"id\":\"1001\",\"title\":\"A\",\"shop\":\"x\",\"image\":\"\",\"zhekou\":\"8折\"},"
				+ "{\"id\":\"1002\",\"title\":\"B\",\"shop\":\"y\",\"image\":\"\",\"zhekou\":\"5折\"}]");
		try {
			ListView list = waitForRows(Robolectric.setupActivity(FavorableVipActivity.class), R.id.favorable_vip_list);
			assertEquals("B", rowText(list, 1, R.id.favorable_item_titleTxt));
			// This second useData builds a fresh copy of stubs/data, so the earlier override is
			// gone. Both calls set the same property, so one clear at the end is enough.
			useData("appWebServer/huish/huiShService.jsp/search/pageSize=7", "[]");
			FavorableVipActivity empty = Robolectric.setupActivity(FavorableVipActivity.class);
			waitForToast(empty.getString(R.string.string_favorable_toast_noContent));
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void commonOffersFillTheFiltersAndSearchAgainByKeyword() {
		FavorableCommonActivity common = Robolectric.setupActivity(FavorableCommonActivity.class);
		ListView list = waitForRows(common, R.id.favorable_common_list);
		// The filter spinners fill from the server: 3 areas with 上城区 at position 1, and 5
		// business-district entries.
		Spinner areas = (Spinner) common.findViewById(R.id.favorable_common_areas_spinner);
		assertEquals(3, areas.getAdapter().getCount());
		assertEquals("上城区", areas.getAdapter().getItem(1));
		assertEquals(5, ((Spinner) common.findViewById(R.id.favorable_common_shangquan_spinner)).getAdapter().getCount());
		((EditText) common.findViewById(R.id.index_searchEdt)).setText("醋鱼");
		// The keyword search reloads the same list, so rows are awaited again before row 1 is
		// read.
		common.findViewById(R.id.index_searchBtn).performClick();
		list = waitForRows(common, R.id.favorable_common_list);
		assertEquals("KTV欢唱半价", rowText(list, 1, R.id.favorable_item_titleTxt));
	}

	@Test
	public void searchTabSearchesByTheFiltersAndSendsTheKeywordOn() {
		FavorablesActivity search = Robolectric.setupActivity(FavorablesActivity.class);
		final Spinner areas = (Spinner) search.findViewById(R.id.favorable_areas_spinner);
		// The area spinner gets its adapter once the filters load. It starts on 全部区域, and choosing
		// position 1 runs the filtered search.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return areas.getAdapter() != null;
			}
		});
		assertEquals("全部区域", areas.getSelectedItem());
		areas.setSelection(1);
		ListView list = waitForRows(search, R.id.favorable_list);
		assertEquals("西湖醋鱼八折", rowText(list, 0, R.id.favorable_item_titleTxt));
		((EditText) search.findViewById(R.id.index_searchEdt)).setText("KTV");
		// A keyword search here does not filter the list. It opens SousuoActivity with the keyword
		// as search_key.
		search.findViewById(R.id.index_searchBtn).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(SousuoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("KTV", next.getStringExtra("search_key"));
	}

	@Test
	public void keywordResultsListTheOffersAndOpenOne() {
		// The results screen searches with its search_key extra and passes on the clicked offer's
		// id: 1002 for row 1.
		SousuoActivity results = Robolectric.buildActivity(SousuoActivity.class,
				new Intent().putExtra("search_key", "KTV")).setup().get();
		ListView list = waitForRows(results, R.id.favorable_list);
		assertEquals("KTV欢唱半价", rowText(list, 1, R.id.favorable_item_titleTxt));
		list.performItemClick(null, 1, 1);
		assertEquals("1002", shadowOf(results).getNextStartedActivity().getStringExtra("coupon_id"));
	}

	@Test
	public void keywordWithASpaceFindsTheOffers() {
		// A keyword containing a space must still find the same offer in row 1.
		SousuoActivity results = Robolectric.buildActivity(SousuoActivity.class,
				new Intent().putExtra("search_key", "KTV 欢唱")).setup().get();
		ListView list = waitForRows(results, R.id.favorable_list);
		assertEquals("KTV欢唱半价", rowText(list, 1, R.id.favorable_item_titleTxt));
	}

	@Test
	public void couponDetailShowsTheOfferAndOpensBranchesAndGetting() {
		CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class,
				new Intent().putExtra("coupon_id", "1001")).setup().get();
		final TextView title = (TextView) coupon.findViewById(R.id.coupon_title_txt);
		// The title fills when the detail arrives, so the wait for a non-empty title comes before
		// every other check.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return title.getText().length() > 0;
			}
		});
		assertEquals("西湖醋鱼八折", title.getText().toString());
		assertEquals("【优惠内容】:凭券享八折", text(coupon, R.id.coupon_content_txt));
		assertEquals("【人均消费】：80元", text(coupon, R.id.coupon_xiaofei_txt));
		assertEquals("8折", text(coupon, R.id.coupon_zhekou_txt));
		assertEquals(View.VISIBLE, coupon.findViewById(R.id.coupon_img).getVisibility());
		// Both buttons pass data on: the address button passes the coupon id, and the get button
		// passes discount type "1" to CouponGettingActivity.
		coupon.findViewById(R.id.coupon_address_btn).performClick();
		assertEquals("1001", shadowOf(coupon).getNextStartedActivity().getStringExtra("coupon_id"));
		coupon.findViewById(R.id.coupon_get_btn).performClick();
		Intent getting = shadowOf(coupon).getNextStartedActivity();
		assertEquals(CouponGettingActivity.class.getName(), getting.getComponent().getClassName());
		assertEquals("1", getting.getStringExtra("c_zhekoutype"));
	}

	@Test
	public void couponDetailThatDoesNotLoadSaysSoAndItsGetButtonDoesNothing() throws Exception {
		// An empty body for the detail request means the coupon never loads. The screen toasts,
		// and its get button then starts nothing.
		useData("appWebServer/huish/huiShService.jsp/getHuiSHDetail/index", "");
		try {
			CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class,
					new Intent().putExtra("coupon_id", "1001")).setup().get();
			waitForToast(coupon.getString(R.string.string_coupon_toast_no));
			coupon.findViewById(R.id.coupon_get_btn).performClick();
			assertNull(shadowOf(coupon).getNextStartedActivity());
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void couponCodeIsRequestedForTheStoredPhoneNumber() {
		// commit writes the preference synchronously, so the number is stored before the screen is
		// built and is used without typing one.
		RuntimeEnvironment.getApplication().getSharedPreferences("hzData", Context.MODE_PRIVATE).edit()
				.putString("phoneNumber", "13800000000").commit();
		CouponGettingActivity getting = Robolectric.buildActivity(CouponGettingActivity.class,
				new Intent().putExtra("c_zhekoutype", "1").putExtra("c_id", "1001")).setup().get();
		getting.findViewById(R.id.coupon_getting_btn).performClick();
		// The confirmation comes as a dialog. latestDialogMessage waits for it and skips progress
		// dialogs.
		assertEquals("系统已经接收你的请求，优惠码已下发，请注意查收!", latestDialogMessage());
	}

	@Test
	public void couponCodeChecksTheNumberAndSendsNonMembersToTheServicePrompt() throws Exception {
		CouponGettingActivity getting = Robolectric.buildActivity(CouponGettingActivity.class,
				new Intent().putExtra("c_zhekoutype", "1").putExtra("c_id", "1001")).setup().get();
		EditText phone = (EditText) getting.findViewById(R.id.coupon_getting_phone_edt);
		// A 7-digit number is refused with a toast. Then the membership check answers "0", and an
		// 11-digit number leads to CouponPromptActivity instead of a code.
		phone.setText("1380000");
		getting.findViewById(R.id.coupon_getting_btn).performClick();
		assertEquals("您输入的手机号码不规范!", ShadowToast.getTextOfLatestToast());
		useData("wap2/hw/hui/hshyzmobile.jsp", "0");
		try {
			phone.setText("13800000000");
			getting.findViewById(R.id.coupon_getting_btn).performClick();
			assertEquals(CouponPromptActivity.class.getName(), nextScreen(getting).getComponent().getClassName());
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void servicePromptOpensMembershipBySms() {
		// The prompt shows some text, and its button sends "3861" to 10086, followed by a success
		// toast.
		CouponPromptActivity prompt = Robolectric.setupActivity(CouponPromptActivity.class);
		assertTrue(text(prompt, R.id.coupon_prompt_content_txt).length() > 0);
		prompt.findViewById(R.id.coupon_prompt_open_btn).performClick();
		assertSms("10086", "3861");
		assertEquals("短信发送成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shakingTheDeviceShowsACouponNearTheCurrentPosition() throws Exception {
		// A position and an accelerometer are set up before the screen is built, so both exist
		// when it sets up. The screen first shows the shake count from the server.
		setPosition(30.2083907, 120.2092709);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		final TabShopActivity shop = Robolectric.setupActivity(TabShopActivity.class);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(shop, R.id.text_view).equals("已被摇了12345次");
			}
		});
		// After a shake the coupon area appears and the shake area hides. Either stub offer may be
		// the one shown, so the title is matched against both. The back button restores the shake
		// area.
		shake(sensors);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shop.findViewById(R.id.shop_coupon_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(text(shop, R.id.coupon_title_txt).matches("西湖醋鱼八折|KTV欢唱半价"));
		assertEquals(View.GONE, shop.findViewById(R.id.shop_yyy_layout).getVisibility());
		shop.findViewById(R.id.back_btn).performClick();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_yyy_layout).getVisibility());
	}

	@Test
	public void shakingWithoutAPositionOrWithoutBusinessesSaysSo() throws Exception {
		// With no last known location, the shake button gives the no-position toast. With a
		// position but an empty nearby list, it gives the no-business toast.
		TabShopActivity shop = Robolectric.setupActivity(TabShopActivity.class);
		shop.findViewById(R.id.yyy_btn).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("无法定位到您的位置，请打开GPS或者手机网络!", ShadowToast.getTextOfLatestToast());
		setPosition(30.2083907, 120.2092709);
		useData("appWebServer/huish/huiShService.jsp/searchByMapDistance", "[]");
		try {
			shop.findViewById(R.id.yyy_btn).performClick();
			waitForToast("没有摇到附近的商家，请重试!");
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void shakingWhenTheCouponDoesNotLoadSaysSo() throws Exception {
		setPosition(30.2083907, 120.2092709);
		// Both the generic detail file and the one for id 1002 are emptied. The second is written
		// straight into the directory useData just made, which works only because that call has
		// already set stubs.data.
		useData("appWebServer/huish/huiShService.jsp/getHuiSHDetail/index", "");
		Files.write(Path.of(System.getProperty("stubs.data"), "appWebServer/huish/huiShService.jsp/getHuiSHDetail/id=1002"), new byte[0]);
		try {
			TabShopActivity shop = Robolectric.setupActivity(TabShopActivity.class);
			shop.findViewById(R.id.yyy_btn).performClick();
			// The failure toasts and the shake area stays visible.
			waitForToast(shop.getString(R.string.string_coupon_toast_no));
			assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_yyy_layout).getVisibility());
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void nearbyMapMarksEachBusinessAndItsPopupOpensTheCoupon() {
		// The wait needs both the single marker overlay and the resolved address before either is
		// read.
		setPosition(30.2083907, 120.2092709);
		final TabLocationActivity map = Robolectric.setupActivity(TabLocationActivity.class);
		final MapView mapView = (MapView) map.findViewById(R.id.location_mapview);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return mapView.getOverlays().size() == 1 && text(map, R.id.location_currentAddress_txt).length() > 0;
			}
		});
		assertEquals("中国浙江省杭州市", text(map, R.id.location_currentAddress_txt));
		ItemizedOverlay<?> marks = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		assertEquals(2, marks.size());
		// GeoPoint takes microdegrees: 30280000, 120150000 is 30.28°, 120.15°, the KTV business.
		// Its popup names it and opens coupon 1002.
		tapMarker(mapView, new GeoPoint(30280000, 120150000));
		assertEquals("欢唱KTV", text(map, R.id.tv_1));
		map.findViewById(R.id.goto_detail).performClick();
		assertEquals("1002", shadowOf(map).getNextStartedActivity().getStringExtra("coupon_id"));
		// The list button starts the list screen for a result, passing both businesses as a
		// serializable list.
		map.findViewById(R.id.location_list_btn).performClick();
		assertEquals(2, ((java.util.List<?>) shadowOf(map).getNextStartedActivityForResult().intent
				.getSerializableExtra("business_list")).size());
	}

	@Test
	public void nearbyListShowsNameDistanceAndDiscountAndGivesTheRangeBack() {
		setPosition(30.2083907, 120.2092709);
		TabLocationActivity map = Robolectric.setupActivity(TabLocationActivity.class);
		final MapView mapView = (MapView) map.findViewById(R.id.location_mapview);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return mapView.getOverlays().size() == 1;
			}
		});
		map.findViewById(R.id.location_list_btn).performClick();
		// The intent the map started for a result is reused to build the list, so the list shows
		// exactly what the map passed.
		Intent toList = shadowOf(map).getNextStartedActivityForResult().intent;
		LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class, toList).setup().get();
		ListView rows = list.getListView();
		// Row names carry a 1-based number prefix, so row 1 reads "2.欢唱KTV". Distance is given in
		// metres.
		assertEquals("2.欢唱KTV", rowText(rows, 1, R.id.location_business_name_txt));
		assertEquals("860米", rowText(rows, 1, R.id.location_business_distance_txt));
		((Spinner) list.findViewById(R.id.location_list_spinner)).setSelection(3);
		// After choosing range 3, returning to the map finishes the list with selected_index 3.
		// The read defaults to 0, so a missing extra fails the check.
		ShadowLooper.idleMainLooper();
		list.findViewById(R.id.location_map_btn).performClick();
		assertTrue(list.isFinishing());
		assertEquals(3, shadowOf(list).getResultIntent().getIntExtra("selected_index", 0));
	}

	@Test
	public void branchListShowsTheShopsAndEachOnTheMap() {
		// Branches of coupon 1001 load into the list. Clicking row 1 opens that branch on a map,
		// and tapping its marker shows the address.
		BranchListActivity branches = Robolectric.buildActivity(BranchListActivity.class,
				new Intent().putExtra("coupon_id", "1001")).setup().get();
		ListView list = waitForRows(branches, android.R.id.list);
		assertEquals("楼外楼文三店", rowText(list, 1, R.id.branch_item_name_txt));
		list.performItemClick(null, 1, 1);
		BranchLocationActivity location = Robolectric.buildActivity(BranchLocationActivity.class,
				shadowOf(branches).getNextStartedActivity()).setup().get();
		MapView mapView = (MapView) location.findViewById(R.id.location_mapview);
		tapMarker(mapView, new GeoPoint(30280000, 120150000));
		assertEquals("地址：文三路100号", text(location, R.id.tv_2));
	}

	@Test
	public void aboutPageOpensTheServiceBySms() {
		HelpCommonActivity help = Robolectric.buildActivity(HelpCommonActivity.class,
				new Intent().putExtra("numbers", 1)).setup().get();
		// numbers 1 shows the opening section. Its button sends "3861" to 10086, and the about
		// button hides the section.
		assertEquals(View.VISIBLE, help.findViewById(R.id.help_common_content_open_layout).getVisibility());
		help.findViewById(R.id.help_open_btn).performClick();
		assertSms("10086", "3861");
		help.findViewById(R.id.help_common_about_btn).performClick();
		assertEquals(View.GONE, help.findViewById(R.id.help_common_content_open_layout).getVisibility());
	}

	@Test
	public void helpPageDialsAndShowsTheCompanyOnTheMap() {
		HelpHelpActivity help = Robolectric.setupActivity(HelpHelpActivity.class);
		// The phone button only opens the dialer with ACTION_DIAL and places no call.
		help.findViewById(R.id.help_help_phone_btn).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());
		help.findViewById(R.id.help_help_address_btn).performClick();
		BranchLocationActivity location = Robolectric.buildActivity(BranchLocationActivity.class,
				shadowOf(help).getNextStartedActivity()).setup().get();
		MapView mapView = (MapView) location.findViewById(R.id.location_mapview);
		// The company marker sits at 30.20839°, 120.20927° in microdegrees, and its popup shows
		// the company name string. The update check ends with an up-to-date toast.
		tapMarker(mapView, new GeoPoint(30208390, 120209270));
		assertEquals(help.getString(R.string.mivotro_company), text(location, R.id.tv_1));
		help.findViewById(R.id.help_help_checkUpdate_btn).performClick();
		waitForToast("当前已是最新版本!");
	}

	@Test
	public void memberTabAsksForLoginBeforeSettingsAndGreetsAfterIt() {
		((HzHomePageApp) RuntimeEnvironment.getApplication()).isLogon = false;
		// isLogon was set false just above, so the tab starts logged out. Settings then toast and
		// start the login screen for a result.
		TabMemberActivity member = Robolectric.setupActivity(TabMemberActivity.class);
		member.findViewById(R.id.member_user_setting_btn).performClick();
		assertEquals(member.getString(R.string.string_member_toast_loginInfo), ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(member).getNextStartedActivityForResult().intent;
		assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
		MemberLoginActivity loginScreen = Robolectric.buildActivity(MemberLoginActivity.class, login).setup().get();
		((EditText) loginScreen.findViewById(R.id.jl_username)).setText("13800000000");
		((EditText) loginScreen.findViewById(R.id.jl_pasword)).setText("123456");
		// A successful login finishes the login screen. Robolectric does not hand its result back
		// to the tab by itself, so receiveResult does, and the tab then greets the number.
		loginScreen.findViewById(R.id.jl_login_submit).performClick();
		assertTrue(nextFinish(loginScreen));
		assertEquals("登陆成功,欢迎回来!", ShadowToast.getTextOfLatestToast());
		shadowOf(member).receiveResult(login, Activity.RESULT_OK, shadowOf(loginScreen).getResultIntent());
		assertEquals("13800000000，欢迎您!", text(member, R.id.member_user_states_txt));
		member.findViewById(R.id.member_user_feedback_btn).performClick();
		assertEquals(MemberFeedbackActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginNeedsBothFieldsAndReportsWrongCredentials() throws Exception {
		MemberLoginActivity login = Robolectric.setupActivity(MemberLoginActivity.class);
		// Both fields empty gives a toast. A loginAccount answer of "0" is read as wrong
		// credentials, and the screen stays open.
		login.findViewById(R.id.jl_login_submit).performClick();
		assertEquals("手机号码和密码不能为空!", ShadowToast.getTextOfLatestToast());
		useData("appWebServer/huish/huiShService.jsp/loginAccount", "0");
		try {
			((EditText) login.findViewById(R.id.jl_username)).setText("13800000000");
			((EditText) login.findViewById(R.id.jl_pasword)).setText("bad");
			login.findViewById(R.id.jl_login_submit).performClick();
			waitForToast("手机号码或者密码出错,请重新填写!");
			assertFalse(login.isFinishing());
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void registeringChecksTheFormThenOpensLogin() {
		MemberRegisterActivity register = Robolectric.setupActivity(MemberRegisterActivity.class);
		EditText phone = (EditText) register.findViewById(R.id.jl_username);
		// Clicking the code field checks the number first, and 4 digits are refused.
		phone.setText("1380");
		register.findViewById(R.id.jl_code_input).performClick();
		assertEquals("请输入正确的号码!", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000000");
		((EditText) register.findViewById(R.id.jl_password)).setText("123456");
		((EditText) register.findViewById(R.id.jl_password_again)).setText("654321");
		// Submit checks the code before the passwords, so an empty code is reported even though
		// the passwords also differ. With code 1234 the mismatch is reported. Once they match, the
		// screen opens login and stores the number under user_phone in the data preferences.
		register.findViewById(R.id.jl_register_submit).performClick();
		assertEquals("输入的验证码不能为空或少于4个数字!", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.jl_code_input)).setText("1234");
		register.findViewById(R.id.jl_register_submit).performClick();
		assertEquals("密码和确认密码不相同!", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.jl_password_again)).setText("123456");
		register.findViewById(R.id.jl_register_submit).performClick();
		assertEquals(MemberLoginActivity.class.getName(), nextScreen(register).getComponent().getClassName());
		assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000000", register.getSharedPreferences("data", Context.MODE_PRIVATE).getString("user_phone", ""));
	}

	@Test
	public void changingThePasswordChecksTheConfirmationThenSaves() {
		MemberSettingActivity setting = Robolectric.setupActivity(MemberSettingActivity.class);
		((EditText) setting.findViewById(R.id.member_setting_phoneNumber_txt)).setText("13800000000");
		((EditText) setting.findViewById(R.id.member_setting_newpwd_txt)).setText("123456");
		((EditText) setting.findViewById(R.id.member_setting_affirmpwd_txt)).setText("12345");
		// A confirmation that differs by one digit is refused. Once both are equal, the save
		// succeeds, toasts and the screen finishes.
		setting.findViewById(R.id.menber_setting_save_btn).performClick();
		assertEquals("新密码和确认密码不相同!", ShadowToast.getTextOfLatestToast());
		((EditText) setting.findViewById(R.id.member_setting_affirmpwd_txt)).setText("123456");
		setting.findViewById(R.id.menber_setting_save_btn).performClick();
		waitForToast("修改账户信息成功!");
		assertTrue(setting.isFinishing());
	}

	@Test
	public void feedbackNeedsTextThenIsSent() {
		MemberFeedbackActivity feedback = Robolectric.setupActivity(MemberFeedbackActivity.class);
		// Empty feedback toasts the resource string. Filled feedback is sent and acknowledged with
		// a toast.
		feedback.findViewById(R.id.member_feedback_sumbit_btn).performClick();
		assertEquals(feedback.getString(R.string.string_member_feedback_toast_nocontext), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.member_feedback_content_txt)).setText("很好用");
		feedback.findViewById(R.id.member_feedback_sumbit_btn).performClick();
		waitForToast("意见发送成功!");
	}

	@Test
	public void pointsForATicketAreExchangedBySmsOnlyOverCmwap() throws Exception {
		// This class has no @Before, so the recorded SMS is cleared here for the assertNull below.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Without a cmwap network, the confirmed exchange shows a dialog naming cmwap and sends
		// nothing. Once the active network reports cmwap, the town exchange sends "571991" to
		// 10086 and shows its confirmation.
		ScoreTicketIndexActivity index = (ScoreTicketIndexActivity) Robolectric.buildActivity(appInfoClass("积分兑换电影")).setup().get();
		index.findViewById(R.id.scoreticket_tocity_tv).performClick();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(latestDialogMessage().contains("cmwap"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		ConnectivityManager cm = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo cmwap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cmwap).setExtraInfo("cmwap");
		shadowOf(cm).setActiveNetworkInfo(cmwap);
		index.findViewById(R.id.scoreticket_totown_tv).performClick();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertSms("10086", "571991");
		assertTrue(latestDialogMessage().startsWith("您兑换了非市区影院电影票"));
		// The problem link places a call directly with ACTION_CALL, unlike the help page's dialer.
		index.findViewById(R.id.scoreticket_problem_tv).performClick();
		Intent call = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
	}

	@Test
	public void cityAndTownListsOpenEachCinemasDetail() {
		ScoreTicketIndexActivity index = Robolectric.setupActivity(ScoreTicketIndexActivity.class);
		// The cinema button reveals the cinema section. The town list item at position 8 opens a
		// cinema detail whose text includes that cinema's phone number.
		index.findViewById(R.id.scoreticket_cinema_btn).performClick();
		assertEquals(View.VISIBLE, index.findViewById(R.id.scoreticket_cinema_layout).getVisibility());
		index.findViewById(R.id.scoreticket_towncinema_tv).performClick();
		ScoreTickeTownList town = Robolectric.buildActivity(ScoreTickeTownList.class,
				shadowOf(index).getNextStartedActivity()).setup().get();
		ListView list = (ListView) town.findViewById(R.id.scoreticket_city_list);
		list.performItemClick(null, 8, 8);
		final CinemaDetail detail = Robolectric.buildActivity(CinemaDetail.class,
				shadowOf(town).getNextStartedActivity()).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(detail, R.id.scoreticket_detail_tv).length() > 0;
			}
		});
		// scoreTicketList is static on CinemaDetail and can be read once the detail screen has
		// loaded.
		assertEquals("桐庐时代电影大世界", CinemaDetail.scoreTicketList.get(21).getName());
		assertTrue(text(detail, R.id.scoreticket_detail_tv).contains("0571-88880022"));
		index.findViewById(R.id.scoreticket_citycinema_tv).performClick();
		ScoreTicketCityList city = Robolectric.buildActivity(ScoreTicketCityList.class,
				shadowOf(index).getNextStartedActivity()).setup().get();
		((ListView) city.findViewById(R.id.scoreticket_city_list)).performItemClick(null, 1, 1);
		// In the city list, position 1 gives id extra 1.
		assertEquals(1, shadowOf(city).getNextStartedActivity().getIntExtra("id", -1));
	}

	@Test
	public void pointsTabsSwitchFromTheRadioGroup() {
		ScoreTicketMainActivity main = Robolectric.setupActivity(ScoreTicketMainActivity.class);
		((android.widget.RadioGroup) main.findViewById(R.id.radiogroup)).check(R.id.radio_shop);
		// Checking radio_shop in the radio group switches the tab host to "shop".
		assertEquals("shop", main.getTabHost().getCurrentTabTag());
	}

	// ---- helpers ----

	/** The class an appinfo row of hzHomePage.db names (the home grids start it with Class.forName). */
	private static Class<? extends Activity> appInfoClass(String appName) throws Exception {
		// The asset database is copied to a database path first, because SQLiteDatabase opens
		// files, not assets. REPLACE_EXISTING lets every call overwrite the earlier copy.
		Context app = RuntimeEnvironment.getApplication();
		File db = app.getDatabasePath("appinfo-test.db");
		db.getParentFile().mkdirs();
		try (InputStream in = app.getAssets().open("hzHomePage.db")) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The appName must exist: with no row, moveToFirst returns false and getString throws. The
		// cursor closes with the try, and the database closes in finally.
		try (Cursor c = sql.rawQuery("select toActivityName from appinfo where appName = ?", new String[] {appName})) {
			c.moveToFirst();
			// asSubclass fails at once if the named class is not an Activity.
			return Class.forName(c.getString(0)).asSubclass(Activity.class);
		} finally {
			sql.close();
		}
	}

	/** Points stubs.Backend at a copy of stubs/data where one file says something else. */
	public static void useData(String file, String content) throws Exception {
		// Each call starts a new temp directory from stubs/data, resolved against the working
		// directory, so overrides never build up. The file's parent folder must already exist in
		// stubs/data, or the write fails.
		Path dir = Files.createTempDirectory("data");
		copyTree(new File("stubs/data").toPath(), dir);
		Files.write(dir.resolve(file), content.getBytes("UTF-8"));
		// The property stays set until the caller clears it.
		System.setProperty("stubs.data", dir.toString());
	}

	private static void copyTree(Path from, Path to) throws Exception {
		// Files.walk lists a directory before its contents, so every parent exists before a file
		// is copied into it. The root itself maps to the target directory.
		try (java.util.stream.Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(target);
				else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public static void setPosition(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider's last known location is set, so a screen that asks another
		// provider sees none.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Two accelerometer readings 100 ms apart, far enough apart to count as a shake. */
	private static void shake(SensorManager sensors) throws InterruptedException {
		// An accelerometer must be added to the sensor shadow first, as the shake test does. The
		// readings jump from 0 to 60 on every axis.
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0, 0, 0}).setTimestamp(1).build());
		// The event timestamps differ by only 1, so the 100 ms gap comes from advancing the looper
		// clock and from a real sleep, not from the timestamps.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(100);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {60, 60, 60}).setTimestamp(2).build());
	}

	/** A finger tap on the marker just above its map point. */
	public static void tapMarker(MapView mapView, GeoPoint point) {
		// The view's projection turns the map point into screen pixels. Down and up 10 ms apart at
		// the same spot, 5 pixels above that point, make the tap.
		android.graphics.Point p = mapView.getProjection().toPixels(point, null);
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
	}

	public static void assertSms(String number, String body) {
		// Only the last sent message is kept, so this checks the latest SMS. Null means nothing
		// was sent since the test began or the last clear.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertNotNull(sms);
		assertEquals(number, sms.getDestinationAddress());
		assertEquals(body, sms.getText());
	}

	private static boolean nextFinish(final Activity activity) {
		// Once the wait ends the result is always true, so the caller's check amounts to the wait
		// itself.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return activity.isFinishing();
			}
		});
		return true;
	}

	public static String latestDialogMessage() {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// ProgressDialog is an AlertDialog subclass, so a showing loading dialog is
				// skipped, and the wait goes on until a message dialog is the latest.
				return latest != null && latest.isShowing() && !(latest instanceof android.app.ProgressDialog);
			}
		});
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	public static void clickLatestDialog(int button) {
		// Does not wait, so a dialog must already be the latest one. Idling the main looper lets
		// work the button posts run before the caller checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static ListView waitForRows(Activity activity, int listId) {
		final ListView list = (ListView) activity.findViewById(listId);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Same rule as the hall test's helper: at least two rows besides footers, because
				// callers read row 1.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= 2;
			}
		});
		return list;
	}

	public static String rowText(ListView list, int row, int id) {
		// Builds a new row view from the adapter for that position, so rows that are not on screen
		// can be read too. The position counts any header views.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		// The id must name a TextView in the activity's layout, or the cast or the lookup fails.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
