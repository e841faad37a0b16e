/*
 * Builds and shows the editor view for one box face, layering user pictures, icons and text
 * modules over a background image. The constructor stores the activity and bean, creates one
 * text/image holder per side, inflates the subclass layout and loads the background, then initView
 * wires buttons and starts the first composition. mergeRes composes on a background thread in a
 * fixed order (background, custom pictures, icons, modules, dividers) and hands the bitmap to the
 * image view and srcBm. Text edits leave through BtnMciListener with a request code per side and
 * come back through onActivityResult, which updates that side's holder and recomposes. The
 * background task reads faceBean, bmBg and the four holders, so changes to them appear on the next
 * mergeRes.
 */
package com.px.ww.piaoxiang.acty.home.allcustom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.home.DrinksAllCustomActivity;
import com.px.ww.piaoxiang.acty.home.DrinksEditStrActivity;
import com.px.ww.piaoxiang.acty.home.ICustomAllBoxShapeListener;
import com.px.ww.piaoxiang.acty.home.popup.DrinksThemeMask;
import com.ww.bean.drinks.CustomAllBoxBean;
import com.ww.bean.drinks.CustomAllBoxFaceBean;
import com.ww.bean.drinks.CustomFaceRectBean;
import com.ww.bean.drinks.CustomIconBean;
import com.ww.bean.drinks.CustomImgInfo;
import com.ww.bean.drinks.DrinkShapeBean;
import com.ww.bean.drinks.DrinksCustomRectBean;
import com.ww.bean.drinks.ModuleBean;
import com.ww.bean.drinks.ShapeCustomInfoBean;
import com.ww.bean.opus.AModelBean;
import com.ww.bean.opus.FaceBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.util.ComposeUtils;
import com.ww.util.Debug;
import com.ww.util.FileUtils;
import com.ww.util.ImagePick;
import com.ww.util.PhotoUtils;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;
import com.ww.util.ToastUtil;

import java.util.List;

/** 盒子单个面处理类 */
public abstract class ACustomBoxFace implements ICustomAllBoxShapeListener, ImagePick.OnBitmapListener {
  /**
   * Each code maps one side to its holder; BtnMciListener sends it and onActivityResult matches on
   * it, so the four values must stay distinct.
   */
  private static final int REQUEST_CODE_MODIFY_STR_FRONT = 2001;
  private static final int REQUEST_CODE_MODIFY_STR_LEFT = 2002;
  private static final int REQUEST_CODE_MODIFY_STR_BACK = 2003;
  private static final int REQUEST_CODE_MODIFY_STR_RIGHT = 2004;
  protected DrinksAllCustomActivity mContext;
  protected View viewEdit, viewCustomBtn;
  protected ImagePick imagePick;
  private ImageView imgShow;
  protected Button btnEditStrFront, btnEditStrLeft, btnEditStrBack, btnEditStrRight;
  /**
   * Holds the face's picture regions (URI, position, custom flag); clearCustomBg resets it and
   * restoreBg refills it.
   */
  protected CustomAllBoxFaceBean faceBean;
  /**
   * Copied from the activity at construction; used as the download cache key for every bitmap
   * lookup and passed on to the text edit screen.
   */
  private String gid;
  /**
   * bmBg is the base every composition starts from and fixes its size; srcBm is the latest
   * finished composite.
   */
  private Bitmap bmBg, srcBm;

  /**
   * Order matters: the holders must exist before initView, because initView calls mergeRes, which
   * reads them; bmBg must exist before initView because bmNor and every composite take their size
   * from it. getLayoutId and initView run during this super constructor, before a subclass's own
   * field initializers, so overrides must not depend on subclass fields.
   */
  public ACustomBoxFace(DrinksAllCustomActivity c, CustomAllBoxFaceBean bean) {
    mContext = c;
    faceBean = bean;
    gid = c.getGid();

    initMcis();

    LayoutInflater inflater = LayoutInflater.from(mContext);
    // Inflated with a null parent, so the root's layout params are not applied; the view field
    // declared near the end of the class is set here.
    view = inflater.inflate(getLayoutId(), null);
    ScreenUtil.initScale(view);
    bmBg = createBitmap();
    initView();
  }

