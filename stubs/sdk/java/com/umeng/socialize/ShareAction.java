// Stand-in for Umeng share's ShareAction: sends the web page to WeChat through the WeChat SDK and reports the outcome (WeChat's answer arrives in WXCallbackActivity).
package com.umeng.socialize;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static SHARE_MEDIA pendingPlatform;
    private static UMShareListener pendingListener;
    private final Activity activity;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMWeb web;
    private String text = "";
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId, true);
        if (!api.isWXAppInstalled()) {
            fail(new IllegalStateException("WeChat is not installed"));
            return;
        }
        WXMediaMessage message;
        // The UMWeb thumbnail is never sent in this stub, unlike Umeng, which attaches it to the
        // message.
        if (web != null) {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = web.toUrl();
            message = new WXMediaMessage(page);
            message.title = web.getTitle();
            message.description = web.getDescription();
        } else {
            message = new WXMediaMessage();
            message.description = text;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // QQ, QZONE and SINA also end up in a WeChat chat here, unlike Umeng, which shares to each
        // platform's own app.
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline
                : platform == SHARE_MEDIA.WEIXIN_FAVORITE ? SendMessageToWX.Req.WXSceneFavorite
                : SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            pendingPlatform = platform;
            pendingListener = listener;
        } else {
            fail(new IllegalStateException("WeChat did not take the request"));
        }
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(platform, t);
        }
    }

    public static void onWXResp(BaseResp resp) {
        UMShareListener target = pendingListener;
        SHARE_MEDIA platform = pendingPlatform;
        pendingListener = null;
        if (target == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            target.onResult(platform);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            target.onCancel(platform);
        } else {
            target.onError(platform, new IllegalStateException(resp.errStr));
        }
    }
}
