/*
 * Holds values shared across the app: a few settings declared as var, relative storage directory
 * names, fixed URLs, and many groups of integer codes for types and statuses. The const val
 * entries are inlined into calling code at compile time, so changing one needs a rebuild of every
 * module that reads it. The var entries are a single shared copy, with no synchronization, that
 * any code may reassign at runtime. The same number recurs across groups, so a code only has
 * meaning next to the group it came from.
 */
package hzy.app.networklibrary.base

object Constant {

    var KEFU_PHONE="0000-00000000"
    //要请累计充值收益
    var YAOQING_CHONGZHI_SHOUYI=12.0
    //邀请累计赠送礼物收益
    var YAOQING_LIWU_SHOUYI=15.0
    //邀请累计获得金币
    var YAOQING_JINBI_SHOUYI=88.0

    /**
     * The three share URLs start empty, so code that reads them before anything assigns them gets
     * an empty string.
     */
    var YAOQING_SHARE_URL=""
    var YAOQING_SHARE_URL_ROOM=""
    var YAOQING_SHARE_URL_DONGTAI=""

    const val TX_SDKAPPID = 0
    /**
     * These are plain val rather than const, so readers go through a getter. Each path is
     * relative, with no leading or trailing slash.
     */
    val  DIR_IMG = "android/image"
    val  DIR_VOD = "android/video"
    val  DIR_AUDIO = "android/audio"
    val  DIR_MUSIC = "android/music"

    /**
     * Holds only the scheme text, so as a prefix it matches both http and https addresses.
     */
    const val URL_IMAGE_LOAD_OSS = "http"
    //微信登录头像判断
    const val URL_WX_LOGO = "thirdwx.qlogo.cn"
    //默认头像
    const val DEFAULT_HEAD_URL = "http://files-a.example/webStorage/web_17270564033021720.png"
    //头像是否userGlide显示GIF
    const val HEADER_PHOTO_GIF = false

    //通知类型
    const val NOTIFY_TYPE_LIWU = 1
    /**
     * Notification type codes are neither contiguous nor ordered, so compare against the named
     * values rather than testing a range. 100 is also the value of NOTIFY_ENTITY_TYPE_PINGLUN.
     */
    const val NOTIFY_TYPE_PINGLUN = 100
    const val NOTIFY_TYPE_DIANZAN = 3
    const val NOTIFY_TYPE_SYS = 0
    const val NOTIFY_TYPE_SHOUCANG = 5
    //系统通知下级通知类型
    const val SYS_NOTIFY_TYPE_GUANFANG = 7
    /**
     * These sub-types reuse 3 and 5 from the group above, so a value must be read together with
     * the group it came from.
     */
    const val SYS_NOTIFY_TYPE_JUBAO = 3
    const val SYS_NOTIFY_TYPE_XIAZAI = 5
    const val SYS_NOTIFY_TYPE_XITONG = 6



    const val USER_INFO_TYPE_HONGNIANG = 1
    const val USER_INFO_TYPE_DANSHEN = 0


    //礼物分类id
    const val CATEGORY_ID_LIWU_NORMAL = 20

    /**
     * Category ids have gaps and are not in declaration order: 20, 21, 22, 23, 24, 26, 28.
     */
    const val CATEGORY_ID_LIWU_XINGZUO = 26
    const val CATEGORY_ID_LIWU_GUIZU = 23
    const val CATEGORY_ID_LIWU_GUANXI = 22
    const val CATEGORY_ID_LIWU_FENSITUAN = 21

    const val CATEGORY_ID_LIWU_AIYI = 24
    const val CATEGORY_ID_LIWU_ZIKA = 28

    const val CATEGORY_ID_LIWU_BEIBAO = 17
    /**
     * The only negative category id here, so it never equals any other id in this group.
     */
    const val CATEGORY_ID_LIWU_BAOXIANG = -12

    //点赞类型(0:vod点赞，1：评论点赞)
    const val LIKE_TYPE_COMMENT = 1
    const val LIKE_TYPE_VOD = 0

    const val KIND_TYPE_JUBAO_TYPE = 0
    const val KIND_TYPE_ZHENGGAO_YAOQIU_TYPE = 1
    const val KIND_TYPE_ZHENGGAO_JUJUE_TYPE = 2
    const val KIND_TYPE_HUATI_WENDA = 3
    const val KIND_TYPE_YULU_SHIPIN = 4
    const val KIND_TYPE_ZIJIAN_SHIPIN = 5
    const val KIND_TYPE_HONGNIANGJIYU = 6

