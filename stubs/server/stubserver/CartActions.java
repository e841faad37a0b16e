/*
 * Answers the cart, address, order and payment actions from the server's own seeded lists rather
 * than a real store. Prices come from goods_prices, and the payment details are built locally
 * without calling Alipay or WeChat.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.AppServer.ApiException;
import stubserver.AppServer.Req;

/**
 * Part of the replacement server for cart, addresses, orders and payment: goods/goodsListInCar, mallgoods/goodsListInCar, address/*, order/*, payment/*.
 * An order is never marked paid here: only a test's own change of the order's status does that.
 */
class CartActions {
    private static final String[] ADDRESS_FIELDS = {"username", "mobile", "province", "city", "town", "address"};
    private static final int PAGE_SIZE = 5;
    private final AppServer server;

    CartActions(AppServer server) {
        this.server = server;
        server.action("goods/goodsListInCar", req -> goodsInCar(req, "goods", "0"));
        server.action("mallgoods/goodsListInCar", req -> goodsInCar(req, "mall_goods", "1"));
        server.action("address/list", this::addressList);
        server.action("address/add", req -> saveAddress(req, null));
        server.action("address/modify", req -> saveAddress(req, address(req)));
        server.action("address/set", req -> saveAddress(req, address(req)));
        server.action("address/setDefault", this::setDefault);
        server.action("address/del", this::deleteAddress);
        server.action("order/submit", this::submit);
        server.action("order/list", this::orderList);
        server.action("order/info", this::orderInfo);
        server.action("order/modifyStatus", this::modifyStatus);
        server.action("order/service", this::service);
        server.action("payment/getAlipayInfo", this::alipayInfo);
        server.action("payment/getWeixinInfo", this::weixinInfo);
    }

    /** The current data of the goods whose ids are sent ("11,12"), grouped by brand (cno). */
    private JSONObject goodsInCar(Req req, String list, String isMall) throws ApiException {
        Map<String, JSONObject> brands = new LinkedHashMap<>();
        for (String gid : req.need("gids").split(",")) {
            JSONObject goods = goods(list, gid, isMall);
            if (goods == null) {
                continue;
            }
            JSONObject brand = brands.get(goods.getString("cno"));
            if (brand == null) {
                brands.put(goods.getString("cno"), brand = new JSONObject(true));
                brand.put("cno", goods.getString("cno"));
                brand.put("cname", goods.getString("cname"));
                brand.put("buy_list", new JSONArray());
            }
            brand.getJSONArray("buy_list").add(goods);
        }
        JSONObject data = new JSONObject();
        data.put("car_info", new JSONArray(new ArrayList<>(brands.values())));
        return data;
    }

    /** A catalogue goods row with its prices and brand name, or null. */
    private JSONObject goods(String list, String gid, String isMall) {
        JSONObject row = server.find(list, "gid", gid);
        JSONObject prices = server.find("goods_prices", "gid", gid);
        if (row == null || prices == null) {
            return null;
        }
        JSONObject goods = (JSONObject) prices.clone();
        goods.put("gname", row.getString("gname"));
        goods.put("cno", row.getString("cno"));
        goods.put("cname", server.find("categories", "cno", row.getString("cno")).getString("cname"));
        goods.put("is_mall", isMall);
        return goods;
    }

    private JSONObject addressList(Req req) throws ApiException {
        String uid = req.user().getString("uid");
        JSONArray list = new JSONArray();
        for (Object row : server.list("addresses")) {
            if (uid.equals(((JSONObject) row).getString("uid"))) {
                list.add(withNames((JSONObject) row));
            }
        }
        JSONObject data = new JSONObject();
        data.put("address_list", list);
        return data;
    }

    /** The user's address of the aid sent. */
    private JSONObject address(Req req) throws ApiException {
        return req.own("addresses", "aid", "1004", "地址不存在");
    }

    /** Adds (address null) or changes an address; a default one makes the user's others not default. */
    private JSONObject saveAddress(Req req, JSONObject address) throws ApiException {
        String uid = req.user().getString("uid");
        for (String field : ADDRESS_FIELDS) {
            req.need(field);
        }
        String town = req.get("town");
        if (!req.get("mobile").matches("\\d{11}") || region(req.get("province")) == null || region(req.get("city")) == null
                || region(town) == null || !town.startsWith(req.get("city")) || !req.get("city").startsWith(req.get("province"))) {
            throw new ApiException("1005", "地址信息填写有误，请确认");
        }
        if (address == null) {
            int count = 0;
            int aid = 0;
            for (Object row : server.list("addresses")) {
                count += uid.equals(((JSONObject) row).getString("uid")) ? 1 : 0;
                aid = Math.max(aid, ((JSONObject) row).getIntValue("aid"));
            }
            if (count >= 5) {
                throw new ApiException("1006", "已满地址上限");
            }
            address = new JSONObject(true);
            address.put("aid", String.valueOf(aid + 1));
            address.put("uid", uid);
            server.list("addresses").add(address);
            req.message = "添加成功";
        } else {
            req.message = "修改成功";
        }
        for (String field : ADDRESS_FIELDS) {
            address.put(field, req.get(field));
        }
        address.put("postcode", req.get("postcode") == null ? "" : req.get("postcode"));
        address.put("is_default", "0");
        if ("1".equals(req.get("is_default"))) {
            makeDefault(address);
        }
        JSONObject result = new JSONObject();
        result.put("aid", address.getString("aid"));
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }

