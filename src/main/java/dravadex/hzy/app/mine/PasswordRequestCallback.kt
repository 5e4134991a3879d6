package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity

/**
 * 输入房间密码时要进入的房间
 */
class PasswordRequestCallback(val mContext: BaseActivity, val info: DataInfoBean)
