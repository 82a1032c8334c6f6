package com.quadavio.stbl.model;

/**
 * How many of a seller's orders wait for delivery and how many are in after-sale.
 */
public class SellerOrderStatistics {
	public int waitsendcount;
	public int aftersalecount;
}
