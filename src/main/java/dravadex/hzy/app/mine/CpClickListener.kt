package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 绑定CP关系
 */
class CpClickListener(
    observer: RequestDataObserver,
    guimiRelation: PersonInfoBean?,
    gemenRelation: PersonInfoBean?,
    jiarenRelation: PersonInfoBean?,
    cpRelation: PersonInfoBean?
) : BangdingGuanxiClickListener(observer, cpRelation)
