/*
 * Keeps the withdrawal amount from when the pay-password prompt is set up until a password is
 * entered, then passes both to the act's applyWithdrawal.
 */
package com.quadavio.stbl.act.home.seller;

import com.quadavio.stbl.util.GiftUtil;

/**
 * Sends the withdrawal once the pay password is typed.
 */
class WithdrawalPasswordCallback implements GiftUtil.PayPasswordCallback {
    private final SellerWithdrawlAct act;
    private final float amount;

    WithdrawalPasswordCallback(SellerWithdrawlAct act, float amount) {
        this.act = act;
        this.amount = amount;
    }

    @Override
    public void onPassword(String password) {
        act.applyWithdrawal(amount, password);
    }
}
