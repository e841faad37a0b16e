/*
 * Runs the local cart store through add, merge, count update and delete in one sequence. wine
 * builds a one-item bean with fixed prices for a given gid.
 */
package com.ww.db;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.ww.bean.cart.WineBean;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The local cart (tb_cart in piaoxiang.db). */
public class DBHelperTest extends AppTestBase {

    private static WineBean wine(String gid) {
        WineBean wine = new WineBean();
        wine.setGid(gid);
        wine.setWine_name("酒" + gid);
        wine.setPurchase_price("199");
        wine.setSample_price("20");
        wine.setCount(1);
        return wine;
    }

    @Test
    public void addMergeCountAndDelete() {
        DBHelper db = DBHelper.getInstance().initDBHelper(BaseApplication.getInstance());
        // The four calls leave three rows. The two 101 calls end as one row with count 2, while
        // the two 102 calls stay as separate rows, so the order of add and addNorl decides whether
        // a gid merges.
        db.add(wine("101"));
        db.addNorl(wine("101"));
        db.addNorl(wine("102"));
        db.add(wine("102"));

        List<WineBean> wines = db.getAllWine();
        assertEquals(3, wines.size());
        assertEquals("101", wines.get(0).getGid());
        assertEquals(2, wines.get(0).getCount());
        // The price was set as the string "199" and reads back as the number 199.
        assertEquals(199, wines.get(0).getPurchase_price());

        // Ids come from the rows just read. delete removes several ids at once, leaving only the
        // middle row, whose count is now 5.
        db.modiCount(wines.get(1).get_id(), 5);
        db.delete(wines.get(0).get_id(), wines.get(2).get_id());
        wines = db.getAllWine();
        assertEquals(1, wines.size());
        assertEquals("102", wines.get(0).getGid());
        assertEquals(5, wines.get(0).getCount());
    }
}
