/*
 * Shows the user's contacts as a grouped list with swipe menus, with every group opened on each
 * load, plus a badge counting pending friend applications. Contacts and the count are fetched on
 * creation and again whenever an EventBus IMEventType of type 3 arrives, between onCreate's
 * register and onDestroy's unregister. Every ApiClient request passes this activity as its
 * callback, so onResponse checks the shared success envelope once and then dispatches on the
 * request URL. Friend applications and relation removal go through applyFriend and breakRelation,
 * and a removal is followed by a fresh contact load. The inner adapter reads groups and their
 * members straight from the parsed list.
 */
package com.quadavio.stbl.act.im;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.item.im.GroupMemberList;
import com.quadavio.stbl.item.im.IMEventType;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.ImageLoader2;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.widget.expandablelistview.ExpandableBaseAdapter;
import com.quadavio.stbl.widget.expandablelistview.ExpandableItemView;
import com.quadavio.stbl.widget.expandablelistview.SwipeMenuExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:通讯录好友列表
 */
public class ContactListAct extends ThemeActivity implements View.OnClickListener,ResponseCallback {
	SwipeMenuExpandableListView listView;
	ContactAdapter adapter;
	List<GroupMemberList> groupList;
	/**
	 * Set to the same parsed list as groupList on each contact load.
	 */
	List<GroupMemberList> filteredGroupList;
	EditText searchInput;
	View emptyView;

