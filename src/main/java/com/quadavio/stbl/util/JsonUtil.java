package com.quadavio.stbl.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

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

	public static <T> List<T> parseList(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}

	public static String toJson(Object o) {
		return JSON.toJSONString(o);
	}

	public static <T> List<T> fromJsonList(String json, Class<T> cls) {
		return parseList(json, cls);
	}
}
