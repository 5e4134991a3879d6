/*
 * Binds each row of the chat conversation list: initView reads the row's ChatInfoBean from list by
 * position and fills in avatar, family tag, name, nickname color, time, preview text and unread
 * badge, then attaches click, long-click and delete listeners. Family chats (isFamily and familyId
 * both nonzero) use the family avatar and name, and other rows use the receiver's fields. For
 * custom messages of type 5, the extension is parsed once and stored on the bean, and it then
 * decides the preview label. Views are looked up again on every bind, and each visibility and text
 * color is set in both branches, so a recycled row keeps nothing from its previous item.
 */
package dravadex.hzy.app.custom

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp
import dravadex.hzy.app.R

/**
 * The base class receives data, but initView indexes list with the bound position, so every
 * position the adapter binds must be a valid index into list.
 */
class ChatMainRecyclerAdapter(val fragment: ChatFragmentCustom, private val list:ArrayList<ChatInfoBean>, layoutId:Int, data:List<ChatInfoBean>):BaseRecyclerAdapter<ChatInfoBean>(layoutId, data as ArrayList<ChatInfoBean>){

    override fun getViewHolder(convertView: View): RecyclerView.ViewHolder {
        return MainViewHolder(convertView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder){
            val holderPosition = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:"+ holderPosition,"onViewAttachedToWindow")
            if (holderPosition>=0&&holderPosition<list.size){
                val infoBean = list[holderPosition]
            }
        }
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder){

            LogUtil.show("====initView执行======","recyclerview")

            val view = holder.itemView
            val infoBean = this.list[position]



            val swipeLayout = view.findViewById<SwipeMenuLayout>(R.id.swipe_menu_layout_message)
            // Only rows with isNotify == 0 can be swiped to reveal the delete menu, so
            // notification rows cannot be deleted this way.
            swipeLayout.isSwipeEnable = infoBean.isNotify == 0

            val imgErro: CircleImageView = view.findViewById(R.id.header_icon)

            // A row counts as a family chat only when both flags are nonzero, so isFamily = 1 with
            // familyId = 0 still shows the receiver's avatar.
            if (infoBean.isFamily == 0||infoBean.familyId == 0){
                if (infoBean.receiveUserHeadIcon.isNullOrEmpty()){
                    // With no receiver avatar, notification rows (isNotify nonzero) show the
                    // system drawable and other rows show the default avatar.
                    if (infoBean.isNotify!=0){
                        imgErro.setCircleImageUrl(R.drawable.liaotian_xitong)
                    }else{
                        imgErro.setCircleImageUrl(R.drawable.morentouxiang)
                    }
                }else{
                    imgErro.setCircleImageUrl(infoBean.receiveUserHeadIcon)
                }
            }else{
                imgErro.setCircleImageUrl(infoBean.familyHeadIcon)
            }

            val jiazu_tip_text: TextViewApp = view.findViewById(R.id.jiazu_tip_text)
            jiazu_tip_text.setText("家族")
            // This uses the same family test as the avatar and name, so the tag appears exactly
            // when family data is displayed.
            jiazu_tip_text.setVisibility(if (infoBean.isFamily == 0||infoBean.familyId == 0)View.GONE else View.VISIBLE)



            // 定位
            val city_message: TextViewApp = view.findViewById(R.id.city_message)
            // A non-empty location takes priority over the city, and a null city becomes an empty
            // string.
            val cityshow = if (infoBean.receiveUserLocation.isNullOrEmpty())
                infoBean.receiveUserCity ?: ""
            else infoBean.receiveUserLocation!!
            city_message.setText(cityshow)
            city_message.setVisibility(View.GONE)



            val nickName_temp = if (infoBean.isFamily == 0||infoBean.familyId == 0){
                if (infoBean.receiveUserNickname.isNullOrEmpty()) "" else infoBean.receiveUserNickname
            }else{
                infoBean.familyName ?: ""
            }
            val name_message: TextViewApp = view.findViewById(R.id.name_message)
            name_message.setText(nickName_temp)

            // The else branch resets the color to gray_3, so a recycled view does not keep the
            // custom color of an earlier row.
            if (infoBean.useInColorNickName!=null){
                AppUtil.setNichengYanse(fragment.mContext,infoBean.useInColorNickName!!.colorValue,name_message,R.color.gray_3)
            }else{
                view.findViewById<TextViewApp>(R.id.name_message).setTextColor(view.resources.getColor(R.color.gray_3))
            }



            val juewei_tip_img: ImageView = view.findViewById(R.id.juewei_tip_img_message)
            juewei_tip_img.setVisibility(View.GONE)
            val view_temp_juewei = view.findViewById<View>(R.id.view_temp_juewei_message2)
            val view_temp_juewei2 = view.findViewById<View>(R.id.view_temp_juewei_message)
            view_temp_juewei.visibility = View.VISIBLE
            view_temp_juewei2.setVisibility(View.VISIBLE)



            // The same converted timestamp controls the time view's visibility below: when
            // timToLong returns 0, the time is hidden.
            val timeshow = toSumTime2(timToLong(infoBean.sendTimeNew))

            val time_message: TextViewApp = view.findViewById(R.id.time_message)
            time_message.setText(timeshow)
            time_message.setVisibility(if (timToLong(infoBean.sendTimeNew)==0L) View.GONE else View.VISIBLE)

            var contentShow = ""
            // 自定义消息（类型 5）的扩展内容按需解析
            if (infoBean.msgTypeNew == 5 && infoBean.chatInfoExtBean == null) {
                val extBeanTemp = AppUtil.getChatExtBean(infoBean.contentNew)
                // Storing the parsed result on the bean means later rebinds of this row skip
                // parsing, because the null check above fails.
                infoBean.chatInfoExtBean = extBeanTemp
            }
            val content_message: TextViewApp = view.findViewById(R.id.content_message)
            // The checks run in priority order: types 2, 3 and 4 get fixed labels, then an
            // extension bean is checked for gift, address, red packet, transfer, msgType 9 or 10,
            // and its own content. For example, an extension with both giftInfo and addressInfo
            // shows the gift label.
            if (infoBean.msgTypeNew == 2) {
                contentShow = "[图片消息]"
            }else if (infoBean.msgTypeNew == 3) {
                contentShow = "[视频消息]"
            }else if (infoBean.msgTypeNew == 4) {
                contentShow = "[语音消息]"
            } else if (infoBean.chatInfoExtBean != null) {
                if (infoBean.chatInfoExtBean != null && infoBean.chatInfoExtBean!!.giftInfo != null) {
                    contentShow = "[礼物消息]"
                } else {
                    if (infoBean.chatInfoExtBean != null && infoBean.chatInfoExtBean!!.addressInfo != null) {
                        contentShow = "[位置消息]"
                    } else {
                        if (infoBean.chatInfoExtBean != null&& infoBean.chatInfoExtBean!!.redPacketInfo != null) {
                            // A red packet whose extension msgType is 9 or 10 shows the claimed
                            // label; any other msgType shows the plain red-packet label.
                            contentShow = if (infoBean.chatInfoExtBean!!.msgType == 9 || infoBean.chatInfoExtBean!!.msgType == 10) "[领取红包]" else "[红包消息]"
                        } else {
                            val transferInfo = infoBean.chatInfoExtBean?.transferInfo
                            if (transferInfo != null) {
                                contentShow = "[转账消息]"
                            } else {
                                if (infoBean.chatInfoExtBean != null
                                    && (infoBean.chatInfoExtBean!!.msgType == 9 || infoBean.chatInfoExtBean!!.msgType == 10)
                                ) {
                                    contentShow = "[领取红包]"
                                }else{
                                    // An extension with empty content falls back to the raw
                                    // contentNew, and null becomes an empty string.
                                    if (!infoBean.chatInfoExtBean!!.content.isNullOrEmpty()) {
                                        contentShow = if (infoBean.chatInfoExtBean!!.content != null) infoBean.chatInfoExtBean!!.content!! else ""
                                    } else {
                                        contentShow = if (infoBean.contentNew != null) infoBean.contentNew!! else ""
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                contentShow = if (infoBean.contentNew != null) infoBean.contentNew!! else ""
            }
            content_message.setText(contentShow)

            val content_message_layout: LinearLayout = view.findViewById(R.id.content_message_layout)
            // An empty preview hides the whole content row rather than leaving a blank line.
            content_message_layout.setVisibility(if (contentShow.length == 0) View.GONE else View.VISIBLE)
            val circle_red_message: TextViewApp = view.findViewById(R.id.circle_red_message)
            // A count of 3 shows "3". Zero or a negative count uses INVISIBLE, so the badge keeps
            // its layout space.
            if (infoBean.unreadCount > 0) {
                circle_red_message.setVisibility(View.VISIBLE)
                circle_red_message.setText(infoBean.unreadCount.toString()+"")
            } else {
                circle_red_message.setVisibility(View.INVISIBLE)
            }


            // New listener objects are created on every bind and receive the bind-time position
            // and bean, along with the name chosen above.
            view.findViewById<LinearLayout>(R.id.message_root_layout).setOnLongClickListener(InitViewLongClickListener(view,nickName_temp,this,infoBean,position))
            view.findViewById<LinearLayout>(R.id.message_root_layout).setOnClickListener(InitViewClickListener(view,nickName_temp,this,infoBean,position))

            // The delete button sits in the swipe menu, which can only be opened on rows where
            // swiping was enabled above.
            view.findViewById<TextViewApp>(R.id.delete_message).setOnClickListener(InitViewDeleteClickListener(view,this,infoBean,position))
        }
    }
}
