package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import stubserver.AppServer.ApiException;
import stubserver.AppServer.Req;

/**
 * Part of the replacement server for the customise screens: goods/info, mallgoods/info, the goods resource zips, goods/submitCustomInfo, goods/upload, collection/add and collection/modify.
 */
class DrinksActions {
    private final AppServer server;

    DrinksActions(AppServer server) {
        this.server = server;
        server.action("goods/info", this::info);
        server.action("mallgoods/info", this::info);
        server.action("goods/upload", this::upload);
        server.action("goods/submitCustomInfo", this::submitCustomInfo);
        server.action("collection/add", req -> save(req, false));
        server.action("collection/modify", req -> save(req, true));
        server.page("custom", this::customPage);
    }

    /**
     * The goods row of "goods_info" with every value naming a seed image as its URL, the URL of a flat
     * zip of those images and the zip's md5 as the version token of the app's cache.
     */
    private JSONObject info(Req req) throws ApiException {
        JSONObject row = server.find("goods_info", "gid", req.need("gid"));
        if (row == null) {
            throw new ApiException("1002", "商品不存在");
        }
        JSONObject goods = JSON.parseObject(row.toJSONString());
        Set<String> images = new LinkedHashSet<>();
        withUrls(goods, images);
        if (goods.getString("share_url") != null && goods.getString("share_url").startsWith("html/")) {
            goods.put("share_url", server.url() + goods.getString("share_url"));
        }
        try {
            byte[] zip = server.zip(images);
            String md5 = AppServer.md5(zip);
            goods.put("zip", server.store("goods_" + goods.getString("gid") + "_" + md5 + ".zip", zip));
            goods.put("md5", md5);
        } catch (IOException e) {
            throw new ApiException("500", "资源打包失败");
        }
        JSONObject data = new JSONObject();
        data.put("goods_info", goods);
        return data;
    }

    /** Turns each string naming a file of data/img into its URL, collecting the names. */
    private void withUrls(Object node, Set<String> images) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) node).entrySet()) {
                if (entry.getValue() instanceof String) {
                    entry.setValue(url((String) entry.getValue(), images));
                } else {
                    withUrls(entry.getValue(), images);
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i) instanceof String) {
                    array.set(i, url(array.getString(i), images));
                } else {
                    withUrls(array.get(i), images);
                }
            }
        }
    }

    private String url(String value, Set<String> images) {
        if (value.isEmpty() || value.contains("/") || !new File(new File(AppServer.DATA, "img"), value).isFile()) {
            return value;
        }
        images.add(value);
        return server.fileUrl(value);
    }

    /** Each file part is kept by the server; the result has the URL of each key received. */
    private JSONObject upload(Req req) {
        JSONObject result = new JSONObject(true);
        for (String[] field : req.fields) {
            if (field[1].startsWith(server.url() + "files/")) {
                result.put(field[0], field[1]);
            }
        }
        result.put("success", "true");
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }

    /**
     * Keeps the personal media (img1..img4, video, frame; files or URLs of earlier ones) as a record
     * whose page on this server is both the QR content and the preview url.
     */
    private JSONObject submitCustomInfo(Req req) throws ApiException {
        JSONObject custom = new JSONObject(true);
        for (String key : new String[]{"img1", "img2", "img3", "img4", "video", "frame"}) {
            if (req.get(key) != null && !req.get(key).isEmpty()) {
                custom.put(key, req.get(key));
            }
        }
        if (custom.isEmpty()) {
            throw new ApiException("1001", "请添加图片或视频");
        }
        JSONArray records = server.list("custom_infos");
        String id = String.valueOf(records.size() + 1);
        JSONObject record = new JSONObject(true);
        record.put("id", id);
        record.put("custom", custom);
        records.add(record);
        JSONObject result = new JSONObject(true);
        result.put("qrcode", id);
        result.put("qrcode_content", server.htmlUrl() + "custom/" + id);
        result.put("url", server.htmlUrl() + "custom/" + id);
        result.put("custom", custom);
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }

    /** html/custom/<id>: the photos and the video of a submitted personal media record. */
    private String customPage(String id) {
        JSONObject record = server.find("custom_infos", "id", id);
        if (record == null) {
            return null;
        }
        JSONObject custom = record.getJSONObject("custom");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>个性定制预览</title></head><body>");
        for (String key : new String[]{"img1", "img2", "img3", "img4"}) {
            if (custom.containsKey(key)) {
                html.append("<img src=\"").append(custom.getString(key)).append("\"/>");
            }
        }
        if (custom.containsKey("video")) {
            html.append("<video controls src=\"").append(custom.getString("video")).append("\"></video>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * collection/add and collection/modify: a work of the signed-in user. Adding under a name the user
     * already used fails with 9003 and the id of that work; a modify keeps the work's own name.
     */
    private JSONObject save(Req req, boolean modify) throws ApiException {
        JSONObject user = req.user();
        String name = req.need("name");
        JSONArray works = server.list("works");
        JSONObject work = null;
        JSONObject named = null;
        int last = 0;
        for (Object row : works) {
            JSONObject item = (JSONObject) row;
            last = Math.max(last, item.getIntValue("id"));
            if (item.getString("uid").equals(user.getString("uid"))) {
                if (modify && item.getString("id").equals(req.get("id"))) {
                    work = item;
                } else if (!modify && item.getString("name").equals(name)) {
                    named = item;
                }
            }
        }
        if (named != null) {
            JSONObject info = new JSONObject();
            info.put("id", named.getString("id"));
            JSONObject data = new JSONObject();
            data.put("info", info);
            throw new ApiException("9003", "作品名称已存在", data);
        }
        if (modify && work == null) {
            throw new ApiException("1002", "作品不存在");
        }
        if (work == null) {
            work = new JSONObject(true);
            work.put("id", String.valueOf(last + 1));
            work.put("uid", user.getString("uid"));
            work.put("name", name);
            work.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            work.put("version", 1);
            works.add(work);
        } else {
            work.put("version", work.getIntValue("version") + 1);
        }
        JSONObject tree = req.tree();
        for (String key : new String[]{"id_goods", "goods_type", "goods_md5"}) {
            work.put(key, tree.remove(key));
        }
        tree.remove("name");
        tree.remove("id");
        work.put("preview", tree.remove("preview"));
        work.put("info", tree);
        req.message = modify ? "作品已更新" : "作品已保存";
        JSONObject info = new JSONObject();
        info.put("id", work.getString("id"));
        JSONObject data = new JSONObject();
        data.put("info", info);
        return data;
    }
}
