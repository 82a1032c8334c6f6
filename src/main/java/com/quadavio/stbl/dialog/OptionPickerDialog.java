/*
 * Builds a fresh AlertDialog on each show() from the items set before it, so setItems has to come
 * first. A tap reports the tapped index, and the AlertDialog closes itself after an item is
 * tapped.
 */
package com.quadavio.stbl.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list of options; tapping one closes it and reports the option's position.
 */
public class OptionPickerDialog {
	public interface OnOptionPickedListener {
		void onOptionPicked(int pos);
	}

	private final Context context;
	private List<String> items;
	private OnOptionPickedListener listener;

	public OptionPickerDialog(Context context) {
		this.context = context;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	public void setOnOptionPickedListener(OnOptionPickedListener listener) {
		this.listener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no listener set, a tap just closes the list.
				if (listener != null) {
					listener.onOptionPicked(which);
				}
			}
		}).show();
	}
}