    //vod审核类型
    const val SHENHE_STATUS_ZHONG = 0
    /**
     * Review statuses run from 0 to 4 with no gaps.
     */
    const val SHENHE_STATUS_TONGGUO = 1
    const val SHENHE_STATUS_JUJUE = 2
    const val SHENHE_STATUS_WEIHUIFU = 3
    const val SHENHE_STATUS_XIAJIA = 4

    const val DEAL_TYPE_TO_NORMAL = 1
    const val DEAL_TYPE_TO_FINISH_ALL = 2

    //PK状态
    const val PK_STATUS_DAITONGYI = 0
    const val PK_STATUS_PKZHONG = 1
    const val PK_STATUS_YIJUJUE = 2
    const val PK_STATUS_YIJIESHU = 3
    const val PK_STATUS_ZHUNBEIZHONG = 4
    const val PK_STATUS_HUDONGZHONG = 5

    //PK游戏道具
    const val TYPE_DAOJU_CAIQUAN = 1
    const val TYPE_DAOJU_TOUZI = 2
    const val TYPE_DAOJU_BAODENG = 3
    const val TYPE_DAOJU_BIAOQING = 4

    //PK游戏结果
    const val TYPE_RESULT_BU = 3
    /**
     * These three results and the six below share the numbers 1 to 3, so a result value alone does
     * not tell which set it belongs to.
     */
    const val TYPE_RESULT_SHITOU = 2
    const val TYPE_RESULT_JIANDAO = 1

    /**
     * The number word in each name equals its value, from 1 to 6.
     */
    const val TYPE_RESULT_ONE = 1
    const val TYPE_RESULT_TWO = 2
    const val TYPE_RESULT_THREE = 3
    const val TYPE_RESULT_FOUR = 4
    const val TYPE_RESULT_FIVE = 5
    const val TYPE_RESULT_SIX = 6

    //VIP类型
    const val VIP_TYPE_BAIYINI = 1
    const val VIP_TYPE_HUANGJIN = 2
    const val VIP_TYPE_HEIKA = 3

    //支付状态
    const val PAY_STATUS_WEIZHIFU = 0
    const val PAY_STATUS_YIZHIFU = 1

    //支付类型
    const val ZHIFU_TYPE_WX = 1
    const val ZHIFU_TYPE_WX_JINGXIU = 5
    const val ZHIFU_TYPE_ZFB = 2
    const val ZHIFU_TYPE_ZFB_JINGXIU = 6

    const val ZHIFU_TYPE_JIFEN = 4
    const val ZHIFU_TYPE_YUE = 4
    const val ZHIFU_TYPE_WX_JUHE = 7
    const val ZHIFU_TYPE_ZFB_JUHE = 8


    //上传文件类型
    const val UPLOAD_VOD_TYPE_KOUBO = 0
    const val UPLOAD_VOD_TYPE_XINGXIANG_PEIYUE = 1

    //上传文件对象类型
    const val UPLOAD_VOD_OBJECT_TYPE_HUATI_WENDA = 0
    /**
     * These codes, 0 to 2, pair by name with KIND_TYPE_HUATI_WENDA, KIND_TYPE_YULU_SHIPIN and
     * KIND_TYPE_ZIJIAN_SHIPIN. Those values are exactly 3 higher, so mapping one group to the
     * other is a shift of 3.
     */
    const val UPLOAD_VOD_OBJECT_TYPE_YULU_SHIPIN = 1
    const val UPLOAD_VOD_OBJECT_TYPE_ZIJIAN_SHIPIN = 2

    //验证码SMSType
    const val CODE_REGISTER = 0
    const val CODE_BIND_PHONE = 1
    const val CODE_FORGET_PWD = 2
    const val CODE_LOGIN = 3

    /**
     * Chat room types run from 1 to 10 with no gaps, and 0 is not used.
     */
    const val CHATROOM_TYPE_ZHIBO = 1
    const val CHATROOM_TYPE_KUOLIE = 2
    const val CHATROOM_TYPE_XIANGQIN = 3
    const val CHATROOM_TYPE_DIANCHANG = 4
    const val CHATROOM_TYPE_GEREN = 5
    const val CHATROOM_TYPE_XINDONGPAIDUI = 6
    const val CHATROOM_TYPE_DIANTAI = 7
    const val CHATROOM_TYPE_PAIPAI = 8
    const val CHATROOM_TYPE_PEIWAN = 9
    const val CHATROOM_TYPE_KAIHEI = 10

