package hzy.app.networklibrary.base

/**
 * 页面: BaseActivity, BaseFragment, BaseDialogFragment 请求接口时传入
 */
interface BaseView
