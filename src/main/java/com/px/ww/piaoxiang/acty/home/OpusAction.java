/*
 * Collects a user's work as one OpusBean tree and sends it to the collection API, uploading custom
 * template images first when needed. The constructor builds the tree once, and the public setters
 * write goods info, box and bottle faces, theme, custom content, mode models and preview effects
 * into those shared child objects. showSetNameDialog and showCoverDialog are the entry points for
 * saving. Both lead to uploadImgs, which may upload images through GoodsApi and copy the returned
 * URLs into the tree. It then calls CollectionApi.add for a new entry or CollectionApi.modify for
 * an overwrite.
 */
package com.px.ww.piaoxiang.acty.home;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.R;
import com.ww.bean.ResponseBean;
import com.ww.bean.drinks.CustomImgInfo;
import com.ww.bean.drinks.CustomInfoUrlsBean;
import com.ww.bean.opus.ABean;
import com.ww.bean.opus.AModelBean;
import com.ww.bean.opus.BBean;
import com.ww.bean.opus.BottleBean;
import com.ww.bean.opus.BoxBean;
import com.ww.bean.opus.CBean;
import com.ww.bean.opus.CustomBean;
import com.ww.bean.opus.DBean;
import com.ww.bean.opus.EffectBean;
import com.ww.bean.opus.FaceBean;
import com.ww.bean.opus.InfoBean;
import com.ww.bean.opus.ModeBean;
import com.ww.bean.opus.OpusBean;
import com.ww.bean.opus.PreviewBean;
import com.ww.bean.opus.ThemeBean;
import com.ww.http.CollectionApi;
import com.ww.http.GoodsApi;
import com.ww.network.HttpCallback;
import com.ww.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class OpusAction {
    /**
     * Host activity: supplies the Context for inflating views, dialogs and HTTP callbacks, and
     * shows toasts.
     */
    private ACustomActivity customActivity;

    private OpusBean opusBean;
    private InfoBean infoBean;
    private BoxBean boxBean;
    private BottleBean bottleBean;
    private ThemeBean themeBean;
    private CustomBean customBean;
    private ModeBean modeBean;
    private PreviewBean previewBean;

    /**
     * The child beans are created here and kept as fields, so every later setter changes the same
     * objects that opusBean holds, and the tree sent on save carries all values set before it.
     */
    public OpusAction(ACustomActivity customActivity) {
        this.customActivity = customActivity;
        //作品
        opusBean = new OpusBean();
        //info
        infoBean = new InfoBean();
        boxBean = new BoxBean();
        infoBean.setBox(boxBean);
        bottleBean = new BottleBean();
        infoBean.setBottle(bottleBean);
        themeBean = new ThemeBean();
        infoBean.setTheme(themeBean);
        customBean = new CustomBean();
        infoBean.setCustom(customBean);
        modeBean = new ModeBean();
        infoBean.setMode(modeBean);
        previewBean = new PreviewBean();
        opusBean.setPreview(previewBean);
        opusBean.setInfo(infoBean);
    }

    /**
     * The name set here is the default in the name dialog and is replaced when the user confirms a
     * new one there.
     */
    public void setGoodsBaseInfo(String id_goods, String goods_type, String goods_md5, String name) {
        opusBean.setId_goods(id_goods);
        opusBean.setGoods_type(goods_type);
        opusBean.setMd5(goods_md5);
        opusBean.setName(name);
    }

    /**
     * The index is stored as a decimal string, e.g. 2 becomes "2"; setBottleIndex does the same.
     */
    public void setBoxIndex(int boxIndex) {
        boxBean.setSubscript("" + boxIndex);
    }

    public void setBoxId(String sid) {
        boxBean.setId(sid);
    }

    public void setBoxFrontFace(FaceBean faceBean) {
        boxBean.setFront(faceBean);
    }

    public void setBoxLeftFace(FaceBean faceBean) {
        boxBean.setLeft(faceBean);
    }

    public void setBoxBackFace(FaceBean faceBean) {
        boxBean.setBack(faceBean);
    }

    public void setBoxRightFace(FaceBean faceBean) {
        boxBean.setRight(faceBean);
    }

    public void setBottleIndex(int index) {
        bottleBean.setSubscript("" + index);
    }

    public void setBottleId(String id) {
        bottleBean.setId(id);
    }

    public void setBottleFront(FaceBean front) {
        bottleBean.setFront(front);
    }

    public void setCurrentFace(String face) {
        infoBean.setCurrent_face(face);
    }

    /**
     * column is stored as the theme type and row as its model, both as strings; e.g. (1, 3) gives
     * type "1" and model "3".
     */
    public void setThemeIndex(int column, int row) {
        themeBean.setType("" + column);
        themeBean.setModel("" + row);
    }

    public void setCustomInfo(String qrcode, CustomInfoUrlsBean info) {
        customBean.setFrame(info.getFrame());
        customBean.setVideo(info.getVideo());
        customBean.setQrcode(qrcode);
        // This list ignores null or empty URLs on add, so only the images that are present are
        // kept, in img1 to img4 order; if only img2 is empty the result is [img1, img3, img4].
        List<String> urls = new ArrayList<String>() {
            @Override
            public boolean add(String object) {
                if (TextUtils.isEmpty(object)) {
                    return false;
                }
                return super.add(object);
            }
        };
        urls.add(info.getImg1());
        urls.add(info.getImg2());
        urls.add(info.getImg3());
        urls.add(info.getImg4());
        customBean.setImg(urls);
    }


    /**
     * Each mode setter wraps the model in its own bean type. Several slots may be filled, but
     * uploadImgs writes returned URLs only into the first non-null one in A, B, C, D order.
     */
    public void setCustomModeB(AModelBean bean) {
        BBean bBean = new BBean(bean);
        modeBean.setB(bBean);
    }

    public void setCustomModeC(AModelBean bean) {
        CBean cBean = new CBean(bean);
        modeBean.setC(cBean);
    }

    public void setCustomModeD(AModelBean bean) {
        DBean dBean = new DBean(bean);
        modeBean.setD(dBean);
    }

    public void setCustomModeA(AModelBean bean) {
        ABean aBean = new ABean(bean);
        modeBean.setA(aBean);
    }

    public void setPreviewDefaultimg(String defaultimg) {
        previewBean.setDefaultimg(defaultimg);
    }

    public void setPreviewBottle(EffectBean effectBean) {
        previewBean.setBottle(effectBean);
    }

    public void setPreviewBox(EffectBean effectBean) {
        previewBean.setBox(effectBean);
    }

    public void setPreviewLeft(EffectBean effectBean) {
        previewBean.setLeft(effectBean);
    }

    public void setPreviewRight(EffectBean effectBean) {
        previewBean.setRight(effectBean);
    }

    public void setPreviewFront(EffectBean effectBean) {
        previewBean.setFront(effectBean);
    }

    public void setPreviewBack(EffectBean effectBean) {
        previewBean.setBack(effectBean);
    }

    /**
     * Pre-fills the current name with the cursor at the end. A name that is blank after trimming
     * shows a toast and reopens this same dialog with the same arguments. Otherwise the name is
     * stored and the work is saved as a new entry (modify false).
     */
    public void showSetNameDialog(final CustomImgInfo imgInfo, final HttpCallback callback) {
        final View v = View.inflate(customActivity, R.layout.view_sample_edit, null);
        final EditText editText = (EditText) v.findViewById(R.id.editText);
        editText.setText(opusBean.getName());
        editText.setSelection(editText.getText().length());
        DialogUtils.showViewDialog(customActivity, "设置名称", v, "设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    customActivity.showToast("请输入姓名");
                    showSetNameDialog(imgInfo, callback);
                } else {
                    opusBean.setName(name);
                    uploadImgs(false, imgInfo, callback);
                }
            }
        });
    }

    /**
     * Images are uploaded only while imgInfo is custom and not yet marked successful; in every
     * other case the add or modify request is sent directly. The caller's callback gets only the
     * collection request's result, because the upload uses its own callback.
     */
    private void uploadImgs(final boolean modify, final CustomImgInfo imgInfo, final HttpCallback callback) {
        if (!imgInfo.isSuccess() && imgInfo.isCustom()) {
            //上传模板图片
            GoodsApi.upload(imgInfo, new HttpCallback(customActivity, true) {

                // Does nothing; the dialog is closed explicitly in resultError and in
                // resultSuccess instead.
                @Override
                public void onEnd() {
                }

                @Override
                public boolean resultError(int errorCode, String url, String msg) {
                    closeDialog();
                    return super.resultError(errorCode, url, msg);
                }

                @Override
                public void resultSuccess(ResponseBean response) {
                    // Each returned URL replaces the stored one only when it is non-empty, so
                    // images the server leaves out keep their earlier values.
                    CustomImgInfo cii = JSON.parseObject(response.getData().getString("result"), CustomImgInfo.class);

                    if (!TextUtils.isEmpty(cii.getBottletpl())) {
                        // These writes go through face objects set earlier with the box and bottle
                        // setters, so a face that was never set while the server returns its URL
                        // would throw a NullPointerException here.
                        bottleBean.getFront().setImg(cii.getBottletpl());
                    }
                    if (!TextUtils.isEmpty(cii.getFront_boxtpl())) {
                        boxBean.getFront().setImg(cii.getFront_boxtpl());
                    }
                    if (!TextUtils.isEmpty(cii.getLeft_boxtpl())) {
                        boxBean.getLeft().setImg(cii.getLeft_boxtpl());
                    }
                    if (!TextUtils.isEmpty(cii.getBack_boxtpl())) {
                        boxBean.getBack().setImg(cii.getBack_boxtpl());
                    }
                    if (!TextUtils.isEmpty(cii.getRight_boxtpl())) {
                        boxBean.getRight().setImg(cii.getRight_boxtpl());
                    }
                    // Uses the first filled mode slot in A, B, C, D order; if no slot is set, the
                    // returned model URLs are dropped.
                    AModelBean modelBean = null;
                    if (modeBean.getA() != null) {
                        modelBean = modeBean.getA();
                    } else if (modeBean.getB() != null) {
                        modelBean = modeBean.getB();
                    } else if (modeBean.getC() != null) {
                        modelBean = modeBean.getC();
                    } else if (modeBean.getD() != null) {
                        modelBean = modeBean.getD();
                    }
                    if (modelBean != null) {
                        if (!TextUtils.isEmpty(cii.getFace())) {
                            modelBean.setFace(cii.getFace());
                        }
                        if (!TextUtils.isEmpty(cii.getFront())) {
                            modelBean.setFront(cii.getFront());
                        }
                        if (!TextUtils.isEmpty(cii.getBack())) {
                            modelBean.setBack(cii.getBack());
                        }
                        if (!TextUtils.isEmpty(cii.getLeft_side())) {
                            modelBean.setLeft_side(cii.getLeft_side());
                        }
                        if (!TextUtils.isEmpty(cii.getLeft())) {
                            modelBean.setLeft(cii.getLeft());
                        }
                        if (!TextUtils.isEmpty(cii.getRight_side())) {
                            modelBean.setRight_side(cii.getRight_side());
                        }
                        if (!TextUtils.isEmpty(cii.getRight())) {
                            modelBean.setRight(cii.getRight());
                        }
                    }
                    // The preview effect beans must also have been set through the setPreview
                    // methods for every preview URL the server returns.
                    if (!TextUtils.isEmpty(cii.getPreview_bottle())) {
                        previewBean.getBottle().setUrl(cii.getPreview_bottle());
                    }
                    if (!TextUtils.isEmpty(cii.getPreview_front())) {
                        previewBean.getFront().setUrl(cii.getPreview_front());
                    }
                    if (!TextUtils.isEmpty(cii.getPreview_left())) {
                        previewBean.getLeft().setUrl(cii.getPreview_left());
                    }
                    if (!TextUtils.isEmpty(cii.getPreview_back())) {
                        previewBean.getBack().setUrl(cii.getPreview_back());
                    }
                    if (!TextUtils.isEmpty(cii.getPreview_right())) {
                        previewBean.getRight().setUrl(cii.getPreview_right());
                    }
                    if (!TextUtils.isEmpty(cii.getPreview_box())) {
                        previewBean.getBox().setUrl(cii.getPreview_box());
                    }
                    //已经上传了图片
                    imgInfo.setSuccess(true);
                    closeDialog();
                    // Because success was marked above, a later save with the same imgInfo skips
                    // the upload. modify true updates the entry whose id was set in
                    // showCoverDialog; false adds a new one.
                    if (modify) {
                        collectionModify(imgInfo, callback);
                    } else {
                        collectionAdd(imgInfo, callback);
                    }
                }


            });
        } else {
            if (modify) {
                collectionModify(imgInfo, callback);
            } else {
                collectionAdd(imgInfo, callback);
            }
        }
    }

    /**
     * imgInfo is not read. The whole opusBean tree is sent, including any URLs the upload wrote
     * into it.
     */
    private void collectionAdd(CustomImgInfo imgInfo, HttpCallback callback) {
        CollectionApi.add(opusBean, callback);
    }

    private void collectionModify(CustomImgInfo imgInfo, HttpCallback callback) {
        CollectionApi.modify(opusBean, callback);
    }

    /**
     * "覆盖" (overwrite) sets the target id and modifies that entry under the current name. "另存为"
     * (save as) goes through the name dialog and adds a new entry.
     */
    public void showCoverDialog(final CustomImgInfo imgInfo, final String id, final HttpCallback callback) {
        DialogUtils.showNotice(customActivity, "是否需要覆盖", "覆盖", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                opusBean.setId(id);
                uploadImgs(true, imgInfo, callback);
            }
        }, "另存为", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSetNameDialog(imgInfo, callback);
            }
        });
    }
}
