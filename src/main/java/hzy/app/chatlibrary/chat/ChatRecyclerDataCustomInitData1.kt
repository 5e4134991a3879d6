/*
 * Binds chat messages to RecyclerView rows for ChatRecyclerAdapterCustom. getItemViewType maps
 * each ChatInfoBean in the shared list to a numeric row type. It decides using the sender id,
 * msgType, non-empty content and an extension bean built from content. initView then sets the
 * common parts of the row (avatar, names, time, read label, send status) and fills the widgets of
 * that type in one large when. Both methods write onto the message bean itself (chatInfoExtBean,
 * imgResources, itemWidth, itemHeight), so later steps and the click and size tasks see those
 * values. Long-press, status and photo-album work is handed to the shared ChatRecyclerDataCustom
 * instance.
 */
package hzy.app.chatlibrary.chat

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.RedPacketInfo
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.UpdateInfoJson
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.timToLong
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 初始化数据/Adapter
 */
class ChatRecyclerDataCustomInitData1(
    private val dataCustom: ChatRecyclerDataCustom,
    private val list: ArrayList<*>,                     //消息数据源
    private val activity: BaseActivity,
    private val listener: ChatRecyclerDataCustom.ChatDataListener?,            //事件回调
    private val isGroup: Boolean,                      //是否是群聊
    private val mediaManager: MediaManager,            //音频管理
    private val eventType: String,
    private val conversationId: String,                   //会话ID
    private val radius: Int,                            //圆角
    private val maxWidth: Int,                          //图片最大宽度
    private val maxHeight: Int,                       //图片最大高度
    private val defaultWidth: Int,                 //默认宽度
    private val dp6: Int,
    i5: Int,
    i6: Int,
    i7: Int,
    i8: Int,
    i9: Int,
    i10: Int,
    i11: Int,
    i12: Int,
    i13: Int,
    i14: Int,
    i15: Int,
    i16: Int,
    i17: Int,
    i18: Int,
    i19: Int,
    i20: Int,
    i21: Int,
    i22: Int,
    i23: Int,
    i24: Int,
    i25: Int,
    i26: Int,
    i27: Int,
    i28: Int,
    i29: Int,
    i30: Int,
    i31: Int,
    extraList: List<*>
) : ChatRecyclerAdapterCustom(
    i5,
    i6,
    i7,
    i8,
    i9,
    i10,
    i11,
    i12,
    i13,
    i14,
    i15,
    i16,
    i17,
    i18,
    i19,
    i20,
    i21,
    i22,
    i23,
    i24,
    i25,
    i26,
    i27,
    i28,
    i29,
    i30,
    i31,
    extraList
) {

    /**
     * 功能描述：根据发送者和消息类型返回布局类型
     */
    override fun getItemViewType(position: Int): Int {
        // Every element of list must be a ChatInfoBean, or this cast throws. The type is chosen in
        // a fixed order: two reserved sender ids first, then whether the sender is the logged-in
        // user, then msgType together with non-empty content. Own messages get codes 3, 5, 7, 9,
        // 11, 19, 22, 25 and 27. Other senders get the matching codes 2, 4, 6, 8, 10, 18, 21, 24
        // and 26. Codes 1, 20 and 23 can come from either path.
        val chatInfoBean = list[position] as ChatInfoBean
        // Sender id -999 always gives type 1 before any msgType is checked. initView binds type 1
        // as a single tip line.
        if (chatInfoBean.sendUserId.toString() == "-999") {
            return 1
        }
        // Sender id -888 gives type 20. initView fills this row from chatInfoBean.userInfo as a
        // profile card, with avatar, tags and photo album.
        if (chatInfoBean.sendUserId.toString() == "-888") {
            return 20
        }
        // Both ids are compared through toString, so the check does not depend on their declared
        // types. For example, a numeric 42 and the text "42" match.
        if (chatInfoBean.sendUserId.toString() == getUserId(activity).toString()) {
            // Every check in this block needs non-empty content. An own message with null or empty
            // content skips all of them and falls through to type 3, the right-hand text bubble.
            if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 4) {
                return 7 //语音
            }
            if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 3) {
                return 9 //视频
            }
            if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 2) {
                return 5 //图片
            }
            // msgType 6 and 7 are shown as tip rows, the same layout used for the -999 sender id.
            if (!chatInfoBean.content.isNullOrEmpty() && (chatInfoBean.msgType == 6 || chatInfoBean.msgType == 7)) {
                return 1
            }
            if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 5) {
                // The extension bean is rebuilt from content and stored on the message on every
                // call. initView calls getItemViewType again, so its branches read this same bean.
                // When the build returns null, control drops out of the block and returns type 3.
                chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
                if (chatInfoBean.chatInfoExtBean != null) {
                    // Payload checks run in priority order: address, gift, box, chat room, red
                    // packet, transfer, then ext msgType. A bean carrying both addressInfo and
                    // giftInfo is therefore typed 11, and one with giftInfo and redPacketInfo is
                    // typed 19.
                    if (chatInfoBean.chatInfoExtBean.addressInfo != null) {
                        return 11
                    } else if (chatInfoBean.chatInfoExtBean.giftInfo != null) {
                        return 19
                    } else if (chatInfoBean.chatInfoExtBean.baoxiangInfo != null) {
                        return 19
                    } else if (chatInfoBean.chatInfoExtBean.chatRoomInfo != null) {
                        return 27
                    } else if (chatInfoBean.chatInfoExtBean.redPacketInfo != null) {
                        // A red packet whose ext msgType is 9 or 10 becomes the shared notice type
                        // 23, not the right-side packet type 22. For example, redPacketInfo set
                        // with msgType 9 gives 23, and with msgType 0 gives 22.
                        if (chatInfoBean.chatInfoExtBean.msgType == 9
                            || chatInfoBean.chatInfoExtBean.msgType == 10
                        ) {
                            return 23
                        }
                        return 22
                    } else if (chatInfoBean.chatInfoExtBean.transferInfo != null) {
                        return 25
                    } else if (chatInfoBean.chatInfoExtBean.msgType == 9
                        || chatInfoBean.chatInfoExtBean.msgType == 10
                    ) {
                        // Ext msgType 9 or 10 with no payload at all also becomes notice type 23.
                        // The red-packet case above is only a specific form of this rule.
                        return 23
                    } else if (chatInfoBean.chatInfoExtBean.msgType == 1) {
                        // Ext msgType 1 turns the message into a tip row. initView's type-1 branch
                        // then shows the ext bean's content instead of chatInfoBean.content.
                        return 1
                    } else {
                        // Any other ext bean is shown as the own text bubble. initView's type-3
                        // branch then decides from the ext msgType whether ext content replaces
                        // the raw content.
                        return 3
                    }
                }
            }
            return 3
        }

        // Messages from anyone other than the logged-in user follow the same order with left-side
        // codes. The voice, video and image codes here are each one lower than their own-message
        // twins.
        if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 4) {
            return 6 //语音
        }
        if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 3) {
            return 8 //视频
        }
        if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 2) {
            return 4 //图片
        }
        if (!chatInfoBean.content.isNullOrEmpty() && (chatInfoBean.msgType == 6 || chatInfoBean.msgType == 7)) {
            return 1
        }
        if (!chatInfoBean.content.isNullOrEmpty() && chatInfoBean.msgType == 5) {
            // The same rebuild of chatInfoExtBean as in the own-message path. initView relies on
            // it being set for address, gift, chat-room, red-packet and transfer rows.
            chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(chatInfoBean.content)
            if (chatInfoBean.chatInfoExtBean != null) {
                if (chatInfoBean.chatInfoExtBean.addressInfo != null) {
                    return 10
                } else if (chatInfoBean.chatInfoExtBean.giftInfo != null) {
                    return 18
                } else if (chatInfoBean.chatInfoExtBean.baoxiangInfo != null) {
                    return 18
                } else if (chatInfoBean.chatInfoExtBean.chatRoomInfo != null) {
                    return 26
                } else if (chatInfoBean.chatInfoExtBean.redPacketInfo != null) {
                    if (chatInfoBean.chatInfoExtBean.msgType == 9
                        || chatInfoBean.chatInfoExtBean.msgType == 10
                    ) {
                        // Red-packet notices (ext msgType 9 or 10) return 23 on this side too, so
                        // both senders get the same notice row.
                        return 23
                    }
                    return 21
                } else if (chatInfoBean.chatInfoExtBean.transferInfo != null) {
                    return 24
                } else if (chatInfoBean.chatInfoExtBean.msgType == 9
                    || chatInfoBean.chatInfoExtBean.msgType == 10
                ) {
                    return 23
                } else if (chatInfoBean.chatInfoExtBean.msgType == 1) {
                    return 1
                } else {
                    // Any other ext bean becomes the left text bubble.
                    return 2
                }
            }
        }
        // Fallback for other senders: empty content, an unmatched msgType, or an ext build that
        // returned null all end here as the left text bubble, type 2.
        return 2
    }

    /**
     * 功能描述：创建ViewHolder
     */
    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        // Every row uses MainViewHolder. initView and onViewAttachedToWindow act only on holders
        // of this class, so returning any other holder type would leave rows unbound.
        return MainViewHolder(itemView)
    }

    /**
     * 功能描述：当视图被添加到窗体中的时候回调
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is MainViewHolder) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter updates. That
            // is why the index is checked against list.indices before the list is read.
            val position = holder.adapterPosition
            LogUtil.show("holder.adapterPosition:$position", "onViewAttachedToWindow")
            if (position in list.indices) {
                val chatInfoBean = list[position] as ChatInfoBean
            }
        }
    }

    /**
     * 功能描述：初始化数据/Adapter
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not MainViewHolder are left untouched. position indexes the shared list
        // directly, and the time check below also uses it to find the previous message.
        if (holder is MainViewHolder) {
            val chatInfoBean = list[position] as ChatInfoBean
            // Every optional container is first forced VISIBLE on each bind. The nullable
            // findViewById plus ?. lets a row whose layout lacks an id skip that line instead of
            // failing. The later sections use the same pattern to check for a view before binding
            // it.
            val itemView = holder.itemView
            //提示
            itemView.findViewById<LinearLayout?>(R.id.root_layout_tip_final)?.visibility =
                View.VISIBLE
            //个人资料
            itemView.findViewById<LinearLayout?>(R.id.root_layout_chat_user)?.visibility =
                View.VISIBLE
            //左侧文字
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_left_final)?.visibility =
                View.VISIBLE
            //右侧文字
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_right_final)?.visibility =
                View.VISIBLE
            //左侧图片
            itemView.findViewById<LinearLayout?>(R.id.root_layout_photo_left_final)?.visibility =
                View.VISIBLE
            //右侧图片
            itemView.findViewById<LinearLayout?>(R.id.root_layout_photo_right_final)?.visibility =
                View.VISIBLE
            //左侧语音
            itemView.findViewById<LinearLayout?>(R.id.root_layout_voice_left_final)?.visibility =
                View.VISIBLE
            //右侧语音
            itemView.findViewById<LinearLayout?>(R.id.root_layout_voice_right_final)?.visibility =
                View.VISIBLE
            //右侧视频
            itemView.findViewById<LinearLayout?>(R.id.root_layout_vod_right_final)?.visibility =
                View.VISIBLE
            //左侧视频
            itemView.findViewById<LinearLayout?>(R.id.root_layout_vod_left_final)?.visibility =
                View.VISIBLE
            //左侧地址
            itemView.findViewById<LinearLayout?>(R.id.root_layout_location_left_final)?.visibility =
                View.VISIBLE
            //右侧地址
            itemView.findViewById<LinearLayout?>(R.id.root_layout_location_right_final)?.visibility =
                View.VISIBLE
            //左侧名片
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_mingpian_left_final)?.visibility =
                View.VISIBLE
            //右侧名片
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_mingpian_right_final)?.visibility =
                View.VISIBLE
            //左侧资讯
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_zixun_left_final)?.visibility =
                View.VISIBLE
            //右侧资讯
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_zixun_right_final)?.visibility =
                View.VISIBLE
            //右侧礼物
            itemView.findViewById<LinearLayout?>(R.id.root_layout_gift_right_final)?.visibility =
                View.VISIBLE
            //左侧礼物
            itemView.findViewById<LinearLayout?>(R.id.root_layout_gift_left_final)?.visibility =
                View.VISIBLE
            //右侧礼物宝箱
            itemView.findViewById<LinearLayout?>(R.id.root_layout_gift_right_final_baoxiang)?.visibility =
                View.VISIBLE
            //左侧礼物宝箱
            itemView.findViewById<LinearLayout?>(R.id.root_layout_gift_left_final_baoxiang)?.visibility =
                View.VISIBLE
            //左侧红包
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_hongbao_left_final)?.visibility =
                View.VISIBLE
            //右侧红包
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_hongbao_right_final)?.visibility =
                View.VISIBLE
            //左侧转账
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_zhuanzhang_left_final)?.visibility =
                View.VISIBLE
            //右侧转账
            itemView.findViewById<LinearLayout?>(R.id.root_layout_text_zhuanzhang_right_final)?.visibility =
                View.VISIBLE
            //红包被领取提示
            itemView.findViewById<LinearLayout?>(R.id.root_layout_hongbao_tip_final)?.visibility =
                View.VISIBLE
            //左侧 姓名
            itemView.findViewById<TextViewApp?>(R.id.name_text_chat_final_left)?.visibility =
                View.VISIBLE
            //右侧 姓名
            itemView.findViewById<TextViewApp?>(R.id.name_text_chat_final_right)?.visibility =
                View.VISIBLE
            //左侧 群聊邀请
            itemView.findViewById<LinearLayout?>(R.id.root_layout_yaoqing_room_left_final)?.visibility =
                View.VISIBLE
            //右侧 群聊邀请
            itemView.findViewById<LinearLayout?>(R.id.root_layout_yaoqing_room_right_final)?.visibility =
                View.VISIBLE

            /*******************************个人资料**************************/
            if (itemView.findViewById<CircleImageView?>(R.id.url_image_head_chat) != null) {
                /*****************头像******************/
                if (chatInfoBean.sendUserHeadIcon.isNullOrEmpty()) {
                    // A null or empty head icon loads the default avatar drawable directly.
                    // Otherwise the URL is loaded with the same drawable as its fallback.
                    itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)
                        .setCircleImageUrl(
                            R.drawable.morentouxiang
                        )
                } else {
                    itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)
                        .setCircleImageUrl(
                            chatInfoBean.sendUserHeadIcon,
                            R.drawable.morentouxiang
                        )
                }
                // HeadIconClick receives the adapter, the message, the bind-time position and the
                // holder. The position it holds is the one from this bind, not a value looked up
                // when clicked.
                itemView.findViewById<CircleImageView>(R.id.url_image_head_chat)
                    .setOnClickListener(
                        HeadIconClick(  //头像
                            this,
                            chatInfoBean,
                            position,
                            holder
                        )
                    )
            }

            /*****************左侧名称/群聊******************/
            if (itemView.findViewById<TextViewApp?>(R.id.name_text_chat_final_left) != null) {
                //名称
                val name = if (chatInfoBean.sendUserNickname.isNullOrEmpty()) {
                    // An empty nickname shows the app name string instead, so the name label is
                    // never blank.
                    activity.resources.getString(R.string.app_name)
                } else {
                    chatInfoBean.sendUserNickname
                }
                // The same nickname text is written on both sides. Which name block is visible is
                // decided separately below.
                itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_left).text =
                    name
                //昵称颜色
                if (chatInfoBean.useInColorNickName != null) {
                    //设置昵称颜色
                    AppUtil.setNichengYanse(
                        activity,
                        chatInfoBean.useInColorNickName.colorValue,
                        itemView.findViewById(R.id.name_text_chat_final_left),
                        R.color.white
                    )
                } else {
                    // Without a coloured nickname the text is set to white explicitly. Each bind
                    // therefore leaves a defined colour, whatever branch ran before in this
                    // recycled holder.
                    itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_left)
                        .setTextColor(
                            itemView.resources.getColor(R.color.white)
                        )
                }
                //左侧隐藏
                if (chatInfoBean.sendUserId.toString() == getUserId(activity).toString()) {
                    // Own messages never show the left name block, whatever the chat kind.
                    itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_left).visibility =
                        View.GONE
                } else {
                    // Other users' names on the left show only in group chats. In one-to-one chats
                    // the block is GONE.
                    itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_left).visibility =
                        if (isGroup) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            }

            /*****************右侧名称/群聊******************/
            if (itemView.findViewById<TextViewApp?>(R.id.name_text_chat_final_right) != null) {
                //名称
                val name = if (chatInfoBean.sendUserNickname.isNullOrEmpty()) {
                    // The right name block computes its text in the same way as the left block.
                    activity.resources.getString(R.string.app_name)
                } else {
                    chatInfoBean.sendUserNickname
                }
                itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_right).text =
                    name
                //昵称颜色
                if (chatInfoBean.useInColorNickName != null) {
                    //设置昵称颜色
                    AppUtil.setNichengYanse(
                        activity,
                        chatInfoBean.useInColorNickName.colorValue,
                        itemView.findViewById(R.id.name_text_chat_final_right),
                        R.color.white
                    )
                } else {
                    // White is the default here too when no colour nickname is set.
                    itemView.findViewById<TextViewApp>(R.id.name_text_chat_final_right)
                        .setTextColor(
                            itemView.resources.getColor(R.color.white)
                        )
                }

                //右侧显示
                if (chatInfoBean.sendUserId.toString() == getUserId(activity).toString()) {
                    // The right name block shows only for own messages in group chats, mirroring
                    // the left rule. With isGroup false both blocks end up hidden.
                    itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_right).visibility =
                        if (isGroup) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                } else {
                    // Messages from others always hide the right name block.
                    itemView.findViewById<LinearLayout>(R.id.name_text_chat_layout_right).visibility =
                        View.GONE
                }

            }

            //时间
            if (itemView.findViewById<TextViewApp?>(R.id.time_text_chat) != null) {
                // The label text comes from toSumTime2 of timToLong. Whether the label is visible
                // is decided separately from AppUtilJava.getTimeLong.
                itemView.findViewById<TextViewApp>(R.id.time_text_chat).text =
                    toSumTime2(chatInfoBean.sendTime.timToLong())
                // The first row always shows its time, because there is no earlier message to
                // compare with.
                if (position == 0) {
                    itemView.findViewById<TextViewApp>(R.id.time_text_chat).visibility =
                        View.VISIBLE
                } else {
                    // position is at least 1 in this branch, so position - 1 is a valid index into
                    // list.
                    val lastChatInfoBean = list[position - 1] as ChatInfoBean
                    // abs makes the gap the same whether the list runs oldest-first or
                    // newest-first.
                    val cha = abs(
                        AppUtilJava.getTimeLong(chatInfoBean.sendTime) -
                                AppUtilJava.getTimeLong(lastChatInfoBean.sendTime)
                    )
                    // 2*60*1000 + 60000 = 180000 ms, three minutes. Messages 2 minutes apart hide
                    // the later time, and 4 minutes apart show it. A gap of exactly 180000 ms also
                    // hides it, because the test is strictly greater-than.
                    if (cha > (2 * 60 * 1000 + 60000)) {
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat).visibility =
                            View.VISIBLE
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat).visibility =
                            View.GONE
                    }
                }
                // This runs last, so it overrides both results above. A parsed time of zero or
                // less hides the label, even on the first row.
                if (AppUtilJava.getTimeLong(chatInfoBean.sendTime) <= 0) {
                    itemView.findViewById<TextViewApp>(R.id.time_text_chat).visibility =
                        View.GONE
                }
            }
            //已读提示
            if (itemView.findViewById<TextViewApp?>(R.id.isread_tip_chat_left) != null) {
                // The left read label is always INVISIBLE, which keeps its space in the layout.
                // Its text is still kept in step with isRead.
                itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left).visibility =
                    View.INVISIBLE
                // Any non-zero isRead shows chat_yidu, and 0 shows chat_weidu.
                itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_left).text =
                    if (chatInfoBean.isRead != 0) {
                        activity.getString(R.string.chat_yidu)
                    } else {
                        activity.getString(R.string.chat_weidu)
                    }
            }
            //已读提示
            if (itemView.findViewById<TextViewApp?>(R.id.isread_tip_chat_right) != null) {
                // The right read label appears only for own messages outside group chats.
                // Everywhere else INVISIBLE keeps the bubble spacing unchanged.
                itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right).visibility =
                    if (chatInfoBean.sendUserId.toString() == getUserId(activity).toString() && !isGroup
                    ) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                // The text uses the same isRead rule as the left label: non-zero means chat_yidu.
                itemView.findViewById<TextViewApp>(R.id.isread_tip_chat_right).text =
                    if (chatInfoBean.isRead != 0) {
                        activity.getString(R.string.chat_yidu)
                    } else {
                        activity.getString(R.string.chat_weidu)
                    }
            }
            //状态
            chatInfoBean.imgResources =
                if (chatInfoBean.messageStatus == 1) {
                    //发送失败
                    R.drawable.ic_chat_fail
                } else if (chatInfoBean.messageStatus == 2) {
                    //发送中
                    R.drawable.anim_chat_loading
                } else {
                    // messageStatus 1 stores ic_chat_fail, 2 stores anim_chat_loading, and any
                    // other value stores 0. The value is written onto the bean before
                    // dealMessageStatus receives that bean and the fail button view.
                    0
                }
            //处理消息状态
            dataCustom.dealMessageStatus(
                activity,
                itemView.findViewById(R.id.fail_tip_imgbtn_chat_right),
                chatInfoBean,
                position,
                listener
            )
            // The type is recomputed here rather than read from the holder. The call also rebuilds
            // chatInfoExtBean for msgType 5 messages, which the tip, address, gift, chat-room,
            // red-packet and transfer branches read.
            val type: Int = getItemViewType(position)
            when (type) {
                1 -> {//提示
                    // Tip rows use the ext content only when an ext bean exists with msgType 1 and
                    // non-empty content. Other tips show content as it is, such as msgType 6 or 7
                    // and the -999 sender.
                    if (itemView.findViewById<TextViewApp>(R.id.tip_text_chat) != null) {
                        if (chatInfoBean.chatInfoExtBean != null && chatInfoBean.chatInfoExtBean.msgType == 1
                            && !chatInfoBean.chatInfoExtBean.content.isNullOrEmpty()
                        ) {
                            itemView.findViewById<TextViewApp>(R.id.tip_text_chat).text =
                                chatInfoBean.chatInfoExtBean.content
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.tip_text_chat).text =
                                chatInfoBean.content
                        }
                    }
                }
                2 -> {//左侧文本
                    // Link handling and clickability are cleared first, and ContentLeftNoClick
                    // replaces any listener from a previous message. Only the ext case below
                    // installs a real click handler.
                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                        .movementMethod = null
                    // Null content is shown as an empty string.
                    var content = chatInfoBean.content ?: ""
                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                        .isClickable = false
                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                        .setOnClickListener(ContentLeftNoClick)
                    if (chatInfoBean.chatInfoExtBean != null) {
                        // Ext content replaces the raw text in two cases: the ext content is
                        // non-empty on a msgType 5 message, or the ext msgType is any of 2 to 7.
                        // Only then is ContentLeftClick attached.
                        if (((!chatInfoBean.chatInfoExtBean.content.isNullOrEmpty()
                                    && chatInfoBean.msgType == 5) || chatInfoBean.chatInfoExtBean.msgType == 2
                                    || chatInfoBean.chatInfoExtBean.msgType == 3 || chatInfoBean.chatInfoExtBean.msgType == 4
                                    || chatInfoBean.chatInfoExtBean.msgType == 5
                                    || chatInfoBean.chatInfoExtBean.msgType == 6
                                    || chatInfoBean.chatInfoExtBean.msgType == 7)
                        ) {
                            content = chatInfoBean.chatInfoExtBean.content ?: ""
                            //添加点击事件
                            itemView.findViewById<TextViewApp>(R.id.content_text_chat_left)
                                .setOnClickListener(
                                    ContentLeftClick(  //左侧文本
                                        this,
                                        chatInfoBean,
                                        position,
                                        holder
                                    )
                                )
                        }
                    }
                    // putUrlClick receives the TextView, activity, the chosen text, url_color and
                    // eventType, and its result becomes the displayed text. The long-press setup
                    // that follows passes true for this left bubble.
                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_left).text =
                        AppUtil.putUrlClick(
                            itemView.findViewById(R.id.content_text_chat_left),
                            activity, content, R.color.url_color, eventType
                        )
                    //长按
                    dataCustom.dealLongClickListener(
                        activity,
                        conversationId,
                        itemView.findViewById(R.id.content_text_chat_left),
                        chatInfoBean,
                        list,
                        holder,
                        true
                    )
                }
                3 -> {//右侧文本
                    // The right bubble resets the same state as the left one, starting from
                    // ContentRightNoClick.
                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                        .movementMethod = null
                    // Null content is shown as an empty string, as on the left.
                    var content = chatInfoBean.content ?: ""
                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                        .isClickable = false
                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                        .setOnClickListener(ContentRightNoClick)
                    if (chatInfoBean.chatInfoExtBean != null) {
                        // Unlike the left side, there is no non-empty-content clause. Only ext
                        // msgType 2 to 7 switches the text and installs ContentRightClick.
                        if ((chatInfoBean.chatInfoExtBean.msgType == 2
                                    || chatInfoBean.chatInfoExtBean.msgType == 3
                                    || chatInfoBean.chatInfoExtBean.msgType == 4
                                    || chatInfoBean.chatInfoExtBean.msgType == 5
                                    || chatInfoBean.chatInfoExtBean.msgType == 6
                                    || chatInfoBean.chatInfoExtBean.msgType == 7)
                        ) {
                            content = chatInfoBean.chatInfoExtBean.content ?: ""
                            //添加点击事件
                            itemView.findViewById<TextViewApp>(R.id.content_text_chat_right)
                                .setOnClickListener(
                                    ContentRightClick(  //右侧文本
                                        this,
                                        chatInfoBean,
                                        position,
                                        holder
                                    )
                                )
                        }
                    }
                    // The right bubble passes white instead of url_color to putUrlClick. The
                    // long-press call below passes false instead of true.
                    itemView.findViewById<TextViewApp>(R.id.content_text_chat_right).text =
                        AppUtil.putUrlClick(
                            itemView.findViewById(R.id.content_text_chat_right),
                            activity, content, R.color.white, eventType
                        )
                    //长按
                    dataCustom.dealLongClickListener(
                        activity,
                        conversationId,
                        itemView.findViewById(R.id.content_text_chat_right),
                        chatInfoBean,
                        list,
                        holder,
                        false
                    )

                }
                // Types 4 and 5 share this branch. The long-press side flag is true when the
                // sender is not the current user, matching the literal true and false used by the
                // text branches.
                4, 5 -> { //图片
                    //长按
                    dataCustom.dealLongClickListener(
                        activity,
                        conversationId,
                        itemView.findViewById(R.id.photo_chat),
                        chatInfoBean,
                        list,
                        holder,
                        chatInfoBean.sendUserId.toString() != getUserId(activity).toString()
                    )
                    // Width is capped at maxWidth and height is fixed at maxHeight. For example,
                    // with maxWidth 600, widthImg 1080 gives 600, widthImg 400 gives 400, and
                    // widthImg 0 gives 0.
                    chatInfoBean.itemWidth = min(maxWidth, chatInfoBean.widthImg)
                    chatInfoBean.itemHeight = maxHeight
                    // An unknown width of 0 submits a PhotoSizeTask to a newly created executor
                    // service. The bind does not wait for it and continues with the current, zero,
                    // width.
                    if (chatInfoBean.widthImg == 0) {
                        ExecutorObj.newExecutorService()
                            .execute(
                                PhotoSizeTask(  //获取图片宽高
                                    itemView,
                                    this,
                                    chatInfoBean,
                                    position,
                                    holder
                                )
                            )
                    }
                    // The layout size is applied before any load, so the ImageView gets its final
                    // box. With itemWidth 0 the view is given a width of 0.
                    itemView.findViewById<ImageView>(R.id.photo_chat)
                        .viewSetLayoutParamsWh(chatInfoBean.itemWidth, chatInfoBean.itemHeight)


                    // The GIF-capable load runs only when itemWidth is above 0. With a width of 0,
                    // nothing is loaded during this bind.
                    if (chatInfoBean.itemWidth > 0) {
                        itemView.findViewById<ImageView>(R.id.photo_chat).setImageURLGif(
                            chatInfoBean.content,
                            false,
                            R.drawable.default_placeholder
                        )
                    }
                    //图片点击事件
                    itemView.findViewById<ImageView>(R.id.photo_chat).setOnClickListener(
                        PhotoClick(
                            itemView, this, chatInfoBean, position, holder
                        )
                    )

                }
                6 -> {//左侧语音
                    // The voice content is rebuilt into an ext bean. If that returns null, a fresh
                    // bean takes the raw content, so the seconds and content reads below have a
                    // bean to use.
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(
                        chatInfoBean.content
                    )
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean = ChatInfoExtBean()
                        chatInfoBean.chatInfoExtBean.content = chatInfoBean.content
                    }
                    // The duration label is seconds followed by a double-prime sign, so 12 shows
                    // as 12″.
                    itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_left).text =
                        chatInfoBean.chatInfoExtBean.seconds
                            .toString() + "″"
                    // The left voice icon is reset to the v_anim3_left background on every bind.
                    itemView.findViewById<View>(R.id.voice_view_chat_left)
                        .setBackgroundResource(R.drawable.v_anim3_left)
                    // The unread dot on the left voice bubble is always INVISIBLE after a bind.
                    itemView.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility =
                        View.INVISIBLE
                    //设置宽度
                    itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                        .measure(0, 0)
                    // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth holds the bubble's
                    // natural width. getRecorderViewWidth combines that width with seconds to give
                    // the bubble width, and height stays WRAP_CONTENT.
                    itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                        .viewSetLayoutParamsWh(
                            StringUtil.getRecorderViewWidth(
                                activity,
                                itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                                    .measuredWidth,
                                chatInfoBean.chatInfoExtBean.seconds
                            ), ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    //长按
                    dataCustom.dealLongClickListener(
                        activity,
                        conversationId,
                        itemView.findViewById(R.id.voice_layout_chat_left),
                        chatInfoBean,
                        list,
                        holder,
                        true
                    )
                    // VoiceLeftClick gets the whole itemView as well as the message, so it can
                    // reach the voice views of this row.
                    itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                        .setOnClickListener(
                            VoiceLeftClick(    //左侧语音
                                itemView, this, chatInfoBean, position, holder
                            )
                        )
                }
                7 -> {//右侧语音
                    // The right voice bubble repeats the left steps with right-side ids: rebuild
                    // the ext bean, or fall back to a fresh one holding the raw content.
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(
                        chatInfoBean.content
                    )
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean = ChatInfoExtBean()
                        chatInfoBean.chatInfoExtBean.content = chatInfoBean.content
                    }
                    itemView.findViewById<View>(R.id.voice_view_chat_right)
                        .setBackgroundResource(R.drawable.v_anim3)
                    itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_right).text =
                        chatInfoBean.chatInfoExtBean.seconds
                            .toString() + "″"
                    // The same natural-width measure as on the left, feeding getRecorderViewWidth
                    // for the right bubble.
                    itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measure(0, 0)
                    itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right)
                        .viewSetLayoutParamsWh(
                            StringUtil.getRecorderViewWidth(
                                activity,
                                itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measuredWidth,
                                chatInfoBean.chatInfoExtBean.seconds
                            ), ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    //长按
                    dataCustom.dealLongClickListener(
                        activity,
                        conversationId,
                        itemView.findViewById(R.id.voice_layout_chat_right),
                        chatInfoBean,
                        list,
                        holder,
                        false
                    )
                    // VoiceRightClick gets the same arguments as VoiceLeftClick.
                    itemView.findViewById<LinearLayout>(R.id.voice_layout_chat_right)
                        .setOnClickListener(
                            VoiceRightClick(  //右侧语音
                                itemView, this, chatInfoBean, position, holder
                            )
                        )

                }
                26, 27 -> { //直播间邀请
                    // Both invite sides share this branch. Nothing is bound unless the invite root
                    // layout exists and chatRoomInfo is present.
                    if (itemView.findViewById<LinearLayout?>(R.id.yaoqing_room_root_layout) != null &&
                        chatInfoBean.chatInfoExtBean != null &&
                        chatInfoBean.chatInfoExtBean.chatRoomInfo != null
                    ) {
                        // The label wraps chatRoomDetails.name in 【】 after the fixed 分享直播间 prefix.
                        itemView.findViewById<TextViewApp>(R.id.content_text_yaoqing_room).text =
                            "分享直播间【" + chatInfoBean.chatInfoExtBean.chatRoomInfo.chatRoomDetails.name + "】"
                        // The room avatar is loaded with the constructor's corner radius.
                        itemView.findViewById<CircleImageView>(R.id.yaoqing_room_tip_img)
                            .setImageURLRound(
                                chatInfoBean.chatInfoExtBean.chatRoomInfo.chatRoomDetails.avatarUrl,
                                radius
                            )

                        // Each join button is optional. Only the side whose id exists in the
                        // inflated layout gets its handler.
                        if (itemView.findViewById<View?>(R.id.jinru_room_yaoqing_left) != null) {
                            itemView.findViewById<View>(R.id.jinru_room_yaoqing_left)
                                .setOnClickListener(
                                    JoinRoomLeftClick(  //进入左侧直播间
                                        this, chatInfoBean, position, holder
                                    )
                                )
                        }
                        if (itemView.findViewById<View?>(R.id.jinru_room_yaoqing_right) != null) {
                            itemView.findViewById<View>(R.id.jinru_room_yaoqing_right)
                                .setOnClickListener(
                                    JoinRoomRightClick(  //进入右侧直播间
                                        this, chatInfoBean, position, holder
                                    )
                                )
                        }
                    }
                }
                10, 11 -> { //地址
                    // Address rows show addressName and address from addressInfo. Without it, both
                    // labels fall back to chat_weizhi_weizhi.
                    if (chatInfoBean.chatInfoExtBean != null && chatInfoBean.chatInfoExtBean.addressInfo != null) {
                        itemView.findViewById<TextViewApp>(R.id.location_chat_name).text =
                            chatInfoBean.chatInfoExtBean.addressInfo.addressName
                        itemView.findViewById<TextViewApp>(R.id.location_chat_address).text =
                            chatInfoBean.chatInfoExtBean.addressInfo.address
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.location_chat_name).text =
                            activity.getString(R.string.chat_weizhi_weizhi)
                        itemView.findViewById<TextViewApp>(R.id.location_chat_address).text =
                            activity.getString(R.string.chat_weizhi_weizhi)
                    }
                    // LocationClick is attached in both cases, including the fallback with no
                    // addressInfo.
                    itemView.findViewById<LinearLayout>(R.id.location_chat_root_layout)
                        .setOnClickListener(
                            LocationClick(  //地址
                                this,
                                chatInfoBean,
                                position,
                                holder
                            )
                        )
                }
                12, 13, 14, 15 -> {
                }
                16, 17 -> {  //礼物赠送
                    // isLeft is true only for type 16. It picks the gravity and whether the text
                    // ends with " 给你".
                    val isLeft = (type == 16)
                    //单个礼物赠送
                    itemView.findViewById<LinearLayout>(R.id.gift_chat_root_layout).gravity =
                        if (isLeft) {
                            Gravity.LEFT
                        } else {
                            Gravity.RIGHT
                        }
                    // The gift image URL comes from giftInfo.url, passed to setImageURL with 0 as
                    // its second argument.
                    itemView.findViewById<ImageView>(R.id.img_photo_chat_gift).setImageURL(
                        chatInfoBean.chatInfoExtBean.giftInfo.url,
                        0
                    )
                    // The left side reads "送了 name 给你", and the right side "送了 name".
                    itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift).text =
                        if (isLeft) {
                            ("送了 ${chatInfoBean.chatInfoExtBean.giftInfo.name}" + " 给你")
                        } else {
                            "送了 ${chatInfoBean.chatInfoExtBean.giftInfo.name}"
                        }
                    // The price label is formatPrice of giftInfo.price followed by 钻石.
                    itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift).text =
                        AppUtil.formatPrice(
                            chatInfoBean.chatInfoExtBean.giftInfo.price
                        ) + "钻石"
                    // The tip label is always 礼物 for this branch.
                    itemView.findViewById<TextViewApp>(R.id.chat_gift_tip_text).text = "礼物"

                }
                18, 19 -> { //礼物宝箱赠送
                    // The opened-gift case takes priority. When giftInfo.openGift exists, the row
                    // shows that gift's image and name with a fixed count of 1.
                    if (chatInfoBean.chatInfoExtBean.giftInfo?.openGift != null
                    ) {
                        //打开得到的礼物
                        itemView.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang).setImageURL(
                            chatInfoBean.chatInfoExtBean.giftInfo.openGift.url,
                            0
                        )
                        // The count label is filled with x1 but immediately set GONE.
                        itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).text =
                            "x1"
                        itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).visibility =
                            View.GONE
                        // The text is the box name, then " 获得", the opened gift's name and "x1".
                        // For example, Box and Rose give "Box 获得Rosex1".
                        itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang).text =
                            (chatInfoBean.chatInfoExtBean.giftInfo.name
                                    + " 获得" + chatInfoBean.chatInfoExtBean.giftInfo.openGift.name
                                    + "x1")
                        itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).visibility =
                            View.GONE
                        // The price is computed as 1 * openGift.price, but its view is GONE.
                        itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).text =
                            AppUtil.formatPrice(1 * chatInfoBean.chatInfoExtBean.giftInfo.openGift.price)

                    } else if (chatInfoBean.chatInfoExtBean.giftInfo != null) {
                        // Without openGift, a non-empty giftList adds a summary of its contents to
                        // the text. A null or empty list takes the else branch.
                        if (chatInfoBean.chatInfoExtBean.giftInfo.giftList != null
                            && chatInfoBean.chatInfoExtBean.giftInfo.giftList.isNotEmpty()
                        ) {
                            //拼接礼物列表
                            var count = ""
                            // This builds a space-separated summary. Each entry is name + "X" +
                            // max(1, num), and null names become empty. For example, entries A
                            // with num 0 and B with num 3 give "AX1 BX3".
                            for (i in chatInfoBean.chatInfoExtBean.giftInfo.giftList.indices.toMutableList()) {
                                val name: String =
                                    chatInfoBean.chatInfoExtBean.giftInfo.giftList[i].name
                                        ?: ""
                                val num: String =
                                    "X" + max(1, chatInfoBean.chatInfoExtBean.giftInfo.giftList[i].num)
                                val hugeTag =
                                    chatInfoBean.chatInfoExtBean.giftInfo.giftList[i].url
                                // The first entry starts the string with no leading space; each
                                // later entry is appended after one space.
                                count = if (count.isEmpty()) {
                                    //不加空格
                                    name + num
                                } else {
                                    //加空格
                                    "$count $name$num"
                                }
                            }
                            // The box image uses giftInfo.url, not a list entry's url.
                            itemView.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang).setImageURL(
                                chatInfoBean.chatInfoExtBean.giftInfo.url,
                                0
                            )
                            // The box count is clamped to at least 1 before it is shown and
                            // priced. num 0 shows x1 and is priced as 1 * price.
                            val shuliang = max(1, chatInfoBean.chatInfoExtBean.giftInfo.num)
                            itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).text =
                                "x$shuliang"
                            itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).visibility =
                                View.GONE
                            // The " 获得：" prefix is added only when the summary is non-empty.
                            val counts = if (count.isEmpty()) "" else " 获得：$count"
                            // For example, name Box, shuliang 2 and summary AX1 give "Boxx2
                            // 获得：AX1".
                            itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang).text =
                                (chatInfoBean.chatInfoExtBean.giftInfo.name
                                        + "x" + shuliang + counts)
                            itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).visibility =
                                View.GONE
                            // The price is shuliang * giftInfo.price, formatted, while its view
                            // stays GONE.
                            itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).text =
                                AppUtil.formatPrice(shuliang * chatInfoBean.chatInfoExtBean.giftInfo.price)

                        } else {
                            //没有礼物列表
                            itemView.findViewById<ImageView>(R.id.img_photo_chat_gift_baoxiang).setImageURL(
                                chatInfoBean.chatInfoExtBean.giftInfo.url,
                                0
                            )
                            // Without a gift list, the same clamping applies and the text is just
                            // the box name, "x" and the count.
                            val shuliang = max(1, chatInfoBean.chatInfoExtBean.giftInfo.num)
                            itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).text =
                                "x$shuliang"
                            itemView.findViewById<TextViewApp>(R.id.baoxiang_shuliang_tip_text).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.time_text_chat_gift_baoxiang).text =
                                (chatInfoBean.chatInfoExtBean.giftInfo.name
                                        + "x" + shuliang)
                            itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.price_text_chat_gift_baoxiang).text =
                                AppUtil.formatPrice(shuliang * chatInfoBean.chatInfoExtBean.giftInfo.price)

                        }
                    }
                    //魅力增加+580 经验增加+45
                    itemView.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).text =
                        "魅力+580 经验+45"
                    // A fixed 魅力/经验 line is written and then hidden, so this branch never displays
                    // it.
                    itemView.findViewById<TextViewApp>(R.id.meili_jingyan_tip_text).visibility =
                        View.GONE

                }
                20 -> {  //用户信息
                    // The card is bound only when its avatar view exists. The profile-completion
                    // block and online tip are hidden, but their close and claim handlers are
                    // still attached.
                    if (itemView.findViewById<CircleImageView?>(R.id.header_icon_layout_chat_user) != null) {
                        //补全资料
                        itemView.findViewById<LinearLayout>(R.id.wanshan_info_layout).visibility =
                            View.GONE
                        //关闭提示
                        itemView.findViewById<ImageView>(R.id.close_tip_img).setOnClickListener(
                            CloseTipClick(  //关闭补全资料提示
                                itemView,
                                this,
                                chatInfoBean,
                                position,
                                holder
                            )
                        )
                        //补全领取
                        itemView.findViewById<TextViewApp>(R.id.lingqu_tip_text).setOnClickListener(
                            ClaimTipClick(  //领取提示
                                this,
                                chatInfoBean,
                                position,
                                holder
                            )
                        )
                        // The online-status block of the card is always GONE.
                        itemView.findViewById<LinearLayout>(R.id.zaixian_tip_layout_chat_user).visibility =
                            View.GONE

                        //头像
                        itemView.findViewById<CircleImageView>(R.id.header_icon_layout_chat_user)
                            .setImageURLRound(
                                chatInfoBean.userInfo.headIcon,
                                AppUtil.dp2px(8f),
                                true,
                                0,
                                0,
                                R.drawable.morentouxiang
                            )
                        //昵称
                        itemView.findViewById<TextViewApp>(R.id.name_text_chat_user).text =
                            chatInfoBean.userInfo.nickname
                        //认证提示
                        itemView.findViewById<TextViewApp>(R.id.renzheng_tip_text_chat_user).visibility =
                            View.GONE
                        // The 真人 tag text is set while its view is GONE.
                        itemView.findViewById<TextViewApp>(R.id.renzheng_tip_text_chat_user).text =
                            "真人"
                        //年龄
                        itemView.findViewById<TextViewApp>(R.id.age_text_chat_user).text =
                            chatInfoBean.userInfo.age.toString() + "岁"
                        // Age is always visible, as the age number followed by 岁.
                        itemView.findViewById<TextViewApp>(R.id.age_text_chat_user).visibility =
                            View.VISIBLE

                        //城市
                        itemView.findViewById<TextViewApp>(R.id.city_text_chat_user).text =
                            chatInfoBean.userInfo.location
                        // City, education and income each hide themselves when their source is
                        // null or empty.
                        itemView.findViewById<TextViewApp>(R.id.city_text_chat_user).visibility =
                            if (chatInfoBean.userInfo.location.isNullOrEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        //学历
                        itemView.findViewById<TextViewApp>(R.id.xueli_text_chat_user).text =
                            chatInfoBean.userInfo.educationBackground
                        // Education follows the same empty-hides rule as city.
                        itemView.findViewById<TextViewApp>(R.id.xueli_text_chat_user).visibility =
                            if (chatInfoBean.userInfo.educationBackground.isNullOrEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        //收入
                        itemView.findViewById<TextViewApp>(R.id.gongzuo_text_chat_user).text =
                            chatInfoBean.userInfo.annualIncome.toString()
                        // The income text uses annualIncome.toString(), but visibility depends on
                        // annualIncome being null or empty.
                        itemView.findViewById<TextViewApp>(R.id.gongzuo_text_chat_user).visibility =
                            if (chatInfoBean.userInfo.annualIncome.isNullOrEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        //语音
                        val updateInfoBean: UpdateInfoJson? =
                            AppUtil.getUpdateInfoBean(chatInfoBean.userInfo.voiceSignature)
                        // getUpdateInfoBean builds an UpdateInfoJson from userInfo.voiceSignature.
                        // When it returns null, the signature falls back to "" and the duration to
                        // 0, which hides the voice block.
                        val voiceSignature: String
                        val voiceSignatureDuration: Int
                        if (updateInfoBean != null) {
                            voiceSignature = updateInfoBean.voiceSignature
                            voiceSignatureDuration = updateInfoBean.voiceSignatureDuration.toInt()
                        } else {
                            voiceSignature = ""
                            voiceSignatureDuration = 0
                        }
                        // An empty signature hides the voice block. The icon and duration label
                        // are still set.
                        itemView.findViewById<LinearLayout>(R.id.voice_view_layout_chat_user).visibility =
                            if (voiceSignature.isEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        // The voice icon is reset to yuyin_anim_4 on each bind.
                        itemView.findViewById<View>(R.id.voice_view_chat_user)
                            .setBackgroundResource(R.drawable.yuyin_anim_4)
                        itemView.findViewById<TextViewApp>(R.id.voice_time_text_chat_user).text =
                            voiceSignatureDuration.toString() + "″"
                        // VoiceSignatureClick receives the resolved signature string, not the raw
                        // userInfo field.
                        itemView.findViewById<LinearLayout>(R.id.voice_view_layout_chat_user)
                            .setOnClickListener(
                                VoiceSignatureClick( //语音签名
                                    itemView, voiceSignature, this, chatInfoBean, position, holder
                                )
                            )
                        //图片列表
                        val photoImageList = chatInfoBean.userInfo.photoAlbum
                        // The album header and list are always visible.
                        // initMainPhotoRecyclerAdapter fills the list from userInfo.photoAlbum.
                        itemView.findViewById<View>(R.id.view_tip_photo_chat_user).visibility =
                            View.VISIBLE
                        itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_chat_user).visibility =
                            View.VISIBLE
                        dataCustom.initMainPhotoRecyclerAdapter(
                            activity,
                            itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_chat_user),
                            photoImageList
                        )
                        //认证
                        itemView.findViewById<AutoLineLayout>(R.id.auto_layout_renzheng)
                            .removeAllViews()
                        // auto_layout_renzheng was cleared just above, so rebinding a recycled
                        // holder rebuilds the tags instead of adding to earlier ones. renzheng,
                        // color, backgroundReceive, drawable and renzhengBoolean are parallel
                        // arrays, and index i in each describes the same tag.
                        val renzheng = arrayOf(
                            "已真人认证",
                            "已实名认证",
                            "已手机认证",
                            "已学历认证",
                            "已车辆认证",
                            "已房产认证"
                        )
                        val color = arrayOf(
                            R.color.color_zhenren,
                            R.color.color_shiming,
                            R.color.color_shouji,
                            R.color.color_xueli,
                            R.color.color_cheliang,
                            R.color.color_fangchan
                        )
                        val backgroundReceive = arrayOf(
                            R.drawable.corner_big_color_white80,
                            R.drawable.corner_big_color_white80,
                            R.drawable.corner_big_color_white80,
                            R.drawable.corner_big_color_white80,
                            R.drawable.corner_big_color_white80,
                            R.drawable.corner_big_color_white80,
                        )
                        val drawable = arrayOf(
                            R.drawable.xx_rz_zr,
                            R.drawable.xx_rz_sm,
                            R.drawable.xx_rz_sj,
                            R.drawable.xx_rz_xl,
                            R.drawable.xx_rz_cl,
                            R.drawable.xx_rz_fc
                        )
                        // Only the first three flags come from userInfo, and any non-zero value
                        // counts as true. The last three are fixed false, so at most three tags
                        // appear. For example, isRealPersonAuth 1, isRealNameAuth 0 and
                        // isPhoneAuth 2 add tags 0 and 2.
                        val renzhengBoolean = arrayOf(
                            if (chatInfoBean.userInfo.isRealPersonAuth == 0) false else true,
                            if (chatInfoBean.userInfo.isRealNameAuth == 0) false else true,
                            if (chatInfoBean.userInfo.isPhoneAuth == 0) false else true,
                            false,
                            false,
                            false
                        )
                        // The loop runs over indices 0 to 5 and adds a tag when its label is
                        // non-empty and its flag is true.
                        for (i in 0..5) {
                            if (renzheng[i].length > 0
                                && renzhengBoolean[i] == true
                            ) {
                                // Each tag is a new RenzhengTipLayout, given its label,
                                // background, text colour and a left compound drawable from the
                                // same index.
                                val textView = RenzhengTipLayout(activity)
                                textView.findViewById<TextViewApp>(R.id.renzheng_tip_text_item).text =
                                    renzheng[i]
                                textView.findViewById<TextViewApp>(R.id.renzheng_tip_text_item)
                                    .setBackgroundResource(backgroundReceive[i])
                                textView.findViewById<TextViewApp>(R.id.renzheng_tip_text_item)
                                    .setTextColor(itemView.resources.getColor(color[i]))
                                textView.findViewById<TextViewApp>(R.id.renzheng_tip_text_item)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        drawable[i], 0, 0, 0
                                    )
                                itemView.findViewById<AutoLineLayout>(R.id.auto_layout_renzheng)
                                    .addView(textView)
                            }
                        }
                    }
                }
                21 -> {//左侧红包
                    // A missing ext bean is replaced with an empty one before its redPacketInfo is
                    // read.
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean = ChatInfoExtBean()
                    }
                    // The red-packet widgets are bound only when the left packet root exists in
                    // this row's layout.
                    if (itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left) != null
                    ) {
                        itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left).visibility =
                            View.VISIBLE
                        // The secondary money layout is set GONE here before being configured
                        // below.
                        itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2).visibility =
                            View.GONE
                        val hb: RedPacketInfo? = chatInfoBean.chatInfoExtBean.redPacketInfo
                        if (hb != null) {
                            // Selected state: status 1 always selects. Any other status selects
                            // only when receiveRecordInfo exists and its userId equals the current
                            // user id. No record means not selected.
                            itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected =
                                (if (hb.status != 1) {
                                    if (hb.receiveRecordInfo != null) {  //使用领取记录里面的 我的登录ID和领取记录里面的userId进行判断是否是自己领取了红包
                                        hb.receiveRecordInfo.userId == getUserId(activity)
                                    } else {
                                        false
                                    }
                                } else {
                                    true
                                })

                            // The icon and amount text copy the container's selected state, so all
                            // three views always share it.
                            itemView.findViewById<ImageView>(R.id.hongbao_tip_img).isSelected =
                                itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text).isSelected =
                                itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected
                            // The amount is formatPrice of hb.money followed by 钻石.
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text).text =
                                AppUtil.formatPrice(hb.money) + "钻石"
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text).text =
                                "已领取"
                            // The "已领取" label shows only when the container is selected.
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text).visibility =
                                (if (itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                })
                            // The main packet and the secondary money layout get separate
                            // handlers.
                            itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout)
                                .setOnClickListener(
                                    HongbaoLeftClick(  //红包
                                        this,
                                        chatInfoBean,
                                        position,
                                        holder
                                    )
                                )
                            itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2)
                                .setOnClickListener(
                                    HongbaoMoneyLeftClick(  //红包
                                        this,
                                        chatInfoBean,
                                        position,
                                        holder
                                    )
                                )

                            // Not selected uses jbhb_bg_1 and hides the amount and unit. Selected
                            // uses jbhb_bg_2, shows both, and writes formatPrice(hb.money, true).
                            if (!itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected) {
                                //未领取
                                itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2)
                                    .setBackgroundResource(R.drawable.jbhb_bg_1)
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).visibility =
                                    View.GONE
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2).visibility =
                                    View.GONE
                            } else {
                                //已领取
                                itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2)
                                    .setBackgroundResource(R.drawable.jbhb_bg_2)
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).text =
                                    AppUtil.formatPrice(hb.money, true)
                            }
                        }
                    }
                }
                22 -> {//右侧红包
                    // The right packet repeats the left logic with right-side ids. The existence
                    // check uses hongbao_bg_tip_right_layout.
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean = ChatInfoExtBean()
                    }
                    if (itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout) != null) {
                        itemView.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_right).visibility =
                            View.VISIBLE
                        itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2).visibility =
                            View.GONE
                        val hb: RedPacketInfo? = chatInfoBean.chatInfoExtBean.redPacketInfo
                        if (hb != null) {
                            // The same selection rule as the left packet: status 1, or a receive
                            // record belonging to the current user.
                            itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected =
                                (if (hb.status != 1) {
                                    if (hb.receiveRecordInfo != null) {  //使用领取记录里面的 我的登录ID和领取记录里面的userId进行判断是否是自己领取了红包
                                        hb.receiveRecordInfo.userId == getUserId(activity)
                                    } else {
                                        false
                                    }
                                } else {
                                    true
                                })
                            itemView.findViewById<ImageView>(R.id.hongbao_tip_img).isSelected =
                                itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text).isSelected =
                                itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text).text =
                                AppUtil.formatPrice(hb.money) + "钻石"
                            // The right side labels a selected packet 已被领取 instead of 已领取.
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text).text =
                                "已被领取"
                            itemView.findViewById<TextViewApp>(R.id.hongbao_tip_yilingqu_text).visibility =
                                (if (itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                })
                            itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout)
                                .setOnClickListener(
                                    HongbaoRightClick(
                                        this,
                                        chatInfoBean,
                                        position,
                                        holder
                                    )
                                )
                            itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2)
                                .setOnClickListener(
                                    HongbaoMoneyRightClick(  //红包
                                        this,
                                        chatInfoBean,
                                        position,
                                        holder
                                    )
                                )
                            // The background and amount visibility follow the same selected and
                            // unselected rule as the left packet.
                            if (!itemView.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected) {
                                //未领取
                                itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2)
                                    .setBackgroundResource(R.drawable.jbhb_bg_1)
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).visibility =
                                    View.GONE
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2).visibility =
                                    View.GONE
                            } else {
                                //已领取
                                itemView.findViewById<LinearLayout>(R.id.hongbao_money_root_layout2)
                                    .setBackgroundResource(R.drawable.jbhb_bg_2)
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_danwei_tip_text2).visibility =
                                    View.VISIBLE
                                itemView.findViewById<TextViewApp>(R.id.hongbao_money_tip_text2).text =
                                    AppUtil.formatPrice(hb.money, true)
                            }
                        }
                    }
                }
                23 -> { //红包提示
                    // Notice rows show chatInfoExtBean.content. An empty bean is created first if
                    // none exists.
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean = ChatInfoExtBean()
                    }
                    if (itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat) != null) {
                        itemView.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat).text =
                            chatInfoBean.chatInfoExtBean.content
                    }

                }
                24 -> {//左侧转账
                    // The transfer branch ensures an ext bean exists before reading transferInfo.
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean = ChatInfoExtBean()
                    }
                    if (itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout) != null) {
                        itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).visibility =
                            View.VISIBLE
                        val redPacketInfo = chatInfoBean.chatInfoExtBean.transferInfo
                        if (redPacketInfo != null) {
                            // The left transfer is selected only when status is 1. The icon and
                            // amount copy that state.
                            itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).isSelected =
                                (redPacketInfo.status == 1) //1：已接收,2：已退还',
                            itemView.findViewById<ImageView>(R.id.zhuangzhang_tip_img).isSelected =
                                itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).isSelected
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).isSelected =
                                itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).isSelected
                            // The main amount uses formatPriceWithRmb, whose result is turned into
                            // a string.
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).text =
                                AppUtil.formatPriceWithRmb(redPacketInfo.money).toString()
                            // Status text: 0 gives 等待收款, 1 gives 已收款, 2 gives 已退还, and any other
                            // value falls back to 等待收款. For example, status 5 reads 等待收款.
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text).text =
                                (when (redPacketInfo.status) {
                                    0 -> ("等待收款")
                                    1 -> ("已收款")
                                    2 -> ("已退还")
                                    else -> "等待收款" //其他默认未领取
                                })
                            // TransferLeftClick is attached only when transferInfo is present.
                            itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout)
                                .setOnClickListener(
                                    TransferLeftClick(  //左侧转账
                                        this, chatInfoBean, position, holder
                                    )
                                )

                        }
                    }
                    // The secondary transfer layout is hidden but still filled: amount via
                    // formatPrice with a 元 unit, the label 转账, and a hidden status text using the
                    // same mapping. The refund handler goes on zhuangzhang_tip_img2.
                    if (itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2) != null) {
                        itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2).visibility =
                            View.GONE
                        val redPacketInfo = chatInfoBean.chatInfoExtBean.transferInfo
                        if (redPacketInfo != null) {
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text2).text =
                                AppUtil.formatPrice(redPacketInfo.money).toString()
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_danwei_tip_text2).text =
                                "元"
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_tip_text_bot2).text =
                                "转账"
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2).text =
                                (when (redPacketInfo.status) {
                                    0 -> ("等待收款")
                                    1 -> ("已收款")
                                    2 -> ("已退还")
                                    else -> "等待收款" //其他默认未领取
                                })
                            itemView.findViewById<LinearLayout>(R.id.zhuangzhang_tip_img2)
                                .setOnClickListener(
                                    TransferLeftRefundClick( //左侧转账
                                        this, chatInfoBean, position, holder
                                    )
                                )

                        }
                    }
                }
                25 -> {//右侧转账
                    // The right transfer repeats the left logic with right-side ids and the
                    // TransferRightClick handler.
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean = ChatInfoExtBean()
                    }
                    if (itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout) != null) {
                        itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).visibility =
                            View.VISIBLE
                        val redPacketInfo = chatInfoBean.chatInfoExtBean.transferInfo
                        if (redPacketInfo != null) {
                            // Selected only for status 1, as on the left.
                            itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).isSelected =
                                (redPacketInfo.status == 1) //1：已接收,2：已退还',
                            itemView.findViewById<ImageView>(R.id.zhuangzhang_tip_img).isSelected =
                                itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).isSelected
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).isSelected =
                                itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).isSelected
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).text =
                                AppUtil.formatPriceWithRmb(redPacketInfo.money).toString()
                            // The right status uses the same 0/1/2 mapping with 等待收款 as the
                            // default.
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text).text =
                                (when (redPacketInfo.status) {
                                    0 -> ("等待收款")
                                    1 -> ("已收款")
                                    2 -> ("已退还")
                                    else -> "等待收款" //其他默认未领取
                                })
                            itemView.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout)
                                .setOnClickListener(
                                    TransferRightClick( //右侧转账
                                        this, chatInfoBean, position, holder
                                    )
                                )

                        }
                    }
                    // The secondary layout is handled as on the left, with
                    // TransferRightRefundClick on zhuangzhang_tip_img2.
                    if (itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2) != null) {
                        itemView.findViewById<LinearLayout>(R.id.zhuanzhang_root_layout2).visibility =
                            View.GONE
                        val redPacketInfo = chatInfoBean.chatInfoExtBean.transferInfo
                        if (redPacketInfo != null) {
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text2).text =
                                AppUtil.formatPrice(redPacketInfo.money).toString()
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_money_danwei_tip_text2).text =
                                "元"
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_tip_text_bot2).text =
                                "转账"
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2).visibility =
                                View.GONE
                            itemView.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text2).text =
                                (when (redPacketInfo.status) {
                                    0 -> ("等待收款")
                                    1 -> ("已收款")
                                    2 -> ("已退还")
                                    else -> "等待收款" //其他默认未领取
                                })
                            itemView.findViewById<LinearLayout>(R.id.zhuangzhang_tip_img2)
                                .setOnClickListener(
                                    TransferRightRefundClick(   //右侧转账
                                        this, chatInfoBean, position, holder
                                    )
                                )

                        }
                    }

                }
                else -> {//视频

                    //消息转换
                    chatInfoBean.chatInfoExtBean = AppUtil.getChatExtBean(
                        chatInfoBean.content
                    )
                    // This else covers every type not listed above. From getItemViewType that
                    // means 8 and 9. Content is rebuilt into an ext bean, or into a fresh bean
                    // holding the raw content when that returns null.
                    if (chatInfoBean.chatInfoExtBean == null) {
                        chatInfoBean.chatInfoExtBean = ChatInfoExtBean()
                        chatInfoBean.chatInfoExtBean.content = chatInfoBean.content
                    }
                    //长按
                    dataCustom.dealLongClickListener(
                        activity, conversationId,
                        itemView.findViewById<FrameLayout>(R.id.vod_layout_chat),
                        chatInfoBean,
                        list,
                        holder,
                        chatInfoBean.sendUserId.toString() != getUserId(activity).toString()
                    )
                    // The duration label shows only when seconds is above 0, formatted as minutes
                    // and seconds.
                    itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text).visibility =
                        if (chatInfoBean.chatInfoExtBean.seconds > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    itemView.findViewById<TextViewApp>(R.id.vod_time_chat_text).text =
                        FormatTimeUtil.formatTimeMinuteAndSecond(chatInfoBean.chatInfoExtBean.seconds)
                    // Sizing matches the image branch: width is min(maxWidth, widthImg) and height
                    // is maxHeight.
                    chatInfoBean.itemWidth = min(maxWidth, chatInfoBean.widthImg)
                    chatInfoBean.itemHeight = maxHeight
                    // A width of 0 submits VodSizeTask to a new executor service without waiting
                    // for it.
                    if (chatInfoBean.widthImg == 0) {
                        ExecutorObj.newExecutorService().execute(
                            VodSizeTask(  //获取视频宽高
                                itemView, this, chatInfoBean, position, holder
                            )
                        )
                    }
                    // The container and the cover image are both given the same size, so the frame
                    // and the cover match.
                    itemView.findViewById<FrameLayout>(R.id.vod_layout_chat)
                        .viewSetLayoutParamsWh(chatInfoBean.itemWidth, chatInfoBean.itemHeight)
                    itemView.findViewById<ImageView>(R.id.vod_chat_img)
                        .viewSetLayoutParamsWh(chatInfoBean.itemWidth, chatInfoBean.itemHeight)
                    //封面图片
                    if (chatInfoBean.itemWidth > 0) {
                        // The cover loads from the ext content with corner radius dp6 and the item
                        // size. It is skipped while itemWidth is 0.
                        itemView.findViewById<ImageView>(R.id.vod_chat_img)
                            .setImageURLRound(
                                chatInfoBean.chatInfoExtBean.content,
                                dp6, true,
                                chatInfoBean.itemWidth, chatInfoBean.itemHeight,
                                R.drawable.default_placeholder
                            )
                    }
                    //视频点击事件
                    itemView.findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(
                        VodClick(  //视频
                            this, chatInfoBean, position, holder
                        )
                    )
                }
            }


        }
    }
}
