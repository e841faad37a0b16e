package com.px.ww.piaoxiang.acty.home;

import android.content.Intent;
import android.widget.TextView;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.R;
import com.ww.downloader.CustomDownLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The designer (DrinksDetalsActivity) of a customisable goods, started with its gid. */
public class DrinksDesignerTest extends AppTestBase {

    private DrinksDetalsActivity open(Intent intent) {
        DrinksDetalsActivity activity = Robolectric.buildActivity(DrinksDetalsActivity.class, intent).setup().get();
        waitFor(activity::isLoadSuccess);
        return activity;
    }

    private static Intent designer(String gid) {
        return new Intent(RuntimeEnvironment.getApplication(), DrinksDetalsActivity.class).putExtra("id", gid);
    }

    @Test
    public void opensDownloadsAndUnpacksTheGoodsResources() {
        DrinksDetalsActivity activity = open(designer("101"));
        assertEquals("¥199.00", ((TextView) activity.findViewById(R.id.textPrice)).getText().toString());
        File dir = new File(activity.getCacheDir(), "Custom/Res/imgs/101");
        assertTrue(new File(dir, "dk_box_6.png").isFile());
        assertTrue(new File(dir, "dk_tpl_box_6.png").isFile());
    }
}
