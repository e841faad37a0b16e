/*
 * Drives a drink-customization screen that subclasses specialize. initData reads the goods id from
 * the intent, requests the goods info and then downloads the product's resource zip through
 * CustomDownLoader, with a PopupLoad window showing progress. Only when PopupLoad.onZipSuccess
 * runs does loadSuccess turn true, the prices and stock get filled in and the subclass hook fires;
 * most handlers return early before then. The package, theme and custom masks are built in
 * initListener, which uses views found in initView and so must run after it; they open from option
 * views and share the mCurrOption and mCurrPw state. Pictures for Drink3DView and for ReelsBean
 * items follow one priority: the personal custom image, then edited module text, then the selected
 * theme template, then the shape's default images.
 */
package com.px.ww.piaoxiang.acty.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.home.popup.DownZipPopupWindow;
import com.px.ww.piaoxiang.acty.home.popup.DrinksCustomMask;
import com.px.ww.piaoxiang.acty.home.popup.DrinksOptionListener;
import com.px.ww.piaoxiang.acty.home.popup.DrinksPackageMask;
import com.px.ww.piaoxiang.acty.home.popup.DrinksThemeMask;
import com.px.ww.piaoxiang.acty.manager.invite.InviteListener;
import com.ww.adapter.cart.Symbols;
import com.ww.bean.ReelsBean;
import com.ww.bean.ResponseBean;
import com.ww.bean.drinks.CustomInfoBean;
import com.ww.bean.drinks.DrinkShapeBean;
import com.ww.bean.drinks.DrinksCustomRectBean;
import com.ww.bean.drinks.DrinksDefaultImgBean;
import com.ww.bean.drinks.DrinksGoodBean;
import com.ww.bean.drinks.ModuleBean;
import com.ww.bean.drinks.ModuleTextBean;
import com.ww.bean.drinks.ThemeBean;
import com.ww.bean.opus.OpusBean;
import com.ww.db.DBHelper;
import com.ww.downloader.CustomDownLoader;
import com.ww.http.GoodsApi;
import com.ww.network.HttpCallback;
import com.ww.share.ShareWX;
import com.ww.util.AppUtils;
import com.ww.util.ComposeUtils;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.FileUtils;
import com.ww.util.ImagePick;
import com.ww.util.MD5Utils;
import com.ww.util.PhotoUtils;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;
import com.ww.view.Drink3DView;
import com.ww.view.LoadImgWebView;

import java.io.File;
import java.util.List;

/**
 * @filename 此类是自定义酒业的基类，添加完自定义的mask类要在此类添加代码，为其自定义的mask添加相应属性
 */