  protected abstract int getLayoutId();

  public abstract String getModel();

  /**
   * One holder per box side for the user's text and picture; drawModule reads them and the edit
   * screen receives them through the intent.
   */
  protected DrinksThemeMask.ModuleCustomInfo frontMci, leftMci, backMci, rightMci;

  public CustomAllBoxFaceBean getFaceBean() {
    return faceBean;
  }

  public DrinksThemeMask.ModuleCustomInfo getFrontMci() {
    return frontMci;
  }

  public DrinksThemeMask.ModuleCustomInfo getLeftMci() {
    return leftMci;
  }

  public DrinksThemeMask.ModuleCustomInfo getBackMci() {
    return backMci;
  }

  public DrinksThemeMask.ModuleCustomInfo getRightMci() {
    return rightMci;
  }

  /** 初始化模块自定义信息 */
  private void initMcis() {
    frontMci = new DrinksThemeMask.ModuleCustomInfo();
    leftMci = new DrinksThemeMask.ModuleCustomInfo();
    backMci = new DrinksThemeMask.ModuleCustomInfo();
    rightMci = new DrinksThemeMask.ModuleCustomInfo();
  }

  public String getNorUrl() {
    return faceBean.getUrl();
  }

  /**
   * Uses the downloaded face image when cached; otherwise makes a solid opaque bitmap sized
   * chart_img_width × chart_img_height of the current box shape, e.g. 800 × 600.
   * Bitmap.createBitmap throws if either size is zero or negative.
   */
  private Bitmap createBitmap() {
    Bitmap b = CustomDownLoader.getCustomBitmap(mContext, gid, faceBean.getUrl());
    if (b == null) {
      CustomAllBoxBean mb = mContext.getPackMask().getCurrBoxShape().getMode();
      b = Bitmap.createBitmap(StringUtils.toInt(mb.getChart_img_width()), StringUtils.toInt(mb.getChart_img_height()),
                              Bitmap.Config.ARGB_8888);
      new Canvas(b).drawARGB(0xff, 0x91, 0x1f, 0x1f);
    }
    return b;
  }

  /**
   * Returns null, after a toast, when no SD card is present, so callers must check the result;
   * otherwise one instance is created on first use, with cropping off, and reused.
   */
  protected ImagePick obtiainImagePick() {
    if (!FileUtils.isSdcardExist()) {
      mContext.showToast("请检查sd卡是否被拔出");
      return null;
    }

    if (imagePick == null) {
      imagePick = new ImagePick(mContext, this);
      imagePick.setCrop(false);
    }

    return imagePick;
  }

  /**
   * The view must already be inflated, since every lookup goes through findView; mergeRes at the
   * end is asynchronous, so the image appears only once the task finishes.
   */
  protected void initView() {
    imgShow = findView(R.id.imgShow);
    btnEditStrFront = findView(R.id.btnEditStrFront);
    btnEditStrLeft = findView(R.id.btnEditStrLeft);
    btnEditStrBack = findView(R.id.btnEditStrBack);
    btnEditStrRight = findView(R.id.btnEditStrRight);

    viewEdit = findView(R.id.viewEdit);
    viewCustomBtn = findView(R.id.viewCustomBtn);

    initMciListener();

    bmNor = obtiainBmNor();

    // A new face starts in background-button mode rather than edit mode.
    showBgBtn();
    mergeRes();
  }

  /** 初始化模块编辑按钮监控 */
  private void initMciListener() {
    // One listener serves all four buttons and tells the sides apart by view id.
    BtnMciListener mciListener = new BtnMciListener();
    btnEditStrFront.setOnClickListener(mciListener);
    btnEditStrLeft.setOnClickListener(mciListener);
    btnEditStrBack.setOnClickListener(mciListener);
    btnEditStrRight.setOnClickListener(mciListener);
  }

  /** 隐藏前面编辑字符串按钮 */
  public void hideFrontStrEdit() {
    // INVISIBLE keeps the button's layout space, so the other buttons do not shift.
    btnEditStrFront.setVisibility(View.INVISIBLE);
  }

