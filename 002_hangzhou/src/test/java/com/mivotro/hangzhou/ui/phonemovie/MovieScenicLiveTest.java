/*
 * Drives the movie-ticket, scenic-ticket and living-in-Hangzhou screens under Robolectric,
 * checking what each screen shows and which intent it starts next. Each test either builds an
 * activity directly with extras, or clicks through from a home screen and builds the next activity
 * from the intent that nextScreen captures. Screens load their data asynchronously, so assertions
 * go through waitFor-based helpers that poll adapters, text views, web views or dialogs until the
 * expected state appears. Failure paths are chosen by setting the stubs.data system property or by
 * replacing one response with HuiLifeInHangzhouTest.useData. The private helpers at the end share
 * the reflective page lookup, form filling and polling conditions.
 */
package com.mivotro.hangzhou.ui.phonemovie;

import static com.mivotro.hangzhou.ui.HangzhouCoreTest.nextScreen;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitFor;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.hangzhou.entity.scenicticket.Scenic;
import com.mivotro.hangzhou.entity.scenicticket.TikcetOrder;
import com.mivotro.hangzhou.entity.scenicticket.Traffic;
import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest;
import com.mivotro.hangzhou.ui.huilife.BranchLocationActivity;
import com.mivotro.hangzhou.ui.livehz.GuideDetailActivity;
import com.mivotro.hangzhou.ui.livehz.NewHouseDetailActivity;
import com.mivotro.hangzhou.ui.livehz.NewHouseListActivity;
import com.mivotro.hangzhou.ui.livehz.OldHouseDetailActivity;
import com.mivotro.hangzhou.ui.scenicticket.FillPayInfoActivity;
import com.mivotro.hangzhou.ui.scenicticket.PayInfoConfirmActivity;
import com.mivotro.hangzhou.ui.scenicticket.ScenicActivity;
import com.mivotro.hangzhou.ui.scenicticket.ScenicMainActivity;
import com.mivotro.hangzhou.ui.scenicticket.ScenicTicketsActivity;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** 手机电影票、景区门票、住在杭州：从入口一路走到每个界面的结果。 */
@RunWith(RobolectricTestRunner.class)
public class MovieScenicLiveTest {

	/**
	 * URL that parse posts each ticket action to. Scenic fixtures such as the spot list, ticket
	 * list and submitted order are built from its responses rather than written by hand.
	 */
	private static final String TICKET = "http://wap.example/appWebServer/hangzhouzhuye/ticket.jsp";

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/**
	 * Runs after every test, so a test that switches to the failed data set cannot leak that
	 * choice into the next one.
	 */
	@After
	public void normalData() {
		System.clearProperty("stubs.data");
	}

	// ---------- 手机电影票 ----------

	@Test
	public void movieHomeShowsNewsMoviesOffersAndCinemasAndOpensTheNews() {
		Activity home = movieHome();
		ListView news = (ListView) home.findViewById(R.id.news_list);
		// getView(0, null, news) builds a fresh row from the adapter instead of looking up a
		// laid-out child, so the check does not depend on layout having run.
		assertEquals("冬日档期新片速递", text(news.getAdapter().getView(0, null, news), R.id.news_item_txt));
		assertEquals(2, ((AdapterView<?>) home.findViewById(R.id.hotfavorable_gallery)).getCount());
		assertEquals(2, ((AdapterView<?>) home.findViewById(R.id.hotcinema_gallery)).getCount());
		// Clicks position 1 with id 1 and no view: the second news item, whose request url is
		// expected to be news/1002.
		news.performItemClick(null, 1, 1);
		// Only the started intent's target and extras are checked here; the article screen itself
		// is covered by the next test.
		Intent next = nextScreen(home);
		assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("news/1002", next.getStringExtra("requestUrl"));
	}

	@Test
	public void newsArticleShowsItsContent() {
		Intent it = new Intent().putExtra("title", "冬日档期新片速递").putExtra("requestUrl", "news/1001");
		// Built directly with the title and url extras the home screen would send, skipping the
		// home screen.
		final Activity a = Robolectric.buildActivity(InfoDetailActivity.class, it).setup().get();
		assertTrue(webData(a, R.id.news_web_view).contains("本周共有三部新片上映"));
	}

