package com.quadavio.stbl.act.home.seller;

import com.quadavio.stbl.util.ToastUtil;

/**
 * A photo could not be read: says so and stops the upload.
 */
class ShowToastRunnable implements Runnable {
    private final SellerAddGoodsAct activity;

    ShowToastRunnable(SellerAddGoodsAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, "图片读取失败");
        activity.dismissProgress();
    }
}
