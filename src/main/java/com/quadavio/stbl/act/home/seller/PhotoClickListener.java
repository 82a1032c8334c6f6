/*
 * Closes the photo popup and opens the system picker for external images; the pick returns to
 * SellerAddGoodsAct under its requestGallery code.
 */
package com.quadavio.stbl.act.home.seller;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Picks a photo from the album.
 */
class PhotoClickListener implements View.OnClickListener {
    private final SellerAddGoodsAct activity;

    PhotoClickListener(SellerAddGoodsAct activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                activity.requestGallery);
    }
}
