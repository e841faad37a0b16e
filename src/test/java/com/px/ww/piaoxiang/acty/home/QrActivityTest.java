/*
 * A Robolectric test that starts the QR screen with a "qr_content" extra, reads the bitmap back
 * out of its image view and decodes it with ZXing. This proves the drawn code carries exactly the
 * given text. It then taps save and checks the success toast, and that the save left one non-empty
 * image file under DCIM/Camera on the SD root.
 */
package com.px.ww.piaoxiang.acty.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.R;
import com.ww.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class QrActivityTest extends AppTestBase {

    @Test
    public void showsTheQrOfItsContentAndSavesIt() throws Exception {
        Intent intent = new Intent().putExtra("qr_content", "http://example.com/works/7");
        QrActivity activity = Robolectric.buildActivity(QrActivity.class, intent).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgQr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills the array row by row, using the width as the stride, which gives the
        // packed ARGB layout that RGBLuminanceSource reads.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("http://example.com/works/7", new QRCodeReader().decode(image).getText());

        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(FileUtils.getSDRoot(), "DCIM/Camera").listFiles();
        // Exactly one file is expected, so the single tap on save wrote one image and the folder
        // holds nothing else.
        assertEquals(1, saved.length);
        assertEquals(true, saved[0].length() > 0);
    }
}
