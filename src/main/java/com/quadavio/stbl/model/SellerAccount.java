package com.quadavio.stbl.model;

/**
 * One record of a seller's money: what it was, when (milliseconds) and how much in yuan.
 */
public class SellerAccount {
	public String remark;
	public long createtime;
	public float amount;

	public String getRemark() {
		return remark;
	}

	public long getCreatetime() {
		return createtime;
	}

	public float getAmount() {
		return amount;
	}
}
