/*
 * Loads a list of masters from "/recommend/master/query" and shows one MasterListFragment page per
 * master in a ViewPager kept beside a TabHost whose tabs hold only empty placeholder views.
 * onCreate builds the views and the progress dialog before sending the request. onSuccess then
 * replaces the master list, builds one tab per master and selects page 0. A "/im/relation/baishi"
 * success posts an ApprenticeEvent on the EventBus, opens TabHome for ENTRY_DEFAULT and finishes.
 * The left and right buttons step the pager one page at a time.
 */
package com.quadavio.stbl.act.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.model.MasterItem;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.DialogUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ScreenUtil;
import com.quadavio.stbl.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@Deprecated
public class MasterAct extends FragmentActivity implements View.OnClickListener, ApiCallback {

    /**
     * These are values of the "entryType" extra; only ENTRY_DEFAULT leads to TabHome after a
     * "/im/relation/baishi" success.
     */
    public static final int ENTRY_DEFAULT = 1;
    public static final int ENTRY_ALTERNATE = 2;
    TabHost tabHost;
    ViewPager pager;
    MasterPagerAdapter pagerAdapter;
    TextView pageIndexView;
    LayoutInflater inflater;
    ArrayList<MasterItem> masters;
    ProgressDialog progressDialog;
    /**
     * Holds one icon per master, rebuilt in populateTabs; selectPage indexes it with a page index
     * checked against masters.size().
     */
    ImageView[] tabIcons;
    /**
     * Self reference that getItem hands to each fragment it creates.
     */
    MasterAct activity;
    int entryType;


    /**
     * A field initializer runs before onCreate, so this listener already exists when initViews and
     * the adapter constructor attach it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new MasterPageChangeListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_master);
        activity = this;
        initViews();
        // Falls back to ENTRY_DEFAULT when the launching Intent has no "entryType" extra.
        entryType = getIntent().getIntExtra("entryType", ENTRY_DEFAULT);
        // The dialog is created before loadMasters because ApiRequest takes it as an argument.
        progressDialog = DialogUtil.createProgressDialog(this);
        loadMasters();
    }

    void initViews() {
        inflater = LayoutInflater.from(this);
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new MasterPagerAdapter(this, tabHost, pager);
        pageIndexView = (TextView) findViewById(R.id.tv_pageindex);
        // The label reads "0/0" until the masters load and a page is selected.
        pageIndexView.setText("0/0");
        findViewById(R.id.theme_top_banner_right).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        // The list is created here, before loadMasters, so onSuccess always has a list to clear.
        masters = new ArrayList<MasterItem>();
    }

    private void populateTabs() {
        // Each master gets a tab tagged "fra" plus its index, and a fragment whose args carry its
        // userid and master=true. For example, three masters give the tags fra0, fra1 and fra2,
        // and the label "1/3" after selectPage(0).
        tabIcons = new ImageView[masters.size()];
        for (int i = 0; i < masters.size(); i++) {
            Bundle args = new Bundle();
            args.putLong("userid", masters.get(i).getUserid());
            args.putBoolean("master", true);
            String tag = "fra" + i;
            View indicator = inflater.inflate(R.layout.master_tab_item, null);
            tabIcons[i] = (ImageView) indicator.findViewById(R.id.rank_tab_item);
            tabIcons[i].setImageResource(R.drawable.dazongshi_gray);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(indicator);
            pagerAdapter.addTab(tabSpec, MasterListFragment.class, args);
        }
        pagerAdapter.notifyDataSetChanged();
        // With no masters the range check in selectPage fails, so nothing is selected and the
        // label stays "0/0".
        selectPage(0);
    }

    void selectPage(int pageIndex) {
        // Out-of-range indices are ignored; with three masters, selectPage(3) does nothing. The
        // label is 1-based, so index 0 shows "1/3", and only the icon of the chosen page is set
        // red here.
        if (pageIndex >= 0 && pageIndex < masters.size()) {
            pager.setCurrentItem(pageIndex);
            pageIndexView.setText((pageIndex + 1) + "/" + masters.size());
            tabIcons[pageIndex].setImageResource(R.drawable.dazongshi_red);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_top_banner_right:
                close();
                break;
            case R.id.btn_left:
                // ViewPager clamps the target to its existing pages, so pressing left on page 0
                // stays on page 0.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.btn_right:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
        }
    }

    private void close() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                close();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void loadMasters() {
        // The reply comes back to onSuccess under this same action path, which selects the parsing
        // branch.
        new ApiRequest(this, null, progressDialog).send("/recommend/master/query", this);
    }

    @Override
    public void onSuccess(String action, String jsonData, Object extra) {
        if (action.equals("/recommend/master/query")) {
            ArrayList<MasterItem> loadedMasters = JsonUtil.parseList(jsonData,
                    MasterItem.class);
            if (loadedMasters != null && loadedMasters.size() == 0) {
            }
            // The list is replaced, not appended to; a null parse result leaves it empty.
            masters.clear();
            if (loadedMasters != null) {
                masters.addAll(loadedMasters);
            }
            populateTabs();
        } else if (action.equals("/im/relation/baishi")) {
            ToastUtil.showToast(this, "拜师成功");
            // Subscribers receive the event before this activity finishes.
            EventBus.getDefault().post(new ApprenticeEvent());
            // For ENTRY_ALTERNATE no activity is started, and the page only finishes.
            switch (entryType) {
                case ENTRY_DEFAULT:
                    startActivity(new Intent(this, TabHome.class));
                    break;

            }

            finish();
        }
    }

    @Override
    public void onFailure(String action, String jsonData, Object extra) {

    }

    /**
     * Keeps the TabHost and the ViewPager in step by storing one TabInfo per added tab; the
     * pager's page count is the number of tabs added.
     */
    public class MasterPagerAdapter extends FragmentPagerAdapter {

