package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 绑定闺蜜关系
 */
class GuimiClickListener(
    observer: RequestDataObserver,
    guimiRelation: PersonInfoBean?,
    gemenRelation: PersonInfoBean?,
    jiarenRelation: PersonInfoBean?,
    cpRelation: PersonInfoBean?
) : BangdingGuanxiClickListener(observer, guimiRelation)
