package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.AppServer.ApiException;
import stubserver.AppServer.Req;

/**
 * Part of the replacement server for saved works and the whole-box designer's data: collection/list, collection/remove and the work zips.
 */
class WorksActions {
    /** Works per page of collection/list. */
    private static final int PAGE = 2;

    private final AppServer server;

    WorksActions(AppServer server) {
        this.server = server;
        server.action("collection/list", this::list);
        server.action("collection/remove", this::remove);
    }

    /**
     * The user's works, newest first, a page after the work whose id is last_value; each with its
     * preview as URLs, can_edit ("1" while the goods still has the saved shapes) and its own zip.
     */
    private JSONObject list(Req req) throws ApiException {
        String uid = req.user().getString("uid");
        List<JSONObject> mine = new ArrayList<>();
        for (Object row : server.list("works")) {
            if (((JSONObject) row).getString("uid").equals(uid)) {
                mine.add((JSONObject) row);
            }
        }
        mine.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        int from = 0;
        String last = req.get("last_value");
        for (int i = 0; last != null && !last.isEmpty() && i < mine.size(); i++) {
            if (mine.get(i).getString("id").equals(last)) {
                from = i + 1;
            }
        }
        int to = Math.min(from + PAGE, mine.size());
        JSONArray list = new JSONArray();
        for (JSONObject work : mine.subList(from, to)) {
            list.add(item(work));
        }
        JSONObject paging = new JSONObject();
        paging.put("more", to < mine.size());
        paging.put("last_value", to < mine.size() ? mine.get(to - 1).getString("id") : "");
        JSONObject data = new JSONObject();
        data.put("paging", paging);
        data.put("list", list);
        return data;
    }

    private JSONObject item(JSONObject work) throws ApiException {
        JSONObject item = JSON.parseObject(work.toJSONString());
        item.remove("uid");
        JSONObject preview = item.getJSONObject("preview");
        if (preview != null) {
            for (String key : preview.keySet()) {
                Object value = preview.get(key);
                if (value instanceof JSONObject) {
                    ((JSONObject) value).put("url", server.urlOf(((JSONObject) value).getString("url")));
                } else {
                    preview.put(key, server.urlOf((String) value));
                }
            }
        }
        item.put("can_edit", canEdit(work) ? "1" : "0");
        Set<String> files = new LinkedHashSet<>();
        names(work.getJSONObject("info"), files);
        try {
            byte[] zip = server.zip(files);
            // The token changes with the zip's content and with each modify of the work.
            String md5 = AppServer.md5(zip, String.valueOf(work.getString("version")).getBytes(StandardCharsets.UTF_8));
            item.put("zip", files.isEmpty() ? "" : server.store("work_" + work.getString("id") + "_" + md5 + ".zip", zip));
            item.put("md5", md5);
        } catch (IOException e) {
            throw new ApiException("500", "作品打包失败");
        }
        return item;
    }

    /** The goods still has the box and bottle shapes the work was saved on. */
    private boolean canEdit(JSONObject work) {
        JSONObject goods = server.find("goods_info", "gid", work.getString("id_goods"));
        JSONObject info = work.getJSONObject("info");
        if (goods == null || info == null) {
            return false;
        }
        for (String part : new String[]{"box", "bottle"}) {
            JSONObject saved = info.getJSONObject(part);
            JSONArray shapes = goods.getJSONObject("img").getJSONArray(part + "_shape");
            int index = saved == null ? -1 : saved.getIntValue("subscript");
            if (saved != null && (index >= shapes.size() || !shapes.getJSONObject(index).getString("sid").equals(saved.getString("id")))) {
                return false;
            }
        }
        return true;
    }

    /** Base names of the files the work's info names (face pictures, mode pictures, custom media) that this server has. */
    private void names(Object node, Set<String> files) {
        if (node instanceof JSONObject) {
            for (Object value : ((JSONObject) node).values()) {
                names(value, files);
            }
        } else if (node instanceof JSONArray) {
            for (Object value : (JSONArray) node) {
                names(value, files);
            }
        } else if (node instanceof String) {
            String name = ((String) node).substring(((String) node).lastIndexOf('/') + 1);
            if (name.contains(".") && server.file(name).isFile()) {
                files.add(name);
            }
        }
    }

    /** Removes a work of the signed-in user. */
    private JSONObject remove(Req req) throws ApiException {
        server.list("works").remove(req.own("works", "id", "1002", "作品不存在"));
        req.message = "删除成功";
        return null;
    }
}
