/*
 * Drives a drink customization screen: it shows a bottle and up to four box faces as radio tabs,
 * and redraws the chosen face with the current theme module and custom info. Goods data arrives
 * through updateUis, which feeds packMask and sets which face tabs are visible. A saved work is
 * replayed by processOpus once onZipSuccess runs. Tab changes reach onBottle and the onBox*
 * handlers, and each of these sets the custom type, refreshes themes and draws that face.
 * onAddCart renders 2D face images, uploads them when needed and writes a WineBean to the
 * database, while onSaveOpus gathers per-face edits and preview images in a background task before
 * opening the naming or cover dialog; packMask, themeMask and customMask hold the selection state
 * all these paths read.
 */
package com.px.ww.piaoxiang.acty.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.popup.ADrinksOption;
import com.px.ww.piaoxiang.acty.home.popup.DrinksPackageMask;
import com.px.ww.piaoxiang.acty.home.popup.DrinksThemeMask;
import com.px.ww.piaoxiang.acty.user.LoginActivity;
import com.px.ww.piaoxiang.acty.user.options.SamplePreviewActivity;
import com.ww.bean.ReelsBean;
import com.ww.bean.ResponseBean;
import com.ww.bean.cart.Bottle;
import com.ww.bean.cart.Box;
import com.ww.bean.cart.WineBean;
import com.ww.bean.drinks.CustomImgInfo;
import com.ww.bean.drinks.CustomInfoBean;
import com.ww.bean.drinks.DrinkImgBean;
import com.ww.bean.drinks.DrinkShapeBean;
import com.ww.bean.drinks.DrinksCustomRectBean;
import com.ww.bean.drinks.DrinksDefaultImgBean;
import com.ww.bean.drinks.DrinksGoodBean;
import com.ww.bean.drinks.ModuleBean;
import com.ww.bean.drinks.ShapeCustomInfoBean;
import com.ww.bean.opus.BoxBean;
import com.ww.bean.opus.EffectBean;
import com.ww.bean.opus.FaceBean;
import com.ww.bean.opus.InfoBean;
import com.ww.bean.opus.ThemeBean;
import com.ww.db.DBHelper;
import com.ww.downloader.CustomDownLoader;
import com.ww.http.GoodsApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.FileUtils;
import com.ww.util.PhotoUtils;
import com.ww.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 酒详情
 */

public class DrinksDetalsActivity extends ACustomActivity {
    /**
     * Tabs for the bottle and the four box faces. Their visibility, set by buildBottle and
     * buildRbBox, decides which faces onSaveOpus records and which preview entries stay
     * customizable. Their checked state becomes the saved current face.
     */
    private RadioButton rbBottle;
    private RadioButton rbFront;
    private RadioButton rbLeft;
    private RadioButton rbBack;
    private RadioButton rbRight;
    /**
     * Kept in a field so processOpus can detach it while restoring a checked tab and then attach
     * the same instance again.
     */
    private DrinksChangeListener rbChangeListener;
    /**
     * The RadioGroup holding the face tabs. check(-1) on it clears any selection, as showNorImg
     * does.
     */
    private RadioGroup viewPackageType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_drinks_detal;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initView() {
        // The parent's setup runs first. The tab views are then looked up in the layout returned
        // by getLayoutResId.
        super.initView();

        rbBottle = findView(R.id.rbBottle);
        rbFront = findView(R.id.rbBoxFront);
        rbLeft = findView(R.id.rbBoxLeft);
        rbBack = findView(R.id.rbBoxBack);
        rbRight = findView(R.id.rbBoxRight);
        viewPackageType = findView(R.id.viewPackageType);
        // The title is left blank here.
        setTitle("");
    }

    @Override
    protected void initListener() {
        super.initListener();
        rbChangeListener = new DrinksChangeListener();
        viewPackageType.setOnCheckedChangeListener(rbChangeListener);
    }

