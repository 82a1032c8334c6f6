package com.quadavio.stbl.util;

import android.view.inputmethod.InputMethodManager;
import android.content.Context;
import android.widget.EditText;

public class EditTextUtil {
	/** Focuses the input with the cursor after its text. */
	public static void setupInput(EditText input) {
		input.requestFocus();
		input.setSelection(input.length());
	}

	/** Focuses the input and opens the soft keyboard for it. */
	public static void showKeyboard(EditText input) {
		setupInput(input);
		((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input,
				InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
