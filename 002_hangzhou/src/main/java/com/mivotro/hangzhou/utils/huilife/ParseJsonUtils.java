/*
 * Turns JSON text from the server into entity objects by streaming through it with Gson's
 * JsonReader. Each list parser expects a top-level array of objects and maps known keys onto
 * entity setters. A list parser returns null instead of a partial result when the text is null,
 * shorter than three characters, or fails to parse at any point, because the catch discards what
 * was built. Display text is percent-decoded through getGBKString, while ids, times, discounts and
 * coordinates are stored raw. parseGoogleJson differs: it reads one object and returns a single
 * address string.
 */
package com.mivotro.hangzhou.utils.huilife;

import com.google.gson.stream.JsonReader;
import com.mivotro.hangzhou.entity.huilife.AreaAndShangQuan;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.hangzhou.entity.huilife.Business;
import com.mivotro.hangzhou.entity.huilife.Coupon;
import com.mivotro.hangzhou.entity.huilife.CouponType;
import com.mivotro.hangzhou.entity.huilife.Preference;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ParseJsonUtils {
	/**
	 * 解析首页中间 特惠推荐位 josn解析
	 * */
	public static List<Preference> getShouYeTuiJieWei(String jsonDate) {
		List<Preference> preList = null;
		// "[]" is only two characters long, so an empty array yields null rather than an empty
		// list.
		if (jsonDate != null && jsonDate.length() >= 3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonDate));
				reader.beginArray();
				preList = new ArrayList<Preference>();
				while (reader.hasNext()) {
					reader.beginObject();
					Preference pre = new Preference();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						// Every value is read with nextString, even for unknown keys, so each
						// member must be a string or number; an object, array, boolean or null
						// throws and the whole list becomes null.
						String temp = reader.nextString();
						if (tagName.equals("id")) {
							pre.setP_id(temp);
						} else if (tagName.equals("type")) {
							pre.setP_type(getGBKString(temp));
						} else if (tagName.equals("title")) {
							pre.setP_title(getGBKString(temp));
						} else if (tagName.equals("content")) {
							pre.setP_content(getGBKString(temp));
						} else if (tagName.equals("image")) {
							pre.setP_image(getGBKString(temp));
						} else if (tagName.equals("zhekoutype")) {
							pre.setP_zhekoutype(temp);
						} else if (tagName.equals("ticketid")) {
							pre.setP_ticketid(temp);
						} else if (tagName.equals("zhekou")) {
							pre.setP_zhekou(temp);
						} else if (tagName.equals("endtime")) {
							pre.setP_endTime(temp);
						}
					}
					preList.add(pre);
					reader.endObject();
				}
				reader.endArray();
			} catch (Exception e) {
				e.printStackTrace();
				preList = null;
			}
		}
		return preList;
	}

	/**
	 * Percent-decodes as UTF-8, with "+" turning into a space, so "a+b%20c" gives "a b c"; null
	 * becomes "". A malformed escape makes URLDecoder throw IllegalArgumentException, which is not
	 * caught here but ends up in the caller's catch, nulling its result.
	 */
	public static String getGBKString(String titleStr) {
		String title = null;
		try {
			if (titleStr == null) {
				title = "";
			} else {
				title = URLDecoder.decode(titleStr, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return title;
	}
	
	
	public static String parseGoogleJson(String jsonData){
		
		// Starts as "", so a response without formatted_address, or one that fails before reaching
		// it, returns "", while null or empty input returns null.
		String address="";
		if (jsonData != null && !jsonData.equals("")) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginObject();	
				while (reader.hasNext()) {
					String tagName = reader.nextName();
					if(tagName.equals("results")){
						reader.beginArray();
						// Only the first entry of results is read. If more entries follow,
						// endArray throws, but address has already been set and the catch keeps
						// it, so the first formatted_address is still returned.
						if(reader.hasNext()){
							reader.beginObject();
							while (reader.hasNext()) {
								String results = reader.nextName();
								if (results.equals("formatted_address")) {
									address = reader.nextString();								
								} else {
									reader.skipValue();
								}
								
							}
							reader.endObject();
						}
						reader.endArray();
					}else{
						reader.skipValue();
					}						
				}
				reader.endObject();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	     System.out.println("address="+address);	
		}else {
			address=null;
		}
		return address;		
	}
	
	
	/**
	 * 周边商家列表解析
	 * */
	public static List<Business> searchByMapDistance(String jsonData) {
		List<Business> busList = null;
		if (jsonData != null && jsonData.length() >= 3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				busList = new ArrayList<Business>();
				while (reader.hasNext()) {
					Business bus = new Business();
					reader.beginObject();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						// As in getShouYeTuiJieWei, every value, known or not, is read as a
						// string.
						String temp = reader.nextString();
						if (tagName.equals("quanId")) {
							bus.setB_quanId(temp);
						} else if (tagName.equals("address")) {
							bus.setB_address(getGBKString(temp));
						} else if (tagName.equals("name")) {
							bus.setB_name(getGBKString(temp));
						} else if (tagName.equals("jingDu")) {
							bus.setB_jingDu(temp);
						} else if (tagName.equals("weiDu")) {
							bus.setB_weiDu(temp);
						} else if (tagName.equals("distance")) {
							bus.setB_distance(temp);
						} else if (tagName.equals("zhekou")) {
							bus.setB_zhekou(temp);
						}
					}
					busList.add(bus);
					reader.endObject();
				}
				reader.endArray();
			} catch (Exception e) {
				busList = null;
				e.printStackTrace();
			}
		}
		return busList;
	}
	
	/**
	 * 区域和商圈解析
	 * */
	public static List<AreaAndShangQuan> getQuYuAndShangQuan(String jsonData) {
		List<AreaAndShangQuan> areaSQList = null;
		if (jsonData != null && jsonData.length() >= 3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				areaSQList = new ArrayList<AreaAndShangQuan>();
				while (reader.hasNext()) {
					reader.beginObject();
					AreaAndShangQuan areaSQ = new AreaAndShangQuan();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						if (tagName.equals("area")) {
							String AreaName = getGBKString(reader.nextString());
							areaSQ.setA_Name(AreaName);
						} else if (tagName.equals("shangQuan")) {
							// shangQuan holds an array of strings, each decoded into the area's
							// list; keys other than area and shangQuan are skipped whatever their
							// type.
							reader.beginArray();
							List<String> shangQList = new ArrayList<String>();
							while (reader.hasNext()) {
								String shangQ = getGBKString(reader.nextString());
								shangQList.add(shangQ);
							}
							areaSQ.setA_shangQuan(shangQList);
							reader.endArray();
						} else {
							reader.skipValue();
						}
					}
					areaSQList.add(areaSQ);
					reader.endObject();
				}
				reader.endArray();
			} catch (Exception e) {
				areaSQList = null;
				e.printStackTrace();
			}
		}
		return areaSQList;
	}
	
	/**
	 * 获取折扣类型
	 * */
	public static List<CouponType> getFengLeiList(String jsonData) {
		List<CouponType> conponList = null;
		if (jsonData != null && jsonData.length() >= 3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				conponList = new ArrayList<CouponType>();
				while (reader.hasNext()) {
					reader.beginObject();
					// Only the first member of each object is read; a second member makes
					// endObject throw, and the whole list becomes null.
					if (reader.hasNext()) {
						String tagName = reader.nextName();
						if (tagName.equals("type")) {
							reader.beginArray();
							// Flattens the objects: every string in any object's "type" array
							// becomes its own CouponType, so [{"type":["a","b"]},{"type":["c"]}]
							// gives three entries.
							while (reader.hasNext()) {
								CouponType conpon = new CouponType();
								String conponTyp = getGBKString(reader.nextString());
								conpon.setC_typeName(conponTyp);
								conponList.add(conpon);

							}
							reader.endArray();
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
				}
				reader.endArray();
			} catch (Exception e) {
				conponList = null;
				e.printStackTrace();
			}
		}
		return conponList;
	}
	
	/**
	 * 解析优惠详细信息
	 * */
	public static Coupon getHuiSHDetail(String jsonData) {
		Coupon coupon = null;
		if (jsonData != null && jsonData.length() >= 3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				// Reads only the first object. If another follows, endArray throws and coupon is
				// reset to null, so the array must hold exactly one object.
				if (reader.hasNext()) {
					reader.beginObject();
					coupon = new Coupon();
					while (reader.hasNext()) {
						String tagName = reader.nextName();

						if (tagName.equals("id")) {
							coupon.setC_id(reader.nextString());
						} else if (tagName.equals("type")) {
							coupon.setC_type(getGBKString(reader.nextString()));
						} else if (tagName.equals("title")) {
							coupon.setC_title(getGBKString(reader.nextString()));
						} else if (tagName.equals("title2")) {
							coupon.setC_title2(getGBKString(reader.nextString())); 
						} else if (tagName.equals("address")) {
							// address is an array of strings, decoded one by one into a list.
							reader.beginArray();
							List<String> addressList = new ArrayList<String>();
							while (reader.hasNext()) {
								String address = getGBKString(reader.nextString());
								addressList.add(address);
							}
							coupon.setC_address(addressList);
							reader.endArray();
						} else if (tagName.equals("num_xia")) {
							coupon.setC_numXia(reader.nextString());
						} else if (tagName.equals("phone")) {
							coupon.setC_phone(reader.nextString());
						} else if (tagName.equals("content")) {
							coupon.setC_content(getGBKString(reader.nextString()));
						} else if (tagName.equals("createtime")) {
							coupon.setC_createtime(reader.nextString());
						} else if (tagName.equals("endtime")) {
							coupon.setC_endtime(reader.nextString());
						} else if (tagName.equals("jieshao")) {
							coupon.setC_jieshao(getGBKString(reader.nextString()));
						} else if (tagName.equals("tese")) {
							coupon.setC_tese(getGBKString(reader.nextString()));
						} else if (tagName.equals("ditu")) {
							coupon.setC_ditu(reader.nextString());
						} else if (tagName.equals("xiaofei")) {
							coupon.setC_xiaofei(reader.nextString());
						} else if (tagName.equals("tc_flag")) {
							coupon.setC_tc_flag(getGBKString(reader.nextString()));
						} else if (tagName.equals("dianji")) {
							coupon.setC_dianji(reader.nextString());
						} else if (tagName.equals("rm_flag")) {
							coupon.setC_rm_flag(getGBKString(reader.nextString()));
						} else if (tagName.equals("image")) {
							coupon.setC_image(getGBKString(reader.nextString()));
						} else if (tagName.equals("zhekoutype")) {
							coupon.setC_zhekoutype(reader.nextString());
						} else if (tagName.equals("ticketid")) {
							coupon.setC_ticketid(reader.nextString());
						} else if (tagName.equals("zhekou")) {
							coupon.setC_zhekou(reader.nextString());
						} else {
							reader.skipValue();
						}
					}
					reader.endObject();
				}
				reader.endArray();
			} catch (Exception e) {
				coupon = null;
				e.printStackTrace();
			}
		}
		return coupon;
	}
	
	
	/**
	 * 门店列表
	 * */
	public static List<Branch> getMenDianList(String jsonData) {
		List<Branch> branchList = null;
		if (jsonData != null && jsonData.length() >= 3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				branchList = new ArrayList<Branch>();
				while (reader.hasNext()) {
					reader.beginObject();
					Branch branch = new Branch();
					// Unknown keys are skipped with skipValue, so they may hold any JSON type
					// without failing the parse.
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						if (tagName.equals("address")) {
							branch.setB_address(getGBKString(reader.nextString()));
						} else if (tagName.equals("phone")) {
							branch.setB_phone(reader.nextString());
						} else if (tagName.equals("name")) {
							branch.setB_name(getGBKString(reader.nextString()));
						} else if (tagName.equals("jingDu")) {
							branch.setB_jingdu(reader.nextString());
						} else if (tagName.equals("weiDu")) {
							branch.setB_weidu(reader.nextString());
						} else {
							reader.skipValue();
						}
					}
					branchList.add(branch);
					reader.endObject();
				}
				reader.endArray();
			} catch (Exception e) {
				branchList = null;
				e.printStackTrace();
			}
		}
		return branchList;
	}

	/**首页的大的推荐图片*/
	public static List<String> getIndexImg(String jsonData) {
		List<String> branchList = null;
		if (jsonData != null && jsonData.length() >= 3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				branchList = new ArrayList<String>();
				while (reader.hasNext()) {
					// Elements must be plain strings or numbers and are kept without decoding.
					String temp = reader.nextString();
					branchList.add(temp);
				}
				reader.endArray();
			} catch (Exception e) {
				branchList = null;
				e.printStackTrace();
			}
		}
		return branchList;
	}
}
