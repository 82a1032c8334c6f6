/*
 * One layout serves every send type; the type from the subclass constructor decides whether the
 * count field or the recipient line shows, and is passed on to sendMoney. A tap on send checks the
 * fields and writes them into the RedPacketInfo from the arguments. It then gets a token, through
 * the host activity if it implements RedPacketSendListener and directly otherwise, and pays only
 * after the token succeeds. Success shows a toast and finishes the host activity; every failure
 * only shows a toast.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavio.stbl.R;
import com.ralnebex.redpacketsdk.RedPacketCallback;
import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.TokenCallback;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.callback.RedPacketSendListener;

/**
 * The send form shared by the red-packet and transfer fragments: amount (and count for a group),
 * greeting; the token is refreshed, then the payment goes to the service.
 */
abstract class MoneyFragment extends Fragment implements View.OnClickListener {

	/**
	 * Fixed per subclass and compared with RedPacketManager's TYPE constants.
	 */
	private final String type;
	private RedPacketInfo info;
	private EditText amountEt;
	private EditText countEt;
	private EditText greetingEt;

	MoneyFragment(String type) {
		this.type = type;
	}

	/**
	 * Stores info under red_packet_info, the key onCreateView reads; returns the same fragment so
	 * newInstance can return it directly.
	 */
	static <T extends MoneyFragment> T withInfo(T fragment, RedPacketInfo info) {
		Bundle args = new Bundle();
		args.putParcelable("red_packet_info", info);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rp_fragment_money, container, false);
		info = getArguments().getParcelable("red_packet_info");
		amountEt = (EditText) view.findViewById(R.id.et_money_amount);
		countEt = (EditText) view.findViewById(R.id.et_money_count);
		greetingEt = (EditText) view.findViewById(R.id.et_money_greeting);
		TextView sendBtn = (TextView) view.findViewById(R.id.btn_money_send);
		// The single type matches neither branch and keeps the layout's defaults.
		if (RedPacketManager.TYPE_GROUP.equals(type)) {
			countEt.setVisibility(View.VISIBLE);
		} else if (RedPacketManager.TYPE_TRANSFER.equals(type)) {
			TextView toTv = (TextView) view.findViewById(R.id.tv_money_to);
			toTv.setText(getString(R.string.rp_transfer_to, info.toNickName));
			toTv.setVisibility(View.VISIBLE);
			sendBtn.setText(R.string.rp_title_transfer);
		}
		sendBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		String amount = amountEt.getText().toString().trim();
		String count = countEt.getText().toString().trim();
		if (TextUtils.isEmpty(amount)) {
			toast(getString(R.string.rp_amount_empty));
			return;
		}
		// Count is required only when it is visible, which is in group mode.
		if (countEt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(count)) {
			toast(getString(R.string.rp_count_empty));
			return;
		}
		info.redPacketAmount = amount;
		// A hidden, empty count gives 1; in a group, for example "5" becomes 5.
		info.totalCount = TextUtils.isEmpty(count) ? 1 : Integer.parseInt(count);
		info.redPacketGreeting = greetingEt.getText().toString().trim();
		// pay runs after the token step: its onSuccess starts the payment, and its onError reports
		// a token failure.
		final RedPacketCallback pay = new RedPacketCallback() {
			@Override
			public void onSuccess() {
				RedPacketManager.getInstance().sendMoney(info, type, new RedPacketCallback() {
					@Override
					public void onSuccess() {
						toast(getString(R.string.rp_sent));
						getActivity().finish();
					}

					@Override
					public void onError(String message, String code) {
						toast(message);
					}
				});
			}

			@Override
			public void onError(String message, String code) {
				toast(message);
			}
		};
		// A host that implements the listener handles the token refresh; otherwise the token is
		// requested here with no token data.
		if (getActivity() instanceof RedPacketSendListener) {
			((RedPacketSendListener) getActivity()).refreshToken(pay);
		} else {
			RedPacketManager.getInstance().requestToken(null, new TokenCallback() {
				@Override
				public void onSuccess() {
					pay.onSuccess();
				}

				@Override
				public void onError(String message, String code) {
					pay.onError(message, code);
				}

				@Override
				public void onSettingsUpdated() {
				}
			});
		}
	}

	private void toast(String msg) {
		// A reply may come after the fragment has left its activity; the message is then dropped
		// rather than shown with no context.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
}
