package com.quadavio.stbl.act.home.seller;

import com.quadavio.stbl.util.ConfirmDialogUtil;

/**
 * Leaves the form once the user confirms giving up the edits.
 */
class ExitConfirmListener implements ConfirmDialogUtil.ConfirmListener {
    private final SellerAddGoodsAct activity;

    ExitConfirmListener(SellerAddGoodsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
