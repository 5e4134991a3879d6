/*
 * Screen where the user draws a signature and submits or clears it. Submitting saves the drawing
 * as sign.png in a "sign" folder under CrashHandler's per-app directory and then closes the
 * screen. Clearing empties the drawing view. Both buttons ignore rapid repeat taps.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.base.CrashHandler
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast

import java.io.File

import kotlinx.android.synthetic.main.mine_activity_qianming_sign.*

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/** 签约签名 */
class SignViewActivity : AppBaseActivity() {

    companion object {
        /**
         * Only starts the activity; nothing is passed in the Intent and nothing is returned.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(
                Intent(mContext, SignViewActivity::class.java)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int = R.layout.mine_activity_qianming_sign

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        layout_header.setTitle("签约签名")
        tijiao_qianming_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // Saving runs only after the user has touched the drawing view; otherwise a "请先签名"
            // toast is shown.
            if (qianming_view.touched) {
                try {
                    val fileDir = File(
                        CrashHandler.getIndividualFileDirectoryRoot(mContext),
                        "sign"
                    )
                    // Creates the folder and any missing parents before the first save.
                    if (!fileDir.exists()) {
                        fileDir.mkdirs()
                    }
                    // The path is the same on every submit, so each save targets that one
                    // sign.png.
                    val file = File(fileDir, "sign.png")
                    qianming_view.save(file.absolutePath, false, 10)

                    showToast(mContext, "保存签名成功")
                    // Reached only if save() returned without throwing; any exception shows the
                    // failure toast and keeps the screen open.
                    mContext.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    showToast(mContext, "提交签名失败")
                }
            } else {
                showToast(mContext, "请先签名")
            }
        }
        qingchu_qianming_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            qianming_view.clear()
        }
    }

}
