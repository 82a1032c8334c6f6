package com.quadavio.stbl.model.seller;

/**
 * A bank that cards can be bound with.
 */
public class BankCardTypeInfo {
	public String bankname;
	public int bankcode;

	public String getBankname() {
		return bankname;
	}

	public int getBankcode() {
		return bankcode;
	}
}
