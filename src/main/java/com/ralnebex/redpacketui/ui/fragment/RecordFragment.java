/*
 * Builds the record screen in onCreateView: user name and optional avatar from the arguments, then
 * a list that shows its empty view until rows arrive. It shows the host's progress bar, requests a
 * token, then loads records of the kind fixed by the constructor. Either outcome hides the
 * progress, then fills the list or shows a toast. Each record becomes one line of nickname, amount
 * and greeting, and sent records also get a paid or unpaid label.
 */
package com.ralnebex.redpacketui.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadavio.stbl.R;
import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.TokenCallback;
import com.ralnebex.redpacketui.ui.activity.RPRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's red-packet records from the service, sent or received, with the progress bar of
 * RPRecordActivity shown while they load.
 */
abstract class RecordFragment extends Fragment {

	/**
	 * Also picks the nickname field and whether the paid label is added.
	 */
	private final boolean sent;

	RecordFragment(boolean sent) {
		this.sent = sent;
	}

	/**
	 * The keys user_name and user_to_avatar are read back in onCreateView.
	 */
	static <T extends RecordFragment> T withUser(T fragment, String userName, String userAvatar) {
		Bundle args = new Bundle();
		args.putString("user_name", userName);
		args.putString("user_to_avatar", userAvatar);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rp_fragment_record, container, false);
		((TextView) view.findViewById(R.id.tv_record_user)).setText(getArguments().getString("user_name"));
		String avatar = getArguments().getString("user_to_avatar");
		// A null or empty address skips loading and leaves the layout's image.
		if (!TextUtils.isEmpty(avatar)) {
			ImageLoader.getInstance().displayImage(avatar, (ImageView) view.findViewById(R.id.iv_record_avatar));
		}
		final ListView listView = (ListView) view.findViewById(R.id.lv_records);
		// The empty view shows while no adapter is set and whenever the loaded list has no rows.
		listView.setEmptyView(view.findViewById(R.id.tv_record_empty));
		// The host must be RPRecordActivity; any other activity fails this cast.
		final RPRecordActivity activity = (RPRecordActivity) getActivity();
		activity.showProgress();
		final RedPacketManager.ResultCallback show = new RedPacketManager.ResultCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				activity.hideProgress();
				JSONArray records = result.getJSONArray("records");
				List<String> lines = new ArrayList<String>();
				for (int i = 0; i < records.size(); i++) {
					JSONObject record = records.getJSONObject(i);
					// Example: the sent record toNickName A, amount 5, greeting Hi, paid true
					// gives "A  5  Hi" followed by the rp_sent text.
					String line = (sent ? record.getString("toNickName") : record.getString("fromNickName")) + "  "
							+ record.getString("amount") + "  " + record.getString("greeting");
					// A missing paid field reads as false and gets the unpaid label.
					lines.add(sent ? line + "  " + activity.getString(record.getBooleanValue("paid") ? R.string.rp_sent : R.string.rp_unpaid) : line);
				}
				// Each load sets a new adapter, replacing the rows rather than adding to them.
				listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines));
			}

			@Override
			public void onError(String message, String code) {
				activity.hideProgress();
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		};
		RedPacketManager.getInstance().requestToken(null, new TokenCallback() {
			@Override
			public void onSuccess() {
				RedPacketManager.getInstance().loadRecords(sent, show);
			}

			@Override
			public void onError(String message, String code) {
				// Token failures take the same path as record failures, so the progress bar is
				// hidden then too.
				show.onError(message, code);
			}

			@Override
			public void onSettingsUpdated() {
			}
		});
		return view;
	}
}
