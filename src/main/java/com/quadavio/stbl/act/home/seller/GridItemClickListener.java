/*
 * Handles taps in SellerAddGoodsAct's photo grid, either adding a photo or editing the existing
 * ones.
 */
package com.quadavio.stbl.act.home.seller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The "+" cell opens the photo popup; a photo opens the photo editor.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    private final SellerAddGoodsAct activity;

    GridItemClickListener(SellerAddGoodsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell after the last photo is the add cell: with 3 photos, positions 0 to 2 are
        // photos and 3 is "+".
        if (position == activity.selectedImages.size()) {
            activity.showPhotoPopup(activity.typeNone);
        } else {
            Intent intent = new Intent(activity, SellerEditPhotoActivity.class);
            intent.putExtra("position", position);
            // The whole photo list goes along with the tapped position, and the result comes back
            // under REQUEST_IMAGE_URLS.
            intent.putExtra("urls", activity.selectedImages);
            activity.startActivityForResult(intent, SellerAddGoodsAct.REQUEST_IMAGE_URLS);
        }
    }
}
