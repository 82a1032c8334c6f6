package com.quadavio.stbl.util;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.ArrayList;

public class JsonUtil {
	/**
	 * The object in json, or null when json is empty or "null".
	 */
	public static <T> T parseObject(String json, Class<T> cls) {
		if (json == null || json.length() == 0) {
			return null;
		}
		return JSON.parseObject(json, cls);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return parseObject(json, cls);
	}

	/**
	 * The list in json, or null when there is none.
	 */
	public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
		List<T> list = JSON.parseArray(json, cls);
		return list == null ? null : new ArrayList<T>(list);
	}

	public static String toJson(Object o) {
		return JSON.toJSONString(o);
	}

	public static <T> ArrayList<T> parseArray(String json, Class<T> cls) {
		return parseList(json, cls);
	}

	public static <T> List<T> fromJsonList(String json, Class<T> cls) {
		return parseList(json, cls);
	}
}
