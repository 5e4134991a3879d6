/*
 * Shows the user's guild signing status, fetched from the server. initView sets up the header and
 * calls initData, which shows the loading placeholder and sends the request; retry repeats the
 * same two steps. On success, a non-null data payload goes to initViewData. It fills in the guild
 * details and chooses the status text, colour and icon from memberStatus. Only the rejected branch
 * shows a button that opens ZhuboRenzhengInfoActivity and closes this screen.
 */
package dravadex.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.mine_activity_wodeqianyue.*

import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 我的签约
 */
class WodeqianyueInfoActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_wodeqianyue
    }

    private var objectId=0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Read from the launching intent; it stays 0 when the extra is absent.
        objectId=intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(),getMContext()!!,layout_header,true,true)
        layout_header.setTitle("我的签约")
        initData()
    }

    override fun onResume() {super.onResume()}

    // ==================== 网络接口请求 ====================
    private fun initData() {
        showEmptyLoading()
        requestData()
    }
    /**
     * Used for retrying after a failure, so it repeats initData's sequence of showing the loading
     * state before requesting again.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.gonghuiInfoMine(), getMContext()!!, this, object : HttpObserver<DataInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext()!!,this@WodeqianyueInfoActivity,null)
                // A null data payload leaves the views unchanged.
                t.data?.let {
                    initViewData(it)
                }
            }
            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext()!!,this@WodeqianyueInfoActivity,errorInfo,null)
            }
        }, false)
    }

    private fun initViewData(info:DataInfoBean) {
        // An 8dp corner radius is converted to pixels for the rounded header image.
        val imageCorner=AppUtil.dp2px(8f)
        image_view.setImageURLRound(info.headIcon, imageCorner)
        name_text.text= info.guildName
        id_tip_text.text= "ID："+ info.guildNumber
        chengyuan_tip_text.text= "成员:"+ info.memberNumber

        chakanhetong_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }

        // The button is hidden first so that only the rejected branch below makes it visible.
        chongxinqianyue_text.visibility=View.GONE

        // memberStatus 0 means pending review and 1 means approved; any other value, for example 2
        // or -1, is treated as rejected.
        when (info.memberStatus) {
             0->{
                 shenhejieguo_tip_text.text="已提交，等待审核中"
                 shenhejieguo_tip_text.setTextColor(resources.getColor(R.color.gray_3))
                 shenhe_tip_img.setImageResource(R.drawable.hetong_shenhezhong)
            }
            1->{
                shenhejieguo_tip_text.text="恭喜您，公会签约已审核通过"
                shenhejieguo_tip_text.setTextColor(resources.getColor(R.color.gray_3))
                shenhe_tip_img.setImageResource(R.drawable.hetong_yitongguo)

            }
            else->{
                shenhejieguo_tip_text.text="很抱歉，公会签约审核未通过"
                shenhejieguo_tip_text.setTextColor(resources.getColor(R.color.color_f210_red))
                shenhe_tip_img.setImageResource(R.drawable.hetong_weitongguo)
                chongxinqianyue_text.visibility=View.VISIBLE
                chongxinqianyue_text.setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    ZhuboRenzhengInfoActivity.newInstance(getMContext()!!)
                    // Finishing removes this screen from the back stack, so pressing back from the
                    // certification screen does not return here.
                    finish()
                }
            }
        }
    }

    companion object{
        /**
         * Starts the screen with objectId as the extra that onCreate reads.
         */
        fun newInstance(mContext:Context,objectId:Int) =
                mContext.startActivity(Intent(mContext, WodeqianyueInfoActivity::class.java).putExtra("objectId",objectId))
    }

}
