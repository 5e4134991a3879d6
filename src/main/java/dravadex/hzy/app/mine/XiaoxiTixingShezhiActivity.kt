/*
 * Lets the user switch two message notification preferences on and off. Each icon's selected state
 * is loaded from its stored preference in initView. Each tap flips that state and writes it back
 * at once, so the icon and the stored value stay in step with no separate save step.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.util.getMessageNotifyFloat
import hzy.app.networklibrary.util.setMessageNotify
import hzy.app.networklibrary.util.setMessageNotifyFloat

import kotlinx.android.synthetic.main.mine_activity_xiaoxitixing_shezhi.*

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 消息提醒设置
 */
class XiaoxiTixingShezhiActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_xiaoxitixing_shezhi
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),getMContext()!!,layout_header,true,true)
        layout_header.setTitle("消息提醒设置")
        // The first toggle is tied to the getMessageNotify and setMessageNotify pair.
        xiaoxitixing_tip_img.isSelected= getMessageNotify(getMContext()!!)
        xiaoxitixing_tip_img.setOnClickListener {
            // The flag is flipped before it is stored, so the new value is the one saved;
            // reversing the order would save the old value.
            xiaoxitixing_tip_img.isSelected=!xiaoxitixing_tip_img.isSelected
            setMessageNotify(getMContext()!!,xiaoxitixing_tip_img.isSelected)
        }
        // The second toggle uses its own Float preference pair and does not depend on the first
        // toggle.
        xiaoxitixing_tip_img_top.isSelected=getMessageNotifyFloat(getMContext()!!)
        xiaoxitixing_tip_img_top.setOnClickListener {
            xiaoxitixing_tip_img_top.isSelected=!xiaoxitixing_tip_img_top.isSelected
            setMessageNotifyFloat(getMContext()!!,xiaoxitixing_tip_img_top.isSelected)
        }
        initData()
    }

    override fun onResume() {super.onResume()}

    private fun initData() {
    }

    companion object{
        /**
         * Starts the screen with no extras.
         */
        fun newInstance(mContext:Context) =
                mContext.startActivity(Intent(mContext, XiaoxiTixingShezhiActivity::class.java))
    }

}