    /**
     * Maps a newly checked face tab to its onBottle or onBox* handler, but only once goods data
     * with images has loaded.
     */
    class DrinksChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // For check(-1) the id is View.NO_ID, and findViewById returns null for it, so
            // clearing the group does nothing here.
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            if (rb != null) {
                // Before loading finishes, the tap is undone by unchecking the button, so no face
                // looks selected while there is no data to draw it.
                if (!isLoadSuccess()) {
                    rb.setChecked(false);
                    return;
                }
                // Only a button that is actually in the checked state runs a handler.
                if (rb.isChecked()) {
                    switch (checkedId) {
                        case R.id.rbBottle:
                            onBottle();
                            break;
                        case R.id.rbBoxFront:
                            onBoxFront();
                            break;
                        case R.id.rbBoxLeft:
                            onBoxLeft();
                            break;
                        case R.id.rbBoxBack:
                            onBoxBack();
                            break;
                        case R.id.rbBoxRight:
                            onBoxRight();
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are not handled here and are not passed on, not even to the
        // parent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The text editor returns the two edited text lines for the current theme module. The
                // current face is then redrawn with them.
                case REQUEST_CODE_MODIFY_STR:
                    if (data != null) {
                        String line1 = data.getStringExtra("line1");
                        String line2 = data.getStringExtra("line2");
                        // setStr stores both lines in themeMask's module custom info.
                        // onThemeModuleShow then dispatches on getCustomType, so in NORMAL mode
                        // nothing is redrawn.
                        themeMask.getModuleCustomInfo().setStr(line1, line2);
                        onThemeModuleShow();
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * 设置单选按钮是否显示
     */
    private void changeRbBox(RadioButton box, DrinksCustomRectBean temp) {
        // A face whose custom rectangle reports isEmpty gets no tab. For example, a box with only
        // front and back rectangles shows just those two tabs.
        if (temp.isEmpty()) {
            box.setVisibility(View.GONE);
        } else {
            box.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置瓶子的显示情况 ，如果有瓶子则显示
     */
    private void buildBottle(DrinksGoodBean goodsBean) {
        // Each guard returns early, so a missing goods bean, image bean or bottle shape leaves
        // rbBottle as it was.
        if (goodsBean == null) {
            return;
        }
        DrinkImgBean img = goodsBean.getImg();

        if (img == null) {
            return;
        }
        if (img.getBottle_shape() == null) {
            return;
        }
        if (img.getBottle_shape().isEmpty()) {
            return;
        }
        // This is the only place here that changes rbBottle's visibility, and it only ever shows
        // the tab.
        rbBottle.setVisibility(View.VISIBLE);
    }

    private void buildRbBox(DrinkShapeBean box) {

        // With no box shape or no custom info, all four box tabs are hidden. Otherwise each tab is
        // shown or hidden by its own rectangle through changeRbBox.
        if (box == null || box.getCustom() == null) {
            rbBack.setVisibility(View.GONE);
            rbFront.setVisibility(View.GONE);
            rbLeft.setVisibility(View.GONE);
            rbRight.setVisibility(View.GONE);
        } else {
            ShapeCustomInfoBean temp = box.getCustom();
            changeRbBox(rbFront, temp.getFront());
            changeRbBox(rbLeft, temp.getLeft());
            changeRbBox(rbBack, temp.getBack());
            changeRbBox(rbRight, temp.getRight());
        }
    }

    @Override
    protected boolean processOpus() {
        // Returns false only when there is no work or the work has no info. onZipSuccess then
        // shows the default image instead.
        if (opusBean == null) {
            return false;
        }
        InfoBean infoBean = opusBean.getInfo();
        if (infoBean == null) {
            return false;
        }
        // -1 marks a part whose info is absent and is passed to restoreIndex as it is.
        int boxIndex = -1;
        int bottleIndex = -1;
        if (infoBean.getBox() != null) {
            boxIndex = StringUtils.toInt(infoBean.getBox().getSubscript());
        }
        if (infoBean.getBottle() != null) {
            bottleIndex = StringUtils.toInt(infoBean.getBottle().getSubscript());
        }
        // The box and bottle choice is restored first because buildRbBox on the next line reads
        // packMask.getCurrBoxShape(), so the tabs match the restored box.
        packMask.restoreIndex(boxIndex, bottleIndex);
        buildRbBox(packMask.getCurrBoxShape());
        // Only the bottle front is restored for the bottle. Each box face is restored on its own
        // below, and a face that is null in the work keeps its current custom info.
        if (infoBean.getBottle() != null && infoBean.getBottle().getFront() != null) {
            themeMask.restoreBottleMci(infoBean.getBottle().getFront());
        }
        if (infoBean.getBox() != null) {
            BoxBean boxBean = infoBean.getBox();
            if (boxBean.getFront() != null) {
                themeMask.restoreBoxFrontMci(boxBean.getFront());
            }
            if (boxBean.getLeft() != null) {
                themeMask.restoreBoxLeftMci(boxBean.getLeft());
            }
            if (boxBean.getBack() != null) {
                themeMask.restoreBoxBackMci(boxBean.getBack());
            }
            if (boxBean.getRight() != null) {
                themeMask.restoreBoxRightMci(boxBean.getRight());
            }
        }
        ThemeBean themeBean = infoBean.getTheme();
        if (themeBean != null) {
            // The theme's model and type strings give the row and column of the module.
            // onOptionChange runs only when restoreModule reports success.
            int row = StringUtils.toInt(themeBean.getModel());
            int column = StringUtils.toInt(themeBean.getType());
            boolean flag = themeMask.restoreModule(row, column);
            if (flag) {
                themeMask.onOptionChange();
            }
        }
        // The listener is detached while the saved face is re-checked, so setChecked does not fire
        // onCheckedChanged. The matching handler is then called exactly once by hand. Reattaching
        // it below restores normal tab switching.
        viewPackageType.setOnCheckedChangeListener(null);
        // current_face is matched against the strings onSaveOpus writes: bottle, front, left, back
        // or right. Any other value, null included, leads to the default image.
        String currFace = infoBean.getCurrent_face();
        if ("bottle".equals(currFace)) {
            rbBottle.setChecked(true);
            onBottle();
        } else if ("front".equals(currFace)) {
            rbFront.setChecked(true);
            onBoxFront();
        } else if ("left".equals(currFace)) {
            rbLeft.setChecked(true);
            onBoxLeft();
        } else if ("back".equals(currFace)) {
            rbBack.setChecked(true);
            onBoxBack();
        } else if ("right".equals(currFace)) {
            rbRight.setChecked(true);
            onBoxRight();
        } else {
            showNorImg();
        }
        viewPackageType.setOnCheckedChangeListener(rbChangeListener);
        // Custom data, such as the QR code info, is restored last.
        customMask.restoreCustom(opusBean);

        return true;
    }

    @Override
    protected void updateUis(DrinksGoodBean goodsBean) {
        // A null bean changes nothing. When the bean has no image data, the package shapes, price
        // and tabs are left alone, but the long picture and the themes are still refreshed.
        if (goodsBean != null) {
            if (goodsBean != null && goodsBean.getImg() != null) {
                DrinkImgBean imgBean = goodsBean.getImg();
                // packMask must get the shapes before buildRbBox runs, because buildRbBox reads
                // packMask's current box shape.
                packMask.setDatas(goodsBean.getGid(), imgBean.getBottle_shape(), imgBean.getBox_shape());
                //设置显示
                setPrice(goodsBean.getPriceStr());
                buildBottle(goodsBean);
                // The box tabs are rebuilt from the box shape packMask now reports as current.
                buildRbBox(packMask.getCurrBoxShape());
            }
            if (goodsBean != null) {
                List<DrinksDefaultImgBean> imgBeans = goodsBean.getDefaultImgBeans();
                setLongPicContent(imgBeans);
            }
            changeThemes();
        }
    }

    @Override
    public void onZipSuccess() {
        Debug.logError("解压成功");
        // A restored work replaces the default view. If nothing could be restored, the default
        // image is shown.
        if (!processOpus()) {
            showNorImg();
        }
    }

    private void showNorImg() {
        Debug.logDebug("显示默认图");
        // Resets to NORMAL and hides the module button even when data has not loaded. The tab
        // selection and the image change only after loading.
        setCustomType(CustomType.NORMAL);
        hideModuleBtn();
        if (isLoadSuccess()) {
            // check(-1) clears the tab. The listener ignores it because findViewById finds no view
            // for -1.
            viewPackageType.check(-1);
            DrinkImgBean drinkImgBean = goodsBean.getImg();
            if (drinkImgBean != null && !TextUtils.isEmpty(drinkImgBean.getDefaultimg())) {
                // The default image is drawn only when its address is not empty.
                drink3dView.setImageBitmap(goodsBean.getGid(), drinkImgBean.getDefaultimg());
            }
        }
    }

    @Override
    public boolean isLoadSuccess() {
        // Loading counts as done only if the parent agrees and the goods bean carries image data.
        // Every show method and tab change here relies on this.
        boolean flag = goodsBean != null && goodsBean.getImg() != null;
        return super.isLoadSuccess() && flag;
    }

    private void showBoxFront() {
        if (isLoadSuccess()) {
            // Draws the box front with the current box shape and its front rectangle. Nothing
            // happens before loading or without a box shape. showBoxLeft, showBoxBack and
            // showBoxRight follow the same steps for their faces.
            DrinkShapeBean boxBean = packMask.getCurrBoxShape();
            if (boxBean != null) {
                showDrinksImgDatas(boxBean, boxBean.getCustom().getFront());
            }
        }
    }

    private void showBoxLeft() {
        if (isLoadSuccess()) {
            DrinkShapeBean boxBean = packMask.getCurrBoxShape();
            if (boxBean != null) {
                showDrinksImgDatas(boxBean, boxBean.getCustom().getLeft());
            }
        }
    }

    private void showBoxBack() {
        if (isLoadSuccess()) {
            DrinkShapeBean boxBean = packMask.getCurrBoxShape();
            if (boxBean != null) {
                showDrinksImgDatas(boxBean, boxBean.getCustom().getBack());
            }
        }
    }

    private void showBoxRight() {
        if (isLoadSuccess()) {
            DrinkShapeBean boxBean = packMask.getCurrBoxShape();
            if (boxBean != null) {
                showDrinksImgDatas(boxBean, boxBean.getCustom().getRight());
            }
        }
    }

    private void onThemeModuleShow() {
        // Redraws the face being edited after a theme or text change. NORMAL, the default view, is
        // left as it is.
        switch (getCustomType()) {
            case NORMAL:
                break;
            case BOTTLE:
                showBottle();
                break;
            case BOX_FORNT:
                showBoxFront();
                break;
            case BOX_LEFT:
                showBoxLeft();
                break;
            case BOX_BACK:
                showBoxBack();
                break;
            case BOX_RIGHT:
                showBoxRight();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAddCart(View v) {
        // Adding to the cart needs loaded data plus both a box and a bottle shape, and a missing
        // one returns silently. A missing SD card is reported by toast, because the 2D face images
        // are written to files.
        if (!isLoadSuccess()) {
            return;
        }
        if (packMask.getCurrBoxShape() == null) {
            return;
        }
        if (packMask.getCurrBottleShape() == null) {
            return;
        }
        if (!FileUtils.isSdcardExist()) {
            showToast("请检查SD卡是否插入");
            return;
        }
        // The database helper is set up on each add, before the wine is stored.
        dbHelper = DBHelper.getInstance().initDBHelper(this);
        final WineBean wine = new WineBean();
        // 设置商品名字
        wine.setWine_name(goodsBean.getGname());
        // 设置容量
        wine.setCapacity(goodsBean.getVolume());
        // 酒精度
        wine.setAlcoholic_degree(goodsBean.getDegree());
        // 购买价格
        wine.setPurchase_price(goodsBean.getPrice());
        // 制作价格
        wine.setSample_price(goodsBean.getMaking_price());

        wine.setGid(goodsBean.getGid());
        wine.setCno(goodsBean.getCno());
        // Concatenating with an empty string stores the text "null" instead of a null reference
        // when the name is missing.
        wine.setCname("" + goodsBean.getCname());
        // The QR code value comes from customMask's info and is skipped when that info is null.
        CustomInfoBean infoBean = customMask.getInfoBean();
        if (infoBean != null)
            wine.setQrCode(infoBean.getQrcode());// 二维码的值
        // These are final so the upload callback below can still set template image paths on them.
        final Box box = new Box();
        final Bottle bottle = new Bottle();
        wine.setBottle_info(bottle);
        wine.setBox_info(box);
        // Custom info for the bottle and each box face is read once here and used by the face
        // blocks below.
        DrinksThemeMask.ModuleCustomInfo bottleInfo = themeMask.getBottleCustomInfo();
        DrinksThemeMask.ModuleCustomInfo boxLeft = themeMask.getBoxLeftCustomInfo();
        DrinksThemeMask.ModuleCustomInfo boxRight = themeMask.getBoxRightCustomInfo();
        DrinksThemeMask.ModuleCustomInfo boxFront = themeMask.getBoxFrontCustomInfo();
        DrinksThemeMask.ModuleCustomInfo boxBack = themeMask.getBoxBackCustomInfo();
        DrinkShapeBean bottleBean = packMask.getCurrBottleShape();
        DrinkShapeBean boxBean = packMask.getCurrBoxShape();
        // The shape ids become the cid of the bottle and box entries.
        bottle.setCid(bottleBean.getSid());
        box.setCid(boxBean.getSid());

        // Collects local image paths to upload. Whether it reports isCustom decides between
        // storing the wine directly and uploading first.
        final CustomImgInfo imgInfo = new CustomImgInfo();

        // 处理瓶子信息
        if (bottleBean.isCustom()) {
            // For the bottle, a personal image takes precedence over a theme module. With neither,
            // the theme fields stay unset and only the rendered 2D image below is recorded.
            Debug.logDebug("==== >>  酒瓶可以定制");
            if (bottleInfo.isIndividuationCustom()) {
                Debug.logDebug("==== >> 酒瓶使用自定义定制信息");
                imgInfo.setBottletpl(bottleInfo.getImgPath()); //有个性化定制图片，则直接使用裁剪的图片保存，不需要处理
            } else if (themeMask.isSelected()) {
                Debug.logDebug("==== >> 酒瓶选择了主题模版");
                ModuleBean moduleBean = themeMask.getCurrModule(bottleBean.getTheme());
                if (moduleBean != null) {
                    // The bottle always takes the first module image, index 0.
                    wine.setBottle(moduleBean.getImgs().get(0));
                    bottle.setTheme(moduleBean.getTheme());
                    bottle.setTpl(moduleBean.getTpl());
                    bottle.setTpl_img(moduleBean.getDefaultimg());
                }
                // Edited lines replace the module's wording. Otherwise the module's two default
                // lines are stored.
                if (bottleInfo.isEditStr()) {
                    Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                    bottle.setWord_up(bottleInfo.getLine1());
                    bottle.setWord_down(bottleInfo.getLine2());
                } else {
                    Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                    if (moduleBean != null) {
                        bottle.setWord_up(moduleBean.getLine1().getWrod());
                        bottle.setWord_down(moduleBean.getLine2().getWrod());
                    }
                }
            }

            // A flat 2D bitmap of the bottle front is rendered from the shape and its custom info,
            // whichever branch ran above. Its saved file becomes the bottle image to upload.
            Bitmap bm = getCustom2Dbm(bottleBean, bottleInfo, bottleBean.getCustom().getFront());
            if (bm != null) {
                // Each rendered bitmap goes to a fresh cache file. Its path is recorded only if
                // the file exists after saving.
                File file = getCacheFile();
                PhotoUtils.saveBmpToSdCard(bm, file);
                // The bitmap is recycled right after saving, since only the file is needed from
                // here on.
                if (!bm.isRecycled()) {
                    bm.recycle();
                }
                if (file.exists()) {
                    Debug.logDebug("==== >> 保存2d图片信息 " + file.getAbsolutePath());
                    imgInfo.setBottle(file.getAbsolutePath());
                }
            }

        }
        // 处理酒盒信息
        if (boxBean.isCustom()) {
            // Box faces are handled in the order front, left, back, right.
            Debug.logDebug("==== >>  酒盒可以定制");
            Bitmap bm;
            Debug.logDebug("=========================================");
            Debug.logDebug("=================  酒盒正面    ===================");
            // A face with an empty rectangle has no tab and is skipped entirely.
            if (!boxBean.getCustom().getFront().isEmpty()) {
                // 处理正面
                if (boxFront.isIndividuationCustom()) {
                    Debug.logDebug("==== >>  酒盒 正面使用个性定制");
                    imgInfo.setFront_boxtpl(boxFront.getImgPath()); //有个性化定制图片，则直接使用裁剪的图片保存，不需要处理
                } else if (themeMask.isSelected()) {
                    Debug.logDebug("==== >> 选择了主题模版");
                    // The module is looked up by the box's theme.
                    ModuleBean moduleBean = themeMask.getCurrModule(boxBean.getTheme());
                    if (moduleBean != null) {
                        // wine's box image comes from the first face that reaches this point,
                        // using that face's rectangle index into the module images. For example,
                        // if front is empty and left has index 2, the box image is imgs.get(2).
                        if (TextUtils.isEmpty(wine.getBox())) {
                            wine.setBox(moduleBean.getImgs().get(boxBean.getCustom().getFront().getIndex()));
                        }
                        box.setTheme(moduleBean.getTheme());
                        box.setTpl(moduleBean.getTpl());
                        box.setFrontBoxImg(moduleBean.getDefaultimg());
                    }
                    if (boxFront.isEditStr()) {
                        Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                        box.setFrontWordUp(boxFront.getLine1());
                        box.setFrontWordDown(boxFront.getLine2());
                    } else {
                        Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                        if (moduleBean != null) {

                            box.setFrontWordUp(moduleBean.getLine1().getWrod());
                            box.setFrontWordDown(moduleBean.getLine2().getWrod());
                        }
                    }
                }
                // Only one 2D box image is uploaded. The first face, in the order above, whose
                // bitmap is saved fills imgInfo's box path, and the faces after it skip rendering.
                if (TextUtils.isEmpty(imgInfo.getBox())) {
                    bm = getCustom2Dbm(boxBean, boxFront, boxBean.getCustom().getFront());
                    if (bm != null) {
                        File file = getCacheFile();
                        PhotoUtils.saveBmpToSdCard(bm, file);
                        if (!bm.isRecycled()) {
                            bm.recycle();
                        }
                        if (file.exists()) {
                            Debug.logDebug("==== >> 保存2d图片信息 " + file.getAbsolutePath());
                            imgInfo.setBox(file.getAbsolutePath());
                        }
                    }
                }
            }

            Debug.logDebug("=================  酒盒左侧    ===================");
            // The left, back and right blocks repeat the front logic, each with its own rectangle,
            // custom info and template field.
            if (!boxBean.getCustom().getLeft().isEmpty()) {
                if (boxLeft.isIndividuationCustom()) {
                    Debug.logDebug("==== >>  酒盒左侧使用个性定制");
                    imgInfo.setLeft_boxtpl(boxLeft.getImgPath()); //有个性化定制图片，则直接使用裁剪的图片保存，不需要处理
                } else if (themeMask.isSelected()) {
                    Debug.logDebug("==== >> 选择了主题模版");
                    ModuleBean moduleBean = themeMask.getCurrModule(boxBean.getTheme());
                    if (moduleBean != null) {
                        if (TextUtils.isEmpty(wine.getBox())) {
                            wine.setBox(moduleBean.getImgs().get(boxBean.getCustom().getLeft().getIndex()));
                        }
                        box.setTheme(moduleBean.getTheme());
                        box.setTpl(moduleBean.getTpl());
                        box.setLeftBoxTplImg(moduleBean.getDefaultimg());
                    }
                    if (boxLeft.isEditStr()) {
                        Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                        box.setLeftWordUp(boxLeft.getLine1());
                        box.setLeftWordDown(boxLeft.getLine2());
                    } else {
                        Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                        if (moduleBean != null) {
                            box.setLeftWordUp(moduleBean.getLine1().getWrod());
                            box.setLeftWordDown(moduleBean.getLine2().getWrod());
                        }
                    }
                }

                if (TextUtils.isEmpty(imgInfo.getBox())) {
                    bm = getCustom2Dbm(boxBean, boxLeft, boxBean.getCustom().getLeft());
                    if (bm != null) {
                        File file = getCacheFile();
                        PhotoUtils.saveBmpToSdCard(bm, file);
                        if (!bm.isRecycled()) {
                            bm.recycle();
                        }
                        if (file.exists()) {
                            Debug.logDebug("==== >> 保存2d图片信息 " + file.getAbsolutePath());
                            imgInfo.setBox(file.getAbsolutePath());
                        }
                    }
                }

            }
            Debug.logDebug("=================  酒盒背面   ===================");

            // The back face takes the box image index and the 2D render only if no earlier face
            // supplied them.
            if (!boxBean.getCustom().getBack().isEmpty()) {
                if (boxBack.isIndividuationCustom()) {
                    Debug.logDebug("==== >>  酒盒背面使用个性定制");
                    imgInfo.setBack_boxtpl(boxBack.getImgPath()); //有个性化定制图片，则直接使用裁剪的图片保存，不需要处理
                } else if (themeMask.isSelected()) {
                    Debug.logDebug("==== >> 选择了主题模版");
                    ModuleBean moduleBean = themeMask.getCurrModule(boxBean.getTheme());
                    if (moduleBean != null) {
                        if (TextUtils.isEmpty(wine.getBox())) {
                            wine.setBox(moduleBean.getImgs().get(boxBean.getCustom().getBack().getIndex()));
                        }
                        box.setTheme(moduleBean.getTheme());
                        box.setTpl(moduleBean.getTpl());
                        box.setBackBoxImg(moduleBean.getDefaultimg());
                    }
                    if (boxBack.isEditStr()) {
                        Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                        box.setBackWordUp(boxBack.getLine1());
                        box.setBackWordDown(boxBack.getLine2());
                    } else {
                        Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                        if (moduleBean != null) {
                            box.setBackWordUp(moduleBean.getLine1().getWrod());
                            box.setBackWordDown(moduleBean.getLine2().getWrod());
                        }
                    }
                }
                if (TextUtils.isEmpty(imgInfo.getBox())) {
                    bm = getCustom2Dbm(boxBean, boxBack, boxBean.getCustom().getBack());
                    if (bm != null) {
                        File file = getCacheFile();
                        PhotoUtils.saveBmpToSdCard(bm, file);
                        if (!bm.isRecycled()) {
                            bm.recycle();
                        }
                        if (file.exists()) {
                            Debug.logDebug("==== >> 保存2d图片信息 " + file.getAbsolutePath());
                            imgInfo.setBox(file.getAbsolutePath());
                        }
                    }
                }
            }

            Debug.logDebug("=================  酒盒右侧    ===================");
            // The right face is last, so it supplies the box image only when front, left and back
            // all did not.
            if (!boxBean.getCustom().getRight().isEmpty()) {
                if (boxRight.isIndividuationCustom()) {
                    Debug.logDebug("==== >>  酒盒右侧使用个性定制");
                    imgInfo.setRight_boxtpl(boxRight.getImgPath()); //有个性化定制图片，则直接使用裁剪的图片保存，不需要处理
                } else if (themeMask.isSelected()) {
                    Debug.logDebug("==== >> 选择了主题模版");
                    ModuleBean moduleBean = themeMask.getCurrModule(boxBean.getTheme());
                    if (moduleBean != null) {
                        if (TextUtils.isEmpty(wine.getBox())) {
                            wine.setBox(moduleBean.getImgs().get(boxBean.getCustom().getRight().getIndex()));
                        }
                        box.setTheme(moduleBean.getTheme());
                        box.setTpl(moduleBean.getTpl());
                        box.setRightBoxTplImg(moduleBean.getDefaultimg());
                    }
                    if (boxRight.isEditStr()) {
                        Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                        box.setRightWordUp(boxRight.getLine1());
                        box.setRightWordDown(boxRight.getLine2());
                    } else {
                        Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                        if (moduleBean != null) {
                            box.setRightWordUp(moduleBean.getLine1().getWrod());
                            box.setRightWordDown(moduleBean.getLine2().getWrod());
                        }
                    }
                }
                if (TextUtils.isEmpty(imgInfo.getBox())) {
                    bm = getCustom2Dbm(boxBean, boxRight, boxBean.getCustom().getRight());
                    if (bm != null) {
                        File file = getCacheFile();
                        PhotoUtils.saveBmpToSdCard(bm, file);
                        if (!bm.isRecycled()) {
                            bm.recycle();
                        }
                        if (file.exists()) {
                            Debug.logDebug("==== >> 保存2d图片信息 " + file.getAbsolutePath());
                            imgInfo.setBox(file.getAbsolutePath());
                        }
                    }
                }
            }
        }

        // With nothing to upload, missing images fall back to the default images of the current
        // shapes, and the wine is stored at once.
        if (!imgInfo.isCustom()) {
            //若不需要定制，则直接保存默认图片
            if (TextUtils.isEmpty(wine.getBox())) {
                wine.setBox(packMask.getCurrBoxShape().getDefaultimg());
            }
            if (TextUtils.isEmpty(wine.getBottle())) {
                wine.setBottle(packMask.getCurrBottleShape().getDefaultimg());
            }
            dbHelper.add(wine);
            onAddCartSuccess();
        } else {

            // Otherwise the local images are uploaded first. The wine is stored only in the
            // success callback, after the returned addresses are applied.
            GoodsApi.upload(imgInfo, new HttpCallback(this, true) {
                @Override
                public void onStart() {
                    // The activity is registered as cancel listener when the request starts.
                    setCancelListener(DrinksDetalsActivity.this);
                    super.onStart();
                }

                @Override
                public void resultSuccess(ResponseBean response) {
                    // The result field of the response data is parsed as CustomImgInfo. Each
                    // non-empty address replaces the local or theme value, and empty ones keep
                    // what was set before.
                    CustomImgInfo cii = JSON.parseObject(response.getData().getString("result"), CustomImgInfo.class);
                    if (!TextUtils.isEmpty(cii.getBottle())) {
                        wine.setBottle(cii.getBottle());
                    }
                    if (!TextUtils.isEmpty(cii.getBox())) {
                        wine.setBox(cii.getBox());
                    }
                    if (!TextUtils.isEmpty(cii.getBottletpl())) {
                        bottle.setTpl_img(cii.getBottletpl());
                    }
                    if (!TextUtils.isEmpty(cii.getFront_boxtpl())) {
                        box.setFrontBoxImg(cii.getFront_boxtpl());
                    }
                    if (!TextUtils.isEmpty(cii.getLeft_boxtpl())) {
                        box.setLeftBoxTplImg(cii.getLeft_boxtpl());
                    }
                    if (!TextUtils.isEmpty(cii.getBack_boxtpl())) {
                        box.setBackBoxImg(cii.getBack_boxtpl());
                    }
                    if (!TextUtils.isEmpty(cii.getRight_boxtpl())) {
                        box.setRightBoxTplImg(cii.getRight_boxtpl());
                    }
                    Debug.logError(wine.toString());
                    // On this path, dbHelper.add is reached only from resultSuccess.
                    DrinksDetalsActivity.this.dbHelper.add(wine);
                    DrinksDetalsActivity.this.onAddCartSuccess();
                }
            });
        }

    }


    private ArrayList<ReelsBean> getReelsBean() {
        // Builds the preview list. The combined default image comes first with an empty key,
        // followed by bottle, front, left, back and right entries.
        ArrayList<ReelsBean> beans = new ArrayList<>();
        Bitmap bm = null;
        String url = goodsBean.getImg().getDefaultimg();

        try {
            // A load failure is printed, and the entry is still added with a null bitmap.
            bm = CustomDownLoader.getCustomBitmap(this, gid, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty key marks this entry as the combined image. onSaveOpus relies on this to tell
        // it apart from face entries.
        ReelsBean reelsBean = createReelsBean("", "组合图展示", bm, false);
        reelsBean.setKeyUrl(url);


        beans.add(reelsBean);
        DrinksThemeMask.ModuleCustomInfo mci = themeMask.getBottleCustomInfo();
        try {
            DrinkShapeBean bean = packMask.getCurrBottleShape();
            // createReelsBean gets the shape, the face's custom info and its rectangle. Any
            // exception in this block, such as a missing shape, leaves the bottle entry out of the
            // list.
            reelsBean = createReelsBean("bottle", "酒瓶", bean, mci, bean.getCustom().getFront());
            // An entry stays customizable only if its tab is visible and its shape allows custom
            // work.
            if (rbBottle.getVisibility() == View.GONE) {
                reelsBean.setCustom(false);
            }
            if (!bean.isCustom()) {
                reelsBean.setCustom(false);
            }
            beans.add(reelsBean);
        } catch (Exception e) {
        }

        // The box faces follow the same pattern, each reading packMask's current box shape again.
        mci = themeMask.getBoxFrontCustomInfo();
        try {
            DrinkShapeBean bean = packMask.getCurrBoxShape();
            reelsBean = createReelsBean("front", "盒正面展示", bean, mci, bean.getCustom().getFront());
            if (rbFront.getVisibility() == View.GONE) {
                reelsBean.setCustom(false);
            }
            if (!bean.isCustom()) {
                reelsBean.setCustom(false);
            }
            beans.add(reelsBean);
        } catch (Exception e) {
        }
        mci = themeMask.getBoxLeftCustomInfo();
        try {
            DrinkShapeBean bean = packMask.getCurrBoxShape();
            reelsBean = createReelsBean("left", "盒左侧展示", bean, mci, bean.getCustom().getLeft());
            if (rbLeft.getVisibility() == View.GONE) {
                reelsBean.setCustom(false);
            }
            if (!bean.isCustom()) {
                reelsBean.setCustom(false);
            }
            beans.add(reelsBean);
        } catch (Exception e) {
        }
        mci = themeMask.getBoxBackCustomInfo();
        try {
            DrinkShapeBean bean = packMask.getCurrBoxShape();
            reelsBean = createReelsBean("back", "盒背面展示", bean, mci, bean.getCustom().getBack());
            if (rbBack.getVisibility() == View.GONE) {
                reelsBean.setCustom(false);
            }
            if (!bean.isCustom()) {
                reelsBean.setCustom(false);
            }
            beans.add(reelsBean);
        } catch (Exception e) {
        }
        mci = themeMask.getBoxRightCustomInfo();
        try {
            DrinkShapeBean bean = packMask.getCurrBoxShape();
            reelsBean = createReelsBean("right", "盒右侧展示", bean, mci, bean.getCustom().getRight());
            if (rbRight.getVisibility() == View.GONE) {
                reelsBean.setCustom(false);
            }
            if (!bean.isCustom()) {
                reelsBean.setCustom(false);
            }
            beans.add(reelsBean);
        } catch (Exception e) {
        }
        // On return the list holds the combined entry plus one entry for each block that did not
        // throw, up to six in all.
        return beans;
    }

    @Override
    protected void onPreview(View v) {
        // Preview needs loaded data and an SD card.
        if (!isLoadSuccess()) {
            return;
        }
        if (!FileUtils.isSdcardExist()) {
            showToast("SD卡被拔出");
            return;
        }
        // The preview screen receives the goods name as title and the list under the data key.
        ArrayList<ReelsBean> beans = getReelsBean();
        Intent intent = new Intent(this, SamplePreviewActivity.class);
        intent.putExtra("title", goodsBean.getGname());
        intent.putExtra("data", beans);
        startActivity(intent);
    }

    @Override
    public void onChange(ADrinksOption option) {
        // A package change may bring a different box, so the tabs and themes are rebuilt. A theme
        // change only redraws the current face.
        if (option instanceof DrinksPackageMask) {
            buildRbBox(packMask.getCurrBoxShape());
            changeThemes();
        } else if (option instanceof DrinksThemeMask) {
            onThemeModuleShow();
        }
    }

    /**
     * 获取每个面属性
     */
    private FaceBean obtiainFaceBean(DrinksThemeMask.ModuleCustomInfo mci) {
        // Builds the saved form of one face. is_edit is 1 when the face has a personal image or
        // modified text, and only the changed parts are set. For example, a text-only edit gives
        // is_edit 1 with line1 and line2 set and no img.
        FaceBean faceBean = new FaceBean();
        boolean flag = false;
        if (mci.isIndividuationCustom() || mci.isModifyStr()) {
            flag = true;
        }
        if (flag) {
            faceBean.setIs_edit(1);
            if (mci.isIndividuationCustom()) {
                faceBean.setImg(mci.getImgPath());
            }
            if (mci.isModifyStr()) {
                faceBean.setLine1(mci.getLine1());
                faceBean.setLine2(mci.getLine2());
            }
        }
        return faceBean;
    }

    @Override
    protected void onSaveOpus(final OpusAction action) {
        // The parent runs first, before the login check.
        super.onSaveOpus(action);
        // Without a logged-in user, the login screen opens and nothing is saved.
        if (getCurrentUser() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // obtiainOpus fills the action. A false result stops the save with a data error toast.
        boolean flag = obtiainOpus(action);
        if (!flag) {
            showToast("数据错误");
            return;
        }
        // Only faces whose tab is visible contribute an image path and face data. Hidden faces are
        // left out of the work.
        final CustomImgInfo imgInfo = new CustomImgInfo();
        if (rbFront.getVisibility() == View.VISIBLE) {
            DrinksThemeMask.ModuleCustomInfo mci = getThemeMask().getBoxFrontCustomInfo();
            imgInfo.setFront_boxtpl(mci.getImgPath());
            action.setBoxFrontFace(obtiainFaceBean(mci));
        }
        if (rbRight.getVisibility() == View.VISIBLE) {
            DrinksThemeMask.ModuleCustomInfo mci = getThemeMask().getBoxRightCustomInfo();
            imgInfo.setRight_boxtpl(mci.getImgPath());
            action.setBoxRightFace(obtiainFaceBean(mci));
        }
        if (rbBack.getVisibility() == View.VISIBLE) {
            DrinksThemeMask.ModuleCustomInfo mci = getThemeMask().getBoxBackCustomInfo();
            imgInfo.setBack_boxtpl(mci.getImgPath());
            action.setBoxBackFace(obtiainFaceBean(mci));

        }
        if (rbLeft.getVisibility() == View.VISIBLE) {

            DrinksThemeMask.ModuleCustomInfo mci = getThemeMask().getBoxLeftCustomInfo();
            imgInfo.setLeft_boxtpl(mci.getImgPath());
            action.setBoxLeftFace(obtiainFaceBean(mci));
        }
        if (rbBottle.getVisibility() == View.VISIBLE) {

            DrinksThemeMask.ModuleCustomInfo mci = getThemeMask().getBottleCustomInfo();
            imgInfo.setBottletpl(mci.getImgPath());
            action.setBottleFront(obtiainFaceBean(mci));
        }
        // The checked tab is saved as the current face, using the strings processOpus matches.
        // With no tab checked, no current face is set.
        if (rbBottle.isChecked()) {
            action.setCurrentFace("bottle");
        } else if (rbFront.isChecked()) {
            action.setCurrentFace("front");
        } else if (rbLeft.isChecked()) {
            action.setCurrentFace("left");
        } else if (rbBack.isChecked()) {
            action.setCurrentFace("back");
        } else if (rbRight.isChecked()) {
            action.setCurrentFace("right");
        }

        // Preview entries are built off the UI thread, because getReelsBean loads and builds
        // bitmaps. A progress dialog covers the wait.
        new AsyncTask<Void, Void, Void>() {
            Dialog dialog;


            @Override
            protected Void doInBackground(Void... params) {
                // Each preview entry is routed by key. An empty key sets the combined image
                // address, and each face key sets that face's preview effect.
                List<ReelsBean> reelsBeans = getReelsBean();
                for (ReelsBean reelsBean : reelsBeans) {
                    if(!TextUtils.isEmpty(reelsBean.getPath())){
                        reelsBean.setPath(reelsBean.getPath().replace("file://",""));
                    }
                    if(TextUtils.isEmpty(reelsBean.getKey())){
                        action.setPreviewDefaultimg(reelsBean.getKeyUrl());
                        continue;
                    }
                    if("bottle".equals(reelsBean.getKey())){
                        action.setPreviewBottle(new EffectBean(reelsBean));
                        // A face preview with no key address is a local image, so its path is also
                        // queued for upload.
                        if(TextUtils.isEmpty(reelsBean.getKeyUrl())){
                          imgInfo.setPreview_bottle(reelsBean.getPath());
                        }
                        continue;
                    }
                    if("front".equals(reelsBean.getKey())){
                        action.setPreviewFront(new EffectBean(reelsBean));
                        if(TextUtils.isEmpty(reelsBean.getKeyUrl())){
                            imgInfo.setPreview_front(reelsBean.getPath());
                        }
                        continue;
                    }
                    if("left".equals(reelsBean.getKey())){
                        action.setPreviewLeft(new EffectBean(reelsBean));
                        if(TextUtils.isEmpty(reelsBean.getKeyUrl())){
                            imgInfo.setPreview_left(reelsBean.getPath());
                        }
                        continue;
                    }
                    if("back".equals(reelsBean.getKey())){
                        action.setPreviewBack(new EffectBean(reelsBean));
                        if(TextUtils.isEmpty(reelsBean.getKeyUrl())){
                            imgInfo.setPreview_back(reelsBean.getPath());
                        }
                        continue;
                    }
                    if("right".equals(reelsBean.getKey())){
                        action.setPreviewRight(new EffectBean(reelsBean));
                        if(TextUtils.isEmpty(reelsBean.getKeyUrl())){
                            imgInfo.setPreview_right(reelsBean.getPath());
                        }
                    }

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The dialog made in onPreExecute is closed before the save dialogs open.
                dialog.dismiss();
                Debug.logDebug(imgInfo.toString());
                HttpCallback callback = new HttpCallback(DrinksDetalsActivity.this, true) {
                    // is9003 links resultError to onSuccess: code 9003 is recorded and reported as
                    // handled.
                    boolean is9003 = false;

                    @Override
                    public void onSuccess(String url, Object responseObject) {
                        super.onSuccess(url, responseObject);
                        JSONObject json = (JSONObject) responseObject;
                        ResponseBean bean = ResponseBean.praseObj(json);
                        // When the flag is set, it is cleared, the returned id becomes opusId and
                        // the cover dialog opens again with this same callback. Otherwise a
                        // returned info id only updates opusId.
                        if (is9003) {
                            is9003 = false;
                            String id = bean.getData().getJSONObject("info").getString("id");
                            opusId = id;
                            action.showCoverDialog(imgInfo, id, this);
                        } else {
                            if (bean.getData().containsKey("info")) {
                                String id = bean.getData().getJSONObject("info").getString("id");
                                opusId = id;
                            }
                        }
                    }

                    @Override
                    public void resultSuccess(ResponseBean response) {
                        DrinksDetalsActivity.this.showToast(response.getMessage());
                        DrinksDetalsActivity.this.setOpusState(true);
                    }

                    @Override
                    public boolean resultError(int errorCode, String url, String msg) {
                        // Any other error clears the flag and goes to the parent's handling.
                        if (9003 == errorCode) {
                            is9003 = true;
                            return true;
                        }
                        is9003 = false;
                        return super.resultError(errorCode, url, msg);
                    }
                };
                // A work with no id yet is named first. One that has an id goes straight to the
                // cover dialog with that id.
                if (TextUtils.isEmpty(opusId)) {
                    action.showSetNameDialog(imgInfo, callback);
                } else {
                    action.showCoverDialog(imgInfo, opusId, callback);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Created before the background work starts and dismissed in onPostExecute.
                dialog = DialogUtils.createProgressDialog(DrinksDetalsActivity.this);
            }
        }.execute();
    }

    /**
     * 点击 包装-瓶子 的均事件处理
     */
    @Override
    public void onPackageBottle() {
        // If the bottle tab is already checked, setChecked(true) would report no change, so
        // onBottle is called directly. Otherwise checking the tab lets the listener run onBottle.
        RadioButton rb = (RadioButton) viewPackageType.findViewById(R.id.rbBottle);
        if (rb.isChecked()) {
            onBottle();
        } else {
            rb.setChecked(true);
        }
    }

    /**
     * 点击 包装-盒子 的均事件处理
     */
    @Override
    public void onPackageBox() {
        onBoxFirst();
    }


    public void onBoxFirst() {
        // Opens the first visible box face, in the order front, left, back, right, with the same
        // already-checked rule as onPackageBottle. With no visible face, nothing happens.
        if (rbFront.getVisibility() == View.VISIBLE) {
            if (rbFront.isChecked()) {
                onBoxFront();
            } else {
                rbFront.setChecked(true);
            }
            return;
        }
        if (rbLeft.getVisibility() == View.VISIBLE) {
            if (rbLeft.isChecked()) {
                onBoxLeft();
            } else {
                rbLeft.setChecked(true);
            }
            return;
        }
        if (rbBack.getVisibility() == View.VISIBLE) {
            if (rbBack.isChecked()) {
                onBoxBack();
            } else {
                rbBack.setChecked(true);
            }
            return;
        }
        if (rbRight.getVisibility() == View.VISIBLE) {
            if (rbRight.isChecked()) {
                onBoxRight();
            } else {
                rbRight.setChecked(true);
            }
            return;
        }
    }


    public void onBottle() {
        // Each face handler sets the custom type, which onThemeModuleShow later dispatches on. It
        // then refreshes themes and draws its face.
        setCustomType(CustomType.BOTTLE);
        changeThemes();
        showBottle();
    }

    public void onBoxFront() {
        setCustomType(CustomType.BOX_FORNT);
        changeThemes();
        showBoxFront();
    }


    public void onBoxLeft() {
        setCustomType(CustomType.BOX_LEFT);
        changeThemes();
        showBoxLeft();
    }

    public void onBoxBack() {
        setCustomType(CustomType.BOX_BACK);
        changeThemes();
        showBoxBack();
    }

    public void onBoxRight() {
        setCustomType(CustomType.BOX_RIGHT);
        changeThemes();
        showBoxRight();
    }
}
