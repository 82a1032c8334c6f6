/*
 * Shows the mall goods detail screen for the seller's own product without its bottom action bar.
 * After the parent builds the layout, the bar is hidden and the content area's margins are set to
 * zero so it fills the freed space.
 */
package com.quadavio.stbl.act.home.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavio.stbl.R;
import com.quadavio.stbl.act.home.mall.MallGoodsDetailAct;

/**
 * 我的商品，点击查看详情独立界面
 */
public class SellerGoodsDetailAct extends MallGoodsDetailAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏底部操作栏，并去掉内容区域的边距
        View bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.setMargins(0,0,0,0);
    }

}
