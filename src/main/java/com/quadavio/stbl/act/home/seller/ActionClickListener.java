/*
 * Links the goods editor's bottom buttons to server paths, and SellerEditGoodsAct posts the goods
 * id there. btn_ok takes the goods off sale (/goods/down), btn_onsale puts it on sale (/goods/up)
 * and btn_delete deletes it (/goods/del).
 */
package com.quadavio.stbl.act.home.seller;

import android.view.View;

import com.quadavio.stbl.R;

/**
 * The bottom buttons of the goods editor: take off sale, put on sale, delete.
 */
class ActionClickListener implements View.OnClickListener {
    private final SellerEditGoodsAct activity;

    ActionClickListener(SellerEditGoodsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The id is read on each click from the intent that started the editor.
        String goodsId = activity.getIntent().getStringExtra(SellerEditGoodsAct.EXTRA_GOODS_ID);
        switch (v.getId()) {
            case R.id.btn_ok:
                activity.postGoodsRequest(goodsId, "/goods/down");
                break;
            case R.id.btn_onsale:
                activity.postGoodsRequest(goodsId, "/goods/up");
                break;
            case R.id.btn_delete:
                activity.postGoodsRequest(goodsId, "/goods/del");
                break;
            // Clicks from any other view do nothing.
            default:
                break;
        }
    }
}
