package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import kotlinx.android.synthetic.main.mine_activity_user_info.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.custom.ChatActivityCustom
import dravadex.hzy.app.util.requestCareUser

/**
 * 用户主页：头像、昵称、ID、签名、关注/粉丝数；关注、私信
 */
class UserInfoActivity : AppBaseActivity() {

    private var objectId = 0
    private var info: PersonInfoBean? = null

    override fun getLayoutId() = R.layout.mine_activity_user_info

    override fun getEmptyLayout(): View = root_layout_user_info

    override fun isDestroyActOnPause() = false

    override fun initView() {
        objectId = intent.getIntExtra("userId", 0)
        back_img_user_info.setOnClickListener { finish() }
        val isMine = objectId == getUserId(mContext)
        bot_layout_user_info.visibility = if (isMine) View.GONE else View.VISIBLE
        guanzhu_text_user_info.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val bean = info ?: return@setOnClickListener
            requestCareUser(mContext, this, bean.subjoinParameter, 0, objectId, guanzhu_text_user_info, "")
            initCareText(bean)
        }
        sixin_text_user_info.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivityCustom.newInstance(mContext, info?.nickname, objectId.toString())
        }
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.userInfo(objectId), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@UserInfoActivity, null, 1)
                val bean = t.data ?: return
                info = bean
                header_icon_img_user_info.setCircleImageUrl(bean.headIcon)
                name_text_user_info.text = bean.nickname
                id_text_user_info.text = "ID:${bean.userId}"
                sign_text_user_info.text = bean.personalSignature
                guanzhu_num_text_user_info.text = getString(R.string.guanzhu_fensi_num_str, bean.followCount, bean.vermicelliCount)
                initCareText(bean)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@UserInfoActivity, errorInfo, null, 1)
            }
        })
    }

    private fun initCareText(bean: PersonInfoBean) {
        val isCare = bean.subjoinParameter?.isCare ?: 0
        guanzhu_text_user_info.isSelected = isCare != 0
        guanzhu_text_user_info.text = getString(if (isCare != 0) R.string.yiguanzhu_str else R.string.jiaguanzhu_str)
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    companion object {
        fun newInstance(mContext: Context, userId: Int, entryType: Int = 0, pageType: Int = 0) {
            val intent = Intent(mContext, UserInfoActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("entryType", entryType)
            intent.putExtra("pageType", pageType)
            mContext.startActivity(intent)
        }
    }
}
