/*
 * Grid of room backgrounds, three per row, starting with a default entry whose headIcon is empty,
 * followed by images uploaded during this view's life. Tapping an entry posts SelectBgInfoEvent
 * and closes the parent dialog when it is ChatRoomBgListDialogFragment. The upload button asks for
 * storage permissions, opens the image gallery picker, uploads the pick to OSS behind a loading
 * dialog, then appends and selects the new entry. The list lives only in memory and is rebuilt
 * each time initView runs.
 */
package dravadex.hzy.app.chatroom

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil

import kotlinx.android.synthetic.main.chatroom_fragment_bg_list.view.*
import kotlinx.android.synthetic.main.chatroom_item_bg_list.view.*

import dravadex.hzy.app.R
import dravadex.hzy.app.util.ModuleUtil

/**
 * 房间背景列表: 默认背景和上传的图片, 点击即选用 (SelectBgInfoEvent, headIcon 为空表示默认背景)
 */
class ChatRoomBgListFragment : BaseFragment() {

    /**
     * Request code used to recognise the picker result in onActivityResult.
     */
    private val requestCodePhoto = 92
    private val mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    class SelectBgInfoEvent {
        /**
         * A null or empty headIcon means the default gradient; otherwise it holds the uploaded
         * file name.
         */
        var info: DataInfoBean? = null
    }

    companion object {
        fun newInstance(type: Int, objectId: Int): ChatRoomBgListFragment {
            val fragment = ChatRoomBgListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.chatroom_fragment_bg_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mList.clear()
        // Clearing first and adding the default entry keeps it at position 0 on every rebuild.
        mList.add(DataInfoBean().apply { headIcon = "" })
        mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.chatroom_item_bg_list, mList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                // An empty headIcon shows the bundled gradient labelled as default; any other
                // value loads as an image with 8dp rounded corners.
                if (info.headIcon.isNullOrEmpty()) {
                    holder.itemView.bg_img.setImageURLRound(R.drawable.chatroom_default_bg_gradient, AppUtil.dp2px(8f))
                    holder.itemView.name_text.text = "默认背景"
                } else {
                    holder.itemView.bg_img.setImageURLRound(info.headIcon, AppUtil.dp2px(8f))
                    holder.itemView.name_text.text = "自定义背景"
                }
            }
        }
        mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Rapid repeat taps are ignored, so one tap posts at most one selection.
                if (AppUtil.isFastClick()) return
                selectBg(mList[position])
            }
        })
        mView.recycler_view.layoutManager = GridLayoutManager(mContext, 3)
        mView.recycler_view.adapter = mAdapter
        mView.shangchuan_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            initPictureSelector()
        }
    }

    private fun selectBg(info: DataInfoBean) {
        // The event is posted before the parent dialog is dismissed.
        EventBusUtil.post(SelectBgInfoEvent().apply { this.info = info })
        (parentFragment as? ChatRoomBgListDialogFragment)?.dismiss()
    }

    private fun initPictureSelector() {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // The picker is created for this fragment, so its result returns to this
                // fragment's onActivityResult.
                PictureSelector.create(this@ChatRoomBgListFragment)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(1)
                    .forResult(requestCodePhoto)
            }

            override fun deniedAskPermission(name: String) {
                // Both denial paths show the same permission explanation dialog.
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks, other request codes and missing data are ignored.
        if (data == null || resultCode != Activity.RESULT_OK || requestCode != requestCodePhoto) return
        // Only the first image among the picked media is used; if there is none, no loading dialog
        // is shown.
        val media = PictureSelector.obtainMultipleResult(data).firstOrNull { it.pictureType.contains("image", true) } ?: return
        mContext.showDialogLoading(true)
        // The cropped file is uploaded when the media was cropped, otherwise the original path.
        OSSUploadUtil.uploadOss(mContext, if (media.isCut) media.cutPath else media.path, Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

            override fun onSuccess(fileName: String, filePath: String) {
                // The loading dialog is closed on both success and failure.
                mContext.showDialogLoading(false)
                // The stored headIcon is the file name reported by the upload callback, not the
                // local path.
                val info = DataInfoBean().apply { headIcon = fileName }
                mList.add(info)
                mAdapter?.notifyDataSetChanged()
                // The new entry is selected right away, which posts the event and closes the
                // dialog.
                selectBg(info)
            }

            override fun onFail() {
                mContext.showDialogLoading(false)
                // On failure nothing is added to the list.
                mContext.showToast("上传图片失败")
            }
        })
    }
}
