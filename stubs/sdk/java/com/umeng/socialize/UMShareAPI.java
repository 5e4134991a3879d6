// Stand-in for Umeng share's UMShareAPI: answers what can be shared to; nothing to forward for results.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * QQ, QZONE and SINA always give false in this stub, even when their apps are installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN_FAVORITE)
                && WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId, true).isWXAppInstalled();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
