/*
 * Parses three kinds of JSON array responses into lottery lists using Gson's streaming JsonReader:
 * draw results, news items and per-draw details. Each method walks the array one object at a time,
 * copies the keys it recognises into a fresh bean and appends that bean. A null input, or one
 * shorter than three characters, yields null. Any error is logged, and the method returns whatever
 * list exists at that point, which is null if the array never opened.
 */
package com.mivotro.hangzhou.utils.lottery;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.mivotro.hangzhou.entity.lottery.CaiPiaoBean;
import com.mivotro.hangzhou.entity.lottery.CaiPiaoDetail;
import com.mivotro.hangzhou.entity.lottery.Lottery;
import com.mivotro.hangzhou.utils.CodeString;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 彩票信息解析类
 * 
 */
public class LotteryParesUitls {

	public static List<CaiPiaoBean> getLotteryListFromJson(String jsonString) {
		List<CaiPiaoBean> caiList = null;
		try {
			// The length check means "[]", which has two characters, returns null rather than an
			// empty list, so callers must handle null.
			if (jsonString != null && jsonString.length() >= 3) {
				JsonReader reader = new JsonReader(new StringReader(jsonString));
				reader.beginArray();
				caiList = new ArrayList<CaiPiaoBean>();
				while (reader.hasNext()) {
					reader.beginObject();
					CaiPiaoBean cai = new CaiPiaoBean();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						// The value is read before the key is tested, so unknown keys are consumed
						// too. A nested object, array, boolean or null value throws here, because
						// nextString accepts only strings and numbers.
						String temp = reader.nextString();
						if (tagName.equals("haoMa")) {
							cai.setHaoMa(temp);
						} else if (tagName.equals("curQiShu")) {
							cai.setCurQiShu(temp);
						} else if (tagName.equals("runDate")) {
							cai.setRunDate(temp);
						}
					}
					caiList.add(cai);
					reader.endObject();
				}
				reader.endArray();
			}
		} catch (Exception e) {
			Log.i("lottery", "解析彩票出错!");
			e.printStackTrace();
		}
		// Null if the guard failed or beginArray threw; otherwise the list holds the beans
		// completed before any error.
		return caiList;
	}
	
    public static List<Lottery> getLotteryNewsListFromJson(String jsonString) {
    	List<Lottery> newList = null;
		try {
			if (jsonString != null && jsonString.length() >= 3) {
				JsonReader reader = new JsonReader(new StringReader(jsonString));
				reader.beginArray();
				newList = new ArrayList<Lottery>();
				while (reader.hasNext()) {
					reader.beginObject();
					Lottery news = new Lottery();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						// Title and url pass through CodeString.getGBKString, while the draw
						// results in the method above are stored exactly as read.
						String temp = reader.nextString();
						if (tagName.equals("title")) {
							news.setTitle(CodeString.getGBKString(temp));
						} else if (tagName.equals("url")) {
							news.setUrl(CodeString.getGBKString(temp));
						}
					}
					newList.add(news);
					reader.endObject();
				}
				reader.endArray();
			}
		} catch (Exception e) {
			Log.i("lottery", "解析彩票资讯出错!");
			e.printStackTrace();
		}
		return newList;
	}

	public static List<CaiPiaoDetail> getLotteryFromJson(String jsonString) {
		List<CaiPiaoDetail> caiList = null;
		try {
			if (jsonString != null && jsonString.length() >= 3) {
				JsonReader reader = new JsonReader(new StringReader(jsonString));
				reader.beginArray();
				caiList = new ArrayList<CaiPiaoDetail>();
				while (reader.hasNext()) {
					reader.beginObject();
					CaiPiaoDetail cai = new CaiPiaoDetail();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						// Unlike the two methods above, values are read per key. result is read as
						// a string, qishu as an array of strings, and anything else is discarded
						// with skipValue, so unknown keys may hold any JSON type.
						if (tagName.equals("result")) {
							cai.setC_result(CodeString.getGBKString(reader.nextString()));
						} else if (tagName.equals("qishu")) {
							// Example: "qishu":["001","002"] gives a two-element list, and an
							// empty array gives an empty list.
							reader.beginArray();
							List<String> qishuList = new ArrayList<String>();
							while (reader.hasNext()) {
								qishuList.add(reader.nextString());
							}
							cai.setC_qishu(qishuList);
							reader.endArray();
						} else {
							reader.skipValue();
						}
					}
					caiList.add(cai);
					reader.endObject();
				}
				reader.endArray();
			}
		} catch (Exception e) {
			Log.i("lottery", "解析彩票详细信息出错!");
			e.printStackTrace();
		}
		return caiList;
	}
}
