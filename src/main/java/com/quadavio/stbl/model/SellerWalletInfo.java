package com.quadavio.stbl.model;

/**
 * A seller's wallet in yuan: what can be withdrawn, what awaits settlement, what was withdrawn.
 */
public class SellerWalletInfo {
	public float canoutamount;
	public float unsettledamount;
	public float outedamount;

	public float getCanoutamount() {
		return canoutamount;
	}

	public float getUnsettledamount() {
		return unsettledamount;
	}

	public float getOutedamount() {
		return outedamount;
	}
}
