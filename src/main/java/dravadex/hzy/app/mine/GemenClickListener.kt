package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 绑定哥们关系
 */
class GemenClickListener(
    observer: RequestDataObserver,
    guimiRelation: PersonInfoBean?,
    gemenRelation: PersonInfoBean?,
    jiarenRelation: PersonInfoBean?,
    cpRelation: PersonInfoBean?
) : BangdingGuanxiClickListener(observer, gemenRelation)
