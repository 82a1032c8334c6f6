/*
 * Shows the product's images in a swipeable pager and lets the seller edit each image's
 * description. onCreate reads the image list and the start position from the intent and builds one
 * PhotoView page per image. The page listener keeps currentIndex, the counter title and the
 * description text in step with the visible page. The edit button opens SellerEditDescActivity for
 * the current image. onActivityResult writes the returned text into the list, and finish always
 * hands the whole list back to the caller with RESULT_OK.
 */
package com.quadavio.stbl.act.home.seller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.model.ImageDescriptionInfo;
import com.quadavio.stbl.util.ImageLoader2;
import com.quadavio.stbl.widget.PhotoView;
import com.quadavio.stbl.widget.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;

/**
 * 商品图片编辑界面
 */
public class SellerEditPhotoActivity extends ThemeActivity implements View.OnClickListener {

    private Context context;
    private ViewPagerFixed pager;
    private PhotoPagerAdapter pagerAdapter;

    ArrayList<ImageDescriptionInfo> imageList;
    TextView descView;

    /**
     * Index of the page now shown, kept current by the page listener; descriptions are read and
     * written at this index.
     */
    int currentIndex = 0;

    private ArrayList<View> pageViews = null;
    /**
     * Request code for the description editor started from onClick.
     */
    private static final int REQUEST_EDIT_DESC = 0x111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_edit_photo_layout);
        context = this;

        editButton = (TextView) findViewById(R.id.tv_to_edit);
        descView = (TextView) findViewById(R.id.tv_photo_desc);
        pager = (ViewPagerFixed) findViewById(R.id.gallery01);
        pager.setOnPageChangeListener(pageChangeListener);
        intent = this.getIntent();
        // Starting page requested by the caller; it defaults to 0.
        currentPosition = intent.getIntExtra("position", 0);
        imageList = (ArrayList<ImageDescriptionInfo>) intent.getSerializableExtra("urls");
        if (imageList != null) {
            // 添加资源
            for (int i = 0; i < imageList.size(); i++) {
                // One page per image, in list order, so each page index equals its index in
                // imageList.
                addPage(imageList.get(i).getImgurl());
            }
        }

        editButton.setOnClickListener(this);
        // The adapter fixes its page count here, so every page must already be added.
        pagerAdapter = new PhotoPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPosition);
        if (imageList == null || imageList.isEmpty()) {
            // Nothing to show or describe: the screen closes at once.
            finish();
            return;
        }
        // The title shows a one-based counter; for example, position 2 of five images gives 3/5.
        this.setTopTitle(new Object[]{currentPosition + 1 + "/" + imageList.size()});
        descView.setText(imageList.get(currentPosition).getDescription());
        currentIndex = currentPosition;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or a result without data leaves the description untouched.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_EDIT_DESC:
                    String desc = data.getStringExtra("image_desc");
                    descView.setText(desc);
                    // The new text is stored in the list that finish passes back to the caller.
                    imageList.get(currentIndex).setDescription(desc);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same page setup as the URI version, but with an image that is already in memory.
     */
    private void addPage(Bitmap bitmap) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PhotoView imageView = new PhotoView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setImageBitmap(bitmap);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        pageViews.add(imageView);

    }

    private void addPage(String uri) {
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }
        PhotoView imageView = new PhotoView(this);
        imageView.setBackgroundColor(Color.BLACK);
        loadImage(this, uri, imageView );
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        pageViews.add(imageView);
    }

    private void loadImage(Context context, String uri, ImageView imageView) {
        if (uri != null) {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                ImageLoader2.load(context, uri, imageView);
            } else {
                ImageLoader2.load(context, new File(uri), imageView);
            }
        }
    }

    class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;
        /**
         * The page count is captured when the views are set, so later changes to the list appear
         * only after setViews.
         */
        private int count;

        public PhotoPagerAdapter(ArrayList<View> views) {
            this.views = views;
            this.count = views == null ? 0 : views.size();
        }

        public void setViews(ArrayList<View> views) {
            this.views = views;
            this.count = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes the pager rebuild all pages whenever the adapter
            // is notified.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(views.get(position % count));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Positions are taken modulo the count, so position 5 with 3 pages maps to page 2; an
            // add that throws is ignored and the view is still returned.
            try {
                ((ViewPagerFixed) container).addView(views.get(position % count), 0);
            } catch (Exception e) {
            }
            return views.get(position % count);
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            // Here container is the page object being checked, so a page matches only when it is
            // the very view returned by instantiateItem.
            return container == object;
        }
    }

    @Override
    public void finish() {
        // Every exit, including back, returns RESULT_OK with the possibly edited list under the
        // same urls key it arrived with.
        Intent intent = new Intent();
        intent.putExtra("urls", imageList);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private Intent intent;
    private int currentPosition;
    private TextView indexView;
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Swiping updates the counter, the index used for edits, and the shown description
            // together.
            setTopTitle(new Object[]{position + 1 + "/" + imageList.size()});
            currentIndex = position;
            descView.setText(imageList.get(position).getDescription());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private TextView editButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_edit:
                // Passes the current image's description, if it has one; the edited text comes
                // back through onActivityResult.
                String desc = imageList.get(currentIndex).getDescription();
                Intent intent = new Intent(SellerEditPhotoActivity.this, SellerEditDescActivity.class);
                if (desc != null) {
                    intent.putExtra("desc", desc);
                }
                startActivityForResult(intent, REQUEST_EDIT_DESC);
                break;
            default:
                break;
        }
    }
}
