/*
 * Holds one province for a two-level place picker: the outer object keeps the province name and
 * its cities, and each nested City keeps a code and a name.
 */
package com.quadavio.stbl.item;

import java.util.List;

/**
 * A province of the city tree, with its cities.
 */
public class ProvinceItem {
	private String name;
	/**
	 * Null until setCities runs, since no list is created here.
	 */
	private List<City> cities;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	public static class City {
		private String code;
		private String name;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
