/*
 * Compound title bar: the constructor inflates rp_title_bar into this layout, caches its five
 * child views and fills the title and right-hand label from the layout attributes, after which
 * every setter only forwards text, visibility or a click listener to one cached view. There is
 * only the attribute-set constructor, so the bar is meant to be built from a layout.
 */
package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadavio.stbl.R;

/**
 * Title bar of the red-packet screens: back on the left, title and subtitle, a help button and
 * a text button on the right. android:title and android:text in the layout give the title and
 * the text button's label.
 */
public class RPTitleBar extends RelativeLayout {

	/**
	 * Order matters: the constructor reads index 0 as the title and index 1 as the right-hand
	 * label.
	 */
	private static final int[] ATTRS = { android.R.attr.title, android.R.attr.text };
	private final TextView title;
	private final TextView subTitle;
	private final View leftLayout;
	private final View rightImageLayout;
	private final TextView rightTextLayout;

	public RPTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this (last argument true) makes the inflated views children of the bar, so
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.rp_title_bar, this, true);
		title = (TextView) findViewById(R.id.rp_title);
		subTitle = (TextView) findViewById(R.id.rp_sub_title);
		leftLayout = findViewById(R.id.rp_title_left);
		rightImageLayout = findViewById(R.id.rp_title_right_image);
		rightTextLayout = (TextView) findViewById(R.id.rp_title_right_text);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
		// A missing android:title reads as null and leaves the title empty.
		title.setText(typedArray.getText(0));
		// The label is only replaced when android:text is given, so otherwise the text from
		// rp_title_bar stays.
		if (typedArray.getText(1) != null) {
			rightTextLayout.setText(typedArray.getText(1));
		}
		// Returns the styled attribute array to the shared pool; it must not be read after this.
		typedArray.recycle();
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setSubTitle(String text) {
		subTitle.setText(text);
	}

	public void setSubTitleVisibility(int visibility) {
		subTitle.setVisibility(visibility);
	}

	public void setRightImageLayoutVisibility(int visibility) {
		rightImageLayout.setVisibility(visibility);
	}

	public void setRightTextLayoutVisibility(int visibility) {
		rightTextLayout.setVisibility(visibility);
	}

	public void setLeftLayoutClickListener(View.OnClickListener listener) {
		leftLayout.setOnClickListener(listener);
	}

	public void setRightImageLayoutClickListener(View.OnClickListener listener) {
		rightImageLayout.setOnClickListener(listener);
	}

	public void setRightTextLayoutClickListener(View.OnClickListener listener) {
		rightTextLayout.setOnClickListener(listener);
	}
}
