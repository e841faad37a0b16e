/*
 * Shows a QR code built from the "qr_content" intent extra and lets the user save it as an image.
 * initData creates the bitmap, and the save button writes it to storage, then shows a toast.
 * Clicks from both the back title button and the save button are sent to onClick.
 */
package com.px.ww.piaoxiang.acty.home;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.util.FileUtils;
import com.ww.util.PhotoUtils;
import com.ww.util.ToastUtil;
import com.ww.util.Util;

import java.io.File;

public class QrActivity extends BaseActivity {

    private ImageView imgQr;
    private Bitmap qrBm;
    private Button btnSave;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qr;
    }

    @Override
    protected void initView() {
        imgQr = (ImageView) findView(R.id.imgQr);
        btnSave = (Button) findView(R.id.btnSave);
        setTitle("二维码");
    }

    @Override
    protected void initListener() {
        getLeftTitleBtn(R.drawable.title_btn_back, this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String str = getIntent().getStringExtra("qr_content");
        if (!TextUtils.isEmpty(str)) {
            // The bitmap is 250 by 250 pixels. If qr_content is missing or empty, qrBm stays null
            // and saving does nothing.
            qrBm = Util.createQRImage(str, 250, 250);
            imgQr.setImageBitmap(qrBm);
        }
    }

    private void onSave(View v) {
        if (qrBm != null) {
            // The file goes under DCIM/Camera on the SD root, with a name from
            // PhotoUtils.getPictureName. The path returned by saveBmpToSdCard is then passed to
            // FileUtils.scanFile.
            File file = new File(FileUtils.getSDRoot(), "/DCIM/Camera/" + PhotoUtils.getPictureName());
            System.out.println(file.getAbsolutePath());
            String name = PhotoUtils.saveBmpToSdCard(qrBm, file);
            FileUtils.scanFile(this, name);
            ToastUtil.showToast(this, "保存成功");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_title_left:
                onBackPressed();
                break;
            case R.id.btnSave:
                onSave(v);
                break;
        }
    }
}
