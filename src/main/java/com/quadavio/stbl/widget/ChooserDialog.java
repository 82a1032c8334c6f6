/*
 * Builds a dialog whose only content is a ListView of strings; create is the way to get one filled
 * and wired to a listener.
 */
package com.quadavio.stbl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A list of choices; picking one reports it and closes the dialog.
 */
public class ChooserDialog extends Dialog {
	public interface ChooserListener {
		void onItemSelected(int position, String item);
	}

	public ChooserDialog(Context context) {
		super(context);
	}

	public static ChooserDialog create(Context context, final ArrayList<String> items, final ChooserListener listener) {
		final ChooserDialog dialog = new ChooserDialog(context);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses first, then reports; position indexes items directly because the list
				// has no header rows, so items.get(position) is the tapped text.
				dialog.dismiss();
				listener.onItemSelected(position, items.get(position));
			}
		});
		dialog.setContentView(list);
		return dialog;
	}
}
