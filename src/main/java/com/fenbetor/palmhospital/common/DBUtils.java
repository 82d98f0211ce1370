/*
 * SQLite helper over app.db that stores objects as rows. Each class gets a table named by its
 * simple class name, with one text column per declared field and an integer autoincrement _id.
 * Columns and values are found by reflection: putObj2CV turns an object's fields into column names
 * and string values, and putMap2Obj copies a row map back into fields. The main use is the
 * AppCache table, where addAppCache serialises any object to JSON with Gson under a cache name and
 * findAppCacheObject reads it back by that name. One shared instance lives in a static field set
 * by builder, which must run before getInstance returns non-null.
 */
package com.fenbetor.palmhospital.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.config.AppCache;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtils extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "app.db";
	private static final int DATABASE_VERSION = 1;
	private static DBUtils dbUtils ;
	
	public DBUtils(Context context) {
		//CursorFactory设置为null,使用默认值
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Replaces the shared instance on each call; getInstance returns null until this has run at
	 * least once.
	 */
	public static void builder(Context context){
		dbUtils = new DBUtils(context);
	}
	
	public static DBUtils getInstance(){
		return dbUtils;
	}
	/**
	 * 此处用以创建表格结构
     * 一套程序,可能多个版本,在数据库表结构改变时需要手动管理好数据库的版本
     * DATABASE_VERSION 初始的版本为1
	 */
	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		// Runs only when app.db does not exist yet, clearing these two preference keys before the
		// AppCache table is created.
		SharedPreferencesUtil.delete("pass_word");
		SharedPreferencesUtil.delete("NEDD_RELOAD_HOSPITAL_LIST");
		createTable(new AppCache(),sqLiteDatabase);
	}
	
	/**
	 * 创建表结构
	 * @param object
	 * @param sqLiteDatabase
	 */
	public void createTable(Object object,SQLiteDatabase sqLiteDatabase){
		//声明字段列表
		List<String> fieldList = putObj2CV(object, null);
		StringBuffer buffer = new StringBuffer();
		for(String key:fieldList){
			// Each field becomes a text column except _id, which becomes the autoincrement key; a
			// class with fields _id and name gives "CREATE TABLE X (_id  integer primary key
			// autoincrement,name text);".
			if("_id".equals(key)){
				buffer.append(key).append("  integer primary key autoincrement,");
			}else{
				buffer.append(key).append(" text,");
			}
		}
		// Drops the trailing comma; with no fields the column list stays empty.
		if(buffer.length()>0){
			buffer = new StringBuffer(buffer.substring(0,buffer.length()-1));
		}
		String sqlStr = "CREATE TABLE "+object.getClass().getSimpleName()+" ("+buffer.toString()+");";
		sqLiteDatabase.execSQL(sqlStr);
	}

	/**
	 * 数据库的更新直接删除原表,重新创建
	 * */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		// Any upgrade, whatever the old and new versions, discards all cached rows by dropping and
		// recreating the AppCache table.
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + new AppCache().getClass().getSimpleName());
		createTable(new AppCache(),sqLiteDatabase);
	}
 
 
	/**
	 * 添加缓存
	 * @param object
	 */
	public  void addOrUpdate(Object object) {
		if (object != null) {

			// The row with the object's _id is removed first, then a fresh row is inserted without
			// _id, so SQLite assigns a new key to it.
			delete(object);
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			putObj2CV(object, contentValues);
			contentValues.remove("_id");
			sqLiteDatabase.insert(object.getClass().getSimpleName(), null, contentValues);
			Log.v("db-新增或修改", object.toString());
		}
	}
	

	public  void delete(Object object) {
		if (object != null) {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			String whereStr = "_id = ?";
			ContentValues contentValues = new ContentValues();
			putObj2CV(object, contentValues);
			// putObj2CV stores every value as obj + "", so the _id is compared as text, and a null
			// _id becomes the string "null".
			String[] whereArr = new String[] { "" + contentValues.get("_id") };
			sqLiteDatabase.delete(object.getClass().getSimpleName(), whereStr, whereArr);
			Log.v("db-删除", object.toString());
		}
	}

	

	/**
	 * 获取按照缓存key查询缓存对象
	 * @param cacheName
	 * @return
	 */
	public AppCache findAppCacheObject(String cacheName) {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String querySql = "select * from " + AppCache.class.getSimpleName() + " where cacheName = ?";
		Cursor cursor = sqLiteDatabase.rawQuery(querySql,new String[] {cacheName });
		 AppCache appCache = null;
		Map<String, Object> map = new HashMap<String, Object>();
		// If several rows share the cache name, each pass overwrites appCache and the last row
		// wins; with no rows the result is null.
		while (cursor.moveToNext()) {
			appCache = new  AppCache();
			String[] names = cursor.getColumnNames();
			for (String str : names) {
				if ("_id".equals(str)) {
					// _id is read as an int and every other column as a string, and putMap2Obj
					// then sets each value into the field of the same name.
					map.put(str, cursor.getInt(cursor.getColumnIndex(str)));
				} else {
					map.put(str, cursor.getString(cursor.getColumnIndex(str)));
				}
			}
			putMap2Obj(appCache, map);
		}
		cursor.close();
		return appCache;
	}
 
	public Object findAppCacheObject(String cacheName, Type type) {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		String querySql = "select * from " + AppCache.class.getSimpleName() + " where cacheName = ?";
		Cursor cursor = sqLiteDatabase.rawQuery(querySql, new String[] { cacheName });
		AppCache appCache = null;
		Map<String, Object> map = new HashMap<String, Object>();
		while (cursor.moveToNext()) {
			appCache = new AppCache();
			String[] names = cursor.getColumnNames();
			for (String str : names) {
				if ("_id".equals(str)) {
					map.put(str, cursor.getInt(cursor.getColumnIndex(str)));
				} else {
					map.put(str, cursor.getString(cursor.getColumnIndex(str)));
				}
			}
			putMap2Obj(appCache, map);
		}
		
		cursor.close();
		// Returns null when no row matches or the stored JSON is empty; otherwise Gson builds an
		// object of the given type from it.
		if(appCache != null  && !TextUtils.isEmpty(appCache.getJson())){
			return new Gson().fromJson(appCache.getJson(), type);
		}else{
			return null;
		}
	}

	public void deleteAppCacheByCacheName(String cacheName) {
		AppCache appCache = findAppCacheObject(cacheName);
		if(appCache != null){
			delete(appCache);
		}
	}

	public void addAppCache(String cacheName, Object object) {
		//防止重复插入相同数据
		deleteAppCacheByCacheName(cacheName);
		// The object is stored as Gson JSON under cacheName; findAppCacheObject(cacheName, type)
		// reads it back.
		AppCache appCache = new AppCache();
		appCache.setCacheName(cacheName);
		appCache.setJson(new Gson().toJson(object));
		this.addOrUpdate(appCache);
	}

	
	/**
	 * 将对象的字段值放入contentValues,并返回字段名列表
	 * 
	 * @param object
	 * @param contentValues 为null时只收集字段名
	 * @return 字段名列表
	 */
	public static List<String>  putObj2CV(Object object, ContentValues contentValues) {
		List<String> fieldList=new ArrayList<String>();
		if (object != null) {
			// Only fields declared on the object's own class are used, not inherited ones; names
			// starting with $ are left out of both the list and the values.
			Field[] fields = object.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (field == null) {
					continue;
				}
				String key = field.getName();
				if (key == null || key.startsWith("$")) {
					continue;
				}
				fieldList.add(key);
				field.setAccessible(true);
				try {
					Object obj = field.get(object);
					if (null != contentValues
							&& !key.startsWith("$")) {
						// Values become obj + "", so null turns into the text "null" and an int 7
						// into "7".
						contentValues.put(key, obj + "");
					}
				} catch (IllegalArgumentException e) {
					// A read failure is only printed; the field name stays in the list and no
					// value is put for it.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
			return fieldList;
		}
		return fieldList;
	}

	/**
	 * 将map值转换到对象值
	 * 
	 * @param object
	 * @param map
	 */
	public static void putMap2Obj(Object object, Map<String, Object> map) {
		if (object != null) {
			Field[] fields = object.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (field == null) {
					continue;
				}
				String key = field.getName();
				if (key == null || key.startsWith("$")) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.get(object);
					// Fields with no matching key keep their current value; a value of the wrong
					// type makes Field.set throw IllegalArgumentException, which is printed and
					// the field skipped.
					if (map.containsKey(key)) {
						field.set(object, map.get(key));
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

			}
		}
	}
 
	
	

}
