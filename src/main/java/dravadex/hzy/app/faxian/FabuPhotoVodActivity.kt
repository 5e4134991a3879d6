/*
 * Lets the user compose a post of text plus either up to MAX_PHOTO pictures or one video, then
 * uploads the media to OSS one file at a time before sending the post. mListPhoto holds local
 * paths and is also the grid adapter's data, and isVideo marks whether its single entry is a
 * video; picking results and the delete button both change them. The publish button runs
 * requestFabu, which starts uploadPhoto at index 0. Each upload's success callback starts the next
 * one, and only after the last does requestFabuDongtai submit the collected names. A successful
 * submit posts PublishSuccessEvent and closes the screen.
 */
package dravadex.hzy.app.faxian

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureConfig
import cn.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PublishSuccessEvent
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import dravadex.hzy.app.R
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.util.ModuleUtil

/**
 * 发布动态: 文字 + 最多 9 张图片, 或 1 个视频; 先逐个上传, 再提交
 */
class FabuPhotoVodActivity : AppBaseActivity() {

    companion object {
        private const val MAX_PHOTO = 9

        /**
         * Only starts the activity and passes no extras, so every launch begins with an empty
         * draft.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, FabuPhotoVodActivity::class.java))
        }
    }

    //本地路径; 视频时只有一项
    private val mListPhoto = arrayListOf<String>()
    /**
     * Set once a video is picked; it hides the add cell and changes which argument carries the
     * uploaded name. It is reset only when deleting empties the list.
     */
    private var isVideo = false
    private var mAdapter: BaseRecyclerAdapter<String>? = null

    override fun getLayoutId() = R.layout.faxian_activity_fabu_photo_vod

    override fun initView() {
        val header = findViewById<LayoutHeader>(R.id.layout_header)
        header.setTitle("发布动态")
        header.fabiaoText.visibility = View.VISIBLE
        header.fabiaoText.text = "发布"
        header.fabiaoText.setOnClickListener {
            // Returns early when AppUtil.isFastClick() reports true, so a double tap does not
            // start two upload chains.
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestFabu()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_photo)
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        // Cell side in pixels is the screen width minus 48dp of spacing, split over three columns.
        // For example, with a 1080 px width and dp2px(48f) giving 144, each cell is 312 px.
        val size = (AppUtil.getDisplayW() - AppUtil.dp2px(48f)) / 3
        // The adapter runs over mListPhoto plus one trailing add cell while there are fewer than
        // MAX_PHOTO photos and no video. So 4 photos give 5 cells, 9 photos give 9, and a video
        // gives 1.
        val adapter = object : BaseRecyclerAdapter<String>(R.layout.faxian_item_fabu_photo, mListPhoto) {
            //末尾一格为添加
            override fun getItemCount() = mListPhoto.size + if (mListPhoto.size < MAX_PHOTO && !isVideo) 1 else 0

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val img = holder.itemView.findViewById<ImageView>(R.id.photo_img_fabu)
                img.layoutParams.width = size
                img.layoutParams.height = size
                // Positions past the last path are the add cell, which shows the add drawable and
                // hides the delete button.
                val isAdd = position >= mListPhoto.size
                holder.itemView.findViewById<View>(R.id.delete_img_fabu).visibility = if (isAdd) View.GONE else View.VISIBLE
                if (isAdd) img.setImageResource(R.drawable.fabu_add_photo) else img.setImageURL(mListPhoto[position])
                holder.itemView.findViewById<View>(R.id.delete_img_fabu).setOnClickListener {
                    mListPhoto.removeAt(position)
                    // Deleting the last item also clears isVideo, so the add cell and the
                    // all-media gallery come back.
                    if (mListPhoto.isEmpty()) isVideo = false
                    notifyDataSetChanged()
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Only the add cell opens the picker; taps on existing items do nothing here.
                if (position >= mListPhoto.size && !AppUtil.isFastClick()) initPictureSelector()
            }
        })
        mAdapter = adapter
        recyclerView.adapter = adapter
    }

