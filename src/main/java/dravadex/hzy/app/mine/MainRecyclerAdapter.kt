/*
 * Binds each PersonInfoBean in list to a row for GuanzhuFensiListFragment, choosing which badges
 * and buttons show from bean fields and from the fragment's mode flags and entryType. A tap either
 * opens UserInfoActivity or ChatActivityCustom, or asks for confirmation through
 * AskDialogUtil.showOne and then sends a request via BaseRequestUtil.request. The HttpObserver
 * callbacks of those requests edit list and notify this adapter, so list is state shared between
 * binding and network results. Click handlers capture the position given at bind time, which is
 * why a removal also notifies the rows after it.
 */
package dravadex.hzy.app.mine

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.sahasbhop.apngview.ApngImageLoader
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import dravadex.hzy.app.custom.ChatActivityCustom

/**
 * Rows are bound from list, while the base class receives mDatas, which must be an ArrayList at
 * runtime or the cast throws.
 */
class MainRecyclerAdapter(
    val fragment: GuanzhuFensiListFragment,
    val list: ArrayList<PersonInfoBean>,
    mLayout: Int,
    mDatas: List<PersonInfoBean>
) : BaseRecyclerAdapter<PersonInfoBean>(
    mLayout, mDatas as ArrayList<PersonInfoBean>
) {

    /**
     * Returning MainViewHolder keeps the type checks in initView and onViewAttachedToWindow
     * passing; any other holder type would leave the row unbound.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    /**
     * Logs the holder's adapter position; the bounds check skips -1, which RecyclerView reports
     * for a holder with no position, and any index past the end of list.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is MainViewHolder) {
            return
        }
        val position = holder.adapterPosition
        LogUtil.show("holder.adapterPosition:${position}", "onViewAttachedToWindow")
        if (position >= 0 && position < list.size) {
            val bean = list[position]
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is MainViewHolder) {
            return
        }
        val itemView = holder.itemView
        // position is used without a bounds check, so it must be a valid index into list for this
        // bind.
        val bean = list[position]


        // Both views are reset to GONE before the branches below, because a recycled row would
        // otherwise keep the visibility set for another bean.
        itemView.findViewById<TextViewApp>(R.id.yichufensi_tip_text).visibility = View.GONE
        itemView.findViewById<FrameLayout>(R.id.dazhaohu_tip_img_layout).visibility = View.GONE

        // For isFromShuikanguowo or isFromWokanguoshui, chatBtnType picks the icon: 0 shows sy_dzh
        // with the APNG overlay loaded and visible, and any other value shows sy_sixin with the
        // overlay INVISIBLE, so the overlay still keeps its space.
        if (fragment.isFromShuikanguowo || fragment.isFromWokanguoshui) {

            itemView.findViewById<FrameLayout>(R.id.dazhaohu_tip_img_layout).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img).setImageResource(
                //0：大招呼；1：私信；
                if (bean.chatBtnType != 0) R.drawable.sy_sixin else R.drawable.sy_dzh
            )
            itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img_gif).visibility =
                if (bean.chatBtnType != 0) View.INVISIBLE else View.VISIBLE
            if (bean.chatBtnType == 0) {
                ApngImageLoader.getInstance().displayApng(
                    "assets://apng/dazhaohu_apng.png",
                    itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img_gif),
                    ApngImageLoader.ApngConfig(0, true)
                )
            }
            // A non-zero chatBtnType opens chat directly, but only when isOnline is non-zero; 0
            // sends the dazhaohu request, which is skipped for userId 0, and RequestDataObserver
            // opens chat once it succeeds.
            itemView.findViewById<ImageView>(R.id.dazhaohu_tip_img).setOnClickListener {

                //0：大招呼；1：私信；
                if (bean.chatBtnType != 0) {
                    if (bean.isOnline == 0) {
                        fragment.mContext.showToast("用户离线中")
                        return@setOnClickListener
                    }
                    ChatActivityCustom.newInstance(fragment.mContext, bean.nickname, bean.userId.toString())
                } else {
                    if (bean.userId == 0) {
                        return@setOnClickListener
                    }
                    BaseRequestUtil.request(fragment.mContext, RequestDataObserver(bean, position), BaseRequestUtil.httpApi.dazhaohu(bean.userId), fragment, true)
                }
            }
        }

        //是否有关注直播间小圆点
        itemView.findViewById<View>(R.id.zhibo_tip_circle_view).visibility =
            if (bean.subjoinParameter.chatRoomId != 0) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        itemView.findViewById<CircleImageView>(R.id.header_icon_img_main_gz)
            .setCircleImageUrl(bean.headIcon)

        // When chatRoomId is non-zero the dot above is visible, and type picks the label: type 2
        // shows zaifangjian_tip_text, type 1 shows zhibozhong_tip_img, and any other type shows
        // neither. For example, chatRoomId 12 with type 1 gives the dot plus the zhibozhong image.
        itemView.findViewById<TextViewApp>(R.id.zaifangjian_tip_text).visibility =
            if (bean.subjoinParameter.chatRoomId != 0 && bean.subjoinParameter.type == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
        itemView.findViewById<ImageView>(R.id.zhibozhong_tip_img).visibility =
            if (bean.subjoinParameter.chatRoomId != 0 && bean.subjoinParameter.type == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // The checks run in order, so isOnline 2 blocks viewing even in the isFromHeimingdan list;
        // UserInfoActivity opens only when neither check applies.
        itemView.findViewById<FrameLayout>(R.id.header_icon_tip_layout).setOnClickListener {
            //被屏蔽禁止查看
            if (bean.isOnline == 2) {
                fragment.mContext.showToast("对方已设置禁止被查看资料")
            } else if (fragment.isFromHeimingdan) {
                fragment.mContext.showToast("对方在你的黑名单中，请移出黑名单后查看")
            } else {
                UserInfoActivity.newInstance(fragment.mContext, bean.userId)
            }
        }

        itemView.findViewById<ImageView>(R.id.juewei_tip_img)
            .setImageURL(
                bean.currentIcoUrl
            )
        // The null-safe call is compared with true, so a null currentIcoUrl counts as empty and
        // hides the image; setImageURL above receives the URL either way.
        itemView.findViewById<ImageView>(R.id.juewei_tip_img)
            .visibility = if (bean.currentIcoUrl?.isNotEmpty() == true) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.view_temp_juewei).visibility = View.GONE
        itemView.findViewById<TextViewApp>(R.id.name_text).text =
            bean.nickname

        // When useInColorNickName is null the name is set to gray_3 directly, so a recycled row
        // never keeps another bean's nickname color.
        if (bean.useInColorNickName != null) {
            AppUtil.setNichengYanse(
                fragment.mContext,
                bean.useInColorNickName?.colorValue,
                itemView.findViewById<TextViewApp>(R.id.name_text),
                R.color.gray_3
            )
        } else {
            itemView.findViewById<TextViewApp>(R.id.name_text)
                .setTextColor(itemView.resources.getColor(R.color.gray_3))
        }

        itemView.findViewById<TextViewApp>(R.id.sex_age_text).text =
            bean.age.toString()
        // The selected state is true only when sex is 1; every other value clears it on this bind.
        itemView.findViewById<TextViewApp>(R.id.sex_age_text).isSelected = bean.sex == 1

        // Any non-zero isOnline shows the online layout, so the value 2, which blocks profile
        // viewing above, also counts here.
        itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout).visibility =
            if (bean.isOnline != 0) View.VISIBLE else View.GONE

        itemView.findViewById<TextViewApp>(R.id.id_tip_text).text =
            "ID:${bean.recodeCode}"
        // entryType 1 shows the ID and hides sex and age, and any other value does the reverse, so
        // exactly one of the two is visible.
        itemView.findViewById<TextViewApp>(R.id.id_tip_text).visibility =
            if (fragment.entryType == 1) View.VISIBLE else View.GONE
        itemView.findViewById<TextViewApp>(R.id.sex_age_text).visibility =
            if (fragment.entryType == 1) View.GONE else View.VISIBLE

        // The action buttons depend on the fragment mode, checked in order: isFromHeimingdan
        // first, then the follow or fans lists; in any other mode both follow buttons are hidden.
        if (fragment.isFromHeimingdan) {
            itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = View.GONE
            itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).text = "移除"
            itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).setOnClickListener {

                // The jiechuLahei body carries the target user as toUserId, which is userId
                // converted to a string.
                val observable = BaseRequestUtil.httpApi.jiechuLahei(BaseRequestBody.ChatRoomInfo().apply { toUserId = bean.userId.toString() })

                BaseRequestUtil.request(fragment.mContext, object : HttpObserver<NullBean?>((fragment.mContext as BaseActivity)) {
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null)
                    }

                    override fun next(t: BaseResponse<NullBean?>) {
                        BaseRequestUtil.nextInfoCommon(mContext, fragment, null)
                        try {
                            // position was captured at bind time; after the removal the following
                            // rows are notified so they rebind and their handlers capture their
                            // new positions. Any exception from removing or notifying is caught
                            // and ignored.
                            list.removeAt(position)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, list.size)
                        } catch (e: Exception) {
                        }
                    }
                }, observable, fragment)
            }
        } else if (fragment.isFromGuanzhuList || fragment.isFromFensiList) {
            // The removal text shows only for isFromFensiList; in the follow list it stays hidden
            // from the reset at the top of this method.
            itemView.findViewById<TextViewApp>(R.id.yichufensi_tip_text).text = "移除"
            itemView.findViewById<TextViewApp>(R.id.yichufensi_tip_text).visibility =
                if (fragment.isFromFensiList) View.VISIBLE else View.GONE
            itemView.findViewById<TextViewApp>(R.id.yichufensi_tip_text).setOnClickListener {
                // A confirmation dialog guards the removal: isOne true, the first choice, does
                // nothing, and any other answer sends yichuFensi for this userId.
                AskDialogUtil.showOne(
                    fragment.mContext,
                    "确定取消粉丝吗",
                    false,
                    object : AskDialogUtil.Companion.OnAskDialogListener {
                        override fun onAskResult(isOne: Boolean) {
                            when (isOne) {
                                true -> {//"取消"
                                } else -> {
                                val observable = BaseRequestUtil.httpApi.yichuFensi(bean.userId)

                                BaseRequestUtil.request(fragment.mContext, object :
                                    HttpObserver<NullBean?>((fragment.mContext as BaseActivity)) {
                                    override fun error(errorInfo: String?) {
                                        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null)
                                    }

                                    override fun next(t: BaseResponse<NullBean?>) {
                                        BaseRequestUtil.nextInfoCommon(mContext, fragment, null)
                                        // On success a toast shows, and the row is removed the
                                        // same way as in the isFromHeimingdan branch, but only in
                                        // the fans list.
                                        fragment.mContext.showToast("移除成功")
                                        try {
                                            if (fragment.isFromFensiList) {
                                                list.removeAt(position)
                                                notifyItemRemoved(position)
                                                notifyItemRangeChanged(position, list.size)
                                            }
                                        } catch (e: Exception) {
                                        }
                                    }
                                }, observable, fragment)
                            }
                            }
                        }
                    },
                    "取消",
                    "确定",
                    R.color.gray_6
                )
            }
            // isCare decides which button shows: 0 shows guanzhu_yichu_tip_text as the follow
            // action, and any non-zero value shows yiguanzhu_tip_text as the unfollow action,
            // never both.
            itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility =
                if (bean.subjoinParameter.isCare == 0) View.VISIBLE else View.GONE
            itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility =
                if (bean.subjoinParameter.isCare != 0) View.VISIBLE else View.GONE
            itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).text = "取关"
            itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).text = "关注"
            itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).setOnClickListener {
                    // After confirmation, the guanzhu observable and the bean go to
                    // AppUtil.follow; this adapter does not change list itself here.
                    AskDialogUtil.showOne(
                        fragment.mContext,
                        "取消",
                        false,
                        object : AskDialogUtil.Companion.OnAskDialogListener {
                            override fun onAskResult(isOne: Boolean) {
                                when (isOne) {
                                    true -> {//"取消"
                                    }
                                    else -> {//"确定"
                                        val observable = BaseRequestUtil.httpApi.guanzhu(bean.userId)

                                        AppUtil.follow(bean, fragment.mContext, fragment, observable)
                                    }
                                }
                            }
                        },
                        "取消",
                        "确定",
                        R.color.gray_6
                    )
                }
            // Follows the same confirm-then-AppUtil.follow flow as following, but with
            // quxiaoGuanzhu as the request.
            itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).setOnClickListener {
                    AskDialogUtil.showOne(
                        fragment.mContext,
                        "确定取消关注吗",
                        false,
                        object : AskDialogUtil.Companion.OnAskDialogListener {
                            override fun onAskResult(isOne: Boolean){
                                when (isOne) {
                                    true -> {//"取消"
                                    }
                                    else -> {//"确定"
                                        val observable = BaseRequestUtil.httpApi.quxiaoGuanzhu(bean.userId)

                                        AppUtil.follow(bean, fragment.mContext, fragment, observable)
                                    }
                                }
                            }
                        },
                        "取消",
                        "确定",
                        R.color.gray_6
                    )
                }
        } else {
            // In any other mode no follow buttons show, and yichufensi_tip_text is already hidden
            // by the reset at the top of this method.
            itemView.findViewById<TextViewApp>(R.id.guanzhu_yichu_tip_text).visibility =
                View.GONE
            itemView.findViewById<TextViewApp>(R.id.yiguanzhu_tip_text).visibility = View.GONE
        }
    }

    /**
     * Declared as an inner class so its callbacks can read list and call notifyItemChanged on this
     * adapter after a dazhaohu request.
     */
    inner class RequestDataObserver(
        private val bean: PersonInfoBean,
        private val position: Int
    ) : HttpObserver<NullBean?>(fragment.mContext as BaseActivity) {

        override fun next(data: BaseResponse<NullBean?>) {
            // The common success handling runs with no fragment and no refresh layout, and then
            // the chat screen opens for the greeted user.
            BaseRequestUtil.nextInfoCommon(mContext, null, null)

            ChatActivityCustom.newInstance(mContext, bean.nickname, bean.userId.toString())

            // The same bean is put back at its current index and only that row is notified, so it
            // rebinds with haveGreet = 1. If the bean is no longer in `list`, no row is touched.
            bean.haveGreet = 1
            // isPlayGuoshuiDzhAnim is set together with haveGreet before the row is notified, so
            // the rebind sees both flags.
            bean.isPlayGuoshuiDzhAnim = true
            // The match is by reference, not equals, so a bean replaced by a reload of list is not
            // found even when its fields are equal.
            val index = list.indexOfFirst { it === bean }
            if (index >= 0) {
                list.removeAt(index)
                list.add(index, bean)
                notifyItemChanged(index)
            }
        }

        /**
         * A failure goes only to the common error handling, with no fragment or layout, and leaves
         * the bean and list unchanged.
         */
        override fun error(errorInfo: String?) {
            BaseRequestUtil.errorInfoCommon(mContext, null, errorInfo, null)

        }

    }
}
