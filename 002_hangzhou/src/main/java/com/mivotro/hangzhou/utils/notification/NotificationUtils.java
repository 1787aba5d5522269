/*
 * Loads a JSON array from a named file, parses it into objects of a given class, and finds the
 * entry whose id matches a notification type.
 */
package com.mivotro.hangzhou.utils.notification;

import android.content.Context;

import com.mivotro.hangzhou.entity.notification.NotificationBean;
import com.mivotro.hangzhou.entity.notification.NotificationType;
import com.mivotro.hangzhou.utils.FileUtils;
import com.mivotro.hangzhou.utils.ParseJsonCommon;

import java.util.List;

/*
 * 描述：本帮助类主要用于消息提醒动态数据的查询及管理
 * */
public class NotificationUtils
{
	/* 
	 * 通过文件名获取数据列
	 * 参数_fileName ：文件名
	 * 参数_class：需要封装到的类对象
	 * */
	public static List<Object> getNotificationList(Context _context, String _fileName, Class<?> _class)
	{
		// Reading and parsing are delegated to FileUtils and ParseJsonCommon, and the parser's
		// list is returned unchanged.
		return ParseJsonCommon.parseArrayJson(FileUtils.getJsonStringFromFiles(_context, _fileName), _class);
	}
	
	/*
	 * 根据NotificationType的nId来获取消息提醒对象
	 * 返回：返回对应的消息提醒元素
	 * */
	public static NotificationBean getNotifBeanByEnum(NotificationType _type, Context _context, String _fileName, Class<?> _class)
	{
		NotificationBean returnNotifBean = null;
		List<Object> tempList = getNotificationList(_context, _fileName, _class);
		for ( int i = 0 ; i < tempList.size() ; i++)
		{
			// The cast requires _class to yield NotificationBean instances; otherwise a
			// ClassCastException is thrown.
			NotificationBean temp = (NotificationBean) tempList.get(i);
			if (temp.getId() == _type.getnId())
			{
				// The first matching entry wins, and null is returned when none matches.
				returnNotifBean = temp;
				break;
			}
		}
		return returnNotifBean;
	}
}
