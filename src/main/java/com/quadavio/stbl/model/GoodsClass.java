package com.quadavio.stbl.model;

/**
 * A goods class (category) of the mall.
 */
public class GoodsClass {
	public int classid;
	public String classname;
}
