/*
 * Shows a single-choice dialog over a list of names. Tapping a row closes the dialog and hands the
 * row's index to the listener, if one is set.
 */
package com.quadavio.stbl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A single-choice list of class names; a tap picks one and closes the dialog.
 */
public class ClassPickerDialog {
	public interface OnPickListener {
		void onPick(int index);
	}

	private final Context context;
	private final ArrayList<String> names;
	/**
	 * Defaults to 0, so the first row shows as checked unless this is set; AlertDialog treats -1
	 * as no row checked.
	 */
	private int selectedIndex;
	private OnPickListener listener;

	public ClassPickerDialog(Context context, ArrayList<String> names) {
		this.context = context;
		this.names = names;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setOnPickListener(OnPickListener listener) {
		this.listener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context).setSingleChoiceItems(names.toArray(new String[0]), selectedIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissed before the listener runs, so the listener may open another
						// dialog without this one staying on screen.
						dialog.dismiss();
						if (listener != null) {
							listener.onPick(which);
						}
					}
				}).show();
	}
}
