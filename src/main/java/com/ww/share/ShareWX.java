/*
 * Sends WeChat login and web page share requests through the WeChat SDK, creating a new API handle
 * per call and checking that the WeChat client is installed before anything is registered or sent.
 * The short share overload builds a thumbnail from the launcher icon and passes it to the bitmap
 * overload. That overload wraps the URL, title and description in a media message and picks the
 * timeline or chat scene.
 */
package com.ww.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.px.ww.piaoxiang.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ww.util.Debug;
import com.ww.util.ToastUtil;
import com.ww.util.Util;

public class ShareWX {

  // 分享缩略图的大小
  private static final int THUMB_SIZE = 100;

  private ShareWX() {

  }

  /**
   * 微信认证
   */
  public static void ssoAuth(Context context) {
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    // When WeChat is missing, only a toast is shown and no request is made.
    if (!api.isWXAppInstalled()) {
      ToastUtil.showToast(context, "请安装微信客户端");
    } else {
      api.registerApp("YOUR_WX_APP_ID");
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      // The SDK returns the state value with the auth response, so the reply can be matched to
      // this request.
      req.state = "com.px.ww.piaoxiang";
      api.sendReq(req);
    }
  }

  public static final void share(Context context, String title, String desc, String url, int type) {
    Bitmap bmp = null;
    if (bmp == null) {
      // The launcher icon is the thumbnail on every call, since bmp starts null.
      bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    if (bmp != null) {
      // Scaled to exactly 100 by 100, ignoring the source aspect ratio.
      bmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
    }
    share(context, bmp, title, desc, url, type);
  }

  public static boolean isWxInstalled(Context context) {
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    return api.isWXAppInstalled();
  }

  /**
   * 分享网页
   * 
   * @param title 微信分享title
   * @param desc 微信分享description
   * @param url 微信分享url
   * @param type 分享方式 0：朋友圈 其他：好友
   */
  public static final void share(Context context, Bitmap bmp, String title, String desc, String url,
      int type) {
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    if (!api.isWXAppInstalled()) {
      ToastUtil.showToast(context, "请安装微信客户端");
    } else {
      Debug.logDebug("Share title: " + title);
      Debug.logDebug("Share desc: " + desc);
      Debug.logDebug("Share url: " + url);
      api.registerApp("YOUR_WX_APP_ID");
      WXWebpageObject webpage = new WXWebpageObject();
      webpage.webpageUrl = url;
      WXMediaMessage msg = new WXMediaMessage(webpage);
      msg.title = title;
      msg.description = desc;
      msg.thumbData = Util.bmpToByteArray(bmp, false);
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = buildTransaction("webpage");
      req.message = msg;
      // A type of 0 posts to the timeline; any other value, such as 1 or -1, sends to a chat.
      if (type == 0) {
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
      } else {
        req.scene = SendMessageToWX.Req.WXSceneSession;
      }
      api.sendReq(req);
    }
  }

  private static String buildTransaction(String type) {
    // For "webpage" at 12345 ms this gives "webpage12345"; a null type gives "12345".
    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
        + System.currentTimeMillis();
  }
}
