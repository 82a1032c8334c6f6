/*
 * Copies selected resource ids from the app's generated R into nested Layout, Id and String
 * classes, so the red-packet screens can refer to them through one class. Each field is assigned
 * the R constant of the same name and type, so the two always give the same id.
 */
package com.ralnebex.redpacketui;

import com.quadavio.stbl.R;

/**
 * The red-packet screens' resource ids, the same values as the app's R.
 */
public final class R2 {

	/**
	 * Layouts of the red-packet activities: web view, transfer, transfer detail, red packet and
	 * record screens.
	 */
	public static final class Layout {
		public static final int rp_activity_webview = R.layout.rp_activity_webview;
		public static final int rp_activity_transfer = R.layout.rp_activity_transfer;
		public static final int rp_activity_transfer_detail = R.layout.rp_activity_transfer_detail;
		public static final int rp_activity_red_packet = R.layout.rp_activity_red_packet;
		public static final int rp_activity_record = R.layout.rp_activity_record;
	}

	/**
	 * View ids inside those layouts, under the same names as in R, including the title bars and
	 * fragment containers.
	 */
	public static final class Id {
		public static final int target_layout = R.id.target_layout;
		public static final int yzh_web_view = R.id.yzh_web_view;
		public static final int progressBar1 = R.id.progressBar1;
		public static final int title_bar = R.id.title_bar;
		public static final int transfer_fragment_container = R.id.transfer_fragment_container;
		public static final int transfer_title_bar = R.id.transfer_title_bar;
		public static final int ll_transfer_detail_money = R.id.ll_transfer_detail_money;
		public static final int ll_transfer_detail_time = R.id.ll_transfer_detail_time;
		public static final int tv_transfer_detail_add = R.id.tv_transfer_detail_add;
		public static final int tv_transfer_detail_money = R.id.tv_transfer_detail_money;
		public static final int tv_transfer_detail_change = R.id.tv_transfer_detail_change;
		public static final int tv_transfer_detail_time = R.id.tv_transfer_detail_time;
		public static final int title_bar_transfer_detail = R.id.title_bar_transfer_detail;
		public static final int money_fragment_container = R.id.money_fragment_container;
		public static final int record_fragment_container = R.id.record_fragment_container;
		public static final int tv_choose_send = R.id.tv_choose_send;
		public static final int tv_choose_received = R.id.tv_choose_received;
	}

	/**
	 * Named String, this nested class hides java.lang.String everywhere inside R2, so code added
	 * here must write java.lang.String to mean the text type.
	 */
	public static final class String {
		public static final int subtitle_content = R.string.subtitle_content;
		public static final int title_common_problem = R.string.title_common_problem;
		public static final int change_detail = R.string.change_detail;
		public static final int title_factory_agreement = R.string.title_factory_agreement;
		public static final int title_amount_agreement = R.string.title_amount_agreement;
		public static final int error_not_net_connect = R.string.error_not_net_connect;
		public static final int title_send_group_money = R.string.title_send_group_money;
		public static final int money_send_text = R.string.money_send_text;
		public static final int money_received_text = R.string.money_received_text;
	}
}
