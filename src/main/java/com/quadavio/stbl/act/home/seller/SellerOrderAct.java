/*
 * Hosts the seller's order views as three fragments under a radio group, switching between them by
 * hiding the current one and showing the chosen one in a single transaction. The starting tab
 * comes from the TAB_INDEX extra, and checking that radio button in onCreate triggers
 * onCheckedChanged, which creates and adds the first fragment. Each fragment is created on first
 * selection and kept in a field, so switching back shows the same instance with its state.
 * loadOrders builds the paged order query and sends it to a callback the caller supplies.
 */
package com.quadavio.stbl.act.home.seller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.ApiCallback;

/**
 * 卖家中心订单管理
 */
public class SellerOrderAct extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ApiCallback {

    /**
     * Extra keys read in onCreate; SellerMainAct sets both to open a given tab and sub tab.
     */
    public static final String EXTRA_TAB_INDEX = "TAB_INDEX";
    public static final String EXTRA_SUB_TAB_INDEX = "SUB_TAB_INDEX";

    /**
     * Number of orders asked for per request in loadOrders.
     */
    public static final int PAGE_SIZE = 15;
    private RadioGroup radioGroup;
    private OrderListFragment orderListFragment;
    private OrderStatusFragment firstTabFragment;
    private OrderStatusFragment secondTabFragment;
    private Fragment currentFragment = null;

    int subTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_order_main);

        findViewById(R.id.top_left).setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(this);

        Intent intent = getIntent();
        // TAB_INDEX picks a radio button by child position, so it must be below the group's child
        // count; a missing extra means 0.
        final int tabIndex = intent.getIntExtra(EXTRA_TAB_INDEX, 0);
        subTabIndex = intent.getIntExtra(EXTRA_SUB_TAB_INDEX, 0);

        ((RadioButton)radioGroup.getChildAt(tabIndex)).setChecked(true);
    }


    @Override
    @SuppressLint("Recycle")
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment newFragment = null;
        // One transaction adds the new fragment when needed, hides the old one and shows the new
        // one, so all of it takes effect together on commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.radio0:
                // Added only on first selection; later selections just show the same instance
                // again.
                if (orderListFragment == null) {
                    orderListFragment = new OrderListFragment();
                    ft.add(R.id.lin_fragment, orderListFragment);
                }
                newFragment = orderListFragment;
                break;
            case R.id.radio1:
                if (firstTabFragment == null) {
                    firstTabFragment = new OrderStatusFragment();
                    ft.add(R.id.lin_fragment, firstTabFragment);
                }
                newFragment = firstTabFragment;
                break;
            case R.id.radio2:
                if (secondTabFragment == null) {
                    secondTabFragment = new OrderStatusFragment();
                    ft.add(R.id.lin_fragment, secondTabFragment);
                }
                newFragment = secondTabFragment;
                break;
            default:
                break;
        }
        // Null only on the first call, when there is nothing to hide yet.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        ft.show(newFragment);
        currentFragment = newFragment;
        ft.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left: //返回
                finish();
                break;
            default:
                break;
        }
    }


    public void loadOrders(int totalQueryType, int queryType, long lastId, ApiCallback callback) {
        JSONObject params = new JSONObject();
        // lastid and count page the query, with up to PAGE_SIZE orders per call.
        params.put("lastid", lastId);
        params.put("count", PAGE_SIZE);
        params.put("totalquerytype", totalQueryType);
        params.put("querytype", queryType);
        // lastId is handed to ApiRequest as its second argument, where the other screens pass
        // null.
        ApiRequest request = new ApiRequest(this, lastId);
        // The response goes to the given callback, not to this activity's empty onSuccess.
        request.sendWithParams("/seller/order/show", params.toJSONString(), callback);
        if(orderListFragment != null) {
            orderListFragment.updateOrders(null);
        }
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {

    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {

    }
}
