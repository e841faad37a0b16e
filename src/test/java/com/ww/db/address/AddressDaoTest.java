/*
 * Walks the region data three levels down, taking each level's id from the level above. Province
 * 01 leads to city 0102 and then county 010202, each id extending its parent's by two digits.
 */
package com.ww.db.address;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.ww.bean.address.AddressBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The region picker's data: provinces, then a province's cities, then a city's counties. */
public class AddressDaoTest extends AppTestBase {

    @Test
    public void provincesCitiesCounties() {
        AddressDao dao = new AddressDao(BaseApplication.getInstance());
        List<AddressBase> provinces = dao.getProvinces();
        // The counts are fixed by the bundled data: four provinces, three cities in the first, and
        // three counties in its second city.
        assertEquals(4, provinces.size());
        assertEquals("01", provinces.get(0).getId());
        assertEquals("广东", provinces.get(0).getName());

        List<AddressBase> cities = dao.getCityByProvinceID(provinces.get(0).getId());
        assertEquals(3, cities.size());
        assertEquals("0102", cities.get(1).getId());
        assertEquals("深圳", cities.get(1).getName());

        List<AddressBase> counties = dao.getAreaByCityID(cities.get(1).getId());
        assertEquals(3, counties.size());
        assertEquals("010202", counties.get(1).getId());
        assertEquals("南山区", counties.get(1).getName());
    }
}
