/*
 * Runs Robolectric UI tests that walk the policy, job search, library, Hangzhou overview, West
 * Lake, Xixi, feature street and business-travel screens from their entry activity down to a
 * detail screen. Each step clicks a view or list row, takes the intent the activity started,
 * asserts its extras, then starts that intent as a real activity through start. Replies come from
 * the stub backend, started once per class; a test needing other replies writes JSON files into a
 * temporary directory and points the "stubs.data" property at it, and the @After method clears
 * that again. Content is checked by polling with waitFor, not right after setup, because lists,
 * texts and web pages are filled in later.
 */
package com.mivotro.hangzhou.ui.policy;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.easywork.EasyWorkActivity;
import com.mivotro.hangzhou.ui.easywork.EasyWorkDetailActivity;
import com.mivotro.hangzhou.ui.easywork.EasyWorkListActivity;
import com.mivotro.hangzhou.ui.gk.CulturalDetailActivity;
import com.mivotro.hangzhou.ui.gk.CustomActivity;
import com.mivotro.hangzhou.ui.gk.HistoryActivity;
import com.mivotro.hangzhou.ui.gk.HzIntroduceActivity;
import com.mivotro.hangzhou.ui.gk.LocationActivity;
import com.mivotro.hangzhou.ui.gk.MainActivityGK;
import com.mivotro.hangzhou.ui.gk.SpecialDetailActivity;
import com.mivotro.hangzhou.ui.gk.TravelCommonActivity;
import com.mivotro.hangzhou.ui.gk.TravelWinterActivity;
import com.mivotro.hangzhou.ui.library.LibraryDetailActivity;
import com.mivotro.hangzhou.ui.library.LibraryListActivity;
import com.mivotro.hangzhou.ui.library.LibraryMainActivity;
import com.mivotro.hangzhou.ui.street.StreetDetailActivity;
import com.mivotro.hangzhou.ui.street.StreetFeatureActivity;
import com.mivotro.hangzhou.ui.street.StreetHuBinActivity;
import com.mivotro.hangzhou.ui.street.StreetNanShanActivity;
import com.mivotro.hangzhou.ui.travel.TravelYdslActivity;
import com.mivotro.hangzhou.ui.xihu.XiHuDetailActivity;
import com.mivotro.hangzhou.ui.xihu.XiHuGongLveListActivity;
import com.mivotro.hangzhou.ui.xihu.XiHuJinDianDetailActivity;
import com.mivotro.hangzhou.ui.xihu.XiHuJinDianListActivity;
import com.mivotro.hangzhou.ui.xihu.XiHuWenHuaListActivity;
import com.mivotro.hangzhou.ui.xixi.XiXiDetailActivity;
import com.mivotro.hangzhou.ui.xixi.XiXiIntroActivity;
import com.mivotro.hangzhou.ui.xixi.XiXiListActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.Backend;

/** 政务、求职教育、图书馆、杭州概况、西湖、西溪、特色街区与移动商旅：从入口一路点到详情。 */
@RunWith(RobolectricTestRunner.class)
public class PolicyGkXihuTest {

	/**
	 * Starts the stub backend once for every test in the class; tests read its default replies
	 * unless they call dataDir first.
	 */
	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/**
	 * Clears the reply directory override set by dataDir, so the next test gets default data
	 * again, and stops any progress dialog still open through the static CustomProgressDialog
	 * call.
	 */
	@After
	public void defaultData() {
		System.clearProperty("stubs.data");
		CustomProgressDialog.stopProgressDialog();
	}

	@Test
	public void governmentNewsOpenTheirDetailFromTheGovernmentServer() {
		Activity list = Robolectric.setupActivity(AffairsListActivity.class);
		// loaded blocks until the list has an adapter with at least one entry, so the row reads
		// below see loaded data.
		ListView rows = loaded(list.findViewById(R.id.policy_listView));
		assertEquals("市政府召开冬季安全生产工作会议", rowText(rows, 0, R.id.policy_item_txt));
		Intent detail = clickRow(list, rows, 0);
		// The row's request_url ("zw-1") is what the detail screen fetches, so its title must
		// match the row text clicked.
		assertEquals("zw-1", detail.getStringExtra("request_url"));
		Activity shown = start(detail);
		waitForText(shown, R.id.policy_title_txt, "市政府召开冬季安全生产工作会议");
		assertEquals("政务动态", text(shown, R.id.apptitle_txt));
	}

