/*
 * Sends account requests for login, registration, profile and password changes, each posting to a
 * path from getUrl with base parameters from getParams. Passwords are hashed with
 * MD5Utils.encodeByMD5 before sending, and where checked, empty channel ids are sent as null.
 * getWchatToken alone goes to WeChat's OAuth access-token endpoint, with a GET and its own
 * parameters. Of the two nested callbacks, one only logs the reply and the other stores the
 * returned user in the application.
 */
package com.ww.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.BaseApplication;
import com.ww.bean.ResponseBean;
import com.ww.bean.UserBean;
import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;
import com.ww.util.Debug;
import com.ww.util.MD5Utils;

import java.io.File;

/**
 * 我的信息
 *
 */
public class UserApi extends BaseApi {

    private UserApi() {
    }

    // 获取微信 access_token
    public static final void getWchatToken(Context context , String code , HttpCallback callBakc){
        // The grant type is already in the query string, so only appid, secret and code are added.
        // A new AjaxParams is used instead of getParams, so none of the app's base parameters are
        // sent to WeChat.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code";

        AjaxParams params = new AjaxParams();
        params.addParameters("appid", "YOUR_WEIXIN_APP_ID");
        params.addParameters("secret", "YOUR_WEIXIN_APP_SECRET");
        params.addParameters("code", code);

        get(url, params, callBakc);
    }
    
    // 登录
    public static final void login(String mobile, String password, String channel_id, HttpCallback callBakc) {
        String url = getUrl("user/login");
        AjaxParams params = getParams();
        params.addParameters("mobile", mobile);
        // Only the MD5 hash of the password is sent, and an empty channel_id becomes null.
        params.addParameters("password", MD5Utils.encodeByMD5(password));
        params.addParameters("channel_id", TextUtils.isEmpty(channel_id) ? null : channel_id);
        post(url, params, callBakc);
    }
    
    // 登录(第三方)
    public static final void loginBySNS(String type, String code, String channel_id, HttpCallback callBakc) {
        String url = getUrl("user/loginBySNS");
        AjaxParams params = getParams();
        params.addParameters("type", type);
        params.addParameters("code", code);
        // Unlike login and register, this method sends channel_id as given, without the empty
        // check.
        params.addParameters("channel_id", channel_id);
        post(url, params, callBakc);
    }
    
    /**
     * 注册
     * 
     * @param mobile
     * @param password
     * @param captcha
     * @param channel_id
     * @param callBakc
     */
    public static final void register(String mobile, String password, String captcha, String channel_id, HttpCallback callBakc) {
        String url = getUrl("user/register");
        AjaxParams params = getParams();
        params.addParameters("mobile", mobile);
        // The same hash is applied as in login, so both send the password in the same form.
        params.addParameters("password", MD5Utils.encodeByMD5(password));
        params.addParameters("captcha", captcha);
        params.addParameters("channel_id", TextUtils.isEmpty(channel_id) ? null : channel_id);
        post(url, params, callBakc);
    }

    // 用户信息
    public static final void info(HttpCallback callBakc) {
        String url = getUrl("user/info");
        AjaxParams params = getParams();
        post(url, params, callBakc);
    }

    // 修改用户信息
    public static final void update(File avatar, String username, String sex, String birthday, HttpCallback callBakc) {
        String url = getUrl("user/update");
        AjaxParams params = getParams();
        // The avatar file is attached with addParametersJPG, while the other profile fields are
        // plain text.
        params.addParametersJPG("avatar", avatar);
        params.addParameters("username", username);
        params.addParameters("sex", sex);
        params.addParameters("birthday", birthday);
        post(url, params, callBakc);
    }

    // 退出登录
    public static final void logout(HttpCallback callBakc) {
        String url = getUrl("user/logout");
        AjaxParams params = getParams();
        post(url, params, callBakc);
    }

    /**
     * 忘记密码
     * 
     * @param mobile 手机号
     * @param captcha 验证码
     * @param password 新密码
     * @param callBakc
     */
    public static final void resetPassword(String mobile, String captcha, String password, HttpCallback callBakc) {
        String url = getUrl("user/resetPassword");
        AjaxParams params = getParams();
        params.addParameters("mobile", mobile);
        params.addParameters("captcha", captcha);
        // Only the new password is sent, hashed like the others, alongside the mobile number and
        // captcha.
        params.addParameters("password", MD5Utils.encodeByMD5(password));
        post(url, params, callBakc);
    }

    // 修改密码
    public static final void changePassword(String password, String new_password, HttpCallback callBakc) {
        String url = getUrl("user/changePassword");
        AjaxParams params = getParams();
        // Both passwords are hashed the same way before sending.
        params.addParameters("password", MD5Utils.encodeByMD5(password));
        params.addParameters("new_password", MD5Utils.encodeByMD5(new_password));
        post(url, params, callBakc);
    }

    /**
     * 修改手机号(原号码)
     * @param mobile 原号码
     * @param captcha 验证码
     * @param callBakc
     */
    public static final void modifyMobile(String mobile, String captcha, HttpCallback callBakc) {
        String url = getUrl("user/modifyMobile");
        AjaxParams params = getParams();
        params.addParameters("mobile", mobile);
        params.addParameters("captcha", captcha);
        post(url, params, callBakc);
    }



    /**
     * Always shows the dialog, and on success only logs the returned data without storing
     * anything.
     */
    public static class CaptchaCallBack extends HttpCallback {

        public CaptchaCallBack(Context context) {
            super(context, true);
        }

        @Override
        public void resultSuccess(ResponseBean responseBean) {
            JSONObject registerData = responseBean.getData();
            Debug.logError("registerData:" + registerData.toString());
        }

    }

    public static class CallBack extends HttpCallback {

        public CallBack(Context context, boolean showDialog) {
            super(context, showDialog);
        }

        @Override
        public void resultSuccess(ResponseBean responseBean) {
        	JSONObject data = responseBean.getData();
             // Reads the user from the result key of data and hands it to BaseApplication's
             // saveUser.
             UserBean user = data.getObject("result", UserBean.class);

            BaseApplication.getInstance().saveUser(user);
            
        }
    }

}
