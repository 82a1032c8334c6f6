/*
 * Shows one goods item. onCreate posts the "goodsid" extra to /goods/get with this activity as the
 * callback. onSuccess fills in the name, the first SKU's price and the description from the reply;
 * a failure shows the reply text as a message.
 */
package com.quadavio.stbl.act.home.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.JsonUtil;

/**
 * The detail of a goods item (extra "goodsid"): name, price and description.
 */
public class MallGoodsDetailAct extends ThemeActivity implements ApiCallback {
	protected View contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_goods_detail);
		setTitleText("商品详情");
		contentLayout = findViewById(R.id.content_layout);
		JSONObject query = new JSONObject();
		query.put("goodsid", getIntent().getStringExtra("goodsid"));
		// The ApiRequest is given null as its extra, since the callbacks here ignore it.
		new ApiRequest(this, null).post("/goods/get", query.toJSONString(), this);
	}

	@Override
	public void onSuccess(String methodName, String json, Object extra) {
		JSONObject goods = JsonUtil.parseObject(json, JSONObject.class);
		// Only the first SKU's realprice is shown, so the reply must hold at least one entry in
		// "skulist".
		JSONArray skus = goods.getJSONArray("skulist");
		((TextView) findViewById(R.id.tv_goods_name)).setText(goods.getString("goodsname"));
		((TextView) findViewById(R.id.tv_goods_price)).setText("¥" + skus.getJSONObject(0).getString("realprice"));
		((TextView) findViewById(R.id.tv_goods_info)).setText(goods.getString("goodsinfo"));
	}

	@Override
	public void onFailure(String methodName, String json, Object extra) {
		// The failure text is the json argument itself.
		showMessage(json);
	}
}