	@Test
	public void policyDetailShowsDateAndContentAndMoreAddsTheRest() {
		// Built by hand: type_id 1 selects the education kind of detail, unlike 0 for government
		// news and 2 for work guides in the other tests.
		Intent intent = new Intent().putExtra("type_id", 1).putExtra("request_url", "jy-1").putExtra("app_title", "教育信息");
		Activity detail = start(intent.setClass(RuntimeEnvironment.getApplication(), PolicyDetailActivity.class));
		waitForText(detail, R.id.policy_title_txt, "杭州市中小学寒假时间公布");
		assertEquals("2012-12-12", text(detail, R.id.policy_time_txt));
		assertEquals("<p>寒假自1月26日开始。</p>", webData(detail, R.id.policy_web_view));
		// The more button must load the second part and show the two parts joined, not the second
		// part alone, then hide itself.
		detail.findViewById(R.id.policy_more_btn).performClick();
		assertEquals("<p>寒假自1月26日开始。</p><p>2月24日开学。</p>", webData(detail, R.id.policy_web_view));
		assertEquals(View.GONE, detail.findViewById(R.id.policy_more_btn).getVisibility());
	}

	@Test
	public void emptyListsAndMissingDetailsSayNothingWasFound() throws Exception {
		// Each reply file is named by its request path; the getList reply has an empty
		// resultContent and the getDetail reply has resultCode 300.
		Path data = dataDir("zhenWu.jsp/getList", "{\"resultCode\":\"200\",\"resultContent\":[]}");
		write(data, "zhenWu.jsp/getDetail", "{\"resultCode\":\"300\",\"resultContent\":[]}");
		// This reply is cut off after "resultContent":, so it cannot be parsed; that is what leads
		// to the exception toast checked after the West Lake spot detail starts.
		write(data, "westLake.jsp/getXiHuJinDian2", "{\"resultCode\":\"200\",\"resultContent\":");
		write(data, "westLake.jsp/getDetail", "{\"resultCode\":\"300\",\"resultMsg\":\"\"}");
		Activity list = Robolectric.setupActivity(AffairsListActivity.class);
		waitForToast("没有找到相关信息！");
		// An empty result leaves the adapter unset rather than set but empty, which is why this
		// test cannot use loaded, whose wait needs at least one entry.
		assertNull(((ListView) list.findViewById(R.id.policy_listView)).getAdapter());
		// Clears the toasts recorded so far, so the list's identical not-found message is gone
		// before the detail screen is checked.
		ShadowToast.reset();
		Activity detail = start(new Intent(list, PolicyDetailActivity.class).putExtra("type_id", 0).putExtra("request_url", "zw-9"));
		waitForToast("没有找到相关信息！");
		// A missing detail leaves the title text blank instead of filling it.
		assertEquals("", text(detail, R.id.policy_title_txt));
		// Reads the cut-off getXiHuJinDian2 reply written above.
		start(new Intent(list, XiHuJinDianDetailActivity.class).putExtra("cid", "1"));
		waitForToast("获取数据时出现异常，请稍后再试!");
		start(new Intent(list, XiHuDetailActivity.class).putExtra("resultUrl", "gl-9"));
		waitForToast("没有找到相关信息！");
	}

