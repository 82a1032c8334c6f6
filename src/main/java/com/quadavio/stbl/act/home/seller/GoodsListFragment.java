/*
 * Lists the seller's goods of one shelf status in a plain two-line ListView backed by rows.
 * refresh posts the status, plus the class id at the host's lastSelected when its class list has
 * loaded, to /goods/list. onSuccess rebuilds rows from the reply, and a tap opens
 * SellerEditGoodsAct with that row's goods id. refresh runs once when the view is made and is
 * public so it can run again.
 */
package com.quadavio.stbl.act.home.seller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The seller's goods with one shelf status (arg "status": 1 on sale, 0 off sale), in the class
 * chosen in the goods manager's menu. A row opens the goods editor.
 */
public class GoodsListFragment extends Fragment implements ApiCallback, AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Each row holds "id", "name" and "price"; only name and price are shown, and id is kept for
     * the tap.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[] { "name", "price" }, new int[] { android.R.id.text1, android.R.id.text2 }));
        listView.setOnItemClickListener(this);
        // The first load starts as soon as the view exists.
        refresh();
        return listView;
    }

    public void refresh() {
        SellerGoodsMngAct activity = (SellerGoodsMngAct) getActivity();
        // A fragment not attached to its activity sends no request.
        if (activity == null) {
            return;
        }
        JSONObject query = new JSONObject();
        query.put("status", getArguments().getInt("status"));
        // Until the host's classes have loaded, no classid is sent.
        if (activity.goodsClasses != null) {
            query.put("classid", activity.goodsClasses.get(activity.lastSelected).classid);
        }
        new ApiRequest(activity, null).post("/goods/list", query.toJSONString(), this);
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        // Clearing first makes each reply replace the list rather than add to it.
        rows.clear();
        for (JSONObject goods : JsonUtil.parseList(json, JSONObject.class)) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("id", goods.getString("goodsid"));
            row.put("name", goods.getString("goodsname"));
            // The price is the first SKU's realprice, so every goods needs at least one SKU; a
            // realprice of "12" shows as "¥12".
            row.put("price", "¥" + goods.getJSONArray("skulist").getJSONObject(0).getString("realprice"));
            rows.add(row);
        }
        // Redraws only once the view has been made.
        if (listView != null) {
            ((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {
        // A reply that arrives after the fragment has left its activity shows nothing.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), json);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SellerEditGoodsAct.class);
        // position indexes rows directly, since this ListView has no header rows.
        intent.putExtra(SellerEditGoodsAct.EXTRA_GOODS_ID, rows.get(position).get("id"));
        startActivity(intent);
    }
}
