/*
 * Shows two lists in a row to pick a city. The first lists the provinces, and tapping one opens a
 * second dialog, titled with that province, listing its cities. Tapping a city hands its code and
 * name to the listener.
 */
package com.quadavio.stbl.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quadavio.stbl.item.ProvinceItem;

import java.util.List;

/**
 * Picks a city: a list of the provinces, then of the chosen province's cities.
 */
public class CityPicker {
	public interface OnCitySelectedListener {
		void onCitySelected(String zoneCode, String zoneName);
	}

	private OnCitySelectedListener listener;

	public void setOnCitySelectedListener(OnCitySelectedListener listener) {
		this.listener = listener;
	}

	public void show(final Activity activity, final List<ProvinceItem> provinces) {
		// Names are filled in the same order as provinces, so the tapped index `which` maps
		// straight back to provinces.get(which).
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getName();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showCities(activity, provinces.get(which));
			}
		}).show();
	}

	/**
	 * Builds the second list from the province's cities, index-aligned as in show.
	 */
	void showCities(Activity activity, final ProvinceItem province) {
		final List<ProvinceItem.City> cities = province.getCities();
		String[] names = new String[cities.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getName();
		}
		new AlertDialog.Builder(activity).setTitle(province.getName()).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is called without a null check, so it must be set before a city can
				// be tapped.
				listener.onCitySelected(cities.get(which).getCode(), cities.get(which).getName());
			}
		}).show();
	}
}