	/**
	 * Sent as applytype by applyFriend.
	 */
	final int joinType = 1;
	final int breakType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);

		setTitleText("通讯录");
		// Registered before initViews starts the first requests. onDestroy unregisters it, so no
		// events are delivered after the activity is destroyed.
		EventBus.getDefault().register(this);
		initViews();
		initSwipeMenu();
	}

	void initViews(){
		searchInput = (EditText) findViewById(R.id.et_search);
		listView = (SwipeMenuExpandableListView) findViewById(R.id.list);
		adapter = new ContactAdapter(this);
		listView.setGroupIndicator(null);
		listView.setAdapter(adapter);

		findViewById(R.id.frameInvite).setOnClickListener(this);
		findViewById(R.id.tvPhoneContactList).setOnClickListener(this);
		findViewById(R.id.tvFind).setOnClickListener(this);
		findViewById(R.id.tvFriendAdd).setOnClickListener(this);
		findViewById(R.id.tvFriendClass).setOnClickListener(this);
		emptyView = findViewById(R.id.empty);
		// Both requests start only after the adapter is attached, so a contacts response has an
		// adapter to fill.
		loadContacts();
		loadApplyCount();
		searchInput.addTextChangedListener(new ContactSearchWatcher(this));
		listView.setOnChildClickListener(new ContactChildClickListener(this));
	}
	
	public void onEvent(IMEventType event){
		// Type 3 refreshes both the list and the application badge; other event types are ignored.
		if(event.getType()== 3){
			loadContacts();
			loadApplyCount();
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	void loadContacts() {
		RequestParams params = new RequestParams();
		ApiClient client = new ApiClient(this);
		client.request("im/contacts/show", params, this);
    }

	void loadApplyCount(){
		ApiClient client = new ApiClient(this);
		client.request("im/relation/apply/count", null, this);
	}

    void initSwipeMenu(){
		ContactMenuCreator creator = new ContactMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new ContactMenuItemClickListener(this));
	}

	void applyFriend(long touserId) {
		RequestParams params = new RequestParams();
		params.put("touserid", touserId);
		params.put("applytype", joinType);
		ApiClient client = new ApiClient(this);
		client.request("im/relation/apply/join", params, this);
    }

	/**
	 * The breakType parameter hides the field of the same name, so the value sent is the caller's
	 * and not the field's 2.
	 */
	void breakRelation(long touserId, int breakType) {
		RequestParams params = new RequestParams();
		params.put("touserid", touserId);
		params.put("breaktype", breakType);
		ApiClient client = new ApiClient(this);
		client.request("im/relation/destroy", params, this);
    }

	/**
	 * Converts dp to whole pixels with the screen density, truncating the result. At density 2.0,
	 * 10dp gives 20px; at 1.5, 15dp gives 22.5, which becomes 22px.
	 */
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, displayMetrics);
	}

	@Override
    public void onClick(View v) {
		switch (v.getId()){
		case R.id.tvPhoneContactList:
			openActivity(PhoneContactListAct.class);
			break;
		case R.id.tvFind:
			openActivity(SearchUserAct.class);
			break;
		case R.id.tvFriendAdd:
			openActivity(FriendAddAct.class);
			break;
		case R.id.tvFriendClass:
			openActivity(FriendClassAct.class);
			break;
		case R.id.frameInvite:
			openActivity(ApplyAddListAct.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(String url, String result) {
		// Every response is wrapped in a BaseItem, and any issuccess other than 1 shows the
		// server's error and stops before any URL branch runs. On success the inner result is
		// turned back into JSON text for the branch parsers.
		BaseItem item = JsonUtil.parseObject(result, BaseItem.class);
		if(item.getIssuccess()!=1){
			ToastUtil.show(this,item.getErr().getMsg());
			return;
		}
		result = JsonUtil.toJson(item.getResult());
		switch (url){
			case "im/contacts/show":
				filteredGroupList = groupList = JsonUtil.parseArray(result, GroupMemberList.class);
				// The empty view is attached only after a successful load, so before that an empty
				// list shows nothing.
				listView.setEmptyView(emptyView);
				adapter.setData(groupList);
				break;
			case "im/relation/apply/count":
				try {
					JSONObject data = new JSONObject(result);
					int count = data.getInt("applycount");
					TextView countView = (TextView) findViewById(R.id.tvInvitedNum);
					// A zero or negative count hides the badge instead of showing 0.
					if (count>0){
						countView.setText(String.valueOf(count));
						countView.setVisibility(View.VISIBLE);
					}else{
						countView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "im/relation/apply/join":
				showMessage("发送申请成功,等待对方确认");
				break;
			case "im/relation/destroy":
				showMessage("删除成功");
				// Reloads so the removed contact leaves the list. The application badge is not
				// refreshed here.
				loadContacts();
				break;
			default:
				break;
		}
	}

	/**
	 * Groups come from the GroupMemberList entries and children from each group's getGroupmembers
	 * list. Group rows are not selectable, while member rows are.
	 */
	class ContactAdapter extends ExpandableBaseAdapter {
		private Context context;
		List<GroupMemberList> groupData;

		public ContactAdapter(Context context) {
			this.context = context;
			groupData = new ArrayList<GroupMemberList>();
		}

		/**
		 * Keeps the given list itself rather than a copy, then expands every group, so each reload
		 * shows all members open.
		 */
		public void setData(List<GroupMemberList> groupData) {
			this.groupData = groupData;
			notifyDataSetChanged();
			for (int i = 0; i < groupData.size(); i++) {
				listView.expandGroup(i);
			}
		}

		@Override
		public boolean isGroupSelectable(int groupPosition) {
			return false;
		}

		@Override
		public boolean hasChildIndicator(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * The member's relationflag serves as the view type, so it must lie between 0 and 2 to fit
		 * getChildTypeCount's 3. Recycled child views are reused only among members with the same
		 * flag.
		 */
		@Override
		public int getChildType(int groupPosition, int childPosition) {
			return groupData.get(groupPosition).getGroupmembers()
					.get(childPosition).getRelationflag();
		}

		@Override
		public int getChildTypeCount() {
			return 3;
		}

		@Override
		public int getGroupType(int groupPosition) {
			return 0;
		}

		@Override
		public int getGroupTypeCount() {
			return 1;
		}

		@Override
		public int getGroupCount() {
			return groupData.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groupData.get(groupPosition).getGroupmembers().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItem(groupPosition);
		}

		public GroupMemberList getGroupItem(int groupPosition) {
			return groupData.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildItem(groupPosition, childPosition);
		}

		public UserItem getChildItem(int groupPosition, int childPosition) {
			return groupData.get(groupPosition).getGroupmembers()
					.get(childPosition);
		}

		/**
		 * Ids are just positions and hasStableIds is false, so an id can point to a different row
		 * after the data is replaced.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public ExpandableItemView getGroupView(int groupPosition,
				boolean isExpanded, View convertView, ViewGroup parent) {
			ExpandableItemView itemView;
			GroupViewHolder holder;
			// A new view is inflated and tagged with a fresh holder, while a recycled one reuses
			// its tagged holder. ExpandableItemView gets false for an inflated view and true for a
			// recycled one.
			if (convertView == null) {
				convertView = View.inflate(
						ContactListAct.this.getApplicationContext(),
						R.layout.contact_list_group_item, null);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
				itemView = new ExpandableItemView(convertView, false);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
				itemView = new ExpandableItemView(convertView, true);
			}
			holder.nameView.setText(groupData.get(groupPosition).getGroupname());
			if (isExpanded) {
				holder.arrowView.setImageResource(R.drawable.icon_arrow_up);
			} else {
				holder.arrowView.setImageResource(R.drawable.icon_arrow_down);
			}
			return itemView;
		}

		class GroupViewHolder {
			ImageView arrowView;
			TextView nameView;

			public GroupViewHolder(View convertView) {
				arrowView = (ImageView) convertView.findViewById(R.id.ivArrow);
				nameView = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(this);
			}
		}

		@Override
		public ExpandableItemView getChildView(int groupPosition,
				int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ExpandableItemView itemView;
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(
						ContactListAct.this.getApplicationContext(),
						R.layout.contact_list_item, null);
				holder = new ChildViewHolder(convertView);
				convertView.setTag(holder);
				itemView = new ExpandableItemView(convertView, false);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
				itemView = new ExpandableItemView(convertView, true);
				// A recycled view that has no holder tag gets a new holder, which tags itself in
				// its constructor.
				if (holder == null) {
					holder = new ChildViewHolder(convertView);
				}
			}

			UserItem child = groupData.get(groupPosition).getGroupmembers()
					.get(childPosition);

			// The avatar load starts on every bind, so a recycled row is given the current
			// member's image.
			ImageLoader2.load(context, child.getImgmiddleurl(), holder.avatarView);
			holder.nameView.setText(child.getNickname());
			return itemView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ChildViewHolder {
			ImageView avatarView;
			TextView nameView;

			public ChildViewHolder(View convertView) {
				avatarView = (ImageView) convertView.findViewById(R.id.img);
				nameView = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(this);
			}
		}
	}
}