    //收藏类型
    const val COLLECT_TYPE_VOD = 0

    //身高范围
    const val SHENGAO_MIN = 100f
    /**
     * Float limits for each range below. Every MIN is less than its MAX; for example, the height
     * range spans 100.
     */
    const val SHENGAO_MAX = 200f
    //体重范围
    const val TIZHONG_MIN = 30f
    const val TIZHONG_MAX = 150f
    //年龄范围
    const val AGE_MIN = 16f
    const val AGE_MAX = 70f
    //分数范围
    const val FENSHU_MIN = 1f
    const val FENSHU_MAX = 100f
    //距离范围
    const val DISTANCE_MIN = 1f
    const val DISTANCE_MAX = 300f

    //约会匹配选项
    const val YAOYUE_TYPE_LIAOTIAN = 0
    const val YAOYUE_TYPE_YUEJIAN = 1
    const val YAOYUE_TYPE_BENXIAN = 2

    //星级匹配
    const val XINGJI_JINXING_1 = 1
    /**
     * The digit suffix of each name equals its value.
     */
    const val XINGJI_MUXING_2 = 2
    const val XINGJI_SHUIXING_3 = 3
    const val XINGJI_HUOXING_4 = 4
    const val XINGJI_TUXING_5 = 5

    //刷新SVGA视图
    const val REFRESH_SVGA_VIEW = "refreshSVGAView"

    //默认SVGA地址
    const val DEFAULT_XINGQIU_SVGA_URL = "http://files-c.example/webStorage/web_1716945627511626.svga "
    const val DEFAULT_LIANAI_CHENGBAO_SVGA_URL = "http://files-b.example/webStorage/web_17149827515781990.svga"
    const val SVGA_LOAD_DELAY_TIME = 1000L

    //极光KEY
    const val ACTION_JPUSH = 0
    const val KEY_ACTION_TYPE = "action"
    const val KEY_ACTION_MESSAGE = "actionmessage"
    const val KEY_ACTION_MESSAGE_TYPE = "actionmessagetype"

    //通知相关
    const val NOTIFY_ENTITY_TYPE_PINGLUN = 100
    /**
     * 100 matches NOTIFY_TYPE_PINGLUN above, and the reply type takes the next number, 101.
     */
    const val NOTIFY_ENTITY_TYPE_HUIFU = 101

    //PK游戏动图
    const val URL_CAIQUAN_GIF = "http://files-c.example/webStorage/web_17158630319625906.gif "
    const val URL_TOUZI_GIF = "http://files-c.example/webStorage/web_1715863062885861.gif"
    const val URL_BAODENG_GIF = "http://files-c.example/webStorage/web_17158630491375190.gif"

    //礼物id
    const val GIFT_ID_QINGTONGBAOXIANG = 119
    /**
     * Each BAOGUO id is exactly 40 below its counterpart: 119 and 79, 120 and 80, 121 and 81.
     */
    const val GIFT_ID_BAIYINBAOXIANG = 120
    const val GIFT_ID_HUANGJINBAOXIANG = 121
    const val GIFT_ID_QINGTONGBAOXIANG_BAOGUO = 79
    const val GIFT_ID_BAIYINBAOXIANG_BAOGUO = 80
    const val GIFT_ID_HUANGJINBAOXIANG_BAOGUO = 81

    //登录注册页面类型
    const val ENTRY_TYPE_LOGIN_BY_CODE = 1
    /**
     * Entry page types run from 1 to 9 with no gaps.
     */
    const val ENTRY_TYPE_LOGIN_BY_PWD = 2
    const val ENTRY_TYPE_REGISTER = 3
    const val ENTRY_TYPE_UPDATE_PWD = 4
    const val ENTRY_TYPE_BIND_PHONE = 5
    const val ENTRY_TYPE_BIND_PHONE_UPDATE = 6
    const val ENTRY_TYPE_SET_BASE_INFO = 7
    const val ENTRY_TYPE_INPUT_CODE = 8
    const val ENTRY_TYPE_INPUT_CODE_ZHUXIAO = 9

    //PK类型
    const val PK_TYPE_INNER = 0
    const val PK_TYPE_OUTER = 1

}
