/*
 * Handles the server's list of pending relationship entries for a profile page and turns it into
 * four invitation labels on the fragment's view. The response is sorted by configId into four
 * slots, each label is shown only when its slot has ids, and its text is set from the id count.
 * Tapping a label hands that slot's first id to the fragment's requestGuanxiInfo. On another
 * user's profile, all four labels are hidden.
 */
package dravadex.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * Keeps the fragment so the callback can reach its view, its userId and its requestGuanxiInfo; the
 * activity is passed on to HttpObserver.
 */
class GuanxiDaichuliListObserver(
    val fragment: GuanxiListNewFragment,
    activity: BaseActivity
) : HttpObserver<java.util.ArrayList<PersonInfoBean>>(activity) {
    override fun next(t: BaseResponse<java.util.ArrayList<PersonInfoBean>>) {
        // A null data list skips all the work below, so the labels keep whatever state they
        // already had.
        t.data?.run {
            var guimiInfo: PersonInfoBean? = null
            var gemenInfo: PersonInfoBean? = null
            var jiarenInfo: PersonInfoBean? = null
            var cpInfo: PersonInfoBean? = null
            fragment.mView.run {
                // Pending invitations are only shown on the user's own page
                if (getUserId(mContext) == fragment.userId) {
                    forEach {
                        // Each entry lands in a slot by configId 1 to 4; any other value is
                        // ignored, and if two entries share a configId the later one wins.
                        when (it.configId) {
                            1 -> {
                                guimiInfo = it
                            }
                            2 -> {
                                gemenInfo = it
                            }
                            3 -> {
                                jiarenInfo = it
                            }
                            4 -> {
                                cpInfo = it
                            }
                        }
                    }

                    // Visibility is set for all four labels first, so a slot that is missing or
                    // has an empty ids list is hidden even if an earlier response showed it.
                    findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility =
                        if (guimiInfo?.ids?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).visibility =
                        if (gemenInfo?.ids?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).visibility =
                        if (jiarenInfo?.ids?.isNotEmpty() == true) View.VISIBLE else View.GONE
                    findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).visibility =
                        if (cpInfo?.ids?.isNotEmpty() == true) View.VISIBLE else View.GONE

                    // For example, three ids in this slot give the text 3条邀请信息, with the count
                    // string and a color resource also passed to putStrSearch.
                    if (guimiInfo?.ids?.isNotEmpty() == true) {
                        findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).setText(
                            AppUtil.putStrSearch(
                                mContext,
                                guimiInfo!!.ids.size.toString(),
                                "${guimiInfo!!.ids.size}条邀请信息",
                                R.color.color_f4329_pk
                            )
                        )
                        // The listener is replaced on each response that has ids here, so a tap
                        // uses the slot from the latest such data.
                        findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    // When AppUtil.isFastClick reports a fast click, the tap is
                                    // dropped and no request is made.
                                    if (AppUtil.isFastClick()) {
                                        return;
                                    }
                                    // The !! holds because the listener reads the slot after the
                                    // loop has filled it and is only set when it is non-null; only
                                    // the first id is sent, even when the label counts several.
                                    fragment.requestGuanxiInfo(guimiInfo!!.ids[0])
                                }
                            }
                        )
                    }
                    // Same steps as the guimi slot, for configId 2 and its label.
                    if (gemenInfo?.ids?.isNotEmpty() == true) {
                        findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).setText(
                            AppUtil.putStrSearch(
                                mContext,
                                gemenInfo!!.ids.size.toString(),
                                "${gemenInfo!!.ids.size}条邀请信息",
                                R.color.color_f4329_pk
                            )
                        )
                        findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    if (AppUtil.isFastClick()) {
                                        return;
                                    }
                                    fragment.requestGuanxiInfo(gemenInfo!!.ids[0])
                                }
                            }
                        )
                    }

                    // Same steps again, for configId 3 and its label.
                    if (jiarenInfo?.ids?.isNotEmpty() == true) {
                        findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).setText(
                            AppUtil.putStrSearch(
                                mContext,
                                jiarenInfo!!.ids.size.toString(),
                                "${jiarenInfo!!.ids.size}条邀请信息",
                                R.color.color_f4329_pk
                            )
                        )
                        findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    if (AppUtil.isFastClick()) {
                                        return;
                                    }
                                    fragment.requestGuanxiInfo(jiarenInfo!!.ids[0])
                                }
                            }
                        )
                    }
                    // Same steps again, for configId 4 and its label.
                    if (cpInfo?.ids?.isNotEmpty() == true) {
                        findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).setText(
                            AppUtil.putStrSearch(
                                mContext,
                                cpInfo!!.ids.size.toString(),
                                "${cpInfo!!.ids.size}条邀请信息",
                                R.color.color_f4329_pk
                            )
                        )
                        findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    if (AppUtil.isFastClick()) {
                                        return;
                                    }
                                    fragment.requestGuanxiInfo(cpInfo!!.ids[0])
                                }
                            }
                        )
                    }
                } else {
                    // On someone else's profile all four labels are hidden, and their text and
                    // listeners are left as they were.
                    findViewById<TextViewApp>(R.id.yaoqing_num_text_guimi).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.yaoqing_num_text_gemen).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.yaoqing_num_text_jiaren).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.yaoqing_num_text_cp).visibility = View.GONE
                }
            }
        }

    }

    /**
     * Request failures do nothing here, so the labels keep their previous state.
     */
    override fun error(errorInfo: String) {
    }
}
