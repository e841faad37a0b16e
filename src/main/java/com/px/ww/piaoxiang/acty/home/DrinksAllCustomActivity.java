/*
 * Drives the customization screen for a multi-face product that has a bottle and a box. When goods
 * data arrives, the current box shape's models (up to four) become pages of a ViewPager, and a
 * radio group switches between bottle editing and box editing. currPagerIndex marks the box face
 * in use, and adding to the cart, the preview, saving and activity results all read the face at
 * that index. Restoring a saved opus rebuilds the faces first, then reapplies the face, text,
 * theme and radio choices. Adding to the cart uploads any local custom images before the wine
 * record is stored; otherwise the record is stored at once.
 */
package com.px.ww.piaoxiang.acty.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.allcustom.ACustomBoxFace;
import com.px.ww.piaoxiang.acty.home.allcustom.CustomBoxType1;
import com.px.ww.piaoxiang.acty.home.allcustom.CustomBoxType2;
import com.px.ww.piaoxiang.acty.home.allcustom.CustomBoxType3;
import com.px.ww.piaoxiang.acty.home.allcustom.CustomBoxType4;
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
import com.ww.bean.drinks.CustomAllBoxBean;
import com.ww.bean.drinks.CustomAllBoxFaceBean;
import com.ww.bean.drinks.CustomAllBoxModelBean;
import com.ww.bean.drinks.CustomFaceRectBean;
import com.ww.bean.drinks.CustomImgInfo;
import com.ww.bean.drinks.CustomInfoBean;
import com.ww.bean.drinks.DrinkImgBean;
import com.ww.bean.drinks.DrinkShapeBean;
import com.ww.bean.drinks.DrinksDefaultImgBean;
import com.ww.bean.drinks.DrinksGoodBean;
import com.ww.bean.drinks.ModuleBean;
import com.ww.bean.drinks.ShapeCustomInfoBean;
import com.ww.bean.opus.AModelBean;
import com.ww.bean.opus.BoxBean;
import com.ww.bean.opus.EffectBean;
import com.ww.bean.opus.FaceBean;
import com.ww.bean.opus.InfoBean;
import com.ww.bean.opus.ModeBean;
import com.ww.bean.opus.ThemeBean;
import com.ww.db.DBHelper;
import com.ww.downloader.CustomDownLoader;
import com.ww.http.GoodsApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.FileUtils;
import com.ww.util.PhotoUtils;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 多面体 定制 界面
 */

public class DrinksAllCustomActivity extends ACustomActivity {
    /**
     * Radio group that switches between bottle and box editing; processOpus detaches its listener
     * while it restores the checked state.
     */
    private RadioGroup viewPackageType;
    private RadioButton rbBottle, rbBox;
    /**
     * Kept as a field so processOpus can remove the listener and attach the same instance again
     * afterwards.
     */
    private DrinksChangeListener rbChangeListener;
    private View viewBoxSplit1;
    private View viewBoxSplit2;
    private View viewBoxCustom;
    private View viewBottleCustom;

    private ViewPager viewBoxViewPager;
    private View viewLeft, viewRight;

    /**
     * Index of the box face in use in the pager; -1 until setBoxCustomAdapter resets it to 0, and
     * changed only when a non-empty face list exists or a restore picks a face.
     */
    private int currPagerIndex = -1;

    /**
     * Installs the radio listener after the base listeners are set up and keeps the instance for
     * later reattachment.
     */
    @Override
    protected void initListener() {
        super.initListener();
        rbChangeListener = new DrinksChangeListener();
        viewPackageType.setOnCheckedChangeListener(rbChangeListener);

    }

    /**
     * The screen starts in the NORMAL custom type, so neither bottle nor box editing is active
     * until the user or a restore picks one.
     */
    @Override
    protected void initData() {
        super.initData();
        setCustomType(CustomType.NORMAL);

    }

    /**
     * Refreshes the screen from loaded goods data. The pack mask gets the bottle and box shapes
     * first, because buildRbBox reads the box shape back from it; with no image data the bottle
     * and box setup is skipped, but the long picture and themes still update.
     */
    @Override
    protected void updateUis(DrinksGoodBean goodsBean) {
        if (goodsBean != null) {

            // 先更新头部 price 类型 标识信息
            if (goodsBean != null && goodsBean.getImg() != null) {
                packMask.setDatas(goodsBean.getGid(), goodsBean.getImg().getBottle_shape(), goodsBean.getImg().getBox_shape());
                setPrice(goodsBean.getPriceStr());
                buildBottle(goodsBean);
                buildRbBox(packMask.getCurrBoxShape());
            }
            if (goodsBean != null) {
                List<DrinksDefaultImgBean> imgBeans = goodsBean.getDefaultImgBeans();
                setLongPicContent(imgBeans);
            }
            changeThemes();
        }

    }

