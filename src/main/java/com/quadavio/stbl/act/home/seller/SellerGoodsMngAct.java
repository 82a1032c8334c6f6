/*
 * Seller screen that lists the seller's own goods in two swipeable tabs and offers a class filter
 * menu. initTabs wires a TabHost and a ViewPager through TabPagerAdapter, which keeps the two
 * GoodsListFragment instances in the fragments array, one built with status 1 and one with status
 * 0. Other screens call the static notifyRefresh, which posts an event over EventBus; onEvent
 * turns it into a refresh of both lists while this activity is registered, between onCreate and
 * onDestroy. The right banner button fetches goods classes once, puts an entry with class id -1
 * first, and then toggles a popup tag cloud built from the class names.
 */
package com.quadavio.stbl.act.home.seller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.tagclound.TagCloudAdapter;
import com.quadavio.stbl.common.tagclound.TagCloudLayout;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.model.GoodsClass;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.AccountUtil;
import com.quadavio.stbl.util.ScreenUtil;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.util.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 商家管理自己的商品界面
 * 
 */
public class SellerGoodsMngAct extends FragmentActivity implements View.OnClickListener, ResponseCallback {
    private Activity activity;
    private TabHost tabHost;
    private LayoutInflater inflater;
    ViewPager pager;
    TabPagerAdapter tabAdapter;
    private Fragment[] fragments;

    /**
     * Tab labels share their index with the tabs and fragments: index 0 is the status 1 list and
     * index 1 is the status 0 list.
     */
    private String[] tabTitles = {"\u51fa\u552e\u4e2d", "\u5df2\u4e0b\u67b6"};

    View scrollLine;

    TagCloudLayout tagCloud;
    // 当前选中的商品分类
    int selectedIndex;

    // 最后一次选中位置
    int lastSelected;
    private ArrayList<String> classNames;

    // 商品分类
    ArrayList<GoodsClass> goodsClasses;
    /**
     * Built on the first toggle and reused afterwards, so the class names it shows are fixed from
     * then on.
     */
    PopupWindow menuPopup;

