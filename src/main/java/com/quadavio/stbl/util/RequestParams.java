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

	private final Map<String, File> files = new LinkedHashMap<String, File>();
	private final String boundary = "stbl" + System.nanoTime();

	/**
	 * A file to upload; with one, the fields go as a multipart body.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		files.put(key, file);
	}

	public String contentType() {
		return files.isEmpty() ? HttpCore.FORM : "multipart/form-data; boundary=" + boundary;
	}

	/**
	 * The body to send: url-encoded, or multipart when a file was put.
	 */
	public byte[] body() {
		if (files.isEmpty()) {
			return encode();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, Object> field : fields.entrySet()) {
				part(out, field.getKey(), null);
				out.write(String.valueOf(field.getValue()).getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> file : files.entrySet()) {
				part(out, file.getKey(), file.getValue().getName());
				out.write(BitmapUtil.readBytes(new FileInputStream(file.getValue())));
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private void part(ByteArrayOutputStream out, String name, String fileName) throws IOException {
		String head = "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"";
		if (fileName != null) {
			head += "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream";
		}
		out.write((head + "\r\n\r\n").getBytes("UTF-8"));
	}
}
