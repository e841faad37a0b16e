/*
 * Tests the drink designer DrinksDetalsActivity and the buy and manufactured screens built on
 * ACustomActivity, using native graphics so shown frames can be compared by colour. open() starts
 * any of these screens, records it in screen and waits for its load and for the 3D view to finish
 * playing, so later helpers work on whichever screen opened last. Seed images give each frame a
 * colour at pixel (2, 2), so shown() and colour() check which frame is on view. Tests drive faces,
 * package shapes, themes, photos, text, personal media, preview, save, reopen, cart, share, call
 * and detail anchors through shadows of the looper, dialogs, results and windows.
 */
package com.px.ww.piaoxiang.acty.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.home.popup.DrinksTextCustom;
import com.px.ww.piaoxiang.acty.user.LoginActivity;
import com.px.ww.piaoxiang.acty.user.options.SamplePreviewActivity;
import com.ww.acty.VideoPickAcitivity;
import com.ww.bean.ReelsBean;
import com.ww.bean.ResponseBean;
import com.ww.bean.cart.WineBean;
import com.ww.bean.drinks.CustomImgInfo;
import com.ww.http.GoodsApi;
import com.ww.network.HttpCallback;
import com.ww.bean.drinks.CustomInfoUrlsBean;
import com.ww.bean.drinks.DrinksCustomMediaBean;
import com.ww.bean.drinks.ModuleBean;
import com.ww.bean.opus.OpusBean;
import com.ww.db.DBHelper;
import com.ww.util.PhotoUtils;
import com.ww.util.ScreenUtil;
import com.ww.util.StringUtils;
import com.ww.view.W3dImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customise a drink: the designer (DrinksDetalsActivity), the buy and the manufactured screens,
 * each started with the goods id (and a saved work) as the app starts them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrinksTest extends AppTestBase {
    /**
     * Set only when the designer opens; the photo, video and result helpers use it.
     */
    private DrinksDetalsActivity activity;
    /**
     * The screen opened last, of any ACustomActivity type; settle, img3D and click go through it
     * so they also work on the buy and manufactured screens.
     */
    private ACustomActivity screen;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Also sets screen through the generic open, so both fields point at the same designer.
     */
    private DrinksDetalsActivity open(Intent intent) {
        activity = open(DrinksDetalsActivity.class, intent);
        return activity;
    }

    private <T extends ACustomActivity> T open(Class<T> type, Intent intent) {
        // setClass overrides any component on the intent, so callers can pass a bare intent that
        // only carries extras.
        T opened = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        screen = opened;
        // settle must follow the load check: frames load only after the goods data has arrived.
        waitFor(opened::isLoadSuccess);
        settle();
        return opened;
    }

    private static Intent designer(String gid) {
        // The goods id travels in the "id" extra.
        return new Intent(RuntimeEnvironment.getApplication(), DrinksDetalsActivity.class).putExtra("id", gid);
    }

    /** Lets the 3D view load its frames (background task) and play them once. */
    private void settle() {
        View bar = screen.findViewById(R.id.llayProgressBar);
        waitFor(() -> {
            // Each poll moves the main-looper clock on 150 ms, so the frame animation advances;
            // the loop ends once the progress bar is hidden and autoplay has finished.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
            return bar.getVisibility() != View.VISIBLE && !img3D().isAutoFinish();
        });
    }

    private W3dImageView img3D() {
        return screen.findViewById(R.id.img3D);
    }

    /** Colour of the picture the 3D view shows (each placeholder frame has its own colour). */
    private int shown() {
        // Assumes the 3D view shows a BitmapDrawable; any other drawable fails the cast.
        Bitmap bm = ((BitmapDrawable) img3D().getDrawable()).getBitmap();
        // Read at the same point as colour(), so a frame and its seed image can be compared
        // directly.
        return bm.getPixel(2, 2);
    }

    private static int colour(String image) {
        // Decodes the seed image from disk on each call.
        return PhotoUtils.getBitmapFromFile(new File("stubs/server/data/img", image).getAbsolutePath()).getPixel(2, 2);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Clicks a view of the row at position of an adapter view inside a popup. */
    private static void clickItem(AdapterView<?> list, int position, int id) {
        Adapter adapter = list.getAdapter();
        // Builds a fresh row view and clicks its child; this relies on the click handler being
        // attached in getView.
        adapter.getView(position, null, list).findViewById(id).performClick();
    }

    private static View in(PopupWindow popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    /** Answers the photo picker the app started with a picture file. */
    private void pickPhoto(String image) {
        // Consumes the pick request and checks that it is a gallery pick before returning the file
        // as the result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/data/img", image).getAbsoluteFile())));
        idle();
    }

    private void chooseFirstTemplate() {
        click(R.id.flayTheme);
        // The theme mask is open after the click, so its list can be read from the popup content.
        ListView themes = (ListView) in(activity.getThemeMask(), R.id.listView);
        View row = themes.getAdapter().getView(0, null, themes);
        clickItem(row.findViewById(R.id.hListView), 0, R.id.imgModule);
        settle();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The dialog a save opens once its progress dialog is gone. */
    private AlertDialog nextDialog() {
        // A save first shows a ProgressDialog, so the wait returns only once a different, showing
        // dialog is on top.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && !(latestDialog() instanceof ProgressDialog));
        return latestDialog();
    }

    @Test
    public void opensDownloadsAndUnpacksTheGoodsResources() {
        open(designer("101"));
        assertEquals("¥199", ((TextView) activity.findViewById(R.id.textPrice)).getText().toString());
        // Resources are expected unpacked under the cache dir in a folder named after the gid.
        File dir = new File(activity.getCacheDir(), "Custom/Res/imgs/101");
        assertTrue(new File(dir, "dk_box_6.png").isFile());
        assertTrue(new File(dir, "dk_tpl_box_6.png").isFile());
        // After settle the composite picture is on view.
        assertEquals(colour("dk_composite.png"), shown());

        // A second open with the same md5 uses the unpacked files without downloading again.
        File zip = new File(activity.getCacheDir(), "Custom/zip/id/101/res.zip");
        // Deleting the zip and opening again shows whether a second download happens: if one did,
        // the zip would be written again.
        assertTrue(zip.delete());
        // The first designer is finished before the second opens, so the helpers then refer to the
        // new one.
        activity.finish();
        open(designer("101"));
        assertFalse(zip.exists());
        assertEquals(colour("dk_composite.png"), shown());
    }

    @Test
    public void cancelInTheLoadPopupClosesTheScreen() {
        // Created only, so the answers are run one by one: the popup shows before the zip is in.
        activity = Robolectric.buildActivity(DrinksDetalsActivity.class, designer("101")).create().get();
        long end = System.currentTimeMillis() + 10000;
        // Runs one queued task at a time and sleeps briefly when the looper is idle, so background
        // work can post its results; it fails after ten seconds.
        while (inWindows(R.id.btnCancel) == null) {
            if (shadowOf(getMainLooper()).isIdle()) {
                SystemClock.sleep(5);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        inWindows(R.id.btnCancel).performClick();
        // Cancel in the load popup finishes the designer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faceTabsSwitchTheFaceAndThe3DViewTurnsAndZooms() {
        open(designer("101"));
        click(R.id.rbBoxLeft);
        settle();
        assertEquals(ACustomActivity.CustomType.BOX_LEFT, activity.getCustomType());
        // Each face tab shows its own frame: left is box frame 2, bottle is bottle frame 0, right
        // is box frame 6.
        assertEquals(colour("dk_box_2.png"), shown());
        click(R.id.rbBottle);
        settle();
        assertEquals(colour("dk_bottle_0.png"), shown());
        click(R.id.rbBoxRight);
        settle();
        assertEquals(colour("dk_box_6.png"), shown());

        // The rotate button steps from right frame 6 to frame 7.
        click(R.id.btnRoate);
        assertEquals(colour("dk_box_7.png"), shown());
        long t = SystemClock.uptimeMillis();
        // A 90-pixel drag to the right over 600 ms is expected to turn the view back to frame 6.
        img3D().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        img3D().dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(colour("dk_box_6.png"), shown());
        click(R.id.btnZoom);
        assertTrue(img3D().isZoom());
        // Frames cleared during playback end it, so the view takes touches again.
        click(R.id.rbBoxLeft);
        // Waits for autoplay to finish before the frames are cleared, then settles again.
        waitFor(() -> img3D().isAutoFinish());
        img3D().clearBm();
        settle();
    }

    @Test
    public void goodsWithoutADetailImageGroupStillOpen() {
        // Removes one detail image group from the server's goods data before opening.
        server.find("goods_info", "gid", "101").getJSONObject("detail_imgs").remove("compensate");
        open(designer("101"));
        assertEquals("¥199", ((TextView) activity.findViewById(R.id.textPrice)).getText().toString());
    }

    @Test
    public void packageShapesChangeTheViewsAndTheThemes() {
        open(designer("101"));
        click(R.id.flayPack);
        assertTrue(activity.getPackMask().isShowing());
        // Picks the second box shape, which has sid "22".
        clickItem((AdapterView<?>) in(activity.getPackMask(), R.id.hListViewBox), 1, R.id.imgModule);
        settle();
        assertEquals("22", activity.getPackMask().getCurrBoxShape().getSid());
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rbBoxFront)).isChecked());
        // That shape has no left face, so its tab is hidden and the front tab is selected.
        assertEquals(View.GONE, activity.findViewById(R.id.rbBoxLeft).getVisibility());
        assertEquals(colour("dk_box_4.png"), shown());
        // The theme list follows the chosen shape.
        assertEquals("寿宴", activity.getThemeMask().getThemeBeans().get(0).getTheme_name());

        click(R.id.flayPack);
        // Picks the second bottle shape; the designer switches to bottle mode and its frame.
        clickItem((AdapterView<?>) in(activity.getPackMask(), R.id.hListViewBottle), 1, R.id.imgModule);
        settle();
        assertEquals(ACustomActivity.CustomType.BOTTLE, activity.getCustomType());
        assertEquals(colour("dk_bottle_1.png"), shown());
        assertEquals("福寿安康", activity.getThemeMask().getThemeBeans().get(0).getTpls().get(0).getTpl_name());
    }

    @Test
    public void themeTemplateAndPhotoForTheCurrentFaceAndClear() {
        open(designer("101"));
        click(R.id.flayTheme);
        // Opening themes with no face chosen only shows a dialog.
        assertEquals("请先选择定制区域", shadowOf(latestDialog()).getMessage().toString());

        click(R.id.rbBoxFront);
        settle();
        chooseFirstTemplate();
        // Selecting the first template records row 0 and column 0 and shows that template's frame.
        assertEquals(0, activity.getThemeMask().getRow());
        assertEquals(0, activity.getThemeMask().getColumn());
        assertEquals(colour("dk_tpl_box_0.png"), shown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_edit_str).getVisibility());

        click(R.id.flayTheme);
        in(activity.getThemeMask(), R.id.btnAddPic).performClick();
        pickPhoto("dk_detail_2.png");
        assertTrue(activity.getThemeMask().getBoxFrontCustomInfo().isIndividuationCustom());
        Bitmap face = ((BitmapDrawable) img3D().getDrawable()).getBitmap();
        // The picked photo is drawn at (100, 150) while the corner keeps the plain box frame.
        assertEquals(colour("dk_detail_2.png"), face.getPixel(100, 150));
        assertEquals(colour("dk_box_0.png"), face.getPixel(2, 2));

        click(R.id.flayTheme);
        // Clearing the template drops the photo and the selection, and the plain box frame
        // returns.
        in(activity.getThemeMask(), R.id.btnClearModule).performClick();
        settle();
        assertFalse(activity.getThemeMask().getBoxFrontCustomInfo().isIndividuationCustom());
        assertFalse(activity.getThemeMask().isSelected());
        assertEquals(colour("dk_box_0.png"), shown());
    }

    @Test
    public void editedTemplateTextRedrawsTheFace() {
        open(designer("101"));
        click(R.id.rbBoxFront);
        settle();
        chooseFirstTemplate();
        click(R.id.btn_edit_str);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DrinksEditStrActivity.class.getName(), edit.intent.getComponent().getClassName());

        DrinksEditStrActivity editor = Robolectric.buildActivity(DrinksEditStrActivity.class, edit.intent).setup().get();
        EditText line1 = editor.findViewById(R.id.editLine1);
        // The editor starts from the template's first line.
        assertEquals("龙凤呈祥", line1.getText().toString());
        // A trailing space is typed: the live layer shows it as typed, but the saved result below
        // is trimmed, while line2 keeps the template's default.
        line1.setText("张三李四 ");
        assertTrue(hasText(editor.findViewById(R.id.flay_custom), "张三李四 "));
        editor.findViewById(R.id.btnSave).performClick();
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("张三李四", result.getStringExtra("line1"));
        assertEquals("喜结良缘", result.getStringExtra("line2"));

        // The editor's own result code and intent are passed back to the designer, as the system
        // would do.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(editor).getResultCode(), result);
        idle();
        assertEquals("张三李四", activity.getThemeMask().getBoxFrontCustomInfo().getLine1());
        Bitmap face = ((BitmapDrawable) img3D().getDrawable()).getBitmap();
        // After the edit the face is redrawn, with (100, 150) showing the template box image.
        assertEquals(colour("dk_tpl_box.png"), face.getPixel(100, 150));
    }

    private static boolean hasText(View view, String text) {
        // EditText is a TextView too; it is skipped so that only display text counts, not the
        // field the user types in.
        if (view instanceof TextView && !(view instanceof EditText)) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private File video(long millis) throws IOException {
        // A file of zero bytes named after its length; the shadow retriever reads duration and
        // frame from the metadata registered under its path, not from the content.
        File file = new File(activity.getCacheDir(), "clip" + millis + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // Registers a frame at time 1, so the app can read a picture from the clip.
        ShadowMediaMetadataRetriever.addFrame(file.getAbsolutePath(), 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        return file;
    }

    private void pickVideo(File file) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoPickAcitivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picked video's path goes back in the "data" extra.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", file.getAbsolutePath()));
        idle();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textPopupShowsTheTypedLineOverOneTemplateLayer() {
        open(designer("101"));
        click(R.id.rbBoxFront);
        settle();
        chooseFirstTemplate();
        ModuleBean module = activity.getThemeMask().getCurrModule();
        DrinksTextCustom popup = new DrinksTextCustom(activity);
        popup.show(img3D(), "101", module);
        // Showing twice must not add layers: the frame still holds three children afterwards.
        popup.show(img3D(), "101", module);
        ViewGroup layers = (ViewGroup) in(popup, R.id.flay_custom);
        assertEquals(3, layers.getChildCount());
        ((EditText) in(popup, R.id.editLine1)).setText("张三");
        // Child 1 is the line-one layer; its size must match the template's scaled font size
        // within half a pixel.
        TextView line1 = (TextView) layers.getChildAt(1);
        assertEquals("张三", line1.getText().toString());
        assertEquals(ScreenUtil.getScalePxValue(StringUtils.toInt(module.getLine1().getFontsize())), line1.getTextSize(), 0.5f);
    }

    @Test
    public void personalMediaIsSubmittedForAQrCodeAndAPreview() throws IOException {
        open(designer("101"));
        click(R.id.flayCustom);
        AdapterView<?> photos = (AdapterView<?>) in(activity.getCustomMask(), R.id.hListView);
        for (int i = 0; i < 4; i++) {
            clickItem(photos, i, R.id.img);
            // The picks cycle seed images 1, 2, 3, 1, since i % 3 + 1 runs over those values.
            pickPhoto("dk_detail_" + (i % 3 + 1) + ".png");
        }
        // Four photos and the description row: no place left to add one.
        assertEquals(5, photos.getAdapter().getCount());

        in(activity.getCustomMask(), R.id.imgVideo).performClick();
        // A 16000 ms clip is over the limit and is refused with the toast.
        pickVideo(video(16000));
        assertEquals("视频不超过15s，大小不超过20MB", ShadowToast.getTextOfLatestToast());
        // A clip without a readable frame is taken too, with no picture.
        File still = new File(activity.getCacheDir(), "still.mp4");
        // An empty file with no registered metadata or frame.
        new FileOutputStream(still).close();
        in(activity.getCustomMask(), R.id.imgVideo).performClick();
        pickVideo(still);
        // The frameless clip is removed before an 8000 ms clip, within the limit, is picked.
        in(activity.getCustomMask(), R.id.btnDel).performClick();
        in(activity.getCustomMask(), R.id.imgVideo).performClick();
        pickVideo(video(8000));
        assertEquals(View.VISIBLE, in(activity.getCustomMask(), R.id.btnDel).getVisibility());

        in(activity.getCustomMask(), R.id.btnSave).performClick();
        // Saving submits the media to the server; the info bean is set once the answer is back,
        // and a QR screen is started.
        waitFor(() -> activity.getCustomMask().getInfoBean() != null);
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrActivity.class.getName(), qr.getComponent().getClassName());
        String page = qr.getStringExtra("qr_content");
        assertTrue(page.startsWith(server.htmlUrl() + "custom/"));
        JSONObject record = server.find("custom_infos", "id", activity.getCustomMask().getInfoBean().getQrcode());
        // The stored record's custom object is expected to hold six keys.
        assertEquals(6, record.getJSONObject("custom").size());

        click(R.id.flayCustom);
        // Clears earlier started intents, so the peek below sees only the preview's intent.
        shadowOf(activity).clearNextStartedActivities();
        in(activity.getCustomMask(), R.id.btnPreview).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("url").startsWith(server.htmlUrl() + "custom/"));
    }

    @Test
    public void previewShowsTheCompositeAndTheFaceRenders() {
        open(designer("101"));
        click(R.id.rbBoxFront);
        settle();
        chooseFirstTemplate();
        click(R.id.btnPreview);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SamplePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("经典白酒·瓶身定制", intent.getStringExtra("title"));
        // Unchecked cast of the serialized extra; the renders are expected to be a list of
        // ReelsBean.
        List<ReelsBean> renders = (List<ReelsBean>) intent.getSerializableExtra("data");
        assertEquals(6, renders.size());
        assertEquals("组合图展示", renders.get(0).getName());
        // Render 2 is the customised face, and its file must exist.
        assertTrue(renders.get(2).isCustom());
        assertTrue(new File(Uri.parse(renders.get(2).getPath()).getPath()).isFile());
        // Building the preview with this intent must not throw.
        Robolectric.buildActivity(SamplePreviewActivity.class, intent).setup();
    }

    @Test
    public void saveWithoutSignInOpensLogin() {
        open(designer("101"));
        click(R.id.btnSaveOpus);
        // Saving without sign-in opens login instead of a dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Saves through the name dialog (or the overwrite dialog when the work is known). */
    private void saveAs(String name) {
        click(R.id.btnSaveOpus);
        // A new work gets the name dialog; a known work gets the overwrite dialog, whose positive
        // button needs no name.
        AlertDialog dialog = nextDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void savesTheWorkThenOverwritesIt() {
        signIn("13800000000");
        open(designer("101"));
        click(R.id.rbBoxFront);
        settle();
        click(R.id.flayTheme);
        in(activity.getThemeMask(), R.id.btnAddPic).performClick();
        pickPhoto("dk_detail_2.png");
        saveAs("我的婚宴酒");
        // The save posts to the server, so the test waits until the work is stored.
        waitFor(() -> server.list("works").size() == 1);
        JSONObject work = server.list("works").getJSONObject(0);
        assertEquals("101", work.getString("id_goods"));
        assertEquals("front", work.getJSONObject("info").getString("current_face"));
        assertTrue(work.getJSONObject("info").getJSONObject("box").getJSONObject("front").getString("img").startsWith(server.url()));
        waitFor(() -> "作品已保存".equals(ShadowToast.getTextOfLatestToast()));

        // Reset, so latestDialog cannot return the earlier name dialog while the next save is
        // awaited.
        ShadowAlertDialog.reset();
        click(R.id.btnSaveOpus);
        // On the overwrite dialog the positive button updates the same work to version 2.
        nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> work.getIntValue("version") == 2);
        assertEquals(1, server.list("works").size());
        assertEquals("我的婚宴酒", work.getString("name"));

        // Save as: the overwrite dialog's other button names a new work.
        ShadowAlertDialog.reset();
        click(R.id.btnSaveOpus);
        // The negative button opens the name dialog, and the new name saves a second work.
        nextDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ((EditText) latestDialog().findViewById(R.id.editText)).setText("另一瓶");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.list("works").size() == 2);
        assertEquals("另一瓶", server.list("works").getJSONObject(1).getString("name"));
    }

    @Test
    public void savingUnderAKnownNameOffersToOverwriteThatWork() {
        signIn("13800000000");
        open(designer("101"));
        saveAs("同名作品");
        waitFor(() -> server.list("works").size() == 1);
        // The first designer is finished; the new one does not know the saved work, so it asks for
        // a name again.
        activity.finish();

        open(designer("101"));
        ShadowAlertDialog.reset();
        saveAs("同名作品");
        // The server reports the name as taken, so the overwrite dialog appears and its positive
        // button updates the existing work.
        waitFor(() -> latestDialog() != null && "是否需要覆盖".equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> server.list("works").getJSONObject(0).getIntValue("version") == 2);
        assertEquals(1, server.list("works").size());
    }

    @Test
    public void reopensASavedWork() {
        File photo = new File("stubs/server/data/img/dk_detail_3.png").getAbsoluteFile();
        // Box shape "22" at subscript "1" and bottle "11" at subscript "0" are expected to give
        // box index 1 and bottle index 0.
        OpusBean opus = JSON.parseObject("{\"id\":\"7\",\"name\":\"寿宴\",\"info\":{"
                + "\"box\":{\"id\":\"22\",\"subscript\":\"1\",\"front\":{\"is_edit\":1,\"line1\":\"福如东海\",\"line2\":\"寿比南山\"}},"
                + "\"bottle\":{\"id\":\"11\",\"subscript\":\"0\",\"front\":{\"is_edit\":1,\"img\":\"" + photo + "\"}},"
                + "\"current_face\":\"front\",\"theme\":{\"type\":\"0\",\"model\":\"0\"},"
                + "\"custom\":{\"qrcode\":\"5\",\"video\":\"" + server.fileUrl("v.mp4") + "\",\"frame\":\"" + server.fileUrl("f.jpg") + "\","
                + "\"img\":[\"" + server.fileUrl("p1.jpg") + "\",\"" + server.fileUrl("p2.jpg") + "\"]}}}", OpusBean.class);
        open(designer("101").putExtra("OpusBean", opus));
        assertEquals(1, activity.getPackMask().getBoxIndex());
        assertEquals(0, activity.getPackMask().getBottleIndex());
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rbBoxFront)).isChecked());
        assertEquals(ACustomActivity.CustomType.BOX_FORNT, activity.getCustomType());
        assertEquals("福如东海", activity.getThemeMask().getBoxFrontCustomInfo().getLine1());
        // The bottle front's image path marks it as carrying a personal picture.
        assertTrue(activity.getThemeMask().getBottleCustomInfo().isIndividuationCustom());
        assertEquals("松鹤延年", activity.getThemeMask().getCurrModule().getTpl_name());
        // The saved custom media is loaded into the custom mask, with its qrcode and URLs.
        assertEquals("5", activity.getCustomMask().getInfoBean().getQrcode());
        assertEquals(View.GONE, activity.findViewById(R.id.rbBoxLeft).getVisibility());
        CustomInfoUrlsBean media = activity.getCustomMask().getInfoBean().getCustom();
        assertEquals(server.fileUrl("p1.jpg"), media.getImg1());
        assertEquals(server.fileUrl("v.mp4"), media.getVideo());
        assertEquals(server.fileUrl("f.jpg"), media.getFrame());
        AdapterView<?> photos = (AdapterView<?>) in(activity.getCustomMask(), R.id.hListView);
        // The photo list shows the saved image URLs in order.
        assertEquals(server.fileUrl("p1.jpg"), ((DrinksCustomMediaBean) photos.getAdapter().getItem(0)).getUrl());
        assertEquals(server.fileUrl("p2.jpg"), ((DrinksCustomMediaBean) photos.getAdapter().getItem(1)).getUrl());
    }

    @Test
    public void addsThePlainGoodsToTheCart() {
        open(designer("101"));
        click(R.id.flayAddCart);
        // Adding the plain goods stores one cart row whose box picture is the server's box
        // thumbnail.
        List<WineBean> wines = DBHelper.getInstance().getAllWine();
        assertEquals(1, wines.size());
        assertEquals("101", wines.get(0).getGid());
        assertEquals(server.fileUrl("dk_box_thumb.png"), wines.get(0).getBox());
        // The dialog's positive button opens the index on tab 2; the default of 0 makes a missing
        // extra fail.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(2, cart.getIntExtra("tab", 0));
    }

    @Test
    public void addsTheCustomisedGoodsToTheCartWithItsUploadedRenders() {
        open(designer("101"));
        click(R.id.rbBoxRight);
        settle();
        click(R.id.flayTheme);
        in(activity.getThemeMask(), R.id.btnAddPic).performClick();
        pickPhoto("dk_detail_1.png");
        click(R.id.flayAddCart);
        waitFor(() -> DBHelper.getInstance().getAllWine().size() == 1);
        WineBean wine = DBHelper.getInstance().getAllWine().get(0);
        // With a photo on the right face, the cart row stores uploaded render URLs instead of
        // local paths.
        assertTrue(wine.getBox().startsWith(server.url() + "files/"));
        assertTrue(wine.getBox_info().getRightBoxTplImg().startsWith(server.url() + "files/"));
    }

    @Test
    public void uploadSendsEachFaceUnderItsOwnKey() {
        CustomImgInfo info = new CustomImgInfo();
        info.setBox(new File("stubs/server/data/img/dk_box_0.png").getAbsolutePath());
        info.setRight_side(new File("stubs/server/data/img/dk_box_6.png").getAbsolutePath());
        // A one-element array holds the answer, because the anonymous callback can only write
        // through an effectively final reference.
        CustomImgInfo[] result = new CustomImgInfo[1];
        GoodsApi.upload(info, new HttpCallback(RuntimeEnvironment.getApplication(), false) {
            @Override
            public void resultSuccess(ResponseBean response) {
                // The server answers with a JSON string in "result", parsed back into
                // CustomImgInfo.
                result[0] = JSON.parseObject(response.getData().getString("result"), CustomImgInfo.class);
            }
        });
        waitFor(() -> result[0] != null);
        // Each returned URL must end in the name of the file sent under that key, so the keys were
        // not swapped.
        assertTrue(result[0].getBox().endsWith("dk_box_0.png"));
        assertTrue(result[0].getRight_side().endsWith("dk_box_6.png"));
    }

    private View inWindows(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Popups live in their own windows outside the activity's tree, so every root view is
        // searched.
        String[] names = windows.getViewRootNames();
        // Walks root names from last to first and returns the first match.
        for (int i = names.length - 1; i >= 0; i--) {
            View view = windows.getRootView(names[i]).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void sharesToWeChatAndCallsTheShop() {
        open(designer("101"));
        click(R.id.flayShare);
        inWindows(R.id.weixin).performClick();
        // Sharing starts its activity through the application context, so the intent is read from
        // the application's shadow.
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.px.ww.piaoxiang.wxapi.WXEntryActivity", wx.getComponent().getClassName());
        click(R.id.flayShare);
        inWindows(R.id.friend_circle).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(R.id.flay_phone);
        // The call button asks first; its positive button starts a dial intent for the same
        // number.
        assertEquals("是否拨打:4000000000", shadowOf(latestDialog()).getMessage().toString());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void detailPicturesAreListedAndTheAnchorsScrollToThem() {
        open(designer("101"));
        android.webkit.WebView web = activity.findViewById(R.id.webview);
        // The detail HTML must contain the img_2 anchor.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("img_2"));
        // The shadow WebView runs no pages, so the page-finished callback is called by hand to
        // make the app load its images.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/loadimg");
        // Waits for a javascript: setImg call to be loaded into the WebView.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:setImg('img_2'")
                || String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:setImg("));
        android.widget.ScrollView scroll = activity.findViewById(R.id.scrollView);
        // The third anchor scrolls further down than the first, so the two scroll positions are
        // compared.
        click(R.id.textDesc3);
        int service = scroll.getScrollY();
        click(R.id.textDesc1);
        assertTrue(service > scroll.getScrollY());
    }

    @Test
    public void backAfterLoadingAsksBeforeLeaving() {
        open(designer("101"));
        activity.onBackPressed();
        // Back after loading asks before leaving; only the positive button finishes the screen.
        assertEquals("放弃定制，之前所有定制数据将会被清空.", shadowOf(latestDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyScreenShowsItsTabsAndMergesCartRowsByGoods() {
        DrinksByShopingActivity buy = open(DrinksByShopingActivity.class, new Intent().putExtra("id", "301"));
        // The buy screen hides the options bar.
        assertEquals(View.GONE, buy.findViewById(R.id.viewOptions).getVisibility());
        assertEquals(colour("dk_composite.png"), shown());
        click(R.id.rbBottle);
        settle();
        assertEquals(colour("dk_bottle_1.png"), shown());
        click(R.id.rbBox);
        settle();
        assertEquals(colour("dk_box_3.png"), shown());
        // Adding the same goods twice merges into one cart row with count 2.
        click(R.id.flayAddCart);
        click(R.id.flayAddCart);
        List<WineBean> wines = DBHelper.getInstance().getAllWine();
        assertEquals(1, wines.size());
        assertEquals(2, wines.get(0).getCount());
        assertEquals("1", wines.get(0).getType());
        assertEquals(server.fileUrl("dk_composite.png"), wines.get(0).getBox());
    }

    @Test
    public void manufacturedScreenLoadsTheGoodsAndAddsThemToTheCart() {
        DrinksByManufactureActivity made = open(DrinksByManufactureActivity.class, new Intent().putExtra("id", "102"));
        // Searches the whole decor view, since the title's view is not looked up by id.
        assertTrue(hasText(made.getWindow().getDecorView(), "白酒·整瓶生产"));
        click(R.id.rbBox);
        settle();
        assertEquals(colour("dk_box_0.png"), shown());
        click(R.id.flayAddCart);
        // The manufactured goods go to the cart under their own gid.
        assertEquals("102", DBHelper.getInstance().getAllWine().get(0).getGid());
    }
}
