package com.quadavio.stbl.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a request, sent url-encoded in the order they were put.
 */
public class RequestParams {
	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		fields.put(key, value);
	}

	public byte[] encode() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, Object> field : fields.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
			}
			return body.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
