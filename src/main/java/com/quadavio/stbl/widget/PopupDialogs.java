package com.quadavio.stbl.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class PopupDialogs {
	/** A dialog listing the items; a tap closes it and goes to the listener with the item's index. */
	public static Dialog createListDialog(Context context, ArrayList<String> items, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), listener).create();
	}
}
