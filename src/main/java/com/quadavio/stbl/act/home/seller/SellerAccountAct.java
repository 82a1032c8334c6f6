/*
 * Shows income and expense records as three swipeable tabs, each page being a
 * SellerAccountFragment that differs only by the "request_type" value in its arguments. The inner
 * TabPagerAdapter is both the ViewPager's adapter and the listener for the tab host and the pager,
 * so a tap on a tab moves the pager and a swipe of the pager selects the tab. Each page change
 * slides the lineScroll indicator to the new tab's offset, one third of the screen width per tab.
 * Tabs must be added only after the adapter is built, because its constructor does the wiring.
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
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.ui.BaseClass.fragment.STBLBaseFragmentActivity;
import com.quadavio.stbl.util.ScreenUtil;

import java.util.ArrayList;

/**
 * Describe: 交易明细选择页面
 */
public class SellerAccountAct extends STBLBaseFragmentActivity {
	private TabHost tabHost;
	private ViewPager pager;
	private TabPagerAdapter pagerAdapter;
	private View lineScroll;

	private String[] tabTitles = { "全部", "收入", "支出" };
	/**
	 * Filled by getItem as the pager creates each page, so an entry stays null until that page has
	 * been built.
	 */
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.seller_income_account, true);
		titleBar.setTitleBar("收支明细");
		titleBar.setClickLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lineScroll = findViewById(R.id.line_scroll);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById needs setup() before any tab is added.
		tabHost.setup();

		pager = (ViewPager) findViewById(R.id.pager);
		// The constructor attaches the adapter to the pager and registers it as listener on both
		// widgets, so this must run before the loop adds tabs.
		pagerAdapter = new TabPagerAdapter(this, tabHost, pager);

		// Sized before the tabs are added because getItem writes into it by page index.
		fragments = new Fragment[tabTitles.length];
		for (int i = 0; i < tabTitles.length; i++) {
			Bundle bd = new Bundle();
			// Maps tab index to request type: tab 0 (all) sends 2, tab 1 sends 0 and tab 2 sends
			// 1.
			bd.putInt("request_type", i == 0 ? 2 : i - 1);
			TabSpec tabSpecInfo = tabHost
					.newTabSpec(tabTitles[i])
					.setIndicator(createTabIndicator(i));
			// The tab title doubles as the tab's tag.
			pagerAdapter.addTab(tabSpecInfo, SellerAccountFragment.class,
					bd);
		}
	}

	/**
	 * Builds the tab's label view from a layout, with the title taken from tabTitles at the same
	 * index.
	 */
	private View createTabIndicator(int i) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dongtai_rank_tab_item, null);
		TextView textView = (TextView) view
				.findViewById(R.id.dongtai_rank_tab_item);
		textView.setText(tabTitles[i]);
		return view;
	}

	/**
	 * 选中颜色指示条
	 * 
	 * @param prevPosition
	 * @param nextPosition
	 */
	private void slideIndicator(int prevPosition, int nextPosition) {
		// Moves the line horizontally from prevPosition to nextPosition pixels over 200 ms.
		// fillAfter keeps it drawn at the end offset, and the next slide starts again from the
		// offset computed for the previous tab.
		TranslateAnimation anim = new TranslateAnimation(prevPosition,
				nextPosition, 0, 0);
		anim.setFillAfter(true);
		anim.setDuration(200);

		lineScroll.startAnimation(anim);
	}

	/**
	 * Left empty, so responses delivered to this activity are ignored.
	 */
	@Override
	public void onResponseSuccess(String url, String data, String status) {
	}

	@Override
	public void onItemLoaded(String url, BaseItem item) {
	}

	/**
	 * 利用TabHost做標籤來进行页面的跳转，支持左右页滑动
	 * 
	 */
	public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
			implements
				ViewPager.OnPageChangeListener,
				TabHost.OnTabChangeListener {

		private final Activity activity;
		private final TabHost tabHost;
		private final ViewPager pager;
		/**
		 * Kept in tab order, so a list index is both the tab index and the pager page index.
		 */
		private final ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();

		/**
		 * Assumes three equal tabs; for example, a 1080 px wide screen gives 360 px per tab.
		 */
		int tabWidth = 0;

		public TabPagerAdapter(FragmentActivity activity, TabHost tabHost,
				ViewPager pager) {
			super(activity.getSupportFragmentManager());
			this.activity = activity;
			this.tabHost = tabHost;
			this.pager = pager;
			this.tabHost.setOnTabChangedListener(this);
			// The pager is attached while the list is still empty, and each addTab then calls
			// notifyDataSetChanged so the page count follows.
			this.pager.setAdapter(this);
			this.pager.setOnPageChangeListener(this);
			tabWidth = ScreenUtil.getScreenWidth(this.activity) / 3;
		}

		public void addTab(TabSpec tabSpec, Class<?> clazz, Bundle args) {
			// The tab host gets an empty view as its content, because the real content is shown by
			// the pager.
			tabSpec.setContent(new DummyTabFactory(activity));
			String tag = tabSpec.getTag();
			TabInfo info = new TabInfo(tag, clazz, args);
			tabInfos.add(info);
			tabHost.addTab(tabSpec);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return tabInfos.size();
		}

		@Override
		public Fragment getItem(int position) {
			TabInfo info = tabInfos.get(position);
			// Called by FragmentPagerAdapter only when no fragment exists yet for that page; the
			// new instance is also stored in the activity's fragments array.
			Fragment f = fragments[position] = Fragment.instantiate(activity,
					info.clazz.getName(), info.args);
			return f;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			TabWidget widget = tabHost.getTabWidget();
			// Blocks focus on the tab widget's children while the current tab changes, then puts
			// back the previous setting.
			int oldFocusability = widget.getDescendantFocusability();
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			// Read before setCurrentTab, so it still holds the tab being left.
			int prevPosition = tabHost.getCurrentTab();
			tabHost.setCurrentTab(position);
			widget.setDescendantFocusability(oldFocusability);
			// Both directions pass the same offsets. For example, going from tab 2 to tab 0 with
			// 360 px tabs slides the line from 720 to 0.
			if (position > prevPosition) {
				slideIndicator(tabWidth * prevPosition, tabWidth * position);
			} else {
				slideIndicator(tabWidth * prevPosition, tabWidth * position);
			}
		}

		@Override
		public void onTabChanged(String tabId) {
			int position = tabHost.getCurrentTab();
			// Changing the page then calls onPageSelected. There the tab is already current, so
			// prev and new positions are equal and the line jumps to the new offset without
			// sliding.
			pager.setCurrentItem(position);
		}

		/**
		 * A basic factory for the content of a tab (android.widget.TabHost.TabContentFactory).
		 * This class will create a simple empty View which has a size
		 * of 0 pixels.
		 * 
		 */
		class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				// A zero-size view, so the tab host itself shows nothing.
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		/**
		 * Records what getItem needs to build a page: the fragment class and its arguments.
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
	}
}
