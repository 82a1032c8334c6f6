/*
 * Removes one photo from the grid through its adapter, at the position fixed when this listener
 * was built.
 */
package com.quadavio.stbl.act.home.seller;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    private final SellerAddGoodsAct.PhotoGridAdapter adapter;
    private final int position;

    DeleteConfirmListener(SellerAddGoodsAct.PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeImage(position);
    }
}