    private RelativeLayout topBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.seller_goods_mng);
        findViewById(R.id.top_banner_right).setOnClickListener(this);
        topBanner = (RelativeLayout) findViewById(R.id.theme_top_banner);
        initTabs();
        
        // Registering lets onEvent receive refresh events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Empty marker type; EventBus delivers it to onEvent by its parameter type, so only the class
     * matters.
     */
    private static class GoodsRefreshEvent {
        
    }
    
    public void onEvent(GoodsRefreshEvent event) {
        // Both fragments exist only after the adapter has created or restored them; until then the
        // event is ignored.
        if (event != null && fragments != null && fragments[0] != null && fragments[1] != null) {
            ((GoodsListFragment) fragments[0]).refresh();
            ((GoodsListFragment) fragments[1]).refresh();
        }
        
    }
    
    /**
     * Delivered to this activity only while an instance is registered; otherwise the post has no
     * listener here.
     */
    public static void notifyRefresh() {
        EventBus.getDefault().post(new GoodsRefreshEvent());
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        // Nothing happens when no view has focus.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 切换分类菜单的显示
     */
    private void toggleClassMenu() {
        // Needs goodsClasses to be loaded; onClick calls this only with a non-empty list, and
        // onResponse calls it right after storing the classes.
        hideKeyboard();
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            if (menuPopup == null) {
                if (classNames == null) {
                    // Names are copied once, in class order, so tag index i matches goodsClasses
                    // index i, and index 0 is the added all-classes entry.
                    classNames = new ArrayList<String>(goodsClasses.size());
                    for (int i = 0; i < goodsClasses.size(); i++) {
                        classNames.add(goodsClasses.get(i).classname);
                    }
                }
                TagCloudAdapter adapter = new TagCloudAdapter(this, classNames);
                LinearLayout rightContainer = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.seller_goods_mng_right_menu, null);

                tagCloud = (TagCloudLayout) rightContainer.findViewById(R.id.tagcloud);
                tagCloud.setSingleSelected(true);
                tagCloud.setAdapter(adapter);
                // Starts with the first tag, the "all" entry added in onResponse, selected.
                setSelectedItem(0);
                tagCloud.setItemClickListener(new TagItemClickListener(this));

                View.OnClickListener buttonClick = new MenuButtonClickListener(this);
                rightContainer.findViewById(R.id.button1).setOnClickListener(buttonClick);
                rightContainer.findViewById(R.id.button2).setOnClickListener(buttonClick);

                // Measuring without limits gives the menu's natural height, which sizes the popup;
                // its width is the full screen width.
                rightContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                menuPopup = new PopupWindow(rightContainer, ScreenUtil.getScreenWidth(this),
                        rightContainer.getMeasuredHeight());
                menuPopup.setAnimationStyle(R.style.top_popupAnimation);
                menuPopup.setOutsideTouchable(false);
                // Being focusable lets the popup take input, so back closes it instead of the
                // activity.
                menuPopup.setFocusable(true);
            }
            // Drops down below the top banner.
            menuPopup.showAsDropDown(topBanner);
        }

    }

    /**
     * 设置选中的位置
     * 
     * @param selected
     */
    final void setSelectedItem(int selected) {
        // Needs tagCloud, so it can only run after the menu has been built in toggleClassMenu.
        selectedIndex = selected;
        tagCloud.setItemSelected(selectedIndex, true);
        lastSelected = selected;
    }

    private void initTabs() {
        findViewById(R.id.top_banner_left).setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        scrollLine = findViewById(R.id.line_scroll);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        pager = (ViewPager) findViewById(R.id.pager);
        tabAdapter = new TabPagerAdapter(this, tabHost, pager);

        // Two slots, one per tab, filled by the adapter as fragments are created or restored.
        fragments = new Fragment[2];

        Bundle statusBundle = new Bundle();
        statusBundle.putInt("status", 1);
        TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[0]).setIndicator(createTabIndicator(0));
        tabAdapter.addTab(spec, GoodsListFragment.class, statusBundle);

        statusBundle = new Bundle();
        statusBundle.putInt("status", 0 );
        spec = tabHost.newTabSpec(tabTitles[1]).setIndicator(createTabIndicator(1));
        tabAdapter.addTab(spec, GoodsListFragment.class, statusBundle);
    }

    /**
     * Moves the underline sideways over 200 ms and keeps it at the end position.
     */
    private void slideIndicator(int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        scrollLine.startAnimation(animation);
    }

    private View createTabIndicator(int tab) {
        // Builds the label view for a tab; tab must be 0 or 1 to index tabTitles.
        View view = inflater.inflate(R.layout.dongtai_rank_tab_item, null);
        TextView label = (TextView) view.findViewById(R.id.dongtai_rank_tab_item);
        label.setText(tabTitles[tab]);
        return view;
    }

    /**
     * Keeps tabs and pages in step both ways: a tab tap moves the pager, and a swipe selects the
     * tab and slides the underline.
     */
    public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
            TabHost.OnTabChangeListener {
        private final Activity activity;
        private final TabHost tabHost;
        private final ViewPager viewPager;
        private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
        int pageWidth;

        /**
         * TabHost needs content for each tab, so it gets an empty view; the pager shows the real
         * pages.
         */
        class TabContentFactory implements TabHost.TabContentFactory {
            private final Context context;

            public TabContentFactory(Context context) {
                this.context = context;
            }

            @Override
            public View createTabContent(String tag) {
                View view = new View(context);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        }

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

        public TabPagerAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            this.activity = activity;
            this.tabHost = tabHost;
            this.viewPager = pager;
            this.tabHost.setOnTabChangedListener(this);
            this.viewPager.setAdapter(this);
            this.viewPager.setOnPageChangeListener(this);
            // Each tab spans half the screen, for example 540 px on a 1080 px wide screen, which
            // is how far the underline slides.
            pageWidth = ScreenUtil.getScreenWidth(this.activity) / 2;
        }

        /**
         * The order in which tabs are added is the page order; the notify call lets the pager see
         * the new count.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new TabContentFactory(activity));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            tabs.add(info);
            tabHost.addTab(tabSpec);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fragments restored after a recreation come back here without getItem; they are
            // kept too, so onEvent can refresh them.
            return fragments[position] = (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = tabs.get(position);
            // The fragment is created from its class name with the tab's bundle, so each list
            // receives its status argument.
            fragments[position] = Fragment.instantiate(activity, info.clazz.getName(), info.args);
            return fragments[position];
        }

        @Override
        public void onTabChanged(String tabId) {
            // A tab tap moves the pager, which then reports back through onPageSelected.
            int position = tabHost.getCurrentTab();
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            TabWidget widget = tabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Blocking descendant focus while the tab is switched keeps the tab widget from taking
            // focus on a swipe; the old setting is restored right after.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            tabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);

            switch (position) {
                case 0:
                    // Page 0 slides the underline back from the second tab to the first, and page
                    // 1 slides it across.
                    slideIndicator(pageWidth, 0);
                    break;
                case 1:
                    slideIndicator(0, pageWidth);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        String malltype;
        switch (v.getId()) {
            case R.id.top_banner_left:
                this.finish();
                break;
            case R.id.top_banner_right:
                // 显示右边分类菜单
                if (goodsClasses == null) {
                    // The mall type picks the malltype parameter: 3 sends 0, 4 sends 1, and any
                    // other value sends none.
                    malltype = AccountUtil.getMallType(activity);
                    RequestParams requestParams = new RequestParams();
                    switch (malltype) {
                        case "3":
                            requestParams.put("malltype", 0);
                            break;
                        case "4":
                            requestParams.put("malltype", 1);
                            break;
                        default:
                            break;
                    }

                    // The reply arrives in onResponse, which stores the classes and opens the
                    // menu.
                    new ApiClient(this).send("/buyer/home/class", requestParams, this);
                } else if (goodsClasses.size() != 0) {
                    // Once loaded, the list holds at least the all-classes entry, so every later
                    // tap toggles the menu.
                    toggleClassMenu();
                }
                break;
        }
    }

    @Override
    public void onResponse(String methodName, String json) {
        BaseItem baseItem = JsonUtil.parseObject(json, BaseItem.class);
        // A reply not marked as success shows the server's message and stops here, leaving
        // goodsClasses null so the next tap asks again.
        if (baseItem.getIssuccess() != 1) {
            ToastUtil.show(this, baseItem.getErr().getMsg());
            return;
        }
        // The result part is turned back into JSON text so it can be parsed into typed classes
        // below.
        String data = JsonUtil.toJson(baseItem.getResult());

        switch (methodName) {
            case "/buyer/home/class":
                goodsClasses = JsonUtil.parseList(data, GoodsClass.class);
                GoodsClass allClass = new GoodsClass();
                // Class id -1 marks the added entry that stands for every class; it is inserted at
                // index 0.
                allClass.classid = -1;
                allClass.classname = "\u5168\u90e8";
                goodsClasses.add(0, allClass);
                // The tap that fetched the classes opens the menu once they are in.
                toggleClassMenu();
                break;
            default:
                break;
        }

    }
}
