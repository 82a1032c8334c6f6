/*
 * Applies a class picked in the dialog to SellerAddGoodsAct: the index, class id and shown name
 * all come from goodsClasses at that index.
 */
package com.quadavio.stbl.act.home.seller;

import com.quadavio.stbl.model.GoodsClass;
import com.quadavio.stbl.util.ClassPickerDialog;

class ClassPickListener implements ClassPickerDialog.OnPickListener {
    private final SellerAddGoodsAct activity;

    ClassPickListener(SellerAddGoodsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPick(int index) {
        GoodsClass picked = activity.goodsClasses.get(index);
        activity.selectedClassIndex = index;
        activity.classId = picked.classid;
        activity.classNameView.setText(picked.classname);
    }
}
