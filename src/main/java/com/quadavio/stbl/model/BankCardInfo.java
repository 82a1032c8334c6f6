package com.quadavio.stbl.model;

import java.io.Serializable;

/**
 * The bank card a seller has bound, handed between screens as the "card" extra.
 */
public class BankCardInfo implements Serializable {
	public long id;
	public String bankimgurl;
	public String bankname;
	public String realname;
	public String bankcardno;

	public long getId() {
		return id;
	}

	public String getBankimgurl() {
		return bankimgurl;
	}

	public String getBankname() {
		return bankname;
	}

	public String getRealname() {
		return realname;
	}

	public String getBankcardno() {
		return bankcardno;
	}
}
