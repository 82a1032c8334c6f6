/*
 * Closes SellerAddGoodsAct's photo popup and starts a capture, passing on the type given when the
 * listener was built.
 */
package com.quadavio.stbl.act.home.seller;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    private final SellerAddGoodsAct activity;
    private final int type;

    CameraClickListener(SellerAddGoodsAct activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.takePhoto(type);
    }
}
