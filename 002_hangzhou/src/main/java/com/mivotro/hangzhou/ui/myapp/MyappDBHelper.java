/*
 * Opens hzHomePage.db and creates the appinfo table, whose seven columns match the fields of
 * MyApp.
 */
package com.mivotro.hangzhou.ui.myapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyappDBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "hzHomePage.db";
	private static final int DATABASE_VERSION = 1;
	
	public static final String TABLE_NAME = "appinfo";

	public MyappDBHelper(Context context) {
		// CursorFactory设置为null,使用默认值
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 数据库第一次被创建时onCreate会被调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The "if not exists" clause makes this statement do nothing when the table is already
		// present.
		String sql = "create table if not exists "
				+ TABLE_NAME
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, appIconName VARCHAR, appName VARCHAR, toActivityName VARCHAR, appState VARCHAR, hasAdd VARCHAR, _pid INTEGER)";
		db.execSQL(sql);
	}

	// 如果DATABASE_VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every stored row, including the hasAdd values, before the empty table
		// is created again.
		String sql = "drop table if exists " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

}
