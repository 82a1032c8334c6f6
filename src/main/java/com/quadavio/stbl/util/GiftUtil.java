package com.quadavio.stbl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Spending coins on gifts. The coins are the server's to count: it takes a gift's price from the
 * sender's balance and refuses the gift when the balance does not cover it.
 */
public class GiftUtil {
	public interface BalanceCallback {
		/**
		 * The user agreed to pay; the gift may be sent.
		 */
		void onConfirmed();
	}

	/**
	 * Asks the user to pay price coins; on yes, the callback sends the gift.
	 */
	public static void checkBalance(Context context, int price, final BalanceCallback callback) {
		new AlertDialog.Builder(context).setMessage("送出这个礼物需要" + price + "金币，从余额中扣除")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmed();
					}
				}).setNegativeButton("取消", null).show();
	}
}
