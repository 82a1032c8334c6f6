package com.quadavio.stbl.act.home.seller;

import android.view.View;

import com.quadavio.stbl.R;

/**
 * The class menu's buttons: button1 resets the filter to all classes, button2 applies the
 * selected class; both lists then reload.
 */
class MenuButtonClickListener implements View.OnClickListener {
    private final SellerGoodsMngAct activity;

    MenuButtonClickListener(SellerGoodsMngAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button1) {
            activity.setSelectedItem(0);
        } else {
            activity.lastSelected = activity.selectedIndex;
        }
        activity.menuPopup.dismiss();
        SellerGoodsMngAct.notifyRefresh();
    }
}
