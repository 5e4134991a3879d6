package dravadex.hzy.app.mine

import hzy.app.networklibrary.basbean.PersonInfoBean

/**
 * 绑定家人关系
 */
class JiarenClickListener(
    observer: RequestDataObserver,
    guimiRelation: PersonInfoBean?,
    gemenRelation: PersonInfoBean?,
    jiarenRelation: PersonInfoBean?,
    cpRelation: PersonInfoBean?
) : BangdingGuanxiClickListener(observer, jiarenRelation)
