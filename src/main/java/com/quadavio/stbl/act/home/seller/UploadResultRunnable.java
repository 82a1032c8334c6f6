/*
 * Runs on the handler's thread for each upload reply. It stores the returned imgid on its photo,
 * counts the reply and updates the progress text, then submits the goods once every photo has
 * replied.
 */
package com.quadavio.stbl.act.home.seller;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.util.JsonUtil;

/**
 * Keeps the id the server gave an uploaded photo; after the last one, sends the goods.
 */
class UploadResultRunnable implements Runnable {
    private final SellerAddGoodsAct activity;
    private final String responseData;

    UploadResultRunnable(SellerAddGoodsAct activity, String responseData) {
        this.activity = activity;
        this.responseData = responseData;
    }

    @Override
    public void run() {
        JSONObject result = JsonUtil.parseObject(responseData, JSONObject.class);
        // The reply's index is taken modulo 100 to find the photo, so index 103 picks photo 3.
        activity.selectedImages.get(result.getIntValue("index") % 100).setImgId(result.getString("imgid"));
        activity.uploadCount++;
        activity.showProgress("正在上传图片……" + activity.uploadCount + "/" + activity.selectedImages.size());
        // With 4 photos, the fourth reply makes uploadCount 4 and triggers submitGoods.
        if (activity.uploadCount == activity.selectedImages.size()) {
            activity.submitGoods();
        }
    }
}
