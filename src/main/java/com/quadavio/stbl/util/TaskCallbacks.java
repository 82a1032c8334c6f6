package com.quadavio.stbl.util;

import com.quadavio.stbl.model.TaskError;

public class TaskCallbacks {
	/**
	 * Takes a task's outcome on the main thread; nothing is delivered once isCanceled holds.
	 */
	public interface Callback<T> {
		void onError(TaskError error);

		void onSuccess(T result);

		boolean isCanceled();
	}
}
