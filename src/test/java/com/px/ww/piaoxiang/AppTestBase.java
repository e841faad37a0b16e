package com.px.ww.piaoxiang;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ww.bean.UserBean;
import com.ww.db.DBHelper;
import com.ww.http.BaseApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server for each test and points the app at it; helpers to wait for
 * answers on the main looper and to sign a user in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // These static URLs send every request of the app under test to this test's server.
        BaseApi.BASE_URL = server.apiUrl();
        BaseApi.HTML_URL = server.htmlUrl();
        // The cart helper is a process-wide singleton: each test opens it on its own app.
        if (DBHelper.getInstance().getSqliteHelperInstance() != null) {
            DBHelper.getInstance().close();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), at most 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        // The looper is idled before every check so that posted callbacks run. The test fails
        // after 10 s instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives background request threads time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs the seed user of that mobile in, as the app keeps a signed-in user. */
    protected UserBean signIn(String mobile) {
        String token = server.issueToken(mobile);
        // The stored user is parsed from the result the server builds for that seed row and token.
        UserBean user = JSON.parseObject(server.userResult(server.find("users", "mobile", mobile), token).toJSONString(), UserBean.class);
        BaseApplication.getInstance().saveUser(user);
        return user;
    }
}
