/*
 * Lists the seller's unsettled income entries page by page in a pull-to-refresh list. A refresh
 * reloads page 1 and replaces the list, while load more asks for the next page and appends it. The
 * shared page and loadMode fields tie each request to its response: onSuccess reads loadMode to
 * choose between replacing and appending, and onFailure reads it to undo a load-more page advance.
 * The adapter shares the accounts list, so changes to the list show after notifyDataSetChanged.
 */
package com.quadavio.stbl.act.home.seller;

import android.app.Activity;
import android.os.Bundle;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ItemAdapter;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.common.ViewHolder;
import com.quadavio.stbl.model.SellerAccount;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.ApiCallback;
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
 * 卖家中心->我的收入->待结算金额
 */
public class SellerTheSettlementAct extends ThemeActivity implements ApiCallback,XListView.PullListener {

    private static final int PAGE_SIZE = 15;
    private static final int MODE_REFRESH = 1;
    private XListView listView;
    private SettlementAdapter adapter;
    private ArrayList<SellerAccount> accounts;
    private Activity activity;
    /**
     * Last page asked for; starts at 1, matching the first load in onCreate.
     */
    private int page = 1;
    /**
     * MODE_REFRESH makes the next response replace the list; 0 makes it append. The value stays as
     * set until the next refresh or load more.
     */
    private int loadMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_the_settlement_layout);
        activity = this;
        setTopTitle(new Object[]{"待结算"});

        listView = (XListView)findViewById(R.id.lv_account);
        listView.setOnXListViewListener(this);
        listView.setEmptyView(findViewById(R.id.empty));
        accounts = new ArrayList<>();

        // The first page goes out with loadMode 0, so its entries are appended to the still empty
        // list.
        loadPage(1);

        adapter = new SettlementAdapter(activity, accounts);
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(XListView view) {
        loadMode = MODE_REFRESH;
        page = 1;
        loadPage(page);
        // A refresh turns pull loading back on.
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(XListView view) {
        loadMode = 0;
        // The page number advances when the request is sent, and onFailure takes it back.
        page = page + 1;
        loadPage(page);
    }

    public void loadPage(int page) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("count", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(activity, null);
        request.sendWithParams("/seller/wallet/unsettledlog/query", params.toString(), this);
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        listView.stopRefresh();
        listView.stopLoadMore();
        switch (methodName) {
            case "/seller/wallet/unsettledlog/query":
                LogUtil.debug("LogUtil", "methodName-:" + methodName + "--json--:" + json);
                ArrayList<SellerAccount> list = JsonUtil.parseArray(json, SellerAccount.class);
                // A null parse result leaves the list unchanged; an empty list still clears it on
                // a refresh.
                if (list != null) {
                    if (loadMode != MODE_REFRESH) {
                        accounts.addAll(accounts.size(), list);
                    } else {
                        accounts.clear();
                        accounts.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // A failed page is asked for again by the next load more.
        if (loadMode != MODE_REFRESH) {
            // Only load more rolls back: page 4 failing returns page to 3, so the next load more
            // asks for 4 again. A failed refresh keeps page at 1.
            page = page - 1;
        }
    }

    /**
     * Fills each seller_income_account_item row with the entry's remark, its formatted creation
     * time and its amount followed by 元.
     */
    class SettlementAdapter extends ItemAdapter<SellerAccount> {


        public SettlementAdapter(Activity activity, List<SellerAccount> list) {
            super(activity, list, R.layout.seller_income_account_item);
        }

        @Override
        public void bindItem(ViewHolder holder, SellerAccount acc) {
            holder.setText(R.id.tv_remark, acc.getRemark());
            holder.setText(R.id.tv_createtime, DateUtil.formatDateTime(acc.getCreatetime()));
            holder.setText(R.id.tv_money, MoneyUtil.format(acc.getAmount()) + "元");
        }

    }

}
