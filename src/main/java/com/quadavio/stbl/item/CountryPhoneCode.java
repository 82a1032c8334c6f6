package com.quadavio.stbl.item;

/**
 * A country and its telephone prefix (86 for 中国).
 */
public class CountryPhoneCode {
	private String country;
	private String prefix;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
