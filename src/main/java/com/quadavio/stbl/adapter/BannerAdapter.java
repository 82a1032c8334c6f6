/*
 * Supplies a BannerView's pager with one CENTER_CROP ImageView per Banner, loading each imgurl
 * through ImageLoader2 and passing taps back to the BannerView as the page position.
 */
package com.quadavio.stbl.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadavio.stbl.model.Banner;
import com.quadavio.stbl.util.ImageLoader2;
import com.quadavio.stbl.widget.BannerView;

import java.util.ArrayList;

/**
 * The banner pictures of a BannerView; a tap reports the page to it.
 */
public class BannerAdapter extends PagerAdapter {
	private final ArrayList<Banner> banners;

	public BannerAdapter(ArrayList<Banner> banners) {
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, since instantiateItem returns the ImageView it
		// added.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		ImageView page = new ImageView(container.getContext());
		page.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader2.displayImage(container.getContext(), banners.get(position).imgurl, page);
		// The container is cast to BannerView on click, and the position reported is the one fixed
		// when the page was built.
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BannerView) container).pageClicked(position);
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so a
		// changed banner list is always drawn afresh.
		return POSITION_NONE;
	}
}
