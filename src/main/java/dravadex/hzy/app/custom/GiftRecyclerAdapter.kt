/*
 * Binds each gift entry of the send-gift dialog's grid to its cell. For each cell it sets the
 * spacing and width, shows badge icons from the item's flags, and picks one of three layouts from
 * the item's isSelectBase flag and the fragment's isBeibaoSelect mode. Mode and selection are read
 * from the item and from SendGiftDialogFragment only during binding, so cells change only when
 * they are bound again. The send buttons call back into the fragment's requestSendGift, with a
 * count taken from either the item's sumCount or the fragment's getNumText.
 */
package dravadex.hzy.app.custom

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRecycler
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R
import kotlin.math.max

/**
 * 用于礼物页RecyclerView的适配器
 */
class GiftRecyclerAdapter(
    val fragment: SendGiftDialogFragment,
    private val list: ArrayList<*>, private val marginTop: Int, private val itemWidth: Int,
    itemLayoutId: Int,
    infos: List<GiftListInfoBean.GiftListBean>
) : BaseRecyclerAdapter<GiftListInfoBean.GiftListBean>(itemLayoutId, infos as ArrayList<GiftListInfoBean.GiftListBean>) {


    override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Only MainViewHolder cells, which getViewHolder creates, are bound; any other holder is
        // left as it is.
        if (holder !is MainViewHolder) {
            return
        }

        // Items are read from list, not from the infos handed to the base class, so position must
        // index into list and that entry must be a GiftListBean, or the cast throws.
        val info = list[position] as GiftListInfoBean.GiftListBean
        val view = holder.itemView
        // With isGuanxiWithConfig true, only positions 0 to 4 get marginTop above them. Every
        // other cell is set back to zero margin, because a recycled cell can still carry the
        // margin from an earlier bind.
        if (fragment.isGuanxiWithConfig() && position < 5) {
            view.findViewById<FrameLayout>(R.id.gift_layout)
                .viewSetLayoutParamsMarginRecycler(0, marginTop, 0, 0)
        } else {
            view.findViewById<FrameLayout>(R.id.gift_layout).viewSetLayoutParamsMarginRecycler(
                0,
                0,
                0,
                0
            )
        }
        // Width is fixed to the caller's itemWidth, and height follows the content.
        view.findViewById<FrameLayout>(R.id.gift_layout)
            .viewSetLayoutParamsWh(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)


        // Badges use INVISIBLE rather than GONE, so a hidden badge still keeps its space; any
        // nonzero flag shows the badge.
        view.findViewById<ImageView>(R.id.suo_tip_img_liwu).visibility = if (info.isLock != 0) View.VISIBLE else View.INVISIBLE
        view.findViewById<ImageView>(R.id.zhouxing_tip_text).visibility =
            if (info.isZx != 0) View.VISIBLE else View.INVISIBLE
        view.findViewById<ImageView>(R.id.fudai_liwu_tip_img).visibility =
            if (info.isFd != 0) View.VISIBLE else View.INVISIBLE
        view.findViewById<ImageView>(R.id.img_gift).setImageURL(info.url, 0)

        view.findViewById<FrameLayout>(R.id.gift_layout).isSelected = info.isSelectBase
        // In isBeibaoSelect mode with a positive sumCount, the count is appended: name Rose with
        // sumCount 3 shows Rosex3. Otherwise, including a count of zero or less, only the name is
        // shown.
        if (!fragment.isBeibaoSelect() || info.sumCount<=0) {
            view.findViewById<TextViewApp>(R.id.gift_name).text = info.name
        } else {
            view.findViewById<TextViewApp>(R.id.gift_name).text = info.name+"x"+info.sumCount
        }
        view.findViewById<TextViewApp>(R.id.gift_num).visibility = View.GONE
        // Both price views get the same text; the branches below decide which one is visible.
        view.findViewById<TextViewApp>(R.id.gift_price_top).text =
            AppUtil.formatPrice(info.price) + "钻石"
        view.findViewById<TextViewApp>(R.id.gift_price).text =
            AppUtil.formatPrice(info.price) + "钻石"


        // Selected in isBeibaoSelect mode shows the name and the gift_songchu button. Selected
        // outside that mode shows the top price and gift_songchu_select. Unselected shows the name
        // and the lower price with neither button.
        if (fragment.isBeibaoSelect() && info.isSelectBase) {
            view.findViewById<TextViewApp>(R.id.gift_name).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.gift_price_top).visibility = View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.gift_price).visibility = View.INVISIBLE

            view.findViewById<TextViewApp>(R.id.gift_songchu).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.gift_songchu_select).visibility = View.INVISIBLE

            view.findViewById<TextViewApp>(R.id.gift_songchu).setOnClickListener {
                // When isFastClick reports true, the tap is ignored, so a quick repeat does not
                // send a second request.
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // Sends the whole stored count but at least one: sumCount 0 sends 1, and sumCount
                // 4 sends 4. The count is written into info.num before the request is made.
                val numInt: Int = max(info.sumCount,1)
                info.num = numInt
                fragment.requestSendGift(info,info.giftId,numInt)
            }
        } else if (info.isSelectBase) {
            view.findViewById<TextViewApp>(R.id.gift_name).visibility = View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.gift_price_top).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.gift_price).visibility = View.INVISIBLE

            view.findViewById<TextViewApp>(R.id.gift_songchu).visibility = View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.gift_songchu_select).visibility = View.VISIBLE
            // The label shows the fragment's current number: a getNumText of 10 gives 送10个.
            view.findViewById<TextViewApp>(R.id.gift_songchu_select).text = "送${fragment.getNumText()}个"

            view.findViewById<TextViewApp>(R.id.gift_songchu_select).setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                // The count is read from getNumText again at click time rather than taken from the
                // label text.
                val numInt: Int = fragment.getNumText()
                info.num = numInt
                fragment.requestSendGift(info,info.giftId,numInt)
            }
        } else {
            // Unselected cells hide both send buttons and show the plain price below the name.
            view.findViewById<TextViewApp>(R.id.gift_name).visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.gift_price_top).visibility = View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.gift_price).visibility = View.VISIBLE

            view.findViewById<TextViewApp>(R.id.gift_songchu).visibility = View.INVISIBLE
            view.findViewById<TextViewApp>(R.id.gift_songchu_select).visibility = View.INVISIBLE

        }


    }
}
