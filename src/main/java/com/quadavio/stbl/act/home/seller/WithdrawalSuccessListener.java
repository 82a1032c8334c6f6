package com.quadavio.stbl.act.home.seller;

import com.quadavio.stbl.util.ConfirmDialogUtil;

/**
 * Closes the withdrawal screen once its success is confirmed.
 */
class WithdrawalSuccessListener implements ConfirmDialogUtil.ConfirmListener {
    private final SellerWithdrawlAct act;

    WithdrawalSuccessListener(SellerWithdrawlAct act) {
        this.act = act;
    }

    @Override
    public void onConfirm() {
        act.finish();
    }

    @Override
    public void onCancel() {
    }
}
