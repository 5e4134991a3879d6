package hzy.app.networklibrary.base

/**
 * 页面: BaseActivity, BaseFragment, BaseDialogFragment 请求接口时传入
 * 状态页: 加载中 / 有内容 / 出错(只在首次加载时盖住, 点击重试) / 无数据
 */
interface BaseView {
    fun showEmptyLoading() {}
    fun showEmptyContentView() {}
    fun showEmptyErrorView(errorInfo: String?) {}
    fun showEmptyNoDataView(tip: String?) {}
}
