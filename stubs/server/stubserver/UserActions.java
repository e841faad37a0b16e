package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import stubserver.AppServer.ApiException;
import stubserver.AppServer.Req;

/**
 * Part of the replacement server for the user account: captcha/get, user/*, distributor/inputCode, version/doFeedback, version/getFeedbackList.
 */
class UserActions {
    /** The stand-in WeChat app is signed in with one account: every code it hands out stands for it. */
    private static final String STAND_IN_OPENID = "wx-openid-1";
    private static final int FEEDBACK_PAGE = 10;

    private final AppServer server;
    private final Random random = new Random();
    private final Set<String> usedCodes = new HashSet<>();

    UserActions(AppServer server) {
        this.server = server;
        server.action("captcha/get", this::captcha);
        server.action("user/register", this::register);
        server.action("user/login", this::login);
        server.action("user/loginBySNS", this::loginBySNS);
        server.action("user/info", req -> info(req));
        server.action("user/update", this::update);
        server.action("user/modifyMobile", this::modifyMobile);
        server.action("user/resetPassword", this::resetPassword);
        server.action("user/changePassword", this::changePassword);
        server.action("distributor/inputCode", this::inputCode);
        server.action("version/doFeedback", this::doFeedback);
        server.action("version/getFeedbackList", this::feedbackList);
    }

