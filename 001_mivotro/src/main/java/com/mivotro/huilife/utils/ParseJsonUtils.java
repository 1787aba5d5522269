/*
 * Turns JSON text into entity objects and lists with Gson's streaming JsonReader, using one static
 * parser per response shape. Each list parser expects a top-level array of objects. It matches
 * member names against fixed keys, calls the matching setter, and passes text fields through
 * getGBKString to percent-decode them as UTF-8. Input that is null or shorter than three
 * characters yields null without parsing. Parse errors are caught and printed, so callers get
 * null, or for the address parser a partial or empty string, instead of an exception.
 */
package com.mivotro.huilife.utils;

import com.google.gson.stream.JsonReader;
import com.mivotro.huilife.entity.AreaAndShangQuan;
import com.mivotro.hangzhou.entity.huilife.Branch;
import com.mivotro.huilife.entity.Business;
import com.mivotro.huilife.entity.Coupon;
import com.mivotro.huilife.entity.CouponType;
import com.mivotro.hangzhou.entity.huilife.Preference;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ParseJsonUtils {
	/**
	 * Every member value must be a string or a number; a nested array or object makes nextString
	 * throw, and the catch turns the whole call into null.
	 */
	public static List<Preference> getShouYeTuiJieWei(String jsonDate) {
		// The length test rejects "[]" (two characters), so an empty array returns null rather
		// than an empty list.
		if (jsonDate != null&&jsonDate.length()>=3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonDate));
				reader.beginArray();
				String temp;
				List<Preference> preList = new ArrayList<Preference>();
				while (reader.hasNext()) {
					reader.beginObject();
					Preference pre = new Preference();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						// the value is consumed here for every key, known or not
						temp = reader.nextString();
						if (tagName.equals("id")) {
							pre.setP_id(temp);
						} else if (tagName.equals("type")) {
							// Text fields are percent-decoded; id, discount and time fields are
							// stored exactly as sent.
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
				return preList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Percent-decodes with UTF-8, so "a+b%20c" becomes "a b c", and null becomes "". A malformed
	 * escape throws IllegalArgumentException, which is not caught here and reaches the calling
	 * parser's catch block.
	 */
	public static String getGBKString(String titleStr) {
		String title = null;
		try {
			if (titleStr == null) {
				title = "";
			} else {
				title = URLDecoder.decode(titleStr,"UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return title;
	}
    /**
     * Scans the top-level object for "results" and returns the formatted_address of that array's
     * first element. Every other member is skipped with skipValue so the reader stays balanced
     * across nesting. Null or "" input returns null, a response without results returns "", and on
     * a parse error the catch keeps whatever address was already read.
     */
    public static String parseGoogleJson(String jsonData){
    	String address = "";
    	if(jsonData==null||jsonData.equals("")){
    		return null;
    	} else{
    		try {
				JsonReader  renderL = new JsonReader(new StringReader(jsonData)); 
			    renderL.beginObject();
			    while (renderL.hasNext()) {  
			    	String Name = renderL.nextName(); 
			    	if (Name.equals("results")) { 
			    		renderL.beginArray(); 
			    		// only the first result is read
			    		if (renderL.hasNext()) {    		
			    			renderL.beginObject(); 
			    			while (renderL.hasNext()) {    	
			    				String tagName = renderL.nextName();
			    				if(tagName.equals("formatted_address")){
			    					address = renderL.nextString();
			    				}else{
			    					renderL.skipValue();
			    				}
			    			}
			    			renderL.endObject();
			    		}  
			    		// With more than one result, endArray throws because later elements are
			    		// unread; the address already assigned is still returned after the catch.
			    		renderL.endArray(); 
			    	} else {  
			    		renderL.skipValue();  
			    	} 
			    }
			    renderL.endObject();
			} catch (Exception e) {
				e.printStackTrace();
			}  
    	}
    	return address;
	}
	/**
	 * Same flat-array shape as the recommendation parser, building one Business per object. Only
	 * address and name are decoded; coordinates and distance stay as the strings sent.
	 */
	public static List<Business> searchByMapDistance(String jsonData) {
		if (jsonData != null&&jsonData.length()>=3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				String temp;
				List<Business> busList = new ArrayList<Business>();
				while (reader.hasNext()) {
					Business bus = new Business();
					reader.beginObject();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						// the value is consumed here for every key, known or not
						temp = reader.nextString();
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
				return busList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Each object holds an "area" string and a "shangQuan" string array, and both are decoded.
	 * Unknown members go through skipValue, so unlike the flat parsers they may hold nested
	 * values. Any exception discards the partly built list and returns null.
	 */
	public static List<AreaAndShangQuan> getQuYuAndShangQuan(String jsonData){
		List<AreaAndShangQuan> areaSQList = null;
		if (jsonData != null&&jsonData.length()>=3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				areaSQList = new ArrayList<AreaAndShangQuan>();
				while(reader.hasNext()){
					reader.beginObject();
					AreaAndShangQuan areaSQ = new AreaAndShangQuan();
					while (reader.hasNext()) {
						
						String tagName = reader.nextName();
						if(tagName.equals("area")) {
							String temp = reader.nextString();
							areaSQ.setA_Name(getGBKString(temp));
						}
						else if(tagName.equals("shangQuan")){
							reader.beginArray();
							List<String> shangQList = new ArrayList<String>();
							while(reader.hasNext()){
								String temp = reader.nextString();
								shangQList.add(getGBKString(temp));
							}
							areaSQ.setA_shangQuan(shangQList);
							reader.endArray();
						}
						else {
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
     * Members other than "type" are skipped. The "type" arrays from all objects are
     * flattened into one list of CouponType, one per name.
     */
    public static List<CouponType> getFengLeiList(String jsonData){
    	List<CouponType> couponList = null;
		// Three characters is enough to parse: "[ ]" passes and yields an empty list, while "[]"
		// returns null.
		if (jsonData != null&&jsonData.length()>=3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				couponList = new ArrayList<CouponType>();
				while(reader.hasNext()){
					reader.beginObject();
					while(reader.hasNext()){
						String tagName = reader.nextName();
						if(tagName.equals("type")) {
							reader.beginArray();
							while(reader.hasNext()){
								 CouponType coupon = new CouponType();
								 String temp = reader.nextString();
								 coupon.setC_typeName(getGBKString(temp));
								 couponList.add(coupon);
							}
							reader.endArray();
						}
						else {
							reader.skipValue();
						}
					}
					reader.endObject();
				}
				reader.endArray();
			} catch (Exception e) {
				couponList = null;
				e.printStackTrace();
			}
		}
    	return couponList;
    }
    
    /**
     * Reads only the first object of the top-level array into one Coupon, and an empty array
     * returns null. "address" is a string array, every other known key is a single string, and
     * unknown keys are skipped.
     */
    public static Coupon getHuiSHDetail(String jsonData){    	
    	Coupon coupon = null;
		if (jsonData != null&&jsonData.length()>=3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				if(reader.hasNext()){
					reader.beginObject();
					coupon = new Coupon();
					while (reader.hasNext()) {
						String tagName = reader.nextName();
						if(tagName.equals("id")){
							coupon.setC_id(reader.nextString());
						}else if(tagName.equals("type")) {
							coupon.setC_type(getGBKString(reader.nextString()));
						}else if(tagName.equals("title")){
							coupon.setC_title(getGBKString(reader.nextString()));
						}else if(tagName.equals("title2")) {
							coupon.setC_title2(getGBKString(reader.nextString()));
						}else if(tagName.equals("address")){
							reader.beginArray();
							List<String> addressList = new ArrayList<String>();
							while(reader.hasNext()){
								String temp = reader.nextString();
								addressList.add(getGBKString(temp));
							}
							coupon.setC_address(addressList);
							reader.endArray();
						}else if(tagName.equals("num_xia")) {
							coupon.setC_numXia(reader.nextString());
						}else if(tagName.equals("phone")){
							coupon.setC_phone(reader.nextString());
						}else if(tagName.equals("content")) {
							coupon.setC_content(getGBKString(reader.nextString()));
						}else if(tagName.equals("createtime")) {
							coupon.setC_createtime(reader.nextString());
						}else if(tagName.equals("endtime")){
							coupon.setC_endtime(reader.nextString());
						}else if(tagName.equals("jieshao")) {
							coupon.setC_jieshao(getGBKString(reader.nextString()));
						}else if(tagName.equals("tese")) {
							coupon.setC_tese(getGBKString(reader.nextString()));
						}else if(tagName.equals("ditu")) {
							coupon.setC_ditu(reader.nextString());
						}else if(tagName.equals("xiaofei")) {
							coupon.setC_xiaofei(reader.nextString());
						}else if(tagName.equals("tc_flag")){
							coupon.setC_tc_flag(getGBKString(reader.nextString()));
						}else if(tagName.equals("dianji")) {
							coupon.setC_dianji(reader.nextString());
						}else if(tagName.equals("rm_flag")) {
							coupon.setC_rm_flag(getGBKString(reader.nextString()));
						}else if(tagName.equals("image")) {
							coupon.setC_image(getGBKString(reader.nextString()));
						}else if(tagName.equals("zhekoutype")) {
							coupon.setC_zhekoutype(reader.nextString());
						}else if(tagName.equals("ticketid")) {
							coupon.setC_ticketid(reader.nextString());
						}else if(tagName.equals("zhekou")) {
							coupon.setC_zhekou(reader.nextString());
						}else{
							reader.skipValue();
						}
					}
					reader.endObject();
				}
				// The remaining array elements are skipped so endArray finds the closing bracket;
				// without this a multi-element array would throw and the method would return null.
				while(reader.hasNext()){
					reader.skipValue();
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
     * Builds one Branch per object: address and name are decoded, phone and coordinates are kept
     * raw, and other members are skipped. Any exception returns null instead of a partial list.
     */
    public static List<Branch> getMenDianList(String jsonData){
    	List<Branch> branchList = null;
		if (jsonData != null&&jsonData.length()>=3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				branchList = new ArrayList<Branch>();
				while(reader.hasNext()){
					reader.beginObject();		
					Branch branch = new Branch();
					while(reader.hasNext()){
						String tagName = reader.nextName();
						if(tagName.equals("address")){
							branch.setB_address(getGBKString(reader.nextString()));
						}else if(tagName.equals("phone")){
							branch.setB_phone(reader.nextString());
						}else if(tagName.equals("name")){
							branch.setB_name(getGBKString(reader.nextString()));
						}else if(tagName.equals("jingDu")){
							branch.setB_jingdu(reader.nextString());
						}else if(tagName.equals("weiDu")){
							branch.setB_weidu(reader.nextString());
						}else{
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
    /**
     * Expects an array of plain strings or numbers and returns them undecoded. An object, array,
     * boolean or null element throws, and the method returns null.
     */
    public static List<String> getIndexImg(String jsonData){
    	List<String> branchList = null;
		if (jsonData != null&&jsonData.length()>=3) {
			try {
				JsonReader reader = new JsonReader(new StringReader(jsonData));
				reader.beginArray();
				branchList = new ArrayList<String>();
				while(reader.hasNext()){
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
