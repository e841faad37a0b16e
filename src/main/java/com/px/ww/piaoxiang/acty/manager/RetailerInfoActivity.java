/*
 * Edits an InfoEntity's name, address and avatar and sends the whole entity back through
 * DistributorApi.modifyInfo. The entity arrives in the intent extra "serializable", and name and
 * address are shown as hints. A shared focus listener moves a field's hint into its text on focus
 * and back into the hint on blur, so between edits each value lives in the hint. saveInfo, touches
 * on the root layout and the back key all clear focus for that reason. Avatar choice goes through
 * a lazily built ImagePick: onActivityResult forwards results to it, and onSelectBitmap writes the
 * picked path into the entity.
 */
package com.px.ww.piaoxiang.acty.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.bean.manage.InfoEntity;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;
import com.ww.util.Debug;
import com.ww.util.DialogUtils;
import com.ww.util.FileUtils;
import com.ww.util.ImagePick;
import com.ww.view.ClearEditText;
import com.ww.view.RoundImageView;

public class RetailerInfoActivity extends BaseActivity implements View.OnTouchListener, ImagePick.OnBitmapListener {


    /**
     * Null until the user first picks a photo mode; createImgPick builds it once and reuses it
     * afterwards.
     */
    private ImagePick imgPick;
    /**
     * While a field is unfocused its value is held in the hint, not the text; saveInfo reads the
     * hints.
     */
    private ClearEditText address, name;
    private TextView no, mobile;
    private String ImagePath;
    /**
     * Mutated in place by saveInfo and onSelectBitmap, then sent whole to modifyInfo.
     */
    private InfoEntity info;
    private Button save;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RoundImageView head;
    private LinearLayout layout;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_retailer_info;
    }

    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        setTitle("代理商信息");
        name = (ClearEditText) findView(R.id.name);
        address = (ClearEditText) findView(R.id.address);

        no = (TextView) findView(R.id.retail_no);
        mobile = (TextView) findView(R.id.mobile);
        save = (Button) findView(R.id.save);
        head = (RoundImageView) findView(R.id.imgHead);

        layout = (LinearLayout) findView(R.id.layout);
    }

    @Override
    protected void initListener() {
        addListener(save);
        addListener(head);
        layout.setOnTouchListener(this);
        // Both fields need this listener for the hint/text swap; without it, saveInfo would read
        // the original hints and drop any typed text.
        address.setOnFocusChangeListener(clearFocusChangeListener);
        address.setOnClearListener(clearListener);
        address.setOnTextChanageListener(new ChangeListener(ChangeListener.TYPE_ADDRESS));


        name.setOnFocusChangeListener(clearFocusChangeListener);
        name.setOnClearListener(clearListener);
        name.setOnTextChanageListener(new ChangeListener(ChangeListener.TYPE_NAME));


    }

    @Override
    protected void initData() {
        // Precondition: the caller must put an InfoEntity under "serializable", or the next line
        // throws a NullPointerException.
        info = (InfoEntity) getIntent().getSerializableExtra("serializable");
        name.setHint(info.getUsername());
        no.setText(info.getId());
        mobile.setText(info.getMobile());
        address.setHint(info.getAddress());

        imageLoader.displayImage(info.getAvatar(), head, BaseApplication.getDisplayImageOptions(R.drawable.head_test));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before any photo mode is chosen there is no picker, so only the base class sees the
        // result.
        if (imgPick != null) {
            imgPick.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgHead:
                selectPhotoMode();
                break;
            case R.id.save:
                saveInfo();
                break;
        }
    }

    private void saveInfo() {
        // Clearing focus runs clearFocusChangeListener, which copies the typed text into the hint.
        // Without it, the focused field's hint is still "" and the name check below would fail.
        View v = getCurrentFocus();
        if (v != null) {
            v.clearFocus();
        }
        Debug.logError(info.toString());

        // Example: the user types "Li" into the focused name field; clearing focus sets the hint
        // to "Li" and the text to "", so userName is "Li".
        String userName = name.getHint().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入姓名");
        } else {
            // Both flags are set unconditionally, so the check below passes whenever the name is
            // non-empty.
            info.setUserModified(true);
            info.setUsername(userName);

            // The address is not validated; an empty hint is sent as an empty string.
            String addressStr = address.getHint().toString().trim();
            info.setAddressModified(true);
            info.setAddress(addressStr);


            if (info.isAddressModified() || info.isAvatarModified() || info.isUserModified()) {

                // On success the screen shows a toast and closes; other outcomes are left to
                // HttpCallback.
                DistributorApi.modifyInfo(info, new HttpCallback(this, true) {
                    @Override
                    public void resultSuccess(ResponseBean response) {
                        showToast("代理商信息保存成功");
                        finish();
                    }
                });

            }
        }


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Clearing both fields commits any typed text to the hints before the keyboard is hidden.
        name.clearFocus();
        address.clearFocus();
