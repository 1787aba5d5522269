/*
 * Drives the app's screens under Robolectric from one step to the next. Each test builds an
 * activity from an Intent, types into its fields and clicks its views. It then checks what
 * follows: the Intent started next, the result set, a toast, a dialog, a field error, or what a
 * list shows once its data arrives. Screens are chained by passing the Intent one screen started
 * into startWith, so the next screen receives exactly the extras the previous one set. One stub
 * backend serves the whole class; serve points the stubs.data property at a temporary folder
 * holding one canned reply, and realData clears that property after every test. The preferences
 * file named registered holds login state, and tests seed it or read it back.
 */
package com.mivotro.hangzhou.ui.or;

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
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.hangzhou.entity.policy.AbstractPolicy;
import com.mivotro.hangzhou.ui.R;
import com.mivotro.hangzhou.ui.hospital.DoctorDetailActivity;
import com.mivotro.hangzhou.ui.hospital.DoctorListActivity;
import com.mivotro.hangzhou.ui.scheck.SelfCheckDetailActivity;
import com.mivotro.hangzhou.ui.scheck.SelfCheckList1Activity;
import com.mivotro.hangzhou.ui.scheck.SelfCheckList2Activity;
import com.mivotro.hangzhou.ui.scheck.SelfCheckList3Activity;
import com.mivotro.hangzhou.ui.scheck.SelfCheckList4Activity;
import com.mivotro.hangzhou.ui.scheck.SelfCheckMainActivity;
import com.mivotro.hangzhou.ui.yuesao.YueSaoCommentActivity;
import com.mivotro.hangzhou.ui.yuesao.YueSaoListActivity;
import com.mivotro.hangzhou.ui.yuesao.YueSaoMainActivity;
import com.mivotro.hangzhou.ui.yuesao.YueSapDetailActivity;
import com.mivotro.hangzhou.utils.CodeString;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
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

import stubs.Backend;

