/*
 * Builds a WeChat web-page message from a ShareContent and sends it through an API object made
 * fresh with the resource app id on every call. The installed check comes first, so when WeChat is
 * missing only a toast appears and nothing is registered or sent. The timeline flag picks moments
 * over a single chat.
 */
package com.veldania.souyue.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.live.utils.ToastUtils;

import java.io.ByteArrayOutputStream;

import share.ShareContent;

/**
 * Shares a web page (title, text, thumbnail, link) to a WeChat chat or to WeChat moments through
 * the WeChat SDK.
 */
public final class WeChatShare {

    private static final WeChatShare instance = new WeChatShare();

    public static WeChatShare getInstance() {
        return instance;
    }

    public void share(ShareContent content, boolean timeline) {
        Context context = MainApplication.getAppContext();
        String appId = context.getString(R.string.wx_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(context, context.getString(R.string.share_app_missing, "WeChat"));
            return;
        }
        api.registerApp(appId);
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(content.getUrl()));
        message.title = content.getTitle();
        message.description = content.getContent();
        if (content.getImage() != null) {
            // WeChat takes thumbnails of at most 64 KB
            ByteArrayOutputStream thumb = new ByteArrayOutputStream();
            // Scaling to 120 by 120 and compressing to JPEG at quality 85 keeps the thumbnail
            // small. The aspect ratio is not kept, so a 400 by 200 image is squeezed square.
            Bitmap.createScaledBitmap(content.getImage(), 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 85, thumb);
            message.thumbData = thumb.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // "webpage" plus the current milliseconds gives each request its own transaction id,
        // unless two are sent in the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // True posts to moments; false opens a chat to pick.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