  public void hideBackStrEdit() {
    btnEditStrBack.setVisibility(View.INVISIBLE);
  }

  public void hideLeftStrEdit() {
    btnEditStrLeft.setVisibility(View.INVISIBLE);
  }

  public void hideRightStrEdit() {
    btnEditStrRight.setVisibility(View.INVISIBLE);
  }

  /**
   * This mode and showEditBtn are opposites: exactly one of viewEdit and viewCustomBtn is visible
   * after either call.
   */
  @Override public void showBgBtn() {
    viewEdit.setVisibility(View.GONE);
    viewCustomBtn.setVisibility(View.VISIBLE);
  }

  @Override public void showEditBtn() {
    viewEdit.setVisibility(View.VISIBLE);
    viewCustomBtn.setVisibility(View.GONE);
  }

  @Override public void clearCustomBg() {
    clearCustomBg(true);
  }

  /**
   * Copies saved picture URIs into whichever regions the face has; absent regions are skipped and
   * a null model does nothing. Nothing is redrawn here, so a caller needs mergeRes or
   * showCustomInfo to see the result.
   */
  public void restoreBg(AModelBean modelBean) {
    if (modelBean != null) {
      CustomFaceRectBean rectBean = faceBean.getFace();
      if (rectBean != null) {
        rectBean.setPicUri(modelBean.getFace());
      }
      rectBean = faceBean.getFront();
      if (rectBean != null) {
        rectBean.setPicUri(modelBean.getFront());
      }
      rectBean = faceBean.getLeft();
      if (rectBean != null) {
        rectBean.setPicUri(modelBean.getLeft());
      }
      rectBean = faceBean.getBack();
      if (rectBean != null) {
        rectBean.setPicUri(modelBean.getBack());
      }
      rectBean = faceBean.getRight();
      if (rectBean != null) {
        rectBean.setPicUri(modelBean.getRight());
      }
      rectBean = faceBean.getLeft_side();
      if (rectBean != null) {
        rectBean.setPicUri(modelBean.getLeft_side());
      }
      rectBean = faceBean.getRight_side();
      if (rectBean != null) {
        rectBean.setPicUri(modelBean.getRight_side());
      }
    }
  }

  public void restoreBoxFrontMci(FaceBean faceBean) {
    restoreMci(frontMci, faceBean);
  }

  public void restoreBoxLeftMci(FaceBean faceBean) {
    restoreMci(leftMci, faceBean);
  }

  public void restoreBoxRightMci(FaceBean faceBean) {
    restoreMci(rightMci, faceBean);
  }

  public void restoreBoxBackMci(FaceBean faceBean) {
    restoreMci(backMci, faceBean);
  }

  /**
   * Only a face marked edited overwrites the holder; otherwise the holder keeps its current data
   * rather than being cleared. The parameter shadows the faceBean field, and a null argument
   * throws at isEdit().
   */
  private void restoreMci(DrinksThemeMask.ModuleCustomInfo mci, FaceBean faceBean) {
    if (faceBean.isEdit()) {
      mci.setStr(faceBean.getLine1(), faceBean.getLine2());
      mci.setCustomBm(faceBean.getImg());
    }
  }

  @Override public void clearCustomModule() {
    clearCustomModelInfo(true);
  }

  /**
   * The redraw flag lets clearCustomInfo clear several things and compose only once.
   */
  private void clearCustomModelInfo(boolean redraw) {
    frontMci.clearData();
    backMci.clearData();
    leftMci.clearData();
    rightMci.clearData();

    if (redraw) mergeRes();
  }

  private void clearCustomBg(boolean redraw) {
    if (faceBean != null) {
      faceBean.clearCustom();
    }
    if (redraw) mergeRes();
  }

  /**
   * Clears pictures and module data without redrawing, then composes a single time instead of up
   * to three times.
   */
  public final void clearCustomInfo() {
    ToastUtil.showToast(mContext, "清除信息");
    clearCustomBg(false);
    clearCustomModelInfo(false);
    mergeRes();
  }

  public void showCustomInfo() {
    mergeRes();
  }

  @Override public void onSelectBitmap(String imgPath, Bitmap b) {

  }

