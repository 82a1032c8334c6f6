package com.quadavio.stbl.util;

import android.widget.EditText;

public class EditTextUtil {
	/** Focuses the input with the cursor after its text. */
	public static void setupInput(EditText input) {
		input.requestFocus();
		input.setSelection(input.length());
	}
}
