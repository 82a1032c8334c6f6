/*
 * Runs off the UI thread and downloads each banner URL with the login access token, then decodes
 * the bytes into a bitmap. Each bitmap is posted through the activity's handler, where it is added
 * to the form and given the matching imginfos description. Downloads that return nothing or fail
 * to decode are skipped.
 */
package com.quadavio.stbl.act.home.seller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadavio.stbl.model.SellerGoods;
import com.quadavio.stbl.util.HttpCore;
import com.quadavio.stbl.util.LoginSession;

/**
 * Fetches the goods' photos on a worker thread and adds each to the form as a local copy with its
 * description, so that saving uploads them again.
 */
class BannerLoadTask implements Runnable {
    private final SellerEditGoodsAct activity;
    private final SellerGoods<?> goods;

    BannerLoadTask(SellerEditGoodsAct activity, SellerGoods<?> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    @Override
    public void run() {
        // The token is read once and reused for every download.
        String token = LoginSession.getAccessToken(activity);
        for (int i = 0; i < goods.bannerimgurls.size(); i++) {
            final String url = goods.bannerimgurls.get(i);
            // imginfos is read at the same index, so it needs at least as many entries as
            // bannerimgurls.
            final String description = goods.imginfos.get(i).getDescription();
            byte[] bytes = HttpCore.fetch(url, token);
            final Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                // Views and selectedImages are touched only in the posted runnable, on the
                // handler's thread.
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.addCapturedPhoto(bitmap, url);
                        // This relies on addCapturedPhoto having just appended the photo to
                        // selectedImages. Posts run in order, so each description lands on its own
                        // photo.
                        activity.selectedImages.get(activity.selectedImages.size() - 1).setDescription(description);
                    }
                });
            }
        }
    }
}
