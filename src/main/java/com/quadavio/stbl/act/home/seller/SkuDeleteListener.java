/*
 * Deletes a SKU row from SellerAddGoodsAct's sku container. If the name field carries a tag, the
 * row's current name, price and stock go into a GoodsSku added to extraSkus.
 */
package com.quadavio.stbl.act.home.seller;

import android.view.View;
import android.widget.EditText;

import com.quadavio.stbl.model.GoodsSku;

/**
 * Removes a SKU row; a SKU the server knows is kept in extraSkus with recordflag -1 so that the
 * server deletes it.
 */
class SkuDeleteListener implements View.OnClickListener {
    private final SellerAddGoodsAct activity;
    private final EditText name;
    private final EditText price;
    private final EditText stock;

    SkuDeleteListener(SellerAddGoodsAct activity, EditText name, EditText price, EditText stock) {
        this.activity = activity;
        this.name = name;
        this.price = price;
        this.stock = stock;
    }

    @Override
    public void onClick(View v) {
        // Climbs from the name field to its ancestor that is a direct child of skuContainer, which
        // is the whole row; the field must lie inside skuContainer.
        View row = name;
        while (row.getParent() != activity.skuContainer) {
            row = (View) row.getParent();
        }
        activity.skuContainer.removeView(row);
        if (name.getTag() != null) {
            GoodsSku sku = new GoodsSku();
            // The tag must be a decimal string of the SKU id; rows without a tag are simply
            // dropped.
            sku.skuid = Long.parseLong((String) name.getTag());
            sku.skuname = name.getText().toString();
            // A price that is empty or only dots counts as 0, so "." gives 0 and "12.5" gives
            // 12.5. Both outprice and realprice get that value.
            sku.outprice = sku.realprice = number(price).replace(".", "").length() == 0 ? 0 : Float.parseFloat(number(price));
            // Empty stock counts as 0; any other text must parse as an integer.
            sku.stockcount = number(stock).length() == 0 ? 0 : Integer.parseInt(number(stock));
            sku.recordflag = -1;
            activity.extraSkus.add(sku);
        }
    }

    private static String number(EditText edit) {
        return edit.getText().toString().trim();
    }
}
