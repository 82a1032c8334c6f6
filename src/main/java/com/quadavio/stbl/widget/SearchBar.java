/*
 * Builds its row in code: a single-line input taking the remaining width, then the search and
 * cancel buttons, whose taps both go to onClick.
 */
package com.quadavio.stbl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavio.stbl.R;

/**
 * A keyword box with 搜索 and 取消.
 */
public class SearchBar extends LinearLayout implements View.OnClickListener {
	public interface SearchInterface {
		void onSearch(String keyword);

		void onCancel();
	}

	private final EditText input;
	private SearchInterface searchInterface;

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		input = new EditText(context);
		input.setId(R.id.et_keyword);
		input.setSingleLine();
		// Width 0 with weight 1 makes the input fill whatever the two buttons leave.
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addButton(R.id.btn_search, "搜索");
		addButton(R.id.btn_cancel, "取消");
	}

	private void addButton(int id, String text) {
		TextView button = new TextView(getContext());
		button.setId(id);
		button.setText(text);
		button.setPadding(20, 20, 20, 20);
		button.setOnClickListener(this);
		addView(button);
	}

	public void setSearchHint(String hint) {
		input.setHint(hint);
	}

	public void setInterface(SearchInterface searchInterface) {
		this.searchInterface = searchInterface;
	}

	@Override
	public void onClick(View v) {
		String keyword = input.getText().toString().trim();
		// Cancel is reported whatever the text; search passes the keyword trimmed and ignores a
		// blank one, e.g. "  tea " becomes "tea" and "   " reports nothing.
		if (v.getId() == R.id.btn_cancel) {
			searchInterface.onCancel();
		} else if (keyword.length() > 0) {
			searchInterface.onSearch(keyword);
		}
	}
}
