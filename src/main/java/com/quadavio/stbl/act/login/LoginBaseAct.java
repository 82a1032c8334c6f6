/*
 * Wraps each subclass layout in a shared login frame: setContentView always sets login_base as the
 * root, puts the requested layout into its content container, then wires the title banner, avatar,
 * tips text and logo. It also scales the top background to the screen width, keeping the image's
 * aspect ratio, and sizes the top area to match. The protected view fields are assigned only
 * inside setContentView, so subclasses must call it before using them. Banner clicks finish the
 * screen, and the two ResultCallback methods are empty so subclasses override only what they need.
 */
package com.quadavio.stbl.act.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.util.DensityUtil;
import com.quadavio.stbl.util.ResultCallback;
import com.quadavio.stbl.util.ScreenUtil;
import com.quadavio.stbl.widget.CircleImageView;

public class LoginBaseAct extends Activity implements View.OnClickListener,ResultCallback{
	protected View topBanner;
	protected TextView titleText;
	protected LinearLayout contentLayout;
	protected ViewGroup topLayout;
	protected ImageView logoImage;
	protected CircleImageView avatarView;
	protected TextView tipsText;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.login_base);
		contentLayout=(LinearLayout)findViewById(R.id.content);
		// The caller's layout is inflated without a parent and then added under the content
		// container from login_base.
		View view=getLayoutInflater().inflate(layoutResID, null);
		contentLayout.addView(view);
		topBanner=findViewById(R.id.theme_top_banner);
		titleText=(TextView)findViewById(R.id.tv_title);
		topBanner.setOnClickListener(this);
		
		topLayout=(ViewGroup)findViewById(R.id.v_topLayout);
		avatarView=(CircleImageView)findViewById(R.id.circleIcon);
		avatarView.setBorderColorResource(R.color.theme_yellow_circle_icon);
		avatarView.setBorderWidth(DensityUtil.dip2px(this, 5.0F));
		avatarView.setOnClickListener(this);
		tipsText=(TextView)findViewById(R.id.tv_tips);
		
		logoImage=(ImageView)findViewById(R.id.iv_logo);
		Bitmap bgBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.login_bg);
		//固定比例
		int screenWidth=ScreenUtil.getScreenWidth(this);
		// The float cast keeps the height-to-width ratio from being truncated to 0. For example, a
		// 1080 px screen and a 750x400 bitmap give 1080 * 0.5333 = 576 px.
		int bgHeight=(int)(screenWidth*((float)bgBitmap.getHeight()/bgBitmap.getWidth()));
		ImageView topBgImage=(ImageView)findViewById(R.id.iv_top_bg);
		topBgImage.setImageBitmap(bgBitmap);
		ViewGroup.LayoutParams params=topBgImage.getLayoutParams();
		params.width=screenWidth;
		params.height=bgHeight;
		topBgImage.setLayoutParams(params);
		
		//logo
		Bitmap logoBitmap=getLogoBitmap();
		logoImage.setImageBitmap(logoBitmap);
		
		ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)topLayout.getLayoutParams();
		// The top area is the scaled background height plus 30 dp converted by DensityUtil, so it
		// extends below the image.
		layoutParams.height=bgHeight+DensityUtil.dip2px(this, 30.0F);
	}
	
	/**
	 * Called once from setContentView; a subclass can override it to supply a different logo.
	 */
	public Bitmap getLogoBitmap(){
		return BitmapFactory.decodeResource(getResources(), R.drawable.login_logo);
	}
	
	/**
	 * Null hides the whole banner; any other value shows it with that text. Only valid after
	 * setContentView, which assigns topBanner.
	 */
	public void setTitle(String title){
		if(title==null){
			topBanner.setVisibility(View.GONE);
		}else{
			topBanner.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The avatar also reports clicks here, but only the banner id is handled, so avatar clicks
		// do nothing unless a subclass handles them.
		switch(v.getId()){
		case R.id.theme_top_banner:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(String methodName, String response, Object extra) {
		
	}

	@Override
	public void onFailure(String methodName, String response, Object extra) {
		
	}

}
