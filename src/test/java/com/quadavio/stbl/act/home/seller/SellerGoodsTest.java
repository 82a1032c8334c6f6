/*
 * Exercises the seller's goods screens on Robolectric against an in-process test server: the add
 * form, the editor, the rich detail editor, the photo-description pager, the goods detail page and
 * the two-tab goods manager. Each test instance builds its own server, and @Before adds and signs
 * in one user, so goods and classes never carry over between tests. Camera and album are played by
 * helpers that take the intent the screen started for a result, write or register a PNG made by
 * png(), and hand back RESULT_OK. Server-side effects are read straight from goods.goods, the map
 * of stored goods keyed by goods id.
 */
package com.quadavio.stbl.act.home.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.ImageItem;
import com.quadavio.stbl.util.SelectedImages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.GoodsRoutes;
import apiserver.State;

/**
 * Native graphics mode is on so that the PNGs from png() are real encoded images that the screens
 * can decode and measure.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellerGoodsTest {
	private final ApiServer server = TestApi.server();
	/**
	 * Routes and storage for goods and goods classes, bound to this test's server state.
	 */
	private final GoodsRoutes.Goods goods = GoodsRoutes.goods(server.state);
	private State.User me;

	@Before
	public void signIn() {
		// Runs before every test so each screen starts signed in as this new user.
		me = server.state.addUser("13800000000", "secret", "小卖");
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
	}

	@Test
	public void publishUploadsEachPhotoThenAddsTheGoods() throws Exception {
		UserItem seller = new UserItem();
		seller.setRoleflag(3);
		MyApplication.getInstance().setUserItem(seller);
		// The category picker later lists exactly one item, 服饰. So of the two classes added here
		// with third arguments 0 and 1, only the one added with 0 is offered.
		int clothes = goods.addClass(server.state, "服饰", 0).getIntValue("classid");
		goods.addClass(server.state, "数码", 1);
		SellerAddGoodsAct a = Robolectric.buildActivity(SellerAddGoodsAct.class).setup().get();
		// Publishing with no photo is refused before any other field is checked.
		a.findViewById(R.id.button1).performClick();
		assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());

		// Each shot or pick lands in the next empty cell, so cells 0, 1 and 2 end up as camera,
		// album and camera.
		camera(a, 0);
		album(a, 1);
		camera(a, 2);
		assertEquals(3, a.selectedImages.size());
		String first = a.selectedImages.get(0).getImgurl();
		// Builds cell 0 directly from the adapter. Deleting takes two taps: the cross reveals a
		// confirm label, and only tapping that label removes the photo.
		View cell = a.photoAdapter.getView(0, null, a.photoGrid);
		cell.findViewById(R.id.iv_img_del).performClick();
		assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_del_confirm).getVisibility());
		cell.findViewById(R.id.tv_del_confirm).performClick();
		assertEquals(2, a.selectedImages.size());
		// Once the first photo is gone, the former second photo moves to index 0.
		assertFalse(first.equals(a.selectedImages.get(0).getImgurl()));
		// The image picker hands back its selection: the first photo kept, the second swapped.
		String picked = new java.io.File(a.getFilesDir(), "picked.png").getPath();
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write(png(600, 600));
		}
		// SelectedImages.items is static and shared by all screens, so it is cleared before the
		// picker's answer is staged in it.
		SelectedImages.items.clear();
		for (String path : new String[] { a.selectedImages.get(0).getImgurl(), picked }) {
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			SelectedImages.items.add(item);
		}
		// The intent is empty because the screen takes the picked images from
		// SelectedImages.items. The result keeps the first path and replaces the second with
		// picked.png.
		a.onActivityResult(SellerAddGoodsAct.REQUEST_SELECT_IMAGES, Activity.RESULT_OK, new Intent());
		assertEquals(picked, a.selectedImages.get(1).getImgurl());

		a.titleEdit.setText("纯棉T恤");
		a.detailEdit.setText("夏季新款");
		a.modelEdit.setText("L");
		// A lone dot is refused as a price, just like an empty one.
		a.priceEdit.setText(".");
		publish(a).performClick();
		assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
		a.priceEdit.setText("59.9");
		a.stockEdit.setText("100");
		// button3 appends a SKU row to skuContainer. The row's price check below runs after the
		// main price and stock have passed.
		a.findViewById(R.id.button3).performClick();
		View row = a.skuContainer.getChildAt(0);
		((EditText) row.findViewById(R.id.et_xinghao_name)).setText("XL");
		((EditText) row.findViewById(R.id.et_xinghao_sku)).setText("50");
		((EditText) row.findViewById(R.id.et_xinghao_price)).setText(".");
		publish(a).performClick();
		assertEquals("请输入商品型号价格", ShadowToast.getTextOfLatestToast());
		((EditText) row.findViewById(R.id.et_xinghao_price)).setText("69");
		// With every price valid, the only thing still missing is the category.
		publish(a).performClick();
		assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.lin_comment).performClick();
		// The class list is fetched first, and a progress dialog is the latest dialog until the
		// picker replaces it.
		TestApi.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, picker.getItems().length);
		picker.clickOnItem(0);
		assertEquals("服饰", ((TextView) a.findViewById(R.id.tv_comment)).getText().toString());
		// Nothing has been saved yet, so the map is still empty.
		assertTrue(goods.goods.isEmpty());

		publish(a).performClick();
		TestApi.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		// A successful add closes the form and opens the goods manager.
		assertEquals(SellerGoodsMngAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		JSONObject added = goods.goods.values().iterator().next();
		assertEquals("纯棉T恤", added.getString("goodsname"));
		assertEquals("夏季新款", added.getString("goodsinfo"));
		assertEquals(clothes, added.getIntValue("firstclassid"));
		// Only the two photos left after the delete and the swap are uploaded as banners.
		assertEquals(2, added.getJSONArray("bannerimgurls").size());
		// The SKU row typed above ends up second in skulist.
		assertEquals("XL", added.getJSONArray("skulist").getJSONObject(1).getString("skuname"));
		assertEquals(50, added.getJSONArray("skulist").getJSONObject(1).getIntValue("stockcount"));
	}

	@Test
	public void leavingAFilledFormAsksFirst() {
		SellerAddGoodsAct a = Robolectric.buildActivity(SellerAddGoodsAct.class).setup().get();
		a.titleEdit.setText("T恤");
		// Both key-down and key-up are sent, as a real back press would be.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否放弃正在编辑的内容？", shadowOf(ask).getMessage().toString());
		// The negative button keeps the form open. The looper is idled so any posted finish would
		// have run before the check.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		// The title bar's back button asks the same question, and confirming it closes the form.
		a.findViewById(R.id.top_left).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void editorLoadsSavesShelvesAndDeletes() throws Exception {
		// The goods has two SKUs, L and XL, and two images described 正面 and 背面.
		String id = addGoods("T恤", 1);
		SellerEditGoodsAct a = edit(id);
		assertEquals("编辑商品", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("T恤", a.titleEdit.getText().toString());
		assertEquals("纯棉", a.detailEdit.getText().toString());
		assertEquals("L", a.modelEdit.getText().toString());
		// The first SKU, L, fills the main model field, so only the second SKU becomes a row.
		assertEquals(1, a.skuContainer.getChildCount());
		// This bottom bar is the one shown for goods that are on the shelf. btn_bottom1 takes its
		// place once the goods is off the shelf.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_bottom2).getVisibility());
		long skuid = goods.goods.get(id).getJSONArray("skulist").getJSONObject(0).getLongValue("skuid");

		a.titleEdit.setText("新款T恤");
		publish(a).performClick();
		finished(a, "编辑成功");
		JSONObject saved = goods.goods.get(id);
		assertEquals("新款T恤", saved.getString("goodsname"));
		// Saving updates the existing SKU in place, so its skuid survives the edit.
		assertEquals(skuid, saved.getJSONArray("skulist").getJSONObject(0).getLongValue("skuid"));
		assertEquals("正面", saved.getJSONArray("imginfos").getJSONObject(0).getString("description"));
		assertEquals("背面", saved.getJSONArray("imginfos").getJSONObject(1).getString("description"));

		// Each action closes the editor, so a fresh one is opened for the next action.
		a = edit(id);
		// On goods that is on the shelf, btn_ok takes it off the shelf.
		a.findViewById(R.id.btn_ok).performClick();
		finished(a, "下架成功");
		assertEquals(0, goods.goods.get(id).getIntValue("isonshelf"));
		a = edit(id);
		assertEquals(View.VISIBLE, a.findViewById(R.id.btn_bottom1).getVisibility());
		a.findViewById(R.id.btn_onsale).performClick();
		finished(a, "上架成功");
		assertEquals(1, goods.goods.get(id).getIntValue("isonshelf"));
		a = edit(id);
		a.findViewById(R.id.btn_delete).performClick();
		finished(a, "删除成功");
		assertTrue(goods.goods.isEmpty());
	}

	@Test
	public void detailEditorKeepsTextAndImagesInOrder() throws Exception {
		String handed = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "a.png").getPath();
		try (FileOutputStream out = new FileOutputStream(handed)) {
			out.write(png(400, 200));
		}
		// {img} marks where each image in the "image" list sits within the text.
		Intent in = new Intent().putExtra("content", "ab{img}cd")
				.putStringArrayListExtra("image", new java.util.ArrayList<>(java.util.Arrays.asList(handed)));
		// The picture arrives before the screen is first laid out.
		ActivityController<SellerAddGoodsDetailAct> c = Robolectric.buildActivity(SellerAddGoodsDetailAct.class, in)
				.create().start().postCreate(null).resume();
		SellerAddGoodsDetailAct a = c.get();
		assertEquals("ab", ((EditText) a.container.getChildAt(0)).getText().toString());
		assertTrue(a.container.getChildAt(1) instanceof FrameLayout);
		ImageView img = (ImageView) a.container.getChildAt(1).findViewById(R.id.img);
		// Waits for the 400x200 bitmap itself, not just any drawable.
		TestApi.await(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 400);
		c.visible();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(img.getMeasuredWidth() > 0);
		// The height follows the bitmap's 2:1 ratio. For example, a measured width of 720 gives a
		// height of 720 * 200 / 400 = 360.
		assertEquals(img.getMeasuredWidth() * 200 / 400, img.getMeasuredHeight());
		// The text after the marker stays a separate EditText further down the container.
		assertEquals("cd", ((EditText) a.container.getChildAt(3)).getText().toString());

		a.findViewById(R.id.btn_addimg).performClick();
		a.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		String shot = takePicture(a, 1);
		a.findViewById(R.id.btn_addimg).performClick();
		a.popupWindow.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Uri picked = pickPicture(a, 2);
		// Deleting the first image merges its neighbours ab and cd. The camera shot and the album
		// pick stay as the two trailing markers.
		a.container.getChildAt(1).findViewById(R.id.img_delete).performClick();
		a.findViewById(R.id.btn_ok).performClick();
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("abcd{img}{img}", result.getStringExtra("content"));
		// The camera shot comes back as a file URI and the album pick as its content URI, in the
		// order they were added.
		assertEquals(java.util.Arrays.asList("file:///" + shot, picked.toString()), result.getSerializableExtra("image"));
	}

	@Test
	public void aCameraShotLandsOnTheScreenRecreatedMeanwhile() throws Exception {
		ActivityController<SellerAddGoodsDetailAct> d = Robolectric.buildActivity(SellerAddGoodsDetailAct.class, new Intent()).setup();
		d.get().findViewById(R.id.btn_addimg).performClick();
		d.get().popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// d.get() is read before the recreate, so the camera intent is found on the old instance.
		// The result is then delivered to the new one.
		String shot = takePicture(d.get(), 1, d);
		// d.get() now returns the recreated screen, and that screen holds the shot.
		assertEquals(java.util.Arrays.asList("file:///" + shot), d.get().imageUrls);
		ActivityController<SellerAddGoodsAct> g = Robolectric.buildActivity(SellerAddGoodsAct.class).setup();
		g.get().photoGrid.performItemClick(null, 0, 0);
		g.get().popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		// The request code is read from the screen, so this passes whatever value the add form
		// uses for the camera.
		takePicture(g.get(), g.get().requestCamera, g);
		assertEquals(1, g.get().selectedImages.size());
	}

	@Test
	public void photoEditorPagesAndKeepsTheEditedDescription() {
		java.util.ArrayList<com.quadavio.stbl.model.ImageDescriptionInfo> urls = new java.util.ArrayList<>();
		for (String desc : new String[] { "正面", "背面" }) {
			com.quadavio.stbl.model.ImageDescriptionInfo info = new com.quadavio.stbl.model.ImageDescriptionInfo();
			info.setImgurl("/sdcard/" + desc + ".jpg");
			info.setDescription(desc);
			urls.add(info);
		}
		// Position 1 opens on the second photo, so the title counts from 1.
		SellerEditPhotoActivity a = Robolectric.buildActivity(SellerEditPhotoActivity.class,
				new Intent().putExtra("position", 1).putExtra("urls", urls)).setup().get();
		assertEquals("2/2", text(a, R.id.tv_title));
		assertEquals("背面", text(a, R.id.tv_photo_desc));
		((android.support.v4.view.ViewPager) a.findViewById(R.id.gallery01)).setCurrentItem(0);
		assertEquals("1/2", text(a, R.id.tv_title));
		assertEquals("正面", text(a, R.id.tv_photo_desc));

		a.findViewById(R.id.tv_to_edit).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		// The description editor is started for a result under this request code, which the screen
		// matches when the result comes back.
		assertEquals(0x111, edit.requestCode);
		SellerEditDescActivity d = Robolectric.buildActivity(SellerEditDescActivity.class, edit.intent).setup().get();
		assertEquals("正面", text(d, R.id.et_input_edit));
		((EditText) d.findViewById(R.id.et_input_edit)).setText("正面特写");
		d.findViewById(R.id.top_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		// Delivers the editor's result to the pager screen, as returning from the editor would.
		shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertEquals("正面特写", text(a, R.id.tv_photo_desc));
		a.finish();
		// Finishing puts the edited list into the result, so the caller gets the new description
		// back.
		java.util.List<?> back = (java.util.List<?>) shadowOf(a).getResultIntent().getSerializableExtra("urls");
		assertEquals("正面特写", ((com.quadavio.stbl.model.ImageDescriptionInfo) back.get(0)).getDescription());
	}

	@Test
	public void sellerGoodsDetailShowsTheGoodsWithoutTheBottomBar() throws Exception {
		String id = addGoods("T恤", 1);
		SellerGoodsDetailAct a = Robolectric.buildActivity(SellerGoodsDetailAct.class,
				new Intent().putExtra("goodsid", id)).setup().get();
		TestApi.await(() -> text(a, R.id.tv_goods_name).length() > 0);
		assertEquals("T恤", text(a, R.id.tv_goods_name));
		// 9.5 is the realprice of the L SKU, which is both the first SKU and the cheaper of the
		// two.
		assertEquals("¥9.5", text(a, R.id.tv_goods_price));
		assertEquals("纯棉", text(a, R.id.tv_goods_info));
		// A seller's own goods page hides the bottom bar.
		assertEquals(View.GONE, a.findViewById(R.id.bottom_bar).getVisibility());
	}

	@Test
	public void goodsManagerListsBothShelvesFiltersByClassAndRefreshes() throws Exception {
		String shirt = addGoods("T恤", 1);
		String phone = addGoods("手机", 1);
		// An off-shelf goods goes only to tab 1, while the two on-shelf goods share tab 0.
		addGoods("旧帽子", 0);
		ActivityController<SellerGoodsMngAct> c = Robolectric.buildActivity(SellerGoodsMngAct.class).setup();
		SellerGoodsMngAct a = c.get();
		// Tab 0 lists on-shelf goods and loads asynchronously.
		TestApi.await(() -> names(a, 0).equals("[T恤, 手机]"));
		// Robolectric's TabHost keeps its tabs to itself: choosing one is what a tap on it does.
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Switching the tab also moves the pager, and the reverse is checked just below.
		assertEquals(1, a.pager.getCurrentItem());
		TestApi.await(() -> names(a, 1).equals("[旧帽子]"));
		a.pager.setCurrentItem(0);
		assertEquals(0, ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());

		a.findViewById(R.id.top_banner_right).performClick();
		TestApi.await(() -> a.menuPopup != null && a.menuPopup.isShowing());
		// The class list starts with an "all" entry ahead of the real classes.
		assertEquals("全部", a.goodsClasses.get(0).classname);
		// Each addGoods call adds its own 服饰 class, so the three goods sit in three classes. Tag 2
		// is the class holding 手机, as the filtered lists confirm.
		a.tagCloud.getChildAt(2).performClick();
		assertTrue(a.tagCloud.getChildAt(2).isSelected());
		assertFalse(a.tagCloud.getChildAt(0).isSelected());
		// button2 in the menu applies the selected class to both tabs.
		a.menuPopup.getContentView().findViewById(R.id.button2).performClick();
		TestApi.await(() -> names(a, 0).equals("[手机]") && names(a, 1).equals("[]"));

		list(a, 0).performItemClick(null, 0, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(SellerEditGoodsAct.class.getName(), open.getComponent().getClassName());
		assertEquals(phone, open.getStringExtra(SellerEditGoodsAct.EXTRA_GOODS_ID));

		// Moves T恤 into the filtered class, so a refresh under the same filter shows both goods.
		goods.goods.get(shirt).put("firstclassid", a.goodsClasses.get(2).classid);
		SellerGoodsMngAct.notifyRefresh();
		TestApi.await(() -> names(a, 0).equals("[T恤, 手机]"));

		// Recreated, the screen refreshes the pages that the pager restored.
		SellerGoodsMngAct b = c.recreate().get();
		// The pager restores its fragments on recreate, and the new screen must still fill them.
		TestApi.await(() -> "[T恤, 手机]".equals(names(b, 0)));
		goods.goods.get(phone).put("goodsname", "新手机");
		SellerGoodsMngAct.notifyRefresh();
		TestApi.await(() -> names(b, 0).equals("[T恤, 新手机]"));
	}

	private static android.support.v4.app.Fragment fragment(SellerGoodsMngAct a, int tab) {
		// Finds a page by the tag that FragmentPagerAdapter gives each fragment: the pager id plus
		// the page position.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
	}

	private static ListView list(SellerGoodsMngAct a, int tab) {
		// The ListView is the first child of the page's root view.
		return (ListView) ((android.view.ViewGroup) fragment(a, tab).getView()).getChildAt(0);
	}

	private static String names(SellerGoodsMngAct a, int tab) {
		android.support.v4.app.Fragment f = fragment(a, tab);
		// Returns null until the page and its view exist, so callers can poll from the moment the
		// screen starts.
		if (f == null || f.getView() == null) {
			return null;
		}
		ListAdapter rows = list(a, tab).getAdapter();
		java.util.List<Object> names = new java.util.ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is a map, and its "name" entry is the goods name.
			names.add(((java.util.Map<?, ?>) rows.getItem(i)).get("name"));
		}
		return names.toString();
	}

	private String addGoods(String name, int onShelf) throws Exception {
		// Each call adds a new class, so no two goods made here share a class.
		int cls = goods.addClass(server.state, "服饰", 0).getIntValue("classid");
		String front = goods.upload(server, png(120, 80), 0).getString("imgid");
		String back = goods.upload(server, png(120, 80), 1).getString("imgid");
		// fastjson reads this lenient JSON with unquoted keys and single quotes. The saved goods
		// has SKUs L at 9.5 with stock 20 and XL at 10 with stock 30, plus the two uploaded images
		// described 正面 and 背面.
		return goods.save(server.state, me.id, JSON.parseObject("{goodsname:'" + name + "',goodsinfo:'纯棉',firstclassid:" + cls
				+ ",isonshelf:" + onShelf + ",skulist:[{skuname:'L',realprice:9.5,stockcount:20},{skuname:'XL',realprice:10,"
				+ "stockcount:30}],imginfos:[{imgurl:'" + front + "',description:'正面'},{imgurl:'" + back + "',description:'背面'}]}"),
				null).getString("goodsid");
	}

	private SellerEditGoodsAct edit(String id) {
		SellerEditGoodsAct a = Robolectric.buildActivity(SellerEditGoodsAct.class,
				new Intent().putExtra(SellerEditGoodsAct.EXTRA_GOODS_ID, id)).setup().get();
		// Loading is done once both images are in and the class name is shown.
		TestApi.await(() -> a.selectedImages.size() == 2 && "服饰".equals(text(a, R.id.tv_comment)));
		return a;
	}

	/** The form's own publish button (each SKU row has a button1 too). */
	private static View publish(SellerAddGoodsAct a) {
		// The publish button is the sibling right after the add-SKU button in the same parent.
		View addSku = a.findViewById(R.id.button3);
		android.view.ViewGroup form = (android.view.ViewGroup) addSku.getParent();
		return form.getChildAt(form.indexOfChild(addSku) + 1);
	}

	private static void finished(Activity a, String toast) {
		// Waits for the screen to close before the toast is checked, since the toast comes from
		// the server round trip.
		TestApi.await(() -> a.isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	private void camera(SellerAddGoodsAct a, int cell) throws Exception {
		// Tapping a grid cell opens the source popup, and its camera item starts the capture
		// intent.
		a.photoGrid.performItemClick(null, cell, 0);
		a.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		takePicture(a, a.requestCamera);
	}

	private void album(SellerAddGoodsAct a, int cell) throws Exception {
		a.photoGrid.performItemClick(null, cell, 0);
		a.popupWindow.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// Answers with the request code that the screen itself chose for the gallery.
		pickPicture(a, a.requestGallery);
	}

	private static String takePicture(Activity a, int requestCode) throws Exception {
		return takePicture(a, requestCode, null);
	}

	/**
	 * Plays the camera: writes a photo where asked and hands back RESULT_OK; returns its path. With
	 * a controller, its screen is recreated while the camera is open.
	 */
	private static String takePicture(Activity a, int requestCode, ActivityController<? extends Activity> c) throws Exception {
		ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		assertEquals(requestCode, shot.requestCode);
		// The screen chooses where the photo goes through EXTRA_OUTPUT, so the file is written at
		// that path.
		String path = ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(png(1000, 800));
		}
		// Data is null because a camera writing to EXTRA_OUTPUT returns no URI. With a controller,
		// the result goes to the recreated instance.
		shadowOf(c == null ? a : c.recreate().get()).receiveResult(shot.intent, Activity.RESULT_OK, null);
		return path;
	}

	/** Plays the album: hands back a content URI with a photo behind it. */
	private static Uri pickPicture(Activity a, int requestCode) {
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(requestCode, pick.requestCode);
		// nanoTime makes each URI distinct, so two picks never share one registered stream.
		Uri picked = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		// Registers the stream so that opening this URI through the content resolver yields a
		// 300x300 PNG.
		shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(300, 300)));
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		return picked;
	}

	static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect. The bitmap keeps the
		// requested width and height.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static String text(Activity a, int id) {
		// Reads a TextView's current text as a String.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
