/*
 * Hands out one cached API instance from HttpClient, rebuilt whenever HttpClient.baseUrl changes,
 * and subscribes an HttpObserver to request Observables with delivery on the Android main thread.
 * Each requestApiX overload only forwards to request, which can first turn the observer's loading
 * display off. The two Response overloads wrap the whole BaseResponse as the data of a made-up
 * status 200 response, so the observer's onSuccess receives the raw response and judges it itself.
 * nextInfoCommon and errorInfoCommon are shared endings for success and failure: they close
 * loading dialogs, stop a SmartRefreshLayout and switch the status page.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

object BaseRequestUtil {

    /**
     * The cached instance and the base URL it was built for; together they let httpApi notice a
     * changed server address.
     */
    private var api: API? = null
    private var apiBaseUrl = ""

    //接口, 服务器地址改变时重建
    @JvmStatic
    @get:JvmName("httpApi")
    val httpApi: API
        get() {
            val baseUrl = HttpClient.baseUrl
            // Example: after HttpClient.baseUrl switches to another host, the next read sees
            // apiBaseUrl differ and builds a fresh API; later reads with the same URL reuse it.
            if (api == null || apiBaseUrl != baseUrl) {
                api = HttpClient.create()
                apiBaseUrl = baseUrl
            }
            return api!!
        }

    @JvmStatic
    fun getHttpApi(): API = httpApi

    /**
     * The unchecked cast drops the out-projections so a HttpObserver<T> can subscribe; observeOn
     * moves onNext and onError to the main thread, while onStart still runs on the thread that
     * calls subscribe.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> request(context: Context, httpObserver: HttpObserver<T>, observable: Observable<out BaseResponse<out T>>, view: BaseView?, isShowLoading: Boolean = true) {
        // Only ever turns loading off; passing true keeps the observer's own setting, so an
        // observer built with isShowLoading false stays quiet.
        if (!isShowLoading) {
            httpObserver.setShowLoading(false)
        }
        (observable as Observable<BaseResponse<T>>).observeOn(AndroidSchedulers.mainThread()).subscribe(httpObserver)
    }

    /**
     * The typed variants differ only in name and reorder their arguments for request, so the name
     * does not constrain T.
     */
    fun <T> requestApiEntity(observable: Observable<out BaseResponse<out T>>, context: Context, view: BaseView?, httpObserver: HttpObserver<T>, isShowLoading: Boolean = true) =
        request(context, httpObserver, observable, view, isShowLoading)

    fun <T> requestApiList(observable: Observable<out BaseResponse<out T>>, context: Context, view: BaseView?, httpObserver: HttpObserver<T>, isShowLoading: Boolean = true) =
        request(context, httpObserver, observable, view, isShowLoading)

    fun <T> requestApiString(observable: Observable<out BaseResponse<out T>>, context: Context, view: BaseView?, httpObserver: HttpObserver<T>, isShowLoading: Boolean = true) =
        request(context, httpObserver, observable, view, isShowLoading)

    fun <T> requestApiAny(observable: Observable<out BaseResponse<out T>>, context: Context, view: BaseView?, httpObserver: HttpObserver<T>, isShowLoading: Boolean = true) =
        request(context, httpObserver, observable, view, isShowLoading)

    fun <T> requestApiInt(observable: Observable<out BaseResponse<out T>>, context: Context, view: BaseView?, httpObserver: HttpObserver<T>, isShowLoading: Boolean = true) =
        request(context, httpObserver, observable, view, isShowLoading)

    fun <T> requestApiDouble(observable: Observable<out BaseResponse<out T>>, context: Context, view: BaseView?, httpObserver: HttpObserver<T>, isShowLoading: Boolean = true) =
        request(context, httpObserver, observable, view, isShowLoading)

    //观察整个返回 (HttpObserver<BaseResponse<..>>): onSuccess 收到返回本身
    @JvmName("requestApiEntityResponse")
    fun requestApiEntity(observable: Observable<out BaseResponse<*>>, context: Context, view: BaseView?, httpObserver: HttpObserver<out BaseResponse<*>>, isShowLoading: Boolean = true) =
        request(context, httpObserver.asResponseObserver(), observable.asResponseData(view), view, isShowLoading)

    @JvmName("requestApiListResponse")
    fun requestApiList(observable: Observable<out BaseResponse<*>>, context: Context, view: BaseView?, httpObserver: HttpObserver<out BaseResponse<*>>, isShowLoading: Boolean = true) =
        request(context, httpObserver.asResponseObserver(), observable.asResponseData(view), view, isShowLoading)

    /**
     * asResponseData maps each response r to a new BaseResponse with status 200 and data r, so
     * HttpObserver.onNext takes the success branch and onSuccess gets r even when r.status is 401.
     * When r.data is non-null, the status page is hidden first.
     */
    @Suppress("UNCHECKED_CAST")
    private fun HttpObserver<out BaseResponse<*>>.asResponseObserver() = this as HttpObserver<BaseResponse<*>>

    //这类调用方自己判断返回, 有数据时先收起加载中
    private fun Observable<out BaseResponse<*>>.asResponseData(view: BaseView?): Observable<BaseResponse<BaseResponse<*>>> =
        map { BaseResponse<BaseResponse<*>>().apply { status = 200; data = it } }.observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (it.data?.data != null) view?.showEmptyContentView() }

    //请求成功: 关闭加载框, 结束刷新; showType 0 时显示内容
    fun nextInfoCommon(mContext: Context?, mBaseView: BaseView?, params: SmartRefreshLayout? = null, showType: Int = 0) {
        (mContext as? BaseActivity)?.hideDialogLoading()
        (mBaseView as? BaseDialogFragment)?.hideDialogLoading()
        // params is the page's refresh layout if it has one; both the pull-down and the load-more
        // states are ended, whichever this request served.
        params?.finishRefresh()
        params?.finishLoadmore()
        // Any showType other than 0 leaves the status page as it is.
        if (showType == 0) {
            mBaseView?.showEmptyContentView()
        }
    }

    //请求失败: 关闭加载框, 结束刷新, 提示原因; showType 0 时首次加载显示出错页
    fun errorInfoCommon(mContext: Context?, mBaseView: BaseView?, errorInfo: String?, params: SmartRefreshLayout? = null, showType: Int = 0) {
        (mContext as? BaseActivity)?.hideDialogLoading()
        (mBaseView as? BaseDialogFragment)?.hideDialogLoading()
        // false ends the refresh and load-more in their failed state rather than as successful.
        params?.finishRefresh(false)
        params?.finishLoadmore(false)
        // If the view forwards to EmptyLayout.showError, the error page only appears while the
        // status page is still showing, so after content has loaded, the toast below is the
        // visible report.
        if (showType == 0) {
            mBaseView?.showEmptyErrorView(errorInfo)
        }
        // A null context or an empty message skips the toast; the status page above still gets the
        // message.
        if (mContext != null && !errorInfo.isNullOrEmpty()) {
            Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the fixed no-data text when msg is null or empty, and also when data itself is null.
     */
    fun getTip(data: BaseResponse<*>?): String = if (data?.msg.isNullOrEmpty()) "暂无数据" else data!!.msg
}
