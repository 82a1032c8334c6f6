/*
 * Wraps an ApiRequests.Task so callers get the parsed result through onSuccess, or a BaseItem
 * describing the error through onFailure; setCallback must come before start.
 */
package com.quadavio.stbl.util;

import android.content.Context;

import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.model.TaskError;
import com.quadavio.stbl.task.ApiRequests;

/**
 * A request of ApiRequests whose outcome goes to a Callback: the parsed result, or the reply's
 * error.
 */
public class ApiCall<T> {
	public static abstract class Callback<T> {
		protected abstract void onSuccess(T result);

		/**
		 * Does nothing by default, so a failure goes unnoticed unless a subclass overrides this.
		 */
		public void onFailure(BaseItem baseItem) {
		}
	}

	private final ApiRequests.Task<T> task;

	public ApiCall(ApiRequests.Task<T> task) {
		this.task = task;
	}

	public ApiCall<T> setCallback(Context context, final Callback<T> callback) {
		task.setCallback(context, new TaskCallbacks.Callback<T>() {
			@Override
			public void onSuccess(T result) {
				callback.onSuccess(result);
			}

			@Override
			public void onError(TaskError error) {
				// Rebuilds the error in the envelope's shape, with the code back in text form:
				// TaskError code 1002 becomes Err code "1002".
				BaseItem item = new BaseItem();
				item.setErr(new BaseItem.Err());
				item.getErr().setCode(String.valueOf(error.code));
				item.getErr().setMsg(error.getMessage());
				callback.onFailure(item);
			}

			@Override
			public boolean isCanceled() {
				// Never cancelled, so every reply reaches the callback.
				return false;
			}
		});
		return this;
	}

	public void start() {
		task.start();
	}
}
