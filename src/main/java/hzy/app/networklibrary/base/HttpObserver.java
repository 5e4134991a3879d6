/*
 * Turns a response stream into simple hooks. onStart calls showLoading when enabled. Each emitted
 * BaseResponse calls hideLoading, then onSuccess and next for status 200, or error with msg
 * otherwise. A thrown error is logged and reported to error with a fixed network-failure text. The
 * hooks are empty here, so subclasses override only the ones they need.
 */
package hzy.app.networklibrary.base;

import android.content.Context;

import hzy.app.networklibrary.util.LogUtil;
import rx.Subscriber;

/**
 * 接口返回: status 200 调用 next, 其余 (含 401 未登录) 与网络失败调用 error
 */
public abstract class HttpObserver<T> extends Subscriber<BaseResponse<T>> {

    protected BaseActivity mContext;

    public BaseActivity getMContext() {
        return mContext;
    }
    protected boolean isShowLoading = true;

    public HttpObserver(Context context) {
        // A Context that is not a BaseActivity throws ClassCastException here; a null context
        // passes and leaves mContext null.
        mContext = (BaseActivity) context;
    }

    public HttpObserver(Context context, boolean isShowLoading) {
        this(context);
        this.isShowLoading = isShowLoading;
    }

    public void setShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public void next(BaseResponse<T> t) {
    }

    public void error(String errorInfo) {
    }

    public void onSuccess(T data) {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    public void onStart() {
        if (isShowLoading) {
            showLoading();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        hideLoading();
        // onSuccess runs before next with the same response; a 200 without data still counts as
        // success, and onSuccess then receives null.
        if (t.getStatus() == 200) {
            onSuccess(t.getData());
            next(t);
        } else {
            error(t.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        LogUtil.show(String.valueOf(e), "HttpObserver");
        error("网络连接失败，请稍后重试");
    }
}
