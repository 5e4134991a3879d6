/*
 * Shows a fan group's info dialog: the group creator's avatar and name, a horizontal preview of
 * members, and a join offer priced in diamonds that is paid by sending a gift. Setup runs from
 * onCreateView, or from setUserVisibleHint when the root is not yet built. Either way initData
 * fires three independent requests whose results land in any order. Each response touches its own
 * views through nested observers that hold the activity and fragment only weakly and drop the
 * result when either is gone. The confirm button works only after the gift request has filled
 * giftInfo, and isRequestSendGifting blocks a second send until the first one reports back.
 */
package dravadex.hzy.app.chatroom

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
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

import java.lang.ref.WeakReference

import rx.android.schedulers.AndroidSchedulers

import dravadex.hzy.app.R
import dravadex.hzy.app.common.XieyiActivity
import dravadex.hzy.app.util.isNoLoginToLogin

/**
 * description ： 粉丝团信息弹窗
 */
class FensituanInfoDialogFragment :
    BaseDialogFragment() {

    companion object {
        /**
         * Values go through the arguments Bundle rather than constructor parameters, so Android
         * can restore them when it recreates the fragment; onCreate reads them back under the same
         * keys.
         */
        fun newInstance(
            objectId: Int, userId: Int, isCancel: Boolean = true
        ): FensituanInfoDialogFragment {
            val fragment = FensituanInfoDialogFragment()
            val bundle = Bundle()
            bundle.putInt("userId", userId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return getMView().findViewById(R.id.root_layout)
    }


    /**
     * Set true just before the send request and cleared in both callbacks of
     * MyHttpObserverSendGift; while true, requestSendGift returns at once, so rapid confirms
     * cannot send twice.
     */
    private var isRequestSendGifting = false

    /**
     * Used both as the member-list query key and as chatRoomId in the send-gift body.
     */
    private var objectId = 0

    //userId 生成粉丝团的人
    private var userId = 0
    /**
     * When false, touching outside does not close the dialog and the back key is swallowed.
     */
    private var isCancel = true

    /**
     * Stays null until MyHttpObserverGift receives data; the confirm handler does nothing while it
     * is null.
     */
    private var giftInfo: GiftListInfoBean.GiftListBean? = null

    /**
     * Shared by reference with the adapter, so the member observer must clear and refill this same
     * list instead of replacing it.
     */
    private val mList = ArrayList<PersonInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null

    override fun getLayoutId(): Int {
        return R.layout.chatroom_fragment_fensituan_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            userId = bundle.getInt("userId", 0)
            objectId = bundle.getInt("objectId", 0)
            // getBoolean falls back to false if the key is absent, but newInstance always writes
            // it.
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the view exists; setup then runs only if the fragment is visible and
        // isInitRoot reports false, whereas onCreateView runs the same two calls unconditionally.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // getMView is read only after super returns, and initRootLayout and initData both depend
        // on that view.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return getMView()
    }

    override fun initView(mView: View) {
        dialog?.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so with isCancel false and KEYCODE_BACK the key is
        // swallowed; with isCancel true this returns false and the dialog handles back normally.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener keyCode == KeyEvent.KEYCODE_BACK && !isCancel
        }
        mView.findViewById<LinearLayout>(R.id.dengji_tip_layout_fensi_parent).visibility = View.GONE
        val recyclerViewPerson = mView.findViewById<RecyclerView>(R.id.recycler_view_person)
        mAdapter = initMainPersonRecyclerAdapter(recyclerViewPerson, mList)

        mView.findViewById<ImageView>(R.id.hint_tip_img).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            XieyiActivity.newInstance(mContext,
                101, "粉丝团特权"
            )
        }
        // The join offer is hidden with INVISIBLE, which keeps its space in the layout, until the
        // gift response makes it visible.
        mView.findViewById<LinearLayout>(R.id.join_tip_layout).visibility = View.INVISIBLE
        mView.findViewById<View>(R.id.join_tip_view).visibility = View.INVISIBLE
        mView.findViewById<TextViewApp>(R.id.rutuan_tip_text).visibility = View.VISIBLE
        mView.findViewById<TextViewApp>(R.id.rutuan_tip_text).text = "入团即可开启"
        mView.findViewById<ImageView>(R.id.bianji_tip_img).visibility = View.GONE

        // These three views and every item in the member list lead to the same full member list
        // dialog, each behind the fast-click guard.
        mView.findViewById<TextViewApp>(R.id.chakan_fensituan_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openFensituanPersonDialog()
        }
        mView.findViewById<TextViewApp>(R.id.fensi_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openFensituanPersonDialog()
        }
        mView.findViewById<FrameLayout>(R.id.fensi_tuan_list_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            openFensituanPersonDialog()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The quantity is forced to 1 on the shared gift object, so one gift is sent per
            // confirm.
            if (giftInfo != null) {
                giftInfo!!.num = 1
                requestSendGift(giftInfo, giftInfo!!.giftId, 1)
            }
        }
    }

    private fun openFensituanPersonDialog() {
        val fensituanPersonDialog = FensituanPersonListDialogFragment.newInstance(objectId, 1)
        fensituanPersonDialog.show(
            mContext.supportFragmentManager, FensituanPersonListDialogFragment::class.java.name
        )
    }


    override fun onStart() {
        super.onStart()
        // Measuring with UNSPECIFIED lets the root report its full content height, and the dialog
        // is then sized to exactly that height.
        getMView().findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(getMView().findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    private fun initData() {
        // The three requests are not chained; each one updates different views, so their
        // completion order does not matter.
        requestFeisituanList()
        requestGiftList()
        requestUserInfo()
    }

    private fun requestUserInfo() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(userId),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // The response can arrive after the dialog is gone, so views are touched only
                    // while the fragment is still added to an activity.
                    if (activity == null || !isAdded) {
                        return
                    }
                    val data = t.data
                    if (data != null) {
                        initViewData(data)
                    }
                }

                // Failures are ignored here, and the avatar and name keep their layout defaults.
                override fun error(errorInfo: String?) { }
            })
    }

    private fun initViewData(personInfo: PersonInfoBean) {
        getMView().findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(personInfo.headIcon)
        getMView().findViewById<TextViewApp>(R.id.name_text).text = personInfo.nickname
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    /**
     * Wires the preview list horizontally; tapping any item opens the full member dialog, as the
     * text links do.
     */
    private fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>)
            : BaseRecyclerAdapter<PersonInfoBean> {
        val recyclerAdapter = PersonListAdapter(list, R.layout.chatroom_item_fensituan_person_list, list)
        recyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                openFensituanPersonDialog()
            }
        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The decoration is added only when none exists, so running this setup again on the same
        // RecyclerView does not stack spacing.
        if (recyclerView.itemDecorationCount == 0) {
            val dividerItemDecoration =
                PersonItemDecoration()
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
        val animator = recyclerView.itemAnimator
        if (animator != null) {
            // A change duration of 0 makes the notifyDataSetChanged refresh redraw items without a
            // change animation.
            animator.changeDuration = 0
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = recyclerAdapter
        return recyclerAdapter
    }

    private fun requestFeisituanList() {
        // Observed on the main thread because MyHttpObserver writes directly to views.
        BaseRequestUtil.getHttpApi().fensituanPersonListRoom(objectId, 1, 3)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                MyHttpObserver(
                    mContext, this
                )
            )
    }

    private fun requestGiftList() {
        BaseRequestUtil.getHttpApi().fensituanGiftInfo()
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                MyHttpObserverGift(
                    mContext, this
                )
            )
    }


    /**
     * Re-entry is blocked by the flag. When the login check returns false, the dialog closes
     * without sending. Otherwise all ids go into the body as strings; for example objectId 25,
     * userId 8, giftId 7, num 1 gives chatRoomId "25", toUserId "8", giftId "7", num "1".
     */
    private fun requestSendGift(giftInfoOut: GiftListInfoBean.GiftListBean?, giftId: Int, num: Int) {
        if (isRequestSendGifting) {
            return
        }
        if (!mContext.isNoLoginToLogin()) {
            isRequestSendGifting = false
            dismiss()
            return
        }
        showDialogLoading(true)
        isRequestSendGifting = true
        val giftInfo = BaseRequestBody.ChatRoomInfo()
        giftInfo.chatRoomId = objectId.toString()
        giftInfo.toUserId = userId.toString()
        giftInfo.giftId = giftId.toString()
        giftInfo.num = num.toString()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().sendGiftChatRoom(giftInfo),
            mContext,
            this,
            MyHttpObserverSendGift(
                giftInfoOut, giftId, num, mContext, this
            )
        )
    }


    private fun requestUpdateFensiTuanName(name: String) {
    }




    /**
     * Receives the member preview; if the activity or fragment has been collected, the response is
     * dropped.
     */
    private class MyHttpObserver(
        mContext: BaseActivity, mFragment: FensituanInfoDialogFragment
    ) : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (activity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(activity, mFragment, null, 1)
            mFragment.showDialogLoading(false)
            val list = t.data
            // Set even when the list is null; for total 12 the text reads "粉丝团成员12人".
            mFragment.getMView().findViewById<TextViewApp>(R.id.fensi_tip_text).text = "粉丝团成员" + t.total + "人"
            if (list != null) {
                // The list is refilled in place so the adapter's reference stays valid before
                // notifyDataSetChanged.
                mFragment.mList.clear()
                mFragment.mList.addAll(list)
                if (mFragment.mAdapter != null) {
                    mFragment.mAdapter!!.notifyDataSetChanged()
                }
            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (activity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(activity, mFragment, errorInfo, null, 1)
            mFragment.showDialogLoading(false)

        }
    }

    /**
     * Stores the returned gift as the fragment's giftInfo, which enables confirm, then reveals the
     * join area and shows the price through AppUtil.formatPrice.
     */
    private class MyHttpObserverGift(
        mContext: BaseActivity, mFragment: FensituanInfoDialogFragment
    ) : HttpObserver<GiftListInfoBean.GiftListBean>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<GiftListInfoBean.GiftListBean>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (activity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.nextInfoCommon(activity, mFragment, null, 1)
            mFragment.showDialogLoading(false)
            val data = t.data
            if (data != null) {
                mFragment.giftInfo = data
                mFragment.getMView().findViewById<LinearLayout>(R.id.join_tip_layout).visibility = View.VISIBLE
                mFragment.getMView().findViewById<View>(R.id.join_tip_view).visibility = View.VISIBLE
                mFragment.getMView().findViewById<TextViewApp>(R.id.rutuan_price_text).text =
                    "特价 " + AppUtil.formatPrice(data.price) + " 钻石"
            }
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (activity == null || mFragment == null) {
                return
            }
            BaseRequestUtil.errorInfoCommon(activity, mFragment, errorInfo, null, 1)
            mFragment.showDialogLoading(false)
        }
    }

    /**
     * giftInfoOut is the fragment's own giftInfo passed from confirm, so merging the response
     * fields below updates that same object before it is handed to the listener.
     */
    private class MyHttpObserverSendGift(
        val giftInfoOut: GiftListInfoBean.GiftListBean?,
        val giftId: Int,
        val num: Int,
        mContext: BaseActivity,
        mFragment: FensituanInfoDialogFragment
    ) : HttpObserver<JPushBean>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<JPushBean>) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (activity == null || mFragment == null) {
                return
            }
            // The flag is cleared first, so the fragment would allow a new send even if a later
            // step failed.
            mFragment.isRequestSendGifting = false
            if (giftInfoOut != null) {
                val data = t.data
                if (data != null) {
                    giftInfoOut.openGift = data.openGift
                    giftInfoOut.openGiftList = data.openGiftList
                    giftInfoOut.giftList = data.giftList
                }
                if (mFragment.mOnDismissListener != null) {
                    mFragment.mOnDismissListener!!.onConfirmClick(giftInfoOut)
                }
            }
            // After notifying the listener, a PaySuccessEvent is posted, both loading indicators
            // are hidden, the server message is shown, and the dialog closes.
            EventBusUtil.post(PaySuccessEvent())
            activity.showDialogLoading(false)
            mFragment.showDialogLoading(false)
            activity.showToastCenterText(t.msg)
            mFragment.dismiss()
        }

        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (activity == null || mFragment == null) {
                return
            }
            // Every failure clears the flag and shows the error.
            mFragment.isRequestSendGifting = false
            activity.showToast(errorInfo, true)
            activity.showDialogLoading(false)
            mFragment.showDialogLoading(false)
            // Only a message containing "不足" notifies the listener, with no gift, and closes the
            // dialog; any other error leaves it open so the user can retry.
            if (!errorInfo.isNullOrEmpty() && errorInfo.contains("不足")) {
                if (mFragment.mOnDismissListener != null) {
                    mFragment.mOnDismissListener!!.onConfirmClick()
                }
                mFragment.dismiss()
            }
        }
    }
}