    private JSONObject setDefault(Req req) throws ApiException {
        makeDefault(address(req));
        return null;
    }

    private void makeDefault(JSONObject address) {
        for (Object row : server.list("addresses")) {
            if (address.getString("uid").equals(((JSONObject) row).getString("uid"))) {
                ((JSONObject) row).put("is_default", row == address ? "1" : "0");
            }
        }
    }

    private JSONObject deleteAddress(Req req) throws ApiException {
        server.list("addresses").remove(address(req));
        req.message = "删除成功";
        return null;
    }

    /** A copy of the address with the region names of its codes. */
    private JSONObject withNames(JSONObject address) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(address);
        copy.remove("uid");
        copy.put("province_name", region(address.getString("province")));
        copy.put("city_name", region(address.getString("city")));
        copy.put("town_name", region(address.getString("town")));
        copy.putIfAbsent("is_default", "0");
        return copy;
    }

    private String region(String code) {
        JSONObject region = server.find("regions", "code", code);
        return region == null ? null : region.getString("name");
    }

    /** One order of the lines sent, priced from the catalogue: each line's price is the unit price charged (making price for samples). */
    private JSONObject submit(Req req) throws ApiException {
        JSONObject user = req.user();
        JSONObject tree = req.tree();
        JSONObject records = tree.getJSONObject("record");
        if (records == null || records.isEmpty()) {
            throw new ApiException("1007", "请选择要结算的商品");
        }
        JSONObject address = new JSONObject(true);
        for (String field : ADDRESS_FIELDS) {
            address.put(field, req.need(field));
        }
        address.put("postcode", req.get("postcode") == null ? "" : req.get("postcode"));
        JSONArray lines = new JSONArray();
        int total = 0;
        for (Object value : records.values()) {
            JSONObject record = (JSONObject) value;
            String gid = record.getString("gid");
            JSONObject line = goods("goods", gid, "0");
            line = line != null ? line : goods("mall_goods", gid, "1");
            int num = record.getIntValue("num");
            if (line == null || num < 1) {
                throw new ApiException("1008", "商品信息有误");
            }
            JSONObject custom = record.getJSONObject("custom");
            line.put("num", num);
            line.put("price_type", record.getString("price_type"));
            line.put("box", custom == null ? "" : custom.getString("box_img"));
            line.put("bottle", custom == null ? "" : custom.getString("bottle_img"));
            line.put("price", line.getString("2".equals(line.getString("price_type")) ? "making_price" : "price"));
            total += num * line.getIntValue("price");
            lines.add(line);
        }
        JSONArray orders = server.list("orders");
        int oid = 0;
        for (Object row : orders) {
            oid = Math.max(oid, ((JSONObject) row).getIntValue("oid"));
        }
        Date now = new Date();
        JSONObject order = new JSONObject(true);
        order.put("oid", String.valueOf(oid + 1));
        order.put("uid", user.getString("uid"));
        order.put("order_no", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", oid + 1));
        order.put("status", "0");
        order.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("msg", req.get("msg") == null ? "" : req.get("msg"));
        order.put("invoice", req.get("invoice") == null ? "" : req.get("invoice"));
        order.put("delivery", req.get("delivery"));
        order.put("amount", String.valueOf(total));
        order.put("carriage", "0");
        order.put("discount", "0");
        order.put("total", String.valueOf(total));
        order.put("is_service", "0");
        order.put("fid", "");
        order.put("express", "0");
        order.put("express_name", "");
        order.put("address", address);
        order.put("goods", lines);
        orders.add(order);
        req.message = "订单提交成功";
        JSONObject result = new JSONObject();
        result.put("order_no", order.getString("order_no"));
        result.put("total", order.getString("total"));
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }

    /** The user's orders of a status ("-1" all), newest first, PAGE_SIZE a page after the oid last_value. */
    private JSONObject orderList(Req req) throws ApiException {
        String uid = req.user().getString("uid");
        String status = req.get("status") == null ? "-1" : req.get("status");
        String last = req.get("last_value");
        int after = last == null || last.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(last);
        JSONArray all = new JSONArray();
        for (Object row : server.list("orders")) {
            JSONObject order = (JSONObject) row;
            if (uid.equals(order.getString("uid")) && order.getIntValue("oid") < after
                    && ("-1".equals(status) || status.equals(order.getString("status")))) {
                all.add(order);
            }
        }
        all.sort((a, b) -> ((JSONObject) b).getIntValue("oid") - ((JSONObject) a).getIntValue("oid"));
        JSONArray list = new JSONArray();
        for (Object row : all.subList(0, Math.min(PAGE_SIZE, all.size()))) {
            JSONObject order = (JSONObject) row;
            JSONObject first = order.getJSONArray("goods").getJSONObject(0);
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"oid", "order_no", "status", "created"}) {
                item.put(key, order.getString(key));
            }
            item.put("price", order.getString("total"));
            item.put("cname", first.getString("cname"));
            item.put("box_img", server.urlOf(first.getString("box")));
            item.put("bottle_img", server.urlOf(first.getString("bottle")));
            item.put("is_mall", first.getString("is_mall"));
            item.put("num", String.valueOf(order.getJSONArray("goods").size()));
            boolean sample = false;
            for (Object line : order.getJSONArray("goods")) {
                sample |= "2".equals(((JSONObject) line).getString("price_type"));
            }
            item.put("had_sample_price", sample ? "1" : "0");
            item.put("address", withNames(order.getJSONObject("address")));
            list.add(item);
        }
        JSONObject paging = new JSONObject();
        paging.put("more", all.size() > PAGE_SIZE);
        paging.put("last_value", list.isEmpty() ? "" : list.getJSONObject(list.size() - 1).getString("oid"));
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("paging", paging);
        return data;
    }

    /** The user's order of the order_no sent. */
    private JSONObject order(Req req) throws ApiException {
        return req.own("orders", "order_no", "1009", "订单不存在");
    }

    private JSONObject orderInfo(Req req) throws ApiException {
        JSONObject order = order(req);
        JSONObject info = new JSONObject(true);
        info.putAll(order);
        info.remove("address");
        info.remove("goods");
        JSONArray goods = new JSONArray();
        int count = 0;
        for (Object row : order.getJSONArray("goods")) {
            JSONObject line = (JSONObject) ((JSONObject) row).clone();
            line.put("box", server.urlOf(line.getString("box")));
            line.put("bottle", server.urlOf(line.getString("bottle")));
            count += line.getIntValue("num");
            goods.add(line);
        }
        info.put("order_num", String.valueOf(count));
        JSONObject data = new JSONObject();
        data.put("order_info", info);
        data.put("address_info", withNames(order.getJSONObject("address")));
        data.put("goods_list", goods);
        return data;
    }

    /** Cancel ("4") an unpaid order, or confirm receipt ("3") of a shipped one. */
    private JSONObject modifyStatus(Req req) throws ApiException {
        JSONObject order = order(req);
        String status = req.need("status");
        String from = "4".equals(status) ? "0" : "3".equals(status) ? "2" : null;
        if (!order.getString("status").equals(from)) {
            throw new ApiException("1010", "订单当前状态不能进行此操作");
        }
        order.put("status", status);
        req.message = "4".equals(status) ? "订单已取消" : "已确认收货";
        return null;
    }

    /** After-sales for a finished order, once: the order goes to "5" (售后中). */
    private JSONObject service(Req req) throws ApiException {
        JSONObject order = order(req);
        String content = req.need("content");
        if (!"3".equals(order.getString("status")) || !"0".equals(order.getString("is_service"))) {
            throw new ApiException("1011", "该订单不能申请售后");
        }
        order.put("status", "5");
        order.put("is_service", "1");
        order.put("service", content);
        req.message = "售后申请已提交";
        return null;
    }

    /** The order to pay: the user's and still unpaid. */
    private JSONObject unpaid(Req req) throws ApiException {
        JSONObject order = order(req);
        if (!"0".equals(order.getString("status"))) {
            throw new ApiException("1012", "订单不是待付款状态");
        }
        return order;
    }

    private JSONObject alipayInfo(Req req) throws ApiException {
        JSONObject order = unpaid(req);
        JSONObject payinfo = new JSONObject(true);
        payinfo.put("pay_no", order.getString("order_no"));
        payinfo.put("total", order.getString("total"));
        payinfo.put("notify_url", server.apiUrl() + "payment/alipayNotify");
        JSONObject data = new JSONObject();
        data.put("payinfo", payinfo);
        return data;
    }

    private JSONObject weixinInfo(Req req) throws ApiException {
        JSONObject order = unpaid(req);
        JSONObject payinfo = new JSONObject(true);
        // appid and mch_id are fixed values here. The prepay_id is made from the order number,
        // whereas in WeChat Pay a prepay_id is issued by WeChat's unified order call for the
        // merchant's real app id and merchant id.
        payinfo.put("appid", "YOUR_WECHAT_APP_ID");
        payinfo.put("mch_id", "stand-in-mch");
        payinfo.put("prepay_id", "wx-prepay-" + order.getString("order_no"));
        payinfo.put("nonce_str", Long.toHexString(System.nanoTime()));
        payinfo.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is an uppercase MD5 of the fields in insertion order, each written as
        // key=value& with no merchant key appended. WeChat Pay's signature differs: it sorts the
        // parameters by name and appends the merchant's API key before hashing, so this sign would
        // not pass WeChat's check.
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> entry : payinfo.entrySet()) {
            signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        payinfo.put("sign", AppServer.md5(signed.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());
        payinfo.put("amount", order.getString("total"));
        JSONObject data = new JSONObject();
        data.put("payinfo", payinfo);
        return data;
    }

}
