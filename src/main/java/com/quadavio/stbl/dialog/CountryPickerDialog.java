/*
 * Shows the country list in a ListView, with a state line and a retry button below it. The caller
 * loads the data, answers with setItems, showError or showEmpty, and hears back through the
 * listener about picks and retries. A pick reports its list position, so the caller maps it back
 * to its own list of countries.
 */
package com.quadavio.stbl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavio.stbl.R;

import java.util.ArrayList;

/**
 * Lists the countries to pick one from; shows when the list failed to load (with a retry) or is
 * empty.
 */
public class CountryPickerDialog extends Dialog {
	public interface Listener {
		void onSelected(int index);

		void onRetry();
	}

	private final ArrayAdapter<String> adapter;
	private final TextView stateText;
	private final View retryButton;
	private Listener listener;

	public CountryPickerDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_country_picker);
		setTitle(R.string.please_choose_country_code);
		// Starts empty until setItems fills it.
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog closes before the listener runs.
				dismiss();
				listener.onSelected(position);
			}
		});
		stateText = (TextView) findViewById(R.id.tv_state);
		retryButton = findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the loading state until the caller answers with setItems, showError
				// or showEmpty.
				stateText.setText(R.string.loading);
				retryButton.setVisibility(View.GONE);
				listener.onRetry();
			}
		});
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setItems(ArrayList<String> items) {
		adapter.clear();
		adapter.addAll(items);
		// Hides the state line and the retry button, which an earlier showError may have shown.
		stateText.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
	}

	public void showError() {
		stateText.setVisibility(View.VISIBLE);
		stateText.setText(R.string.load_failed);
		retryButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Leaves the retry button as it was.
	 */
	public void showEmpty() {
		stateText.setVisibility(View.VISIBLE);
		stateText.setText(R.string.no_country);
	}
}
