package com.quadavio.stbl.act.home.seller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The first order tab, with sub tabs for its states (全部, 待发货, 已发货, 售后: the
 * "querytype"); the one of the screen's SUB_TAB_INDEX comes first.
 */
public class OrderListFragment extends OrderStatusFragment implements RadioGroup.OnCheckedChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        queryType = ((SellerOrderAct) getActivity()).subTabIndex;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        subTabs.setVisibility(View.VISIBLE);
        ((RadioButton) subTabs.getChildAt(queryType)).setChecked(true);
        subTabs.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        queryType = group.indexOfChild(group.findViewById(checkedId));
        load(0);
    }
}