  @Override public void onSelectVideo(ImagePick.VideoInfo video) {

  }

  /** 显示合成后的资源 */
  public void mergeRes() {
    new AsyncTask<Void, Void, Bitmap>() {
      @Override protected Bitmap doInBackground(Void... params) {
        // Output matches bmBg in size, so every region, icon and module coordinate is in bmBg's
        // pixel space.
        Bitmap b = Bitmap.createBitmap(bmBg.getWidth(), bmBg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // 绘制背景
        drawBg(c);

        // 绘制自定义资源
        CustomFaceRectBean rectBean = faceBean.getFront();
        // Only regions flagged custom are drawn; later regions paint over earlier ones, so the
        // face region ends up on top.
        if (rectBean != null && rectBean.isCustom()) {
          drawCustomInfo(c, rectBean);
        }

        rectBean = faceBean.getLeft();
        if (rectBean != null && rectBean.isCustom()) {
          drawCustomInfo(c, rectBean);
        }

        rectBean = faceBean.getBack();
        if (rectBean != null && rectBean.isCustom()) {
          drawCustomInfo(c, rectBean);
        }

        rectBean = faceBean.getRight();
        if (rectBean != null && rectBean.isCustom()) {
          drawCustomInfo(c, rectBean);
        }

        rectBean = faceBean.getLeft_side();
        if (rectBean != null && rectBean.isCustom()) {
          drawCustomInfo(c, rectBean);
        }

        rectBean = faceBean.getRight_side();
        if (rectBean != null && rectBean.isCustom()) {
          drawCustomInfo(c, rectBean);
        }

        rectBean = faceBean.getFace();
        if (rectBean != null && rectBean.isCustom()) {
          drawCustomInfo(c, rectBean);
        }

        // 绘制图标
        DrinkShapeBean bean = mContext.getPackMask().getCurrBoxShape();
        // Icons and modules depend on a current box shape; without one only background, pictures
        // and dividers are drawn.
        if (bean != null) {
          List<CustomIconBean> iconBeen = bean.getIcon();
          if (iconBeen != null) {
            // 全部绘制上
            for (CustomIconBean iconBean : iconBeen) {
              drawIcon(c, iconBean);
            }
          }

          // 绘制模块
          ModuleBean moduleBean = mContext.getThemeMask().getCurrModule();
          // All four sides use the same current module but each gets its own holder and its own
          // target area; modules are drawn after icons and cover them where they overlap.
          ShapeCustomInfoBean cib = bean.getCustom();
          drawModule(c, moduleBean, frontMci, cib.getFront());
          drawModule(c, moduleBean, leftMci, cib.getLeft());
          drawModule(c, moduleBean, backMci, cib.getBack());
          drawModule(c, moduleBean, rightMci, cib.getRight());
        }

        // 绘制分割线
        drawCustomLine(c);

        return b;
      }

      // Runs on the main thread, so it can touch the image view.
      @Override protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        setImageBitmap(bitmap);
      }
    }.execute();
  }

  private void drawBg(Canvas c) {
    c.drawBitmap(bmBg, 0, 0, null);
  }

  /**
   * A region with x=100, y=50, width=200, height=300 and a decoded 480×720 picture gets scaled by
   * 200/480 and 300/720 and moved to (100,50). FILL stretches to the area, so the picture's aspect
   * ratio is not kept.
   */
  private void drawCustomInfo(Canvas c, CustomFaceRectBean rectBean) {
    Debug.logDebug("===================== drawCustomInfo()");
    int width = StringUtils.toInt(rectBean.getWidth());
    int height = StringUtils.toInt(rectBean.getHeight());
    int x = StringUtils.toInt(rectBean.getX());
    int y = StringUtils.toInt(rectBean.getY());
    Debug.logDebug(String.format("===== >>>canvas.width: %1$d,  width: %2$d, height=%3$d, x=%4$d, y=%5$d",
                                 c.getWidth(), width, height, x, y));

    // Decoding is sampled toward a 480x800 bound to limit memory. The drawn size still comes from
    // the matrix below, not from the decoded size. A picture that is gone or unreadable is skipped.
    Bitmap b = PhotoUtils.decodeSampledBitmapFromFile(rectBean.getPicUri(), 480, 800);
    if (b == null) return;
    // Here src is the target area on the canvas and dst the whole bitmap; setRectToRect maps the
    // bitmap onto that area.
    RectF src = new RectF(x, y, x + width, y + height);
    RectF dst = new RectF(0, 0, b.getWidth(), b.getHeight());
    Matrix matrix = new Matrix();
    matrix.setRectToRect(dst, src, Matrix.ScaleToFit.FILL);
    c.drawBitmap(b, matrix, null);
  }

