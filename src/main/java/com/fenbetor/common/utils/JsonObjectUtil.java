package com.fenbetor.common.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Copies key/value pairs between JSON objects, maps and beans. A bean's keys are its field names
 * (as Gson writes them); fields that are null are left out. Every copy overwrites keys the
 * target already has.
 */
public class JsonObjectUtil {

    private static final Gson GSON = new Gson();

    /**
     * json 的键值放入 map; nested objects and arrays go in as their JSON text, JSON null as null.
     */
    public static void putJson2Map(JSONObject json, Map<String, Object> map) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value == JSONObject.NULL) {
                value = null;
            } else if (value instanceof JSONObject || value instanceof JSONArray) {
                value = value.toString();
            }
            map.put(key, value);
        }
    }

    /**
     * map 的键值放入 json
     */
    public static void putMap2Json(Map<String, ?> map, JSONObject json) throws JSONException {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * from 的键值放入 to
     */
    public static void putJson2Json(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    /**
     * bean 的属性放入 json; nested beans and lists become nested JSON.
     */
    public static void putObject2Json(Object bean, JSONObject json) throws JSONException {
        putJson2Json(new JSONObject(GSON.toJson(bean)), json);
    }

    /**
     * bean 的属性放入 map, as putJson2Map puts them.
     */
    public static void putObj2Map(Object bean, Map<String, Object> map) {
        try {
            putJson2Map(new JSONObject(GSON.toJson(bean)), map);
        } catch (JSONException e) {
            // Gson always writes a valid object for a bean.
            throw new IllegalArgumentException(e);
        }
    }
}