    /** Types: 1 register, 2 reset password, 3 become a distributor (WeChat), 5/6 change mobile (WeChat / other users). */
    private JSONObject captcha(Req req) throws ApiException {
        String mobile = mobile(req.get("mobile"));
        String type = req.need("type");
        boolean known = server.find("users", "mobile", mobile) != null;
        if (!type.matches("[12356]")) {
            throw new ApiException("1005", "验证码类型错误");
        } else if (known && ("1".equals(type) || "5".equals(type) || "6".equals(type))) {
            throw new ApiException("1006", "该手机号已注册");
        } else if (!known && "2".equals(type)) {
            throw new ApiException("1007", "该手机号未注册");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        server.captchas.put(type + ":" + mobile, code);
        System.out.println("短信验证码 " + mobile + "（类型 " + type + "）：" + code);
        req.message = "验证码已发送";
        return null;
    }

    private JSONObject register(Req req) throws ApiException {
        String mobile = mobile(req.get("mobile"));
        String password = req.need("password");
        checkCaptcha(mobile, "1", req.get("captcha"));
        if (server.find("users", "mobile", mobile) != null) {
            throw new ApiException("1006", "该手机号已注册");
        }
        JSONObject user = newUser(mobile, "");
        user.put("password", password);
        return signedIn(req, user, "注册成功");
    }

    private JSONObject login(Req req) throws ApiException {
        JSONObject user = server.find("users", "mobile", req.need("mobile"));
        if (user == null || !user.getString("password").equals(req.need("password"))) {
            throw new ApiException("1008", "手机号或密码错误");
        }
        return signedIn(req, user, "登录成功");
    }

    /** type 1 = WeChat: a code the stand-in handed out, used once; a new WeChat account gets a new user. */
    private JSONObject loginBySNS(Req req) throws ApiException {
        String code = req.need("code");
        if (!"1".equals(req.get("type")) || !code.startsWith("wx-code-") || !usedCodes.add(code)) {
            throw new ApiException("1009", "微信授权失败");
        }
        JSONObject user = server.find("users", "wechat_id", STAND_IN_OPENID);
        return signedIn(req, user == null ? newUser("", STAND_IN_OPENID) : user, "登录成功");
    }

    /** The user with the red dots of the user tab: a new service reply, orders to pay (status 0) or to receive (2). */
    private JSONObject info(Req req) throws ApiException {
        JSONObject user = req.user();
        JSONObject result = server.userResult(user, req.token());
        result.put("new_chat", false);
        for (Object row : server.list("feedback")) {
            JSONObject feedback = (JSONObject) row;
            if (feedback.getString("uid").equals(user.getString("uid")) && "0".equals(feedback.getString("id_speaker")) && !feedback.getBooleanValue("read")) {
                result.put("new_chat", true);
            }
        }
        for (Object row : server.list("orders")) {
            JSONObject order = (JSONObject) row;
            if (user.getString("uid").equals(order.getString("uid"))) {
                result.put("obligation", result.getBooleanValue("obligation") || "0".equals(order.getString("status")));
                result.put("received", result.getBooleanValue("received") || "2".equals(order.getString("status")));
            }
        }
        return withResult(result);
    }

    /** username, sex (1/2), birthday (yyyy-MM-dd) and, when sent, the avatar file. */
    private JSONObject update(Req req) throws ApiException {
        JSONObject user = req.user();
        String sex = req.need("sex");
        if (!"1".equals(sex) && !"2".equals(sex)) {
            throw new ApiException("1010", "性别错误");
        }
        user.put("username", req.need("username"));
        user.put("sex", sex);
        user.put("birthday", req.need("birthday"));
        if (req.get("avatar") != null) {
            user.put("avatar", fileName(req.get("avatar")));
        }
        req.message = "保存成功";
        return withResult(server.userResult(user, req.token()));
    }

    private JSONObject modifyMobile(Req req) throws ApiException {
        JSONObject user = req.user();
        String mobile = mobile(req.get("mobile"));
        checkCaptcha(mobile, user.getString("wechat_id").isEmpty() ? "6" : "5", req.get("captcha"));
        if (server.find("users", "mobile", mobile) != null) {
            throw new ApiException("1006", "该手机号已注册");
        }
        user.put("mobile", mobile);
        req.message = "手机号修改成功";
        return null;
    }

    private JSONObject resetPassword(Req req) throws ApiException {
        String mobile = mobile(req.get("mobile"));
        checkCaptcha(mobile, "2", req.get("captcha"));
        JSONObject user = server.find("users", "mobile", mobile);
        if (user == null) {
            throw new ApiException("1007", "该手机号未注册");
        }
        user.put("password", req.need("password"));
        req.message = "密码重置成功";
        return null;
    }

    private JSONObject changePassword(Req req) throws ApiException {
        JSONObject user = req.user();
        if (!user.getString("password").equals(req.need("password"))) {
            throw new ApiException("1011", "原密码错误");
        }
        user.put("password", req.need("new_password"));
        req.message = "密码修改成功";
        return null;
    }

    /**
     * An unused invite code issued by a distributor makes the user one. The WeChat form also sends the
     * mobile with its SMS code (type 3), which becomes the user's mobile.
     */
    private JSONObject inputCode(Req req) throws ApiException {
        JSONObject user = req.user();
        JSONObject invite = server.find("invite_codes", "code", req.need("code"));
        JSONObject owner = invite == null ? null : server.find("users", "uid", invite.getString("owner"));
        if (user.getBooleanValue("distributor")) {
            throw new ApiException("1012", "您已经是代理商");
        } else if (owner == null || !owner.getBooleanValue("distributor") || !invite.getString("used_by").isEmpty()) {
            throw new ApiException("1013", "邀请码无效");
        }
        String mobile = req.get("mobile");
        if (mobile != null) {
            checkCaptcha(mobile(mobile), "3", req.get("captcha"));
            JSONObject other = server.find("users", "mobile", mobile);
            if (other != null && other != user) {
                throw new ApiException("1006", "该手机号已注册");
            }
            user.put("mobile", mobile);
        }
        invite.put("used_by", user.getString("uid"));
        user.put("distributor", true);
        req.message = "您已成为代理商";
        return null;
    }

    /** Text (content) or an image (img) from the user. */
    private JSONObject doFeedback(Req req) throws ApiException {
        JSONObject user = req.user();
        String content = req.get("content");
        String img = req.get("img");
        if ((content == null || content.isEmpty()) && img == null) {
            throw new ApiException("1001", "缺少参数：content");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(server.list("feedback").size() + 1));
        row.put("uid", user.getString("uid"));
        row.put("id_speaker", "1");
        row.put("content", content == null ? "" : content);
        row.put("img", img == null ? "" : fileName(img));
        row.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.list("feedback").add(row);
        req.message = "反馈成功";
        return null;
    }

    /**
     * The user's talk, a page of the latest rows before last_value ("" = newest), oldest first;
     * paging.last_value continues with older rows ("" = none left). Service replies shown are read.
     */
    private JSONObject feedbackList(Req req) throws ApiException {
        JSONObject user = req.user();
        String last = req.get("last_value");
        JSONArray rows = new JSONArray();
        for (Object row : server.list("feedback")) {
            JSONObject feedback = (JSONObject) row;
            if (feedback.getString("uid").equals(user.getString("uid"))
                    && (last == null || last.isEmpty() || feedback.getIntValue("id") < Integer.parseInt(last))) {
                rows.add(feedback);
            }
        }
        int from = Math.max(0, rows.size() - FEEDBACK_PAGE);
        JSONArray list = new JSONArray();
        for (Object row : rows.subList(from, rows.size())) {
            JSONObject feedback = (JSONObject) row;
            feedback.put("read", true);
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"id_speaker", "content", "created"}) {
                item.put(key, feedback.getString(key));
            }
            item.put("img", server.fileUrl(feedback.getString("img")));
            list.add(item);
        }
        JSONObject paging = new JSONObject();
        paging.put("last_value", from == 0 ? "" : ((JSONObject) rows.get(from)).getString("id"));
        JSONObject data = new JSONObject();
        data.put("paging", paging);
        data.put("list", list);
        return data;
    }

    private JSONObject signedIn(Req req, JSONObject user, String message) {
        if (req.get("channel_id") != null) {
            user.put("channel_id", req.get("channel_id"));
        }
        req.message = message;
        return withResult(server.userResult(user, server.issueToken(user)));
    }

    private JSONObject newUser(String mobile, String wechatId) {
        int uid = 0;
        for (Object row : server.list("users")) {
            uid = Math.max(uid, ((JSONObject) row).getIntValue("uid"));
        }
        JSONObject user = new JSONObject(true);
        user.put("uid", String.valueOf(uid + 1));
        user.put("mobile", mobile);
        user.put("password", "");
        user.put("username", mobile.isEmpty() ? "微信用户" : mobile);
        user.put("avatar", "");
        user.put("sex", "0");
        user.put("birthday", "");
        user.put("is_store", "0");
        user.put("wechat_id", wechatId);
        user.put("distributor", false);
        server.list("users").add(user);
        return user;
    }

    private void checkCaptcha(String mobile, String type, String captcha) throws ApiException {
        if (captcha == null || !captcha.equals(server.captchas.get(type + ":" + mobile))) {
            throw new ApiException("1004", "验证码错误");
        }
        server.captchas.remove(type + ":" + mobile);
    }

    private static String mobile(String mobile) throws ApiException {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ApiException("1003", "请输入正确的手机号");
        }
        return mobile;
    }

    /** The stored name of an uploaded file from its URL. */
    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static JSONObject withResult(JSONObject result) {
        JSONObject data = new JSONObject();
        data.put("result", result);
        return data;
    }
}
