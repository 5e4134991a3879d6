package dravadex.hzy.app.custom

import android.view.View

/**
 * 数量选择回调所需: 送礼弹窗的根视图和弹窗本身
 */
class SendGiftNumWith(val withView: View, val fragment: SendGiftDialogFragment)
