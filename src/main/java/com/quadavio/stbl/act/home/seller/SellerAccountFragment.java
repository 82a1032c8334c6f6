/*
 * Lists one type of wallet record in an XListView, fifteen to a page. loadPage stores the page
 * number and posts type, page and count to /seller/wallet/log/query. It also hands the page number
 * to ApiRequest, and onSuccess reads that number back as its extra. A first page replaces the
 * records and later pages are appended, so refresh restarts at page 1 and load-more asks for the
 * page after the last one requested.
 */
package com.quadavio.stbl.act.home.seller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ItemAdapter;
import com.quadavio.stbl.common.ViewHolder;
import com.quadavio.stbl.model.SellerAccount;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.DateUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.MoneyUtil;
import com.quadavio.stbl.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the account details: the records of argument "request_type" (2 all, 0 income,
 * 1 expense), in pages.
 */
public class SellerAccountFragment extends Fragment implements ApiCallback, XListView.PullListener {
    /**
     * Every record loaded so far, in page order; the adapter draws from it.
     */
    private final ArrayList<SellerAccount> accounts = new ArrayList<SellerAccount>();
    private XListView listView;
    private ItemAdapter<SellerAccount> adapter;
    /**
     * The last page requested rather than received: after pages 1 and 2, load-more asks for 3.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_account_list, container, false);
        listView = (XListView) view.findViewById(R.id.lv_account);
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setOnXListViewListener(this);
        adapter = new ItemAdapter<SellerAccount>(getActivity(), accounts, R.layout.seller_income_account_item) {
            @Override
            public void bindItem(ViewHolder holder, SellerAccount item) {
                holder.setText(R.id.tv_remark, item.getRemark());
                holder.setText(R.id.tv_createtime, DateUtil.formatDateTime(item.getCreatetime()));
                holder.setText(R.id.tv_money, MoneyUtil.format(item.getAmount()) + "元");
            }
        };
        listView.setAdapter(adapter);
        loadPage(1);
        return view;
    }

    private void loadPage(int page) {
        // This is set when the request goes out, so after a failed load-more the next load-more
        // asks for the page after it.
        this.page = page;
        JSONObject params = new JSONObject();
        params.put("type", getArguments().getInt("request_type"));
        params.put("page", page);
        params.put("count", 15);
        // The page number rides along as the extra so the reply can tell a first page from a later
        // one.
        new ApiRequest(getActivity(), page).sendWithParams("/seller/wallet/log/query", params.toJSONString(), this);
    }

    @Override
    public void onRefresh(XListView view) {
        loadPage(1);
        // A refresh switches loading more back on.
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(XListView view) {
        loadPage(page + 1);
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        listView.stopRefresh();
        listView.stopLoadMore();
        List<SellerAccount> list = JsonUtil.parseList(json, SellerAccount.class);
        // A reply that does not parse leaves the records as they are, though both indicators have
        // stopped.
        if (list != null) {
            // Page 1 replaces: a refresh that returns 15 records drops, say, 30 shown before
            // adding them.
            if ((Integer) extra == 1) {
                accounts.clear();
            }
            accounts.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
