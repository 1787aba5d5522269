/*
 * Drives the mobile hall, easy-prepaid SMS service, housing fund, water bill and loan screens
 * under Robolectric and checks what each shows, sends or starts. Screens load their data
 * asynchronously from the backend started once for the class, so the tests block through the
 * waitFor helpers until text, rows, dialogs or toasts appear. Outgoing SMS are checked with
 * assertSms, and incoming ones are built as PDUs and broadcast by receiveSms. Tests that swap a
 * reply with useData clear the stubs.data system property in a finally block, and freshState
 * resets the shared static fields before each test.
 */
package com.mivotro.hangzhou.ui.hall;

import static com.mivotro.hangzhou.ui.HangzhouCoreTest.nextScreen;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitFor;
import static com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest.assertSms;
import static com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest.clickLatestDialog;
import static com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest.latestDialogMessage;
import static com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest.rowText;
import static com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest.text;
import static com.mivotro.hangzhou.ui.huilife.HuiLifeInHangzhouTest.useData;
import static com.mivotro.hangzhou.ui.HangzhouCoreTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivotro.hangzhou.ui.HzHomePageApp;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.easyPrepaid.AutoRechargeActivity;
import com.mivotro.hangzhou.ui.easyPrepaid.RechargeActivity;
import com.mivotro.hangzhou.ui.easyPrepaid.ReplyActivity;
import com.mivotro.hangzhou.ui.easyPrepaid.UpdateBankActivity;
import com.mivotro.hangzhou.ui.easyPrepaid.UpdatePwdActivity;
import com.mivotro.hangzhou.ui.fund.FundListActivity;
import com.mivotro.hangzhou.ui.fund.FundLoginActivity;
import com.mivotro.hangzhou.ui.fund.FundMainActivity;
import com.mivotro.hangzhou.ui.loan.LoanInfoDetailActivity;
import com.mivotro.hangzhou.ui.loan.LoanMainActivity;
import com.mivotro.hangzhou.ui.water.WaterDetailActivity;
import com.mivotro.hangzhou.ui.water.WaterMainActivity;
import com.mivotro.hangzhou.utils.PhoneState;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** Mobile hall, easy prepaid, housing fund, water bill and loans, against stubs.Backend. */
@RunWith(RobolectricTestRunner.class)
public class HallFundLoanTest {

