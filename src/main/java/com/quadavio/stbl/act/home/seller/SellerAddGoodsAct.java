/*
 * Screen where a seller builds a goods listing from photos, a title, details, a main model with
 * price and stock, extra model rows and a category, then publishes it. Photos come from the
 * camera, the gallery or a picker activity and are kept in selectedImages, which PhotoGridAdapter
 * draws with a trailing add cell. Publishing runs validateForm, shows progress, stamps a new
 * clientId and starts an UploadRunnable thread. uploadImage sends one bitmap with that clientId,
 * and submitGoods posts the goods JSON carrying the same clientId. Replies reach onSuccess or
 * onFailure, which close the progress dialog and, for example, open the category picker or finish
 * the screen.
 */
package com.quadavio.stbl.act.home.seller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.model.GoodsClass;
import com.quadavio.stbl.model.GoodsSku;
import com.quadavio.stbl.model.ImageDescriptionInfo;
import com.quadavio.stbl.util.ImageItem;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.DialogUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ImageLoader2;
import com.quadavio.stbl.util.AccountUtil;
import com.quadavio.stbl.util.IdUtil;
import com.quadavio.stbl.util.ConfirmDialogUtil;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.util.DensityUtil;
import com.quadavio.stbl.util.GridUtil;
import com.quadavio.stbl.util.ClassPickerDialog;
import com.quadavio.stbl.util.SelectedImages;
import com.quadavio.stbl.util.BitmapUtil;
import com.quadavio.stbl.util.FileUtil;
import com.quadavio.stbl.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the ApiCallback for every request it starts, so category,
 * upload and goods replies all come back to onSuccess and onFailure in this class.
 */
public class SellerAddGoodsAct extends Activity implements View.OnClickListener, ApiCallback {
    protected Activity activity;
    /**
     * Upper bound on photos: getCount drops the add cell at this count, and a camera result is
     * ignored once it is reached.
     */
    protected final int maxPhotoCount = 9;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; their values
     * differ from REQUEST_SELECT_IMAGES and REQUEST_IMAGE_URLS, so one switch can tell all flows
     * apart.
     */
    protected final int requestCamera = 1;
    protected final int requestGallery = 2;
    protected final int requestCrop = 3;
    protected GridView photoGrid;
    protected PhotoGridAdapter photoAdapter;
    protected PopupWindow popupWindow;
    /**
     * Images shown in the grid and sent on publish; imgurl may hold a local file path or an
     * http(s) URL, and loadImage picks the loader by that prefix.
     */
    protected ArrayList<ImageDescriptionInfo> selectedImages = new ArrayList<ImageDescriptionInfo>();
    /**
     * Paths of bitmap copies written by addCapturedPhoto; onDestroy deletes these files.
     */
    protected List<String> tempImagePaths = new ArrayList<String>();
    /**
     * Target size handed to BitmapUtil.calculateInSampleSize when camera and gallery photos are
     * decoded.
     */
    final int sampleWidth = 500, sampleHeight = 500;

    /**
     * Values for pickType; only typeNone lets a camera result join selectedImages.
     */
    protected final int typeNone = 0;
    protected final int typeSelected = 1;

    protected LinearLayout.LayoutParams layoutParams;

    protected EditText detailEdit;
    protected String cameraFileName;
    protected EditText priceEdit;
    protected EditText stockEdit;
    protected TextView classNameView;
    protected LinearLayout skuContainer;
    protected EditText modelEdit;

