/*
 * Only makes the photo cell's deleteConfirmView visible; nothing is removed here.
 */
package com.quadavio.stbl.act.home.seller;

import android.view.View;

/**
 * Asks to confirm the removal of a photo.
 */
class DeleteImageListener implements View.OnClickListener {
    private final SellerAddGoodsAct.PhotoGridAdapter.ViewHolder holder;

    DeleteImageListener(SellerAddGoodsAct.PhotoGridAdapter adapter, SellerAddGoodsAct.PhotoGridAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.deleteConfirmView.setVisibility(View.VISIBLE);
    }
}
