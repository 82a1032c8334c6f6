package com.quadavio.stbl.act.home.seller;

import android.content.Intent;
import android.view.View;

/**
 * Leaves the bound card for the screen that binds another.
 */
class ReplaceBindCardListener implements View.OnClickListener {
    private final SellerMyBindBankCardAct act;

    ReplaceBindCardListener(SellerMyBindBankCardAct act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, SellerBindingBankAct.class));
        act.finish();
    }
}
