package com.quadavio.stbl.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.item.BaseItem;

import java.nio.charset.StandardCharsets;

/**
 * JSON requests whose outcome goes to a ResultCallback with the extra given at construction. A
 * failure shows the server's message and hands its error code on. The dialog, when given, shows
 * while the request runs.
 */
public class HttpRequest {
	private final Context context;
	private final Object extra;
	private final ProgressDialog dialog;

	public HttpRequest(Context context, Object extra) {
		this(context, extra, null);
	}

	public HttpRequest(Context context, Object extra, ProgressDialog dialog) {
		this.context = context;
		this.extra = extra;
		this.dialog = dialog;
	}

	public void post(String methodName, String json, final ResultCallback callback) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HttpCore.send(context, methodName, HttpCore.JSON, json.getBytes(StandardCharsets.UTF_8), new HttpCore.Listener() {
			@Override
			public void onReply(String path, String reply) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				BaseItem item = JsonUtil.parseObject(reply, BaseItem.class);
				if (item.getIssuccess() == 1) {
					callback.onSuccess(path, JSON.toJSONString(item.getResult()), extra);
				} else {
					ToastUtil.show(context, item.getErr().getMsg());
					callback.onFailure(path, item.getErr().getCode(), extra);
				}
			}
		});
	}

	/**
	 * Fetches a captcha: the server answers its random id and the PNG image (base64).
	 */
	public static void fetchImage(final Context context, String methodName, final ImageResultCallback callback) {
		HttpCore.send(context, methodName, null, null, new HttpCore.Listener() {
			@Override
			public void onReply(String path, String reply) {
				BaseItem item = JsonUtil.parseObject(reply, BaseItem.class);
				if (item.getIssuccess() != 1) {
					ToastUtil.show(context, item.getErr().getMsg());
					callback.onImageResult(path, null, null);
					return;
				}
				JSONObject result = (JSONObject) item.getResult();
				byte[] png = Base64.decode(result.getString("image"), Base64.DEFAULT);
				Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
				callback.onImageResult(path, bitmap, result.getString("randomid"));
			}
		});
	}
}