    private fun initPictureSelector() {
        ModuleUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // The gallery offers videos only while the draft is empty. Once anything is listed
                // only images can be picked, so a video never joins existing photos.
                PictureSelector.create(mContext)
                    .openGallery(if (mListPhoto.isEmpty()) PictureMimeType.ofAll() else PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.MULTIPLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

            // Both denial paths show the same storage toast and open nothing.
            override fun deniedAskPermission(name: String) {
                mContext.showToast("需要访问手机存储权限")
            }

            override fun deniedNoAskPermission(name: String) {
                mContext.showToast("需要访问手机存储权限")
            }
        }, "选择图片，需要访问 \"手机存储权限\"", Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests and cancelled picks are ignored.
        if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != RESULT_OK) return
        for (media in PictureSelector.obtainMultipleResult(data)) {
            // A video replaces everything already listed and ends the loop, so the draft holds
            // just that one path.
            if (media.pictureType.startsWith("video")) {
                mListPhoto.clear()
                mListPhoto.add(media.path)
                isVideo = true
                break
            }
            // The selector is not told how much room is left, so extras are dropped here. With 7
            // photos listed and 4 picked, only the first 2 are kept.
            if (mListPhoto.size < MAX_PHOTO) mListPhoto.add(media.path)
        }
        mAdapter?.notifyDataSetChanged()
    }

    private fun requestFabu() {
        // The text is trimmed, and a null Editable becomes an empty string.
        val content = findViewById<EditTextApp>(R.id.content_edit).text?.toString()?.trim() ?: ""
        // A post needs text or at least one file. Text alone goes straight to submission, because
        // uploadPhoto sees an empty list.
        if (content.isEmpty() && mListPhoto.isEmpty()) {
            mContext.showToast("请输入内容或添加图片")
            return
        }
        showDialogLoading(true)
        uploadPhoto(0, arrayListOf(), content)
    }

    //逐个上传, 全部完成后提交
    private fun uploadPhoto(index: Int, urls: ArrayList<String>, content: String) {
        // Base case, reached when every file is uploaded. Photos go as comma-joined names in the
        // second argument with an empty third, so names a, b, c give "a,b,c". A video sends "" and
        // its single name as the third argument. With nothing picked, both are empty.
        if (index >= mListPhoto.size) {
            requestFabuDongtai(content, if (isVideo) "" else urls.joinToString(","), if (isVideo) urls.firstOrNull() ?: "" else "")
            return
        }
        OSSUploadUtil.uploadOss(mContext, mListPhoto[index], Constant.DIR_IMG, object : OSSUploadProgressCallback {
            override fun onUploading(current: Int, currentSize: String, totalSize: String) {
            }

            // The chain recurses from the callback, so uploads run strictly one after another in
            // list order and urls keeps the same order as mListPhoto.
            override fun onSuccess(fileName: String, filePath: String) {
                urls.add(fileName)
                uploadPhoto(index + 1, urls, content)
            }

            // A failed upload stops the chain: the loading dialog closes, the names gathered so
            // far are dropped and nothing is submitted. Pressing publish again uploads every file
            // from the start.
            override fun onFail() {
                showDialogLoading(false)
                mContext.showToast("上传图片失败")
            }
        })
    }

    private fun requestFabuDongtai(content: String, photo: String, url: String) {
        BaseRequestUtil.requestApiAny(BaseRequestUtil.httpApi.fabuDongtai(content, photo, url), mContext, this, object : HttpObserver<Any>(mContext) {
            override fun next(t: BaseResponse<Any>) {
                // On success the post is announced through EventBus and the screen finishes, so
                // the draft is discarded.
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuPhotoVodActivity, null, 1)
                mContext.showToast(t.msg)
                EventBusUtil.post(PublishSuccessEvent())
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuPhotoVodActivity, errorInfo, null, 1)
            }
        })
    }
}
