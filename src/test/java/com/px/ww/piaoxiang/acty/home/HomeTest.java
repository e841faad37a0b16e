/*
 * Robolectric tests that start the home screen and the category grid screen against the test
 * server from AppTestBase, then check what their adapters hold and which screens taps open.
 * Loading is asynchronous, so each start helper waits until an adapter reaches an expected count
 * before the test reads rows. Pull-to-refresh views wrap both the list and its adapter, so the
 * helpers unwrap them to index real positions. Started screens are read back as intents from the
 * activity's shadow.
 */
package com.px.ww.piaoxiang.acty.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.ww.bean.ImageResBean;
import com.ww.bean.ResponseBean;
import com.ww.bean.home.BannerResource;
import com.ww.bean.home.CatResource;
import com.ww.bean.home.ThumbResource;
import com.ww.bean.home.WineRecesource;
import com.ww.http.HomeApi;
import com.ww.network.HttpCallback;
import com.ww.view.PullToRefreshHeaderGridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: custom home, likes, wine store, banners, category grids. */
public class HomeTest extends AppTestBase {

    /**
     * Runs IndexActivity through its lifecycle and waits until the custom tab's adapter holds six
     * rows, so callers can read positions 0 to 5 without racing the load.
     */
    private IndexActivity startHome() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ListAdapter rows = rows(activity.findViewById(R.id.custom));
        waitFor(() -> rows.getCount() == 6);
        return activity;
    }

    /**
     * getRefreshableView gives the inner ListView that the pull-to-refresh widget wraps; getView
     * and adapter lookups need that list, not the wrapper.
     */
    private static ListView homeList(View tab) {
        return ((PullToRefreshListView) tab.findViewById(R.id.listAll)).getRefreshableView();
    }

    /** The home list's own adapter (the list wraps it with the pull-to-refresh header). */
    private static ListAdapter rows(View tab) {
        // Unwrapping drops the header offset, so position 0 is the banner row rather than the
        // refresh header.
        return ((WrapperListAdapter) homeList(tab).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void customHomeShowsBannerCategoriesAndRecommendedWines() {
        IndexActivity activity = startHome();
        ListAdapter rows = rows(activity.findViewById(R.id.custom));
        // Row order comes from the test server's data: banner, two category rows, a thumb row,
        // then wines from position 4; any reordering makes these casts throw ClassCastException.
        assertEquals(3, ((BannerResource) rows.getItem(0)).getList().size());
        assertEquals("白酒定制", ((CatResource) rows.getItem(1)).getCname());
        assertEquals("红酒定制", ((CatResource) rows.getItem(2)).getCname());
        assertTrue(rows.getItem(3) instanceof ThumbResource);
        WineRecesource wine = (WineRecesource) rows.getItem(4);
        assertEquals("1", wine.getWid());
        assertEquals("0", wine.getLiked());
        // The wine image path is expected as an absolute URL under the test server's address.
        assertTrue(wine.getImg().startsWith(server.url()));
        // The home pager has three pages, matching the banner row's three images.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void likeShowsTheServersCountOncePerUser() {
        // Signing in first makes the like below belong to this phone number, which is what lets
        // the server refuse the repeat further down.
        signIn("13800000000");
        IndexActivity activity = startHome();
        ListView list = homeList(activity.findViewById(R.id.custom));
        // A null convertView makes the adapter inflate a fresh row for position 4, the wine with
        // wid "1" and liked "0".
        View row = rows(activity.findViewById(R.id.custom)).getView(4, null, list);
        row.findViewById(R.id.love_choice).performClick();
        TextView count = row.findViewById(R.id.thumb_num);
        // The count shown is the server's like_num after the like, so the test waits for the
        // response rather than a local increment.
        waitFor(() -> "13".equals(count.getText().toString()));
        assertEquals("已赞", ((TextView) row.findViewById(R.id.thumb_text)).getText().toString());
        assertFalse(row.findViewById(R.id.love_choice).isClickable());
        // Scrolled back, the row still shows the like; reused for the unliked wine, it shows 赞.
        ListAdapter rows = rows(activity.findViewById(R.id.custom));
        // Passing the same row back as convertView imitates recycling; position 4 must still show
        // 13, so the liked state lives in the item, not only in the view.
        assertEquals("13", text(rows.getView(4, row, list), R.id.thumb_num));
        assertFalse(row.findViewById(R.id.love_choice).isClickable());
        // Rebinding that view for position 5 must reset the text to 赞, so the adapter clears
        // recycled liked state.
        assertEquals("赞", text(rows.getView(5, row, list), R.id.thumb_text));

        // A one-element array lets the anonymous callback store the message where the lambda below
        // can read it, since captured locals must be effectively final.
        String[] refused = new String[1];
        HomeApi.like("1", new HttpCallback(activity, false) {
            @Override
            public void resultSuccess(ResponseBean responseBean) {
            }

            @Override
            public boolean resultError(int code, String url, String msg) {
                refused[0] = msg;
                return true;
            }
        });
        waitFor(() -> refused[0] != null);
        assertEquals("您已经赞过了", refused[0]);
        // like_num stays 13, so the refused second like did not increment the stored count.
        assertEquals("13", server.find("wines", "wid", "1").getString("like_num"));
    }

    @Test
    public void wineStoreTabLoadsItsBannerAndCategories() {
        IndexActivity activity = startHome();
        // Switching to the store tab starts a separate load, whose list settles at three rows.
        activity.findViewById(R.id.famouse_wine).performClick();
        View store = activity.findViewById(R.id.wine_store);
        ListAdapter rows = rows(store);
        waitFor(() -> rows.getCount() == 3);
        // isShown also checks ancestors, so these two asserts prove the store tab replaced the
        // custom tab.
        assertTrue(store.isShown());
        assertFalse(activity.findViewById(R.id.custom).isShown());
        for (ImageResBean banner : ((BannerResource) rows.getItem(0)).getList()) {
            assertEquals("1", banner.getWine_type());
        }
        assertEquals("名酒", ((CatResource) rows.getItem(1)).getCname());
        assertEquals("11", ((CatResource) rows.getItem(1)).getCno());
    }

    @Test
    public void testScreenStartsWithItsButton() {
        // Passes only if building the screen and clicking its button throw nothing.
        Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.btnTest).performClick();
    }

    /** Taps the banner of that id in the pager and returns the screen it opens. */
    private Intent tapBanner(IndexActivity activity, ViewPager pager, String id) {
        // A ViewPager keeps child views only near the current page, so each page is selected and
        // idle() lets layout attach its children before they are scanned.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View image = pager.getChildAt(i);
                // Banners are matched by the ImageResBean in each view's tag, not by position,
                // because child order need not follow page order.
                if (id.equals(((ImageResBean) image.getTag()).getId())) {
                    image.performClick();
                    // getNextStartedActivity consumes the intent, so each successive tap sees only
                    // its own.
                    return shadowOf(activity).getNextStartedActivity();
                }
            }
        }
        throw new AssertionError("no banner " + id);
    }

    private static void assertOpens(Intent intent, Class<?> screen, String id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    @Test
    public void bannerTapOpensItsTarget() {
        IndexActivity activity = startHome();
        ViewPager home = activity.findViewById(R.id.pager);
        // Banners 101 and 201 open different screens, and banner 9 opens a web view whose url is
        // built from the server address.
        assertOpens(tapBanner(activity, home, "101"), DrinksDetalsActivity.class, "101");
        assertOpens(tapBanner(activity, home, "201"), DrinksAllCustomActivity.class, "201");
        Intent web = tapBanner(activity, home, "9");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("活动详情", web.getStringExtra("title"));
        assertEquals(server.url() + "html/activity", web.getStringExtra("url"));

        activity.findViewById(R.id.famouse_wine).performClick();
        View store = activity.findViewById(R.id.wine_store);
        waitFor(() -> rows(store).getCount() == 3);
        // Looked up inside the store view because the custom tab also has a view with R.id.pager.
        ViewPager mall = store.findViewById(R.id.pager);
        assertOpens(tapBanner(activity, mall, "301"), DrinksByShopingActivity.class, "301");
        assertOpens(tapBanner(activity, mall, "302"), DrinksByManufactureActivity.class, "302");
    }

    /**
     * The extras pick the store, category number and red-wine flag; the helper waits for the
     * expected number of goods before returning.
     */
    private AlcDetailsActivity startCategory(String store, String cno, String isRedwine, int goods) {
        Intent intent = new Intent().putExtra("store", store).putExtra("cno", cno)
                .putExtra("is_redwine", isRedwine).putExtra("titleName", "分类");
        AlcDetailsActivity activity = Robolectric.buildActivity(AlcDetailsActivity.class, intent).setup().get();
        waitFor(() -> goods(activity).getCount() == goods);
        return activity;
    }

    private static ListAdapter goods(AlcDetailsActivity activity) {
        PullToRefreshHeaderGridView grid = activity.findViewById(R.id.imageAlc);
        return ((WrapperListAdapter) grid.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static Intent tapGoods(AlcDetailsActivity activity, int position) {
        PullToRefreshHeaderGridView grid = activity.findViewById(R.id.imageAlc);
        // A fresh cell is inflated with a null convertView and its image is clicked, which starts
        // the detail screen for that item.
        goods(activity).getView(position, null, grid.getRefreshableView()).findViewById(R.id.grid_image).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoryGridShowsItsBannerAndGoodsAndOpensThem() {
        AlcDetailsActivity custom = startCategory("custom", "1", "0", 3);
        // The title comes from the titleName extra.
        assertEquals("分类", ((TextView) custom.findViewById(R.id.text_title)).getText().toString());
        assertEquals(1, ((ViewPager) custom.findViewById(R.id.pager)).getAdapter().getCount());
        // With is_redwine "0" the country filter is hidden entirely.
        assertEquals(View.GONE, custom.findViewById(R.id.country_btn).getVisibility());
        assertOpens(tapGoods(custom, 0), DrinksDetalsActivity.class, "101");
        assertOpens(tapGoods(custom, 1), DrinksByManufactureActivity.class, "102");
        assertOpens(tapGoods(custom, 2), DrinksAllCustomActivity.class, "201");

        // The "wine" store with cno "11" matches the category the store tab listed.
        AlcDetailsActivity mall = startCategory("wine", "11", "0", 2);
        assertOpens(tapGoods(mall, 0), DrinksByShopingActivity.class, "301");
    }

    @Test
    public void redWineCountryFilterAsksTheServerByOrigin() {
        // is_redwine "1" makes the country button visible.
        AlcDetailsActivity activity = startCategory("custom", "2", "1", 2);
        assertTrue(activity.findViewById(R.id.country_btn).isShown());
        activity.findViewById(R.id.countrylinear2).performClick();
        // Choosing the second country narrows the server's answer from two goods to one, wid
        // "104".
        waitFor(() -> goods(activity).getCount() == 1);
        assertOpens(tapGoods(activity, 0), DrinksDetalsActivity.class, "104");
        // countryimg2 becomes visible as the marker of the chosen country.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.countryimg2).getVisibility());
    }
}
