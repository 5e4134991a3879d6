/*
 * Collects a name and an ID number, checks them locally, and submits them to the shimingrenzheng
 * endpoint, using the "pageState" extra from newInstance as the page title. On success the stored
 * verification flag is set to 1 and the screen closes. On failure the error is shown and the
 * screen stays open for another try.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setshimingrenzheng
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.mine_activity_upload_info.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 实名认证：姓名 + 身份证号
 */
class UploadInfoActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.mine_activity_upload_info

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_upload.setOnClickListener { finish() }
        // Falls back to an empty title when the activity is started without the extra.
        title_text_upload.text = intent.getStringExtra("pageState") ?: ""
        confirm_text_upload.setOnClickListener {
            // Taps in quick succession are dropped, so one press sends at most one request.
            if (AppUtil.isFastClick()) return@setOnClickListener
            val name = xingming_edit_upload.text.toString().trim()
            val idCard = shenfenzheng_edit_upload.text.toString().trim()
            // Only the ID's length is checked: a 17-character number is rejected here before any
            // request, while the content of an 18-character one is left to the server.
            if (name.isEmpty() || idCard.length != 18) {
                showToast(getString(R.string.qing_tianxie_wanzheng_str))
                return@setOnClickListener
            }
            // Both callbacks pass the 1 flag to the shared nextInfoCommon/errorInfoCommon handlers
            // before doing their own work.
            showDialogLoading(true)
            BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.shimingrenzheng(name, idCard), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoActivity, null, 1)
                    // Stored before finish(), so the flag already reads 1 when the previous screen
                    // resumes.
                    setshimingrenzheng(mContext, 1)
                    showToast(t.msg ?: "")
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoActivity, errorInfo, null, 1)
                    showToast(errorInfo ?: "")
                }
            })
        }
    }

    companion object {
        /**
         * The pageState string becomes the title text of the launched page.
         */
        fun newInstance(mContext: Context, pageState: String) {
            val intent = Intent(mContext, UploadInfoActivity::class.java)
            intent.putExtra("pageState", pageState)
            mContext.startActivity(intent)
        }
    }
}
