/*
 * Invite page: loads the invite config, shows the user's own code and reward rates, and offers to
 * copy the code or share link or to enter someone else's code. requestData runs on first load and
 * on retry, and writes any non-empty shareUrl into Constant.YAOQING_SHARE_URL, which the copy-link
 * button reads. A copy before the response therefore uses whatever the constant already holds. An
 * entered code is sent through requestBindYaoqingma.
 */
package dravadex.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dravadex.hzy.app.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToastCenterText
import kotlinx.android.synthetic.main.mine_fragment_yaoqing_haoyou.view.*

/**
 * 邀请好友: 我的邀请码、分享链接、邀请收益, 可填写别人的邀请码
 */
class YaoqingHaoyouFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.mine_fragment_yaoqing_haoyou

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.fuzhi_yaoqingma_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Copies the text currently on screen, so before the config arrives it copies the
            // layout's initial text.
            AppUtil.copy(mContext, mView.yaoqingma_text.text.toString(), "邀请码已复制")
        }
        mView.fuzhi_lianjie_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(mContext, Constant.YAOQING_SHARE_URL, "邀请链接已复制")
        }
        mView.tianxie_yaoqingma_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The dialog opens with an empty initial value.
            val dialog = InputYaoqingmaDialogFragment.newInstance("填写邀请码", "输入邀请码", "")
            // Only onConfirmClick is overridden; the confirmed text goes straight to
            // requestBindYaoqingma.
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    requestBindYaoqingma(content)
                }
            }
            dialog.show(mContext.supportFragmentManager, InputYaoqingmaDialogFragment::class.java.name)
        }
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.yaoqingConfig(), mContext, this,
            object : HttpObserver<KindInfoBean>(mContext) {
                override fun next(t: BaseResponse<KindInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@YaoqingHaoyouFragment, null)
                    // Null data leaves the code and rate texts as they were.
                    val info = t.data ?: return
                    mView.yaoqingma_text.text = info.recodeCode
                    // Each rate and the gold amount pass through formatPrice before the % or 金币
                    // suffix is appended.
                    mView.shouyi_tip_text.text = "好友充值你得${AppUtil.formatPrice(info.inviteTopupScale)}%，" +
                            "好友送礼你得${AppUtil.formatPrice(info.inviteGiveGiftScale)}%，每邀请一人得${AppUtil.formatPrice(info.inviteGold)}金币"
                    // An empty server URL keeps the previously stored link, so the copy button
                    // never receives an empty value from here.
                    if (!info.shareUrl.isNullOrEmpty()) {
                        Constant.YAOQING_SHARE_URL = info.shareUrl!!
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@YaoqingHaoyouFragment, errorInfo, null)
                }
            })
    }

    private fun requestBindYaoqingma(recodeCode: String) {
        // The loading dialog is shown on the host activity, and both callbacks pass the 1 flag to
        // the shared handlers.
        mContext.showDialogLoading(true)
        // The GuanzhuInfo body type is reused, with only recodeCode filled in.
        val model = BaseRequestBody.GuanzhuInfo()
        model.recodeCode = recodeCode
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.bindYaoqingma(model), mContext, this,
            object : HttpObserver<Any>(mContext) {
                override fun next(t: BaseResponse<Any>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@YaoqingHaoyouFragment, null, 1)
                    // Shows the server message; the invite info is not reloaded after binding.
                    mContext.showToastCenterText(t.msg)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@YaoqingHaoyouFragment, errorInfo, null, 1)
                }
            })
    }

    companion object {
        fun newInstance() = YaoqingHaoyouFragment()
    }
}
