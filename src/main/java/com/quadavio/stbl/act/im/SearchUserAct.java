/*
 * Posts the typed keyword to /im/user/search and lists the users that come back, one row per user
 * showing nickname, two spaces and phone. Tapping a row puts that UserItem in the result under
 * "user" and closes the screen. The activity is its own ApiCallback, so each reply arrives in
 * onSuccess, which rebuilds the rows, or in onFailure, which shows a toast.
 */
package com.quadavio.stbl.act.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.JsonUtil;

import java.util.List;

/**
 * Finds users by phone or nickname; a tap on one returns it as the "user" result.
 */
public class SearchUserAct extends ThemeActivity implements ApiCallback {
	EditText keywordEdit;
	ArrayAdapter<String> adapter;
	/**
	 * Holds the last search's results in the same order as the adapter's rows, which lets a tapped
	 * row's position index straight into this list.
	 */
	List<UserItem> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user);
		setTitleText(getString(R.string.search_user));
		keywordEdit = (EditText) findViewById(R.id.et_keyword);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("user", users.get(position)));
				finish();
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject params = new JSONObject();
				// The keyword is trimmed before sending, and an empty keyword is still sent.
				params.put("keyword", keywordEdit.getText().toString().trim());
				new ApiRequest(SearchUserAct.this, null).post("/im/user/search", params.toJSONString(), SearchUserAct.this);
			}
		});
	}

	@Override
	public void onSuccess(String methodName, String json, Object extra) {
		users = JsonUtil.parseList(json, UserItem.class);
		// Clearing first makes each search replace the previous rows instead of adding to them.
		adapter.clear();
		for (UserItem user : users) {
			adapter.add(user.getNickname() + "  " + user.getTelphone());
		}
		if (users.isEmpty()) {
			toast(getString(R.string.no_user_found));
		}
	}

	@Override
	public void onFailure(String methodName, String json, Object extra) {
		// On failure, the raw reply text itself becomes the toast.
		toast(json);
	}
}
