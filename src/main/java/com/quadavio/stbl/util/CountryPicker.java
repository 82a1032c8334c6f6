/*
 * Fills the app's CountryPickerDialog with one label per country and shows it. A tap maps the row
 * index back to the country, which goes to the listener.
 */
package com.quadavio.stbl.util;

import android.app.Activity;

import com.quadavio.stbl.dialog.CountryPickerDialog;
import com.quadavio.stbl.item.CountryPhoneCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a country and its phone prefix in the app's CountryPickerDialog.
 */
public class CountryPicker {
	public interface OnCountrySelectedListener {
		void onCountrySelected(CountryPhoneCode country);
	}

	private OnCountrySelectedListener listener;

	public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
		this.listener = listener;
	}

	public void show(Activity activity, final List<CountryPhoneCode> countries) {
		CountryPickerDialog dialog = new CountryPickerDialog(activity);
		ArrayList<String> names = new ArrayList<String>();
		for (CountryPhoneCode country : countries) {
			// A label is the country, a space, "+" and the prefix, e.g. country "China" with
			// prefix "86" gives "China +86".
			names.add(country.getCountry() + " +" + country.getPrefix());
		}
		dialog.setItems(names);
		// With no countries the dialog still opens, in its empty state.
		if (names.isEmpty()) {
			dialog.showEmpty();
		}
		dialog.setListener(new CountryPickerDialog.Listener() {
			@Override
			public void onSelected(int index) {
				// Rows follow the order of countries, so index picks the tapped country. The
				// listener must be set before a tap.
				listener.onCountrySelected(countries.get(index));
			}

			@Override
			public void onRetry() {
			}
		});
		dialog.show();
	}
}
