package com.quadavio.stbl.model;

/**
 * A failed task: the server's error code and message.
 */
public class TaskError {
	public int code;
	private final String message;

	public TaskError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
