package com.quadavio.stbl.util;

import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for the pay password before money leaves the wallet.
 */
public class GiftUtil {
	public interface PayPasswordCallback {
		void onPassword(String password);
	}

	/** Shows the amount and a password field; 确定 hands the typed password to the callback. */
	public static void showPayPasswordDialog(Activity activity, float amount, final PayPasswordCallback callback) {
		final EditText input = new EditText(activity);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		input.setHint("请输入支付密码");
		new AlertDialog.Builder(activity).setTitle("¥" + MoneyUtil.format(amount)).setView(input)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onPassword(input.getText().toString());
					}
				}).show();
	}

	public interface BalanceCallback {
		/**
		 * The user agreed to pay; the gift may be sent.
		 */
		void onConfirmed();
	}

	/**
	 * Asks the user to pay price coins; on yes, the callback sends the gift. The coins are the
	 * server's to count: it takes a gift's price from the sender's balance and refuses the gift
	 * when the balance does not cover it.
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
