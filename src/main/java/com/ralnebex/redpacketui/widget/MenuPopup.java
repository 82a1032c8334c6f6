/*
 * Popup sized to the rp_popup_menu content, focusable through the constructor's last argument,
 * whose two choice rows share one caller-supplied listener that must tell them apart by the
 * clicked view.
 */
package com.ralnebex.redpacketui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quadavio.stbl.R;

/**
 * The records menu: sent or received.
 */
public class MenuPopup extends PopupWindow {

	public MenuPopup(Context context, View.OnClickListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.rp_popup_menu, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the outside-touch setting below dismiss the window on older
		// platform versions; a transparent one adds nothing visible.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		getContentView().findViewById(R.id.tv_choose_send).setOnClickListener(listener);
		getContentView().findViewById(R.id.tv_choose_received).setOnClickListener(listener);
	}
}