public abstract class ACustomActivity extends BaseActivity implements DrinksOptionListener,PopupWindow.OnDismissListener,
        DrinksCustomMask.CustomListener {

    /**
     * Request code used when onModuleEditStr starts DrinksEditStrActivity; onActivityResult below
     * passes every result on to imagePick, whatever its request code.
     */
    protected static final int REQUEST_CODE_MODIFY_STR = 1001;
    /**
     * Number shown in the onCallPhone confirmation text and dialed when the user confirms.
     */
    protected static final String NORMAL_PHONE = "4000000000";

    /**
     * The three masks are null until initListener creates them, and their option and dismiss
     * callbacks come back to this activity.
     */
    protected DrinksPackageMask packMask;
    protected DrinksThemeMask themeMask;
    protected DrinksCustomMask customMask;

    /**
     * Last mask opened by an option handler. It is not cleared on dismiss, so onBackPressed checks
     * isShowing before dismissing it.
     */
    protected PopupWindow mCurrPw;
    /**
     * Built lazily by createImagePick and reused after that; onActivityResult forwards results to
     * it once it exists.
     */
    private ImagePick imagePick;
    private View llayQuality, llayDesign, llayService, flayPhone, flayShare;
    private View flayAddCart;
    private LoadImgWebView mWebView;
    private ScrollView mScrollView;
    protected String gid;
    /**
     * Downloader for the current zip, cancelled in onDestroy if one was started.
     */
    private CustomDownLoader downLoader;
    private View flayPack, flayTheme, flayCustom;
    protected Drink3DView drink3dView;
    private TextView textPrice, textMarkPrice, textRetailPrice;
    private View viewDesc1, viewDesc2, viewDesc3;
    private Button btnEditStr, btnSaveOpus, btnPreview;
    /**
     * Progress window for the zip download; its onZipSuccess is what sets loadSuccess.
     */
    private PopupLoad popupLoad;

    /**
     * Saved work passed in the intent under "OpusBean" when an existing work is reopened; its id
     * is copied to opusId.
     */
    protected OpusBean opusBean;
    /**
     * Stays false until the zip download succeeds. It gates the option handlers, saving,
     * scrollAnchor and showBottle, and it decides whether back asks for confirmation or just
     * finishes.
     */
    private boolean loadSuccess = false;
    /**
     * Area being customized. NORMAL means none is chosen, which makes onThemeOption refuse;
     * changeThemes treats BOTTLE as the bottle and every other value as the box.
     */
    private CustomType customType = CustomType.NORMAL;

    public enum CustomType {
        NORMAL, BOTTLE, BOX_FORNT, BOX_LEFT, BOX_BACK, BOX_RIGHT, BOX
    }

    protected DBHelper dbHelper;
    /**
     * Parsed from "goods_info" in initData and null until that request succeeds; obtiainOpus,
     * changeThemes and PopupLoad dereference it.
     */
    protected DrinksGoodBean goodsBean;
    protected String opusId;
    /**
     * Set through setOpusState; when true, confirming the exit dialog returns RESULT_OK to the
     * caller before finishing.
     */
    protected boolean opusModify = false;

    public DrinksCustomMask getCustomMask() {
        return customMask;
    }

    public DrinksThemeMask getThemeMask() {
        return themeMask;
    }

    public DrinksPackageMask getPackMask() {
        return packMask;
    }

    public String getGid() {
        return gid;
    }

    public void setOpusState(boolean state) {
        opusModify = state;
    }

    @Override
    protected void initView() {
        // flayPack also serves as the vertical reference point in scrollAnchor.
        flayPack = findView(R.id.flayPack);
        flayTheme = findViewById(R.id.flayTheme);
        flayCustom = findViewById(R.id.flayCustom);

        drink3dView = (Drink3DView) findView(R.id.drink3DView);

        viewDesc1 = findViewById(R.id.textDesc1);
        viewDesc2 = findViewById(R.id.textDesc2);
        viewDesc3 = findViewById(R.id.textDesc3);

        llayQuality = findViewById(R.id.llayQuality);
        llayDesign = findViewById(R.id.llayDesign);
        llayService = findViewById(R.id.llayService);
        flayShare = findViewById(R.id.flayShare);
        flayPhone = findViewById(R.id.flay_phone);
        flayAddCart = findViewById(R.id.flayAddCart);

        btnEditStr = (Button) findView(R.id.btn_edit_str);

        textPrice = (TextView) findView(R.id.textPrice);
        textMarkPrice = (TextView) findView(R.id.textMakingPrice);
        textRetailPrice = (TextView) findView(R.id.textRetailPrice);

        mWebView = (LoadImgWebView) findView(R.id.webview);
        mScrollView = (ScrollView) findView(R.id.scrollView);

        btnSaveOpus = (Button) findView(R.id.btnSaveOpus);
        btnPreview = (Button) findView(R.id.btnPreview);
        // The title stays empty until initData receives the goods name.
        setTitle("");
    }

    @Override
    protected void initListener() {
        // Clicks from all these views go to the switch in onClick. flayAddCart is not registered
        // here; setStock attaches its listener only when the goods are in stock.
        flayPack.setOnClickListener(this);
        flayTheme.setOnClickListener(this);
        flayCustom.setOnClickListener(this);

        viewDesc1.setOnClickListener(this);
        viewDesc2.setOnClickListener(this);
        viewDesc3.setOnClickListener(this);

        flayPhone.setOnClickListener(this);
        flayShare.setOnClickListener(this);
        btnEditStr.setOnClickListener(this);

        btnSaveOpus.setOnClickListener(this);
        btnPreview.setOnClickListener(this);

        // The masks take this activity as context, so they exist only after this method has run;
        // customMask also receives this as its CustomListener.
        packMask = new DrinksPackageMask(this);
        themeMask = new DrinksThemeMask(this);
        customMask = new DrinksCustomMask(this, this);

        // A dismiss of any mask reaches onDismiss, which restores the option view's click listener
        // and clears the highlight.
        packMask.setOnDismissListener(this);
        themeMask.setOnDismissListener(this);
        customMask.setOnDismissListener(this);

        packMask.setListener(this);
        themeMask.setListener(this);
        customMask.setListener(this);

        // This activity is passed as the listener, and onClick answers btn_title_left by calling
        // onBackPressed.
        getLeftTitleBtn(R.drawable.title_btn_back, this);
    }


    @Override
    protected void initData() {
        // Without an "id" extra nothing is requested, loadSuccess stays false and most controls
        // return without acting.
        gid = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(gid)) {
            opusBean = (OpusBean) getIntent().getSerializableExtra("OpusBean");
            if (opusBean != null) {
                this.opusId = opusBean.getId();
            }
            // On success the goods are parsed, the title is set and the zip download starts. When
            // the callback reports its dialog dismissed, the activity finishes.
            GoodsApi.info(gid, new HttpCallback(ACustomActivity.this, true) {
                @Override
                public void resultSuccess(ResponseBean mResponseBean) {
                    // goodsBean kept here is read again in PopupLoad.onZipSuccess to fill prices
                    // and stock once the resources are ready.
                    goodsBean = JSON.parseObject(mResponseBean.getData().getString("goods_info"), DrinksGoodBean.class);

                    Debug.logDebug(mResponseBean.getData().getJSONObject("goods_info").getString("detail_imgs"));
                    ACustomActivity.this.setTitle(goodsBean.getGname());
                    // The md5 is handed to the downloader together with the zip URL and goods id.
                    onDownZipRes(goodsBean.getZip(), goodsBean.getGid(), goodsBean.getMd5());
                }

                @Override
                public void onDialogDismiss() {
                    super.onDialogDismiss();
                    finish();
                }
            });
        }
    }

    /**
     * @return boolean
     * @Description: 保存的作品操作
     */
    protected boolean processOpus() {
        // Default returns false; subclasses override it.
        return false;
    }

    /**
     * A null bean skips the price fields, but updateUis is still called and receives the null.
     */
    private void setGoodsBean(DrinksGoodBean drinksGoodBean) {
        if (drinksGoodBean != null) {
            setPrice(drinksGoodBean.getPrice());
            setMarkingPrice(drinksGoodBean.getMaking_price());
            setRetailPrice(drinksGoodBean.getRetail_price());
        }
        updateUis(drinksGoodBean);
    }

    /**
     * Picks the current bottle shape for BOTTLE and the box shape otherwise. Themes are passed
     * only when that shape is custom; otherwise null goes to the mask with a toast text explaining
     * why themes are unavailable, and onThemeOption later shows it. It reads goodsBean, so it
     * needs the goods info loaded.
     */
    protected void changeThemes() {
        String toastInfo;
        DrinkShapeBean currDrinkBean;
        List<ThemeBean> themes = null;
        if (getCustomType() == CustomType.BOTTLE) {
            toastInfo = "该商品酒瓶无法进行主题定制";
            currDrinkBean = packMask.getCurrBottleShape();
        } else {
            toastInfo = "该商品酒盒无法进行主题定制";
            currDrinkBean = packMask.getCurrBoxShape();
        }
        if (currDrinkBean != null && currDrinkBean.isCustom()) {
            themes = currDrinkBean.getTheme();
        }
        themeMask.setDatas(goodsBean.getGid(), themes, toastInfo);
    }

    private View mCurrOption;

    /**
     * Removes the chosen view's click listener so it cannot trigger onClick again while its mask
     * is open; onDismiss puts it back. The earlier option is deselected, so at most one option is
     * highlighted.
     */
    public void changeOption(View view) {
        view.setOnClickListener(null);
        if (mCurrOption != null) {
            mCurrOption.setSelected(false);
        }
        this.mCurrOption = view;
        this.mCurrOption.setSelected(true);
    }

    public void setPrice(String str) {
        textPrice.setText(str);
    }

    public void setMarkingPrice(String str) {
        // Only the making price gets the currency symbol prefix; for example, the retail value
        // "128" becomes "零售价:¥128元/件".
        textMarkPrice.setText(Symbols.price_symbol + str);
    }

    public void setRetailPrice(String str) {
        textRetailPrice.setText(String.format("零售价:¥%s元/件", str));
    }

    @Override
    public void onDismiss() {
        // The listener comes back 300 ms after the dismiss, not at once, so a touch arriving in
        // that window does not reach onClick.
        if (mCurrOption != null) {
            final View v = mCurrOption;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setOnClickListener(ACustomActivity.this);
                }
            }, 300);
        }
        // The highlight is cleared only when no mask is still showing, so one mask closing while
        // another is open keeps the current selection.
        if (!packMask.isShowing() && !themeMask.isShowing() && !customMask.isShowing()){
            if (mCurrOption != null){
                mCurrOption.setSelected(false);
                mCurrOption = null;
            }
        }
    }

    /**
     * @param url 压缩包url
     * @param id  商品id
     * @param md5 压缩密文
     * @description 此函数触发商品所有图片资源下载
     */
    public void onDownZipRes(String url, String id, String md5) {
        Debug.logInfo(String.format("Url: %1$s ; ID : %2$s ; Md5 : %3$s;", url, id, md5));
        // A new PopupLoad is made for each download. The downloader receives the popup and the
        // popup receives the downloader, so each holds the other.
        popupLoad = new PopupLoad();
        downLoader = new CustomDownLoader(this, url, id, md5, popupLoad);
        popupLoad.setCustomDownLoader(downLoader);
        downLoader.start();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in priority order: close an open mask; otherwise cancel and close the
        // loading popup and finish; otherwise ask for confirmation if loaded; otherwise just
        // finish.
        if (mCurrPw != null && mCurrPw.isShowing()) {
            mCurrPw.dismiss();
        } else if (popupLoad != null && popupLoad.isShowing()) {
            popupLoad.cancel();
            popupLoad.dismiss();
            finish();
        } else if (loadSuccess) {
            showExitNote();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePick != null) {
            imagePick.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is stopped and the image cache cleared when the activity goes away, and any
        // running download is cancelled.
        mWebView.stopLoading();
        mWebView.loadUrl("");
        ImagePick.clearImgCache(this);
        if (downLoader != null){
            downLoader.cancel();
        }
    }

    /**
     * Loads the shape's default image for this rect from the resources downloaded under gid.
     */
    protected Bitmap getNormalBm(DrinkShapeBean drinkShapeBean, DrinksCustomRectBean mDrinksCustomBean) {
        String shapeUrl = getNormalUrl(drinkShapeBean, mDrinksCustomBean);
        return CustomDownLoader.getCustomBitmap(this, this.gid, shapeUrl);
    }

    protected String getNormalUrl(DrinkShapeBean drinkShapeBean, DrinksCustomRectBean mDrinksCustomBean) {
        // The rect index picks the image from the shape's list; an index outside the list throws,
        // which the ReelsBean builder below catches.
        return drinkShapeBean.getImgs().get(mDrinksCustomBean.getIndex());
    }

    /**
     * With a bitmap, writes it to a new cache file from getCacheFile and stores that file's URI as
     * the path. With a null bitmap, only the name, key and custom flag are set.
     */
    protected ReelsBean createReelsBean(String typeKey, String name, Bitmap fuseBitmap, boolean custom) {
        ReelsBean mReelsBean = new ReelsBean();
        mReelsBean.setName(name);
        mReelsBean.setCustom(custom);
        mReelsBean.setKey(typeKey);
        if (fuseBitmap != null) {
            File mTempFile = getCacheFile();
            if (mTempFile != null) {
                PhotoUtils.saveBmpToSdCard(fuseBitmap, mTempFile);
            }
            if (mTempFile.exists()) {
                mReelsBean.setPath(Uri.fromFile(mTempFile).toString());
            }
        }
        return mReelsBean;
    }

    /**
     * Builds the reel item for one face of a shape, following the same priority as
     * showDrinksImgDatas. A null shape or any exception ends in the catch, which returns an item
     * with no image that is marked not custom.
     */
    protected ReelsBean createReelsBean(String typeKey, String name, DrinkShapeBean drinkShapeBean,
                                        DrinksThemeMask.ModuleCustomInfo customInfo, DrinksCustomRectBean mDrinksCustomBean) {
        try {
            if (drinkShapeBean != null && drinkShapeBean.isCustom()) {
                Debug.logDebug(name + "自定义图片");
                // A personal image is composited when possible. If compositing yields null, it
                // falls back to the default image, marks the item not custom and records that
                // image's URL as keyUrl; a successful composite leaves keyUrl null.
                if (customInfo.isIndividuationCustom()) {
                    Bitmap bm = getCustom2Dbm(drinkShapeBean, customInfo, mDrinksCustomBean);
                    String keyUrl = null;
                    boolean custom = true;
                    if (bm == null) {
                        custom = false;
                        keyUrl = getNormalUrl(drinkShapeBean, mDrinksCustomBean);
                        bm = getNormalBm(drinkShapeBean, mDrinksCustomBean);
                    }
                    ReelsBean mBean = createReelsBean(typeKey, name, bm, custom);
                    mBean.setKeyUrl(keyUrl);
                    return mBean;
                } else if (customInfo.isModifyStr()) {
                    Debug.logDebug(name + "    modifyStr");
                    // The module is looked up for this particular shape, and only an editable
                    // module produces a composite; otherwise the item has no image.
                    ModuleBean moduleBean = themeMask.getCurrModule(drinkShapeBean);
					if (moduleBean != null && moduleBean.isEdit()){
						Bitmap bm = getCustom2Dbm(drinkShapeBean, customInfo, mDrinksCustomBean);
						return createReelsBean(typeKey, name, bm, true);
					}
					return createReelsBean(typeKey, name, null, false);
                } else if (themeMask.isSelected()) {
                    Debug.logDebug(name + "选择了主题但是没有进行定制");
                    // Row indexes the shape's theme list, column that theme's template list and
                    // the rect index the template's images. For example, row 1, column 0 and index
                    // 2 use themes[1].tpls[0].imgs[2].
                    int row = themeMask.getRow(), column = themeMask.getColumn();
                    List<ThemeBean> themeBeans = drinkShapeBean.getTheme();
                    if (themeBeans != null && !themeBeans.isEmpty() && themeBeans.size() > row) {
                        ThemeBean themeBean = themeBeans.get(row);
                        List<ModuleBean> moduleBeans = themeBean.getTpls();
                        // If the row fits but the column does not, no return is taken here and the
                        // code falls through to the default image below.
                        if (moduleBeans != null && !moduleBeans.isEmpty() && moduleBeans.size() > column) {
                            ModuleBean moduleBean = moduleBeans.get(column);
                            int index = mDrinksCustomBean.getIndex();
                            List<String> strs = moduleBean.getImgs();
                            if (strs != null && strs.size() > index) {
                                String mKey = strs.get(index);
                                Bitmap bm = CustomDownLoader.getCustomBitmap(this, this.gid, strs.get(index));
                                ReelsBean mBean = createReelsBean(typeKey, name, bm, true);
                                mBean.setKeyUrl(mKey);
                                return mBean;
                            }
                            // Template found, but it has no image for this rect index, so the item
                            // is built empty.
                            return createReelsBean(typeKey, name, null, false);
                        }
                    } else {
                        return createReelsBean(typeKey, name, null, false);
                    }
                }

            }
            // Reached for non-custom shapes, for a custom shape in no customization mode, or after
            // the column miss above.
            Debug.logDebug(name + "使用默认");
            ReelsBean mReelsBean = createReelsBean(typeKey, name, getNormalBm(drinkShapeBean, mDrinksCustomBean), false);
            mReelsBean.setKeyUrl(getNormalUrl(drinkShapeBean, mDrinksCustomBean));
            return mReelsBean;
        } catch (Exception e) {
            // Any failure along the way ends in the empty item returned below.
            e.printStackTrace();
        }
        return createReelsBean(typeKey, name, null, false);
    }

    protected void showExitNote() {
        // Confirming discards the customization; RESULT_OK is returned only when opusModify was
        // set, and the activity finishes either way.
        DialogUtils.showNotice(this, "放弃定制，之前所有定制数据将会被清空.", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (opusModify) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        }, "取消", null);
    }

    private void onCallPhone() {
        // Dials only after the user confirms; cancel just closes the dialog.
        DialogUtils.showNotice(this, "是否拨打:" + NORMAL_PHONE, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppUtils.callPhone(ACustomActivity.this, NORMAL_PHONE);
            }
        }, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // BaseActivity's handler runs first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_edit_str://编辑模块文字

                onModuleEditStr(v);

                break;
            case R.id.btnSaveOpus:
                // Saving before the resources are loaded only shows an error toast.
                if (!isLoadSuccess()) {
                    showToast("数据错误(0)");
                    return;
                }
                // The button is disabled around the onSaveOpus call and enabled again as soon as
                // it returns.
                v.setEnabled(false);
                Debug.logDebug("btnSaveOpus --------- >>> START");
                onSaveOpus(new OpusAction(this));
                Debug.logDebug("btnSaveOpus -------- >>> END");
                v.setEnabled(true);

                break;
            case R.id.btnPreview:
                onPreview(v);
                break;
            case R.id.flayAddCart:
                onAddCart(v);
                break;
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.flay_phone:
                onCallPhone();
                break;
            case R.id.textDesc1:
                // Each description tab jumps to its section and passes the image type that starts
                // it: quality 2, design 3, service 1.
                scrollAnchor(llayQuality, 2);
                break;
            case R.id.textDesc2:
                scrollAnchor(llayDesign, 3);
                break;
            case R.id.textDesc3:
                scrollAnchor(llayService, 1);
                break;
            case R.id.flayShare:
                onShare(v);
                break;
            case R.id.viewShare:
                onShare(v);
                break;
            case R.id.flayPack:
                onPackOption(v);
                break;
            case R.id.flayTheme:
                onThemeOption(v);
                break;
            case R.id.flayCustom:
                onCustomOption(v);
                break;
        }
    }

    /**
     * @param opusAction
     * @return void
     * @Description: 保存作品--实现类实现此函数去完成作品保存的操作
     */
    protected void onSaveOpus(OpusAction opusAction) {

    }

    /**
     * @param opusAction
     * @return boolean
     * @Description: 获取作品
     */
    protected boolean obtiainOpus(OpusAction opusAction) {
        // Fills the OpusAction with goods info, then the box, then the bottle. It returns false
        // when either has no selection (-1), and a missing box means the bottle is never examined.
        // The theme index is added only when both row and column are set, and custom info only
        // when the custom part is non-null.
        boolean flags = true;
        opusAction.setGoodsBaseInfo(goodsBean.getGid(), goodsBean.getType(),
                goodsBean.getMd5(), goodsBean.getGname());
        int index = packMask.getBoxIndex();
        if (index == -1) {
            flags = false;
        } else {
            opusAction.setBoxIndex(index);

            DrinkShapeBean boxBean = packMask.getCurrBoxShape();
            opusAction.setBoxId(boxBean.getSid());

            index = packMask.getBottleIndex();
            if (index == -1) {
                flags = false;
            } else {
                opusAction.setBottleIndex(index);

                DrinkShapeBean bottleBean = packMask.getCurrBottleShape();
                opusAction.setBottleId(bottleBean.getSid());

                int themeC = themeMask.getColumn(), themeR = themeMask.getRow();
                if (themeC != -1 && themeR != -1) {
                    opusAction.setThemeIndex(themeC, themeR);
                }
                CustomInfoBean mCustomInfoBean = getCustomMask().getInfoBean();
                if (mCustomInfoBean != null && mCustomInfoBean.getCustom() != null) {
                    opusAction.setCustomInfo(mCustomInfoBean.getQrcode(), mCustomInfoBean.getCustom());
                }
            }
        }
        return flags;
    }

    /**
     * @descriptor: 包装选项单击监听
     */
    protected void onPackOption(View v) {
        // Handlers refuse before loading, and they also do nothing while
        // drink3dView.isAutoFinish() is true.
        if (!isLoadSuccess()) {
            DialogUtils.showNotice(this, "提示", "包装信息加载失败!");
            return;
        }
        if (drink3dView.isAutoFinish()) {
            return;
        }
        packMask.show(v);
        mCurrPw = packMask;
        changeOption(v);
    }

    protected void onThemeOption(View v) {
        if (!isLoadSuccess()) {
            DialogUtils.showNotice(this, "提示", "包装信息加载失败!");
            return;
        }
        if (CustomType.NORMAL == this.getCustomType()) {
            showNotice("请先选择定制区域");
            return;
        }
        if (drink3dView.isAutoFinish()) {
            return;
        }
        // The toast text is whatever changeThemes last gave the mask for a shape without themes.
        boolean flags = themeMask.isThemesEmpty();
        if (!flags) {
            themeMask.show(v);
            mCurrPw = themeMask;
            changeOption(v);
        } else {
            showToast(themeMask.getToastInfo());
        }
    }

    protected void onCustomOption(View v) {
        if (!isLoadSuccess()) {
            DialogUtils.showNotice(this, "提示", "包装信息加载失败!");
            return;
        }
        if (drink3dView.isAutoFinish()) {
            return;
        }
        customMask.show(v);
        mCurrPw = customMask;
        changeOption(v);
    }

    protected void showNotice(String info) {
        DialogUtils.showNotice(this, "提示", info);
    }

    /**
     * Scrolls so the section of the given type lines up under flayPack. The delta is the on-screen
     * gap between anchor and flayPack, plus the scaled heights of the long-image entries before
     * the first one of that type, each with 10 added. For example, flayPack at y=200, anchor at
     * y=900 and two earlier images of 300 and 400 give 700 plus the scaled value of 720. Nothing
     * scrolls if no image has that type.
     */
    protected void scrollAnchor(View anchor, int type) {
        if (!isLoadSuccess()) {
            return;
        }
        List<DrinksDefaultImgBean> beans = mWebView.getImgBeans();
        if (beans == null || beans.isEmpty()) {
            return;
        }
        int[] loc = new int[2];
        flayPack.getLocationOnScreen(loc);

        int[] other_loc = new int[2];
        anchor.getLocationOnScreen(other_loc);

        int value = 0 - (loc[1] - other_loc[1]);
        boolean allEmpty = true;

        int height = 0;
        for (DrinksDefaultImgBean bean : beans) {
            if (bean.getType() == type) {
                allEmpty = false;
                break;
            } else {
                height += bean.getHeight() + 10;
            }
        }

        if (!allEmpty) {
            value += ScreenUtil.getScalePxValue(height);
            mScrollView.scrollBy(0, value);
        }
    }

    /**
     * Builds a thumbnail by decoding the default image sampled to about 150 px and scaling it to
     * 100x100. Any failure, including a null goodsBean, leaves it null, and the share then goes
     * out without an image. A null goodsBean skips sharing.
     */
    protected void onShare(View v) {
        Bitmap mBitmap = null;
        try {
            File file = CustomDownLoader.getCustomFile(this, gid, goodsBean.getImg().getDefaultimg());
            if (file != null && file.exists()) {
                mBitmap = PhotoUtils.decodeSampledBitmapFromFile(file.getAbsolutePath(), 150, 150);
            }
            if (mBitmap != null) {
                mBitmap = Bitmap.createScaledBitmap(mBitmap, 100, 100, true);
            }
        } catch (Exception e) {

        }
        final Bitmap bm = mBitmap;
        if (goodsBean != null) {
            String title = getString(R.string.app_name) + "|" + goodsBean.getGname();
            String shareContent = goodsBean.getShare_words();
            String url = goodsBean.getShare_url();
            onShare(v, bm, title, shareContent, url);
        }
    }

    protected void showModuleBtn() {
        btnEditStr.setVisibility(View.VISIBLE);
    }

    protected void hideModuleBtn() {
        // INVISIBLE keeps the button's layout space, so the surrounding views do not shift.
        btnEditStr.setVisibility(View.INVISIBLE);
    }

    protected void onModuleEditStr(View v) {
        // Needs a current module that carries edit information; the editor gets the goods id, the
        // module and the current custom info.
        ModuleBean bean = themeMask.getCurrModule();
        if (bean == null) {
            return;
        }
        if (!bean.isEdit()) {
            showToast("不可编辑，缺少编辑信息");
            return;
        }
        Intent mIntent = new Intent(ACustomActivity.this, DrinksEditStrActivity.class);
        mIntent.putExtra("id", gid);
        mIntent.putExtra("module", bean);
        mIntent.putExtra("ModuleCustomInfo", themeMask.getModuleCustomInfo());
        startActivityForResult(mIntent, REQUEST_CODE_MODIFY_STR);
    }

    /**
     * Shows the front rect of the current bottle shape once the resources are loaded.
     */
    public void showBottle() {
        if (!isLoadSuccess()) {
            return;
        }
        DrinkShapeBean bean = packMask.getCurrBottleShape();
        if (bean != null){
            showDrinksImgDatas(bean,bean.getCustom().getFront());
        }
    }

    public abstract void onPackageBottle();

    public abstract void onPackageBox();

    /**
     * 执行预览函数
     *
     * @param v
     */
    protected abstract void onPreview(View v);

    /**
     * 制作订单
     */
    protected abstract void onAddCart(View v);

    protected abstract void onZipSuccess();

    protected abstract void updateUis(DrinksGoodBean drinksGoodBean);

    /**
     * "去购物车" opens IndexActivity with tab 2; "继续购物" just closes the dialog.
     */
    public void onAddCartSuccess() {
        DialogUtils.showNotice(this, "商品已经添加到购物车，是否继续？", "去购物车",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ACustomActivity.this, IndexActivity.class);
                        intent.putExtra("tab", 2);
                        startActivity(intent);
                    }

                }, "继续购物", null);
    }

    /**
     * Out of stock removes the cart click listener, so tapping does nothing; CarStatus supplies
     * the label and background for each state.
     */
    private void setStock(boolean stock) {
        TextView mTextView = (TextView) findView(flayAddCart, R.id.textCartDesc);
        CarStatus status = CarStatus.OUT_STOCK;
        if (stock) {
            flayAddCart.setOnClickListener(this);
            status = CarStatus.IN_STOCK;
        } else {
            flayAddCart.setOnClickListener(null);
        }
        flayAddCart.setBackgroundResource(status.drawableRes);
        mTextView.setText(status.nick);
    }

    private enum CarStatus {
        IN_STOCK("加入购物车", R.drawable.btn_style_2), OUT_STOCK("暂时无货", R.drawable.btn_style_3);
        String nick;
        int drawableRes;

        CarStatus(String name, int res) {
            this.nick = name;
            this.drawableRes = res;
        }
    }

    /**
     * The scroll view always jumps to the top first, even when the bean is null. The 3D view is
     * pointed at the rect's index, and the same priority as createReelsBean applies, but the
     * module comes from themeMask.getCurrModule() without a shape. The edit button shows only in
     * text-edit and theme modes.
     */
    public void showDrinksImgDatas(DrinkShapeBean bean, DrinksCustomRectBean mDrinksCustomBean) {
        mScrollView.fullScroll(ScrollView.FOCUS_UP);
        if (bean == null) {
            return;
        }
        drink3dView.setCurrItem(mDrinksCustomBean.getIndex());
        DrinksThemeMask.ModuleCustomInfo customInfo = themeMask.getModuleCustomInfo();
        if (customInfo.isIndividuationCustom() && bean.isCustom()) {
            drink3dView.clearBm();
            Bitmap bm = getCustom2Dbm(bean, customInfo, mDrinksCustomBean);
            drink3dView.setImageBitmap(bm);
            hideModuleBtn();
        } else if (customInfo.isModifyStr() && bean.isCustom()) {//修改文字
            drink3dView.clearBm();
            Debug.logDebug("显示文字修改的图片");
            ModuleBean moduleBean = themeMask.getCurrModule();
            if (moduleBean != null && moduleBean.isEdit()) {//如果编辑信息已经修改
                Bitmap bm = getCustom2Dbm(bean, customInfo, mDrinksCustomBean);
                drink3dView.setImageBitmap(bm);
                showModuleBtn();
            } else {
                Debug.logDebug("参数缺少");
                showToast("参数缺少");
                hideModuleBtn();
            }
        } else if (themeMask.isSelected() && bean.isCustom()) {//选择了主题
            // A row or column outside the lists shows "主题缺少" and hides the edit button instead of
            // showing an image.
            int row = themeMask.getRow(), colum = themeMask.getColumn();
            List<ThemeBean> themeBeans = bean.getTheme();
            if (themeBeans != null && !themeBeans.isEmpty() && themeBeans.size() > row) {
                ThemeBean themeBean = themeBeans.get(row);
                List<ModuleBean> moduleBeans = themeBean.getTpls();
                if (moduleBeans != null && !moduleBeans.isEmpty() && moduleBeans.size() > colum) {
                    ModuleBean moduleBean = moduleBeans.get(colum);
                    drink3dView.setDatas(gid, moduleBean.getImgs());
                    showModuleBtn();
                } else {
                    showToast("主题缺少");
                    hideModuleBtn();
                }
            } else {
                showToast("主题缺少");
                hideModuleBtn();
            }
        } else {
            // No customization applies, so the shape's plain images are shown.
            drink3dView.setDatas(gid, bean.getImgs());
            hideModuleBtn();
        }
    }

    /**
     * Composites an overlay into the rect whose point and size are parsed from strings, on top of
     * the shape image at the rect's index. The overlay is either the picked image or the module's
     * default image with both text lines drawn on it. Returns null when neither mode applies, when
     * the module is not editable, or when anything throws.
     */
    public Bitmap getCustom2Dbm(DrinkShapeBean shape, DrinksThemeMask.ModuleCustomInfo customInfo, DrinksCustomRectBean mDrinksCustomBean) {
        Bitmap bmMap = null;
        try {
            if (customInfo.isIndividuationCustom() && shape.isCustom()) {
                String url = shape.getImgs().get(mDrinksCustomBean.getIndex());
                Bitmap bitmap1 = CustomDownLoader.getCustomBitmap(this, gid, url);
                float x = StringUtils.toFloat(mDrinksCustomBean.getCustom_point_x());
                float y = StringUtils.toFloat(mDrinksCustomBean.getCustom_point_y());
                float customWidth = StringUtils.toFloat(mDrinksCustomBean.getCustom_width());
                float customHeight = StringUtils.toFloat(mDrinksCustomBean.getCustom_height());
                bmMap = ComposeUtils.fuseImgs(bitmap1, customInfo.getBm(), x, y, customWidth, customHeight);
            } else if (customInfo.isModifyStr() && shape.isCustom()) {
                String url = shape.getImgs().get(mDrinksCustomBean.getIndex());
                Bitmap bitmap1 = CustomDownLoader.getCustomBitmap(this, gid, url);

                ModuleBean moduleBean = themeMask.getCurrModule(shape);
                if (moduleBean != null && moduleBean.isEdit()) {
                    url = moduleBean.getDefaultimg();
                    Bitmap bm = CustomDownLoader.getCustomBitmap(this, gid, url);
                    // Each line's layout comes from the module and its text from the user's custom
                    // info; the text is drawn before the image is fused.
                    ComposeUtils.TextPaint textPaint = geTextPaint(moduleBean.getLine1(), customInfo.getLine1());
                    ComposeUtils.TextPaint textPaint2 = geTextPaint(moduleBean.getLine2(), customInfo.getLine2());
                    bm = ComposeUtils.setImgsText(bm, textPaint, textPaint2);
                    float x = StringUtils.toFloat(mDrinksCustomBean.getCustom_point_x());
                    float y = StringUtils.toFloat(mDrinksCustomBean.getCustom_point_y());
                    float customWidth = StringUtils.toFloat(mDrinksCustomBean.getCustom_width());
                    float customHeight = StringUtils.toFloat(mDrinksCustomBean.getCustom_height());
                    bmMap = ComposeUtils.fuseImgs(bitmap1, bm, x, y, customWidth, customHeight);
                } else {
                    bmMap = null;
                }
            }
            return bmMap;
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Parses the position, size, font size and color strings into a paint for one text line; a
     * color that Color.parseColor rejects throws, which getCustom2Dbm catches.
     */
    public ComposeUtils.TextPaint geTextPaint(ModuleTextBean bean, String content) {
        float posX = StringUtils.toFloat(bean.getStart_point_x());
        float posY = StringUtils.toFloat(bean.getStart_point_y());
        int width = StringUtils.toInt(bean.getWidth());
        int height = StringUtils.toInt(bean.getHeight());
        float fontSize = StringUtils.toFloat(bean.getFontsize());
        int textColor = Color.parseColor(bean.getColor());
        return ComposeUtils.createPaint(content, posX, posY, textColor, fontSize, width, height);
    }

    public void onShare(View v, Bitmap bm, String shareTitle, String shareContent, String url) {
        // The friend type sends mode 1 and the circle type mode 0, each with or without the
        // thumbnail; other types do nothing.
        DialogUtils.showShare(v, new InviteListener() {

            @Override
            public void invite(int type) {
                // ShareWX 分享方式: 0 朋友圈, 其他 好友
                switch (type) {
                    case InviteListener.TYPE_FRIEND:
                        if (bm == null) {
                            ShareWX.share(ACustomActivity.this, shareTitle, shareContent, url, 1);
                        } else {
                            ShareWX.share(ACustomActivity.this, bm, shareTitle, shareContent, url, 1);
                        }
                        break;
                    case InviteListener.TYPE_CIRCLE:
                        if (bm == null) {
                            ShareWX.share(ACustomActivity.this, shareTitle, shareContent, url, 0);
                        } else {
                            ShareWX.share(ACustomActivity.this, bm, shareTitle, shareContent, url, 0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Download window whose success callback finishes the setup that initData started.
     */
    class PopupLoad extends DownZipPopupWindow {

        public PopupLoad() {
            super(ACustomActivity.this);
        }

        @Override
        protected void onZipSuccess() {
            // loadSuccess is set first, so the subclass hook and the methods it calls already see
            // the loaded state.
            loadSuccess = true;
            setGoodsBean(goodsBean);
            setStock(goodsBean.isStock());
            ACustomActivity.this.onZipSuccess();
        }

    }

    public void setLongPicContent(List<DrinksDefaultImgBean> imgs) {
        // A null list is ignored and the web view keeps its earlier content.
        if (imgs != null) {
            mWebView.setData(imgs);
        }
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    @Override
    public void onVideo() {
        // Picked video is delivered to customMask; nothing happens without an SD card.
        ImagePick mImagePick = createImagePick();
        if (mImagePick != null) {
            mImagePick.setOnBitmapListener(customMask);
            mImagePick.getVideo();
        }
    }

    @Override
    public void onPhoto() {
        // Default photo pick: 850x480 output with a 16:9 crop, delivered to customMask.
        onPhoto(customMask, 850, 480, 16, 9);
    }

    public void onPhoto(ImagePick.OnBitmapListener bitmapListener, int outputX, int outputY, int aspectX, int aspectY) {
        ImagePick mImagePick = createImagePick();
        if (mImagePick != null) {
            mImagePick.setOnBitmapListener(bitmapListener);
            mImagePick.setOutputX(outputX);//定义输出图片的width，这个值越大，图片越清晰
            mImagePick.setOutputY(outputY);
            mImagePick.setAspectX(aspectX);
            mImagePick.setAspectY(aspectY);
            mImagePick.getLocalPhoto();
        }
    }

    /**
     * The name is the MD5 of the current millisecond time, so two calls in the same millisecond
     * get the same file.
     */
    public File getCacheFile() {
        return new File(ImagePick.getCachePath(ACustomActivity.this),
                MD5Utils.encodeByMD5(System.currentTimeMillis() + ".impl") + ".jpg");
    }

    public void clearThemeCustomInfo() {
        themeMask.clearCustomInfo();
    }

    /**
     * Returns null after a toast when there is no SD card. The instance is built once with
     * customMask, and each caller sets its own bitmap listener afterwards.
     */
    private ImagePick createImagePick() {
        if (!FileUtils.isSdcardExist()) {
            showToast("请检查sd卡是否被拔出");
            return null;
        }
        if (imagePick == null) {
            imagePick = new ImagePick(this, customMask);
        }
        return imagePick;
    }

    /**
     * Set by subclasses when the user picks an area; onThemeOption and changeThemes depend on it.
     */
    public void setCustomType(CustomType type) {
        Debug.logDebug("setCustomType() : " + type);
        this.customType = type;
    }

    public CustomType getCustomType() {
        return this.customType;
    }

}