	@Test
	public void movieDetailShowsTheFilmAndPlaysItsVideo() {
		Activity home = movieHome();
		AdapterView<?> movies = (AdapterView<?>) home.findViewById(R.id.hotpay_gallery);
		movies.performItemClick(null, 0, 0);
		// The detail screen is built from the captured intent, so it receives exactly the extras
		// the gallery click put in.
		final Activity detail = Robolectric.buildActivity(MovieDetailActivity.class, nextScreen(home)).setup().get();
		assertEquals("西湖之恋", text(detail, R.id.movie_name_txt));
		// The name is asserted at once while the director line is polled for. The name must
		// therefore be set during setup, and the director may arrive later.
		waitForText(detail, R.id.movie_director_txt, "导演：王导");
		detail.findViewById(R.id.movie_play_btn).performClick();
		// The play button hands playback to another app: a VIEW intent typed video/mp4 whose data
		// is the film's video URL.
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals("http://movies.example/video/m01.mp4", play.getDataString());
	}

	@Test
	public void hotMoviesPageOnAndOpenAMovie() {
		Activity home = movieHome();
		home.findViewById(R.id.hotpay_more_btn).performClick();
		Activity grid = Robolectric.buildActivity(HotMovieGridActivity.class, nextScreen(home)).setup().get();
		final AdapterView<?> gv = (AdapterView<?>) grid.findViewById(R.id.hotmovie_gridview);
		// The grid shows the first page of two films before the more button is pressed.
		waitForCount(gv, 2);
		grid.findViewById(R.id.hotmovie_more_btn).performClick();
		// Pressing more appends the next page, so the count goes from 2 to 4. waitForCount needs
		// exact equality, so it matches only once the append is done.
		waitForCount(gv, 4);
		// Position 3, the fourth film, exists only after the second page has arrived.
		gv.performItemClick(null, 3, 3);
		assertEquals("m04", nextScreen(grid).getStringExtra("Movie_id"));
	}

