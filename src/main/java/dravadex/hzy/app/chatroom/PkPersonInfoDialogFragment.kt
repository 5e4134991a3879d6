/*
 * Shows a PK invitation dialog in which the user rejects or accepts, and sends that choice to the
 * server. newInstance puts the room id, PK id, entry type and cancel flag into the arguments, and
 * onCreate reads them back. When a ChatInfoBean is given, newInstance also posts it as a sticky
 * event, which eventInfo copies into detail so initView can fill in the sender and room fields.
 * onStart clears every sticky event and sizes the dialog to its measured content. Both buttons
 * call requestShenhePk, which closes the dialog only after the server replies with success.
 */
package dravadex.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.R

/**
 * pk邀请
 */
class PkPersonInfoDialogFragment : BaseDialogFragment() {

    /**
     * Sent to the server as chatRoomId, not as a user id.
     */
    private var objectId = 0
    private var pkId = 0
    private var detail: ChatInfoBean? = null
    private var userInfo: PersonInfoBean? = null
    private var entryType = 0
    /**
     * When false, neither a touch outside nor the back key closes the dialog. newInstance always
     * writes this key, so the false default of getBoolean for a missing key does not apply here.
     */
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            objectId = arguments.getInt("objectId")
            entryType = arguments.getInt("entryType")
            pkId = arguments.getInt("pkId")
            isCancel = arguments.getBoolean("isCancel")

        }
    }

    /**
     * Being sticky, this also receives the event newInstance posted before the fragment existed,
     * but only if the fragment is registered on the bus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PkPersonInfoEvent) {
        detail = event.detail
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            // Builds the root and data only once, and only after the view exists, so becoming
            // visible again does not rebuild it.
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(view: View) {
        /*设置是否可取消*/
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. Only the back key is consumed, and only when isCancel
        // is false; every other key passes through.
        dialog?.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        view.findViewById<View>(R.id.dengji_tip_layout_fensi_parent).visibility = View.GONE
        /*更新布局*/
        detail?.let { detail ->
            view.findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(detail.sendUserInfo.headIcon)
            view.findViewById<TextViewApp>(R.id.name_text).text = detail.sendUserInfo.nickname
            // Any nonzero sex value selects the icon's selected state; 0 leaves it unselected.
            view.findViewById<ImageView>(R.id.sex_tip_img).isSelected = detail.sendUserInfo.sex != 0
            view.findViewById<ImageView>(R.id.zhibozhong_tip_img).visibility = View.VISIBLE
            /*涨粉*/
            view.findViewById<TextViewApp>(R.id.fensi_num_text).text = detail.vermicelliCount.toString()
            /*房间名称*/
            view.findViewById<TextViewApp>(R.id.name_text_room).text = detail.chatRoomName
            /*房间类型*/
            view.findViewById<TextViewApp>(R.id.leixing_tip_text).text = detail.chatRoomTypeName
            /*房间ID*/
            view.findViewById<TextViewApp>(R.id.fangjian_id_text).text = "房间ID:" + detail.chatRoomThirdId
            // The heat value goes through AppUtil.getFormatNumber rather than toString, unlike the
            // fan count above.
            view.findViewById<TextViewApp>(R.id.redu_tip_text).text = AppUtil.getFormatNumber(detail.heatValue)
        }
        /*取消*/
        view.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Drops rapid repeat taps so the same status is not requested twice.
                if (AppUtil.isFastClick()) return
                // The cancel button sends status 2, and confirm sends status 4.
                requestShenhePk(2)
            }
        })
        /*确认*/
        view.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                requestShenhePk(4)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Removes all sticky events on the bus, not only PkPersonInfoEvent. A later dialog opened
        // without detail therefore cannot show this stale one. detail was already copied before
        // this runs.
        EventBusUtil.removeAllSticky()
        // A measure spec of 0 is UNSPECIFIED, so the measured height is the content's natural
        // height, which is then used as the dialog height.
        mView!!.findViewById<LinearLayout>(R.id.root_layout_content).measure(0, 0)
        setDialogHeight(mView!!.findViewById<LinearLayout>(R.id.root_layout_content).measuredHeight)
    }

    /**
     * Shows the loading indicator, then builds the body from the room id, PK id and status, all as
     * strings. Both callbacks hide the loading indicator.
     */
    private fun requestShenhePk(status: Int) {
        showDialogLoading(true)
        val chatRoomInfo = BaseRequestBody.ChatRoomInfo()
        chatRoomInfo.chatRoomId = objectId.toString()
        chatRoomInfo.pkId = pkId.toString()
        chatRoomInfo.status = status.toString()
        BaseRequestUtil.requestApiAny(BaseRequestUtil.getHttpApi().shenhePkOuter(chatRoomInfo), mContext!!, this, object : HttpObserver<Any>(mContext!!) {
            override fun next(t: BaseResponse<Any>) {
                // The response may arrive after the fragment is detached, so touching the UI or
                // mContext is skipped then.
                if (null == activity || !isAdded) return
                showDialogLoading(false)
                (mContext as Activity?)!!.showToastCenterText(t.msg)
                // The dialog closes only on success. On error it stays open with a toast, so the
                // user can tap again.
                dismiss()
            }

            override fun error(errorInfo: String?) {
                if (null == activity || !isAdded) return
                showDialogLoading(false)
                (mContext as Activity?)!!.showToast(errorInfo)
            }
        })
    }

    private fun initData() {}
    private fun initViewData(userInfo: PersonInfoBean) {}
    private fun requestUserInfo() {}
    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_pk_person_info
    }

    override fun retry() {}
    /**
     * Carries the room detail from newInstance to eventInfo through the sticky bus.
     */
    class PkPersonInfoEvent {
        var detail: ChatInfoBean? = null
    }

    companion object {

        /**
         * detail 不为空时以粘性事件传给弹窗
         */
        fun newInstance(objectId: Int, pkId: Int, detail: ChatInfoBean? = null, entryType: Int = 0, isCancel: Boolean = true): PkPersonInfoDialogFragment {
            // Posts only for a non-null detail. Otherwise the room fields keep their layout
            // defaults, unless an older sticky event of this type is still held.
            if (null != detail) {
                val pkPersonInfoEvent = PkPersonInfoEvent()
                pkPersonInfoEvent.detail = detail
                EventBusUtil.postSticky(pkPersonInfoEvent)
            }
            val fragment = PkPersonInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("pkId", pkId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
