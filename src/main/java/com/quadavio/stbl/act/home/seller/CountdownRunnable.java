package com.quadavio.stbl.act.home.seller;

/**
 * Counts the resend wait down once a second: 重发(n秒) while it runs, 重发 at its end.
 */
class CountdownRunnable implements Runnable {
    private final SellerPhoneVerifyAct act;

    CountdownRunnable(SellerPhoneVerifyAct act) {
        this.act = act;
    }

    @Override
    public void run() {
        act.countdown--;
        if (act.countdown > 0) {
            act.tvResend.setText("重发(" + act.countdown + "秒)");
            act.handler.postDelayed(this, 1000);
        } else {
            act.tvResend.setText("重发");
        }
    }
}