	@Test
	public void hotCinemasListOpensACinema() {
		Activity home = movieHome();
		home.findViewById(R.id.hotcinema_more_btn).performClick();
		Activity list = Robolectric.buildActivity(HotCinemaListActivity.class, nextScreen(home)).setup().get();
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		waitForCount(lv, 3); // 两家影院加“更多”
		assertEquals("西溪影院", text(lv.getAdapter().getView(1, null, lv), R.id.cinema_title_txt));
		// Position 1 is the second cinema, c02. The footer at position 2 is not clicked.
		lv.performItemClick(null, 1, 1);
		Intent next = nextScreen(list);
		assertEquals(CinemaDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c02", next.getStringExtra("cinema_id"));
	}

	@Test
	public void cinemaSearchNeedsAKeywordThenListsByKeywordAndByDistrict() {
		Activity home = movieHome();
		home.findViewById(R.id.search_btn).performClick();
		Activity search = Robolectric.buildActivity(SearchCinemaListActivity.class, nextScreen(home)).setup().get();
		EditText key = (EditText) search.findViewById(R.id.search_edit);
		// Searching with an empty keyword must set an error on the edit text instead of searching.
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("关键词不能为空!", key.getError().toString());
		key.setText("影城");
		search.findViewById(R.id.search_btn).performClick();
		ListView lv = (ListView) search.findViewById(android.R.id.list);
		waitForCount(lv, 2);
		// The district filter replaces the keyword results.
		search.findViewById(R.id.area6_txt).performClick();
		// waitForRow, not waitForCount: the district result may have the same count as the keyword
		// result, so only the row text shows the reload has happened.
		waitForRow(lv, 1, R.id.cinema_title_txt, "滨江影城");
		lv.performItemClick(null, 1, 1);
		assertEquals("c03", nextScreen(search).getStringExtra("cinema_id"));
	}

	@Test
	public void cinemaDetailShowsTheCinemaItsShowsAndOpensItsCoupon() {
		// cinema_pid is sent alongside cinema_id, as the cinema list would send it.
		Intent it = new Intent().putExtra("cinema_id", "c01").putExtra("cinema_pid", "p01");
		Activity a = Robolectric.buildActivity(CinemaDetailActivity.class, it).setup().get();
		waitForText(a, R.id.cinema_title_txt, "湖滨影城");
		assertEquals("09:00-24:00", text(a, R.id.cinema_workTime_txt));
		ListView sites = (ListView) a.findViewById(R.id.cinema_hotpay_listview);
		// Row 1 lists that film's show times joined by a single space.
		assertEquals("12:00 21:00", text(sites.getAdapter().getView(1, null, sites), R.id.site_siteItem_txt));
		assertEquals(View.VISIBLE, a.findViewById(R.id.cinema_getfavorable_btn).getVisibility());
		a.findViewById(R.id.cinema_getfavorable_btn).performClick();
		Intent next = nextScreen(a);
		assertEquals(FavorableDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("湖滨影城观影券", next.getStringExtra("favorable_name"));
		// The coupon screen receives the cinema response's session cookie as favorable_cookie,
		// together with the offer name.
		assertEquals("JSESSIONID=c01", next.getStringExtra("favorable_cookie"));
		// c02 has no offer in the stub data, so the same screen must hide the coupon button
		// entirely (GONE, not just invisible).
		Activity noOffer = Robolectric.buildActivity(CinemaDetailActivity.class, new Intent().putExtra("cinema_id", "c02")).setup().get();
		waitForText(noOffer, R.id.cinema_title_txt, "西溪影院");
		assertEquals(View.GONE, noOffer.findViewById(R.id.cinema_getfavorable_btn).getVisibility());
	}

	@Test
	public void cinemaDetailWithoutContentSaysNothingWasFound() throws Exception {
		// Replaces only the getCinemaDetail response for id c09 with a successful reply whose
		// resultContent is empty.
		HuiLifeInHangzhouTest.useData("appWebServer/hangzhouzhuye/movie.jsp/getCinemaDetail/id=c09",
				"{\"resultCode\":\"200\",\"resultMsg\":\"查询成功\",\"resultCookie\":\"JSESSIONID=c09\",\"resultContent\":[]}");
		// The activity is not kept; only the toast it raises is checked.
		Robolectric.buildActivity(CinemaDetailActivity.class, new Intent().putExtra("cinema_id", "c09")).setup();
		waitForToast("没有找到相关信息！");
	}

	@Test
	public void couponIsClaimedAndOkClosesTheScreen() {
		Activity a = couponScreen();
		// A valid phone, count and name pass every form check, so the claim request is sent.
		fillCoupon(a, "13800000000", "2", "张三");
		AlertDialog d = waitForDialog();
		assertEquals("领取成功，优惠码已发送至您的手机", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets work posted by the button click run before isFinishing is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void couponFailureIsShownAndOkKeepsTheForm() {
		// The failed data set makes the claim answer with an error message, shown in the same
		// dialog.
		System.setProperty("stubs.data", "stubs/data/failed");
		Activity a = couponScreen();
		fillCoupon(a, "13800000000", "2", "张三");
		AlertDialog d = waitForDialog();
		assertEquals("优惠券已领完", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After a failed claim the button only closes the dialog; the form stays open for another
		// try.
		assertFalse(a.isFinishing());
	}

	@Test
	public void couponFormChecksPhoneCountAndChineseName() {
		Activity a = couponScreen();
		// Each later call fills in only the field the previous one failed on. Every assertion
		// therefore shows the checks run in order and stop at the first failing field.
		fillCoupon(a, "", "", "");
		assertEquals("手机号码不能为空!", error(a, R.id.phone_edt));
		// Seven digits fail the phone format check; eleven digits pass it.
		fillCoupon(a, "1380000", "", "");
		assertEquals("手机号码格式不正确!", error(a, R.id.phone_edt));
		fillCoupon(a, "13800000000", "", "");
		assertEquals("优惠券票数不能为空!", error(a, R.id.ticket_number_edt));
		fillCoupon(a, "13800000000", "2", "");
		assertEquals("姓名不能为空!", error(a, R.id.username_edt));
		fillCoupon(a, "13800000000", "2", "Tom");
		assertEquals("姓名必须全为汉字!", error(a, R.id.username_edt));
		// No result dialog appeared after any invalid submit.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	// ---------- 景区门票 ----------

	@Test
	public void scenicHomeShowsHotSpotsAndHotTicketsAndOpensATicket() {
		Activity a = scenicHome();
		// The gallery on page 0 shows the two Hangzhou spots passed in through scenic_list.
		assertEquals(2, ((AdapterView<?>) page(a, 0).findViewById(R.id.index_gallery)).getCount());
		ListView spots = hotScenicList(a);
		// Row 2 is the second spot, because row 0 of the hot list is a header.
		assertEquals("宋城", text(spots.getAdapter().getView(2, null, spots), R.id.list_item_title));
		// The hot-ticket button loads the ticket list on page 1, which uses the same view id as
		// the other pages, hence page(a, 1).
		a.findViewById(R.id.hotTicket_btn).performClick();
		ListView tickets = (ListView) page(a, 1).findViewById(R.id.listView_1);
		waitForCount(tickets, 3);
		View row = tickets.getAdapter().getView(1, null, tickets);
		assertEquals("宋城千古情", text(row, R.id.ticket_name_txt));
		assertEquals("电子价格：280", text(row, R.id.ticket_netprice_txt));
		tickets.performItemClick(null, 1, 1);
		Intent next = nextScreen(a);
		assertEquals(FillPayInfoActivity.class.getName(), next.getComponent().getClassName());
		// The order form is told which ticket to load only through ticketBuyUrl.
		assertEquals("tb2", next.getStringExtra("ticketBuyUrl"));
	}

	@Test
	public void cityGridListsTheCitiesAndChoosingOneReloadsItsSpots() {
		Activity a = scenicHome();
		final AdapterView<?> grid = (AdapterView<?>) page(a, 2).findViewById(R.id.hotCity_grid);
		waitForCount(grid, 2);
		final ListView cityList = (ListView) page(a, 2).findViewById(R.id.listView_1);
		// One footer before the city is changed: the more row, since the first city has further
		// pages.
		assertEquals(1, cityList.getFooterViewsCount());
		grid.performItemClick(null, 1, 1);
		// 宁波市第一页即最后一页：列表换成新数据并去掉“更多”
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return cityList.getFooterViewsCount() == 0;
			}
		});
		// Row 1 now comes from the chosen city's data, showing the adapter's contents were
		// replaced and not appended.
		assertEquals("灵隐寺", text(cityList.getAdapter().getView(1, null, cityList), R.id.scenic_name_txt));
	}

	@Test
	public void hotSpotsMoreAppendsOnlyToTheHotList() {
		Activity a = scenicHome();
		final ListView spots = hotScenicList(a);
		ListView cityList = (ListView) page(a, 2).findViewById(R.id.listView_1);
		// Row 3 is the more row after the header and two spots. Its button is clicked on a freshly
		// built row view.
		spots.getAdapter().getView(3, null, spots).findViewById(R.id.list_more_btn).performClick();
		// Reaching five rows means two spots were appended and the more row is no longer counted.
		waitForCount(spots, 5); // 头部 + 四个景点
		// The city list on page 2 keeps its four rows, so more extends only the list it belongs
		// to.
		assertEquals(4, cityList.getAdapter().getCount()); // 头部 + 两个景点 + “更多”
	}

	@Test
	public void scenicHomeWithoutSpotsOpensAndAnEmptyTicketListClosesItsDialog() throws Exception {
		// The ticket list answers successfully with no entries and no next page.
		HuiLifeInHangzhouTest.useData("appWebServer/hangzhouzhuye/ticket.jsp/getTicketListByQuery/index",
				"{\"resultCode\":\"200\",\"hasNextPage\":\"NO\",\"resultContent\":[]}");
		// An empty scenic_list must still open the screen, with an empty gallery instead of a
		// crash.
		Activity a = Robolectric.buildActivity(ScenicMainActivity.class, new Intent().putExtra("scenic_list", new ArrayList<Scenic>())).setup().get();
		waitForCount((AdapterView<?>) page(a, 0).findViewById(R.id.index_gallery), 0);
		a.findViewById(R.id.hotTicket_btn).performClick();
		final ListView list = (ListView) page(a, 1).findViewById(R.id.listView_1);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getFooterViewsCount() == 0;
			}
		});
		// The loading dialog must be dismissed once the empty page arrives. If no dialog had ever
		// been shown, getLatestDialog would return null and the test would fail here.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void spotDetailShowsInfoTrafficAndGuideAndOffersItsTickets() {
		Activity home = scenicHome();
		// Position 1 is the first spot after the header.
		hotScenicList(home).performItemClick(null, 1, 1);
		Activity a = Robolectric.buildActivity(ScenicActivity.class, nextScreen(home)).setup().get();
		// The traffic text is polled for because the spot details load after setup. Info and guide
		// are read afterwards, assuming they arrive with it.
		waitForText(a, R.id.scenic_traffic_txt, "公交7路灵隐站下车");
		assertTrue(text(a, R.id.scenic_info_txt).contains("灵隐寺始建于东晋"));
		assertTrue(text(a, R.id.scenic_guide_txt).startsWith("游玩指南"));
		a.findViewById(R.id.scenic_pay_btn).performClick();
		Intent next = nextScreen(a);
		assertEquals(ScenicTicketsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("灵隐寺", next.getStringExtra("tikcet_name"));
		// The ticket screen receives the spot name and its two tickets as a serializable list
		// extra.
		assertEquals(2, ((List<?>) next.getSerializableExtra("tikcet_list")).size());
	}

	@Test
	public void choosingATicketOpensItsOrderForm() {
		// The Serializable cast selects that putExtra overload, and requires the list returned by
		// parse to be serializable at runtime.
		Intent it = new Intent().putExtra("tikcet_name", "灵隐寺").putExtra("tikcet_list", (Serializable) parse("getViewSpotTicketBuyDetail", Traffic.class));
		Activity a = Robolectric.buildActivity(ScenicTicketsActivity.class, it).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listView_1);
		// Row 1 is the student ticket, whose ticket buy url is expected to be tb12.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("学生票", text(row, R.id.ticket_name_txt));
		assertEquals("景区价格：25", text(row, R.id.ticket_stdprice_txt));
		lv.performItemClick(null, 1, 1);
		assertEquals("tb12", nextScreen(a).getStringExtra("ticketBuyUrl"));
	}

