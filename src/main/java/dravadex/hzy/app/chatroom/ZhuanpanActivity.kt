/*
 * A prize wheel screen with seven sectors. initView gives the WheelSurfView seven colours, seven
 * labels and seven icons, and a sector count of seven; these four counts must agree. Pressing the
 * wheel's go button opens a confirmation dialog. Only the confirm button starts a spin to a random
 * sector, and a toast shows the result when the spin stops.
 */
package dravadex.hzy.app.chatroom

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog

import com.cretin.www.wheelsruflibrary.listener.RotateListener
import com.cretin.www.wheelsruflibrary.view.WheelSurfView

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader

import java.util.Random

import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.R

/**
 * 描述：转盘界面
 */
class ZhuanpanActivity : AppBaseActivity() {
    companion object {
        /**
         * Starts the activity directly instead of returning an instance.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ZhuanpanActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext!!,
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("幸运大转盘")

        // Sector 0 has its own colour, and the next six sectors alternate between two shades.
        val colors = arrayOfNulls<Int>(7)
        colors[0] = Color.parseColor("#fef9f7")
        colors[1] = Color.parseColor("#fbc6a9")
        colors[2] = Color.parseColor("#ffdecc")
        colors[3] = Color.parseColor("#fbc6a9")
        colors[4] = Color.parseColor("#ffdecc")
        colors[5] = Color.parseColor("#fbc6a9")
        colors[6] = Color.parseColor("#ffdecc")

        val deses = arrayOf("王 者 皮 肤", "1 8 0 积 分", "L O L 皮 肤", "谢 谢 参 与", "2 8 积 分", "微 信 红 包", "5 Q 币")

        val icons = ArrayList<Bitmap>()
        // The loop over 0..6 adds seven copies of the same drawable, one icon for each sector.
        for (index in 0..6) icons.add(BitmapFactory.decodeResource(resources, R.drawable.iphone))
        val rotateBitmaps = ArrayList<Bitmap>()
        // The list holds the bitmaps returned by WheelSurfView.rotateBitmaps, not the originals,
        // and these are what the builder receives.
        rotateBitmaps.addAll(WheelSurfView.rotateBitmaps(icons))

        val builder = WheelSurfView.Builder()
            .setmColors(colors)
            .setmDeses(deses)
            .setmIcons(rotateBitmaps)
            .setmType(1)
            .setmTypeNum(7)
            .setmTextColor(resources.getColor(R.color.main_color))
            .setmTextSize(AppUtil.dp2px(12f))
            .setmGoImgRes(R.drawable.node)
            .setmHuanImgRes(R.drawable.yuanhuan)
            .build()

        findViewById<WheelSurfView>(R.id.zhuanpanView).setConfig(builder)

        findViewById<WheelSurfView>(R.id.zhuanpanView).setRotateListener(object : RotateListener {
            // Shows the stop position and label reported by the wheel in a toast.
            override fun rotateEnd(position: Int, des: String) {
                (mContext as Activity).showToast("结束了 位置：$position   描述：$des")
            }

            override fun rotating(valueAnimator: ValueAnimator) {
            }

            // The spin is not started here. It starts only when the user confirms in this dialog,
            // and cancelling leaves the wheel still.
            override fun rotateBefore(goImg: ImageView) {
                val dialog = AlertDialog.Builder(mContext!!)
                dialog.setTitle("温馨提示")
                dialog.setMessage("确定要花费100积分抽奖？")
                dialog.setPositiveButton("确定") { dialog, which ->
                    val id = Random().nextInt(7) + 1
                    findViewById<WheelSurfView>(R.id.zhuanpanView).startRotate(id)
                }
                dialog.setNegativeButton("取消") { dialog, which ->

                }
                dialog.show()
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatroom_activity_zhuanpan
    }

}
