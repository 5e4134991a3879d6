/*
 * Delayed callback that shows the tip dialog at most once per calendar day, and only while
 * getQsnMoshiKaiqizhong returns 0. It reads the stored time of the last tip and compares its
 * yyyy-MM-dd form with today's. On a first run or a new day it saves the current time, then shows
 * QingshaonianTipDialogFragment, whose dismiss listener receives this callback.
 */
package dravadex.hzy.app

import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getQianshaonianDialogTip
import hzy.app.networklibrary.util.getQsnMoshiKaiqizhong
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.setQianshaonianDialogTip
import hzy.app.networklibrary.util.toCustomFormat
import dravadex.hzy.app.main.QingshaonianTipDialogFragment

class MainActivityQingshaonianTipCallBack(val mainActivity: MainActivity) : ExecutorObj.DelayCallBack {
    override fun callBack() {
        //未开启青少年模式时，每天提示一次
        if (getQsnMoshiKaiqizhong(mainActivity.mContext) == 0) {
            val time: Long = getQianshaonianDialogTip(
                mainActivity.mContext)
            LogUtil.show("openQingshangnianTipDiaolog：" + time + "  " + toCustomFormat(
                time,
                getSimpleDateFormat("yyyy-MM-dd")), "日期提醒")
            // A stored 0 means no tip was ever recorded. Otherwise only the date matters: a tip at
            // 23:59 still allows another at 00:01 the next day.
            if (time == 0L || toCustomFormat(System.currentTimeMillis(),
                    getSimpleDateFormat("yyyy-MM-dd")) !=
                toCustomFormat(time, getSimpleDateFormat("yyyy-MM-dd"))) {
                // The time is saved before the dialog appears, so a second call on the same date
                // returns early even if the dialog was never dismissed.
                setQianshaonianDialogTip(
                    mainActivity.mContext,
                    System.currentTimeMillis())
                val dialogFragment: QingshaonianTipDialogFragment =
                    QingshaonianTipDialogFragment.newInstance(0,
                        true)
                dialogFragment.mOnDismissListener = MainActivityQingshaonianTipDismissListener(this)
                dialogFragment.show(mainActivity.mContext.supportFragmentManager,
                    QingshaonianTipDialogFragment::class.java.getName())
            }
        }
    }
}
