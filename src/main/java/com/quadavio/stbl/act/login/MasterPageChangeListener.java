/*
 * Keeps MasterAct's tab host in step with its pager: on each page selection it greys every tab
 * icon, switches to the tab with the same index and then calls selectPage with that position.
 */
package com.quadavio.stbl.act.login;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quadavio.stbl.R;

/**
 * Follows the pager of MasterAct: its tab, its icon and the "n/N" label.
 */
class MasterPageChangeListener implements ViewPager.OnPageChangeListener {
	private final MasterAct activity;

	MasterPageChangeListener(MasterAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		for (ImageView icon : activity.tabIcons) {
			icon.setImageResource(R.drawable.dazongshi_gray);
		}
		// The tab and the page share a single index here.
		activity.tabHost.setCurrentTab(position);
		activity.selectPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