//        点击键盘外面的屏幕自动隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = RetailerInfoActivity.this.getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        // Returning false does not consume the touch, so it still reaches other handlers.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Focus is cleared before the default back handling, so a focused field's text is moved
        // back into its hint.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Debug.logError("clear focus");
            name.clearFocus();
            address.clearFocus();

        }
        return super.onKeyDown(keyCode, event);
    }

    private void selectPhotoMode() {
        // Item 0 starts the camera and item 1 the local gallery; any other index does nothing.
        DialogUtils.showPhotoSelect(RetailerInfoActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // This local shadows the field but holds the same object, since createImgPick
                // stores it there. It is null when there is no SD card.
                ImagePick imgPick = createImgPick();
                if (null != imgPick) {
                    switch (which) {
                        case 0:
                            imgPick.getCameraPhoto();
                            break;

                        case 1:
                            imgPick.getLocalPhoto();
                            break;
                    }
                }
            }
        });


    }

    private ImagePick createImgPick() {
        // Without an SD card, a toast is shown and null is returned, and the caller skips picking.
        if (!FileUtils.isSdcardExist()) {
            showToast(getString(R.string.tost_no_sdkcard));
            return null;
        }

        if (null == imgPick) {
            // This activity is both the context and the listener, so a selection arrives in
            // onSelectBitmap; a 1:1 aspect is requested.
            imgPick = new ImagePick(RetailerInfoActivity.this, RetailerInfoActivity.this);
            imgPick.setAspectX(1);
            imgPick.setAspectY(1);
        }
        return imgPick;
    }

    @Override
    public void onSelectBitmap(String path, Bitmap currentShowBitmap) {
        // The avatar becomes the local file path; nothing is sent until save is pressed.
        info.setAvatar(path);
        head.setImageBitmap(currentShowBitmap);
        info.setAvatarModified(true);
    }

    @Override
    public void onSelectVideo(ImagePick.VideoInfo info) {

    }

    /**
     * Example: with the hint "Main St", focus makes the text "Main St", empties the hint and puts
     * the cursor at the end; on blur the text goes back into the hint and the field is emptied.
     */
    private ClearEditText.OnClearFocusChangeListener clearFocusChangeListener = new ClearEditText.OnClearFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                ((ClearEditText) v).setText(((ClearEditText) v).getHint());
                ((ClearEditText) v).setHint("");
                ((ClearEditText) v).setSelection(((ClearEditText) v).getText().length());
            } else {
                ((ClearEditText) v).setHint(((ClearEditText) v).getText());
                ((ClearEditText) v).setText("");

            }
        }
    };
    /**
     * The clear button only empties the text, so the hint stays empty until focus is lost.
     */
    private ClearEditText.OnClearListener clearListener = new ClearEditText.OnClearListener() {
        @Override
        public boolean onClear(ClearEditText v) {
            v.setText("");
            return false;
        }
    };

    /**
     * Keeps, in origin, the text as it was before each change; type records which field the
     * listener was built for.
     */
    private final class ChangeListener implements ClearEditText.OnTextChangeListener {
        public static final int TYPE_ADDRESS = 0;
        public static final int TYPE_NAME = 1;
        private int type;
        private String origin;

        public ChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            this.origin = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