	@Test
	public void educationInfoLoadsEachTabWhenFirstShown() {
		Activity edu = Robolectric.setupActivity(EducationListActivity.class);
		ViewPager pager = (ViewPager) edu.findViewById(R.id.policy_education_Viewpager);
		ListView first = loaded(pager.getChildAt(0).findViewById(R.id.policy_listView));
		// The adapter counts one entry beyond the three loaded rows, so getCount is 4 here.
		assertEquals(3, first.getAdapter().getCount() - 1);
		// The second tab has no adapter yet: tabs load only when first shown.
		assertNull(((ListView) pager.getChildAt(1).findViewById(R.id.policy_listView)).getAdapter());
		// Clicking policy_txt brings up the second tab, and that first showing triggers its load.
		edu.findViewById(R.id.policy_txt).performClick();
		ListView second = loaded(pager.getChildAt(1).findViewById(R.id.policy_listView));
		assertEquals("义务教育阶段招生政策解读", rowText(second, 1, R.id.policy_item_txt));
		Intent detail = clickRow(edu, second, 1);
		assertEquals(1, detail.getIntExtra("type_id", -1));
		assertEquals("jy-2", detail.getStringExtra("request_url"));
	}

	@Test
	public void workGuideLeadsThroughTheSecondLevelToTheDetail() {
		Activity work = Robolectric.setupActivity(WorkListActivity.class);
		ViewPager pager = (ViewPager) work.findViewById(R.id.policy_work_Viewpager);
		final ListView firms = loaded(pager.getChildAt(0).findViewById(R.id.policy_listView));
		assertEquals("企业设立登记", rowText(firms, 0, R.id.policy_item_txt));
		// The row view at position 2 carries the more button; after its click the wait needs the
		// adapter to reach exactly 5 entries.
		firms.getAdapter().getView(2, null, firms).findViewById(R.id.list_more_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return firms.getAdapter().getCount() == 5;
			}
		});
		// The first firm row opens a second-level list titled with that row's text.
		Intent second = clickRow(work, firms, 0);
		assertEquals("企业设立登记", second.getStringExtra("app_title"));
		Activity level2 = start(second);
		// The second level is a ListActivity, so its list is taken from getListView rather than by
		// view id.
		ListView items = loaded(((ListActivity) level2).getListView());
		assertEquals("内资企业设立登记办理流程", rowText(items, 0, R.id.policy_item_txt));
		Intent detail = clickRow(level2, items, 0);
		// Work guide details carry type_id 2.
		assertEquals(2, detail.getIntExtra("type_id", -1));
		waitForText(start(detail), R.id.policy_title_txt, "内资企业设立登记办理流程");
	}

	@Test
	public void jobSearchListsTheHotPostsAndTheFoundJobsWithTheirDetail() {
		Activity home = Robolectric.setupActivity(EasyWorkActivity.class);
		ListView hot = loaded(home.findViewById(R.id.hotpost_list));
		assertEquals("电工", rowText(hot, 1, R.id.policy_item_txt));
		((EditText) home.findViewById(R.id.search_edit)).setText(" 操作工 ");
		home.findViewById(R.id.search_btn).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals(EasyWorkListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("操作工", search.getStringExtra("keyword"));
		// The cookie and post values from the stub replies are passed on to the result list
		// together with the keyword.
		assertEquals("JSESSIONID=wy1", search.getStringExtra("cookieStr"));
		assertEquals("p1", search.getStringExtra("post"));
		Activity found = start(search);
		ListView jobs = loaded(((ListActivity) found).getListView());
		assertEquals("仓库管理员 3500元/月", rowText(jobs, 1, R.id.policy_item_txt));
		Intent detail = clickRow(found, jobs, 0);
		assertEquals("job-1", detail.getStringExtra("value"));
		// The detail intent carries the cookie wy2 rather than the wy1 the list was started with.
		assertEquals("JSESSIONID=wy2", detail.getStringExtra("cookieStr"));
		final Activity shown = start(detail);
		// The job text arrives in the web view later, so it is polled rather than read once.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "<p>操作工，月薪3000元，包吃住。</p>".equals(webData(shown, R.id.easywork_web_view));
			}
		});
	}

	@Test
	public void jobSearchWithAnEmptyKeywordSaysNothingWasFoundAndAFailedDetailShowsItsReason() throws Exception {
		// A query reply with no results; nothing is typed, so the search must still start with an
		// empty keyword.
		Path data = dataDir("wuYi.jsp/query", "{\"resultCode\":\"200\",\"resultCookie\":\"c\",\"resultMsg\":\"\",\"post\":\"p\",\"prePageUrl\":\"\",\"nextPageUrl\":\"\",\"resultContent\":[]}");
		// resultCode 400 with the reason in resultContent: the detail screen must show that text,
		// "该职位已过期", as its toast.
		write(data, "wuYi.jsp/getDetail", "{\"resultCode\":\"400\",\"resultCookie\":\"c\",\"resultMsg\":\"\",\"resultContent\":\"该职位已过期\"}");
		Activity home = Robolectric.setupActivity(EasyWorkActivity.class);
		home.findViewById(R.id.search_btn).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals("", search.getStringExtra("keyword"));
		start(search);
		waitForToast("没有找到相关信息！");
		start(new Intent(home, EasyWorkDetailActivity.class).putExtra("value", "job-9"));
		waitForToast("该职位已过期");
	}

	@Test
	public void librarySearchListsTheBooksAndOpensOne() {
		Activity main = Robolectric.setupActivity(LibraryMainActivity.class);
		((EditText) main.findViewById(R.id.library_keyword)).setText("杭州");
		// With type at position 1 and second type at position 2, the search intent carries
		// searchPage "Book" and searchType "1".
		select(main, R.id.library_type, 1);
		select(main, R.id.library_sec_type, 2);
		main.findViewById(R.id.submit_btn).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(LibraryListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Book", search.getStringExtra("searchPage"));
		assertEquals("1", search.getStringExtra("searchType"));
		Activity list = start(search);
		ListView books = loaded(list.findViewById(R.id.loan_listView));
		// Unlike the education list, this adapter has no extra entry: three books give a count of
		// 3.
		assertEquals(3, books.getAdapter().getCount());
		Intent detail = clickRow(list, books, 1);
		assertEquals(LibraryDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("lib-2", detail.getStringExtra("resultUrl"));
		final Activity shown = start(detail);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "<p>西湖志，浙江古籍出版社。</p>".equals(webData(shown, R.id.loan_web_view));
			}
		});
	}

	@Test
	public void librarySearchChecksTheFormAndSaysWhenNothingIsFound() throws Exception {
		Activity main = Robolectric.setupActivity(LibraryMainActivity.class);
		// The form is checked in order: the type first, then the search condition, then the
		// keyword, each click stopping at the first missing value.
		main.findViewById(R.id.submit_btn).performClick();
		assertEquals("请选择图书类型!", text(main, R.id.library_msg_txt));
		select(main, R.id.library_type, 3);
		main.findViewById(R.id.submit_btn).performClick();
		assertEquals("请选择搜索条件!", text(main, R.id.library_msg_txt));
		select(main, R.id.library_sec_type, 1);
		main.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入正确的关键字!", text(main, R.id.library_msg_txt));
		// None of the three failed submits may start the result list.
		assertNull(shadowOf(main).getNextStartedActivity());
		// Replaces the journal query reply with an empty result, so the list started below shows
		// the empty-result toast.
		dataDir("onlineLib.jsp/query", "{\"resultCode\":\"200\",\"prePageUrl\":\"\",\"nextPageUrl\":\"\",\"resultContent\":[]}");
		start(new Intent(main, LibraryListActivity.class).putExtra("keyword", "无").putExtra("searchPage", "Jour").putExtra("searchType", "all"));
		waitForToast("您查询的内容为空!");
	}

	@Test
	public void hangzhouOverviewRowsShowTheirTexts() {
		Activity gk = Robolectric.setupActivity(MainActivityGK.class);
		// The four arrays run in parallel: index i pairs a row with the screen it must open and
		// the title that screen must show.
		int[] rows = {R.id.lishiyange, R.id.hangzhoujianjie, R.id.diliweizhi, R.id.minshufengqing};
		Class<?>[] screens = {HistoryActivity.class, HzIntroduceActivity.class, LocationActivity.class, CustomActivity.class};
		String[] titles = {"历史沿革", "杭州简介", "地理位置", "民俗风情"};
		for (int i = 0; i < rows.length; i++) {
			gk.findViewById(rows[i]).performClick();
			Intent next = shadowOf(gk).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			Activity shown = start(next);
			assertEquals(titles[i], text(shown, R.id.gk_title));
			// Every overview text begins with "杭州"; only that prefix is checked, not the full
			// text.
			assertTrue(text(shown, R.id.detail).startsWith("杭州"));
		}
	}

	@Test
	public void culturalAndSpecialtyListsOpenTheTappedEntry() {
		Activity gk = Robolectric.setupActivity(MainActivityGK.class);
		gk.findViewById(R.id.difangwenhua).performClick();
		Activity cultural = start(shadowOf(gk).getNextStartedActivity());
		ListView list = loaded(cultural.findViewById(R.id.list));
		assertEquals("中国国际动漫节", rowText(list, 1, R.id.summary));
		Intent detail = clickRow(cultural, list, 1);
		assertEquals(CulturalDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The cultural detail fills its title later, so it is polled; the specialty detail below
		// is read right after start with no wait.
		waitForText(start(detail), R.id.gk_title, "中国国际动漫节");
		// The same overview activity is clicked again; getNextStartedActivity returns the screen
		// started by this second click.
		gk.findViewById(R.id.mingyoutechan).performClick();
		Activity special = start(shadowOf(gk).getNextStartedActivity());
		list = loaded(special.findViewById(R.id.list));
		detail = clickRow(special, list, 2);
		assertEquals(SpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = start(detail);
		assertEquals("王星记扇子", text(shown, R.id.gk_title));
		assertTrue(text(shown, R.id.detail).contains("檀香扇"));
	}

	@Test
	public void seasonalTravelGuideShowsTheChosenTopic() {
		Activity gk = Robolectric.setupActivity(MainActivityGK.class);
		// Three levels: the overview opens the travel menu, its winter entry opens the winter
		// menu, and the food entry opens the shared topic screen.
		gk.findViewById(R.id.lvyougonglue).performClick();
		Activity travel = start(shadowOf(gk).getNextStartedActivity());
		travel.findViewById(R.id.travel_winter).performClick();
		Intent winter = shadowOf(travel).getNextStartedActivity();
		assertEquals(TravelWinterActivity.class.getName(), winter.getComponent().getClassName());
		Activity menu = start(winter);
		menu.findViewById(R.id.wintertravel_food).performClick();
		Intent topic = shadowOf(menu).getNextStartedActivity();
		assertEquals(TravelCommonActivity.class.getName(), topic.getComponent().getClassName());
		Activity shown = start(topic);
		// The topic screen must show the string resources for the chosen topic as its title and
		// text.
		assertEquals(shown.getString(R.string.travel_winter_food), text(shown, R.id.gk_title));
		assertEquals(shown.getString(R.string.travel_winter_food_detail), text(shown, R.id.detail));
	}

	@Test
	public void westLakeHomeShowsTheBannerAndOpensTheScenicGallery() throws Exception {
		// Started by class name through launch.
		Activity home = launch("com.mivotro.hangzhou.ui.xihu.XiHuMainActivity");
		final AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.oldhouse_top_gallery);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return banner.getAdapter() != null;
			}
		});
		assertEquals(2, banner.getAdapter().getCount());
		// With two banner images the banner starts on position 1; the single-image test below
		// expects position 0.
		assertEquals(1, banner.getSelectedItemPosition());
		Intent spots = clickRow(home, (ListView) home.findViewById(R.id.list_view), 1);
		assertEquals(XiHuJinDianListActivity.class.getName(), spots.getComponent().getClassName());
		// Row 1 of the home list opens the spot kinds list with the title "西湖景点".
		assertEquals("西湖景点", spots.getStringExtra("app_title"));
		Activity kinds = start(spots);
		Intent gallery = clickRow(kinds, (ListView) kinds.findViewById(R.id.list_view), 0);
		// The first kind passes cid "1" to the gallery screen.
		assertEquals("1", gallery.getStringExtra("cid"));
		Activity shown = start(gallery);
		waitForText(shown, R.id.show_title, "断桥残雪");
		assertEquals("断桥位于白堤东端。", text(shown, R.id.show_content).trim());
		assertEquals(3, ((AdapterView<?>) shown.findViewById(R.id.oldhouse_top_gallery)).getAdapter().getCount());
	}

	@Test
	public void westLakeHomeWithASingleBannerImageStartsOnIt() throws Exception {
		// Replaces the banner image reply with a list of one image.
		dataDir("westLake.jsp/getShouYeImgs", "{\"resultCode\":\"200\",\"resultContent\":[\"http://wap.westlake-guide.example/img/roll1.png\"]}");
		Activity home = launch("com.mivotro.hangzhou.ui.xihu.XiHuMainActivity");
		final AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.oldhouse_top_gallery);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return banner.getAdapter() != null;
			}
		});
		// Runs the queued main-looper work first, so a selection change posted after the adapter
		// is set has already happened.
		idle();
		assertEquals(0, banner.getSelectedItemPosition());
	}

	@Test
	public void westLakeCultureOpensTheSitesGalleryAndTheTextsWithTheirMore() {
		Activity culture = Robolectric.setupActivity(XiHuWenHuaListActivity.class);
		ListView rows = (ListView) culture.findViewById(R.id.list_view);
		Intent sites = clickRow(culture, rows, 0);
		assertEquals(XiHuJinDianDetailActivity.class.getName(), sites.getComponent().getClassName());
		// The sites row starts the spot gallery with no cid at all, and the gallery must still
		// load its title.
		assertNull(sites.getStringExtra("cid"));
		waitForText(start(sites), R.id.show_title, "灵隐寺");
		Intent nature = clickRow(culture, rows, 1);
		assertEquals("1", nature.getStringExtra("cid"));
		final Activity text = start(nature);
		waitForWeb(text, "<p>西湖三面环山。</p>");
		// The title view of the text screen is hidden; only the web view and the more button are
		// used.
		assertEquals(View.GONE, text.findViewById(R.id.loan_title_txt).getVisibility());
		text.findViewById(R.id.loan_more_btn).performClick();
		waitForWeb(text, "<p>西湖三面环山。</p><p>湖中有孤山。</p>");
		assertEquals(View.GONE, text.findViewById(R.id.loan_more_btn).getVisibility());
	}

	@Test
	public void westLakeGuidesOpenTheChosenGuide() {
		// app_title is put in by hand because the guide list is started directly, not from the
		// West Lake home.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiHuGongLveListActivity.class).putExtra("app_title", "西湖攻略");
		Activity guides = start(intent);
		ListView rows = loaded(guides.findViewById(R.id.loan_listView));
		assertEquals("西湖美食攻略", rowText(rows, 1, R.id.lottery_news_title));
		Intent detail = clickRow(guides, rows, 0);
		assertEquals(XiHuDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("gl-1", detail.getStringExtra("resultUrl"));
		Activity shown = start(detail);
		// The detail title comes from the fetched guide, not from the row text.
		waitForText(shown, R.id.loan_title_txt, "西湖一日游攻略");
	}

	@Test
	public void xixiIntroAddsItsMoreAndTheColumnsOpenTheirArticles() throws Exception {
		Activity main = launch("com.mivotro.hangzhou.ui.xixi.XiXiMainActivity");
		ListView rows = (ListView) main.findViewById(R.id.list_view);
		Intent intro = clickRow(main, rows, 0);
		assertEquals(XiXiIntroActivity.class.getName(), intro.getComponent().getClassName());
		Activity shown = start(intro);
		waitForWeb(shown, "<p>西溪湿地位于杭州市区西部。</p>");
		shown.findViewById(R.id.loan_more_btn).performClick();
		waitForWeb(shown, "<p>西溪湿地位于杭州市区西部。</p><p>湿地内河港纵横。</p>");
		// The same home list is clicked again; each column row passes its dirId, "3414" for row 1.
		Intent column = clickRow(main, rows, 1);
		assertEquals(XiXiListActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("3414", column.getStringExtra("dirId"));
		Activity list = start(column);
		ListView items = loaded(list.findViewById(R.id.loan_listView));
		assertEquals("西溪火柿节", rowText(items, 1, R.id.lottery_news_title));
		Intent article = clickRow(list, items, 0);
		assertEquals(XiXiDetailActivity.class.getName(), article.getComponent().getClassName());
		waitForText(start(article), R.id.loan_title_txt, "西溪探梅节");
	}

	@Test
	public void featureStreetsMenuOpensHubinAndTheHotSpots() throws Exception {
		Activity main = launch("com.mivotro.hangzhou.ui.street.StreetMainActivity");
		ListView rows = (ListView) main.findViewById(R.id.list_view);
		Intent hubin = clickRow(main, rows, 0);
		assertEquals(StreetHuBinActivity.class.getName(), hubin.getComponent().getClassName());
		Activity street = start(hubin);
		ListView parts = loaded(street.findViewById(R.id.list_view));
		Intent page = clickRow(street, parts, 0);
		assertEquals("101", page.getStringExtra("detailId"));
		waitForWeb(start(page), "<p>湖滨路步行街紧邻西湖。</p>");
		// The row view for position 3 is built fresh and passed to the click; the expanded child
		// list lives inside that same view, so it is read from food and not from a new getView.
		View food = parts.getAdapter().getView(3, null, parts);
		parts.performItemClick(food, 3, 3);
		ListView shops = (ListView) food.findViewById(R.id.list_view_child);
		assertEquals(View.VISIBLE, shops.getVisibility());
		Intent shop = clickRow(street, shops, 1);
		// A shop row in the expanded child list passes its own name as app_title and its
		// detailUrl.
		assertEquals("楼外楼", shop.getStringExtra("app_title"));
		assertEquals("st-2", shop.getStringExtra("detailUrl"));
		Intent hot = clickRow(main, rows, 2);
		assertEquals(StreetFeatureActivity.class.getName(), hot.getComponent().getClassName());
		Activity spots = start(hot);
		ListView list = loaded(spots.findViewById(R.id.list_view));
		Intent spot = clickRow(spots, list, 0);
		assertEquals(StreetDetailActivity.class.getName(), spot.getComponent().getClassName());
		// Hot spot details get the fixed title "热门景点" rather than the row text.
		assertEquals("热门景点", spot.getStringExtra("app_title"));
		waitForWeb(start(spot), "<p>雷峰塔位于夕照山上。</p>");
	}

	@Test
	public void nanshanStreetOpensItsPagesAndTheShopsOfItsLists() throws Exception {
		Activity main = launch("com.mivotro.hangzhou.ui.street.StreetMainActivity");
		Intent nanshan = clickRow(main, (ListView) main.findViewById(R.id.list_view), 1);
		assertEquals(StreetNanShanActivity.class.getName(), nanshan.getComponent().getClassName());
		Activity street = start(nanshan);
		ListView parts = loaded(street.findViewById(R.id.list_view));
		Intent page = clickRow(street, parts, 3);
		assertEquals("203", page.getStringExtra("detailId"));
		// Row 5 of the Nanshan parts list is the one that holds the shop list; it is expanded the
		// same way as the Hubin food row.
		View shopsRow = parts.getAdapter().getView(5, null, parts);
		parts.performItemClick(shopsRow, 5, 5);
		ListView shops = (ListView) shopsRow.findViewById(R.id.list_view_child);
		assertEquals("知味观", rowText(shops, 0, R.id.text_view));
		Intent shop = clickRow(street, shops, 0);
		assertEquals("st-1", shop.getStringExtra("detailUrl"));
		waitForWeb(start(shop), "<p>知味观创建于1913年。</p>");
	}

	@Test
	public void businessTravelSubscriptionSendsTheChosenCodeTo10086() {
		// Clears the message recorded by the SMS shadow, so the null check after Cancel cannot see
		// a message from an earlier test.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelYdslActivity.class).putExtra("indexNums", 1);
		Activity ydsl = start(intent);
		// indexNums 1 selects the topic whose layout is shown.
		assertEquals(View.VISIBLE, ydsl.findViewById(R.id.travel_bldg_layout).getVisibility());
		ydsl.findViewById(R.id.travel_ydsl_month_btn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Cancel must not send anything.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs queued main-looper work so any send triggered by the click has run before the
		// check.
		idle();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		ydsl.findViewById(R.id.travel_ydsl_year_btn).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("581301", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// A sent message also shows the success toast.
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	/** 按appinfo表的toActivityName启动(Class.forName)。 */
	@SuppressWarnings("unchecked")
	private static Activity launch(String className) throws ClassNotFoundException {
		// Throws ClassNotFoundException for a name with no class; the cast is unchecked, so a
		// class that is not an Activity fails later, inside Robolectric.
		return Robolectric.setupActivity((Class<? extends Activity>) Class.forName(className));
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) {
		try {
			// The target comes from the intent's component, so the intent must name a class; an
			// intent without one fails with a NullPointerException here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// buildActivity with the intent, unlike setupActivity, gives the activity this intent
			// as getIntent, which is how the tests' extras reach it.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// Wrapped so tests calling start need no throws clause.
			throw new RuntimeException(e);
		}
	}

	private static ListView loaded(View view) {
		final ListView list = (ListView) view;
		// Waits for both an adapter and a count above zero; an empty result never satisfies this,
		// so such cases check the adapter directly.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	private static Intent clickRow(Activity activity, ListView list, int row) {
		// Builds a fresh row view and passes row as both position and id, so a listener reading
		// the id sees the position.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// nextScreen hands back the intent this click started, for the caller to check and then
		// start.
		return nextScreen(activity);
	}

	private static String rowText(ListView list, int row, int id) {
		// Builds a new row view from the adapter each time, so the text is what the adapter gives
		// for that position, not what is on screen.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String webData(Activity activity, int id) {
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL();
		// Only calls to loadDataWithBaseURL are recorded; null means that call has not happened
		// yet, which the polling callers treat as not ready.
		return data == null ? null : data.data;
	}

	private static void waitForText(final Activity activity, final int id, final String expected) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// expected comes first in equals, so a view whose text cannot be read yet does not
				// trip this check.
				return expected.equals(text(activity, id));
			}
		});
	}

	private static void waitForWeb(final Activity activity, final String expected) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Always reads loan_web_view, so it only fits screens that use that view; other
				// web views go through webData directly.
				return expected.equals(webData(activity, R.id.loan_web_view));
			}
		});
	}

	private static void select(Activity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		// Runs the queued main-looper work so whatever reacts to the new selection has run before
		// the next step reads it.
		idle();
	}

	private static void idle() {
		// Runs every task queued on the main looper up to now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 另建数据目录，只放给出的一个回复。 */
	private static Path dataDir(String file, String json) throws Exception {
		// A fresh directory per call, so only replies written for this test are in it.
		Path data = Files.createTempDirectory("policy");
		write(data, file, json);
		// Points the stub backend at this directory; the @After method clears the property again.
		System.setProperty("stubs.data", data.toString());
		return data;
	}

	private static void write(Path data, String file, String json) throws Exception {
		// Files sit under appWebServer/hangzhouzhuye followed by the request path, so
		// "zhenWu.jsp/getList" becomes that directory plus zhenWu.jsp/getList.
		Path path = data.resolve("appWebServer/hangzhouzhuye").resolve(file);
		// The request path has subdirectories, which must exist before the file is written.
		Files.createDirectories(path.getParent());
		// UTF-8 because the replies hold Chinese text; writing the same name again replaces the
		// earlier reply.
		Files.write(path, json.getBytes(StandardCharsets.UTF_8));
	}
}
