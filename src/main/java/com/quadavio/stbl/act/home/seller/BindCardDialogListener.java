package com.quadavio.stbl.act.home.seller;

import android.content.Intent;
import android.view.View;

import com.quadavio.stbl.R;

/**
 * The bind-card prompt of the income screen: close dismisses it, the other button leads to binding.
 */
class BindCardDialogListener implements View.OnClickListener {
    private final SellerIncomeAct act;

    BindCardDialogListener(SellerIncomeAct act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.dialog.dismiss();
        if (v.getId() == R.id.window_ok) {
            act.activity.startActivity(new Intent(act.activity, SellerBindingBankAct.class));
        }
    }
}
