package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.AppServer.ApiException;
import stubserver.AppServer.Req;

/**
 * Home tab of the replacement server: home/index, home/mallIndex, home/like and the category
 * goods lists goods/catInfo and mallgoods/catInfo.
 */
class HomeActions {
    private final AppServer server;

    HomeActions(AppServer server) {
        this.server = server;
        server.action("home/index", this::index);
        server.action("home/mallIndex", req -> storeIndex("mall"));
        server.action("home/like", this::like);
        server.action("goods/catInfo", req -> catInfo(req, "goods"));
        server.action("mallgoods/catInfo", req -> catInfo(req, "mall_goods"));
    }

    private JSONObject index(Req req) {
        JSONObject data = storeIndex("custom");
        JSONObject user = req.userOrNull();
        JSONArray wines = new JSONArray();
        for (Object row : server.list("wines")) {
            JSONObject wine = withImages((JSONObject) row, "img");
            wine.put("liked", user != null && liked(user, wine.getString("wid")) ? "1" : "0");
            wines.add(wine);
        }
        data.put("wine_list", wines);
        return data;
    }

    /** Banners and categories of the custom home ("custom") or the wine store ("mall"). */
    private JSONObject storeIndex(String store) {
        JSONObject data = new JSONObject();
        data.put("banner_list", rows("banners", "store", store, null, "img"));
        data.put("cat_list", rows("categories", "store", store, null, "img"));
        return data;
    }

    /** Each user likes a wine once; the answer is the wine's new total. */
    private JSONObject like(Req req) throws ApiException {
        JSONObject user = req.user();
        JSONObject wine = server.find("wines", "wid", req.need("wid"));
        if (wine == null) {
            throw new ApiException("1002", "没有这款酒");
        }
        if (liked(user, wine.getString("wid"))) {
            throw new ApiException("1003", "您已经赞过了");
        }
        JSONObject like = new JSONObject();
        like.put("uid", user.getString("uid"));
        like.put("wid", wine.getString("wid"));
        server.list("likes").add(like);
        wine.put("like_num", String.valueOf(wine.getIntValue("like_num") + 1));
        JSONObject result = new JSONObject();
        result.put("like_num", wine.getString("like_num"));
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }

    private boolean liked(JSONObject user, String wid) {
        for (Object row : server.list("likes")) {
            JSONObject like = (JSONObject) row;
            if (like.getString("uid").equals(user.getString("uid")) && like.getString("wid").equals(wid)) {
                return true;
            }
        }
        return false;
    }

    /** The category's banners and goods; origin (red wine country 1..6), when sent, filters the goods. */
    private JSONObject catInfo(Req req, String goods) throws ApiException {
        String cno = req.need("cno");
        JSONObject data = new JSONObject();
        data.put("banner_list", rows("banners", "cno", cno, null, "img"));
        data.put("goods_list", rows(goods, "cno", cno, req.get("origin"), "cover"));
        return data;
    }

    /**
     * Copies of the rows of a seed list whose field equals value (and whose origin equals origin, when
     * given), with their image fields as absolute URLs.
     */
    private JSONArray rows(String list, String field, String value, String origin, String image) {
        JSONArray rows = new JSONArray();
        for (Object row : server.list(list)) {
            JSONObject item = (JSONObject) row;
            if (value.equals(item.getString(field)) && (origin == null || origin.equals(item.getString("origin")))) {
                rows.add(withImages(item, image));
            }
        }
        return rows;
    }

    /** A copy of the row with its image as an absolute URL, and a page url ("html/...") on this server. */
    private JSONObject withImages(JSONObject row, String image) {
        JSONObject copy = (JSONObject) row.clone();
        copy.put(image, server.fileUrl(row.getString(image)));
        if (copy.getString("url") != null && copy.getString("url").startsWith("html/")) {
            copy.put("url", server.url() + copy.getString("url"));
        }
        return copy;
    }
}
