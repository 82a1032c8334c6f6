package com.quadavio.stbl.item.im;

/**
 * An event of the IM screens; type 3: the contacts changed.
 */
public class IMEventType {
	private final int type;

	public IMEventType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
