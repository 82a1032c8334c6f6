/*
 * Builds one pager page for a master: it finds the MasterItem in MasterAct's masters whose userid
 * equals the "userid" argument and fills in its name and head image. The button sends that id as
 * "masterid" to /im/relation/baishi, with MasterAct acting as callback and supplying the
 * progressDialog.
 */
package com.quadavio.stbl.act.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.model.MasterItem;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.ImageLoader;

/**
 * One page of MasterAct: the master of the "userid" argument, and the button that makes the user
 * his apprentice (the reply goes to MasterAct).
 */
public class MasterListFragment extends Fragment {
	private MasterAct masterActivity;

	/**
	 * Must be called before the view is created, because onCreateView reads masterActivity's
	 * masters list and progressDialog.
	 */
	public void setMasterActivity(MasterAct activity) {
		this.masterActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.master_list_page, container, false);
		final long userid = getArguments().getLong("userid");
		// Every matching master is applied to the page; when none matches, the name and head views
		// keep their layout defaults while the button still sends the argument's id.
		for (MasterItem master : masterActivity.masters) {
			if (master.getUserid() == userid) {
				((TextView) view.findViewById(R.id.tv_name)).setText(master.getNickname());
				ImageLoader.display(getActivity(), master.getImgurl(), (ImageView) view.findViewById(R.id.iv_head));
			}
		}
		view.findViewById(R.id.btn_baishi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject params = new JSONObject();
				params.put("masterid", userid);
				new ApiRequest(masterActivity, null, masterActivity.progressDialog).send("/im/relation/baishi",
						params.toJSONString(), masterActivity);
			}
		});
		return view;
	}
}
