/*
 * Shows one order tab of SellerOrderAct in an XListView. Its tab index is whichever radio button
 * of the host's radioGroup1 is checked when the view is made. load asks the host to fetch orders
 * for that tab, the queryType sub state and a last order id, with this fragment as callback.
 * Refresh starts from id 0 and load-more starts from the last shown order's id. onSuccess clears
 * the list only for a reply whose extra is 0.
 */
package com.quadavio.stbl.act.home.seller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ItemAdapter;
import com.quadavio.stbl.common.ViewHolder;
import com.quadavio.stbl.model.SellerOrder;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.DateUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.MoneyUtil;
import com.quadavio.stbl.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders of one tab of SellerOrderAct (its position is the "totalquerytype"), paged by the
 * id of the last order shown.
 */
public class OrderStatusFragment extends Fragment implements ApiCallback, XListView.PullListener {
    /**
     * The adapter draws straight from this list, and every page is appended to it.
     */
    final ArrayList<SellerOrder> orders = new ArrayList<SellerOrder>();
    RadioGroup subTabs;
    /**
     * Fixed once in onCreateView; sent to the host as the tab's query type.
     */
    int totalQueryType;
    /**
     * Defaults to 0; OrderListFragment sets it before calling onCreateView here and changes it
     * when a sub tab is picked.
     */
    int queryType;
    private XListView listView;
    private ItemAdapter<SellerOrder> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_order_list, container, false);
        subTabs = (RadioGroup) view.findViewById(R.id.rg_sub_tab);
        // The tab checked while this fragment is made is the one it belongs to.
        RadioGroup tabs = (RadioGroup) getActivity().findViewById(R.id.radioGroup1);
        totalQueryType = tabs.indexOfChild(tabs.findViewById(tabs.getCheckedRadioButtonId()));
        // An order's state is an index into this array, so every state must fall within its
        // length.
        final String[] states = getResources().getStringArray(R.array.seller_order_states);
        listView = (XListView) view.findViewById(R.id.lv_account);
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setOnXListViewListener(this);
        adapter = new ItemAdapter<SellerOrder>(getActivity(), orders, R.layout.seller_income_account_item) {
            @Override
            public void bindItem(ViewHolder holder, SellerOrder item) {
                holder.setText(R.id.tv_remark, item.goodsname);
                holder.setText(R.id.tv_createtime, states[item.state] + " " + DateUtil.formatDateTime(item.createtime));
                holder.setText(R.id.tv_money, "¥" + MoneyUtil.format(item.amount));
            }
        };
        listView.setAdapter(adapter);
        // The first page loads as soon as the view is built.
        load(0);
        return view;
    }

    void load(long lastId) {
        ((SellerOrderAct) getActivity()).loadOrders(totalQueryType, queryType, lastId, this);
    }

    /**
     * Adds a page of orders after those shown; null only redraws the list.
     */
    public void updateOrders(List<SellerOrder> page) {
        // A null page leaves the orders as they were.
        if (page != null) {
            orders.addAll(page);
        }
        // The adapter exists only after onCreateView, so earlier calls just keep the orders.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(XListView view) {
        load(0);
        // A refresh switches loading more back on.
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(XListView view) {
        // The last shown order's id marks where the next page starts; with nothing shown it falls
        // back to a first page.
        load(orders.isEmpty() ? 0 : orders.get(orders.size() - 1).orderid);
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        // Both indicators stop whichever kind of request replied.
        listView.stopRefresh();
        listView.stopLoadMore();
        // A reply to a first page (last id 0) replaces the orders shown.
        if ((Long) extra == 0) {
            orders.clear();
        }
        updateOrders(JsonUtil.parseList(json, SellerOrder.class));
    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
