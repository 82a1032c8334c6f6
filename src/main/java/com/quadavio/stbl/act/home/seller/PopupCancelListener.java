/*
 * Only dismisses SellerAddGoodsAct's photo popup; the form is left unchanged.
 */
package com.quadavio.stbl.act.home.seller;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
    private final SellerAddGoodsAct activity;

    PopupCancelListener(SellerAddGoodsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
