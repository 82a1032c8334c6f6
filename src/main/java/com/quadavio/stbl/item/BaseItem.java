/*
 * Plain data holder for the reply envelope, with the payload kept as an untyped Object.
 */
package com.quadavio.stbl.item;

/**
 * The reply envelope of every API call: issuccess 1 with a result, or 0 with an err.
 */
public class BaseItem {
	private int issuccess;
	/**
	 * Typed as Object, so the caller converts it to the type it expects.
	 */
	private Object result;
	private Err err;

	public int getIssuccess() {
		return issuccess;
	}

	public void setIssuccess(int issuccess) {
		this.issuccess = issuccess;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public Err getErr() {
		return err;
	}

	public void setErr(Err err) {
		this.err = err;
	}

	/**
	 * An error code and a message, both kept as strings.
	 */
	public static class Err {
		private String code;
		private String msg;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}
	}
}
