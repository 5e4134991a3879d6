// Stand-in for Aliyun one-click login (com.mobile.auth.gatewayauth): the service is never available here, so every check and token request fails.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_AUTH = 1;
    public static final int SERVICE_TYPE_LOGIN = 2;
    public static final String CODE_ENV_CHECK_FAIL = "600024";
    private static final String FAILED = "{\"code\":\"" + CODE_ENV_CHECK_FAIL + "\",\"msg\":\"one-click login is not available\"}";
    private static PhoneNumberAuthHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    /**
     * This always fails with code 600024, posted to the main thread, and shows no login page,
     * while the Aliyun SDK can return a login token.
     */
    public void getLoginToken(Context context, int timeout) {
        fail();
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    private void fail() {
        TokenResultListener target = listener;
        if (target != null) {
            handler.post(() -> target.onTokenFailed(FAILED));
        }
    }
}
