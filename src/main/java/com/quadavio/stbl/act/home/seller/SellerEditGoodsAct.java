/*
 * Reuses the add-goods form to edit an existing product: onCreate points the inherited submit
 * address at the update endpoint, then asks the server for the product whose id came in the
 * intent. The /goods/get reply is handled in onSuccess. It is parsed and passed to showGoods,
 * which fills the inherited fields and SKU rows and then requests the class list. Shelf-up,
 * shelf-down and delete replies each show a toast, tell the goods management screen to refresh
 * through notifyRefresh, and close this screen. A failure of any request also closes it.
 */
package com.quadavio.stbl.act.home.seller;

import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.view.View;
import android.widget.Button;

import com.quadavio.stbl.R;
import com.quadavio.stbl.model.GoodsSku;
import com.quadavio.stbl.model.SellerGoods;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家功能修改商品
 *
 */
public class SellerEditGoodsAct extends SellerAddGoodsAct implements ApiCallback {
    /**
     * Intent extra key under which the caller passes the product id as a string.
     */
    public static final String EXTRA_GOODS_ID = "GET_GOODS_ID";

    // 当前商品信息
    SellerGoods<?> goodsDetail;

    View.OnClickListener clickListener = new ActionClickListener(this);

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent builds the form first, so requestUrl and the title are overwritten only after
        // this call, and the fields used by showGoods already exist.
        super.onCreate(savedInstanceState);

        // super中的请求地址用于新增商品，这里改为修改商品
        requestUrl = "/goods/update";

        // 改变title
        setTitle("\u7f16\u8f91\u5546\u54c1");

        // 按钮事件
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btn_onsale)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.btn_delete)).setOnClickListener(clickListener);

        // Sends /goods/get for this id; the reply arrives in onSuccess, which fills the
        // form.
        String goodsId = this.getIntent().getStringExtra(EXTRA_GOODS_ID);
        setGoodsId(goodsId);
        requestGoods(goodsId);
        showProgress("\u6570\u636e\u52a0\u8f7d\u4e2d\u2026\u2026");
    }

    // 显示修改商品界面
    private void showGoods(SellerGoods<?> goods) {
        if (goods == null) {
            return;
        }
        // onShelf is inherited state copied from the server flag; a value of 1 picks the second
        // bottom bar below, and any other value picks the first.
        this.onShelf = goods.isonshelf;

        // 根据上架状态显示对应的底部按钮
        if (goods.isonshelf == 1) {
            this.findViewById(R.id.btn_bottom2).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.btn_bottom1).setVisibility(View.VISIBLE);
        }

        if (goods.bannerimgurls != null) {
            // Banner images are handled on a separate thread by BannerLoadTask, which receives the
            // whole goods object.
            new Thread(new BannerLoadTask(this, goods)).start();
        }
        titleEdit.setText(goods.goodsname);
        if (goods.goodsinfo != null) {
            detailEdit.setText(goods.goodsinfo);
            // Puts the cursor at the end of the loaded description, for example after 12
            // characters for a 12-character text.
            Selection.setSelection(detailEdit.getText(), goods.goodsinfo.length());
        }
        if (goods.skuList != null && goods.skuList.size() > 0) {
            GoodsSku sku = goods.skuList.get(0);
            modelEdit.setText(sku.skuname);
            // The SKU id rides along as a string tag on the model field, next to the editable
            // name.
            modelEdit.setTag(String.valueOf(sku.skuid));
            priceEdit.setText(String.valueOf(sku.realprice));
            stockEdit.setText(String.valueOf(sku.stockcount));

            // Starts at 1 because index 0 is already in the main fields; every further SKU goes to
            // addSkuRow.
            for (int i = 1; i < goods.skuList.size(); i++) {
                addSkuRow(goods.skuList.get(i));
            }
        }

        // 商品所属的分类
        classId = goods.firstclassid;
        // The product's first-level class goes into the inherited classId before the class list is
        // requested.
        requestClasses(false);
    }

    /**
     * 向服务器请求商品数据
     *
     * @param goodsId
     */
    public void requestGoods(String goodsId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsid", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply lands in onSuccess or onFailure under the method name /goods/get.
        new ApiRequest(this, null).send("/goods/get", jsonObject.toString(), this);
    }

    // 按商品id请求指定接口
    public void postGoodsRequest(String goodsId, String url) {

        // Sends only the product id to the given endpoint; replies for /goods/up, /goods/down and
        // /goods/del are handled in onSuccess.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsid", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequest(this, null).send(url, jsonObject.toString(), this);
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        // Each reply goes to the parent first, and then the edit-specific endpoints are handled
        // below.
        super.onSuccess(methodName, json, extra);
        switch (methodName) {
            case "/goods/get": {

                SellerGoods<?> goods = JsonUtil.parseObject(json, SellerGoods.class);

                if (goods == null) {
                    this.finish();
                    break;
                }
                // skulist is serialized back to JSON and parsed again, so that skuList holds typed
                // GoodsSku objects before showGoods reads it.
                goods.skuList = JsonUtil.parseList(JsonUtil.toJson(goods.skulist), GoodsSku.class);

                showGoods(goods);
                // goodsDetail is set only after a non-null reply, so it stays null while loading.
                goodsDetail = goods;
                break;
            }

            case "/goods/up": {
                ToastUtil.show(this, "\u4e0a\u67b6\u6210\u529f");
                // Posts a refresh event so that both lists on the management screen reload, then
                // closes this screen.
                SellerGoodsMngAct.notifyRefresh();
                this.finish();
                break;
            }

            case "/goods/down": {
                ToastUtil.show(this, "\u4e0b\u67b6\u6210\u529f");
                SellerGoodsMngAct.notifyRefresh();
                this.finish();
                break;
            }

            case "/goods/del": {
                ToastUtil.show(this, "\u5220\u9664\u6210\u529f");
                SellerGoodsMngAct.notifyRefresh();
                this.finish();
                break;
            }

        }
    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {
        // A failed request closes the edit screen whatever its endpoint; all the case labels fall
        // through to default.
        super.onFailure(methodName, json, extra);

        switch (methodName) {
            case "/goods/get":
            case "/goods/up":
            case "/goods/down":
            default: {

                this.finish();
                return;
            }

        }
    }

}
