package com.quadavio.stbl.item;

/**
 * An event of the app's screens; type 1: the user's tags were saved.
 */
public class EventTypeCommon {
	private final int type;

	public EventTypeCommon(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