    /**
     * Only ever makes the bottle button visible, and only when the bottle shape list is non-empty;
     * it never hides it.
     */
    private void buildBottle(DrinksGoodBean goodsBean) {
        if (goodsBean != null && goodsBean.getImg().getBottle_shape() != null && !goodsBean.getImg().getBottle_shape().isEmpty()) {
            rbBottle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing box shape, or one with no custom info, hides the box button and both split views;
     * otherwise the button is shown and the pager faces are rebuilt for that shape.
     */
    private void buildRbBox(DrinkShapeBean boxShape) {
        if (boxShape == null || boxShape.getCustom() == null) {
            rbBox.setVisibility(View.GONE);
            viewBoxSplit1.setVisibility(View.GONE);
            viewBoxSplit2.setVisibility(View.GONE);

        } else {
            rbBox.setVisibility(View.VISIBLE);
            changeCustomBoxShape(boxShape);
        }
    }

    /**
     * Callback from the option popups: a package change rebuilds the box faces and themes for the
     * newly chosen shapes, and a theme change redraws the modules with earlier custom content
     * cleared.
     */
    @Override
    public void onChange(ADrinksOption option) {
        if (option instanceof DrinksPackageMask) {
            buildRbBox(packMask.getCurrBoxShape());
            changeThemes();

        } else if (option instanceof DrinksThemeMask) {
            onThemeModuleShow(true);
        }
    }

    /**
     * Redraws the themed module: the bottle is redrawn only in BOTTLE mode, then every box face
     * merges its resources. Passing true first clears each face's custom module (used when the
     * theme changes); false keeps the user's content (used on restore and after a text edit).
     */
    private void onThemeModuleShow(boolean clear) {
        switch (getCustomType()) {
            case BOTTLE:
                showBottle();
                break;
        }

        if (getBoxCustomAdapter() != null) {
            List<ACustomBoxFace> faces = getBoxCustomAdapter().getCustomBoxFaces();
            if (faces != null) {
                for (ACustomBoxFace face : faces) {
                    if (clear) {
                        face.clearCustomModule();
                    }
                    face.mergeRes();
                }
            }
        }
    }

    /**
     * Box shape for which the current pager faces were built; compared by identity to skip
     * needless rebuilds.
     */
    private DrinkShapeBean mCurrBoxShape;

    /**
     * 更新 定制面 相关信息
     *
     * @param shapeBean
     */
    private void changeCustomBoxShape(DrinkShapeBean shapeBean) {
        // 更新 定制面 view
        if (mCurrBoxShape == shapeBean) {
            // The same shape object means the faces already match it; rebuilding would create new
            // faces and drop their edits.
            return;
        }
        mCurrBoxShape = shapeBean;
        // The mode holds both the chart image size used to size the box container and the model
        // set that decides which faces exist.
        CustomAllBoxBean boxBean = mCurrBoxShape.getMode();
        CustomAllBoxModelBean modelBean = boxBean.getModel();

        // Width and height arrive as strings and are parsed to ints; a zero in either hides the
        // box container (see resetBoxView).
        resetBoxView(StringUtils.toInt(boxBean.getChart_img_width()),
                StringUtils.toInt(boxBean.getChart_img_height()));

        // Listeners of the old faces are removed before the new ones are registered, so the theme
        // mask stops notifying faces that are no longer shown.
        themeMask.clearBoxShapeListener();
        List<ACustomBoxFace> faces = new ArrayList<>();
        // Each non-null model adds one face in the order model1 to model4, so a pager index is a
        // list position, not a model number: with only model2 and model4 present, they sit at
        // indices 0 and 1.
        if (modelBean != null) {
            if (modelBean.getModel1() != null) {
                ACustomBoxFace boxFace = new CustomBoxType1(this, modelBean.getModel1());
                faces.add(boxFace);
            }
            if (modelBean.getModel2() != null) {
                ACustomBoxFace boxFace = new CustomBoxType2(this, modelBean.getModel2());
                faces.add(boxFace);
            }
            if (modelBean.getModel3() != null) {
                ACustomBoxFace boxFace = new CustomBoxType3(this, modelBean.getModel3());
                faces.add(boxFace);
            }
            if (modelBean.getModel4() != null) {
                ACustomBoxFace boxFace = new CustomBoxType4(this, modelBean.getModel4());
                faces.add(boxFace);
            }

            // The shape's custom info lists the sides that can carry text; a null or empty side
            // list hides that side's text editor on every face.
            ShapeCustomInfoBean cib = mCurrBoxShape.getCustom();
            for (ACustomBoxFace face : faces) {
                themeMask.addCustomAllBoxShapeListener(face);
                // Edit and background buttons appear on each face only when the theme mask
                // currently allows that control.
                if (themeMask.isControlEdit()) {
                    face.showEditBtn();
                }
                if (themeMask.isControlBg()) {
                    face.showBgBtn();
                }

                if (cib.getFront() == null || cib.getFront().isEmpty()) {
                    face.hideFrontStrEdit();
                }
                if (cib.getLeft() == null || cib.getLeft().isEmpty()) {
                    face.hideLeftStrEdit();
                }
                if (cib.getBack() == null || cib.getBack().isEmpty()) {
                    face.hideBackStrEdit();
                }
                if (cib.getRight() == null || cib.getRight().isEmpty()) {
                    face.hideRightStrEdit();
                }
            }
        }
        // Set even when the model is null, in which case the adapter is empty and
        // changeBoxCustomPage hides both arrows.
        setBoxCustomAdapter(new BoxCustomAdapter(faces));
    }

    /**
     * Guards page changes: leaving a face that holds custom content asks the user whether to
     * discard it. The listener is detached while the dialog is open so that snapping back with
     * setCurrentItem does not re-enter this code; onComplete reattaches it.
     */
    private ViewPager.OnPageChangeListener boxPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            // 判断当前是否已经进行了 定制信息的 添加
            // 提示
            // yes 清空当前定制信息. 并 改变 当前的 页数 ，更新当前页面索引
            // no  不对当前 进行操作
            ACustomBoxFace face = getBoxCustomAdapter().getItem(currPagerIndex);
            if (face.isCustom()) {
                viewBoxViewPager.setOnPageChangeListener(null);
                DialogUtils.showNotice(DrinksAllCustomActivity.this, "是否清空当前定制信息?", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "yes" choice clears the old face's content, then moves the index and
                        // arrows to the newly selected page.
                        getBoxCustomAdapter().getItem(currPagerIndex).clearCustomInfo();

                        changeBoxCustomPage(position);

                        onComplete();
                    }
                }, "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "no" choice returns the pager to the old page and refreshes the
                        // arrows for that same index.
                        viewBoxViewPager.setCurrentItem(currPagerIndex);
                        changeBoxCustomPage(currPagerIndex);
                        onComplete();
                    }
                });
            } else {

                // With nothing custom on the old face, the page change is accepted without asking.
                changeBoxCustomPage(position);
            }


        }

        // Reattaches this listener after either dialog choice, undoing the detach done before the
        // dialog opened.
        private void onComplete() {
            viewBoxViewPager.setOnPageChangeListener(this);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Records the page as current and sets the left/right arrow visibility from its position.
     * pageCount is the last index: with 3 faces it is 2, so page 0 shows only the right arrow,
     * page 2 only the left, and page 1 both. One face hides both arrows. An empty or missing list
     * hides both arrows and leaves the index unchanged.
     */
    private void changeBoxCustomPage(int page) {
        List<ACustomBoxFace> customBoxFaces = null;
        if (getBoxCustomAdapter() != null) {
            customBoxFaces = getBoxCustomAdapter().getCustomBoxFaces();
        }
        if (customBoxFaces == null || customBoxFaces.isEmpty()) {
            viewLeft.setVisibility(View.INVISIBLE);
            viewRight.setVisibility(View.INVISIBLE);
        } else {
            currPagerIndex = page;
            int pageCount = customBoxFaces.size() - 1;
            if (pageCount == 0) {
                viewLeft.setVisibility(View.INVISIBLE);
                viewRight.setVisibility(View.INVISIBLE);
            } else if (page == 0) {
                viewLeft.setVisibility(View.INVISIBLE);
                viewRight.setVisibility(View.VISIBLE);
            } else if (page == pageCount) {
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.INVISIBLE);
            } else {
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Builds a cart WineBean with attached Bottle and Box records and a CustomImgInfo of local
     * image paths. If no custom image was gathered, the wine is stored right away; otherwise the
     * images are uploaded and the returned URLs are written in before storing.
     */
    @Override
    protected void onAddCart(View v) {
        if(!isLoadSuccess()){
            return;
        }

        // Both a box shape and a bottle shape must be selected; otherwise nothing is added and no
        // message is shown.
        if (packMask.getCurrBoxShape() == null || packMask.getCurrBottleShape() == null) {
            // 定制面信息未设置

            return;
        }
        if (!FileUtils.isSdcardExist()) {
            showToast("请检查SD卡是否插入");
            return;
        }

        // The local database helper is fetched here because both the direct path and the upload
        // callback store the wine with it.
        dbHelper = DBHelper.getInstance().initDBHelper(this);


        final WineBean wine = new WineBean();
        wine.setWine_name(goodsBean.getGname());
        wine.setCapacity(goodsBean.getVolume());
        wine.setAlcoholic_degree(goodsBean.getDegree());
        wine.setPurchase_price(goodsBean.getPrice());
        wine.setSample_price(goodsBean.getMaking_price());
        wine.setGid(goodsBean.getGid());
        wine.setCno(goodsBean.getCno());
        // Concatenation with an empty string turns the category name into a String whatever its
        // type.
        wine.setCname("" + goodsBean.getCname());
        CustomInfoBean infoBean = customMask.getInfoBean();
        if(infoBean!=null){
            wine.setQrCode(infoBean.getQrcode());
        }

        // Bottle and Box are attached to the wine before they are filled, so later setters,
        // including those in the upload callback reached through getBox_info, change the same
        // objects the wine holds.
        final Box box = new Box();
        final Bottle bottle = new Bottle();
        wine.setBottle_info(bottle);
        wine.setBox_info(box);
        final CustomImgInfo imgInfo = new CustomImgInfo();

        // 处理 瓶子信息
        DrinksThemeMask.ModuleCustomInfo bottleMci = themeMask.getBottleCustomInfo();
        final DrinkShapeBean bottleShape = packMask.getCurrBottleShape();

        // 瓶子 cid 设置
        bottle.setCid(bottleShape.getSid());
        // For a customizable bottle, an individual custom image wins; a theme template is used
        // only when no individual image exists and a theme is selected. The template's first image
        // becomes the wine's bottle image.
        if (bottleShape.isCustom()) {
            Debug.logDebug("==== >>  酒瓶可以定制");
            if (bottleMci.isIndividuationCustom()) {        // 使用个性订制信息
                Debug.logDebug("==== >> 酒瓶使用自定义定制信息");
                imgInfo.setBottletpl(bottleMci.getImgPath());

            } else if (themeMask.isSelected()) {
                Debug.logDebug("==== >> 酒瓶选择了主题模版");
                ModuleBean moduleBean = themeMask.getCurrModule(bottleShape.getTheme());
                if(moduleBean!=null) {
                    wine.setBottle(moduleBean.getImgs().get(0));
                    bottle.setTheme(moduleBean.getTheme());
                    bottle.setTpl(moduleBean.getTpl());

                    bottle.setTpl_img(moduleBean.getDefaultimg());
                }
                // The text lines come from the user's edits if any exist; otherwise they come from
                // the template's default lines, which are skipped when no module is found.
                if (bottleMci.isEditStr()) {     // 用户修改了主题模版中的文字信息
                    Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                    bottle.setWord_up(bottleMci.getLine1());
                    bottle.setWord_down(bottleMci.getLine2());
                } else {
                    Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                    if(moduleBean!=null) {
                        bottle.setWord_up(moduleBean.getLine1().getWrod());
                        bottle.setWord_down(moduleBean.getLine2().getWrod());
                    }
                }
            }

            // 瓶子2D 设计图信息
            Bitmap bm = getCustom2Dbm(bottleShape, bottleMci, bottleShape.getCustom().getFront());
            if (bm != null) {
                File file = getCacheFile();
                PhotoUtils.saveBmpToSdCard(bm, file);

                if (!bm.isRecycled()) {
                    bm.recycle();
                }
                if (file.exists()) {
                    Debug.logDebug("==== >> 保存2d图片信息 " + file.getAbsolutePath());
                    imgInfo.setBottle(file.getAbsolutePath());
                }
            }
        }

        // Box part: uses the face shown in the pager and the currently selected box shape.
        BoxCustomAdapter adapter = getBoxCustomAdapter();

        final DrinkShapeBean boxShape = packMask.getCurrBoxShape();

        box.setCid(boxShape.getSid());
        if (adapter != null && adapter.getCount() > 0) {
            // Uses the face currently shown in the pager; a shape without models has no face.
            ACustomBoxFace customBoxFace = adapter.getItem(currPagerIndex);

            // The face's normal image URL becomes the wine's box image.
            wine.setBox(customBoxFace.getNorUrl());

            if (customBoxFace != null) {
                DrinksThemeMask.ModuleCustomInfo boxLeftMci = customBoxFace.getLeftMci();
                DrinksThemeMask.ModuleCustomInfo boxRightMci = customBoxFace.getRightMci();
                DrinksThemeMask.ModuleCustomInfo boxFrontMci = customBoxFace.getFrontMci();
                DrinksThemeMask.ModuleCustomInfo boxBackMci = customBoxFace.getBackMci();
                // Box details are filled only for a customizable shape: the face's model letter is
                // stored and the face writes its own image paths into imgInfo.
                if (boxShape.isCustom()) {
                    box.setModel(customBoxFace.getModel());
                    customBoxFace.obtiainCustomImgInfo(imgInfo);

                    Debug.logDebug("==== >>  酒盒可以定制");
                    Debug.logDebug("=========================================");
                    Debug.logDebug("=================  酒盒正面    ===================");
                    // Each of the four sides follows the bottle's rule: an individual image first,
                    // else the selected theme's template and text. A side is considered only when
                    // the shape lists custom items for it. All sides read the same module, so
                    // theme and tpl end up the same whichever side sets them last.
                    if (!boxShape.getCustom().getFront().isEmpty()) {
                        if (boxFrontMci.isIndividuationCustom()) {
                            Debug.logDebug("==== >>  酒盒 正面使用个性定制");
                            imgInfo.setFront_boxtpl(boxFrontMci.getImgPath());
                        } else if (themeMask.isSelected()) {
                            Debug.logDebug("==== >> 选择了主题模版");
                            ModuleBean moduleBean = themeMask.getCurrModule(boxShape.getTheme());
                            if(moduleBean!=null){
                                box.setTheme(moduleBean.getTheme());
                                box.setTpl(moduleBean.getTpl());
                                box.setFrontBoxImg(moduleBean.getDefaultimg());
                            }

                            if (boxFrontMci.isEditStr()) {     // 用户修改了主题模版中的文字信息
                                Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                                box.setFrontWordUp(boxFrontMci.getLine1());
                                box.setFrontWordDown(boxFrontMci.getLine2());
                            } else {
                                Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                                if(moduleBean!=null) {
                                    box.setFrontWordUp(moduleBean.getLine1().getWrod());
                                    box.setFrontWordDown(moduleBean.getLine2().getWrod());
                                }
                            }
                        }
                    }

                    Debug.logDebug("=================  酒盒左侧    ===================");
                    // Left side, same rule as the front; the template image goes to the left
                    // template slot.
                    if (!boxShape.getCustom().getLeft().isEmpty()) {
                        if (boxLeftMci.isIndividuationCustom()) {
                            Debug.logDebug("==== >>  酒盒左侧使用个性定制");
                            imgInfo.setLeft_boxtpl(boxLeftMci.getImgPath());
                        } else if (themeMask.isSelected()) {
                            Debug.logDebug("==== >> 选择了主题模版");
                            ModuleBean moduleBean = themeMask.getCurrModule(boxShape.getTheme());
                            if(moduleBean!=null) {
                                box.setTheme(moduleBean.getTheme());
                                box.setTpl(moduleBean.getTpl());
                                box.setLeftBoxTplImg(moduleBean.getDefaultimg());
                            }

                            if (boxLeftMci.isEditStr()) {     // 用户修改了主题模版中的文字信息
                                Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                                box.setLeftWordUp(boxLeftMci.getLine1());
                                box.setLeftWordDown(boxLeftMci.getLine2());
                            } else {
                                Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                                if(moduleBean!=null) {
                                    box.setLeftWordUp(moduleBean.getLine1().getWrod());
                                    box.setLeftWordDown(moduleBean.getLine2().getWrod());
                                }
                            }
                        }
                    }

                    Debug.logDebug("=================  酒盒背面   ===================");
                    // Back side, same rule as the front.
                    if (!boxShape.getCustom().getBack().isEmpty()) {
                        if (boxBackMci.isIndividuationCustom()) {
                            Debug.logDebug("==== >>  酒盒背面使用个性定制");
                            imgInfo.setBack_boxtpl(boxBackMci.getImgPath());
                        } else if (themeMask.isSelected()) {
                            Debug.logDebug("==== >> 选择了主题模版");
                            ModuleBean moduleBean = themeMask.getCurrModule(boxShape.getTheme());
                            if(moduleBean!=null) {
                                box.setTheme(moduleBean.getTheme());
                                box.setTpl(moduleBean.getTpl());
                                box.setBackBoxImg(moduleBean.getDefaultimg());
                            }

                            if (boxBackMci.isEditStr()) {     // 用户修改了主题模版中的文字信息
                                Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                                box.setBackWordUp(boxBackMci.getLine1());
                                box.setBackWordDown(boxBackMci.getLine2());
                            } else {
                                Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                                if(moduleBean!=null) {
                                    box.setBackWordUp(moduleBean.getLine1().getWrod());
                                    box.setBackWordDown(moduleBean.getLine2().getWrod());
                                }
                            }
                        }
                    }

                    Debug.logDebug("=================  酒盒右侧    ===================");
                    // Right side, same rule as the front.
                    if (!boxShape.getCustom().getRight().isEmpty()) {
                        if (boxRightMci.isIndividuationCustom()) {
                            Debug.logDebug("==== >>  酒盒右侧使用个性定制");
                            imgInfo.setRight_boxtpl(boxRightMci.getImgPath());
                        } else if (themeMask.isSelected()) {
                            Debug.logDebug("==== >> 选择了主题模版");
                            ModuleBean moduleBean = themeMask.getCurrModule(boxShape.getTheme());
                            if(moduleBean!=null) {
                                box.setTheme(moduleBean.getTheme());
                                box.setTpl(moduleBean.getTpl());
                                box.setRightBoxTplImg(moduleBean.getDefaultimg());
                            }
                            if (boxRightMci.isEditStr()) {     // 用户修改了主题模版中的文字信息
                                Debug.logDebug("==== >> 用户修改了主题模版中的文字信息");
                                box.setRightWordUp(boxRightMci.getLine1());
                                box.setRightWordDown(boxRightMci.getLine2());
                            } else {
                                Debug.logDebug("==== >> 用户使用了主题模版中的默认文字信息");
                                if(moduleBean!=null) {
                                    box.setRightWordUp(moduleBean.getLine1().getWrod());
                                    box.setRightWordDown(moduleBean.getLine2().getWrod());
                                }
                            }
                        }
                    }
                }
            }
        }

        // Whether any local custom image was recorded decides between storing directly and
        // uploading first.
        if (!imgInfo.isCustom()) {
            // 默认图处理
            if (TextUtils.isEmpty(wine.getBottle())) {
                // Without a bottle image from a template, the shape's default image is used so the
                // cart entry always shows something.
                wine.setBottle(packMask.getCurrBottleShape().getDefaultimg());
            }

            // 没有 图片 需要 获取下载的  不需要上传图片
            dbHelper.add(wine);
            Debug.logError(wine.toString());
            onAddCartSuccess();

        } else {
            // 上传 图片
            GoodsApi.upload(imgInfo, new HttpCallback(this, true) {
                @Override
                public void onStart() {
                    setCancelListener(DrinksAllCustomActivity.this);
                    super.onStart();
                }

                @Override
                public void resultSuccess(ResponseBean response) {
                    // The server's result has the same shape as CustomImgInfo. Each non-empty
                    // returned URL overwrites the matching field, while empty ones leave the
                    // values set earlier untouched.
                    CustomImgInfo cii = JSON.parseObject(response.getData().getString("result"), CustomImgInfo.class);
                    if (!TextUtils.isEmpty(cii.getBottle())) {
                        wine.setBottle(cii.getBottle());
                    }
                    if (!TextUtils.isEmpty(cii.getBottletpl())) {
                        bottle.setTpl_img(cii.getBottletpl());
                    }



                    // box1 is the same Box object attached to the wine before the upload, so these
                    // setters update the stored record.
                    Box box1 = wine.getBox_info();
                    if (!TextUtils.isEmpty(cii.getFace())) {
                        box1.setFaceUrl(cii.getFace());
                    }
                    if (!TextUtils.isEmpty(cii.getFront())) {
                        box1.setFrontUrl(cii.getFront());
                    }
                    if (!TextUtils.isEmpty(cii.getBack())) {
                        box1.setBackUrl(cii.getBack());
                    }
                    if (!TextUtils.isEmpty(cii.getLeft_side())) {
                        box1.setLeftSideUrl(cii.getLeft_side());
                    }
                    if (!TextUtils.isEmpty(cii.getLeft())) {
                        box1.setLeftUrl(cii.getLeft());
                    }
                    if (!TextUtils.isEmpty(cii.getRight_side())) {
                        box1.setRightSideUrl(cii.getRight_side());
                    }
                    if (!TextUtils.isEmpty(cii.getRight())) {
                        box1.setRightUrl(cii.getRight());
                    }

                    Debug.logError(wine.toString());
                    dbHelper.add(wine);
                    onAddCartSuccess();
                }
            });
        }

    }

    /**
     * Preview requires loaded data and a present SD card; it passes the goods name and the reels
     * built by getReelsBean to the sample preview screen.
     */
    @Override
    protected void onPreview(View v) {
        if (!isLoadSuccess()) {
            return;
        }

        if (!FileUtils.isSdcardExist()) {
            showToast("SD卡被拔出");
            return;
        }

        ArrayList<ReelsBean> beans = getReelsBean();
        Intent intent = new Intent(this, SamplePreviewActivity.class);
        intent.putExtra("title", goodsBean.getGname());
        intent.putExtra("data", beans);
        startActivity(intent);
    }

    /**
     * Restores a saved opus and returns false when there is no opus or no info, so the caller can
     * fall back to the default image. The order matters: shape indices, then a rebuild of the
     * faces, then bottle text, then the box face and its sides, then the radio state, then the
     * theme, then the custom mask.
     */
    @Override
    protected boolean processOpus() {
        boolean process = true;
        // 数据处理
        if (opusBean == null) {
            process = false;
        } else {
            InfoBean infoBean = opusBean.getInfo();
            if (infoBean == null) {
                process = false;

            } else {
                // Subscripts are parsed to ints and stay -1 when that section of the opus is
                // absent.
                int boxIndex = -1;
                int bottleIndex = -1;
                if (infoBean.getBox() != null) {
                    boxIndex = StringUtils.toInt(infoBean.getBox().getSubscript());
                }
                if (infoBean.getBottle() != null) {
                    bottleIndex = StringUtils.toInt(infoBean.getBottle().getSubscript());
                }

                packMask.restoreIndex(boxIndex, bottleIndex);
                // 恢复的盒型可能不是第一个：像选择包装一样重建定制面
                onChange(packMask);

                if (infoBean.getBottle() != null && infoBean.getBottle().getFront() != null) {
                    // Restores the bottle's front text and image state into the theme mask's
                    // bottle info.
                    themeMask.restoreBottleMci(infoBean.getBottle().getFront());
                }

                // box 处理
                BoxCustomAdapter adapter = getBoxCustomAdapter();
                if (adapter != null) {
                    Debug.logDebug("adapter != null");
                    // Only the first non-null of modes A to D is used. Its face is located by
                    // model letter ("a" to "d"), and if no face has that letter the index stays -1
                    // and no box data is restored.
                    if (infoBean.getMode() != null) {
                        Debug.logDebug("Mode != null");
                        ModeBean modeBean = infoBean.getMode();
                        AModelBean aModelBean = null;
                        int index = -1;
                        List<ACustomBoxFace> boxFaces = adapter.getCustomBoxFaces();
                        if (boxFaces != null) {
                            if (modeBean.getA() != null) {
                                Debug.logDebug("restore : A");
                                aModelBean = modeBean.getA();

                                for (int i = 0; i < boxFaces.size(); i++) {
                                    if ("a".equals(boxFaces.get(i).getModel())) {
                                        index = i;
                                        break;
                                    }
                                }
                            } else if (modeBean.getB() != null) {
                                Debug.logDebug("restore : B");
                                aModelBean = modeBean.getB();
                                for (int i = 0; i < boxFaces.size(); i++) {
                                    if ("b".equals(boxFaces.get(i).getModel())) {
                                        index = i;
                                        break;
                                    }
                                }
                            } else if (modeBean.getC() != null) {
                                Debug.logDebug("restore : C");
                                aModelBean = modeBean.getC();
                                for (int i = 0; i < boxFaces.size(); i++) {
                                    if ("c".equals(boxFaces.get(i).getModel())) {
                                        index = i;
                                        break;
                                    }
                                }
                            } else if (modeBean.getD() != null) {
                                Debug.logDebug("restore : D");
                                aModelBean = modeBean.getD();
                                for (int i = 0; i < boxFaces.size(); i++) {
                                    if ("d".equals(boxFaces.get(i).getModel())) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                        }

                        if (index != -1) {
                            Debug.logDebug("Index : " + index);
                            // Jumps to the matched face without animation, sets the index
                            // directly, and restores the background and then each side present in
                            // the saved box.
                            viewBoxViewPager.setCurrentItem(index, false);
                            currPagerIndex = index;
                            ACustomBoxFace boxFace = adapter.getItem(index);
                            boxFace.restoreBg(aModelBean);

                            if (infoBean.getBox() != null) {
                                BoxBean box = infoBean.getBox();
                                if (box.getFront() != null) {
                                    boxFace.restoreBoxFrontMci(box.getFront());
                                }
                                if (box.getLeft() != null) {
                                    boxFace.restoreBoxLeftMci(box.getLeft());
                                }
                                if (box.getBack() != null) {
                                    boxFace.restoreBoxBackMci(box.getBack());
                                }
                                if (box.getRight() != null) {
                                    boxFace.restoreBoxRightMci(box.getRight());
                                }
                            }
                        }
                    }
                }


                // icon 显示问题
                viewPackageType.setOnCheckedChangeListener(null);
                String currFace = infoBean.getCurrent_face();
                if ("bottle".equals(currFace)) {
                    rbBottle.setChecked(true);
                    onBottle();

                } else if ("box".equals(currFace)) {
                    rbBox.setChecked(true);
                    onBox();

                } else {
                    showNorImg();
                }

                // 主题处理
                boolean merge = false;
                ThemeBean themeBean = infoBean.getTheme();
                if (themeBean != null) {
                    int row = StringUtils.toInt(themeBean.getModel());
                    int column = StringUtils.toInt(themeBean.getType());
                    merge = themeMask.restoreModule(row, column);
                    if (merge) {
                        onThemeModuleShow(false);
                    }
                }
                if (!merge) {
                    if (adapter != null && currPagerIndex != -1 && currPagerIndex < adapter.getCount()) {
                        ACustomBoxFace boxFace = adapter.getItem(currPagerIndex);
                        boxFace.mergeRes();
                    }
                }


                viewPackageType.setOnCheckedChangeListener(rbChangeListener);


                // Custom mask data such as the info bean is restored last, after every face and
                // theme is in place.
                customMask.restoreCustom(opusBean);
            }
        }
        return process;
    }

    /**
     * Runs after the opus archive is unpacked; a failed restore leaves the default image showing.
     */
    @Override
    public void onZipSuccess() {
        Debug.logError("解压成功");
        if (!processOpus()) {
            showNorImg();
        }
    }

    /**
     * Always resets to NORMAL mode and hides the module buttons. With data loaded, it also clears
     * the radio selection (check(-1) unchecks all buttons) and draws the goods' default image in
     * the 3D view.
     */
    private void showNorImg() {
        Debug.logDebug("显示默认图");
        setCustomType(CustomType.NORMAL);
        hideModuleBtn();
        if(!isLoadSuccess()){
            return;
        }

        viewPackageType.check(-1);
        DrinkImgBean drinkImgBean = goodsBean.getImg();
        if (drinkImgBean != null && !TextUtils.isEmpty(drinkImgBean.getDefaultimg())) {
            drink3dView.setImageBitmap(goodsBean.getGid(), drinkImgBean.getDefaultimg());
        }
    }

    /**
     * 多面体 切换 瓶子 选项
     */
    @Override
    public void onPackageBottle() {
        RadioButton rb = (RadioButton) viewPackageType.findViewById(R.id.rbBottle);
        if (rb.isChecked()) {
            onBottle();
        } else {
            rb.setChecked(true);
        }
    }

    /**
     * 多面体 切换 瓶盒 选项
     */
    @Override
    public void onPackageBox() {
        RadioButton rb = (RadioButton) viewPackageType.findViewById(R.id.rbBox);
        if (rb.isChecked()) {
            onBox();
        } else {
            rb.setChecked(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_drinks_all_custom;
    }

    /**
     * The current box face handles the result first, and returning true stops further handling.
     * After that, only RESULT_OK results are handled here or passed to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // box 界面回调
        if (getBoxCustomAdapter() != null && getBoxCustomAdapter().getCount() > 0) {
            ACustomBoxFace face = getBoxCustomAdapter().getItem(currPagerIndex);
            if (face.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The text editor returns two edited text lines for the bottle. The bottle module is
                // then redrawn without clearing the custom content.
                case REQUEST_CODE_MODIFY_STR:
                    if (data != null) {
                        String line1 = data.getStringExtra("line1");
                        String line2 = data.getStringExtra("line2");
                        themeMask.getBottleCustomInfo().setStr(line1, line2);
                        onThemeModuleShow(false);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }


    }

    /**
     * 清空 theme 定制信息
     */
    @Override
    public void clearThemeCustomInfo() {
        super.clearThemeCustomInfo();
    }

    /**
     * Builds the saved face record: is_edit is 1 when an individual image or edited text exists.
     * The image path is set only for an individual image and the lines only for edited text; with
     * neither, an empty FaceBean is returned.
     */
    private FaceBean obtiainFaceBean(DrinksThemeMask.ModuleCustomInfo mci) {
        FaceBean faceBean = new FaceBean();
        boolean custom = mci.isIndividuationCustom() || mci.isModifyStr();
        if (custom) {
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

    /**
     * Builds preview reels in a fixed order. First comes the combined default image with an empty
     * key, whose bitmap stays null if the download throws. Next comes the bottle, skipped silently
     * on any exception. Last comes the box from the current face's source bitmap. The box reel
     * counts as not custom when the box button is hidden, and non-custom reels carry the face's
     * normal URL.
     */
    private ArrayList<ReelsBean> getReelsBean() {
        ArrayList<ReelsBean> beans = new ArrayList<>();
        Bitmap bm = null;

        String url = goodsBean.getImg().getDefaultimg();
        try {
            bm = CustomDownLoader.getCustomBitmap(this, gid, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ReelsBean reelsBean = createReelsBean("", "组合图展示", bm, false);
        reelsBean.setKeyUrl(url);
        beans.add(reelsBean);

        DrinksThemeMask.ModuleCustomInfo mci = themeMask.getBottleCustomInfo();

        try {
            // 瓶子
            DrinkShapeBean bean = packMask.getCurrBottleShape();
            beans.add(createReelsBean("bottle", "酒瓶", bean, mci, bean.getCustom().getFront()));

        } catch (Exception ignored) {
        }
        // 酒盒
        BoxCustomAdapter adapter = getBoxCustomAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            ACustomBoxFace boxFace = adapter.getItem(currPagerIndex);
            bm = boxFace.getSrcBm();
            if (bm != null) {
                try {
                    reelsBean = createReelsBean("box", "酒盒展示", bm, boxFace.isCustom());
                    if(rbBox.getVisibility()==View.GONE){
                        reelsBean.setCustom(false);
                    }
                    if(!reelsBean.isCustom()){
                        reelsBean.setKeyUrl(boxFace.getNorUrl());
                    }
                    beans.add(reelsBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return beans;
    }

    /**
     * Saving requires a logged-in user; otherwise the login screen opens. obtiainOpus fills the
     * action; a false result only shows an error toast. The current face choice is recorded, then
     * an AsyncTask gathers face data and previews off the main thread before the server call.
     */
    @Override
    protected void onSaveOpus(final OpusAction action) {
        super.onSaveOpus(action);

        if (getCurrentUser() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            boolean flag = obtiainOpus(action);
            if (!flag) {
                showToast("数据错误");
            } else {
                // Filled in doInBackground and read in onPostExecute, which runs after it on the
                // main thread.
                final CustomImgInfo imgInfo = new CustomImgInfo();
                if (rbBottle.isChecked()) {
                    action.setCurrentFace("bottle");
                } else if (rbBox.isChecked()) {
                    action.setCurrentFace("box");
                }
                new AsyncTask<Void, Void, Void>() {
                    Dialog dialog;

                    @Override
                    protected Void doInBackground(Void... params) {
                        // box
                        if (getBoxCustomAdapter() != null && getBoxCustomAdapter().getCount() > 0) {
                            ACustomBoxFace face = getBoxCustomAdapter().getItem(currPagerIndex);
                            // face bean
                            DrinkShapeBean boxShape = packMask.getCurrBoxShape();
                            // A face record is produced only for sides the shape lists as
                            // customizable, each from the current face's matching module info.
                            if (boxShape.getCustom() != null) {
                                ShapeCustomInfoBean shapeCustomInfoBean = boxShape.getCustom();

                                if (!shapeCustomInfoBean.getFront().isEmpty()) {
                                    DrinksThemeMask.ModuleCustomInfo mci = face.getFrontMci();
                                    action.setBoxFrontFace(obtiainFaceBean(mci));
                                }
                                if (!shapeCustomInfoBean.getRight().isEmpty()) {
                                    DrinksThemeMask.ModuleCustomInfo mci = face.getRightMci();
                                    action.setBoxRightFace(obtiainFaceBean(mci));
                                }
                                if (!shapeCustomInfoBean.getBack().isEmpty()) {
                                    DrinksThemeMask.ModuleCustomInfo mci = face.getBackMci();
                                    action.setBoxBackFace(obtiainFaceBean(mci));
                                }
                                if (!shapeCustomInfoBean.getLeft().isEmpty()) {
                                    DrinksThemeMask.ModuleCustomInfo mci = face.getLeftMci();
                                    action.setBoxLeftFace(obtiainFaceBean(mci));
                                }
                            }

                            // The face's rectangles are reduced to picture URIs, stored in the
                            // slot for the face's model letter, and copied into imgInfo so they
                            // are uploaded with the opus.
                            CustomAllBoxFaceBean faceBean = face.getFaceBean();
                            if (faceBean != null) {
                                AModelBean modelBean = obationModeBean(faceBean);
                                Debug.logDebug("update model : " + face.getModel());
                                switch (face.getModel()) {
                                    case "a":
                                        action.setCustomModeA(modelBean);
                                        break;
                                    case "b":
                                        action.setCustomModeB(modelBean);

                                        break;
                                    case "c":
                                        action.setCustomModeC(modelBean);

                                        break;
                                    case "d":
                                        action.setCustomModeD(modelBean);
                                        break;
                                }
                                imgInfo.setFace(modelBean.getFace());
                                imgInfo.setFront(modelBean.getFront());
                                imgInfo.setLeft(modelBean.getLeft());
                                imgInfo.setBack(modelBean.getBack());
                                imgInfo.setRight(modelBean.getRight());
                                imgInfo.setLeft_side(modelBean.getLeft_side());
                                imgInfo.setRight_side(modelBean.getRight_side());
                            }
                        }

                        // bottle
                        DrinksThemeMask.ModuleCustomInfo mci = getThemeMask().getBottleCustomInfo();
                        imgInfo.setBottletpl(mci.getImgPath());
                        action.setBottleFront(obtiainFaceBean(mci));

                        // preview
                        List<ReelsBean> reelsBeans = getReelsBean();
                        for (ReelsBean reelsBean : reelsBeans) {

                            if (!TextUtils.isEmpty(reelsBean.getPath())) {
                                reelsBean.setPath(reelsBean.getPath().replace("file://", ""));
                            }
                            if (TextUtils.isEmpty(reelsBean.getKey())) {
                                action.setPreviewDefaultimg(reelsBean.getKeyUrl());
                                continue;
                            }

                            if (TextUtils.isEmpty(reelsBean.getKey())) {
                                action.setPreviewDefaultimg(reelsBean.getKeyUrl());
                                continue;
                            }

                            if ("bottle".equals(reelsBean.getKey())) {
                                action.setPreviewBottle(new EffectBean(reelsBean));
                                if (TextUtils.isEmpty(reelsBean.getKeyUrl())) {
                                    imgInfo.setPreview_bottle(reelsBean.getPath());
                                }

                            } else if ("box".equals(reelsBean.getKey())) {
                                action.setPreviewBox(new EffectBean(reelsBean));
                                if (TextUtils.isEmpty(reelsBean.getKeyUrl())) {
                                    imgInfo.setPreview_box(reelsBean.getPath());
                                }

                            }

                        }


                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        dialog.dismiss();
                        Debug.logDebug(imgInfo.toString());
                        // A 9003 error is marked and reported as handled without calling the base
                        // handler. In onSuccess, a set flag is cleared, the id from the response's
                        // info becomes opusId, and the cover dialog is shown again with this same
                        // callback. Without the flag, the id is stored only when info is present.
                        HttpCallback callback = new HttpCallback(DrinksAllCustomActivity.this, true) {

                            boolean is9003 = false;

                            @Override
                            public void onSuccess(String url, Object responseObject) {
                                super.onSuccess(url, responseObject);
                                JSONObject json = (JSONObject) responseObject;
                                ResponseBean bean = ResponseBean.praseObj(json);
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
                                // A successful result shows the server message and marks the opus
                                // as saved.
                                showToast(response.getMessage());
                                setOpusState(true);
                            }

                            @Override
                            public boolean resultError(int errorCode, String url, String msg) {
                                boolean flag = true;
                                if (9003 == errorCode) {
                                    is9003 = true;
                                } else {
                                    is9003 = false;
                                    flag = super.resultError(errorCode, url, msg);
                                }

                                return flag;
                            }
                        };
                        // A new opus (no id yet) asks for a name first; an existing one goes
                        // straight to the cover dialog with its id.
                        if (TextUtils.isEmpty(opusId)) {
                            action.showSetNameDialog(imgInfo, callback);
                        } else {
                            action.showCoverDialog(imgInfo, opusId, callback);
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The progress dialog is created before the background work starts and
                        // dismissed in onPostExecute.
                        dialog = DialogUtils.createProgressDialog(DrinksAllCustomActivity.this);
                    }
                }.execute();

            }
        }


    }

    /**
     * Maps the seven face rectangles (face, front, left, back, right and both sides) to picture
     * URIs. A missing or non-custom rectangle gives an empty string, so every field is always set.
     */
    private AModelBean obationModeBean(CustomAllBoxFaceBean faceBean) {
        AModelBean modelBean = new AModelBean();

        CustomFaceRectBean rectBean = faceBean.getFace();
        if (rectBean != null && rectBean.isCustom()) {
            modelBean.setFace(rectBean.getPicUri());
        } else {
            modelBean.setFace("");
        }
        rectBean = faceBean.getFront();
        if (rectBean != null && rectBean.isCustom()) {
            modelBean.setFront(rectBean.getPicUri());
        } else {
            modelBean.setFront("");
        }
        rectBean = faceBean.getLeft();
        if (rectBean != null && rectBean.isCustom()) {
            modelBean.setLeft(rectBean.getPicUri());
        } else {
            modelBean.setLeft("");
        }
        rectBean = faceBean.getBack();
        if (rectBean != null && rectBean.isCustom()) {
            modelBean.setBack(rectBean.getPicUri());
        } else {
            modelBean.setBack("");
        }
        rectBean = faceBean.getRight();
        if (rectBean != null && rectBean.isCustom()) {
            modelBean.setRight(rectBean.getPicUri());
        } else {
            modelBean.setRight("");
        }
        rectBean = faceBean.getLeft_side();
        if (rectBean != null && rectBean.isCustom()) {
            modelBean.setLeft_side(rectBean.getPicUri());
        } else {
            modelBean.setLeft_side("");
        }
        rectBean = faceBean.getRight_side();
        if (rectBean != null && rectBean.isCustom()) {
            modelBean.setRight_side(rectBean.getPicUri());
        } else {
            modelBean.setRight_side("");
        }
        return modelBean;
    }

    /**
     * 重置 多面体 定制框 大小
     *
     * @param width
     * @param height
     */
    private void resetBoxView(int width, int height) {
        // 不处理 的情况
        if (width == 0 || height == 0) {
            viewBoxCustom.setVisibility(View.GONE);
            return;
        }
        int vW = ScreenUtil.getScreenWidth(this) - ScreenUtil.getScalePxValue(48);

        Debug.logDebug("==================>>> vWidth: " + vW);

        int vH = vW * height / width;
        int oH = ScreenUtil.getScalePxValue(242) ;

        vH += oH;

        Debug.logDebug("==================>>> vHeight: " + vH);
        ViewGroup.LayoutParams params = viewBoxCustom.getLayoutParams();
        params.height = vH;
        viewBoxCustom.setLayoutParams(params);


    }

    /**
     * Bottle mode shows the bottle editor, hides the box container, refreshes the themes and draws
     * the bottle.
     */
    private void onBottle() {
        setCustomType(CustomType.BOTTLE);
        viewBottleCustom.setVisibility(View.VISIBLE);
        viewBoxCustom.setVisibility(View.GONE);
        changeThemes();
        showBottle();

    }

    /**
     * Box mode switches the containers and themes only when the box button is visible; otherwise
     * nothing changes.
     */
    private void onBox() {
        if (rbBox.getVisibility() == View.VISIBLE) {
            setCustomType(CustomType.BOX);

            viewBottleCustom.setVisibility(View.GONE);
            viewBoxCustom.setVisibility(View.VISIBLE);
            changeThemes();
        }
    }

    /**
     * Acts only on the button that just became checked. Before the goods data loads, the button is
     * unchecked again so no selection sticks.
     */
    class DrinksChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            if (rb != null) {
                if(!isLoadSuccess()){
                    rb.setChecked(false);
                }else if (rb.isChecked()) {
                    switch (checkedId) {
                        case R.id.rbBottle:

                            onBottle();
                            break;
                        case R.id.rbBox:

                            onBox();
                            break;
                    }
                }
            }
        }
    }

    /**
     * 获取自定义 FaceRect
     *
     * @param x
     * @param y
     * @param width
     * @param height
     * @return
     */
    protected CustomFaceRectBean getCustomFaceRect(String x, String y, String width, String height) {
        CustomFaceRectBean customFaceRectBean = new CustomFaceRectBean();
        customFaceRectBean.setX(x);
        customFaceRectBean.setY(y);
        customFaceRectBean.setWidth(width);
        customFaceRectBean.setHeight(height);
        return customFaceRectBean;
    }


    /**
     * Each pager page is the view owned by one face. instantiateItem adds the face's view to the
     * container and returns it as the page key, which is why isViewFromObject compares by identity
     * and destroyItem removes that same view. getCustomBoxFaces returns the adapter's own list.
     */
    class BoxCustomAdapter extends PagerAdapter {


        private List<ACustomBoxFace> faces;

        public BoxCustomAdapter(List<ACustomBoxFace> faces) {
            this.faces = faces;
        }

        @Override
        public int getCount() {
            return faces.size();
        }

        public ACustomBoxFace getItem(int position) {
            return faces.get(position);
        }

        public List<ACustomBoxFace> getCustomBoxFaces() {
            return faces;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getItem(position).getView();
            container.addView(view);
            return view;
        }
    }

    /**
     * Looks up the radio buttons, split views, pager and arrow views used throughout this screen.
     */
    @Override
    protected void initView() {
        super.initView();
        viewPackageType = (RadioGroup) findView(R.id.viewPackageType);
        rbBottle = (RadioButton) findView(R.id.rbBottle);
        rbBox = (RadioButton) findView(R.id.rbBox);
        viewBoxSplit1 = findView(R.id.viewBoxSplit1);
        viewBoxSplit2 = findView(R.id.viewBoxSplit2);
        viewBottleCustom = findViewById(R.id.viewBottleCustom);
        viewBoxViewPager = (ViewPager) findView(R.id.viewBoxPager);
        viewBoxCustom = findView(R.id.viewBox);
        viewLeft = findViewById(R.id.viewLeft);
        viewRight = findView(R.id.viewRight);
    }

    /**
     * Current pager adapter; null until the first box shape is applied.
     */
    private BoxCustomAdapter boxCustomAdapter;

    public BoxCustomAdapter getBoxCustomAdapter() {
        return boxCustomAdapter;
    }

    /**
     * Resets the index to 0, sets the adapter and reinstalls the page listener, then stores the
     * adapter. The store must come before changeBoxCustomPage, which reads the adapter back
     * through the getter to set the arrows.
     */
    public void setBoxCustomAdapter(BoxCustomAdapter boxCustomAdapter) {
        currPagerIndex = 0;

        viewBoxViewPager.setAdapter(boxCustomAdapter);
        viewBoxViewPager.setOnPageChangeListener(boxPageChangeListener);
        this.boxCustomAdapter = boxCustomAdapter;
        changeBoxCustomPage(currPagerIndex);
    }
}
