/*
 * Drives the 十二星座 and 彩票查询 screens under Robolectric against the Backend started once for the
 * class, checking which screen each tap starts, the extras it carries and what the loaded views
 * show. Loads that finish later are awaited with waitFor over small BooleanSupplier conditions
 * (rows, text, toast, loadedList) that read the live views and toasts. useData swaps in reply
 * files through the stubs.data property for a single test, so any non-default reply must be set
 * before the screen that fetches it is started. The @After method undoes that property and the
 * static progress dialog.
 */
package com.mivotro.hangzhou.ui.constellation;

import static com.mivotro.hangzhou.ui.HangzhouCoreTest.nextScreen;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.myapp.MyApp;
import com.mivotro.hangzhou.common.CustomProgressDialog;
import com.mivotro.hangzhou.entity.lottery.CaiPiaoBean;
import com.mivotro.hangzhou.ui.MyAppActivity;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.SplashActivity;
import com.mivotro.hangzhou.ui.lottery.LotteryTicketSearchInfoActivity;
import com.mivotro.hangzhou.ui.lottery.LotteryZiXunDetailActivity;
import com.mivotro.hangzhou.utils.lottery.LotteryParesUitls;
import com.mivotro.hangzhou.weiget.FlowLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** 十二星座 and 彩票查询: each job from the screen that starts it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ConstellationLotteryTest {

	/**
	 * Path prefixes inside a data folder: useData appends the method name, so XING_ZUO + "getList"
	 * becomes a file named getList under a xingZuo.jsp folder.
	 */
	private static final String XING_ZUO = "appWebServer/hangzhouzhuye/xingZuo.jsp/";
	private static final String CAI_PIAO = "appWebServer/caiPiaoService.jsp/";

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@After
	public void defaultData() {
		// Without this, a later test would still read the folder that an earlier useData call set
		// up.
		System.clearProperty("stubs.data");
		CustomProgressDialog.stopProgressDialog(); // 进度框是静态的，不留给下一个测试
	}

	@Test
	public void hubOpensEveryConstellationJob() {
		Activity hub = Robolectric.setupActivity(ConstellationActivity.class);
		// The two arrays pair up by index, so a button and the screen it should start must keep
		// the same position in both.
		int[] buttons = { R.id.fortune_btn, R.id.pair_btn, R.id.test_btn, R.id.geomancy_btn, R.id.expert_btn, R.id.news_btn };
		Class<?>[] screens = { FortuneMainActivity.class, PairActivity.class, TestActivity.class, GeomancyActivity.class,
				ExpertActivity.class, NewsListActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void todaysFortuneShowsTheChosenSign() {
		Activity signs = Robolectric.setupActivity(FortuneMainActivity.class);
		GridView grid = (GridView) signs.findViewById(R.id.constellation_gv);
		// Grid position 1 must come through as the string extra "1", and the detail screen must
		// then show 金牛座 for it.
		grid.performItemClick(null, 1, 1);
		Intent next = shadowOf(signs).getNextStartedActivity();
		assertEquals("1", next.getStringExtra("current_index"));
		final Activity fortune = Robolectric.buildActivity(FortuneDetailActivity.class, next).setup().get();
		waitFor(text(fortune, R.id.name_txt, "金牛座"));
		assertEquals("今天适合整理计划，不宜冲动消费。", ((TextView) fortune.findViewById(R.id.today_notice_txt)).getText().toString());
	}

	@Test
	public void pairingSendsBothSignsAndShowsTheAnswer() {
		Activity pair = Robolectric.setupActivity(PairActivity.class);
		((Spinner) pair.findViewById(R.id.girl_con_spinner)).setSelection(4);
		// Idling lets the spinner's selection callback run before submit reads the choice. Index 4
		// gives 狮子, and the untouched boy spinner gives 白羊.
		shadowOf(Looper.getMainLooper()).idle();
		pair.findViewById(R.id.submit_con_btn).performClick();
		Intent next = shadowOf(pair).getNextStartedActivity();
		assertEquals("xz", next.getStringExtra("flag"));
		assertEquals("白羊", next.getStringExtra("boy"));
		assertEquals("狮子", next.getStringExtra("girl"));
		// Switching to the 生肖 form changes the flag from xz to sx.
		pair.findViewById(R.id.shengxiao_pair_txt).performClick();
		pair.findViewById(R.id.submit_shengxiao_btn).performClick();
		Intent animals = shadowOf(pair).getNextStartedActivity();
		assertEquals("sx", animals.getStringExtra("flag"));
		assertEquals("鼠", animals.getStringExtra("boy"));
		// The detail screen is built from the first, xz intent, not from the animals one.
		final WebView web = (WebView) Robolectric.buildActivity(PairDetail.class, next).setup().get().findViewById(R.id.pair_web_view);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("配对指数90分"));
	}

	@Test
	public void testsPageOnWithMoreAndOpenTheArticle() {
		Activity tests = Robolectric.setupActivity(TestActivity.class);
		ListView love = (ListView) tests.findViewById(R.id.con_listView);
		// Position 2 is the footer after two rows, so its list_more_btn loads the next page and
		// the rows reach 4.
		waitFor(rows(love, 2));
		assertEquals("十二星座的冬季运势", rowText(love, 0));
		love.getAdapter().getView(2, null, love).findViewById(R.id.list_more_btn).performClick();
		waitFor(rows(love, 4));
		love.performItemClick(null, 1, 1);
		Intent detail = shadowOf(tests).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://wap.portal.example/xingzuo/a2.html", detail.getStringExtra("url"));
	}

	@Test
	public void fengShuiLoadsATabWhenItIsChosen() {
		Activity geo = Robolectric.setupActivity(GeomancyActivity.class);
		// Passing home as known in the second call makes the wait skip the list already filled and
		// wait for the love tab's own list.
		ListView home = loadedList(geo.findViewById(R.id.geomancy_Viewpager));
		assertEquals("双子座本周爱情提醒", rowText(home, 1));
		geo.findViewById(R.id.love_geo_txt).performClick();
		ListView love = loadedList(geo.findViewById(R.id.geomancy_Viewpager), home);
		assertEquals("十二星座的冬季运势", rowText(love, 0));
	}

	@Test
	public void expertColumnsShowSusanThenTheOtherExperts() {
		Activity expert = Robolectric.setupActivity(ExpertActivity.class);
		ListView susan = (ListView) expert.findViewById(R.id.con_listView);
		waitFor(rows(susan, 2));
		assertEquals("苏珊米勒十二月运势", rowText(susan, 0));
		susan.performItemClick(null, 0, 0);
		assertEquals("http://wap.portal.example/xingzuo/s1.html", shadowOf(expert).getNextStartedActivity().getStringExtra("url"));
		expert.findViewById(R.id.witch_expert_txt).performClick();
		ListView witch = loadedList(expert.findViewById(R.id.expert_Viewpager), susan);
		assertEquals("十二星座的冬季运势", rowText(witch, 0));
	}

	@Test
	public void newsMoreAddsOnlyTheNextPage() throws Exception {
		NewsListActivity news = Robolectric.setupActivity(NewsListActivity.class);
		ListView list = news.getListView();
		waitFor(rows(list, 2));
		news.findViewById(R.id.list_more_btn).performClick();
		waitFor(rows(list, 4));
		// The extra idle time gives any stray load a chance to add rows, and the count must still
		// be exactly 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
		list.performItemClick(null, 3, 3);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals("http://wap.portal.example/xingzuo/a4.html", detail.getStringExtra("url"));
		assertEquals("星座资讯", detail.getStringExtra("detail_Title"));
		// 下一页为空：去掉"更多"
		useData(XING_ZUO + "getList", "{\"resultCode\":\"200\",\"resultMsg\":\"暂无\",\"resultCookie\":\"\",\"resultContent\":[]}");
		news.findViewById(R.id.list_more_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getFooterViewsCount() == 0;
			}
		});
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void emptyListsSayNothingWasFound() throws Exception {
		useData(XING_ZUO + "getList", "{\"resultCode\":\"200\",\"resultMsg\":\"暂无\",\"resultCookie\":\"\",\"resultContent\":[]}");
		Robolectric.setupActivity(NewsListActivity.class);
		waitFor(toast("没有找到相关信息！"));
		// Clearing the toast record makes the next wait prove that TestActivity shows the toast
		// itself, since the previous one carried the same text.
		ShadowToast.reset();
		Robolectric.setupActivity(TestActivity.class);
		waitFor(toast("没有找到相关信息！"));
	}

	@Test
	public void articleAppendsEachMorePage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("url", "http://wap.portal.example/xingzuo/a1.html").putExtra("detail_Title", "星座资讯");
		final Activity article = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		waitFor(text(article, R.id.title_txt, "十二星座的冬季运势"));
		assertEquals("星座资讯", ((TextView) article.findViewById(R.id.apptitle_txt)).getText().toString());
		final WebView web = (WebView) article.findViewById(R.id.content_web_view);
		// The first page is kept so the wait below can detect an append by the growth in length.
		final String first = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertEquals("<p>冬季来临，各星座的运势起伏不同。</p>", first);
		article.findViewById(R.id.more_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(web).getLastLoadDataWithBaseURL().data.length() > first.length();
			}
		});
		assertEquals("<p>冬季来临，各星座的运势起伏不同。</p><p>下篇：冬季宜早睡，多运动。</p>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void failedLoadsShowTheServersMessage() throws Exception {
		String fail = "{\"resultCode\":\"300\",\"resultMsg\":\"服务器繁忙\",\"resultCookie\":\"\",\"resultContent\":\"\"}";
		// Only these three files exist in the new folder, and DetailActivity is then started with
		// no extras.
		useData(XING_ZUO + "getDetail", fail, XING_ZUO + "getYunShi", fail, XING_ZUO + "speedDating", fail);
		Activity article = Robolectric.setupActivity(DetailActivity.class);
		waitFor(toast("服务器繁忙"));
		// After a failed load, the more button must be GONE.
		assertEquals(View.GONE, article.findViewById(R.id.more_btn).getVisibility());
		ShadowToast.reset();
		Robolectric.setupActivity(FortuneDetailActivity.class);
		waitFor(toast("服务器繁忙"));
		ShadowToast.reset();
		Robolectric.setupActivity(PairDetail.class);
		waitFor(toast("服务器繁忙"));
	}

	@Test
	public void lotteryShowsBothDrawsAndTheNewsFromMyApps() {
		final Activity lottery = Robolectric.buildActivity(com.mivotro.hangzhou.ui.lottery.MainActivity.class, lotteryFromMyApps()).setup().get();
		// Each list is kept so later loadedList calls can pass it as known and wait for a
		// different page.
		final ListView[] lists = new ListView[3];
		View pager = lottery.findViewById(R.id.lottery_Viewpager);
		lists[0] = loadedList(pager);
		View row = lists[0].getAdapter().getView(0, null, lists[0]);
		assertEquals("第2026146期", ((TextView) row.findViewById(R.id.lottery_qi_shu)).getText().toString());
		FlowLayout numbers = (FlowLayout) row.findViewById(R.id.lottery_hao_mao);
		// The draw shows 7 number views, and the last of them reads 08.
		assertEquals(7, numbers.getChildCount());
		assertEquals("08", ((TextView) numbers.getChildAt(6)).getText().toString());
		lists[0].performItemClick(null, 1, 1);
		Intent detail = shadowOf(lottery).getNextStartedActivity();
		assertEquals("fuli", detail.getStringExtra("type"));
		assertEquals("1", detail.getStringExtra("position"));

		lottery.findViewById(R.id.ticai_txt).performClick();
		lists[1] = loadedList(pager, lists[0]);
		assertEquals("2026-12-14", ((TextView) lists[1].getAdapter().getView(1, null, lists[1]).findViewById(R.id.lottery_shi_jian)).getText().toString());
		lists[1].performItemClick(null, 0, 0);
		assertEquals("tiyu", shadowOf(lottery).getNextStartedActivity().getStringExtra("type"));

		lottery.findViewById(R.id.news_txt).performClick();
		// Both earlier lists are excluded so the wait finds the news page's list.
		lists[2] = loadedList(pager, lists[0], lists[1]);
		lists[2].performItemClick(null, 1, 1);
		Intent news = shadowOf(lottery).getNextStartedActivity();
		assertEquals(LotteryZiXunDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("体彩大乐透奖池突破八亿", news.getStringExtra("title"));
		final WebView web = (WebView) Robolectric.buildActivity(LotteryZiXunDetailActivity.class, news).setup().get().findViewById(R.id.lottery_web_view);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("奖池突破八亿"));
	}

	@Test
	public void drawDetailShowsTheResultAndFetchesAChosenIssue() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryTicketSearchInfoActivity.class)
				.putExtra("type", "fuli").putExtra("position", "0");
		Activity detail = Robolectric.buildActivity(LotteryTicketSearchInfoActivity.class, intent).setup().get();
		final WebView web = (WebView) detail.findViewById(R.id.lottery_web_view);
		final Spinner issues = (Spinner) detail.findViewById(R.id.lottery_qishu_chose);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The spinner's adapter being set marks that the issues have loaded. Entry 0 is
				// the 历史期数查询 prompt, so selection 1 below picks the first listed issue.
				return issues.getAdapter() != null;
			}
		});
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第2026146期"));
		assertEquals(3, issues.getAdapter().getCount());
		assertEquals("历史期数查询", issues.getAdapter().getItem(0));
		// The reply is swapped before the selection, so the fetch that the selection starts reads
		// this reply.
		useData(CAI_PIAO + "getCaiPiaoResult", "[{\"result\":\"<p>双色球第2026145期开奖号码：01 05 09 13 20 28 16</p>\",\"qishu\":[\"2026145\",\"2026144\"]}]");
		issues.setSelection(1);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(web).getLastLoadDataWithBaseURL().data.contains("第2026145期");
			}
		});
	}

	@Test
	public void emptyLotteryRepliesSaySo() throws Exception {
		// Both endpoints answer with an empty JSON array, and each screen must respond with its
		// own empty-result toast.
		useData(CAI_PIAO + "getFuCaiResult", "[]", CAI_PIAO + "getCaiPiaoResult", "[]");
		Robolectric.setupActivity(com.mivotro.hangzhou.ui.lottery.MainActivity.class);
		waitFor(toast("您查询的福利彩票的内容为空!"));
		Robolectric.setupActivity(LotteryTicketSearchInfoActivity.class);
		waitFor(toast("您查询的彩票的内容为空!"));
	}

	@Test
	public void lotteryParsersPassOverKeysTheyDoNotKnow() {
		List<CaiPiaoBean> draws = LotteryParesUitls.getLotteryListFromJson(
				"[{\"curQiShu\":\"2026146\",\"detail\":\"双色球\",\"haoMa\":\"03-11\"},{\"haoMa\":\"5-8-2\",\"runDate\":\"2026-12-14\"}]");
		assertEquals(2, draws.size());
		assertEquals("03-11", draws.get(0).getHaoMa());
		assertEquals("2026-12-14", draws.get(1).getRunDate());
		assertEquals("新闻二", LotteryParesUitls.getLotteryNewsListFromJson(
				"[{\"id\":\"1\",\"title\":\"新闻一\"},{\"title\":\"新闻二\",\"time\":\"12-14\"}]").get(1).getTitle());
		// An empty array yields null, not an empty list.
		assertNull(LotteryParesUitls.getLotteryListFromJson("[]"));
	}

	/** Opens 彩票查询 the way a user does: the 彩票查询 tile among My Apps (hzHomePage.db's appinfo). */
	private static Intent lotteryFromMyApps() {
		nextScreen(Robolectric.setupActivity(SplashActivity.class));
		Activity myApps = Robolectric.setupActivity(MyAppActivity.class);
		final GridView grid = (GridView) myApps.findViewById(R.id.collect_item_grid);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The wait requires more than one tile before the grid is searched for 彩票查询.
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 1;
			}
		});
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("彩票查询".equals(((MyApp) grid.getAdapter().getItem(i)).getAppName())) {
				grid.performItemClick(null, i, i);
			}
		}
		Intent next = shadowOf(myApps).getNextStartedActivity();
		assertEquals(com.mivotro.hangzhou.ui.lottery.MainActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Points the stand-in backend at a folder holding only the given files (path, body, path, body...). */
	private static void useData(String... pathsAndBodies) throws Exception {
		// A new temporary folder is made on every call, so files from an earlier useData call are
		// never seen.
		Path dir = Files.createTempDirectory("data");
		// The arguments are read in path, body pairs, so their count must be even.
		for (int i = 0; i < pathsAndBodies.length; i += 2) {
			Path file = dir.resolve(pathsAndBodies[i]);
			// Paths contain slashes, so their parent folders must exist before the body is written
			// as UTF-8.
			Files.createDirectories(file.getParent());
			Files.write(file, pathsAndBodies[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		System.setProperty("stubs.data", dir.toString());
	}

	/** Waits until a pager page other than the given ones shows a filled list, and returns that list. */
	private static ListView loadedList(final View pager, final ListView... known) {
		// A one-element array lets the anonymous condition hand the found list back out.
		final ListView[] found = new ListView[1];
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				ViewGroup pages = (ViewGroup) pager;
				for (int i = 0; i < pages.getChildCount(); i++) {
					// A page holds either a con_listView (星座) or a lottery_listView (彩票), so both
					// ids are tried.
					View list = pages.getChildAt(i).findViewById(R.id.con_listView);
					if (list == null) {
						list = pages.getChildAt(i).findViewById(R.id.lottery_listView);
					}
					// A list counts as loaded only once it has at least 2 rows and is not one of
					// the known lists.
					if (list != null && !Arrays.asList(known).contains(list) && rows((ListView) list, 2).getAsBoolean()) {
						found[0] = (ListView) list;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	private static BooleanSupplier rows(final ListView list, final int count) {
		return new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Footers are subtracted so the 更多 footer is not counted as a row: 2 rows plus a
				// footer gives 3 - 1 = 2.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= count;
			}
		};
	}

	private static BooleanSupplier text(final Activity activity, final int id, final String text) {
		return new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text.equals(((TextView) activity.findViewById(id)).getText().toString());
			}
		};
	}

	private static BooleanSupplier toast(final String text) {
		return new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Only the most recent toast is compared, so an earlier toast with the same text
				// can satisfy this unless ShadowToast is reset first.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	private static String rowText(ListView list, int row) {
		// Builds the row view fresh from the adapter and reads its policy_item_txt.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.policy_item_txt)).getText().toString();
	}
}
