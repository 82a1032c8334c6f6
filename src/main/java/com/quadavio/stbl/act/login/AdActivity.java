/*
 * Shows a single ad image passed in the launching Intent under the "ad" extra. When that extra is
 * missing it opens TabHome and finishes instead.
 */
package com.quadavio.stbl.act.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quadavio.stbl.R;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.EnterAd;

/**
 * Ad displaying page.
 */
public class AdActivity extends ThemeActivity {

    EnterAd adItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);

        initTheme();

        // getSerializableExtra returns null when the key is absent, and that null selects the
        // TabHome branch below.
        adItem = (EnterAd) getIntent().getSerializableExtra("ad");

        if (adItem == null) {
            // no ad item has been set, should not enter this page.
            startActivity(new Intent(this, TabHome.class));
            finish();
        } else {
            showAdImage();
        }
    }

    void showAdImage() {
        ImageView ad = (ImageView) findViewById(R.id.imgAd);
        // The URL comes from the ad item, and the listener receives both this activity and the
        // target view.
        ImageLoader.getInstance().displayImage(adItem.getAdimgurl(), ad, null, new AdImageLoadListener(this, ad));
    }
}
