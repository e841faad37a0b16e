/*
 * Builds each screen through Robolectric with the extras it reads, then checks what it shows: the
 * browser's title and the last URL its WebView loaded, and the log screen's text.
 */
package com.px.ww.piaoxiang;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.px.ww.piaoxiang.acty.ShowLogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser and the request log screen. */
public class WebViewActivityTest extends AppTestBase {

    @Test
    public void showsItsUrlUnderItsTitle() {
        // The page address is built from the local server's HTML root, so it changes with each
        // test's server.
        Intent intent = new Intent().putExtra("url", server.htmlUrl() + "about-us").putExtra("title", "关于我们");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        // The shadow WebView records loaded URLs, so the check needs no page content.
        assertEquals(server.htmlUrl() + "about-us", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logScreenShowsTheLog() {
        Intent intent = new Intent().putExtra("log", "host： http://x/api/home/index result: {}");
        ShowLogActivity activity = Robolectric.buildActivity(ShowLogActivity.class, intent).setup().get();
        // The log extra is expected on screen character for character.
        assertEquals("host： http://x/api/home/index result: {}", ((TextView) activity.findViewById(R.id.textLog)).getText().toString());
    }
}
