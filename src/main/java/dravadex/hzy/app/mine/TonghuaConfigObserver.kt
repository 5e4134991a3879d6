/*
 * Stores the per-minute voice and video call prices from the call config reply on the profile
 * fragment. A null body leaves the previous values in place, and error is not overridden here.
 */
package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver

/**
 * 通话配置: 语音/视频每分钟价格
 */
internal class TonghuaConfigObserver(
    private val mRootFragment: UserInfoFragment,
    private val info: PersonInfoBean,
    context: BaseActivity
) : HttpObserver<DataInfoBean>(context) {

    override fun next(t: BaseResponse<DataInfoBean>) {
        val data = t.data ?: return
        mRootFragment.voiceMinutesGold = data.voiceMinutesGold
        mRootFragment.videoMinutesGold = data.videoMinutesGold
    }
}
