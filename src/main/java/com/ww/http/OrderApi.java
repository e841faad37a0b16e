/*
 * Sends order requests; most methods put their arguments on the base parameters from getParams and
 * post them to a path built by getUrl. submit is the complex one: it flattens an Order into form
 * fields, first the address and totals, then one nested record[i][...] group per wine through
 * generateParams and generateWineParams. Each group carries the bottle label and box customisation
 * plus the box model's face images, so a single post holds the whole cart.
 */
package com.ww.http;

import android.text.TextUtils;

import com.ww.bean.cart.Box;
import com.ww.bean.cart.Order;
import com.ww.bean.cart.WineBean;
import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

import java.util.List;

/**
 * 订单服务
 *
 */
public class OrderApi extends BaseApi {

    /**
     * Throwing here makes even reflective construction fail, so the class is used only through its
     * static methods.
     */
    private OrderApi() {
        throw new RuntimeException("Can't instance this class");
    }

    // 提交订单
    public static final void submit(Order mOrder, HttpCallback callBakc) {
        // Every address field is read through mOrder.getAddress(), so the order must carry a
        // non-null address, and a non-null wine list, before submit is called.
        String url = getUrl("order/submit");
        AjaxParams params = getParams();
        params.addParameters("username", mOrder.getAddress().getUsername());
        params.addParameters("mobile", mOrder.getAddress().getMobile());
        params.addParameters("province", mOrder.getAddress().getProvince());
        params.addParameters("city", mOrder.getAddress().getCity());
        params.addParameters("town", mOrder.getAddress().getTown());
        // An empty postcode is sent as null rather than as an empty string; the other address
        // fields go out as returned.
        params.addParameters("postcode",
                TextUtils.isEmpty(mOrder.getAddress().getPostcode()) ? null : mOrder.getAddress().getPostcode());
        params.addParameters("address", mOrder.getAddress().getAddress());
        params.addParameters("msg", mOrder.getMessage());
        params.addParameters("invoice", mOrder.getInvoice());
        // Appending an empty string converts each value to its string form, so for example the
        // number 3 becomes "3".
        params.addParameters("delivery", mOrder.getDelivery() + "");
        params.addParameters("amount", mOrder.getAmount() + "");
        params.addParameters("carriage", mOrder.getCarriage() + "");
        params.addParameters("total", mOrder.getTotal() + "");

        // Record fields are added after the order-level fields, all on the same params object that
        // post then sends.
        generateParams(params, mOrder.getWine_list());

        post(url, params, callBakc);
    }

    /**
     * Numbers the wines by their list position, so the first wine fills record[0][...] and the
     * third fills record[2][...]; an empty list adds no records, and a null list fails at size().
     */
    private static final void generateParams(AjaxParams params, List<WineBean> wine_list) {
        for (int i = 0; i < wine_list.size(); i++) {
            generateWineParams(params, i, wine_list.get(i));
        }
    }