	@Test
	public void orderFormSubmitsTheOrderAndOpensTheConfirmation() {
		Activity a = orderForm();
		assertEquals("成人票", text(a, R.id.scenic_ticket_type_tv));
		// Only the confirm button is pressed after filling the form, so a valid form leads
		// straight to the confirmation screen.
		fillOrder(a, "2", "张三", "13800000000", "杭州市上城区", "个人");
		Intent next = nextScreen(a);
		assertEquals(PayInfoConfirmActivity.class.getName(), next.getComponent().getClassName());
		// The total is read from the order object handed on. The confirmation test expects the
		// same 80 from the submitOrder response.
		assertEquals("80", ((TikcetOrder) next.getSerializableExtra("order_info")).getPriceCount());
		assertEquals("灵隐寺", next.getStringExtra("scenic_name"));
		// The form closes itself once it hands the order to the confirmation screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void orderFormChecksEachFieldInTurn() {
		Activity a = orderForm();
		// A count of 0 is rejected with the same message as an empty field.
		fillOrder(a, "0", "", "", "", "");
		assertEquals("数据不能为空!", error(a, R.id.scenic_ticket_num_edt));
		fillOrder(a, "2", "", "", "", "");
		assertEquals("联系人不能为空!", error(a, R.id.scenic_contact_person_edt));
		// Ten digits fail the phone format check, while the eleven used below pass.
		fillOrder(a, "2", "张三", "1380000000", "", "");
		assertEquals("手机号码格式不正确!", error(a, R.id.scenic_telphone_tv));
		fillOrder(a, "2", "张三", "13800000000", "", "");
		assertEquals("发票地址不能为空!", error(a, R.id.scenic_fapiao_addr_tv));
		fillOrder(a, "2", "张三", "13800000000", "杭州市上城区", "");
		assertEquals("发票抬头不能为空!", error(a, R.id.scenic_fapiao_rise_tv));
		// No screen was started by any of the rejected submits.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void orderFormClosesWhenTheTicketCannotBeLoaded() {
		System.setProperty("stubs.data", "stubs/data/failed");
		// With the failed data set the ticket cannot be loaded, so the form must show a toast and
		// close itself.
		final Activity a = Robolectric.buildActivity(FillPayInfoActivity.class, new Intent().putExtra("ticketBuyUrl", "tb11")).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return a.isFinishing();
			}
		});
		assertEquals("数据加载失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmationShowsTheOrderAndPaysInTheBrowser() {
		// The first, and only used, order from the submitOrder response feeds the confirmation
		// directly.
		TikcetOrder order = (TikcetOrder) parse("submitOrder", TikcetOrder.class).get(0);
		Intent it = new Intent().putExtra("order_info", order).putExtra("scenic_name", "灵隐寺").putExtra("ticket_name", "成人票");
		Activity a = Robolectric.buildActivity(PayInfoConfirmActivity.class, it).setup().get();
		assertEquals("80", text(a, R.id.scenic_ticket_price_tv));
		assertEquals("张三", text(a, R.id.scenic_contact_person_tv));
		// Paying opens the order's pay URL in the browser through a VIEW intent, and the
		// confirmation closes.
		a.findViewById(R.id.confirm_pay_bv).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		assertEquals("http://wap.example/pay/order1", pay.getDataString());
		assertTrue(a.isFinishing());
	}

	// ---------- 住在杭州 ----------

	@Test
	public void newHouseSearchSendsTheChosenConditions() throws Exception {
		Activity a = liveHz();
		final Spinner area = (Spinner) a.findViewById(R.id.area_spinner);
		// The area spinner is filled by an asynchronous condition query, so it is polled until its
		// two entries arrive.
		waitForCount(area, 2);
		area.setSelection(1);
		// Advancing the main looper by 500 ms lets the posted selection callback record the chosen
		// area before searching.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((EditText) a.findViewById(R.id.keyword_edt)).setText("西溪");
		a.findViewById(R.id.search_btn).performClick();
		Intent next = nextScreen(a);
		assertEquals(NewHouseListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("西溪", next.getStringExtra("keyword"));
		assertEquals("sc", next.getStringExtra("area"));
		// The price condition is sent even though it was not touched, so the search carries a
		// default price value.
		assertEquals("2s", next.getStringExtra("price"));
	}

	@Test
	public void newHouseListShowsHousesAndOpensTheirDetail() {
		// Every search condition arrives as an extra; an empty keyword is allowed.
		Intent it = new Intent().putExtra("keyword", "").putExtra("area", "xh").putExtra("price", "2s").putExtra("type", "zz");
		Activity a = Robolectric.buildActivity(NewHouseListActivity.class, it).setup().get();
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		waitForCount(lv, 3);
		assertEquals("钱江新城公寓", text(lv.getAdapter().getView(1, null, lv), R.id.newhouse_name_txt));
		// Position 0 opens the first house. Its detail is expected to be loaded into a web view as
		// HTML.
		lv.performItemClick(null, 0, 0);
		Activity detail = Robolectric.buildActivity(NewHouseDetailActivity.class, nextScreen(a)).setup().get();
		assertTrue(webData(detail, R.id.pair_web_view).contains("精装交付"));
	}

	@Test
	public void secondHandAndRentalTabsSearchAtOnceAndOpenAHouse() {
		Activity a = liveHz();
		ViewPager pager = (ViewPager) a.findViewById(R.id.livehz_main_Viewpager);
		// Switching to tab 1 starts the second-hand search without any button press.
		pager.setCurrentItem(1);
		waitForText(page(a, 1), R.id.oldhouse_number_txt, "新浪二手房找到26套符合要求的房子");
		// Tab 2 searches rentals the same way, independently of tab 1.
		pager.setCurrentItem(2);
		waitForText(page(a, 2), R.id.oldhouse_number_txt, "新浪租房找到12套符合要求的房子");
		ListView rent = (ListView) page(a, 2).findViewById(R.id.oldhouse_list);
		// Row 1 is a rental whose area is shown with its unit appended.
		assertEquals("80平方米", text(rent.getAdapter().getView(1, null, rent), R.id.oldhouse_mianji_txt));
		rent.performItemClick(null, 1, 1);
		Intent next = nextScreen(a);
		assertEquals(OldHouseDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("湖滨两室出租", next.getStringExtra("detail_name"));
	}

	@Test
	public void houseSearchWithEveryConditionOpenListsAll() throws Exception {
		// Each condition list holds only the unrestricted entry with an empty value.
		String any = "[{\"name\": \"不限\", \"value\": \"\"}]";
		com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest.useData("appWebServer/hangzhouzhuye/liveInHZ.jsp/getQueryTiaoJian",
				"{\"resultCode\": \"200\", \"resultMsg\": \"查询成功\", \"firstList\": " + any + ", \"secList\": " + any + ", \"thirdList\": " + any + "}");
		Activity a = liveHz();
		ViewPager pager = (ViewPager) a.findViewById(R.id.livehz_main_Viewpager);
		pager.setCurrentItem(1);
		// With every condition empty, both tabs still return the full totals shown in the previous
		// test.
		waitForText(page(a, 1), R.id.oldhouse_number_txt, "新浪二手房找到26套符合要求的房子");
		pager.setCurrentItem(2);
		waitForText(page(a, 2), R.id.oldhouse_number_txt, "新浪租房找到12套符合要求的房子");
	}

	@Test
	public void houseDetailListsItsFactsAndShowsItOnTheMap() {
		Intent it = new Intent().putExtra("detail_name", "翠苑一区两室").putExtra("detail_url", "ef/1");
		Activity a = Robolectric.buildActivity(OldHouseDetailActivity.class, it).setup().get();
		// register_btn serves as the map button here and becomes visible only once the house
		// detail has loaded.
		final View map = a.findViewById(R.id.register_btn);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return map.getVisibility() == View.VISIBLE;
			}
		});
		// The facts list has three rows for this house.
		assertEquals(3, ((ListView) a.findViewById(R.id.oldhouse_listview)).getAdapter().getCount());
		map.performClick();
		Intent next = nextScreen(a);
		assertEquals(BranchLocationActivity.class.getName(), next.getComponent().getClassName());
		// The map screen expects a Branch wrapped in a bundle extra named branch, under the key
		// branch inside it.
		Branch b = (Branch) next.getBundleExtra("branch").getSerializable("branch");
		assertEquals("西湖区翠苑一区", b.getB_address());
		assertEquals("120.12", b.getB_jingdu());
	}

	@Test
	public void buyingGuideListsArticlesAndOpensOne() {
		Activity a = liveHz();
		ViewPager pager = (ViewPager) a.findViewById(R.id.livehz_main_Viewpager);
		// Tab 3 loads the buying guide when shown.
		pager.setCurrentItem(3);
		ListView lv = (ListView) page(a, 3).findViewById(R.id.con_listView);
		waitForCount(lv, 2);
		lv.performItemClick(null, 1, 1);
		Intent next = nextScreen(a);
		// Position 1 is the second article, whose detail url is gf/2.
		assertEquals("gf/2", next.getStringExtra("detail_url"));
		Activity detail = Robolectric.buildActivity(GuideDetailActivity.class, next).setup().get();
		assertTrue(webData(detail, R.id.pair_web_view).contains("公积金贷款指南"));
	}

	@Test
	public void missingConditionsAndMissingGuideAreSaid() {
		System.setProperty("stubs.data", "stubs/data/failed");
		Activity a = liveHz();
		// When the condition query fails, a toast is shown.
		waitForToast("查询条件获取失败");
		page(a, 0).findViewById(R.id.search_btn).performClick();
		// With no conditions loaded, the new-house search does not open the list.
		assertNull(shadowOf(a).getNextStartedActivity());
		((ViewPager) a.findViewById(R.id.livehz_main_Viewpager)).setCurrentItem(3);
		// The guide tab reports an empty guide with a toast instead of a list.
		waitForToast("暂无购房指南");
	}

	@Test
	public void aRentalHouseOpensFromItsListAfterAFailedSecondHandSearch() {
		Activity a = liveHz();
		ViewPager pager = (ViewPager) a.findViewById(R.id.livehz_main_Viewpager);
		pager.setCurrentItem(1);
		waitForText(page(a, 1), R.id.oldhouse_number_txt, "新浪二手房找到26套符合要求的房子");
		pager.setCurrentItem(2);
		waitForText(page(a, 2), R.id.oldhouse_number_txt, "新浪租房找到12套符合要求的房子");
		// Switching to the failed data set after both tabs have loaded affects only requests made
		// from here on.
		System.setProperty("stubs.data", "stubs/data/failed");
		page(a, 1).findViewById(R.id.old_search_btn).performClick();
		// The failed second-hand search is reported, but it must not clear the rental list already
		// shown on tab 2.
		waitForToast("没有找到符合条件的房子");
		((ListView) page(a, 2).findViewById(R.id.oldhouse_list)).performItemClick(null, 0, 0);
		// Position 0 of the rental list still opens the first rental.
		assertEquals("文一路一室出租", nextScreen(a).getStringExtra("detail_name"));
	}

	// ---------- 工具 ----------

	/** 便民菜单的“手机电影票”打开的界面，等四块内容都载入。 */
	private static Activity movieHome() {
		// setupActivity creates, starts and resumes the screen. The waits below hold until the
		// news, hot-movie and hot-cinema lists each show two entries.
		Activity a = Robolectric.setupActivity(MovieMainActivity.class);
		waitForCount((AdapterView<?>) a.findViewById(R.id.news_list), 2);
		waitForCount((AdapterView<?>) a.findViewById(R.id.hotpay_gallery), 2);
		waitForCount((AdapterView<?>) a.findViewById(R.id.hotcinema_gallery), 2);
		return a;
	}

	private static Activity couponScreen() {
		// The coupon screen needs no waiting: its form can be used as soon as setup returns.
		Intent it = new Intent().putExtra("favorable_name", "周末观影优惠券").putExtra("favorable_pid", "p01").putExtra("favorable_cookie", "c01");
		return Robolectric.buildActivity(FavorableDetailActivity.class, it).setup().get();
	}

	/**
	 * Sets all three fields before each click, so every call overwrites whatever the previous call
	 * left.
	 */
	private static void fillCoupon(Activity a, String phone, String count, String name) {
		((EditText) a.findViewById(R.id.phone_edt)).setText(phone);
		((EditText) a.findViewById(R.id.ticket_number_edt)).setText(count);
		((EditText) a.findViewById(R.id.username_edt)).setText(name);
		a.findViewById(R.id.getfavorable_btn).performClick();
	}

	/**
	 * Polls until any alert dialog has been shown, then returns the most recent one.
	 */
	private static AlertDialog waitForDialog() {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 像“游”界面的“门票预定”那样：取杭州景点第一页、缓存图片，带 scenic_list 打开门票首页。 */
	private static Activity scenicHome() {
		List<Object> spots = parse("getViewSpotListByCity", Scenic.class);
		ArrayList<Scenic> list = new ArrayList<Scenic>();
		for (Object o : spots) {
			list.add((Scenic) o);
			HttpConBase.downLoadImg(CodeString.getGBKString(((Scenic) o).getViewSpotImgUrl()), HzHomePageApp.cacheFileDir + "/img");
		}
		final Activity a = Robolectric.buildActivity(ScenicMainActivity.class, new Intent().putExtra("scenic_list", list)).setup().get();
		// Waits only until the gallery has an adapter, not for a count, so tests can then read or
		// poll the contents themselves.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ((AdapterView<?>) page(a, 0).findViewById(R.id.index_gallery)).getAdapter() != null;
			}
		});
		return a;
	}

	/**
	 * The hot list is page 0's listView_1. Pages 1 and 2 reuse that id, so lookups must be scoped
	 * to a page.
	 */
	private static ListView hotScenicList(Activity scenicHome) {
		return (ListView) page(scenicHome, 0).findViewById(R.id.listView_1);
	}

	/** 分页界面的第 index 页（按加入 viewList 的顺序）。 */
	@SuppressWarnings("unchecked")
	private static View page(Activity a, int index) {
		try {
			Field f = a.getClass().getDeclaredField("viewList");
			f.setAccessible(true);
			return ((List<View>) f.get(a)).get(index);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The confirm button becomes enabled once the ticket has loaded, so the form is ready when
	 * this returns.
	 */
	private static Activity orderForm() {
		final Activity a = Robolectric.buildActivity(FillPayInfoActivity.class, new Intent().putExtra("ticketBuyUrl", "tb11")).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return a.findViewById(R.id.confirm_pay_bv).isEnabled();
			}
		});
		return a;
	}

	/**
	 * Fills all five fields, in order, and then presses confirm, overwriting every field on each
	 * call.
	 */
	private static void fillOrder(Activity a, String count, String contact, String phone, String address, String title) {
		((EditText) a.findViewById(R.id.scenic_ticket_num_edt)).setText(count);
		((EditText) a.findViewById(R.id.scenic_contact_person_edt)).setText(contact);
		((EditText) a.findViewById(R.id.scenic_telphone_tv)).setText(phone);
		((EditText) a.findViewById(R.id.scenic_fapiao_addr_tv)).setText(address);
		((EditText) a.findViewById(R.id.scenic_fapiao_rise_tv)).setText(title);
		a.findViewById(R.id.confirm_pay_bv).performClick();
	}

	/** 应用列表 appinfo 中“住在杭州”一行的类名，按 Class.forName 打开。 */
	@SuppressWarnings("unchecked")
	private static Activity liveHz() {
		try {
			return Robolectric.setupActivity((Class<Activity>) Class.forName("com.mivotro.hangzhou.ui.livehz.LiveHzMainActivity"));
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Always asks for page 1 of Hangzhou for the given action, and parses the JSON into objects of
	 * the given type.
	 */
	private static List<Object> parse(String action, Class<?> type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", action);
		params.put("cityName", "杭州市");
		params.put("pageNum", "1");
		return ParseJsonCommon.parseJson(HttpConBase.getJsonByHttpPost(TICKET, params), type);
	}

	/**
	 * Returns the HTML the web view received through loadDataWithBaseURL. A page loaded by another
	 * method would never satisfy this wait.
	 */
	private static String webData(Activity a, int id) {
		final WebView web = (WebView) a.findViewById(id);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * The adapter is checked for null first because the screens set it only after their data
	 * loads. The count must match exactly, so a list still growing toward a target does not pass
	 * early.
	 */
	private static void waitForCount(final AdapterView<?> view, final int count) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return view.getAdapter() != null && view.getAdapter().getCount() == count;
			}
		});
	}

	/**
	 * The row count is checked before getView so the poll never asks for a missing position. Each
	 * poll builds the row afresh from the current data.
	 */
	private static void waitForRow(final ListView lv, final int row, final int id, final String expected) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() > row
						&& expected.equals(text(lv.getAdapter().getView(row, null, lv), id));
			}
		});
	}

	/**
	 * The text is re-read on every poll, so the condition sees later updates to the same view.
	 */
	private static void waitForText(final Object root, final int id, final String expected) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return expected.equals(text(root, id));
			}
		});
	}

	/**
	 * root must be an Activity or a View, and the id must name a TextView or one of its
	 * subclasses, otherwise the cast throws.
	 */
	private static String text(Object root, int id) {
		View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Returns null when no error is set, so a field that passed its check compares equal to null.
	 */
	private static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}
}
