/*
 * Resets the reply counter, then uploads each selected photo in list order, decoded from its file
 * path; UploadResultRunnable counts the replies.
 */
package com.quadavio.stbl.act.home.seller;

import android.graphics.BitmapFactory;

/**
 * Uploads every selected photo, in order, on a worker thread.
 */
class UploadRunnable implements Runnable {
    private final SellerAddGoodsAct activity;

    UploadRunnable(SellerAddGoodsAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadCount = 0;
        for (int i = 0; i < activity.selectedImages.size(); i++) {
            // A file that fails to decode is passed on as a null bitmap.
            activity.uploadImage(i, 1, BitmapFactory.decodeFile(activity.selectedImages.get(i).getImgurl()));
        }
    }
}
