/*
 * Stores a tapped class tag as SellerGoodsMngAct's selectedIndex and marks it in the tag cloud;
 * the lists reload only when a menu button applies it.
 */
package com.quadavio.stbl.act.home.seller;

import com.quadavio.stbl.common.tagclound.TagCloudLayout;

class TagItemClickListener implements TagCloudLayout.OnTagItemClickListener {
    private final SellerGoodsMngAct activity;

    TagItemClickListener(SellerGoodsMngAct activity) {
        this.activity = activity;
    }

    @Override
    public void itemClick(int position) {
        activity.selectedIndex = position;
        activity.tagCloud.setItemSelected(position, true);
    }
}
