/*
 * Exercises DrinksAllCustomActivity, the whole-box designer, for goods 201 against the test
 * server, with native graphics so drawn bitmaps can be checked pixel by pixel. open() starts the
 * screen and waits for its box face adapter. faces() and models() read the pager's faces from that
 * adapter. option, chooseBoxShape, chooseTemplate, pick and movePager drive the masks, the gallery
 * and the pager the way a user would, idling the main looper after each step. Colour checks poll a
 * face's source bitmap until a seed image's colour shows at a given point. The tests cover
 * switching modes, shapes and templates, uploads, text edits, the preview, the cart, and saving
 * and reopening works.
 */
package com.px.ww.piaoxiang.acty.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WorksTest;
import com.px.ww.piaoxiang.acty.home.allcustom.ACustomBoxFace;
import com.px.ww.piaoxiang.acty.user.options.SamplePreviewActivity;
import com.px.ww.piaoxiang.acty.user.options.SampleReelsActivity;
import com.ww.bean.ReelsBean;
import com.ww.bean.cart.WineBean;
import com.ww.db.DBHelper;
import com.ww.downloader.CustomDownLoader;
import com.ww.view.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The whole-box designer (DrinksAllCustomActivity) of goods 201, started with its gid as the goods lists do. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllCustomTest extends AppTestBase {
    /**
     * A relative path, so it is resolved against the working directory of the test run.
     */
    private static final File PICTURE = new File("stubs/server/data/img/ac_work_pic.png");
    /** Colours of the seed images: the picture picked, the template, model c's background, work 3's picture. */
    private static final int PICTURE_COLOR = 0xffb428a0, TEMPLATE = 0xfffae6c8, MODEL_C = 0xff82be82, WORK_PICTURE = 0xff28b4aa;
    private DrinksAllCustomActivity activity;

    @Before
    public void mountStorage() {
        // Reports external storage as mounted before each test, so any check of
        // Environment.getExternalStorageState in the designer sees a usable card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(DrinksAllCustomActivity.class, intent).setup().get();
        // Loading is asynchronous; until the adapter exists faces() would fail with a null
        // pointer, so every test that uses open() waits here first.
        waitFor(() -> activity.getBoxCustomAdapter() != null);
    }

    private void open() {
        // The goods id travels in the "id" extra, as the goods lists send it.
        open(new Intent(RuntimeEnvironment.getApplication(), DrinksAllCustomActivity.class).putExtra("id", "201"));
    }

    private List<ACustomBoxFace> faces() {
        return activity.getBoxCustomAdapter().getCustomBoxFaces();
    }

    private List<String> models() {
        // The order follows the adapter's face list, which is the pager's page order, so tests
        // compare it with an ordered list.
        List<String> models = new ArrayList<>();
        for (ACustomBoxFace face : faces()) {
            models.add(face.getModel());
        }
        return models;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs the main-looper tasks the click posted, so assertions see the click's
        // result.
        idle();
    }

    /** Opens a mask by its option (options wait for the 3D view's turn and give themselves back 300 ms after a mask). */
    private View option(int id, PopupWindow mask) {
        // Idling a full second covers the 300 ms pause after a mask and the wait for the 3D view,
        // so the option click is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(id);
        assertTrue(mask.isShowing());
        return mask.getContentView();
    }

    /** Taps the item of a shape / template row of a mask. */
    private static void tap(HorizontalListView list, int position) {
        // A fresh row is built with a null convertView and its image is clicked; this relies on
        // the adapter attaching the click handler inside getView.
        list.getAdapter().getView(position, null, list).findViewById(R.id.imgModule).performClick();
    }

    private void chooseBoxShape(int position) {
        // Position 0 is the first box shape and 1 the second; the mask closes after the choice.
        tap((HorizontalListView) option(R.id.flayPack, activity.getPackMask()).findViewById(R.id.hListViewBox), position);
        idle();
    }

    private void chooseTemplate() {
        ListView themes = option(R.id.flayTheme, activity.getThemeMask()).findViewById(R.id.listView);
        // Picks the first template of the first theme row: the outer list gives the theme row, and
        // its inner horizontal list gives the template.
        tap((HorizontalListView) themes.getAdapter().getView(0, null, themes).findViewById(R.id.hListView), 0);
        idle();
    }

    /** The face's button opens the gallery; the picked picture comes back to the designer. */
    private void pick(ACustomBoxFace face, int button) {
        face.getView().findViewById(button).performClick();
        // Consumes the request the face button started and checks that it is a gallery pick before
        // the result is faked.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // receiveResult hands the file URI back through the activity's result path, as a real
        // gallery would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE)));
        idle();
    }

    /** Waits until the face's drawing has that colour at (x, y). */
    private void waitForColor(ACustomBoxFace face, int x, int y, int color) {
        // Polls because the bitmap can still be missing or replaced after the pick returns; a null
        // check comes first so getPixel is never called on nothing.
        waitFor(() -> face.getSrcBm() != null && face.getSrcBm().getPixel(x, y) == color);
    }

    private void movePager(int page, boolean confirm) {
        ((ViewPager) view(R.id.viewBoxPager)).setCurrentItem(page);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // getLatestAlertDialog can return an older, dismissed dialog, so the button is pressed
        // only when that dialog is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        idle();
    }

    @Test
    public void opensTheGoodsWithBottleAndBoxAreas() {
        open();
        assertEquals("白酒·整盒定制", ((TextView) view(R.id.text_title)).getText().toString());
        assertEquals("¥299", ((TextView) view(R.id.textPrice)).getText().toString());
        // The goods resources are expected unpacked under the cache dir in a folder named after
        // the gid.
        assertTrue(new File(activity.getCacheDir(), "Custom/Res/imgs/201/ac_model_c.png").isFile());
        assertEquals(View.VISIBLE, view(R.id.rbBottle).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.rbBox).getVisibility());
        // The first box shape has models b and c: one face page each, drawn on their own backgrounds.
        assertEquals(List.of("b", "c"), models());
        // Point (150, 50) of the second face's drawing must carry model c's background colour.
        waitForColor(faces().get(1), 150, 50, MODEL_C);
    }

    @Test
    public void goodsThatNoLongerExistLeaveTheOptionsToTheLoadChecks() {
        // Gid 999 is not on the server, so loading fails and the dialog below reports it.
        activity = Robolectric.buildActivity(DrinksAllCustomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrinksAllCustomActivity.class).putExtra("id", "999")).setup().get();
        waitFor(() -> dialog() != null && "商品不存在".equals(shadowOf(dialog()).getMessage().toString()));
        click(R.id.btnSaveOpus);
        // Saving with nothing loaded stops with a data error toast instead of opening a dialog.
        assertEquals("数据错误(0)", ShadowToast.getTextOfLatestToast());
        click(R.id.btnPreview);
        click(R.id.rbBox);
        // The box tab refuses to be checked, and the preview starts no screen, because the load
        // checks block both.
        assertFalse(((RadioButton) view(R.id.rbBox)).isChecked());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void switchesBottleAndBoxAndRebuildsTheFacesForTheChosenShape() {
        open();
        click(R.id.rbBottle);
        assertEquals(ACustomActivity.CustomType.BOTTLE, activity.getCustomType());
        assertEquals(View.VISIBLE, view(R.id.viewBottleCustom).getVisibility());
        assertEquals(View.GONE, view(R.id.viewBox).getVisibility());
        click(R.id.rbBox);
        assertEquals(ACustomActivity.CustomType.BOX, activity.getCustomType());
        assertEquals(View.GONE, view(R.id.viewBottleCustom).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.viewBox).getVisibility());

        chooseBoxShape(1);
        assertFalse(activity.getPackMask().isShowing());
        // The second shape's sid is "42", and choosing it rebuilds the faces as models d and a.
        assertEquals("42", activity.getPackMask().getCurrBoxShape().getSid());
        assertEquals(List.of("d", "a"), models());
        // The pager keeps the designer's current face adapter after the rebuild, so later faces()
        // calls describe the visible pages.
        assertEquals(activity.getBoxCustomAdapter(), ((ViewPager) view(R.id.viewBoxPager)).getAdapter());
        // The second shape has no left / right text areas.
        assertEquals(View.INVISIBLE, faces().get(0).getView().findViewById(R.id.btnEditStrLeft).getVisibility());
        assertEquals(View.VISIBLE, faces().get(0).getView().findViewById(R.id.btnEditStrFront).getVisibility());
    }

    @Test
    public void templateAndEditTextOrBackgroundSwitchTheFaceButtons() {
        open();
        click(R.id.rbBox);
        chooseTemplate();
        assertEquals("百年好合", activity.getThemeMask().getCurrModule().getTpl_name());
        for (ACustomBoxFace face : faces()) {
            // With a template chosen every face shows its edit controls and hides its picture
            // buttons.
            assertEquals(View.VISIBLE, face.getView().findViewById(R.id.viewEdit).getVisibility());
            assertEquals(View.GONE, face.getView().findViewById(R.id.viewCustomBtn).getVisibility());
        }
        // The background button in the theme mask switches every face back to its picture buttons.
        option(R.id.flayTheme, activity.getThemeMask()).findViewById(R.id.btnControlCustomBg).performClick();
        for (ACustomBoxFace face : faces()) {
            assertEquals(View.GONE, face.getView().findViewById(R.id.viewEdit).getVisibility());
            assertEquals(View.VISIBLE, face.getView().findViewById(R.id.viewCustomBtn).getVisibility());
        }
        // The template is drawn into the faces' text areas (front of the first: 110,20 80x60).
        waitForColor(faces().get(0), 113, 23, TEMPLATE);
    }

    @Test
    public void leavingACustomisedFaceAsksToClearIt() {
        open();
        click(R.id.rbBox);
        ACustomBoxFace first = faces().get(0);
        pick(first, R.id.btnUploadFront);
        assertTrue(first.isCustom());

        // Declining the dialog keeps page 0 and leaves the face's custom content in place.
        movePager(1, false);
        assertEquals("是否清空当前定制信息?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((ViewPager) view(R.id.viewBoxPager)).getCurrentItem());
        assertTrue(first.isCustom());
        // On the first page only the right arrow shows; after moving to the last page the arrows
        // swap.
        assertEquals(View.INVISIBLE, view(R.id.viewLeft).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.viewRight).getVisibility());

        movePager(1, true);
        // Confirming clears the first face before the pager moves on.
        assertFalse(first.isCustom());
        assertEquals(1, ((ViewPager) view(R.id.viewBoxPager)).getCurrentItem());
        assertEquals(View.VISIBLE, view(R.id.viewLeft).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.viewRight).getVisibility());
    }

    @Test
    public void uploadsAPictureToEachFaceType() {
        open();
        click(R.id.rbBox);
        // Type 1 (model b): four sides; type 2 (model c): its "back" button is the right side.
        ACustomBoxFace face = faces().get(0);
        pick(face, R.id.btnUploadLeft);
        // The picked picture is stored as a file the face bean points to; it is deleted below to
        // check that a missing side is skipped.
        assertTrue(new File(face.getFaceBean().getLeft().getPicUri()).isFile());
        waitForColor(face, 50, 140, PICTURE_COLOR);
        // A side whose picture is gone is left out; the face still draws the others.
        new File(face.getFaceBean().getLeft().getPicUri()).delete();
        pick(face, R.id.btnUploadFront);
        waitForColor(face, 150, 140, PICTURE_COLOR);
        // Face 0 is customised, so leaving it needs confirm true, otherwise the pager would stay
        // on page 0.
        movePager(1, true);
        pick(faces().get(1), R.id.btnUploadBack);
        waitForColor(faces().get(1), 330, 100, PICTURE_COLOR);

        // Type 3 (model d): front / back; type 4 (model a): the whole face.
        chooseBoxShape(1);
        pick(faces().get(0), R.id.btnUploadBack);
        waitForColor(faces().get(0), 330, 100, PICTURE_COLOR);
        movePager(1, true);
        pick(faces().get(1), R.id.btnUploadFront);
        waitForColor(faces().get(1), 150, 60, PICTURE_COLOR);
    }

    @Test
    public void editsSideAndBottleTexts() {
        open();
        click(R.id.rbBox);
        chooseTemplate();
        ACustomBoxFace face = faces().get(0);
        face.getView().findViewById(R.id.btnEditStrLeft).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DrinksEditStrActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The side text editor is requested with code 2002, and the bottle text editor below with
        // 1001.
        assertEquals(2002, edit.requestCode);
        assertEquals("201", edit.intent.getStringExtra("id"));
        // Keeps the current bitmap so the wait below can check by identity that the face was
        // redrawn into a new bitmap.
        Bitmap before = face.getSrcBm();
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("line1", "左边一行").putExtra("line2", "左边二行"));
        // The result's line1 is stored in the face's left text info and marks the face as
        // customised.
        assertEquals("左边一行", face.getLeftMci().getLine1());
        assertTrue(face.isCustom());
        waitFor(() -> face.getSrcBm() != before);

        click(R.id.rbBottle);
        // The bottle mode shows its own edit button once a template is chosen.
        assertEquals(View.VISIBLE, view(R.id.btn_edit_str).getVisibility());
        click(R.id.btn_edit_str);
        edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DrinksEditStrActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1001, edit.requestCode);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("line1", "瓶身一行").putExtra("line2", "瓶身二行"));
        assertEquals("瓶身一行", activity.getThemeMask().getBottleCustomInfo().getLine1());
        assertEquals("瓶身二行", activity.getThemeMask().getBottleCustomInfo().getLine2());
    }

    @Test
    public void previewShowsCompositeBottleAndBox() {
        open();
        click(R.id.rbBox);
        // The preview is opened only after the first face has been drawn, so its box render has a
        // picture to use.
        waitFor(() -> faces().get(0).getSrcBm() != null);
        click(R.id.btnPreview);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SamplePreviewActivity.class.getName(), intent.getComponent().getClassName());
        SamplePreviewActivity preview = Robolectric.buildActivity(SamplePreviewActivity.class, intent).setup().get();
        assertEquals("白酒·整盒定制", ((TextView) preview.findViewById(R.id.text_title)).getText().toString());
        ListView list = preview.findViewById(R.id.reel_preview_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ReelsBean bean = (ReelsBean) list.getAdapter().getItem(i);
            names.add(bean.getName());
            // Each render path is a URI whose file path must exist on disk.
            assertTrue(new File(Uri.parse(bean.getPath()).getPath()).isFile());
        }
        // The composite comes first, then the bottle, then the box.
        assertEquals(List.of("组合图展示", "酒瓶", "酒盒展示"), names);
    }

    @Test
    public void addsTheCustomBoxToTheCart() {
        open();
        click(R.id.rbBox);
        pick(faces().get(0), R.id.btnUploadFront);
        click(R.id.flayAddCart);
        // Adding waits for the upload, so the test polls for the continue dialog before it reads
        // the cart database.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "商品已经添加到购物车，是否继续？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        List<WineBean> cart = DBHelper.getInstance().initDBHelper(activity).getAllWine();
        assertEquals(1, cart.size());
        assertEquals("201", cart.get(0).getGid());
        assertEquals("b", cart.get(0).getBox_info().getModel());
        // The stored front URL must point at the server's uploaded files.
        assertTrue(cart.get(0).getBox_info().getFrontUrl().startsWith(server.url() + "files/"));
    }

    @Test
    public void aBoxShapeWithoutModelsStillGoesToTheCartAndThePreview() {
        // Empties the model map of the first box shape on the server before the screen opens.
        server.find("goods_info", "gid", "201").getJSONObject("img").getJSONArray("box_shape").getJSONObject(0)
                .getJSONObject("mode").put("model", new JSONObject());
        open();
        // The shape has no models, so the pager has no faces, yet adding to the cart and the
        // preview below still work.
        assertEquals(List.of(), models());
        click(R.id.flayAddCart);
        assertEquals(1, DBHelper.getInstance().initDBHelper(activity).getAllWine().size());
        click(R.id.btnPreview);
        assertEquals(SamplePreviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Saves through the save button: the name dialog on a first save, overwrite / save as later. */
    private void save() {
        click(R.id.btnSaveOpus);
        // Saving first shows a ProgressDialog, so the wait skips it and returns once the name or
        // overwrite dialog is showing.
        waitFor(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof ProgressDialog));
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void savesOverwritesAndOffersToOverwriteAnExistingName() throws Exception {
        // Seeds the server with saved works before sign-in, so a name clash below can be found.
        WorksTest.saveWorks(server);
        signIn("13800000000");
        open();
        click(R.id.rbBox);
        pick(faces().get(0), R.id.btnUploadFront);
        save();
        ((EditText) dialog().findViewById(R.id.editText)).setText("我的礼盒");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "作品已保存".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject work = server.find("works", "name", "我的礼盒");
        assertEquals("201", work.getString("id_goods"));
        assertEquals("box", work.getJSONObject("info").getString("current_face"));
        // The work's info keeps the uploaded front picture under model b.
        assertTrue(work.getJSONObject("info").getJSONObject("mode").getJSONObject("b").getString("front").startsWith(server.url()));

        // A later save offers to overwrite it.
        save();
        // The same screen now knows its saved work, so a second save asks whether to overwrite.
        assertEquals("是否需要覆盖", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "作品已更新".equals(ShadowToast.getTextOfLatestToast()));
        // work is the object the server stores, so reading it again shows the update bumped its
        // version to 2 and kept the name.
        assertEquals(2, work.getIntValue("version"));
        assertEquals("我的礼盒", work.getString("name"));

        // Saving as a name already used (9003) offers to overwrite that work.
        save();
        // The negative button takes the save-as path, which opens the name dialog again.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.editText)).setText("生日礼盒");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name clashes with a seeded work, so the overwrite dialog opens once more.
        waitFor(() -> "是否需要覆盖".equals(shadowOf(dialog()).getMessage().toString()) && dialog().isShowing());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "作品已更新".equals(ShadowToast.getTextOfLatestToast()) && server.find("works", "id", "2").getIntValue("version") == 2);
        // Overwriting updates the seeded work instead of adding one, leaving exactly one work with
        // that name.
        assertEquals(1, server.list("works").stream().filter(w -> "生日礼盒".equals(((JSONObject) w).getString("name"))).count());
    }

    @Test
    public void reopensASavedWorkOnItsBoxShape() throws Exception {
        WorksTest.saveWorks(server);
        signIn("13800000000");
        // Opens the saved works list and clicks its first work; the designer is then opened with
        // the intent that list started for a result.
        SampleReelsActivity works = Robolectric.buildActivity(SampleReelsActivity.class, new Intent()).setup().get();
        GridView grid = ((PullToRefreshGridView) works.findViewById(R.id.sample_reels_gridView)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitFor(() -> shadowOf(works).peekNextStartedActivityForResult() != null);
        open(shadowOf(works).getNextStartedActivityForResult().intent);

        // Work 3 was saved on the second box shape (models d and a), its picture on the back of d.
        assertEquals("42", activity.getPackMask().getCurrBoxShape().getSid());
        assertEquals(List.of("d", "a"), models());
        assertEquals(0, ((ViewPager) view(R.id.viewBoxPager)).getCurrentItem());
        ACustomBoxFace face = faces().get(0);
        // The work's back picture is expected at the path CustomDownLoader gives for this work's
        // download.
        String back = CustomDownLoader.getCustomFile(activity, "reels_id_3", "ac_work_pic2.png").getAbsolutePath();
        assertEquals(back, face.getFaceBean().getBack().getPicUri());
        assertEquals("新婚快乐", face.getFrontMci().getLine1());
        assertEquals("吉祥如意", activity.getThemeMask().getCurrModule().getTpl_name());
        assertTrue(((RadioButton) view(R.id.rbBox)).isChecked());
        assertEquals(View.VISIBLE, view(R.id.viewBox).getVisibility());
        // Point (330, 100) lies in the back area of the first face, where the work's picture is
        // drawn.
        waitForColor(face, 330, 100, WORK_PICTURE);
    }
}