  private void drawIcon(Canvas c, CustomIconBean iconBean) {
    Debug.logDebug("-==============>>> drawIcon()");
    // Null or empty icons are skipped, and an icon whose image is not in the cache is skipped
    // silently.
    if (iconBean == null || iconBean.isEmpty()) return;

    float x = StringUtils.toFloat(iconBean.getX());
    float y = StringUtils.toFloat(iconBean.getY());
    float width = StringUtils.toFloat(iconBean.getWidth());
    float height = StringUtils.toFloat(iconBean.getHeight());

    Bitmap b = CustomDownLoader.getCustomBitmap(mContext, gid, iconBean.getUrl());
    if (b != null) {
      RectF src = new RectF(x, y, x + width, y + height);
      RectF dst = new RectF(0, 0, b.getWidth(), b.getHeight());
      Matrix matrix = new Matrix();
      matrix.setRectToRect(dst, src, Matrix.ScaleToFit.FILL);
      c.drawBitmap(b, matrix, null);
    }
  }

  /**
   * 绘制模板信息
   *
   * @param c 画布
   * @param moduleBean 当前使用的模板的信息
   * @param mci 为当前模板的自定义信息
   * @param rectBean 盒子的某个面,如前面
   */
  private void drawModule(Canvas c, ModuleBean moduleBean, DrinksThemeMask.ModuleCustomInfo mci,
                          DrinksCustomRectBean rectBean) {
    Debug.logDebug("===================== drawModule()");
    // Nothing is drawn without a module or when this side has no custom area.
    if (moduleBean == null || rectBean == null || rectBean.isEmpty()) return;

    String moduleUrl = moduleBean.getDefaultimg();

    Bitmap bm = CustomDownLoader.getCustomBitmap(mContext, gid, moduleUrl);
    if (bm != null) {
      // 合并文字和图片
      ComposeUtils.TextPaint p1 =
        mContext.geTextPaint(moduleBean.getLine1(), mci.isEditStr() ? mci.getLine1() : moduleBean.getLine1().getWrod());
      ComposeUtils.TextPaint p2 =
        mContext.geTextPaint(moduleBean.getLine2(), mci.isEditStr() ? mci.getLine2() : moduleBean.getLine2().getWrod());
      // Text is rendered into the module image first, so it is scaled together with the image into
      // the side's area.
      bm = ComposeUtils.setImgsText(bm, p1, p2);

      // Placement uses the side's custom point and size, stretched like the custom pictures.
      float x = StringUtils.toFloat(rectBean.getCustom_point_x());
      float y = StringUtils.toFloat(rectBean.getCustom_point_y());
      float width = StringUtils.toFloat(rectBean.getCustom_width());
      float height = StringUtils.toFloat(rectBean.getCustom_height());
      RectF src = new RectF(x, y, x + width, y + height);
      RectF dst = new RectF(0, 0, bm.getWidth(), bm.getHeight());
      Matrix matrix = new Matrix();
      matrix.setRectToRect(dst, src, Matrix.ScaleToFit.FILL);
      c.drawBitmap(bm, matrix, null);
    }
  }

