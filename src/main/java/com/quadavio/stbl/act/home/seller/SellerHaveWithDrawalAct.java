/*
 * Pages through the seller's withdrawal log in a pull-to-refresh list. onCreate asks for page 1.
 * Refresh resets to page 1 and load-more moves to the next page, and both send the page number and
 * count to the same endpoint. onSuccess replaces the list on refresh or appends to it on
 * load-more, according to loadMode. The adapter renders each record's remark, formatted time and
 * formatted amount.
 */
package com.quadavio.stbl.act.home.seller;

import android.app.Activity;
import android.os.Bundle;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ItemAdapter;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.common.ViewHolder;
import com.quadavio.stbl.model.SellerAccount;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.DateUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.MoneyUtil;
import com.quadavio.stbl.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家已提现列表
 */
public class SellerHaveWithDrawalAct extends ThemeActivity implements ApiCallback, XListView.PullListener {


    /**
     * Rows requested per page, sent as count.
     */
    private static final int PAGE_SIZE = 15;
    private static final int FIRST_PAGE = 1;
    private int page = FIRST_PAGE;

    private int loadMode = 0; //加载模式，1为下拉刷新，0为加载更多

    private ArrayList<SellerAccount> accounts;
    private XListView listView;
    private AccountAdapter adapter;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_have_withdrawal_layout);
        activity = this;
        setTopTitle(new Object[]{"\u5df2\u63d0\u73b0"});

        listView = (XListView) this.findViewById(R.id.lv_account);
        listView.setOnXListViewListener(this);
        listView.setEmptyView(findViewById(R.id.empty));

        accounts = new ArrayList<SellerAccount>();

        // The reply comes back through onSuccess, which fills accounts and refreshes the
        // adapter.
        loadPage(FIRST_PAGE);

        adapter = new AccountAdapter(activity, accounts);
        listView.setAdapter(adapter);

    }

    @Override
    public void onRefresh(XListView view) {
        loadMode = 1;
        page = FIRST_PAGE;
        loadPage(page);
        // Pulling to refresh switches load-more back on for the list.
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(XListView view) {
        loadMode = 0;
        // The page number goes up before the request is sent, and onFailure takes it back.
        page++;
        loadPage(page);
    }


    public void loadPage(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Pages are one-based; the first request asks for page 1 with 15 rows.
            jsonObject.put("page", page);
            jsonObject.put("count", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new ApiRequest(activity, null).send("/seller/withdraw/log/query", jsonObject.toString(), this);
    }


    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        listView.stopRefresh();
        listView.stopLoadMore();
        switch (methodName) {
            case "/seller/withdraw/log/query": {
                LogUtil.log("LogUtil", "methodName-:" + methodName + "--json--:" + json);
                ArrayList<SellerAccount> list = JsonUtil.parseList(json, SellerAccount.class);
                if (list != null) {
                    // loadMode starts at 0, so the first page is appended to the empty list, while
                    // mode 1 replaces the contents.
                    switch (loadMode) {
                        case 1:
                            accounts.clear();
                            accounts.addAll(list);
                            break;
                        default:
                            // Appends after the last row; for example, page 2 adds rows 16 to 30
                            // after the first 15.
                            accounts.addAll(accounts.size(), list);
                            break;
                    }

                    adapter.notifyDataSetChanged();
                }


                break;
            }
        }

    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {
        // On failure the list keeps its old contents; the refresh and load-more indicators stop,
        // and a failed page is asked for again by the next load more.
        listView.stopRefresh();
        listView.stopLoadMore();
        // For example, a failed page 3 sets page back to 2, so the next load-more sends 3 again;
        // after a refresh, page stays at 1.
        if (loadMode == 0) {
            page--;
        }

    }

    class AccountAdapter extends ItemAdapter<SellerAccount> {

        public AccountAdapter(Activity activity, List<SellerAccount> data) {
            super(activity, data, R.layout.seller_income_account_item);
        }

        @Override
        public void bindItem(ViewHolder holder, SellerAccount data) {
            holder.setText(R.id.tv_remark, data.getRemark());
            holder.setText(R.id.tv_createtime, DateUtil.formatTime(data.getCreatetime()));
            // The amount is formatted by MoneyUtil and followed by a fixed unit suffix.
            holder.setText(R.id.tv_money, MoneyUtil.format(data.getAmount()) + "\u5143");

        }

    }
}