        private final Activity activity;
        private final TabHost tabHost;
        private final ViewPager viewPager;
        private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

        public MasterPagerAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            this.activity = activity;
            this.tabHost = tabHost;
            this.viewPager = pager;
            // The adapter attaches itself to the pager here, so constructing it is enough to wire
            // the pager.
            this.viewPager.setAdapter(this);
            this.viewPager.setOnPageChangeListener(pageChangeListener);
            halfWidth = ScreenUtil.getScreenWidth(activity) / 2;
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clazz, Bundle args) {
            // TabHost needs content for every tab; an empty view is supplied because the real page
            // content lives in the pager's fragments.
            tabSpec.setContent(new EmptyTabContentFactory(activity));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clazz, args);
            tabs.add(info);
            tabHost.addTab(tabSpec);
            // Notifying after each add keeps the pager's view of getCount in line with the tabs
            // list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = tabs.get(position);
            // Builds the fragment from the stored class name and args. The cast holds because
            // populateTabs registers MasterListFragment for every tab.
            MasterListFragment fragment = (MasterListFragment) MasterListFragment.instantiate(activity, info.clazz.getName(), info.args);
            fragment.setMasterActivity(MasterAct.this.activity);
            return fragment;
        }

        class EmptyTabContentFactory implements TabHost.TabContentFactory {

            private final Context context;

            public EmptyTabContentFactory(Context context) {
                this.context = context;
            }

            @Override
            public View createTabContent(String tag) {
                // Returns a zero-minimum-size view so the tab content takes no space.
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        /**
         * Stores the tag, fragment class and arguments of one page, used later by getItem.
         */
        final class TabInfo {
            private final String tag;
            private final Class<?> clazz;
            private final Bundle args;

            TabInfo(String tag, Class<?> clazz, Bundle args) {
                this.tag = tag;
                this.clazz = clazz;
                this.args = args;
            }
        }

        /**
         * Half the screen width, set in the constructor; for example, a 1080 px wide screen gives
         * 540.
         */
        int halfWidth;

    }

    /**
     * Carries no data; it is posted on the EventBus only to signal a successful
     * "/im/relation/baishi" call.
     */
    public static class ApprenticeEvent {

    }
}
