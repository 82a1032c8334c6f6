/*
 * Keeps one process-wide instance that holds a token; setLiveRoomToken and setToken both store
 * into the same field.
 */
package com.quadavio.stbl.api.utils.live;

/**
 * Holds the live-room token of the session.
 */
public class LiveRoomManager {
	private static final LiveRoomManager instance = new LiveRoomManager();
	private String token;

	public static LiveRoomManager getInstance() {
		return instance;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLiveRoomToken(String token) {
		setToken(token);
	}
}