  /** 画切割线 */
  private void drawCustomLine(Canvas c) {
    Debug.logDebug("===================== drawCustomLine()");
    int canvasWidth = c.getWidth();
    int canvasHeight = c.getHeight();
    int lineAbs = canvasWidth / 4;
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStrokeWidth(1);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.WHITE);
    PathEffect effects = new DashPathEffect(new float[] { 1, 2, 4, 8 }, 1);
    paint.setPathEffect(effects);
    for (int i = 1; i < 4; i++) {
      int x = lineAbs * i;
      c.drawLine(x, 0, x, canvasHeight, paint);
    }
  }

  private Bitmap bmNor;

  /**
   * Background plus dividers only, at bmBg's size, with no custom pictures, icons or modules.
   */
  private Bitmap obtiainBmNor() {
    int bgW = bmBg.getWidth();
    int bgH = bmBg.getHeight();
    int lineAbs = bgW / 4;
    Bitmap b = Bitmap.createBitmap(bgW, bgH, Bitmap.Config.ARGB_8888);

    Canvas c = new Canvas(b);
    drawBg(c);
    drawCustomLine(c);
    return b;
  }

  public boolean isCustom() {
    // Returns false in this class whatever the face holds.
    return false;
  }

  public abstract void obtiainCustomImgInfo(CustomImgInfo info);

  /** 绑定模块编辑按钮监听器 */
  class BtnMciListener implements View.OnClickListener {
    @Override public void onClick(View v) {
      Intent intent = new Intent(mContext, DrinksEditStrActivity.class);
      intent.putExtra("id", gid);
      intent.putExtra("module", mContext.getThemeMask().getCurrModule());
      DrinksThemeMask.ModuleCustomInfo mci = null;
      int requestCode = 0;
      switch (v.getId()) {
        case R.id.btnEditStrFront:
          requestCode = REQUEST_CODE_MODIFY_STR_FRONT;
          mci = frontMci;
          break;
        case R.id.btnEditStrLeft:
          requestCode = REQUEST_CODE_MODIFY_STR_LEFT;
          mci = leftMci;
          break;
        case R.id.btnEditStrBack:
          requestCode = REQUEST_CODE_MODIFY_STR_BACK;
          mci = backMci;
          break;
        case R.id.btnEditStrRight:
          requestCode = REQUEST_CODE_MODIFY_STR_RIGHT;
          mci = rightMci;
          break;
      }
      intent.putExtra("ModuleCustomInfo", mci);
      // Started through the activity, so the result arrives there; it has to pass it on to
      // onActivityResult here for the text to be applied.
      mContext.startActivityForResult(intent, requestCode);
    }
  }

  /**
   * Returns true only for RESULT_OK with data and one of the four request codes, after storing
   * both lines in that side's holder and recomposing; any other result returns false so the caller
   * can try another handler. A missing extra arrives as null from getStringExtra.
   */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK && data != null) {
      String line1, line2;
      boolean strChanged = false;
      switch (requestCode) {
        case REQUEST_CODE_MODIFY_STR_FRONT:
          line1 = data.getStringExtra("line1");
          line2 = data.getStringExtra("line2");
          frontMci.setStr(line1, line2);
          strChanged = true;
          break;
        case REQUEST_CODE_MODIFY_STR_LEFT:
          line1 = data.getStringExtra("line1");
          line2 = data.getStringExtra("line2");
          leftMci.setStr(line1, line2);
          strChanged = true;
          break;
        case REQUEST_CODE_MODIFY_STR_BACK:
          line1 = data.getStringExtra("line1");
          line2 = data.getStringExtra("line2");
          backMci.setStr(line1, line2);
          strChanged = true;
          break;
        case REQUEST_CODE_MODIFY_STR_RIGHT:
          line1 = data.getStringExtra("line1");
          line2 = data.getStringExtra("line2");
          rightMci.setStr(line1, line2);
          strChanged = true;
          break;
      }

      if (strChanged) {
        mergeRes();
        return true;
      }
    }

    return false;
  }

  private View view;

  /**
   * Called from onPostExecute, so srcBm always holds the last finished composite, which getSrcBm
   * returns.
   */
  public void setImageBitmap(Bitmap b) {
    srcBm = b;
    imgShow.setImageBitmap(b);
  }

  public Bitmap getSrcBm() {
    return srcBm;
  }

  /**
   * The cast is unchecked: a wrong T fails with ClassCastException at the caller's assignment, and
   * an id not in the layout returns null.
   */
  @SuppressWarnings("unchecked") public <T extends View> T findView(int id) {
    return (T) view.findViewById(id);
  }

  public View getView() {
    return view;
  }
}
