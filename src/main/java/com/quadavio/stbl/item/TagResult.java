package com.quadavio.stbl.item;

import java.util.List;

/**
 * The tag options: the industries and the other tags.
 */
public class TagResult {
	private List<Tag> trades;
	private List<Tag> others;

	public List<Tag> getTrades() {
		return trades;
	}

	public void setTrades(List<Tag> trades) {
		this.trades = trades;
	}

	public List<Tag> getOthers() {
		return others;
	}

	public void setOthers(List<Tag> others) {
		this.others = others;
	}
}
