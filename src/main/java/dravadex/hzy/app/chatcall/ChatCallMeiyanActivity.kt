/*
 * Settings screen with two seek bars for the skin-smoothing and whitening levels. Each level is
 * stored as an integer under its own key in a private preferences file. Levels run from 0 to 9 and
 * start at 5 when nothing is saved, and every progress change is written immediately.
 */
package dravadex.hzy.app.chatcall

import android.content.Context
import android.content.Intent
import android.widget.SeekBar
import kotlinx.android.synthetic.main.chatcall_activity_chat_call_meiyan.*
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity

/**
 * 视频通话美颜设置：磨皮、美白等级（0-9），保存在本机
 */
class ChatCallMeiyanActivity : AppBaseActivity() {

    override fun getLayoutId() = R.layout.chatcall_activity_chat_call_meiyan

    override fun isDestroyActOnPause() = false

    override fun initView() {
        back_img_meiyan.setOnClickListener { finish() }
        val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        initSeekBar(mopi_seek_bar, "mopi", sp.getInt("mopi", 5))
        initSeekBar(meibai_seek_bar, "meibai", sp.getInt("meibai", 5))
    }

    private fun initSeekBar(seekBar: SeekBar, key: String, value: Int) {
        seekBar.max = 9
        // Progress is set before the listener is attached, so showing the stored value does not
        // write it back.
        seekBar.progress = value
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Saved on every change, whether or not it came from the user; apply writes in the
                // background.
                getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(key, progress).apply()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    companion object {
        private const val SP_NAME = "chat_call_meiyan"

        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, ChatCallMeiyanActivity::class.java))
        }
    }
}