/** 预约挂号、热门医院、症状自检、月嫂预约: each job through its screens, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationHealthTest {

	/**
	 * Starts the stub backend once, before any test runs; every screen below waits on replies from
	 * it.
	 */
	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/**
	 * Clears stubs.data after each test so that a serve call made in one test does not carry into
	 * the next; a test that never called serve leaves nothing to clear.
	 */
	@After
	public void realData() {
		System.clearProperty("stubs.data");
	}

	// ---------- 预约挂号 ----------

	@Test
	public void loginOpensTheRegistrationHomeAndRemembersTheCard() {
		Activity login = start(LoginActivity.class);
		type(login, R.id.usercode_edt, "330106198001010011");
		type(login, R.id.pwd_edt, "abc123");
		// Ticking the auto-login box before submitting is what the final loginAuto check depends
		// on.
		login.findViewById(R.id.or_isautologin_cbx).performClick();
		login.findViewById(R.id.login_btn).performClick();
		// nextScreen comes from the shared core test helpers; here it yields the Intent the login
		// screen started, which must name the home screen and carry the user name as user_name.
		Intent home = nextScreen(login);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("张三", home.getStringExtra("user_name"));
		SharedPreferences sp = prefs();
		// Both credentials are stored encoded, so each stored string goes through
		// CodeString.deciphering before it is compared with what was typed; a missing key falls
		// back to the empty default.
		assertEquals("330106198001010011", CodeString.deciphering(sp.getString("userCode", "")));
		assertEquals("abc123", CodeString.deciphering(sp.getString("password", "")));
		assertTrue(sp.getBoolean("loginAuto", false));
	}

	@Test
	public void loginChecksTheFieldsAndShowsTheServersRefusal() throws IOException {
		Activity login = start(LoginActivity.class);
		// With both fields empty, the error is set on the ID field, not on the password field.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("身份证号或密码不能为空!", error(login, R.id.usercode_edt));
		type(login, R.id.usercode_edt, "330106198001010011");
		// The rules run in order: the three-character ab! fails the length rule of 4 to 16 first,
		// and the five-character ab!cd passes length but then fails the format rule.
		type(login, R.id.pwd_edt, "ab!");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("密码长度为4-16位!", error(login, R.id.pwd_edt));
		type(login, R.id.pwd_edt, "ab!cd");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("密码格式输入不正确!", error(login, R.id.pwd_edt));

		// From here the login reply has isSuccess false, and the screen must toast the reply's
		// content text instead of opening home.
		serve("appWebServer/OnlineRegService.jsp/login2", "{\"isSuccess\":\"false\",\"content\":\"密码错误\",\"name\":\"\"}");
		type(login, R.id.pwd_edt, "abc123");
		login.findViewById(R.id.login_btn).performClick();
		waitForToast("密码错误");
		// Null means the refused login put no started Intent in Robolectric's queue.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerNeedsTheAgreementThenSavesTheAccountForLogin() throws IOException {
		Activity login = start(LoginActivity.class);
		// The register button on the login screen only opens RegisterActivity; the registration
		// itself is driven on a fresh instance built below.
		login.findViewById(R.id.register_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		final Activity reg = start(RegisterActivity.class);
		// Tapping the agreement text opens a screen whose text must contain the agreement title.
		reg.findViewById(R.id.or_treaty_txt).performClick();
		Intent treaty = shadowOf(reg).getNextStartedActivity();
		assertTrue(text(startWith(treaty), R.id.or_treaty_txt).contains("预约挂号用户注册协议"));

		type(reg, R.id.or_register_phone_et, "13800000000");
		// The code request's outcome arrives after the click returns, so the test polls the button
		// caption with waitFor instead of asserting at once.
		reg.findViewById(R.id.or_register_getcode_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(reg, R.id.or_register_getcode_btn).equals("验证码已发送");
			}
		});
		type(reg, R.id.or_register_usercode_et, "330106198001010011");
		type(reg, R.id.or_register_username_et, "张三");
		type(reg, R.id.or_register_password_et, "abc123");
		// The confirmation differs from the password by one character, so once the agreement is
		// ticked the mismatch rule is the one that fires.
		type(reg, R.id.or_register_againpassword_et, "abc124");
		type(reg, R.id.or_register_code_et, "5678");
		reg.findViewById(R.id.register_btn).performClick();
		// With the agreement box unticked the screen refuses with a toast before it looks at the
		// passwords, even though they also differ.
		assertEquals("请点击同意协议按钮!", ShadowToast.getTextOfLatestToast());
		reg.findViewById(R.id.or_treaty_cbx).performClick();
		reg.findViewById(R.id.register_btn).performClick();
		assertEquals("确认密码和密码不相同!", error(reg, R.id.or_register_againpassword_et));

		type(reg, R.id.or_register_againpassword_et, "abc123");
		reg.findViewById(R.id.register_btn).performClick();
		// A successful registration finishes the screen with RESULT_OK and the ID number as
		// usercode, and saves the name and encoded password to preferences for the next login.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return reg.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertEquals("330106198001010011", shadowOf(reg).getResultIntent().getStringExtra("usercode"));
		assertEquals("张三", prefs().getString("userName", ""));
		assertEquals("abc123", CodeString.deciphering(prefs().getString("password", "")));

		// serve with an unrelated path and an empty body replaces the stub data for the code
		// request; the button is then expected to return to its first caption and be clickable
		// again, so the user can ask again.
		serve("none", "");
		final Activity again = start(RegisterActivity.class);
		type(again, R.id.or_register_phone_et, "13800000000");
		again.findViewById(R.id.or_register_getcode_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(again, R.id.or_register_getcode_btn).equals("获取验证码");
			}
		});
		assertTrue(again.findViewById(R.id.or_register_getcode_btn).isClickable());
	}

	@Test
	public void forgottenPasswordIsResetOrRefused() throws IOException {
		Activity login = start(LoginActivity.class);
		login.findViewById(R.id.forget_pwd_txt).performClick();
		// The forgotten-password screen is built from the Intent the login screen's link started.
		Activity forget = startWith(shadowOf(login).getNextStartedActivity());
		forget.findViewById(R.id.submit_btn).performClick();
		assertEquals("身份证号不能为空!", error(forget, R.id.usercode_edt));
		type(forget, R.id.usercode_edt, "330106198001010011");
		// A Latin-letter name breaks the rule that the real name must be all Chinese characters;
		// that rule is reached only once the ID number is filled in.
		type(forget, R.id.username_edt, "Zhang");
		forget.findViewById(R.id.submit_btn).performClick();
		assertEquals("真实姓名必须全为汉字!", error(forget, R.id.username_edt));
		type(forget, R.id.username_edt, "张三");
		type(forget, R.id.phone_edt, "13800000000");
		forget.findViewById(R.id.submit_btn).performClick();
		// Both the success and the failure of the reset are reported in an AlertDialog, which
		// waitForDialogMessage reads.
		assertEquals("恭喜您找回密码!我们为您生成了新密码,请注意查收手机短信!", waitForDialogMessage());

		// A resultCode of 300 with empty content must produce the generic failure message.
		serve("appWebServer/hangzhouzhuye/onlineReg.jsp/forgetPwd", "{\"resultCode\":\"300\",\"resultContent\":[]}");
		// The success dialog would otherwise still be the latest recorded one, and
		// waitForDialogMessage would return its old message at once.
		ShadowAlertDialog.reset();
		forget.findViewById(R.id.submit_btn).performClick();
		assertEquals("操作失败,请重试!", waitForDialogMessage());
	}

	@Test
	public void registrationHomeGreetsTheUserAndOpensItsThreeTiles() {
		// Home is started directly with the user_name extra that login passes; it greets with that
		// name and stores it under userName.
		Activity home = startWith(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("user_name", "张三"));
		assertEquals("欢迎您，张三", text(home, R.id.main_member_txt));
		assertEquals("张三", prefs().getString("userName", ""));
		// tiles and screens are parallel arrays, so tile i must open screens[i]; for example, the
		// second tile opens HistoryListActivity. Each click is checked right away, so the queue
		// holds only that tile's Intent.
		int[] tiles = { R.id.main_ordering_layout, R.id.main_orderHistory_layout, R.id.main_orderUpdate_layout };
		Class<?>[] screens = { AreaListActivity.class, HistoryListActivity.class, ModificationActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void areaLeadsToItsHospitalsAndAHospitalsDetail() {
		Activity areas = start(AreaListActivity.class);
		// loadedList waits until the adapter reports exactly two rows, here the two areas.
		ListView list = loadedList(areas, 2);
		assertEquals("西湖区", rowText(list, 1, R.id.or_arealist_item_areaname_txt));
		// Clicking the second area must pass its code 3306 as areaCode to the hospital list.
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(areas).getNextStartedActivity();
		assertEquals("3306", next.getStringExtra("areaCode"));

		Activity hospitals = startWith(next);
		ListView hospitalList = loadedList(hospitals, 2);
		assertEquals("杭州市第一人民医院", rowText(hospitalList, 1, R.id.or_hospitallist_item_hospitalname_txt));
		// A row's button, not a row click, opens the hospital detail; getView builds a fresh row
		// view from the adapter so that its button can be clicked directly.
		hospitalList.getAdapter().getView(0, null, hospitalList).findViewById(R.id.or_hospitallist_item_btn).performClick();
		final Activity detail = startWith(shadowOf(hospitals).getNextStartedActivity());
		// The detail fields are filled after loading, so the test waits on the level text before
		// it reads the name and address.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(detail, R.id.or_hospital_level_txt).equals("三级甲等");
			}
		});
		assertEquals("浙江大学医学院附属第一医院", text(detail, R.id.or_hospital_name_txt));
		assertEquals("庆春路79号", text(detail, R.id.or_hospital_address_txt));
	}

	@Test
	public void hospitalListsItsDepartmentsPageByPageWithTheirDetails() {
		Activity hospitals = startWith(new Intent(RuntimeEnvironment.getApplication(), HospitalListActivity.class).putExtra("areaCode", "3306"));
		ListView hospitalList = loadedList(hospitals, 2);
		// Tapping the name in the first row opens the department list with that hospital's
		// departUrl.
		hospitalList.getAdapter().getView(0, null, hospitalList).findViewById(R.id.or_hospitallist_item_hospitalname_txt).performClick();
		Intent next = shadowOf(hospitals).getNextStartedActivity();
		assertEquals("depart/h1", next.getStringExtra("hospital_departUrl"));

		Activity departs = startWith(next);
		final ListView list = loadedList(departs, 3); // 2 个科室加"更多"
		assertEquals("消化内科", rowText(list, 1, R.id.or_outpatientlist_item_outpatientname_txt));
		// The more button is a footer of the list, so it is found on the ListView itself and not
		// inside an adapter row.
		list.findViewById(R.id.list_more_btn).performClick();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter().getCount() == 4; // 第 2 页是末页: 4 个科室, 不再有"更多"
			}
		});
		assertEquals("眼科", rowText(list, 2, R.id.or_outpatientlist_item_outpatientname_txt));
		// The first department's row button opens its detail; the test waits for a non-empty
		// description before it checks the name line, which carries its label prefix.
		list.getAdapter().getView(0, null, list).findViewById(R.id.or_outpatientlist_item_btn).performClick();
		final Activity detail = startWith(shadowOf(departs).getNextStartedActivity());
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(detail, R.id.or_outpatient_describe_txt).length() > 0;
			}
		});
		assertEquals("浙江大学医学院附属第一医院", text(detail, R.id.or_outpatient_hospital_name_txt));
		assertEquals("科室名称：心血管内科", text(detail, R.id.or_outpatient_name_txt));
	}

	@Test
	public void scheduleOpensTheNumbersOnlyWhereBookableAndShowsTheDoctor() {
		// Started straight away with the schedule URL and department name that the department list
		// passes on.
		Activity schemes = startWith(new Intent(RuntimeEnvironment.getApplication(), SchemeListActivity.class)
				.putExtra("outpatient_schemeUrl", "scheme/d1").putExtra("outpatient_name", "心血管内科"));
		ListView list = loadedList(schemes, 2);
		assertEquals("王医生 周一上午", rowText(list, 0, R.id.or_schemelist_item_schemename_txt));
		// The second row's image button must start nothing, while the first row's opens the number
		// list with its numberUrl, so only a bookable schedule leads on.
		list.getAdapter().getView(1, null, list).findViewById(R.id.or_schemelist_item_imgbtn).performClick();
		assertNull(shadowOf(schemes).getNextStartedActivity()); // 已约满
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.or_schemelist_item_imgbtn).performClick();
		Intent numbers = shadowOf(schemes).getNextStartedActivity();
		assertEquals(NumberListActivity.class.getName(), numbers.getComponent().getClassName());
		assertEquals("num/s1", numbers.getStringExtra("scheme_numberUrl"));

		// The name text of that same first row opens the doctor page instead of the numbers; the
		// row view built above is reused.
		row.findViewById(R.id.or_schemelist_item_schemename_txt).performClick();
		final Activity doctor = startWith(shadowOf(schemes).getNextStartedActivity());
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(doctor, R.id.or_doctor_name_txt).equals("王医生");
			}
		});
		assertEquals("主任医师", text(doctor, R.id.or_doctor_duty_txt));
		// A non-null drawable shows that the doctor's picture was fetched and set.
		assertNotNull(((ImageView) doctor.findViewById(R.id.or_doctor_pic_img)).getDrawable());
	}

	@Test
	public void bookingANumberShowsTheCaptchaAndSendsTheTypedCode() throws IOException {
		Activity numbers = startWith(new Intent(RuntimeEnvironment.getApplication(), NumberListActivity.class)
				.putExtra("scheme_numberUrl", "num/s1").putExtra("scheme_outpatientName", "心血管内科"));
		// The header shows the department name passed as scheme_outpatientName.
		assertEquals("心血管内科", text(numbers, R.id.or_numberlist_outpatient_name_txt));
		ListView list = loadedList(numbers, 2);
		assertEquals("2号 08:10", rowText(list, 1, R.id.or_numberlist_item_numbername_txt));
		// Unlike the schedule list, a plain row click on a number opens the confirm screen.
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(numbers).getNextStartedActivity();
		assertEquals("confirm/n1", next.getStringExtra("numberUrl"));

		final Activity confirm = startWith(next);
		// The confirm screen counts as ready once its captcha image is shown.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ((ImageView) confirm.findViewById(R.id.or_confirm_pic)).getDrawable() != null;
			}
		});
		assertEquals("王医生", text(confirm, R.id.or_confirm_doctorname_txt));
		// Confirming with an empty code field gives the toast from string_confirm_toast_message;
		// only after a code is typed does the order Intent carry it as code.
		confirm.findViewById(R.id.or_confirm_ok_btn).performClick();
		assertEquals(confirm.getString(R.string.string_confirm_toast_message), ShadowToast.getTextOfLatestToast());
		type(confirm, R.id.or_confirm_code_edt, "k7q2");
		confirm.findViewById(R.id.or_confirm_ok_btn).performClick();
		Intent order = shadowOf(confirm).getNextStartedActivity();
		assertEquals("k7q2", order.getStringExtra("code"));
		// params joins name,value pairs with underscores: hospitalId is 1, numResourceId is 88,
		// and then the date.
		assertEquals("hospitalId,1_numResourceId,88_date,20261221", order.getStringExtra("params"));

		final Activity result = startWith(order);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(result, R.id.or_result_message_txt).equals("预约成功!!");
			}
		});
		// Pressing back on the result screen must also end the confirm screen, which the test
		// checks through isFinishing.
		result.findViewById(R.id.back_btn).performClick();
		waitFor(new BooleanSupplier() { // finsh_task 广播关闭确认页
			public boolean getAsBoolean() {
				return confirm.isFinishing();
			}
		});

		// The msg of the result reply wraps its text in font markup; the screen must show only the
		// inner text.
		serve("appWebServer/OnlineRegService.jsp/result", "{\"msg\":\"<font color=red>验证码错误</font>\"}");
		// The same order Intent builds a second result screen, which now receives the served
		// refusal.
		final Activity refused = startWith(order);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(refused, R.id.or_result_message_txt).equals("验证码错误");
			}
		});
	}

	@Test
	public void bookingIsListedAndCancelledWithTheCaptcha() {
		// The history screen is given a stored ID number, encoded with CodeString.encryption in
		// the same form login saves it.
		prefs().edit().putString("userCode", CodeString.encryption("330106198001010011")).commit();
		Activity history = start(HistoryListActivity.class);
		ListView list = loadedList(history, 2);
		assertEquals("市一医院 消化内科 2026-12-22 3号", rowText(list, 1, R.id.or_historylist_item_txt));
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals("order/o1", next.getStringExtra("cancelUrl"));

		final Activity record = startWith(next);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ((ImageView) record.findViewById(R.id.or_history_pic)).getDrawable() != null;
			}
		});
		// For this record the status area is visible and its number password is shown.
		assertEquals(View.VISIBLE, record.findViewById(R.id.or_history_status_layout).getVisibility());
		assertEquals("6688", text(record, R.id.or_history_numpw_txt));
		// Submitting without a captcha shows the not-found message as a toast.
		record.findViewById(R.id.or_history_ok_btn).performClick();
		assertEquals(record.getString(R.string.string_info_notfound_message), ShadowToast.getTextOfLatestToast());
		type(record, R.id.or_history_code_edt, "x9");
		record.findViewById(R.id.or_history_ok_btn).performClick();
		Intent cancel = shadowOf(record).getNextStartedActivity();
		// The cancel screen gets the order id as the name,value pair orderId,o1.
		assertEquals("orderId,o1", cancel.getStringExtra("cancel_params"));

		final Activity cancelled = startWith(cancel);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(cancelled, R.id.or_cancel_order_message_txt).equals("取消预约成功");
			}
		});
	}

	@Test
	public void passwordAndPhoneAreChangedOrTheFormIsLockedWithoutItsId() throws IOException {
		// Both the encoded ID number and the name are stored before the screen starts.
		prefs().edit().putString("userCode", CodeString.encryption("330106198001010011")).putString("userName", "张三").commit();
		final Activity modify = start(ModificationActivity.class);
		modify.findViewById(R.id.submitpwd_btn).performClick();
		// The rules are checked in order: an empty old password is reported first, and later a
		// confirmation that differs is reported on the confirm field.
		assertEquals("原密码不能为空!", error(modify, R.id.oldpwd_edt));
		type(modify, R.id.oldpwd_edt, "abc123");
		type(modify, R.id.newpwd_edt, "abc456");
		type(modify, R.id.affirmpwd_edt, "abc789");
		modify.findViewById(R.id.submitpwd_btn).performClick();
		assertEquals("确认密码与新密码不相同!", error(modify, R.id.affirmpwd_edt));
		type(modify, R.id.affirmpwd_edt, "abc456");
		modify.findViewById(R.id.submitpwd_btn).performClick();
		assertEquals("密码修改成功！", waitForDialogMessage());

		// Clearing the recorded dialogs makes the phone change's dialog the latest one, not the
		// earlier password dialog.
		ShadowAlertDialog.reset();
		type(modify, R.id.phone_edt, "13900000000");
		modify.findViewById(R.id.submitphone_btn).performClick();
		assertEquals("手机号码修改成功!", waitForDialogMessage());

		// A 200 code with empty content for the modify-info load is still treated as a failure:
		// the screen toasts and disables both submit buttons.
		serve("appWebServer/hangzhouzhuye/onlineReg.jsp/getModifyInfo", "{\"resultCode\":\"200\",\"resultContent\":[]}");
		final Activity locked = start(ModificationActivity.class);
		waitForToast("数据加载失败,退出请重试!");
		assertFalse(locked.findViewById(R.id.submitpwd_btn).isEnabled());
		assertFalse(locked.findViewById(R.id.submitphone_btn).isEnabled());
	}

	// ---------- 热门医院 ----------

	@Test
	public void hotHospitalsShowTheirIntroAndDepartments() throws IOException {
		// Started by class name because the hot-hospital list in ui.hospital shares its simple
		// name with the registration HospitalListActivity used above.
		Activity hospitals = startAppRow("com.mivotro.hangzhou.ui.hospital.HospitalListActivity");
		ListView list = loadedList(hospitals, 3); // 2 家医院加"更多"
		assertEquals("杭州市中医院", rowText(list, 1, R.id.name_txt));
		list.getAdapter().getView(0, null, list).findViewById(R.id.intor_btn).performClick();
		Intent intro = shadowOf(hospitals).getNextStartedActivity();
		// The intro button passes the first hospital's cookie as cookieStr; the intro page hands
		// its HTML to a WebView, which loadedHtml reads.
		assertEquals("hc1", intro.getStringExtra("cookieStr"));
		assertEquals("<p>浙江省人民医院始建于1984年</p>", loadedHtml(startWith(intro)));

		// A click on the row, rather than on the intro button, opens the departments.
		shadowOf(list).performItemClick(0);
		Intent keshi = shadowOf(hospitals).getNextStartedActivity();
		assertEquals("keshi/1", keshi.getStringExtra("outpatient_url"));
		Activity departs = startWith(keshi);
		ListView departList = loadedList(departs, 2);
		assertEquals("眼科", rowText(departList, 1, R.id.policy_item_txt));
		shadowOf(departList).performItemClick(0);
		Intent doctors = shadowOf(departs).getNextStartedActivity();
		assertEquals(DoctorListActivity.class.getName(), doctors.getComponent().getClassName());
		assertEquals("doctors/1", doctors.getStringExtra("url"));
		// Department rows pass on their own cookie hc3, not the hospital's hc1.
		assertEquals("hc3", doctors.getStringExtra("cookieStr"));

		// An empty keyword sets a field error; with a keyword the search opens the doctor list in
		// mode type 1, using the department list's url.
		departs.findViewById(R.id.search_btn).performClick();
		assertEquals("关键字不能为空!", error(departs, R.id.keyword_edt));
		type(departs, R.id.keyword_edt, "周");
		departs.findViewById(R.id.search_btn).performClick();
		Intent search = shadowOf(departs).getNextStartedActivity();
		assertEquals(1, search.getIntExtra("type", 0));
		assertEquals("周", search.getStringExtra("keyword"));
		assertEquals("keshi/1", search.getStringExtra("url"));

		// A 300 reply makes the reopened list toast its resultMsg.
		serve("appWebServer/hangzhouzhuye/hotHospital.jsp/getHospitalList", "{\"resultCode\":\"300\",\"resultMsg\":\"暂无医院信息\",\"resultContent\":[]}");
		startAppRow("com.mivotro.hangzhou.ui.hospital.HospitalListActivity");
		waitForToast("暂无医院信息");
	}

	@Test
	public void doctorsAreListedSearchedAndDescribed() {
		Activity doctors = startWith(new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class)
				.putExtra("cookieStr", "hc3").putExtra("url", "doctors/1"));
		ListView list = loadedList(doctors, 2);
		assertEquals("陈医生", rowText(list, 0, R.id.name_txt));
		assertEquals("副主任医师", rowText(list, 1, R.id.zhiCheng_txt));
		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(doctors).getNextStartedActivity();
		assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("<p>陈医生，擅长脑血管病</p>", loadedHtml(startWith(detail)));

		// The same doctor list screen in search mode: type 1 with a keyword and the department url
		// lists the matching doctors.
		Activity search = startWith(new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class)
				.putExtra("cookieStr", "hc3").putExtra("url", "keshi/1").putExtra("type", 1).putExtra("keyword", "周"));
		assertEquals("周医生", rowText(loadedList(search, 2), 0, R.id.name_txt));
	}

	// ---------- 症状自检 ----------

	@Test
	public void selfCheckLeadsFromAgeAndSexThroughBodyPartAndSymptomToAQuestion() {
		final Activity main = startAppRow("com.mivotro.hangzhou.ui.scheck.SelfCheckMainActivity");
		main.findViewById(R.id.search_btn).performClick();
		assertEquals("年龄输入不能为空!", error(main, R.id.selfCheck_age_edt));
		// 120 is rejected with the non-standard-age error, while 35 is accepted.
		type(main, R.id.selfCheck_age_edt, "120");
		main.findViewById(R.id.search_btn).performClick();
		assertEquals("您输入的年龄不规范!", error(main, R.id.selfCheck_age_edt));
		type(main, R.id.selfCheck_age_edt, "35");
		main.findViewById(R.id.selfcheck_sexmeman_cbx).performClick();
		main.findViewById(R.id.search_btn).performClick();
		Intent parts = nextScreen(main);
		assertEquals(SelfCheckList1Activity.class.getName(), parts.getComponent().getClassName());

		Activity list1 = startWith(parts);
		// The body-part list is read without loadedList, so its rows must be there as soon as
		// setup returns.
		ListView partList = ((ListActivity) list1).getListView();
		assertEquals("胸部", rowText(partList, 1, R.id.policy_item_txt));
		shadowOf(partList).performItemClick(0);
		Intent symptoms = shadowOf(list1).getNextStartedActivity();
		// The first part passes its value together with the session cookie for the symptom
		// request.
		assertEquals("bw1", symptoms.getStringExtra("value"));
		assertEquals("sc1", symptoms.getStringExtra("cookie"));

		Activity list2 = startWith(symptoms);
		// The title of the symptom screen is the body part that was chosen.
		assertEquals("头部", text(list2, R.id.apptitle_txt));
		ListView symptomList = loadedList(list2, 3);
		assertEquals("头晕", rowText(symptomList, 1, R.id.policy_item_txt));
		shadowOf(symptomList).performItemClick(0);
		Intent question = nextScreen(list2);
		assertEquals(SelfCheckList3Activity.class.getName(), question.getComponent().getClassName());

		Activity list3 = startWith(question);
		assertEquals("是否伴有以下症状?", text(list3, R.id.question_title_txt));
		ListView options = ((ListActivity) list3).getListView();
		assertEquals("呕吐", rowText(options, 1, R.id.item_chb));
		// Ticking the second option's checkbox and then the footer's next button submits the
		// answer; the reply leads to the possible-disease list with cookie sc3.
		options.getAdapter().getView(1, null, options).findViewById(R.id.item_chb).performClick();
		options.findViewById(R.id.next_btn).performClick();
		Intent nextQuestion = nextScreen(list3); // 答完问题: 可能的疾病
		assertEquals(SelfCheckList4Activity.class.getName(), nextQuestion.getComponent().getClassName());
		assertEquals("sc3", nextQuestion.getStringExtra("cookie"));
	}

	@Test
	public void possibleDiseaseOpensItsDescriptionOrSaysSoWhenTheServerFails() throws IOException {
		// value_list carries AbstractPolicy objects built by policy as a Serializable list, and
		// the rows show their titles in that order.
		Activity list4 = startWith(new Intent(RuntimeEnvironment.getApplication(), SelfCheckList4Activity.class)
				.putExtra("cookie", "sc3").putExtra("value", "").putExtra("app_title", "头痛")
				.putExtra("value_list", (Serializable) Arrays.asList(policy("偏头痛", "jb1"), policy("紧张性头痛", "jb2"))));
		ListView list = ((ListActivity) list4).getListView();
		assertEquals("紧张性头痛", rowText(list, 1, R.id.policy_item_txt));
		shadowOf(list).performItemClick(0);
		Intent detail = nextScreen(list4);
		assertEquals(SelfCheckDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = startWith(detail);
		assertEquals("偏头痛", text(shown, R.id.disease_name_txt));
		assertEquals("一种常见的慢性神经血管性疾患", text(shown, R.id.disease_content_txt).trim());

		serve("appWebServer/hangzhouzhuye/selfSymptom.jsp/getDetail", "{\"resultCode\":\"400\",\"resultMsg\":\"查询失败\"}");
		// Earlier toasts are cleared so that the wait below is met only by the toast from the
		// failed detail request.
		ShadowToast.reset();
		shadowOf(list).performItemClick(1);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		// The failed detail lookup must not open the detail screen.
		assertNull(shadowOf(list4).getNextStartedActivity());
	}

	// ---------- 月嫂预约 ----------

	@Test
	public void nurseSearchShowsTheNursesTheirDetailAndComments() throws IOException {
		Activity search = start(YueSaoMainActivity.class);
		// Searching with no choices made passes the defaults: grade 不限 and month 1.
		search.findViewById(R.id.search_btn).performClick();
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals(YueSaoListActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("不限", results.getStringExtra("grade"));
		assertEquals("1", results.getStringExtra("month"));

		final Activity nurses = startWith(results);
		// The nurse list counts as ready once its info button exists.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return nurses.findViewById(R.id.info_btn) != null;
			}
		});
		assertEquals("刘阿姨", text(nurses, R.id.yuesao_name_txt));
		// Booking from the list passes the booking URL as com_url, and the info button passes the
		// detail URL as detail_url.
		nurses.findViewById(R.id.register_btn).performClick();
		assertEquals("ding/1", shadowOf(nurses).getNextStartedActivity().getStringExtra("com_url"));
		nurses.findViewById(R.id.info_btn).performClick();
		Intent detail = shadowOf(nurses).getNextStartedActivity();
		assertEquals("view/1", detail.getStringExtra("detail_url"));

		final Activity shown = startWith(detail);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(shown, R.id.yuesao_constellation_txt).equals("双鱼座");
			}
		});
		ListView comments = (ListView) shown.findViewById(R.id.comment_listview);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("宝宝照顾得很好", rowText(comments, 1, R.id.policy_item_txt));

		// When no nurse matches, the list screen toasts the server's message and sets the nurse
		// area to INVISIBLE.
		serve("appWebServer/hangzhouzhuye/yueSao.jsp/queryYueSao", "{\"resultCode\":\"300\",\"resultMsg\":\"没有符合条件的月嫂\"}");
		final Activity none = startWith(results);
		waitForToast("没有符合条件的月嫂");
		assertEquals(View.INVISIBLE, none.findViewById(R.id.yuesao_layout).getVisibility());
	}

	@Test
	public void nurseIsBookedAfterTheFormChecks() throws IOException {
		final Activity book = startWith(new Intent(RuntimeEnvironment.getApplication(), YueSaoCommentActivity.class).putExtra("com_url", "ding/1"));
		type(book, R.id.register_user_edt, "李四");
		// A seven-digit phone number fails the format check, while eleven digits pass.
		type(book, R.id.register_phone_edt, "1380000");
		type(book, R.id.register_leaveMessage_edt, "预产期三月");
		book.findViewById(R.id.submit_btn).performClick();
		assertEquals("手机号码格式不正确!", error(book, R.id.register_phone_edt));
		type(book, R.id.register_phone_edt, "13800000000");
		book.findViewById(R.id.submit_btn).performClick();
		assertEquals("预约成功，我们将尽快与您联系", waitForDialogMessage());

		// If the first load of the booking form fails, the screen toasts and makes submit
		// unclickable.
		serve("appWebServer/hangzhouzhuye/yueSao.jsp/dingYueSaoView", "{\"resultCode\":\"300\",\"resultMsg\":\"\"}");
		final Activity failed = startWith(new Intent(RuntimeEnvironment.getApplication(), YueSaoCommentActivity.class).putExtra("com_url", "ding/1"));
		waitForToast("数据初始化失败!");
		assertFalse(failed.findViewById(R.id.submit_btn).isClickable());
	}

	// ---------- helpers ----------

	private static Activity start(Class<? extends Activity> screen) {
		// Builds the screen with no extras.
		return startWith(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/**
	 * Loads the class named in the Intent's component, so that any Intent a screen started can be
	 * replayed as the next screen; setup takes the activity through its lifecycle until it is
	 * visible.
	 */
	@SuppressWarnings("unchecked")
	private static Activity startWith(Intent intent) {
		try {
			// The cast is unchecked because Class.forName only yields Class<?>; a name that is not
			// an Activity would fail inside buildActivity.
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class that cannot be found fails the test instead of forcing each test to declare
			// the checked exception.
			throw new AssertionError(e);
		}
	}

	/** 与 appinfo 表的一行一样按类名启动 */
	private static Activity startAppRow(String className) {
		// Only the class name is set, so the screen is reached without a compile-time reference to
		// its class.
		return startWith(new Intent().setClassName(RuntimeEnvironment.getApplication(), className));
	}

	/** 让后台只在此次测试中以给定内容应答这一路径 */
	private static void serve(String path, String body) throws IOException {
		// Each call makes a new temporary folder, so a second serve in a test replaces the data
		// folder instead of adding to it; the relative path becomes a file under it, with its
		// parent folders created first.
		Path dir = Files.createTempDirectory("data");
		Files.createDirectories(dir.resolve(path).getParent());
		Files.write(dir.resolve(path), body.getBytes(StandardCharsets.UTF_8));
		// The property is set last, so it points only at a folder whose reply file is already
		// written.
		System.setProperty("stubs.data", dir.toString());
	}

	private static SharedPreferences prefs() {
		// This is the file the screens under test write login data to, as the login and
		// registration checks show.
		return RuntimeEnvironment.getApplication().getSharedPreferences("registered", Context.MODE_PRIVATE);
	}

	private static AbstractPolicy policy(String title, String url) {
		AbstractPolicy p = new AbstractPolicy();
		p.setTitle(title);
		p.setContentUrl(url);
		return p;
	}

	/**
	 * Replaces the field's whole text; the view found must be an EditText.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns null when no error is set, so a missing error does not look like an empty message.
	 */
	private static String error(Activity activity, int id) {
		CharSequence error = ((EditText) activity.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	/**
	 * Asks the adapter for a fresh view of the row at that zero-based position, so any row can be
	 * read without a layout pass.
	 */
	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/** 等列表载入，count 含页脚 */
	private static ListView loadedList(Activity activity, final int count) {
		// Waits until the adapter exists and its count, footer included, equals count exactly, so
		// a list holding more or fewer rows never meets the wait.
		final ListView list = ((ListActivity) activity).getListView();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	private static String loadedHtml(Activity activity) {
		// Waits for the WebView's last loadDataWithBaseURL call and returns the data string it was
		// given, meaning the HTML the screen passed in.
		final WebView web = (WebView) activity.findViewById(R.id.pair_web_view);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static String waitForDialogMessage() {
		// Waits for any recorded AlertDialog and returns its message; since the latest dialog
		// stays recorded, tests reset ShadowAlertDialog before they expect a second one.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}
}
