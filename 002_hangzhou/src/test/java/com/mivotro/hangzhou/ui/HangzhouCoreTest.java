package com.mivotro.hangzhou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivotro.hangzhou.entity.NewHuoDongOfRec;
import com.mivotro.hangzhou.utils.CodeString;
import com.mivotro.hangzhou.utils.HttpConBase;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Backend;

/** 杭州 core: the server calls and parsers every screen rests on, then the screens. */
@RunWith(RobolectricTestRunner.class)
public class HangzhouCoreTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Test
	public void postToNamedHostParsesEveryItem() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getNewst");
		String json = HttpConBase.getJsonByHttpPost("http://wap.homepage.example/wap2/youhuihuodong/activity.jsp", params);
		List<Object> list = ParseJsonCommon.parseJson(json, NewHuoDongOfRec.class);
		assertEquals(3, list.size());
		assertEquals("冬季温泉特惠", CodeString.getGBKString(((NewHuoDongOfRec) list.get(2)).getHuodongTitle()));
		assertNull(ParseJsonCommon.parseJson("{\"resultCode\":\"300\",\"resultContent\":[]}", NewHuoDongOfRec.class));
	}

	@Test
	public void getFromNamedHostGivesThePhoneNumber() {
		String json = HttpConBase.getStringFromGet("http://mobile-gateway.example/getmobile/");
		assertEquals("13800000000", ParseJsonCommon.parseJsonToString(json));
		assertNull(ParseJsonCommon.parseJsonToString("{\"resultCode\":\"400\",\"resultContent\":\"13800000000\"}"));
	}

	@Test
	public void fixedAddressIsCarriedByTheProxy() throws Exception {
		InputStream in = HttpConBase.getInputStreamFromUrl("http://203.0.113.44:9903/upload/doctor/d1.png");
		assertEquals(Files.size(Paths.get("stubs/data/upload/doctor/d1.png")), in.readAllBytes().length);
		assertNull(HttpConBase.getInputStreamFromUrl("http://203.0.113.44:9903/upload/doctor/none.png"));
	}

	@Test
	public void storedPasswordsComeBackAsTyped() {
		assertEquals("abc123", CodeString.deciphering(CodeString.encryption("abc123")));
		assertEquals("", CodeString.encryption(" "));
	}
}
