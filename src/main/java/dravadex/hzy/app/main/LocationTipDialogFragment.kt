/*
 * One tip dialog serves three cases picked by the type argument, and each case has its own title,
 * body and button labels. Any other type, including a missing one, gets the location texts. The
 * ban case fills the cause and end time into a string resource.
 */
package dravadex.hzy.app.main

import android.os.Bundle
import dravadex.hzy.app.R

/**
 * 提示弹窗：1 开启定位，2 开启通知，3 账号封禁
 */
class LocationTipDialogFragment : MainTipBaseDialogFragment() {

    /**
     * Read on each call. If there are no arguments it is TYPE_LOCATION, and a missing key gives 0,
     * which also falls to the location texts.
     */
    private val type get() = arguments?.getInt("type") ?: TYPE_LOCATION

    override fun getTipTitle(): String = getString(when (type) {
        TYPE_NOTIFY -> R.string.kaiqi_tongzhi_str
        TYPE_FENGHAO -> R.string.zhanghao_fengjin_str
        else -> R.string.kaiqi_dingwei_str
    })

    override fun getTipContent(): String {
        val args = requireArguments()
        // The location case uses the caller's content when it was given, and the default resource
        // otherwise.
        return when (type) {
            TYPE_NOTIFY -> getString(R.string.kaiqi_tongzhi_content)
            // A null cause or end time is filled in as an empty string.
            TYPE_FENGHAO -> getString(R.string.zhanghao_fengjin_content, args.getString("bannedCause") ?: "", args.getString("bannedEndTime") ?: "")
            else -> args.getString("content") ?: getString(R.string.kaiqi_dingwei_content)
        }
    }

    override fun getConfirmStr(): String = getString(if (type == TYPE_FENGHAO) R.string.wozhidaole_str else R.string.qukaiqi_str)

    /**
     * The ban case returns an empty cancel label; the other cases offer 暂不.
     */
    override fun getCancelStr(): String = if (type == TYPE_FENGHAO) "" else getString(R.string.zanbu_str)

    /**
     * A missing flag reads as false.
     */
    override fun isCancel() = requireArguments().getBoolean("isCancel")

    companion object {
        const val TYPE_LOCATION = 1
        const val TYPE_NOTIFY = 2
        const val TYPE_FENGHAO = 3

        fun newInstance(type: Int, content: String?, isCancel: Boolean, bannedEndTime: String? = null, bannedCause: String? = null): LocationTipDialogFragment {
            val fragment = LocationTipDialogFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("content", content)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putString("bannedEndTime", bannedEndTime)
            bundle.putString("bannedCause", bannedCause)
            fragment.arguments = bundle
            return fragment
        }
    }
}
