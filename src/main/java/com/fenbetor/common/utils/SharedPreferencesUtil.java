/*
 * Wraps one SharedPreferences file named after the package plus a fixed suffix, kept in static
 * fields. getInstance(Context) must run first: it creates the single instance, the preferences and
 * one shared Editor. add and delete then write through that editor with synchronous commits, while
 * get returns null until then.
 */
package com.fenbetor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtil {

	private static SharedPreferences sp = null;
	private static SharedPreferences.Editor editor = null;
	private static String name = "-android-xml";
	private static int mode = Context.MODE_PRIVATE;
	private static SharedPreferencesUtil instance = null;

	public static SharedPreferencesUtil getInstance(Context context) {

		// Only the first call's context is used; later contexts are ignored.
		if (instance == null) {
			instance = new SharedPreferencesUtil();
			sp = context.getSharedPreferences(context.getPackageName() + name,
					mode);
			editor = sp.edit();
		}

		return instance;
	}

	public static SharedPreferencesUtil getInstance() {
		return instance;
	}

	/**
	 * Before getInstance(Context) runs, editor is null, so this, delete and deleteAll throw
	 * NullPointerException.
	 */
	public static void add(Map<String, String> item) {

		Set<String> key = item.keySet();

		for (String s : key) {
			editor.putString(s, item.get(s));
		}

		// All keys in the map go out in one commit.
		editor.commit();
	}

	public static void add(String key, String item) {
		Map<String, String> map = new HashMap<String, String>();

		map.put(key, item);

		add(map);
	}

	public static void deleteAll() throws Exception {
		editor.clear();
		editor.commit();
	}

	public static void delete(String key) {

		editor.remove(key);
		editor.commit();

	}

	public static String get(String key) {
		String result = null;
		if (sp != null) {
			result = sp.getString(key, null);
		}

		return result;
	}

	public static SharedPreferences.Editor getEditor() {
		return editor;
	}

}