    /**
     * Writes one wine's fields under the prefix record[i], nesting names in brackets the way
     * form-encoded arrays are written; for i = 1 this gives keys such as record[1][gid] and
     * record[1][custom][box][front][line1].
     */
    private static final void generateWineParams(AjaxParams params, int i, WineBean wineBean) {
        params.addParameters("record[" + i + "][gid]", wineBean.getGid() + "");
        params.addParameters("record[" + i + "][num]", wineBean.getCount() + "");
        // price_type is "2" when the wine is a sample and "1" otherwise.
        params.addParameters("record[" + i + "][price_type]", wineBean.isSample() ? "2" : "1");
        // 瓶标定制
        params.addParameters("record[" + i + "][custom][bottle][id]",
                TextUtils.isEmpty(wineBean.getBottle_info().getCid()) ? null : wineBean.getBottle_info().getCid());
        // Each bottle label value, like the id above, is read from getBottle_info(), which must
        // not be null, and empty text is replaced by null.
        params.addParameters("record[" + i + "][custom][bottle][theme]",
                TextUtils.isEmpty(wineBean.getBottle_info().getTheme()) ? null : wineBean.getBottle_info().getTheme());
        params.addParameters("record[" + i + "][custom][bottle][tpl]",
                TextUtils.isEmpty(wineBean.getBottle_info().getTpl()) ? null : wineBean.getBottle_info().getTpl());
        params.addParameters("record[" + i + "][custom][bottle][line1]",
                TextUtils.isEmpty(wineBean.getBottle_info().getWord_up()) ? null : wineBean.getBottle_info().getWord_up());
        params.addParameters("record[" + i + "][custom][bottle][line2]",
                TextUtils.isEmpty(wineBean.getBottle_info().getWord_down()) ? null : wineBean.getBottle_info().getWord_down());
        params.addParameters("record[" + i + "][custom][bottletpl_img]",
                TextUtils.isEmpty(wineBean.getBottle_info().getTpl_img()) ? null : wineBean.getBottle_info().getTpl_img());
        // The rendered bottle image comes from the wine itself, not from its bottle info.
        params.addParameters("record[" + i + "][custom][bottle_img]",
                TextUtils.isEmpty(wineBean.getBottle()) ? null : wineBean.getBottle());

        // 酒盒定制
        params.addParameters("record[" + i + "][custom][box][id]",
                TextUtils.isEmpty(wineBean.getBox_info().getCid()) ? null : wineBean.getBox_info().getCid());
        // Box values come from getBox_info(); the id, theme and template and the front and left
        // first lines map empty text to null the same way.
        params.addParameters("record[" + i + "][custom][box][theme]",
                TextUtils.isEmpty(wineBean.getBox_info().getTheme()) ? null : wineBean.getBox_info().getTheme());
        params.addParameters("record[" + i + "][custom][box][tpl]",
                TextUtils.isEmpty(wineBean.getBox_info().getTpl()) ? null : wineBean.getBox_info().getTpl());
        params.addParameters("record[" + i + "][custom][box][front][line1]",
                TextUtils.isEmpty(wineBean.getBox_info().getFrontWordUp()) ? null : wineBean.getBox_info().getFrontWordUp());
        params.addParameters("record[" + i + "][custom][box][front][line2]",
                TextUtils.isEmpty(wineBean.getBox_info().getFrontWordDown()) ? null : wineBean.getBox_info().getFrontWordDown());
        params.addParameters("record[" + i + "][custom][box][left][line1]",
                TextUtils.isEmpty(wineBean.getBox_info().getLeftWordUp()) ? null : wineBean.getBox_info().getLeftWordUp());
        // From the left second line onward, the box texts, images and QR code are passed exactly
        // as the getters return them, with no empty-to-null mapping.
        params.addParameters("record[" + i + "][custom][box][left][line2]",
                wineBean.getBox_info().getLeftWordDown());
        params.addParameters("record[" + i + "][custom][box][back][line1]",
                wineBean.getBox_info().getBackWordUp());
        params.addParameters("record[" + i + "][custom][box][back][line2]",
                wineBean.getBox_info().getBackWordDown());
        params.addParameters("record[" + i + "][custom][box][right][line1]",
                wineBean.getBox_info().getRightWordUp());
        params.addParameters("record[" + i + "][custom][box][right][line2]",
                wineBean.getBox_info().getRightWordDown());
        params.addParameters("record[" + i + "][custom][box_img]",
                wineBean.getBox());
        // The four face template images are read from the box info, while box_img above comes from
        // the wine.
        params.addParameters("record[" + i + "][custom][front_boxtpl_img]",
                wineBean.getBox_info().getFrontBoxImg());
        params.addParameters("record[" + i + "][custom][right_boxtpl_img]",
                wineBean.getBox_info().getRightBoxTplImg());
        params.addParameters("record[" + i + "][custom][back_boxtpl_img]",
                wineBean.getBox_info().getBackBoxImg());
        params.addParameters("record[" + i + "][custom][left_boxtpl_img]",
                wineBean.getBox_info().getLeftBoxTplImg());
        // The QR code belongs to the wine and sits under custom next to the images.
        params.addParameters("record[" + i + "][custom][qrcode]", wineBean.getQrCode());

        // 酒盒外观模型
        Box box = wineBean.getBox_info();
        // box is the same object used for the custom box fields above. Its model value becomes
        // part of every key in this group, so if getModel() returns m, the face image is sent as
        // record[i][mode][m][face].
        params.addParameters("record[" + i + "][mode][" + box.getModel() + "][face]",
                TextUtils.isEmpty(box.getFaceUrl()) ? null : box.getFaceUrl());
        params.addParameters("record[" + i + "][mode][" + box.getModel() + "][front]",
                TextUtils.isEmpty(box.getFrontUrl()) ? null : box.getFrontUrl());
        params.addParameters("record[" + i + "][mode][" + box.getModel() + "][back]",
                TextUtils.isEmpty(box.getBackUrl()) ? null : box.getBackUrl());
        params.addParameters("record[" + i + "][mode][" + box.getModel() + "][left]",
                TextUtils.isEmpty(box.getLeftUrl()) ? null : box.getLeftUrl());
        params.addParameters("record[" + i + "][mode][" + box.getModel() + "][right]",
                TextUtils.isEmpty(box.getRightUrl()) ? null : box.getRightUrl());
        // right_side and left_side are sent separately from right and left, and each is again null
        // when empty.
        params.addParameters("record[" + i + "][mode][" + box.getModel() + "][right_side]",
                TextUtils.isEmpty(box.getRightSideUrl()) ? null : box.getRightSideUrl());
        params.addParameters("record[" + i + "][mode][" + box.getModel() + "][left_side]",
                TextUtils.isEmpty(box.getLeftSideUrl()) ? null : box.getLeftSideUrl());
    }

    // 订单详情
    public static final void info(String order_no, HttpCallback callBakc) {
        String url = getUrl("order/info");
        AjaxParams params = getParams();
        params.addParameters("order_no", order_no);
        post(url, params, callBakc);
    }

    // 订单列表
    public static final void list(String last_value, String status, HttpCallback callBakc) {
        // This overload filters by status; the next one uses the same path but sends limit and
        // total_flag instead.
        String url = getUrl("order/list");
        AjaxParams params = getParams();
        params.addParameters("last_value", last_value);
        params.addParameters("status", status);
        post(url, params, callBakc);
    }
    //订单列表2
    public static final void list(String last_value, String limit, String total_flag, HttpCallback callBakc) {
        // Uses the same order/list path as the status overload, but sends limit and total_flag and
        // no status field.
        String url = getUrl("order/list");
        AjaxParams params = getParams();
        params.addParameters("last_value", last_value);
        params.addParameters("limit", limit);
        params.addParameters("total_flag", total_flag);
        post(url, params, callBakc);
    }

    // 修改订单状态
    public static final void modifyStatus(String order_no, String status, HttpCallback callBakc) {
        // The new status string goes out unchanged next to the order number.
        String url = getUrl("order/modifyStatus");
        AjaxParams params = getParams();
        params.addParameters("order_no", order_no);
        params.addParameters("status", status);
        post(url, params, callBakc);
    }

    // 客服反馈
    public static final void service(String order_no, String content, HttpCallback callBakc) {
        // Posts the feedback content together with the order number it concerns.
        String url = getUrl("order/service");
        AjaxParams params = getParams();
        params.addParameters("order_no", order_no);
        params.addParameters("content", content);
        post(url, params, callBakc);
    }
}
