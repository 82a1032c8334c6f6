/*
 * Shows the user's red packet records, starting with the received list, and lets a popup menu
 * opened from the title bar switch between the received and sent lists. initViews reads the user
 * name and avatar from the intent and passes them to whichever list fragment goes into
 * record_fragment_container. The popup and its vertical position are kept in fields so they are
 * built once and reused. showProgress and hideProgress rely on initViews having found the progress
 * bar first.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

import com.ralnebex.redpacketui.R2;
import com.ralnebex.redpacketui.ui.fragment.ReceivedRecordFragment;
import com.ralnebex.redpacketui.ui.fragment.SentRecordFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.MenuPopup;
import com.ralnebex.redpacketui.widget.RPTitleBar;
import com.ralnebex.redpacketsdk.utils.SdkSettings;
import com.ralnebex.redpacketui.netstatus.NetworkUtils;

/**
 * 支持发送和接收的记录列表Activity
 * 
 */
public class RPRecordActivity extends RPBaseActivity {

	private MenuPopup moreMenu;
	/**
	 * Screen y of the title bar's bottom edge, measured only when the menu is first built; later
	 * taps reuse it.
	 */
	private int menuTop;
	private ProgressBar progressBar;

	@Override
	protected int getContentViewLayoutId() {
		return R2.Layout.rp_activity_record;
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected boolean isStatusBarTranslucent() {
		return false;
	}

	@Override
	protected void initExtras(Bundle savedInstanceState) {


	}

	@Override
	protected View getLoadingTargetView() {

		return null;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		final String userName = getIntent().getStringExtra("user_name");
		final String userAvatar = getIntent().getStringExtra("user_to_avatar");
		final RPTitleBar titleBar = (RPTitleBar)findViewById(R2.Id.title_bar);
		// 7 dp in pixels, truncated by the cast, so 10.5 px at density 1.5 becomes 10; it is used
		// both as the right offset and as the extra gap below the title bar.
		final int xoff = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,7,context.getResources().getDisplayMetrics());
		progressBar = (ProgressBar) findViewById(R2.Id.progressBar1);
		if(TextUtils.isEmpty(SdkSettings.getInstance().getLoginCode())){
			titleBar.setSubTitleVisibility(View.GONE);
		}else {
			titleBar.setSubTitle(String.format(getString(R2.String.subtitle_content),SdkSettings.getInstance().getLoginCode()));
		}
		titleBar.setRightImageLayoutVisibility(View.GONE);
		titleBar.setRightTextLayoutVisibility(View.VISIBLE);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleBar.setRightTextLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moreMenu == null) {
					moreMenu = new MenuPopup(context, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Both ids are checked in turn, and a tap on any other menu view only
							// dismisses the menu. Each choice replaces the current list, so the
							// container holds one list fragment.
							if (view.getId() == R2.Id.tv_choose_send) {
								titleBar.setTitle(context.getString(R2.String.money_send_text));
								getSupportFragmentManager().beginTransaction().replace(R2.Id.record_fragment_container, SentRecordFragment.newInstance(userName, userAvatar)).commit();
							}
							if (view.getId() == R2.Id.tv_choose_received) {
								titleBar.setTitle(context.getString(R2.String.money_received_text));
								getSupportFragmentManager().beginTransaction().replace(R2.Id.record_fragment_container, ReceivedRecordFragment.newInstance(userName, userAvatar)).commit();
							}
							moreMenu.dismiss();
						}
					});
					int[] location = new int[2];
					// location[1] gets the bar's screen y; for example, y 48 plus height 56 gives
					// menuTop 104, and with xoff 14 the menu top sits at 118.
					titleBar.getLocationOnScreen(location);
					menuTop = location[1] + titleBar.getHeight();
					moreMenu.showAtLocation(titleBar, Gravity.RIGHT | Gravity.TOP, xoff, menuTop + xoff);
				} else {
					moreMenu.showAtLocation(titleBar, Gravity.RIGHT | Gravity.TOP, xoff, menuTop + xoff);
				}
			}
		});
		// The received-records list is the one shown when the screen opens; a recreated screen keeps its restored list.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R2.Id.record_fragment_container,ReceivedRecordFragment.newInstance(userName, userAvatar)).commit();

	}

	@Override
	protected void onNetworkStateChanged(NetworkUtils.NetworkState newState) {

	}

	/**
	 * Only a VISIBLE bar is hidden and only a GONE bar is shown, so a bar set INVISIBLE is left
	 * alone by both methods.
	 */
	public void hideProgress(){
		if(progressBar.getVisibility() == View.VISIBLE){
			progressBar.setVisibility(View.GONE);
		}
	}
	public void showProgress(){
		if(progressBar.getVisibility() == View.GONE){
			progressBar.setVisibility(View.VISIBLE);
		}
	}


}
