/*
 * Only dismisses SellerAddGoodsAct's photo popup when its view is clicked; no other state changes.
 */
package com.quadavio.stbl.act.home.seller;

import android.view.View;

class PopupOutsideClickListener implements View.OnClickListener {
    private final SellerAddGoodsAct activity;

    PopupOutsideClickListener(SellerAddGoodsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
