package com.quadavio.stbl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quadavio.stbl.item.Tag;

import java.util.List;

/**
 * Lists tags by title; the one picked goes to the listener with the type the list was shown for.
 */
public class TagPickerDialog {
	public interface OnTagPickedListener {
		void onTagPicked(Tag tag, int type);
	}

	private OnTagPickedListener listener;

	public void setOnTagPickedListener(OnTagPickedListener listener) {
		this.listener = listener;
	}

	public void show(Context context, final List<Tag> tags, final int type) {
		String[] titles = new String[tags.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = tags.get(i).getTitle();
		}
		new AlertDialog.Builder(context).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onTagPicked(tags.get(which), type);
			}
		}).show();
	}
}
