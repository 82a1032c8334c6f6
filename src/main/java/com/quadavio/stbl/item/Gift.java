package com.quadavio.stbl.item;

/**
 * A gift that can be sent to a user; price in coins.
 */
public class Gift {
	private int id;
	private String title;
	private int price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
