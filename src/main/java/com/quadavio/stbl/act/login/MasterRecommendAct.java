/*
 * Requests /recommend/master/query as soon as the screen is created and lists the returned masters
 * by nickname. Tapping a row puts that UserItem in the result under "user" and closes the screen.
 * The activity is its own ApiCallback.
 */
package com.quadavio.stbl.act.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.JsonUtil;

import java.util.List;

/**
 * The masters the system recommends; a tap on one returns it as the "user" result.
 */
public class MasterRecommendAct extends ThemeActivity implements ApiCallback {
	ArrayAdapter<String> adapter;
	/**
	 * Parallel to the adapter's rows: row i shows masters.get(i).getNickname(), so a tapped row's
	 * position indexes this list directly.
	 */
	List<UserItem> masters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.master_recommend);
		setTitleText(getString(R.string.system_recommend));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("user", masters.get(position)));
				finish();
			}
		});
		// Sent only after the adapter and click listener are in place, so the reply finds the list
		// ready to fill.
		new ApiRequest(this, null).send("/recommend/master/query", this);
	}

	@Override
	public void onSuccess(String methodName, String json, Object extra) {
		masters = JsonUtil.parseList(json, UserItem.class);
		// Rows are appended without clearing first, since this query runs once per screen.
		for (UserItem master : masters) {
			adapter.add(master.getNickname());
		}
		if (masters.isEmpty()) {
			toast(getString(R.string.no_user_found));
		}
	}

	@Override
	public void onFailure(String methodName, String json, Object extra) {
		// The raw reply text itself becomes the toast.
		toast(json);
	}
}