    /**
     * Zero means no category is chosen yet, and validateForm refuses to publish in that case.
     */
    protected int classId = 0;
    /**
     * Index preselected when the category picker opens; onSuccess sets it from classId when
     * categories load without showing the picker.
     */
    protected int selectedClassIndex = 0;
    protected ArrayList<GoodsClass> goodsClasses;
    /**
     * SKUs appended after the on-screen rows in buildSkuJson; onCreate starts it empty.
     */
    protected ArrayList<GoodsSku> extraSkus;
    /**
     * Stays null unless setGoodsId is called; when set, submitGoods adds it to the request as
     * goodsid.
     */
    private String goodsId = null;
    /**
     * Request codes of the picker flows handled in onActivityResult alongside requestCamera and
     * requestGallery.
     */
    public static final int REQUEST_SELECT_IMAGES = 0x1000;
    public static final int REQUEST_IMAGE_URLS = 0x1011;
    protected EditText titleEdit;
    /**
     * Endpoint submitGoods posts to; onCreate sets "/goods/add", and onSuccess handles both
     * "/goods/add" and "/goods/update" replies.
     */
    protected String requestUrl;
    /**
     * Sent unchanged as isonshelf in the goods JSON.
     */
    protected int onShelf = 1;
    /**
     * Built with the activity on its thread, so runnables posted to it, such as the failure toast
     * in uploadImage, run on that thread.
     */
    private Handler handler = new Handler();
    protected ProgressDialog progressDialog;
    protected ScrollView scrollView;
    private int pickType;
    /**
     * Set once per publish attempt and sent with every image upload and again in the goods JSON.
     */
    protected long clientId;
    int uploadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_add_goods);
        activity = this;
        // Restores the photo file name so a camera result that arrives after recreation still
        // finds its file.
        if (savedInstanceState != null) {
            cameraFileName = savedInstanceState.getString("cameraFileName");
        }
        requestUrl = "/goods/add";
        extraSkus = new ArrayList<GoodsSku>();
        // The add-model button creates blank SKU rows through addSkuRow(null).
        findViewById(R.id.button3).setOnClickListener(this);
        skuContainer = (LinearLayout) findViewById(R.id.lin_xinghao);

        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;

        scrollView = (ScrollView) findViewById(R.id.scroll);
        classNameView = (TextView) findViewById(R.id.tv_comment);
        detailEdit = (EditText) findViewById(R.id.tv_hint);
        titleEdit = (EditText) findViewById(R.id.editText1);
        modelEdit = (EditText) findViewById(R.id.editText7);
        priceEdit = (EditText) findViewById(R.id.editText4);
        stockEdit = (EditText) findViewById(R.id.editText5);

        findViewById(R.id.top_left).setOnClickListener(this);
        photoGrid = (GridView) findViewById(R.id.gv_img);
        photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoAdapter = new PhotoGridAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        // Taps on grid cells, including the add cell, go to GridItemClickListener.
        photoGrid.setOnItemClickListener(new GridItemClickListener(this));
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.lin_comment).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1: // 保存信息
                publishGoods();
                break;
            case R.id.top_left: // 返回操作
                confirmExit();
                break;
            case R.id.lin_comment:
                // The first tap loads categories with showPicker true so the picker opens once
                // they arrive; later taps reuse the cached list without a request.
                if (goodsClasses == null) {
                    requestClasses(true);
                } else {
                    showClassPicker(goodsClasses);
                }
                break;
            case R.id.button3:
                addSkuRow(null);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates one model row into skuContainer, prefilled from sku; null gives a blank row. A zero
     * id, price or stock leaves that field empty instead of showing 0.
     */
    protected void addSkuRow(GoodsSku sku) {
        if (sku == null) {
            sku = new GoodsSku();
        }
        View skuLayout = getLayoutInflater().inflate(R.layout.seller_add_goods_xinghao, null);
        EditText skuNameEdit = (EditText) skuLayout.findViewById(R.id.et_xinghao_name);
        skuNameEdit.setText(sku.skuname);

        if (sku.skuid != 0) {
            // The id is stored as a string tag on the name field; readSku parses it back so an
            // existing SKU keeps its id when re-sent.
            skuNameEdit.setTag("" + sku.skuid);
        }
        EditText skuPriceEdit = (EditText) skuLayout.findViewById(R.id.et_xinghao_price);
        if (sku.realprice != 0) {
            skuPriceEdit.setText("" + sku.realprice);
        }
        EditText skuStockEdit = (EditText) skuLayout.findViewById(R.id.et_xinghao_sku);
        if (sku.stockcount != 0) {
            skuStockEdit.setText("" + sku.stockcount);
        }
        // The delete button's listener receives this row's three fields.
        skuLayout.findViewById(R.id.button1).setOnClickListener(new SkuDeleteListener(this, skuNameEdit, skuPriceEdit, skuStockEdit));
        LinearLayout.LayoutParams skuParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row is placed 20 dp below the previous content.
        skuParams.topMargin = DensityUtil.dpToPx(this, 20);
        skuContainer.addView(skuLayout, skuParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept in case the screen is recreated while the camera app is open.
        outState.putString("cameraFileName", cameraFileName);
    }

    protected void publishGoods() {
        if (validateForm()) {
            // The message starts at zero of N uploaded images, where N is selectedImages.size() at
            // this moment.
            showProgress("正在上传图片……0/" + selectedImages.size());
            // Taken before the thread starts, so the uploads and the later goods submission share
            // one id.
            clientId = IdUtil.now();
            new Thread(new UploadRunnable(this)).start();
        }
    }

    /**
     * Toggles: a call while the popup is showing only dismisses it. type is handed to the camera
     * and gallery listeners, which carry it on to the chosen flow.
     */
    protected void showPhotoPopup(int type) {
//		先把软键盘收起
        hideKeyboard();

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View view = getLayoutInflater().inflate(R.layout.window_get_pic, null);
            Button takePhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button pickPhoto = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            view.setOnClickListener(new PopupOutsideClickListener(this));
            takePhoto.setOnClickListener(new CameraClickListener(this, type));
            pickPhoto.setOnClickListener(new PhotoClickListener(this, type));
            cancel.setOnClickListener(new PopupCancelListener(this));

            view.measure(0, 0);
            // The popup covers the full screen size; focusable and outside-touchable let it take
            // taps and be closed from outside its buttons.
            popupWindow = new PopupWindow(view, ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Does nothing when no view holds focus.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 拍照
     */
    public void takePhoto(int type) {
        // The timestamp name is kept in a field, and in the saved state, because onActivityResult
        // rebuilds the same file path from it to find the captured image.
        cameraFileName = String.valueOf(System.currentTimeMillis());
        // The camera app is asked to write the full-size image to the file FileUtil.getImageFile
        // returns for this name.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.getImageFile(cameraFileName)));
        // Remembered for onActivityResult, which only adds the photo when this is typeNone.
        pickType = type;
        startActivityForResult(intent, requestCamera);
    }

    /**
     * 添加选中图片
     */
    protected void addCapturedPhoto(Bitmap bitmap, String absolutePath) {
        // A null path adds nothing. The path must contain a '.' after its last '/': "/a/b/123.jpg"
        // yields the file name "123".
        if (absolutePath != null) {
            String fileName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1, absolutePath.lastIndexOf("."));
            // The bitmap is saved again under that name, and the returned path, not the input
            // path, is what the grid and the upload use.
            String path = FileUtil.saveBitmap(bitmap, fileName);
            // Recorded so onDestroy can delete this copy.
            tempImagePaths.add(path);
            ImageDescriptionInfo imageDescriptionInfo = new ImageDescriptionInfo();
            imageDescriptionInfo.setImgurl(path);
            selectedImages.add(imageDescriptionInfo);

            if (photoAdapter != null) {
                photoAdapter.notifyImagesChanged();
            }
        }
    }

    /**
     * Maps each description to an ImageItem with the same path, dropping descriptions; null in
     * gives null out.
     */
    private List<ImageItem> toImageItems(List<ImageDescriptionInfo> descriptionInfos) {
        List<ImageItem> imageItems = null;
        if (descriptionInfos != null) {
            imageItems = new ArrayList<>();
            for (ImageDescriptionInfo descriptionInfo : descriptionInfos) {
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(descriptionInfo.getImgurl());
                imageItems.add(imageItem);
            }
        }
        return imageItems;
    }

    /**
     * Rebuilds the image list in the picker's order, skipping items without a path, then carries
     * over descriptions from old entries with the same url. Example: old [a.jpg "red"], picker
     * [b.jpg, a.jpg] gives [b.jpg no description, a.jpg "red"].
     */
    private List<ImageDescriptionInfo> mergeDescriptions(List<ImageItem> imageItems, List<ImageDescriptionInfo> descriptionInfos) {
        List<ImageDescriptionInfo> descriptions = null;
        if (imageItems != null) {
            descriptions = new ArrayList<>();
            for (ImageItem imageItem : imageItems) {
                if (imageItem.getImagePath() != null) {
                    ImageDescriptionInfo descriptionInfo = new ImageDescriptionInfo();
                    descriptionInfo.setImgurl(imageItem.getImagePath());
                    descriptions.add(descriptionInfo);
                }
            }
        }

        if (descriptionInfos != null) {
            for (int i = 0; i < descriptions.size(); i++) {
                ImageDescriptionInfo imageDescriptionInfo = descriptions.get(i);
                // The inner loop does not stop at a match, so when several old entries share a url
                // the last one's description wins.
                for (int j = 0; j < descriptionInfos.size(); j++) {
                    ImageDescriptionInfo previousInfo = descriptionInfos.get(j);
                    if (previousInfo.getImgurl() != null &&
                            imageDescriptionInfo.getImgurl().equals(previousInfo.getImgurl())) {
                        imageDescriptionInfo.setDescription(previousInfo.getDescription());
                    }
                }
            }
        }
        return descriptions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_URLS:
                    if (data != null) {
                        // Replaces the whole list with the returned "urls" extra; a missing extra
                        // leaves the current images untouched.
                        List<ImageDescriptionInfo> list = (List<ImageDescriptionInfo>) data.getSerializableExtra("urls");
                        if (list != null) {
                            selectedImages.clear();
                            selectedImages.addAll(list);
                            photoAdapter.notifyImagesChanged();
                        }
                    }
                    break;
                case REQUEST_SELECT_IMAGES:
                    if (data != null) {
                        // The new selection is read from the static SelectedImages.items shared
                        // with the picker, not from the Intent; data only has to be non-null.
                        List<ImageDescriptionInfo> merged = mergeDescriptions(SelectedImages.items, selectedImages);
                        selectedImages.clear();
                        selectedImages.addAll(merged);
                        photoAdapter.notifyImagesChanged();
                        scrollView.smoothScrollTo(0, 0);
                    }
                    break;
                case requestCamera:
                    //防止超过最大图片数量
                    if (selectedImages.size() >= maxPhotoCount) {
                        return;
                    }
                    BitmapFactory.Options optionsCamera = new BitmapFactory.Options();
                    // First pass reads only the image size; the sample size computed from it makes
                    // the second pass decode a reduced bitmap near 500 by 500.
                    optionsCamera.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(FileUtil.getImageFile(cameraFileName).getAbsolutePath(), optionsCamera);
                    optionsCamera.inSampleSize = BitmapUtil.calculateInSampleSize(optionsCamera, sampleWidth, sampleHeight);
                    optionsCamera.inJustDecodeBounds = false;
                    Bitmap cameraBM = BitmapFactory.decodeFile(FileUtil.getImageFile(cameraFileName).getAbsolutePath(), optionsCamera);

                    // With typeSelected the photo is decoded but never added to the grid.
                    if (pickType == typeNone) {
                        addCapturedPhoto(cameraBM, FileUtil.getImageFile(cameraFileName).getAbsolutePath());
                    }
                    break;
                case requestGallery:
                    ContentResolver photoResolver = getContentResolver();//得到解析器
                    try {
                        // Any failure here, including a result with no data Uri, is caught,
                        // printed and told to the user.
                        InputStream inputStream = photoResolver.openInputStream(Uri.parse(data.getData().toString()));
                        // The stream is read into bytes once so both decode passes can run over
                        // the same array.
                        byte[] photoBytes = BitmapUtil.readBytes(inputStream);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length, options);
                        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, sampleWidth, sampleHeight);
                        options.inJustDecodeBounds = false;

                        Bitmap bitmap = BitmapUtil.decodeBytes(photoBytes, options);
                        // The fresh timestamp path only supplies the file name under which
                        // addCapturedPhoto saves its copy.
                        addCapturedPhoto(bitmap, FileUtil.getImageFile(String.valueOf(System.currentTimeMillis())).getAbsolutePath());
                        // The decoded bitmap is also written at JPEG quality 100 to a fixed-name
                        // file in the external storage root, replacing the previous one; write
                        // errors are only printed.
                        File f = new File(Environment.getExternalStorageDirectory(), "/YlseImgchooseTemp.jpg");
                        try (FileOutputStream fos = new FileOutputStream(f)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); //png compress适应于透明的图片  jpeg对应有损压缩
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("图片读取失败");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        // SelectedImages is static and shared with the picker, so it is reset here to keep the
        // next screen from starting with this selection.
        SelectedImages.items.clear();
        SelectedImages.count = 0;
        // Deletes the copies saved by addCapturedPhoto; files already gone are skipped.
        for (int i = 0; i < tempImagePaths.size(); i++) {
            File deleteFile = new File(tempImagePaths.get(i));
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
        }
        tempImagePaths.clear();
        tempImagePaths = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed and routed through confirmExit instead of closing at once.
            case KeyEvent.KEYCODE_BACK:
                confirmExit();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void confirmExit() {
        // Any entered content brings up a confirm dialog whose ExitConfirmListener handles the
        // answer; an empty form closes directly.
        if (!isFormEmpty()) {
            ConfirmDialogUtil.show(this, "是否放弃正在编辑的内容？",
                    "取消", "确定", new ExitConfirmListener(this));
        } else {
            finish();
        }
    }

    public void showClassPicker(ArrayList<GoodsClass> goodsClasses) {
        // Names are listed in the same order as goodsClasses, so an index from the dialog maps
        // straight back to a category.
        ArrayList<String> goodsClassNames = new ArrayList<String>(goodsClasses.size());
        for (int i = 0; i < goodsClasses.size(); i++) {
            goodsClassNames.add(goodsClasses.get(i).classname);
        }
        ClassPickerDialog dialog = new ClassPickerDialog(this, goodsClassNames);
        dialog.setSelectedIndex(selectedClassIndex);
        // The chosen index is delivered to ClassPickListener.
        dialog.setOnPickListener(new ClassPickListener(this));
        dialog.show();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Order is the main model fields first, then each on-screen row top to bottom, then extraSkus;
     * two added rows and no extras give three entries.
     */
    private JSONArray buildSkuJson() throws JSONException {
        JSONArray skus = new JSONArray();
        // readSku parses the numbers directly, so this relies on validateForm having passed first.
        skus.put(skuToJson(readSku(modelEdit, priceEdit, stockEdit)));
        for (int i = 0; i < skuContainer.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) skuContainer.getChildAt(i);
            skus.put(skuToJson(readSku(
                    (EditText) child.findViewById(R.id.et_xinghao_name),
                    (EditText) child.findViewById(R.id.et_xinghao_price),
                    (EditText) child.findViewById(R.id.et_xinghao_sku))));
        }
        for (int i = 0; i < extraSkus.size(); i++) {
            skus.put(skuToJson(extraSkus.get(i)));
        }
        return skus;
    }

    private JSONObject skuToJson(GoodsSku sku) throws JSONException {
        JSONObject skuJson = new JSONObject();
        skuJson.put("skuid", sku.skuid);
        skuJson.put("skuname", sku.skuname);
        skuJson.put("realprice", sku.realprice);
        skuJson.put("outprice", sku.outprice);
        skuJson.put("stockcount", sku.stockcount);
        // recordflag is written only for -1; other SKUs carry no such key.
        if (sku.recordflag == -1) {
            skuJson.put("recordflag", -1);
        }
        return skuJson;
    }

    private GoodsSku readSku(EditText skuNameEdit, EditText skuPriceEdit, EditText skuStockEdit) {
        GoodsSku sku = new GoodsSku();
        sku.skuname = skuNameEdit.getText().toString();
        String skuIdString = (String) skuNameEdit.getTag();
        if (skuIdString != null) {
            sku.skuid = Long.parseLong(skuIdString);
        }
        // One parsed value fills both prices: "12.5" sets realprice and outprice to 12.5.
        sku.outprice = sku.realprice = Float.parseFloat(skuPriceEdit.getText().toString());
        String skuPriceTag = (String) skuPriceEdit.getTag();
        // A price field tagged with the string "-1" marks the SKU with recordflag -1, which
        // skuToJson passes on.
        if (skuPriceTag != null && skuPriceTag.equals("-1")) {
            sku.recordflag = -1;
        }
        sku.stockcount = Integer.parseInt(skuStockEdit.getText().toString());
        return sku;
    }

    private JSONArray buildImageJson() {
        JSONArray imagesJson = new JSONArray();
        try {
            if (selectedImages != null) {
                for (int i = 0; i < selectedImages.size(); i++) {
                    JSONObject imageJson = new JSONObject();
                    // The imgurl key carries each image's getImgId value, not its local path, next
                    // to its description.
                    imageJson.put("imgurl", selectedImages.get(i).getImgId());
                    imageJson.put("description", selectedImages.get(i).getDescription());
                    imagesJson.put(imageJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imagesJson;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Writes into the tv_title view; it takes a String, so it overloads rather than replaces
     * Activity.setTitle.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 检查表单
     */
    private boolean validateForm() {
        // Checks stop at the first failure, each showing its own toast: images, title, details,
        // every added row, main model, price, stock, then category.
        if (selectedImages.size() == 0) {
            showToast("请至少选择一张图片");
        } else {
            String title = titleEdit.getText().toString();
            // Title length must be from 2 to 30 characters inclusive; 1 or 31 is rejected.
            if (title.length() < 2 || title.length() > 30) {
                showToast("商品标题必须大于2个字，小于30个字");
            } else if (detailEdit.getText().toString().equals("")) {
                showToast("请输入商品详情内容");
            } else {
                // Added rows are checked before the main fields, so a row error shows even when a
                // main field is also empty.
                for (int i = 0; i < skuContainer.getChildCount(); i++) {
                    ViewGroup child = (ViewGroup) skuContainer.getChildAt(i);
                    EditText skuNameEdit = (EditText) child.findViewById(R.id.et_xinghao_name);
                    if (skuNameEdit.getText().toString().length() == 0) {
                        showToast("请输入商品型号");
                        return false;
                    }
                    EditText skuPriceEdit = (EditText) child.findViewById(R.id.et_xinghao_price);
                    String skuPriceText = skuPriceEdit.getText().toString();
                    // A lone "." is no price either.
                    if (skuPriceText.replace(".", "").length() == 0) {
                        showToast("请输入商品型号价格");
                        return false;
                    }
                    // Counts the characters after the last dot: "12.345" gives 3 and is rejected,
                    // "12.34" gives 2 and passes, "12" gives 0.
                    int skuPricePointIndex = skuPriceText.lastIndexOf(".");
                    int skupricePointLength = 0;
                    if (skuPricePointIndex > -1) {
                        skupricePointLength = skuPriceText.substring(skuPricePointIndex + 1).length();
                    }
                    if (skupricePointLength > 2) {
                        showToast("商品价格请保留小数点后两位");
                        return false;
                    }
                    EditText skuStockEdit = (EditText) child.findViewById(R.id.et_xinghao_sku);
                    if (skuStockEdit.getText().toString().length() == 0) {
                        showToast("请输入型号库存");
                        return false;
                    }
                    int stock = Integer.parseInt(skuStockEdit.getText().toString());
                    // Stock must be from 10 to 1000 inclusive; 9 is rejected and 10 accepted.
                    if (stock < 10 || stock > 1000) {
                        showToast("库存数量必须大于10，小于1000");
                        return false;
                    }
                }
                if (modelEdit.getText().toString().equals("")) {
                    showToast("请输入商品型号");
                } else if (priceEdit.getText().toString().replace(".", "").equals("")) {
                    showToast("请输入商品价格");
                } else {
                    String priceText = priceEdit.getText().toString();
                    int pricePointIndex = priceText.lastIndexOf(".");
                    int pricepointLength = 0;
                    if (pricePointIndex > -1) {
                        pricepointLength = priceText.substring(pricePointIndex + 1).length();
                    }
                    if (pricepointLength > 2) {
                        showToast("商品价格请保留小数点后两位");
                    } else if (stockEdit.getText().toString().equals("")) {
                        showToast("请输入商品库存");
                    } else {
                        int stock = Integer.parseInt(stockEdit.getText().toString());
                        if (stock < 10 || stock > 1000) {
                            showToast("库存数量必须大于10，小于1000");
                        } else if (classId == 0) {
                            showToast("请选择商品分类");
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isFormEmpty() {
        // Images, any text field or any added row count as content; the chosen category and
        // extraSkus are not looked at.
        if (selectedImages.size() != 0
                || !titleEdit.getText().toString().equals("")
                || !detailEdit.getText().toString().equals("")
                || skuContainer.getChildCount() != 0
                || !modelEdit.getText().toString().equals("")
                || !priceEdit.getText().toString().equals("")
                || !stockEdit.getText().toString().equals("")) {
            return false;
        }
        return true;
    }

    protected void requestClasses(boolean showPicker) {
        // User type "3" maps to malltype 0 and "4" to 1; any other type sends "{}" with no
        // malltype key.
        String userType = AccountUtil.getUserType(activity);
        int malltype = -1;
        // 按用户类型选择商城类型
        switch (userType) {
            case "3":
                malltype = 0;
                break;
            case "4":
                malltype = 1;
                break;
            default:
                break;
        }
        JSONObject json = new JSONObject();
        switch (malltype) {
            case 0:
                try {
                    json.put("malltype", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    json.put("malltype", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // showPicker rides along with the request, and onSuccess reads the category reply's data
        // as this Boolean to decide whether to open the picker.
        new ApiRequest(this, showPicker).post("/buyer/home/class", json.toString(), this);
        // Shown after posting; onSuccess and onFailure both dismiss it.
        showProgress("正在获取商品分类……");
    }

    final void submitGoods() {
        String publishTitle = titleEdit.getText().toString();
        String publishDetail = detailEdit.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only included when setGoodsId supplied an id.
            if (goodsId != null) {
                jsonObject.put("goodsid", goodsId);
            }
            jsonObject.put("clientid", clientId);
            // Both class levels get the single chosen classId.
            jsonObject.put("firstclassid", classId);
            jsonObject.put("secondclassid", classId);
            jsonObject.put("goodsname", publishTitle);
            jsonObject.put("isonshelf", onShelf);
            jsonObject.put("goodsinfo", publishDetail);
            jsonObject.put("skulist", buildSkuJson());
            jsonObject.put("imginfos", buildImageJson());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        LogUtil.log("LogUtil", "json.toString-->" + jsonObject.toString());
        // The reply arrives in onSuccess under requestUrl, which picks the add or update branch.
        new ApiRequest(this, null).post(requestUrl, jsonObject.toString(), this);
        showProgress("正在上传商品详情……");
    }

    public void uploadImage(int i, int sort, Bitmap bitmap) {
        // A null bitmap sends nothing and posts ShowToastRunnable to the handler instead.
        if (bitmap == null) {
            handler.post(new ShowToastRunnable(this));
        } else {
            RequestParams params = new RequestParams();
            // Sort 0 shifts the index by 100: i = 2 with sort 0 sends 102, with sort 1 sends 2.
            if (sort == 0) {
                i += 100;
            }
            params.put("userid", AccountUtil.getUserId(this));
            params.put("clientid", clientId);
            params.put("index", i);
            // The picture field holds whatever BitmapUtil.compress returns for the bitmap.
            params.put("pic", BitmapUtil.compress(bitmap));

            new ApiRequest(this, null).upload("/goods/upload", params, this);
        }
    }

    @SuppressLint("HandlerLeak")
    public class PhotoGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Minus one means no cell is selected; this and selectMode are state kept for the
         * listeners.
         */
        private int selectedPosition = -1;
        private boolean selectMode;
        private int itemSize;

        public PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Cell size is a quarter of the screen width less 20 dp, minus 10 dp more; if 20 dp is
            // 60 px and 10 dp is 30 px on a 1080 px screen, that gives (1080 - 60) / 4 - 30 = 225
            // px.
            itemSize = (screenWidth - DensityUtil.dpToPxFromResources(context.getResources(), 20)) / 4;

            itemSize = itemSize - DensityUtil.dpToPxFromResources(context.getResources(), 10);
        }

        public boolean getSelectMode() {
            return selectMode;
        }

        public void setSelectMode(boolean selectMode) {
            this.selectMode = selectMode;
        }

        /**
         * Callers use this instead of notifyDataSetChanged so the grid height is refitted through
         * GridUtil after every change.
         */
        public void notifyImagesChanged() {
            super.notifyDataSetChanged();
            GridUtil.fitGridHeight(photoGrid, 4, 10);
        }

        @Override
        public int getCount() {
            if (selectedImages.size() != maxPhotoCount) { //是否等于maxPhotoCount，不等于再加“+“这个选择图片的按钮，等于的话不加
                // Example: 3 images give 4 cells, the last being the add cell; with 9 images there
                // are 9 cells and no add cell.
                return selectedImages.size() + 1;
            } else {
                return maxPhotoCount;
            }
        }

        class ViewHolder {
            public ImageView image;
            public ImageView deleteButton;
            public TextView deleteConfirmView;
        }

        public void removeImage(int position) {
            // Positions at or past the list size, such as the add cell, are ignored.
            if (selectedImages != null && selectedImages.size() > position) {
                selectedImages.remove(position);
                notifyImagesChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; listeners work by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled, with child lookups cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.seller_goods_description_photo_item, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_img_del);
                holder.deleteConfirmView = (TextView) convertView.findViewById(R.id.tv_del_confirm);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int width = itemSize;
            // Each image is a square of itemSize pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);

            holder.image.setLayoutParams(layoutParams);
            // The delete confirm label is hidden on every bind, so it only appears after the
            // delete button's listener shows it.
            holder.deleteConfirmView.setVisibility(View.GONE);

            // 有图片时显示图片和删除按钮，否则显示添加按钮
            if (parent.getChildCount() == position) {
                // Content is set only when the parent holds exactly position children; on other
                // calls the view keeps its earlier image and delete button. A position with an
                // image url shows it with a delete button, otherwise the add icon.
                if (position < selectedImages.size() && selectedImages.get(position) != null && selectedImages.get(position).getImgurl() != null) {
                    loadImage(SellerAddGoodsAct.this, selectedImages.get(position).getImgurl(), holder.image);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dongtai_pulish_img_icon));
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
            // Listeners are rebuilt on every bind so they refer to this cell's current holder and
            // position.
            holder.deleteButton.setOnClickListener(new DeleteImageListener(this, holder));
            holder.deleteConfirmView.setOnClickListener(new DeleteConfirmListener(this, position));
            return convertView;
        }

        /**
         * 判断传过来的地址是服务器地址还是本地地址，1、如果是本地则加载本地地址，2、如果是服务器地址，则加载服务器地址
         */
        private void loadImage(Context context, String url, ImageView imgview) {
            // A null url leaves the view unchanged; http and https urls load remotely, anything
            // else as a local file.
            if (url != null) {
                if ((url.startsWith("http://") || url.startsWith("https://"))) {
                    ImageLoader2.loadUrl(context, url, imgview);
                } else {
                    ImageLoader2.loadFile(context, new File(url), imgview);
                }
            }
        }
    }

    public void showProgress(String message) {
        // Skipped while the activity is finishing. The dialog is made once, non-cancelable, and
        // reused; the message is updated even when it is already showing.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = DialogUtil.createProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setMessage(message);
        }
    }

    public void dismissProgress() {
        // Does nothing if no dialog was ever created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(String url, String responseData, Object data) {
        if (url != "/goods/upload") {
            dismissProgress();
        }
        switch (url) {
            case "/buyer/home/class":
                // Parsed categories are cached, so later taps open the picker without another
                // request; a null parse does nothing further.
                goodsClasses = JsonUtil.parseArray(responseData, GoodsClass.class);
                if (goodsClasses != null) {
                    // True opens the picker; false finds the category matching classId to restore
                    // the preselected index and the name label.
                    if ((Boolean) data) {
                        showClassPicker(goodsClasses);
                    } else {
                        for (int i = 0; i < goodsClasses.size(); i++) {
                            GoodsClass goodsClass = goodsClasses.get(i);
                            if (goodsClass.classid == classId) {
                                selectedClassIndex = i;
                                classNameView.setText(goodsClass.classname);
                                break;
                            }
                        }
                    }
                }
                break;
            case "/goods/add":
                ToastUtil.show(this, "添加成功");
                // After adding, the goods management screen is opened and this one closes.
                Intent sellerGoodsIntent = new Intent(this, SellerGoodsMngAct.class);
                startActivity(sellerGoodsIntent);
                finish();
                break;
            case "/goods/update":
                ToastUtil.show(this, "编辑成功");
                // After an update, the management screen is told to refresh and this one simply
                // closes.
                SellerGoodsMngAct.notifyRefresh();
                finish();
                break;
            case "/goods/upload":
                // The raw upload reply is handed to UploadResultRunnable on the UI thread.
                runOnUiThread(new UploadResultRunnable(this, responseData));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String url, String message, Object data) {
        // Only closes the dialog and logs the message; the user sees no error and nothing is
        // retried.
        dismissProgress();
        LogUtil.logMessage("selleraddgoods:" + message);
    }
}
