/*
 * Receives WeChat payment results. onCreate and onNewIntent hand each incoming intent to an IWXAPI
 * built with APP_ID, which calls back onReq or onResp. onReq only logs. For a pay response, onResp
 * logs success, cancel or failure from errCode. It then posts a WxPayEvent to the default EventBus
 * for subscribers elsewhere and closes the activity.
 */
package dravadex.hzy.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hzy.app.networklibrary.basbean.WxPayEvent;
import hzy.app.networklibrary.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
    private IWXAPI api;
		
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api must exist before onNewIntent, which reuses it without creating one.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return this newest intent instead of the one that created
		// the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "=====req instanceof PayReq:" + (req instanceof PayReq));
	}

	private static final String TAG = "WXPayEntryActivity";
	@Override
	public void onResp(BaseResp resp) {
		int  wxCode = resp.errCode;
		boolean isWxResp = resp instanceof PayResp;
		Log.d(TAG, "onPayFinish, errCode = " + wxCode + "=====resp instanceof PayResp:" + isWxResp + "====resp.getType():" + resp.getType());
		// Both checks guard the cast to PayResp below; responses failing them post no event and
		// leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && isWxResp) {
			if (resp.errCode == 0) {
				LogUtil.INSTANCE.show("支付成功", this);
			} else if (resp.errCode == -2) {
				LogUtil.INSTANCE.show("支付取消", this);
			} else {
				LogUtil.INSTANCE.show("支付失败", this);
			}

			WxPayEvent baseResponse = new WxPayEvent();
			baseResponse.setType(1);
			// The raw errCode is passed on, so subscribers see 0, -2 or any other failure code,
			// not just the three logged outcomes.
			baseResponse.setErrCode(resp.errCode);
			baseResponse.setExtData(((PayResp) resp).extData);
			EventBus.getDefault().post(baseResponse);

			// Closes the activity once the event is posted.
			finish();
		}
	}	
}
