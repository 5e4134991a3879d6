/*
 * Handles requests that WeChat sends into the app, on top of the Umeng WeChat callback activity.
 * When a show-message request carries ext info that AppUtil parses into a bean with a nonzero chat
 * room id, it opens the app's MainActivity with that id. Every request is then passed on to the
 * superclass.
 */
package dravadex.hzy.app.wxapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.util.AppUtil;
import hzy.app.networklibrary.util.LogUtil;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onReq(BaseReq req) {
        if (null != req) {
            LogUtil.INSTANCE.show("req:" + req.getType(), "WXEntryActivity");
            // Only requests of type 4 that are also ShowMessageFromWX.Req get parsed, so the cast
            // below cannot fail.
            if (req.getType() == 4 && req instanceof ShowMessageFromWX.Req) {
                String extInfo = ((ShowMessageFromWX.Req) req).message.messageExt;
                LogUtil.INSTANCE.show("extInfo:" + extInfo, "WXEntryActivity");
                DataInfoBean dataInfoBean = AppUtil.INSTANCE.getDataInfoBean(extInfo);
                //打开MainActivity并传入聊天室id
                if (null != dataInfoBean && dataInfoBean.getChatRoomId() != 0) {
                    Intent intent = new Intent();
                    // MainActivity is addressed by a class name built from the package name, so it
                    // must sit directly under that package.
                    intent.setClassName(getPackageName(), getPackageName() + ".MainActivity");
                    intent.putExtra("chatRoomId", dataInfoBean.getChatRoomId());
                    // NEW_TASK lets a MainActivity task be started from this entry activity, and
                    // CLEAR_TOP reuses an existing MainActivity by clearing activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }

        // Runs for every request, including null and ones that launched MainActivity, so the
        // superclass's own handling is kept.
        super.onReq(req);
    }
}
