package com.quadavio.stbl.model;

/**
 * One model of a goods item, with its price and stock. recordflag -1 asks the server to delete it.
 */
public class GoodsSku {
	public long skuid;
	public String skuname;
	public float realprice;
	public float outprice;
	public int stockcount;
	public int recordflag;
}
