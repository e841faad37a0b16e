/*
 * Runs a drop-down popup where the user picks a design template from rows of themes, attaches a
 * custom picture, and switches between background editing and text editing for a bottle or for one
 * of four box faces. setDatas loads the theme lists and stamps each ModuleBean with its row and
 * column. The chosen template is kept both as mCurrModule and as a row/column pair, which the
 * lookup methods reuse on other theme lists. Custom data for each face lives in five
 * ModuleCustomInfo objects, and getModuleCustomInfo picks one from the activity's current custom
 * type. Changes are reported through onOptionChange and broadcast to the registered
 * ICustomAllBoxShapeListener instances.
 */
package com.px.ww.piaoxiang.acty.home.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.ACustomActivity;
import com.px.ww.piaoxiang.acty.home.ICustomAllBoxShapeListener;
import com.ww.adapter.ABaseAdapter;
import com.ww.adapter.IViewHolder;
import com.ww.bean.drinks.DrinkShapeBean;
import com.ww.bean.drinks.ModuleBean;
import com.ww.bean.drinks.ThemeBean;
import com.ww.bean.opus.FaceBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.util.Debug;
import com.ww.util.ImagePick;
import com.ww.util.PhotoUtils;
import com.ww.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrinksThemeMask extends ADrinksOption implements View.OnClickListener, ImagePick.OnBitmapListener {

    private ImageView imgAddPic;
    private ListView mListView;
    private ThemeAdapter mAdapter;
    private List<ThemeBean> themeBeans;
    /**
     * Row and column of the chosen template; -1 means nothing is chosen, and isSelected needs both
     * to differ from -1.
     */
    private int row = -1;
    private int column = -1;
    /**
     * Passed with each template's defaultimg to CustomDownLoader.getFileUri to build the thumbnail
     * URI in ResAdapter.
     */
    private String id;
    private Button btnClearModule;
    private Button btnClearBg;
    private ModuleBean mCurrModule;
    private DisplayImageOptions options;

    private Button btnControlEditText;
    private Button btnControlCustomBg;

    private View viewNorCustom;
    private View viewAllCustom;
    private Button btnAllClearModule;
    /**
     * One record per face, created here and later only cleared or refilled, never replaced, so the
     * getters and getModuleCustomInfo never return a null record for these fields.
     */
    private ModuleCustomInfo boxFrontCustomInfo = new ModuleCustomInfo();
    private ModuleCustomInfo boxLeftCustomInfo = new ModuleCustomInfo();
    private ModuleCustomInfo boxBackCustomInfo = new ModuleCustomInfo();
    private ModuleCustomInfo boxRightCustomInfo = new ModuleCustomInfo();
    private ModuleCustomInfo bottleCustomInfo = new ModuleCustomInfo();
    private String toastInfo = "";

    private ACustomActivity customActivity;
    private List<ICustomAllBoxShapeListener> customAllBoxShapeListeners;

    /**
     * After resetControlBtn, onControlEdit or onControlBg, exactly one of these two flags is true;
     * the popup starts in background mode.
     */
    private boolean controlEdit = false;
    private boolean controlBg = true;

    public DrinksThemeMask(ACustomActivity context) {
        super(context);
        this.customActivity = context;
        // Shared by every template thumbnail: transparent placeholder, no disk cache, and
        // power-of-two downsampling to limit memory.
        options = BaseApplication.getDisplayImageBuilder(android.R.color.transparent)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_drinks_theme_mask;
    }

    @Override
    protected void initViews() {
        viewNorCustom = findView(R.id.viewNorCustom);
        viewAllCustom = findView(R.id.viewAllCustom);
        btnAllClearModule = (Button) findView(R.id.btnAllClearModule);
        btnControlEditText = (Button) findView(R.id.btnControlEditText);
        btnControlCustomBg = (Button) findView(R.id.btnControlCustomBg);
        btnClearBg = (Button) findView(R.id.btnClearBg);
        mListView = (ListView) findView(R.id.listView);
        mAdapter = new ThemeAdapter(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleBean moduleBean = (ModuleBean) v.getTag();
                ModuleCustomInfo mic = getModuleCustomInfo();
                // Tapping the template that is already chosen only closes the popup, unless the
                // current face has a custom picture; then the template is applied again, which
                // clears that picture.
                if (moduleBean == mCurrModule && (mic == null || !mic.isIndividuationCustom())) {
                    dismiss();
                    return;
                }
                mCurrModule = moduleBean;
                // These values come from the indices stamped by setDatas, so they match the tapped
                // bean's position in themeBeans.
                row = mCurrModule.getRow();
                column = mCurrModule.getColum();
                imgAddPic.setImageBitmap(null);
                // mic is null for custom types outside the five faces, such as BOX, and then no
                // face data is cleared.
                if (mic != null)
                    mic.clearData();
                mAdapter.notifyDataSetChanged();
                onOptionChange();
                // mCurrModule is already set here, so onControlEdit switches to text mode instead
                // of showing its toast; it also dismisses the popup before the dismiss below.
                onControlEdit(btnControlEditText);
                dismiss();
            }
        });

        mListView.setAdapter(mAdapter);
        imgAddPic = (ImageView) findView(R.id.btnAddPic);
        btnClearModule = (Button) findView(R.id.btnClearModule);
        imgAddPic.setOnClickListener(this);
        btnClearModule.setOnClickListener(this);
        btnAllClearModule.setOnClickListener(this);
        btnClearBg.setOnClickListener(this);
        btnControlCustomBg.setOnClickListener(this);
        btnControlEditText.setOnClickListener(this);
        // Puts the buttons into background mode before the first show.
        resetControlBtn();
    }

    /**
     * Clears the template and the data of all five faces, not just the current one, then resets to
     * background mode and has every listener clear its module and show its background button.
     */
    private void onClearModule(View v) {
        mCurrModule = null;
        mAdapter.notifyDataSetChanged();
        imgAddPic.setImageBitmap(null);

        boxLeftCustomInfo.clearData();
        boxBackCustomInfo.clearData();
        boxFrontCustomInfo.clearData();
        bottleCustomInfo.clearData();
        boxRightCustomInfo.clearData();

        resetControlBtn();

        clearSelected();

        if (customAllBoxShapeListeners != null) {
            for (ICustomAllBoxShapeListener customAllBoxShapeListener : customAllBoxShapeListeners) {
                customAllBoxShapeListener.clearCustomModule();
                customAllBoxShapeListener.showBgBtn();
            }
        }

        onOptionChange();
        dismiss();
    }

    private void clearSelected() {
        row = -1;
        column = -1;
    }

    private void onAddPic(View v) {
        // Passes this popup as the OnBitmapListener, so the chosen picture comes back through
        // onSelectBitmap.
        customActivity.onPhoto(this, 500, 500, 10, 10);
    }

    public ModuleBean getCurrModule() {
        return mCurrModule;
    }

    /**
     * Finds the bean at the stored row and column in another shape's theme lists. Any exception,
     * such as an index past the end of a shorter list, is swallowed and gives null.
     */
    public ModuleBean getCurrModule(DrinkShapeBean ds) {
        if (!isSelected()) {
            return null;
        }
        ModuleBean moduleBean = null;
        try {
            moduleBean = ds.getTheme().get(row).getTpls().get(column);
        } catch (Exception e) {
        }
        return moduleBean;
    }

    public boolean isSelected() {
        return (row != -1 && column != -1);
    }

    public void setDatas(String id, List<ThemeBean> beans, String toastInfo) {
        this.themeBeans = beans;
        this.id = id;
        this.toastInfo = toastInfo;
        // The selection is resolved again by position in the new list. For row 1 and column 2 it
        // reads beans.get(1).getTpls().get(2). If the new list has only one theme, the exception
        // is caught and mCurrModule stays null, while row and column keep their old values.
        mCurrModule = null;

        if (beans != null) {
            try {
                if (isSelected())
                    mCurrModule = beans.get(row).getTpls().get(column);
            } catch (Exception e) {
                mCurrModule = null;
            }
            // Stamps each bean with its theme index and template index; restoreModule and the tap
            // handler rely on these stamps.
            for (int i = 0; i < beans.size(); i++) {
                List<ModuleBean> moduleBeans = beans.get(i).getTpls();
                for (int j = 0; j < moduleBeans.size(); j++) {
                    ModuleBean mBean = moduleBeans.get(j);
                    mBean.setRow(i);
                    mBean.setColum(j);
                }
            }
            mAdapter.addList(beans);
        }
    }

    /**
     * Does everything a clear-module tap does, then also asks each listener to clear its custom
     * background.
     */
    public void clearCustomInfo() {
        onClearModule(btnAllClearModule);

        if (customAllBoxShapeListeners != null) {
            for (ICustomAllBoxShapeListener customAllBoxShapeListener : customAllBoxShapeListeners) {
                customAllBoxShapeListener.clearCustomBg();
            }
        }
    }

    public void restoreBottleMci(FaceBean faceBean) {
        restoreMci(bottleCustomInfo, faceBean);
    }

    public void restoreBoxFrontMci(FaceBean faceBean) {
        restoreMci(boxFrontCustomInfo, faceBean);
    }

    public void restoreBoxLeftMci(FaceBean faceBean) {
        restoreMci(boxLeftCustomInfo, faceBean);
    }

    public void restoreBoxRightMci(FaceBean faceBean) {
        restoreMci(boxRightCustomInfo, faceBean);
    }

    public void restoreBoxBackMci(FaceBean faceBean) {
        restoreMci(boxBackCustomInfo, faceBean);
    }

    /**
     * Copies text and picture only from faces marked as edited; other faces keep whatever their
     * record already holds.
     */
    private void restoreMci(ModuleCustomInfo mci, FaceBean faceBean) {
        if (faceBean.isEdit()) {
            mci.setStr(faceBean.getLine1(), faceBean.getLine2());
            mci.setCustomBm(faceBean.getImg());
        }
    }

    /**
     * Returns the theme at the stored row, or null when nothing is chosen, when beans is null, or
     * when the row is out of range.
     */
    public ThemeBean getCurrTheme(List<ThemeBean> beans) {
        if (beans == null) return null;
        ThemeBean bean = null;
        try {
            if (isSelected()) {
                bean = beans.get(row);
            }
        } catch (Exception e) {
        }
        return bean;
    }

    public ModuleBean getCurrModule(List<ThemeBean> beans) {
        if (beans == null) return null;
        ModuleBean bean = null;
        try {
            if (isSelected()) {
                ThemeBean tBean = getCurrTheme(beans);
                bean = tBean.getTpls().get(column);
                // Writes the theme string into the bean found, so the bean in the caller's list is
                // changed as well.
                bean.setTheme(tBean.getTheme());
            }
        } catch (Exception e) {
            bean = null;
        }
        return bean;
    }

    public List<ThemeBean> getThemeBeans() {
        return themeBeans;
    }

    @Override
    public void show(View v) {
        // Shows the current face's custom picture in the add-picture slot, or clears the slot when
        // no face record applies.
        ModuleCustomInfo mci = getModuleCustomInfo();
        if (mci == null) {
            imgAddPic.setImageBitmap(null);
        } else {
            imgAddPic.setImageBitmap(mci.getBm());
        }
        showAsDropDown(v, 0, 0);
        // The BOX type shows the all-faces panel; every other type shows the single-face panel.
        if (customActivity.getCustomType() == ACustomActivity.CustomType.BOX) {
            viewAllCustom.setVisibility(View.VISIBLE);
            viewNorCustom.setVisibility(View.GONE);
        } else {
            viewNorCustom.setVisibility(View.VISIBLE);
            viewAllCustom.setVisibility(View.GONE);
        }
    }

    public String getToastInfo() {
        return toastInfo;
    }

    public boolean isThemesEmpty() {
        return (themeBeans == null || themeBeans.isEmpty());
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Matches on the stamped row and column, not on list position. It returns true with no change
     * when no themes are loaded, and it stores row and column only when a bean matched.
     */
    public boolean restoreModule(int row, int column) {
        boolean flag = false;
        if (themeBeans == null || themeBeans.isEmpty()) {
            flag = true;
        } else {
            for (ThemeBean themeBean : themeBeans) {
                List<ModuleBean> beans = themeBean.getTpls();
                if (beans == null || beans.isEmpty())
                    continue;
                for (ModuleBean moduleBean : beans) {
                    if (row == moduleBean.getRow() && column == moduleBean.getColum()) {
                        mCurrModule = moduleBean;
                        flag = true;
                        // This break leaves only the inner loop; the outer loop goes on through
                        // the remaining themes.
                        break;
                    }
                }
            }
            if (flag) {
                this.row = row;
                this.column = column;
                mAdapter.notifyDataSetChanged();
            }
        }
        return flag;
    }

    @Override
    public void onOptionChange() {
        super.onOptionChange();
    }


    @Override
    public void onSelectBitmap(String path, Bitmap bm) {
        ModuleCustomInfo mci = getModuleCustomInfo();
        // With no face record for the current type, the picture is dropped and the popup stays
        // open.
        if (mci != null) {
            mci.setCustomBm(path, bm);
            imgAddPic.setImageBitmap(mci.getBm());
            onOptionChange();
            dismiss();
        }
    }

    @Override
    public void onSelectVideo(ImagePick.VideoInfo info) {
    }

    /**
     * Returns null for any custom type other than the five listed, including BOX.
     */
    public ModuleCustomInfo getModuleCustomInfo() {
        ModuleCustomInfo moduleCustomInfo = null;
        switch (customActivity.getCustomType()) {
            case BOTTLE:
                moduleCustomInfo = bottleCustomInfo;
                break;
            case BOX_FORNT:
                moduleCustomInfo = boxFrontCustomInfo;
                break;
            case BOX_LEFT:
                moduleCustomInfo = boxLeftCustomInfo;
                break;
            case BOX_BACK:
                moduleCustomInfo = boxBackCustomInfo;
                break;
            case BOX_RIGHT:
                moduleCustomInfo = boxRightCustomInfo;
                break;
        }
        return moduleCustomInfo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClearModule:
            case R.id.btnAllClearModule:
                onClearModule(v);
                break;
            case R.id.btnControlEditText:
                onControlEdit(v);
                break;
            case R.id.btnClearBg:
                onClearCustomBg(v);
                break;
            case R.id.btnControlCustomBg:
                onControlBg(v);
                break;
            case R.id.btnAddPic:
                onAddPic(v);
                break;
            // Any other view with this listener only closes the popup.
            default:
                dismiss();
                break;
        }
    }

    public ModuleCustomInfo getBoxLeftCustomInfo() {
        return boxLeftCustomInfo;
    }


    public ModuleCustomInfo getBoxRightCustomInfo() {
        return boxRightCustomInfo;
    }

    public ModuleCustomInfo getBottleCustomInfo() {
        return bottleCustomInfo;
    }

    public ModuleCustomInfo getBoxFrontCustomInfo() {
        return boxFrontCustomInfo;
    }

    public ModuleCustomInfo getBoxBackCustomInfo() {
        return boxBackCustomInfo;
    }

    /**
     * The list is created on first use; the same listener can be added more than once and is then
     * called once per entry.
     */
    public void addCustomAllBoxShapeListener(ICustomAllBoxShapeListener customAllBoxShapeListener) {
        if (customAllBoxShapeListeners == null) {
            customAllBoxShapeListeners = new ArrayList<>();
        }
        customAllBoxShapeListeners.add(customAllBoxShapeListener);
    }

    public void clearBoxShapeListener() {
        if (customAllBoxShapeListeners != null) {
            customAllBoxShapeListeners.clear();
        }
    }

    private void onClearCustomBg(View v) {
        if (customAllBoxShapeListeners != null) {
            for (ICustomAllBoxShapeListener customAllBoxShapeListener : customAllBoxShapeListeners) {
                customAllBoxShapeListener.clearCustomBg();
            }
        }
        dismiss();
    }

    /**
     * Needs a chosen template. Without one it shows a toast and leaves both mode and popup
     * unchanged.
     */
    private void onControlEdit(View v) {
        ModuleBean mb = getCurrModule();
        if (mb == null) {
            customActivity.showToast("请先选择模版");
        } else {
            controlBg = false;
            controlEdit = true;
            changeControlBtn();
            if (customAllBoxShapeListeners != null) {
                for (ICustomAllBoxShapeListener customAllBoxShapeListener : customAllBoxShapeListeners) {
                    customAllBoxShapeListener.showEditBtn();
                }
            }
            dismiss();
        }
    }

    /**
     * Unlike onControlEdit, background mode needs no template and always switches.
     */
    private void onControlBg(View v) {
        controlBg = true;
        controlEdit = false;
        changeControlBtn();
        if (customAllBoxShapeListeners != null) {
            for (ICustomAllBoxShapeListener customAllBoxShapeListener : customAllBoxShapeListeners) {
                customAllBoxShapeListener.showBgBtn();
            }
        }
        dismiss();
    }

    private void resetControlBtn() {
        controlBg = true;
        controlEdit = false;
        changeControlBtn();
    }

    private void changeControlBtn() {
        btnControlCustomBg.setSelected(controlBg);
        btnControlEditText.setSelected(controlEdit);
    }

    public boolean isControlEdit() {
        return controlEdit;
    }

    public boolean isControlBg() {
        return controlBg;
    }


    /**
     * Shows one row per theme, holding a horizontal list of its templates; every template image
     * shares the single click listener from initViews.
     */
    class ThemeAdapter extends ABaseAdapter<ThemeBean> {

        private View.OnClickListener moduleListener;

        public ThemeAdapter(Context context, View.OnClickListener listener) {
            super(context, R.layout.item_drink_module_list);
            moduleListener = listener;
        }

        @Override
        protected IViewHolder<ThemeBean> getViewHolder(int position) {
            return new IViewHolder<ThemeBean>() {

                HorizontalListView horizontalListView;
                ResAdapter adapter;
                TextView textDesc;

                @Override
                public void initView() {
                    horizontalListView = (HorizontalListView) findView(R.id.hListView);
                    textDesc = (TextView) findView(R.id.textDesc);
                    // Each view holder gets its own ResAdapter, which buildData fills with that
                    // theme's templates.
                    adapter = new ResAdapter(getContext(), moduleListener);
                    horizontalListView.setAdapter(adapter);
                }

                @Override
                public void buildData(int position, ThemeBean obj) {
                    adapter.addList(obj.getTpls());
                    textDesc.setText(obj.getTheme_name());
                }
            };
        }
    }


    class ResAdapter extends ABaseAdapter<ModuleBean> {

        private View.OnClickListener moduleListener;

        public ResAdapter(Context context, View.OnClickListener listener) {
            super(context, R.layout.item_drink_module);
            moduleListener = listener;
        }

        @Override
        protected IViewHolder<ModuleBean> getViewHolder(int position) {
            return new IViewHolder<ModuleBean>() {

                ImageView imgModule;
                ImageView imgLable;

                @Override
                public void initView() {
                    imgModule = (ImageView) findView(R.id.imgModule);
                    imgLable = (ImageView) findView(R.id.imgLable);
                    imgModule.setOnClickListener(moduleListener);
                }

                @Override
                public void buildData(int position, ModuleBean obj) {
                    // The tag carries the bean that the shared click listener reads back with
                    // getTag.
                    imgModule.setTag(obj);
                    ModuleCustomInfo mci = getModuleCustomInfo();
                    // The badge marks the chosen template, but it is hidden on every template
                    // while the current face has a custom picture, because that picture replaces
                    // the template.
                    if (mci != null && mci.isIndividuationCustom()) {
                        imgLable.setVisibility(View.GONE);
                    } else if (obj == mCurrModule) {
                        imgLable.setVisibility(View.VISIBLE);
                    } else {
                        imgLable.setVisibility(View.GONE);
                    }
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                    builder.cacheOnDisc(false);
                    // Loads the thumbnail from the local file URI for this id and the template's
                    // defaultimg, using the shared options.
                    ImageLoader.getInstance().displayImage(CustomDownLoader.getFileUri(getContext(), id, obj.getDefaultimg()).toString(), imgModule, options);
                }
            };
        }
    }

    /**
     * Holds one face's custom picture, its file path, and two lines of custom text.
     */
    public static class ModuleCustomInfo implements Serializable {

        private static final long serialVersionUID = -6463564801436500458L;
        private String line1;
        private String line2;
        private String imgPath;
        private Bitmap bm;
        private boolean editStr;

        /**
         * Setting a picture clears both text lines and the edited-text flag.
         */
        public void setCustomBm(String imgPath, Bitmap bm) {
            this.imgPath = imgPath;
            this.bm = bm;
            this.line1 = "";
            this.line2 = "";
            this.editStr = false;
        }

        /**
         * A null or empty path is ignored. Otherwise the file is decoded through PhotoUtils with
         * the bounds 400 and 800 and set like a picked picture.
         */
        public void setCustomBm(String imgPath) {
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }
            setCustomBm(imgPath, PhotoUtils.decodeSampledBitmapFromFile(imgPath, 400, 800));
        }

        public String getImgPath() {
            return imgPath;
        }

        public Bitmap getBm() {
            return bm;
        }

        /**
         * Marks the text as edited, which isEditStr and isModifyStr then report.
         */
        public void setStr(String line1, String line2) {
            Debug.logDebug(String.format("Custom : setStr(line1 = %1$s , line2 = %2$s)", line1, line2));
            this.line1 = line1;
            this.line2 = line2;
            this.editStr = true;
        }

        public String getLine1() {
            return line1;
        }

        public String getLine2() {
            return line2;
        }

        public boolean isEditStr() {
            return editStr;
        }

        /**
         * Needs both a non-empty path and a bitmap; after clearData the path is empty, so this is
         * false.
         */
        public boolean isIndividuationCustom() {
            return !TextUtils.isEmpty(imgPath) && bm != null;
        }

        public boolean isModifyStr() {
            return isEditStr();
        }

        public void clearData() {
            imgPath = "";
            bm = null;
            line1 = "";
            line2 = "";
            editStr = false;
        }


        @Override
        public String toString() {
            // Prints only the two text lines, not the path or bitmap.
            return "ModuleCustomInfo{" +
                    "line1='" + line1 + '\'' +
                    ", line2='" + line2 + '\'' +
                    '}';
        }
    }
}
