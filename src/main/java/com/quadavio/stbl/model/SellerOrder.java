package com.quadavio.stbl.model;

/**
 * One order of a seller's shop; state 1 waits for delivery, 2 is sent, 3 in after-sale,
 * 4 done, 5 closed.
 */
public class SellerOrder {
	public long orderid;
	public String goodsname;
	public float amount;
	public int state;
	public long createtime;
}