	/**
	 * Runs once before any test so every screen built below has a backend to query.
	 */
	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/** Loading dialogs are static and some close on a timer: close them while their screen is still alive. */
	@After
	public void closeLoadingDialogs() {
		// The progress dialog is held statically, so it is stopped explicitly; it could otherwise
		// outlive the activity that opened it and fire into the next test.
		com.mivotro.hangzhou.common.CustomProgressDialog.stopProgressDialog();
		// Dismisses any alert or other dialog still open, so a later clickLatestDialog or
		// getLatestAlertDialog cannot act on a dialog from an earlier screen.
		for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (shown.isShowing()) shown.dismiss();
		}
	}

	/**
	 * HzHomePageApp keeps these values in static fields, which survive from one test to the next
	 * in the same JVM.
	 */
	@Before
	public void freshState() {
		// Clearing the last sent SMS lets assertNull checks see only what the current test sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// With these values null, the prepaid screen asks for them by SMS when it opens, as
		// operatorRepliesFillBalanceDataAndSmsLeft expects.
		HzHomePageApp.remaining = null;
		HzHomePageApp.usedFlow = null;
		HzHomePageApp.remainNoteNumber = null;
		// Both flags start each test as true, the same values
		// otherwiseOperatorRepliesOpenTheReplyScreen sets again before sending its 10086 messages.
		HzHomePageApp.isAutoSelect1 = true;
		HzHomePageApp.isAutoSelect2 = true;
	}

	@Test
	public void hallOpensOnlyForChinaMobileAndAsksForTheBalanceBySms() throws Exception {
		// setOperator runs before each setupActivity because PhoneState caches its
		// TelephonyManager; without the reset, the second screen would still read the first
		// operator code.
		setOperator("46001");
		// With the first code, the screen shows a refusal toast, starts nothing and finishes
		// itself.
		HallLoginActivity other = Robolectric.setupActivity(HallLoginActivity.class);
		assertEquals("您不是中国移动用户，不能使用该应用。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(other).getNextStartedActivity());
		assertTrue(other.isFinishing());
		setOperator("46000");
		// With the second code, it sends the query SMS and opens the easy-prepaid main screen.
		HallLoginActivity hall = Robolectric.setupActivity(HallLoginActivity.class);
		assertSms("10086", "11");
		assertEquals(com.mivotro.hangzhou.ui.easyPrepaid.MainActivity.class.getName(),
				shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) hall.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An active mobile network whose extra info reads cmwap makes the login screen start a
		// screen carrying a url extra instead.
		android.net.NetworkInfo cmwap = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED);
		shadowOf(cmwap).setExtraInfo("cmwap");
		shadowOf(cm).setActiveNetworkInfo(cmwap);
		HallLoginActivity wap = Robolectric.setupActivity(HallLoginActivity.class);
		assertEquals("http://wap.zj.10086.cn", shadowOf(wap).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void hallPagesShowChargesBillsPointsServicesAndPackage() {
		HallMainActivity hall = Robolectric.buildActivity(HallMainActivity.class,
				new Intent().putExtra("cookie", "JSESSIONID=hall1")).setup().get();
		// Pages 0 to 4 of the pager show balance, bills, points, services and the package; each
		// page loads when it is selected, so every switch is followed by a wait.
		waitForText(hall, R.id.requestContent1_txt, "当前余额：35.20元");
		ViewPager pager = (ViewPager) hall.findViewById(R.id.phonehall_main_Viewpager);
		pager.setCurrentItem(2);
		waitForText(hall, R.id.billdetail_content1_txt, "可用积分：2860");
		pager.setCurrentItem(4);
		waitForText(hall, R.id.mealdetail_content1_txt, "全球通58元套餐");
		pager.setCurrentItem(1);
		// The row at index 1 is read after waitForRows guarantees at least two data rows.
		ListView bills = waitForRows(hall, R.id.bill_listview);
		assertEquals("2013年9月", rowText(bills, 1, R.id.bill_item_txt));
		// Clicking the 2013年9月 row starts the month detail with the compact month 201309.
		bills.performItemClick(null, 1, 1);
		Intent detail = shadowOf(hall).getNextStartedActivity();
		assertEquals("201309", detail.getStringExtra("bill_month"));
		pager.setCurrentItem(3);
		ListView services = waitForRows(hall, R.id.business_listview);
		assertEquals("彩铃", rowText(services, 1, R.id.business_item_txt));
		// The row view is built from the adapter so its own button can be clicked; the services
		// row starts the cancel screen with the code CL.
		services.getAdapter().getView(1, null, services).findViewById(R.id.business_item_btn).performClick();
		assertEquals("CL", shadowOf(hall).getNextStartedActivity().getStringExtra("business_param"));
	}

	@Test
	public void monthBillDetailShowsItsThreeParts() {
		BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class, new Intent()
				.putExtra("bill_month", "201309").putExtra("cookie_billDetail", "JSESSIONID=hall3")).setup().get();
		// The total is the last part to load, so waiting for it also covers the charge line
		// checked next.
		waitForText(bill, R.id.billdetail_content3_txt, "合计：66.60元");
		assertEquals("通话费：8.60元", text(bill, R.id.billdetail_content2_txt));
	}

	@Test
	public void cancellingAServiceShowsTheOperatorsAnswerOrItsFailure() throws Exception {
		BusinessCancelActivity cancel = Robolectric.buildActivity(BusinessCancelActivity.class, new Intent()
				.putExtra("business_param", "CL").putExtra("cookie_bus", "JSESSIONID=hall5")).setup().get();
		// The first click gets the default success reply.
		cancel.findViewById(R.id.bus_detail_ok_btn).performClick();
		waitForText(cancel, R.id.business_cancel_notice_txt, "您已成功取消彩铃业务");
		// A resultCode of 500 with an empty message makes the cancel screen fall back to its fixed
		// failure toast.
		useData("appWebServer/hangzhouzhuye/mobileHall.jsp/cancelYewu/param=CL", "{\"resultCode\":\"500\",\"resultMsg\":\"\"}");
		try {
			// A new screen is built so the swapped reply is the one fetched on the next click.
			cancel = Robolectric.buildActivity(BusinessCancelActivity.class, new Intent()
					.putExtra("business_param", "CL").putExtra("cookie_bus", "JSESSIONID=hall5")).setup().get();
			cancel.findViewById(R.id.bus_detail_ok_btn).performClick();
			waitForToast("系统异常,操作失败!");
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void operatorRepliesFillBalanceDataAndSmsLeft() {
		// freshState left the values null, so opening the screen sends the query SMS, checked
		// next.
		com.mivotro.hangzhou.ui.easyPrepaid.MainActivity prepaid = Robolectric.setupActivity(com.mivotro.hangzhou.ui.easyPrepaid.MainActivity.class);
		assertSms("10086", "1581");
		// The first reply supplies the balance; the second supplies used data and the SMS count.
		// For example, 已使用12.5M becomes 已用流量：12.5M and 剩余可用80条 becomes 剩余短信条数：80条.
		receiveSms("10086", "尊敬的客户9月手机账单：当前余额35.20元。如需查询详单请回复0。");
		receiveSms("10086", "您本月已使用免费项目:GPRS流量,已使用12.5M,剩余87.5M;短信100条,已使用20条,剩余可用80条。");
		assertEquals("话费余额：35.20元", text(prepaid, R.id.remain_phoneCharge_txt));
		assertEquals("已用流量：12.5M", text(prepaid, R.id.remain_flow_txt));
		assertEquals("剩余短信条数：80条", text(prepaid, R.id.remain_note_txt));
	}

	@Test
	public void monthBillIsAskedForBySms() {
		// With used data and SMS count already known, opening the screen sends no query, even
		// though the balance is still null.
		HzHomePageApp.usedFlow = "12.5M";
		HzHomePageApp.remainNoteNumber = "80";
		com.mivotro.hangzhou.ui.easyPrepaid.MainActivity prepaid = Robolectric.setupActivity(com.mivotro.hangzhou.ui.easyPrepaid.MainActivity.class);
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		prepaid.findViewById(R.id.search_month_txt).performClick();
		// Clicking the month entry is what sends the bill request.
		assertSms("10086", "18");
	}

	@Test
	public void otherOperatorRepliesOpenTheReplyScreen() {
		// A message from 10086515 is not one the prepaid screen parses; the app starts the reply
		// screen with the text in the sms_reply extra.
		receiveSms("10086515", "您的易充值密码已修改成功。");
		Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
		ReplyActivity screen = Robolectric.buildActivity(ReplyActivity.class, reply).setup().get();
		assertEquals("您的易充值密码已修改成功。", text(screen, R.id.reply_message));
		HzHomePageApp.isAutoSelect1 = true;
		HzHomePageApp.isAutoSelect2 = true;
		// Messages from 10086 whose wording is not a full balance or usage reply are also
		// forwarded to the reply screen unchanged.
		for (String unexpected : new String[] {"尊敬的客户9月手机账单：当前余额35.20元。", "您本月已使用免费项目:GPRS流量12.5M。"}) {
			receiveSms("10086", unexpected);
			assertEquals(unexpected, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sms_reply"));
		}
	}

	@Test
	public void changingThePrepaidPasswordChecksItThenSendsIt() {
		com.mivotro.hangzhou.ui.easyPrepaid.MainActivity prepaid = prepaidPage();
		prepaid.findViewById(R.id.ep_updatePwd_txt).performClick();
		UpdatePwdActivity update = Robolectric.buildActivity(UpdatePwdActivity.class, shadowOf(prepaid).getNextStartedActivity()).setup().get();
		EditText pwd = (EditText) update.findViewById(R.id.updatepwd_number);
		EditText again = (EditText) update.findViewById(R.id.updatepwd_affirm_number);
		// Checks run in this order: empty field, fewer than 6 digits, then mismatch. Each one
		// stops the submit with a toast and sends nothing.
		update.findViewById(R.id.updatepwd_submit_btn).performClick();
		// The empty-field toast ends with a newline, so the comparison includes it.
		assertEquals("新密码不能为空!\n", ShadowToast.getTextOfLatestToast());
		pwd.setText("1234");
		again.setText("1234");
		update.findViewById(R.id.updatepwd_submit_btn).performClick();
		assertEquals("您设置的密码少于6位数字，请重新输入。", ShadowToast.getTextOfLatestToast());
		pwd.setText("123456");
		again.setText("123450");
		update.findViewById(R.id.updatepwd_submit_btn).performClick();
		assertEquals("由于您两次输入密码不一致，请重新输入新密码。", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		again.setText("123456");
		update.findViewById(R.id.updatepwd_submit_btn).performClick();
		// A valid password is sent as GM followed by the digits, here GM123456.
		assertSms("10086515", "GM123456");
	}

	@Test
	public void changingTheBankCardNeedsANumber() {
		com.mivotro.hangzhou.ui.easyPrepaid.MainActivity prepaid = prepaidPage();
		prepaid.findViewById(R.id.ep_updateBank_txt).performClick();
		UpdateBankActivity bank = Robolectric.buildActivity(UpdateBankActivity.class, shadowOf(prepaid).getNextStartedActivity()).setup().get();
		bank.findViewById(R.id.updatepwd_submit_btn).performClick();
		// startsWith is used because the toast text may carry more after the message.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("银行卡号不能为空!"));
		((EditText) bank.findViewById(R.id.updatebank_number)).setText("6222021202001234567");
		bank.findViewById(R.id.updatepwd_submit_btn).performClick();
		// The card number is sent as HK followed by the digits.
		assertSms("10086515", "HK6222021202001234567");
	}

	@Test
	public void cancellingAutoRechargeOrTheServiceIsConfirmedFirst() {
		com.mivotro.hangzhou.ui.easyPrepaid.MainActivity prepaid = prepaidPage();
		prepaid.findViewById(R.id.ep_cancelAutoPrepaid_txt).performClick();
		// Each cancel asks for confirmation first; the positive button sends the command.
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertSms("10086515", "QXZD");
		prepaid.findViewById(R.id.ep_cancel_txt).performClick();
		// The negative button sends nothing, so the last sent SMS is still QXZD from before.
		clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);
		assertSms("10086515", "QXZD");
		prepaid.findViewById(R.id.ep_cancel_txt).performClick();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertSms("10086515", "ZX");
	}

	@Test
	public void rechargeNowAndAutoRechargeSendTheAmount() {
		com.mivotro.hangzhou.ui.easyPrepaid.MainActivity prepaid = prepaidPage();
		prepaid.findViewById(R.id.ep_prepaid_txt).performClick();
		RechargeActivity now = Robolectric.buildActivity(RechargeActivity.class, shadowOf(prepaid).getNextStartedActivity()).setup().get();
		now.findViewById(R.id.recharge_submit_btn).performClick();
		assertEquals("充值金额不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) now.findViewById(R.id.recharge_edt)).setText("99999999999");
		now.findViewById(R.id.recharge_submit_btn).performClick();
		assertEquals("请输入正确的充值金额!", ShadowToast.getTextOfLatestToast());
		((EditText) now.findViewById(R.id.recharge_edt)).setText("50");
		now.findViewById(R.id.recharge_submit_btn).performClick();
		assertSms("10086515", "CZ50");
		prepaid.findViewById(R.id.ep_autoPrepaid_txt).performClick();
		AutoRechargeActivity auto = Robolectric.buildActivity(AutoRechargeActivity.class, shadowOf(prepaid).getNextStartedActivity()).setup().get();
		Spinner amount = (Spinner) auto.findViewById(R.id.autorecharge_number);
		// The auto-recharge amount comes from the spinner, and confirming the dialog sends ZD plus
		// the item text with 元 removed. An item reading 30元 would send ZD30.
		amount.setSelection(1);
		auto.findViewById(R.id.autorecharge_ok_btn).performClick();
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		assertSms("10086515", "ZD" + amount.getSelectedItem().toString().replace("元", "").trim());
	}

	@Test
	public void fundLoginShowsDepositMonthlyAndStatementThenTheMonthlyList() {
		FundLoginActivity login = Robolectric.setupActivity(FundLoginActivity.class);
		// The fields are filled only after the captcha image is shown, which means the verify-code
		// request has finished.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return login.findViewById(R.id.verification_img).getVisibility() == View.VISIBLE;
			}
		});
		((RadioButton) login.findViewById(R.id.login_type2_cbx)).setChecked(true);
		((EditText) login.findViewById(R.id.userCode_edt)).setText("330100198001010000");
		((EditText) login.findViewById(R.id.pwd_edt)).setText("123456");
		((EditText) login.findViewById(R.id.verification_edt)).setText("8k3d");
		login.findViewById(R.id.search_btn).performClick();
		// nextScreen returns the intent the login started once the login reply has arrived.
		Intent main = nextScreen(login);
		assertEquals("登陆成功!", ShadowToast.getTextOfLatestToast());
		FundMainActivity fund = Robolectric.buildActivity(FundMainActivity.class, main).setup().get();
		ViewPager pager = (ViewPager) fund.findViewById(R.id.fund_Viewpager);
		// pagerShows searches every page child, so the check does not depend on which child holds
		// which page.
		assertTrue(pagerShows(pager, "缴存余额：12000.00元"));
		assertTrue(pagerShows(pager, "月缴额：1200.00元"));
		// The button on the second child opens the monthly list with the server's moreUrl.
		pager.getChildAt(1).findViewById(R.id.pager_check_btn).performClick();
		Intent more = shadowOf(fund).getNextStartedActivity();
		assertEquals("/fund/month.do?page=1", more.getStringExtra("moreUrl"));
		FundListActivity list = Robolectric.buildActivity(FundListActivity.class, more).setup().get();
		ListView rows = waitForRows(list, android.R.id.list);
		assertEquals("2013-09 缴存1200.00元", rowText(rows, 1, R.id.bill_item_txt).trim());
	}

	@Test
	public void fundLoginChecksTheFieldsAndReportsARefusal() throws Exception {
		// A failed verify-code request shows its own toast at startup; the reply is restored
		// before the real login screen is built.
		useData("appWebServer/hangzhouzhuye/funds.jsp/getVerifyCode", "{\"resultCode\":\"500\",\"resultMsg\":\"\"}");
		try {
			Robolectric.setupActivity(FundLoginActivity.class);
			waitForToast("图片验证码获取失败，请重试!");
		} finally {
			System.clearProperty("stubs.data");
		}
		FundLoginActivity login = Robolectric.setupActivity(FundLoginActivity.class);
		login.findViewById(R.id.search_btn).performClick();
		// Empty fields are reported as errors on the EditText, not as toasts: the user code is
		// checked first, then the password.
		assertEquals("输入框内容部不能为空!", ((EditText) login.findViewById(R.id.userCode_edt)).getError().toString());
		((EditText) login.findViewById(R.id.userCode_edt)).setText("330100198001010000");
		login.findViewById(R.id.search_btn).performClick();
		assertEquals("密码不能为空!", ((EditText) login.findViewById(R.id.pwd_edt)).getError().toString());
		((EditText) login.findViewById(R.id.pwd_edt)).setText("bad");
		((EditText) login.findViewById(R.id.verification_edt)).setText("8k3d");
		// A resultCode of 1001 is a refusal; its resultContent becomes the toast and no screen is
		// started.
		useData("appWebServer/hangzhouzhuye/funds.jsp/login",
				"{\"resultCode\":\"1001\",\"resultCookie\":\"JSESSIONID=fund9\",\"resultContent\":\"密码错误\",\"jiaoCun\":\"\",\"yueJiao\":\"\",\"yueJiaoMoreUrl\":\"\",\"duiZhang\":\"\"}");
		try {
			login.findViewById(R.id.search_btn).performClick();
			waitForToast("密码错误");
			assertNull(shadowOf(login).getNextStartedActivity());
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void waterBillNeedsTheAccountThenListsThePayments() throws Exception {
		// Getting the class by name and narrowing it with asSubclass yields the same activity
		// class that is cast back below.
		WaterMainActivity water = (WaterMainActivity) Robolectric.buildActivity(
				Class.forName("com.mivotro.hangzhou.ui.water.WaterMainActivity").asSubclass(Activity.class)).setup().get();
		water.findViewById(R.id.search_btn).performClick();
		// An empty account number sets an error on its field and starts nothing.
		assertEquals("户号不能为空!", ((EditText) water.findViewById(R.id.user_edt)).getError().toString());
		assertNull(shadowOf(water).getNextStartedActivity());
		((EditText) water.findViewById(R.id.user_edt)).setText("100200");
		((EditText) water.findViewById(R.id.pwd_edt)).setText("123456");
		// Valid input starts the detail screen with the account details, and that screen does the
		// query itself.
		water.findViewById(R.id.search_btn).performClick();
		WaterDetailActivity detail = Robolectric.buildActivity(WaterDetailActivity.class, shadowOf(water).getNextStartedActivity()).setup().get();
		ListView payments = waitForRows(detail, android.R.id.list);
		assertEquals("2013-08 水费 30.00元", rowText(payments, 1, R.id.policy_item_txt));
		assertEquals("户号：100200", text(detail, R.id.huHao_txt));
		// Clicking the account line leaves its detail text GONE.
		detail.findViewById(R.id.huHao_txt).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.huHao_detail_txt).getVisibility());
		// A resultCode of 300 is a failed login, and its resultMsg is shown as the toast.
		useData("appWebServer/hangzhouzhuye/yuHangWater.jsp/login", "{\"resultCode\":\"300\",\"resultCookie\":\"\",\"resultMsg\":\"户号或密码错误\",\"resultContent\":\"\"}");
		try {
			Robolectric.buildActivity(WaterDetailActivity.class, new Intent().putExtra("name", "100200").putExtra("pwd", "bad")).setup();
			waitForToast("户号或密码错误");
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void loanApplicationChecksTheFormThenIsSent() throws Exception {
		LoanMainActivity loan = Robolectric.setupActivity(LoanMainActivity.class);
		// Child 0 of the loan pager is the application form.
		View apply = ((ViewPager) loan.findViewById(R.id.loan_Viewpager)).getChildAt(0);
		// A missing loan type is reported by toast; later checks write into loan_msg_txt.
		apply.findViewById(R.id.submit_btn).performClick();
		assertEquals("错误提示: 请选择贷款类型!", ShadowToast.getTextOfLatestToast());
		Spinner type = (Spinner) apply.findViewById(R.id.loan_type);
		type.setSelection(2);
		// The main looper is idled briefly so the spinner's selection callback runs before the
		// form is submitted.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		((EditText) apply.findViewById(R.id.loan_money)).setText("20000");
		((EditText) apply.findViewById(R.id.loan_user_name)).setText("张三");
		((EditText) apply.findViewById(R.id.loan_user_phone)).setText("13800000000");
		apply.findViewById(R.id.submit_btn).performClick();
		// 20000 is outside the allowed 1 to 10000, so it is rejected and 5000 is accepted.
		assertEquals("错误提示: 贷款额度为1-10000之间的正整数!", ((TextView) apply.findViewById(R.id.loan_msg_txt)).getText().toString());
		((EditText) apply.findViewById(R.id.loan_money)).setText("5000");
		apply.findViewById(R.id.submit_btn).performClick();
		assertEquals("申请成功，我们会尽快与您联系", latestDialogMessage());
		clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
		// Confirming the success dialog clears the form, which is why every field is filled again
		// below.
		assertEquals("", ((EditText) apply.findViewById(R.id.loan_money)).getText().toString());
		// An empty reply from applyLoan makes the submit end with the failure toast.
		useData("appWebServer/hangzhouzhuye/loan.jsp/applyLoan", "");
		try {
			type.setSelection(2);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			((EditText) apply.findViewById(R.id.loan_money)).setText("5000");
			((EditText) apply.findViewById(R.id.loan_user_name)).setText("张三");
			((EditText) apply.findViewById(R.id.loan_user_phone)).setText("13800000000");
			apply.findViewById(R.id.submit_btn).performClick();
			waitForToast("很抱歉，申请失败!");
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void eligibilityCheckNeedsTheAmountThenShowsTheAnalysis() throws Exception {
		LoanMainActivity loan = Robolectric.setupActivity(LoanMainActivity.class);
		// The taste tab switches the pager to the eligibility form, held by child 1.
		loan.findViewById(R.id.taste_txt).performClick();
		View taste = ((ViewPager) loan.findViewById(R.id.loan_Viewpager)).getChildAt(1);
		((EditText) taste.findViewById(R.id.loan_taste_month_money)).setText("8000");
		((android.widget.CheckBox) taste.findViewById(R.id.loan_taste_zi_chan2)).setChecked(true);
		((EditText) taste.findViewById(R.id.loan_taste_zi_zhan)).setText("50");
		taste.findViewById(R.id.submit_btn).performClick();
		// The expected amount is checked only after the other fields are filled, and a missing
		// amount is reported by toast.
		assertEquals("错误提示: 请填写您期望的贷款额度!", ShadowToast.getTextOfLatestToast());
		((EditText) taste.findViewById(R.id.loan_taste_e_du)).setText("5");
		taste.findViewById(R.id.submit_btn).performClick();
		// The analysis arrives asynchronously in an alert dialog, so the test waits until one is
		// showing.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing();
			}
		});
		// The dialog's custom view is a WebView, and the analysis HTML is passed to it through
		// loadDataWithBaseURL.
		WebView analysis = (WebView) shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("<p>您可申请的额度约为5万元</p>", shadowOf(analysis).getLastLoadDataWithBaseURL().data);
		// The dialog is cancelled so the next submit starts from a clear screen.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().cancel();
		// An empty reply from loanTaste gives the failure toast, on the same filled form.
		useData("appWebServer/hangzhouzhuye/loan.jsp/loanTaste", "");
		try {
			taste.findViewById(R.id.submit_btn).performClick();
			waitForToast("很抱歉，暂时无法体验!");
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	@Test
	public void loanNewsListOpensTheArticleAndItsFullText() {
		LoanMainActivity loan = Robolectric.setupActivity(LoanMainActivity.class);
		// The info tab loads the news list into loan_listView.
		loan.findViewById(R.id.info_txt).performClick();
		ListView news = waitForRows(loan, R.id.loan_listView);
		assertEquals("小额贷款新政", rowText(news, 1, R.id.lottery_news_title));
		// Position 0 is the first article, whose title differs from the row 1 title checked above.
		news.performItemClick(null, 0, 0);
		Intent article = shadowOf(loan).getNextStartedActivity();
		assertEquals("房贷利率下调", article.getStringExtra("title"));
		LoanInfoDetailActivity detail = Robolectric.buildActivity(LoanInfoDetailActivity.class, article).setup().get();
		// The date fills once the detail request has returned, and only then is the full-text
		// button used.
		waitForText(detail, R.id.loan_time_txt, "2013-10-01");
		detail.findViewById(R.id.loan_more_btn).performClick();
		assertEquals("<p>首套房贷利率下调。</p><p>详情请咨询银行。</p>",
				shadowOf((WebView) detail.findViewById(R.id.loan_web_view)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void loanArticleTheServerRefusesSaysSo() throws Exception {
		// A resultCode of 404 for the detail request makes the screen show its not-found string
		// resource as a toast.
		useData("appWebServer/hangzhouzhuye/loan.jsp/loanNewsDetail/index", "{\"resultCode\":\"404\",\"resultMsg\":\"无此资讯\"}");
		try {
			Robolectric.buildActivity(LoanInfoDetailActivity.class, new Intent()
					.putExtra("title", "房贷利率下调").putExtra("resultUrl", "/loan/none.html")).setup();
			waitForToast(RuntimeEnvironment.getApplication().getString(R.string.string_info_notfound_message));
		} finally {
			System.clearProperty("stubs.data");
		}
	}

	// ---- helpers ----

	/** The easy-prepaid screen as the hall opens it, values already known (no query SMS). */
	private static com.mivotro.hangzhou.ui.easyPrepaid.MainActivity prepaidPage() {
		// Known values for used data and SMS count keep the screen from sending a query SMS when
		// it opens.
		HzHomePageApp.usedFlow = "12.5M";
		HzHomePageApp.remainNoteNumber = "80";
		return Robolectric.setupActivity(com.mivotro.hangzhou.ui.easyPrepaid.MainActivity.class);
	}

	/** The SIM's operator as the phone reports it (PhoneState keeps the first TelephonyManager it sees). */
	private static void setOperator(String mccMnc) throws Exception {
		// PhoneState's static pManager is nulled by reflection so its next lookup picks up the
		// operator set below.
		java.lang.reflect.Field cached = PhoneState.class.getDeclaredField("pManager");
		cached.setAccessible(true);
		cached.set(null, null);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM and network operator are both set, so the code reads the same value whichever
		// one it checks.
		shadowOf(tm).setSimOperator(mccMnc);
		shadowOf(tm).setNetworkOperator(mccMnc);
	}

	/** Delivers an incoming SMS the way the phone does: the ordered SMS_RECEIVED broadcast with its PDU. */
	private static void receiveSms(String from, String body) {
		// The broadcast carries the PDU array plus its format, which the platform needs to parse
		// SMS PDUs.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {pdu(from, body)});
		sms.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
		// Idling the main looper runs the receivers before the caller asserts on what they did.
		ShadowLooper.idleMainLooper();
	}

	/** A GSM SMS-DELIVER PDU with a UCS-2 body. */
	private static byte[] pdu(String from, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The address length is the count of digits, not bytes, and 0x81 is the address type byte.
		out.write(0); // no SMSC
		out.write(0x04); // SMS-DELIVER
		out.write(from.length());
		out.write(0x81);
		// Digits are packed two per byte with the nibbles swapped, and an F pads an odd count. For
		// example, 10086 becomes 10086F, then 0x01, 0x80, 0xF6.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0); // PID
		out.write(0x08); // UCS-2
		// A fixed service-centre timestamp; the tests never read it.
		byte[] stamp = {0x31, 0x01, 0x01, 0x21, 0x00, 0x00, 0x23};
		out.write(stamp, 0, stamp.length);
		// The body length is written as a single byte of encoded length. The body must therefore
		// encode to at most 255 bytes, which all the messages here do.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}

	/**
	 * Waits until the view's text equals the expected string exactly; a partial match keeps
	 * waiting.
	 */
	private static void waitForText(final Activity activity, final int id, final String expected) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return expected.equals(text(activity, id));
			}
		});
	}

	private static ListView waitForRows(Activity activity, int listId) {
		final ListView list = (ListView) activity.findViewById(listId);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// At least two rows besides footers are required because callers read row index 1;
				// a null adapter counts as not loaded.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() >= 2;
			}
		});
		return list;
	}

	/**
	 * Returns true if any pager child's pager_txt equals the text, and false if none does.
	 */
	private static boolean pagerShows(ViewPager pager, String text) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text.equals(((TextView) pager.getChildAt(i).findViewById(R.id.pager_txt)).getText().toString())) return true;
		}
		return false;
	}
}
