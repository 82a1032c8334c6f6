package com.quadavio.stbl.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields of a request in the order they were put: url-encoded, or multipart when a value is a
 * file or bytes.
 */
public class RequestParams {
	private static final String BOUNDARY = "----stblFormBoundary7d4a1c";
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

	/**
	 * A file to upload; with one, the fields go as a multipart body.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		fields.put(key, file);
	}

	private boolean hasFiles() {
		for (Object value : fields.values()) {
			if (value instanceof byte[] || value instanceof File) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The content type of body(): multipart when a value is a byte[] or a File, else a form.
	 */
	public String contentType() {
		return hasFiles() ? "multipart/form-data; boundary=" + BOUNDARY : HttpCore.FORM;
	}

	public byte[] body() {
		if (!hasFiles()) {
			return encode();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, Object> field : fields.entrySet()) {
				Object value = field.getValue();
				boolean file = value instanceof byte[] || value instanceof File;
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\""
						+ (file ? "; filename=\"" + field.getKey() + ".jpg\"\r\nContent-Type: application/octet-stream" : "")
						+ "\r\n\r\n").getBytes("UTF-8"));
				if (value instanceof File) {
					out.write(BitmapUtil.readBytes(new FileInputStream((File) value)));
				} else {
					out.write(file ? (byte[]) value : String.valueOf(value).getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
