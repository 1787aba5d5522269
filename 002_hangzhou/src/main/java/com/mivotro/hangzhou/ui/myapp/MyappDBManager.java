/*
 * Wraps the appinfo table of the SQLite database opened by MyappDBHelper. Rows with appState '0'
 * act as top-level categories, other rows are apps linked to a parent through _pid, and hasAdd
 * marks whether the user has added an app. Read methods build a SQL string and hand it to
 * getAppList, which maps each row to a MyApp; write methods go through executeSql. Both helpers
 * close the shared db handle when they finish, so every entry point first reopens it through the
 * helper if it is closed.
 */
package com.mivotro.hangzhou.ui.myapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyappDBManager {
	private MyappDBHelper helper;
	/**
	 * Shared handle that getAppList and executeSql close after each call and that is reopened on
	 * the next one, so callers must not rely on it staying open between calls.
	 */
	private SQLiteDatabase db;
	
	public MyappDBManager(Context context) {
		helper = new MyappDBHelper(context);
		db = helper.getWritableDatabase();
	}
    
	/**
	 * 定制
	 * @param appName
	 * @return -1失败 0已经定制过 1成功
	 */
	public int customApp(String appName){
		// Returns 1 only when the name matches exactly one non-category row whose hasAdd is '0'
		// and the update succeeds. It returns 0 when that single row is already added, and -1 when
		// nothing matches, several rows match or the update fails. Example: a name that matches
		// two apps gives -1 even if one of them is an exact match.
		int num = 1;
		String selectSql = "select * from appinfo where appState!='0' and appName like ?";
		List<MyApp> itemList = new ArrayList<MyApp>();
		// The previous call may have closed the handle, so it is reopened before querying.
		if(!db.isOpen()) db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectSql, new String[]{"%"+appName+"%"});
		while(cursor.moveToNext()){
			MyApp item = new MyApp();
			item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setAppIconName(cursor.getString(cursor.getColumnIndex("appIconName")));
			String appName_s = cursor.getString(cursor.getColumnIndex("appName"));
			try {
				// Re-decodes the default-charset bytes as UTF-8; the catch keeps the stored value
				// if that charset is unsupported.
				item.setAppName(new String(appName_s.getBytes(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				item.setAppName(appName_s);
			}
			item.setToActivityName(cursor.getString(cursor.getColumnIndex("toActivityName")));
			item.setAppState(cursor.getString(cursor.getColumnIndex("appState")));
			item.setHasAdd(cursor.getString(cursor.getColumnIndex("hasAdd")));
			item.set_pid(cursor.getInt(cursor.getColumnIndex("_pid")));
			itemList.add(item);
		}
		if(itemList!=null&&itemList.size()==1){
			MyApp temp = itemList.get(0);
			if("0".equals(temp.getHasAdd())){
				// Marking the row goes through executeSql, which closes the database afterwards.
				if(!this.addCollect(temp.get_id())){
					num = -1;
				}
			}else{
				num = 0;
			}
		}else{
			num = -1;
		}
		return num;
	}
	
	/*
	 * 搜索
	 */
	public List<MyApp> searchCollect(String searchName){
		// Uses the same filter as customApp, so categories (appState '0') never appear in results;
		// the term is bound as a parameter wrapped in % for a substring match.
		String sql="select * from appinfo where appState!='0' and appName like ?";
		return this.getAppList(sql, "%"+searchName+"%");
	}
	
	/**
	 * 返回单个
	 * @param _id
	 */
	public List<MyApp> getSingleCollect(int _id){
		String sql="select * from appinfo where _id="+_id;
		return this.getAppList(sql);
	}
	
	/**
	 * 返回已经定制的列表
	 */
	public List<MyApp> getMyCollect(){
		// Any hasAdd other than '0' counts as added; addCollect writes '1'.
		String sql="select * from appinfo where hasAdd != '0' order by hasAdd desc";
		return this.getAppList(sql);
	}
	
	/**
	 * 返回推荐应用列表(带分页)
	 * @param pageNum
	 */
	public List<MyApp> getTuiAppList(int pageNum){
		String sql;
		//为-1，不取分页
		if(pageNum==-1){
			// pageNum -1 returns every row with appState '1' in one list.
			sql="select * from appinfo where appState='1'";
		}else{
			// Pages hold ten rows and start at 1: page 3 binds offset (3-1)*10 = 20 and returns
			// rows 21 to 30 in _id order.
			sql="select * from appinfo where appState='1' order by _id limit ?,10";
			return this.getAppList(sql, String.valueOf((pageNum-1)*10));
		}
		return this.getAppList(sql);
	}
	
	/**
	 * 返回分类应用列表的顶级分类
	 */
	public List<MyApp> getTypeAppFirstList(){
		// Top-level categories are the rows with appState '0'; the _id of each category is the
		// _pid of its children.
		String sql="select * from appinfo where appState='0' order by _id";
		return this.getAppList(sql);
	}
	
	
	/**
	 * 返回子分类应用列表(带分页)
	 * @param _pid
	 * @param pageNum
	 */
	public List<MyApp> getTypeAppSecList(int _pid,int pageNum){
		String sql;
		//为-1，不取分页
		if(pageNum==-1){
			// Without paging, all children of _pid are returned, still in _id order.
			sql="select * from appinfo where _pid="+_pid+" order by _id";
		}else{
			sql="select * from appinfo where _pid=? order by _id limit ?,10";
			// Uses the same ten-row paging as getTuiAppList, binding the parent id first and the
			// offset second.
			return this.getAppList(sql, String.valueOf(_pid), String.valueOf((pageNum-1)*10));
		}
		return this.getAppList(sql);
	}
	
	/**
	 * 添加
	 * @param id
	 */
	public boolean addCollect(int id){
		// Marks the row as added; returns false if execSQL throws.
		String sql = "update appinfo set hasAdd='1' where _id=?";
        Object[] param = {id};
		return this.executeSql(sql, param);
	}
	
	/**
	 * 取消
	 * @param id
	 */
	public boolean cancleCollect(int id){
		// Resets hasAdd to '0', which drops the row from getMyCollect and lets customApp add it
		// again.
		String sql = "update appinfo set hasAdd='0' where _id=?";
        Object[] param = {id};
		return this.executeSql(sql, param);
	}
	
	/**
	 * 返回APP列表
	 * @param sql
	 * @param selectionArgs 绑定到sql中?的参数
	 */
	private List<MyApp> getAppList(String sql, String... selectionArgs){
		// The varargs bind, in order, to the ? placeholders in sql; an empty array suits
		// statements without placeholders.
		List<MyApp> itemList = new ArrayList<MyApp>();
		if(!db.isOpen()) db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		while(cursor.moveToNext()){
			MyApp item = new MyApp();
			item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setAppIconName(cursor.getString(cursor.getColumnIndex("appIconName")));
			String appName_s = cursor.getString(cursor.getColumnIndex("appName"));
			try {
				item.setAppName(new String(appName_s.getBytes(),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				item.setAppName(appName_s);
			}
			item.setToActivityName(cursor.getString(cursor.getColumnIndex("toActivityName")));
			item.setAppState(cursor.getString(cursor.getColumnIndex("appState")));
			item.setHasAdd(cursor.getString(cursor.getColumnIndex("hasAdd")));
			item.set_pid(cursor.getInt(cursor.getColumnIndex("_pid")));
			itemList.add(item);
		}
		// The cursor is fully read before both the cursor and the shared database are closed;
		// later calls reopen the database.
		cursor.close();
		db.close();
		return itemList;
	}
	
	/**
	 * 执行sql
	 * @param sql
	 * @param param
	 */
	private boolean executeSql(String sql,Object[] param){
		if(!db.isOpen()) db = helper.getWritableDatabase();
		// If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
		// change back; the finally block then closes the database on both paths.
		db.beginTransaction();
		try{
			db.execSQL(sql, param);
			db.setTransactionSuccessful();
			return true;
		}catch(Exception e){
			return false;
		}finally{
			db.endTransaction();
			db.close();
		}
	}
    
}
