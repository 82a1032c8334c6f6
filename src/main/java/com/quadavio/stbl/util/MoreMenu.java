/*
 * Shows a two-row dialog and maps the tapped row to an action code, which pick turns into one
 * listener call.
 */
package com.quadavio.stbl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The menu of a user's card: two options, each with its code (1 follow, 2 shield, 3 unfollow,
 * 4 unshield); picking one tells the listener.
 */
public class MoreMenu {
	public interface MoreMenuListener {
		void onFollow();

		void onShield();

		void onUnfollow();

		void onUnshield();
	}

	private final Context context;
	private MoreMenuListener listener;

	public MoreMenu(Context context) {
		this.context = context;
	}

	public void setListener(MoreMenuListener listener) {
		this.listener = listener;
	}

	public void show(String label1, int code1, String label2, int code2) {
		// codes runs parallel to the labels: tapping the second row gives which = 1, so codes[1]
		// is dispatched; show("Follow", 1, "Shield", 2) then calls onShield.
		final int[] codes = { code1, code2 };
		new AlertDialog.Builder(context).setItems(new String[] { label1, label2 },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pick(codes[which]);
					}
				}).show();
	}

	/**
	 * Same as show, under another name.
	 */
	public void showOptions(String label1, int code1, String label2, int code2) {
		show(label1, code1, label2, code2);
	}

	/**
	 * Codes other than 1 to 4 are ignored and reach no listener method.
	 */
	private void pick(int code) {
		switch (code) {
		case 1:
			listener.onFollow();
			break;
		case 2:
			listener.onShield();
			break;
		case 3:
			listener.onUnfollow();
			break;
		case 4:
			listener.onUnshield();
			break;
		}
	}
}
