/*
 * Parses a JSON array of objects into Area entities, taking the name as the area name and the last
 * four characters of the url as the area code.
 */
package com.mivotro.hangzhou.utils.or;

import com.google.gson.stream.JsonReader;
import com.mivotro.hangzhou.entity.or.Area;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：本类主要用于把json字符串解析为区域实体
 * */
public class AreaUitls {
	/**
	 * @param jsonString
	 * @return
	 * @description 把json字符串解析为区域集合
	 */
	public static List<Area> getAreaListFromJson(String jsonString){
		Area area = null;
		List<Area> areas = new ArrayList<Area>();
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonString));
			reader.beginArray();
			while (reader.hasNext()){
				area = new Area();
				reader.beginObject();
				while(reader.hasNext()){
					String tagName = reader.nextName();
					// Every value is read and trimmed, so each key must carry a string or a
					// number.
					String temp = reader.nextString().trim();
					//判断标签名，将对应内容封装到具体的对象中
					if (tagName.equals("name")) 
						area.setAreaName(temp);
					else if(tagName.equals("url"))
					{
						//区域编码取url的最后4位
						temp = temp.substring(temp.length()-4);
						// Example: a url ending in "/3301" gives the code "3301". A url shorter
						// than four characters throws, and the catch returns the areas added
						// before it.
						area.setAreaCode(temp);
					}
				}
				areas.add(area);
				reader.endObject();
			}
			reader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Never null: the list is empty when the input fails before the first object, including
		// when the input is null.
		return areas;
	}
}
