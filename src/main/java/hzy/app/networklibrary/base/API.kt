/*
 * Declares the Retrofit service for the app's server: each member maps to one POST under the api/
 * path and returns an RxJava 1 Observable emitting a BaseResponse around the typed payload. Ids,
 * paging and search terms travel as @Query parameters appended to the URL, while actions with many
 * fields post a BaseRequestBody object as the request body. Retrofit leaves a @Query argument out
 * of the URL when it is null, so the nullable parameters and those defaulting to null act as
 * optional filters. The interface keeps no state of its own; its companion object holds a shared
 * six-decimal coordinate formatter and a photo URL prefix read live from HttpClient.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.DataListInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import java.text.DecimalFormat

/**
 * 接口: 路径为 api/方法名
 */
interface API {

    /**
     * formatLatLon always prints exactly six decimals using the default locale's symbols, e.g.
     * 120.1 gives "120.100000" and 30.1234567 gives "30.123457"; one instance is shared by every
     * caller. BASE_URL_PHOTO_NORMAL has a getter and no backing field, so each read returns
     * HttpClient.baseUrl as it is at that moment.
     */
    companion object {
        //经纬度格式
        val formatLatLon = DecimalFormat("0.000000")

        //图片地址前缀
        val BASE_URL_PHOTO_NORMAL: String
            get() = HttpClient.baseUrl
    }

    /**************************用户****************************/

    @POST("api/userInfo")
    fun userInfo(@Query("userId") userId: Int, @Query("type") type: Int? = null): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Sends no user id, unlike userInfo, yet returns the same PersonInfoBean type.
     */
    @POST("api/userInfoMine")
    fun userInfoMine(): Observable<BaseResponse<PersonInfoBean>>

    /**
     * Both chatRoomId and userId are non-null Int, so both always appear in the query string.
     */
    @POST("api/userInfoByChatRoom")
    fun userInfoByChatRoom(@Query("chatRoomId") chatRoomId: Int, @Query("userId") userId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * This and the next two endpoints post the same UpdateUserInfo body; the path alone tells the
     * server which update to apply, and only this one and updateYinshenjinfang type their data as
     * String.
     */
    @POST("api/updateUserInfo")
    fun updateUserInfo(@Body info: BaseRequestBody.UpdateUserInfo): Observable<BaseResponse<String>>

    /**
     * Data is typed Any, so nothing is checked at compile time and callers must cast before using
     * it.
     */
    @POST("api/updateUserInfoQingshaonian")
    fun updateUserInfoQingshaonian(@Body info: BaseRequestBody.UpdateUserInfo): Observable<BaseResponse<Any>>

    @POST("api/updateYinshenjinfang")
    fun updateYinshenjinfang(@Body info: BaseRequestBody.UpdateUserInfo): Observable<BaseResponse<String>>

    @POST("api/tuichudenglu")
    fun tuichudenglu(): Observable<BaseResponse<String>>

    /**
     * Data maps onto UpgradeInfoBean, so versionCode arrives as an int and isForce as an int flag
     * rather than a boolean.
     */
    @POST("api/getUpgradeInfo")
    fun getUpgradeInfo(): Observable<BaseResponse<UpgradeInfoBean>>

    @POST("api/getKefuPersonId")
    fun getKefuPersonId(): Observable<BaseResponse<String>>

    /**
     * Returns a single NotifyListInfoBean rather than a number, unlike getShenpiDaichuliUnread and
     * getTuihuiDaichuliUnread, which type their data as Int.
     */
    @POST("api/xitongxiaoxiUnreadNum")
    fun xitongxiaoxiUnreadNum(): Observable<BaseResponse<NotifyListInfoBean>>

    /**
     * The message travels in a BaseRequestBody.DeleteChatInfo body, and the result is a
     * ChatInfoBean, the same type chatContentList pages through.
     */
    @POST("api/sendChatContent")
    fun sendChatContent(@Body info: BaseRequestBody.DeleteChatInfo): Observable<BaseResponse<ChatInfoBean>>

    //私信红包/转账: 接收方领取 (收款), id 为消息 id
    @POST("api/lingquHongbaoSixin")
    fun lingquHongbaoSixin(@Query("id") id: Int): Observable<BaseResponse<ChatInfoBean>>

    /**
     * Sends no paging arguments, so the list is whatever length the server returns.
     */
    @POST("api/dazhaohuListRandom")
    fun dazhaohuListRandom(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * pageNum and pageSize are both required here, whereas lists such as shoudaoGiftList send only
     * pageNum.
     */
    @POST("api/guanzhuList")
    fun guanzhuList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/getBannerList")
    fun getBannerList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @POST("api/vodZhuanfa")
    fun vodZhuanfa(@Query("vodId") vodId: Int): Observable<BaseResponse<String>>

    @POST("api/getTonghuaConfig")
    fun getTonghuaConfig(@Query("userId") userId: Int): Observable<BaseResponse<DataInfoBean>>

    @POST("api/fankuiListByType")
    fun fankuiListByType(@Query("categoryId") categoryId: Int): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * Reuses the GuanzhuInfo body type rather than query parameters, so its values travel in the
     * request body, not the URL.
     */
    @POST("api/bindYaoqingma")
    fun bindYaoqingma(@Body info: BaseRequestBody.GuanzhuInfo): Observable<BaseResponse<Any>>

    @POST("api/yaoqingConfig")
    fun yaoqingConfig(): Observable<BaseResponse<KindInfoBean>>

    /**
     * Sends no pageSize, so the page length is fixed on the server side; items use the nested
     * GiftListInfoBean.GiftListBean type.
     */
    @POST("api/shoudaoGiftList")
    fun shoudaoGiftList(@Query("userId") userId: Int, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**************************贵族 / 爵位 / 灯牌****************************/

    @POST("api/guizuList")
    fun guizuList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * Returns PayInfoBean, as chongzhiZuanshi does, so both purchase calls hand back the same
     * payment data type.
     */
    @POST("api/chongzhiVip")
    fun chongzhiVip(@Body info: BaseRequestBody.ChongzhiVipInfo): Observable<BaseResponse<PayInfoBean>>

    /**
     * Returns a single JueweiInfoBean for the given entryType, while fensituanConfigList below
     * returns a list of the same type.
     */
    @POST("api/jueweiList")
    fun jueweiList(@Query("entryType") entryType: Int): Observable<BaseResponse<JueweiInfoBean>>

    @POST("api/fensituanConfigList")
    fun fensituanConfigList(): Observable<BaseResponse<ArrayList<JueweiInfoBean>>>

    /**
     * Takes no arguments and returns one DataInfoBean; dengpaiList below pages through items of
     * the same type.
     */
    @POST("api/dengpaiInfoPeidaiz")
    fun dengpaiInfoPeidaiz(): Observable<BaseResponse<DataInfoBean>>

    @POST("api/dengpaiList")
    fun dengpaiList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * This and the next two calls post the same ChatRoomInfo body, so the path alone picks the
     * action, and the body must carry whichever fields that action reads.
     */
    @POST("api/peidaiDengpai")
    fun peidaiDengpai(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/quxiaoDengpai")
    fun quxiaoDengpai(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/deleteDengpai")
    fun deleteDengpai(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**************************关系****************************/

    @POST("api/guanxiConfigListNew")
    fun guanxiConfigListNew(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * relationId is nullable; passing null drops it from the query, leaving the request with no
     * parameters at all.
     */
    @POST("api/guanxiConfigListNewById")
    fun guanxiConfigListNewById(@Query("relationId") relationId: Int?): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @POST("api/guanxiListPersonNew")
    fun guanxiListPersonNew(@Query("userId") userId: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/guanxiDaichuliList")
    fun guanxiDaichuliList(): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/getGuanxiInfo")
    fun getGuanxiInfo(@Query("gxId") gxId: Int): Observable<BaseResponse<PersonInfoBean>>

    /**
     * This and the next two calls share the JiazuInfo body type, as does jiaruGonghui further
     * down.
     */
    @POST("api/shenqingGuanxi")
    fun shenqingGuanxi(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    @POST("api/chuliGuanxiShenqing")
    fun chuliGuanxiShenqing(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    @POST("api/jiechuGuanxi")
    fun jiechuGuanxi(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    /**************************积分 / 银行卡****************************/

    @POST("api/getZuanshiNum")
    fun getZuanshiNum(@Query("money") money: String): Observable<BaseResponse<Double>>

    /**
     * money is sent as a String, so the amount keeps its decimal text, e.g. "6.00", instead of
     * passing through a binary double; getZuanshiNum above takes money the same way but returns
     * its result as a Double.
     */
    @POST("api/chongzhiZuanshi")
    fun chongzhiZuanshi(@Query("money") money: String, @Query("payChannelType") payChannelType: Int): Observable<BaseResponse<PayInfoBean>>

    /**
     * Posts a TixianInfo body, the type also used by jifentixian, jifentixianYhk and updateYhk;
     * its data is an Int.
     */
    @POST("api/jifenDuihuanJinbi")
    fun jifenDuihuanJinbi(@Body info: BaseRequestBody.TixianInfo): Observable<BaseResponse<Int>>

    /**
     * Each of the next config, info and submit calls has a Yhk twin with an identical signature,
     * so the two variants differ only in path.
     */
    @POST("api/jifentixianConfig")
    fun jifentixianConfig(): Observable<BaseResponse<DataInfoBean>>

    @POST("api/jifentixianConfigYhk")
    fun jifentixianConfigYhk(): Observable<BaseResponse<DataInfoBean>>

    @POST("api/jifentixianInfo")
    fun jifentixianInfo(@Query("money") money: String): Observable<BaseResponse<DataInfoBean>>

    @POST("api/jifentixianInfoYhk")
    fun jifentixianInfoYhk(@Query("money") money: String): Observable<BaseResponse<DataInfoBean>>

    @POST("api/jifentixian")
    fun jifentixian(@Body info: BaseRequestBody.TixianInfo): Observable<BaseResponse<Any>>

    @POST("api/jifentixianYhk")
    fun jifentixianYhk(@Body info: BaseRequestBody.TixianInfo): Observable<BaseResponse<Any>>

    //积分明细 (type 0 全部, 1 兑换)
    @POST("api/jifenMingxiList")
    fun jifenMingxiList(@Query("type") type: Int, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @POST("api/getYhkBangdingXieyi")
    fun getYhkBangdingXieyi(): Observable<BaseResponse<KindInfoBean>>

    /**
     * Returns the details as a PersonInfoBean rather than a dedicated type.
     */
    @POST("api/getYhkInfo")
    fun getYhkInfo(): Observable<BaseResponse<PersonInfoBean>>

    @POST("api/updateYhk")
    fun updateYhk(@Body info: BaseRequestBody.TixianInfo): Observable<BaseResponse<Any>>

    @POST("api/jiebangYhk")
    fun jiebangYhk(): Observable<BaseResponse<Any>>

    /**************************公会****************************/

    @POST("api/gonghuiInfo")
    fun gonghuiInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Unlike gonghuiInfo, sends no guildId.
     */
    @POST("api/gonghuiInfoMine")
    fun gonghuiInfoMine(): Observable<BaseResponse<DataInfoBean>>

    /**
     * This call posts a JiazuInfo body, whereas tuichuGonghui and jiesanGonghui below pass only a
     * guildId query parameter.
     */
    @POST("api/jiaruGonghui")
    fun jiaruGonghui(@Body info: BaseRequestBody.JiazuInfo): Observable<BaseResponse<Any>>

    @POST("api/tuichuGonghui")
    fun tuichuGonghui(@Query("guildId") guildId: Int): Observable<BaseResponse<Any>>

    @POST("api/jiesanGonghui")
    fun jiesanGonghui(@Query("guildId") guildId: Int): Observable<BaseResponse<Any>>

    /**
     * Wraps the rooms in DataListInfoBean<DataInfoBean> instead of a bare ArrayList, so callers
     * unwrap one more level than for every other list in this interface.
     */
    @POST("api/gonghuiRoomListAll")
    fun gonghuiRoomListAll(@Query("guildId") guildId: Int, @Query("pageNum") pageNum: Int): Observable<BaseResponse<DataListInfoBean<DataInfoBean>>>

    /**
     * Data is a bare Int; getTuihuiDaichuliUnread below has the same shape without the type
     * parameter.
     */
    @POST("api/getShenpiDaichuliUnread")
    fun getShenpiDaichuliUnread(@Query("guildId") guildId: Int, @Query("type") type: Int): Observable<BaseResponse<Int>>

    @POST("api/getTuihuiDaichuliUnread")
    fun getTuihuiDaichuliUnread(@Query("guildId") guildId: Int): Observable<BaseResponse<Int>>

    /**
     * keyWord may be null, in which case Retrofit leaves it out of the query string.
     */
    @POST("api/gonghuiTongjiRoomList")
    fun gonghuiTongjiRoomList(@Query("guildId") guildId: Int, @Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @POST("api/gonghuiTongjiRoomInfo")
    fun gonghuiTongjiRoomInfo(@Query("guildId") guildId: Int, @Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    @POST("api/gonghuiTongjiYingshouInfo")
    fun gonghuiTongjiYingshouInfo(@Query("guildId") guildId: Int): Observable<BaseResponse<DataInfoBean>>

    //公会近三个月营收
    @POST("api/gonghuiYingshouSangeyue")
    fun gonghuiYingshouSangeyue(@Query("guildId") guildId: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**************************房间****************************/

    @POST("api/roomList")
    fun roomList(
        @Query("khId") khId: Int?,
        @Query("entryType") entryType: Int?,
        @Query("keyWord") keyWord: String?,
        @Query("pageNum") pageNum: Int,
        @Query("userId") userId: Int?,
        @Query("pageSize") pageSize: Int,
        @Query("ids") ids: String? = null
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Sends only chatRoomId; the roomList search above returns items of the same DataInfoBean
     * type.
     */
    @POST("api/roomInfo")
    fun roomInfo(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Takes no room id, unlike roomInfo, yet returns the same DataInfoBean type.
     */
    @POST("api/roomInfoLast")
    fun roomInfoLast(): Observable<BaseResponse<DataInfoBean>>

    //房间近三个月记录
    @POST("api/roomSangeyueJilu")
    fun roomSangeyueJilu(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @POST("api/roomInfoGetPassword")
    fun roomInfoGetPassword(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<String>>

    /**
     * createRoom and createRoomShangye share body and result types and differ only in path.
     */
    @POST("api/createRoom")
    fun createRoom(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    @POST("api/createRoomShangye")
    fun createRoomShangye(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    @POST("api/updateRoom")
    fun updateRoom(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    @POST("api/getKaiheiConfigList")
    fun getKaiheiConfigList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * Offers both keyword filtering and explicit paging; a null keyWord is dropped from the query.
     */
    @POST("api/userListByRoomId")
    fun userListByRoomId(@Query("chatRoomId") chatRoomId: Int, @Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/roomMusicList")
    fun roomMusicList(@Query("keyWord") keyWord: String?, @Query("entryType") entryType: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * chatRoomId and userId are both nullable, and each is sent only when non-null; dateType is
     * always sent.
     */
    @POST("api/bangdanList")
    fun bangdanList(@Query("chatRoomId") chatRoomId: Int?, @Query("userId") userId: Int?, @Query("dateType") dateType: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/getZhouxingConfigInfo")
    fun getZhouxingConfigInfo(): Observable<BaseResponse<String>>

    /**
     * Like several room actions below, returns a JPushBean instead of Any, giving the caller a
     * typed payload after the call.
     */
    @POST("api/yaoqingShangmai")
    fun yaoqingShangmai(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("api/kaimaibimai")
    fun kaimaibimai(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<String>>

    @POST("api/suomaiMaiwei")
    fun suomaiMaiwei(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * addGuanliyuan and removeGuanliyuan post the same body and return Any, so callers get no
     * typed data back.
     */
    @POST("api/addGuanliyuan")
    fun addGuanliyuan(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/removeGuanliyuan")
    fun removeGuanliyuan(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * jinyanYonghu returns JPushBean while the next call, jiechujinyan, returns Any; laheiPerson
     * and jiechuLahei both return JPushBean.
     */
    @POST("api/jinyanYonghu")
    fun jinyanYonghu(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("api/jiechujinyan")
    fun jiechujinyan(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/laheiPerson")
    fun laheiPerson(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("api/jiechuLahei")
    fun jiechuLahei(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("api/getLabaConfig")
    fun getLabaConfig(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    @POST("api/sendLaba")
    fun sendLaba(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/fensituanPersonListRoom")
    fun fensituanPersonListRoom(@Query("chatRoomId") chatRoomId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/fensituanGiftInfo")
    fun fensituanGiftInfo(): Observable<BaseResponse<GiftListInfoBean.GiftListBean>>

    /**************************靓号 / 座驾 / 星座 / 爱意****************************/

    @POST("api/getLianghaoListDuihuan")
    fun getLianghaoListDuihuan(@Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * Reuses the ChatRoomInfo body type and returns a KindInfoBean, as duihuanzuojia does.
     */
    @POST("api/duihuanLianghao")
    fun duihuanLianghao(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<KindInfoBean>>

    @POST("api/fangqiduihuanLianghao")
    fun fangqiduihuanLianghao(): Observable<BaseResponse<Any>>

    @POST("api/getZikaConfigInfo")
    fun getZikaConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    @POST("api/duihuanzuojia")
    fun duihuanzuojia(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<KindInfoBean>>

    @POST("api/getXingzuoConfigInfo")
    fun getXingzuoConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    @POST("api/hechengXingzuo")
    fun hechengXingzuo(): Observable<BaseResponse<KindInfoBean>>

    @get:POST("api/aiyiConfigInfo")
    val aiyiConfigInfo: Observable<BaseResponse<KindInfoBean>>

    /**************************礼物****************************/

    @POST("api/getGiftListAndKindListMessage")
    fun getGiftListAndKindListMessage(@Query("chatRoomId") chatRoomId: Int? = null): Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**
     * This and the next two gift calls post ChatRoomInfo and return JPushBean, as kaiBaoxiangNum
     * also does.
     */
    @POST("api/sendGiftChatRoom")
    fun sendGiftChatRoom(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("api/sendGiftMessage")
    fun sendGiftMessage(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("api/sendGiftMessageByBeibao")
    fun sendGiftMessageByBeibao(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("api/kaiBaoxiangNum")
    fun kaiBaoxiangNum(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**************************PK****************************/

    @get:POST("api/pkPersonInfoRandom")
    val pkPersonInfoRandom: Observable<BaseResponse<PersonInfoBean>>

    /**
     * This call and pkPersonListTuijian take identical parameters and return the same type,
     * differing only in path.
     */
    @POST("api/pkHaoyouListTuijian")
    fun pkHaoyouListTuijian(@Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/pkPersonListTuijian")
    fun pkPersonListTuijian(@Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * kaiqiPkOuter and shenhePkOuter post the same ChatRoomInfo body and return Any.
     */
    @POST("api/kaiqiPkOuter")
    fun kaiqiPkOuter(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/shenhePkOuter")
    fun shenhePkOuter(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/getPKResultOuter")
    fun getPKResultOuter(@Query("pkId") pkId: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * Keyed by pkId alone, whereas pkGongxianListOuter below also needs chatRoomId.
     */
    @POST("api/pkGongxianListInner")
    fun pkGongxianListInner(@Query("pkId") pkId: Int, @Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/pkGongxianListOuter")
    fun pkGongxianListOuter(@Query("chatRoomId") chatRoomId: Int, @Query("pkId") pkId: Int, @Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * password and code are both nullable and each is omitted from the query when null, so the one
     * endpoint accepts either; phone is always sent.
     */
    @POST("api/login")
    fun login(@Query("phone") phone: String, @Query("password") password: String?, @Query("code") code: String?): Observable<BaseResponse<PersonInfoBean>>

    @POST("api/sendCode")
    fun sendCode(@Query("phone") phone: String): Observable<BaseResponse<String>>

    /**
     * All three values are required non-null Strings.
     */
    @POST("api/updatePassword")
    fun updatePassword(@Query("phone") phone: String, @Query("code") code: String, @Query("password") password: String): Observable<BaseResponse<String>>

    @POST("api/bindPhone")
    fun bindPhone(@Query("phone") phone: String, @Query("code") code: String): Observable<BaseResponse<String>>

    /**
     * guanzhu and quxiaoGuanzhu take the same single userId and return Any.
     */
    @POST("api/guanzhu")
    fun guanzhu(@Query("userId") userId: Int): Observable<BaseResponse<Any>>

    @POST("api/quxiaoGuanzhu")
    fun quxiaoGuanzhu(@Query("userId") userId: Int): Observable<BaseResponse<Any>>

    @POST("api/tuichuRoom")
    fun tuichuRoom(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    @POST("api/chatList")
    fun chatList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    @POST("api/chatContentList")
    fun chatContentList(@Query("userId") userId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * Keyed by userId rather than a chat id; data is a String.
     */
    @POST("api/deleteChat")
    fun deleteChat(@Query("userId") userId: Int): Observable<BaseResponse<String>>

    @POST("api/xitongxiaoxiList")
    fun xitongxiaoxiList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<NotifyListInfoBean>>>

    /**
     * userId is nullable and dropped when null, while type, pageNum and pageSize are always sent.
     */
    @POST("api/dongtaiList")
    fun dongtaiList(@Query("type") type: Int, @Query("userId") userId: Int?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * isPraise is an Int rather than a Boolean, so the caller passes the numeric value the server
     * expects.
     */
    @POST("api/dianzanDongtai")
    fun dianzanDongtai(@Query("postId") postId: Int, @Query("isPraise") isPraise: Int): Observable<BaseResponse<Any>>

    @POST("api/shimingrenzheng")
    fun shimingrenzheng(@Query("realName") realName: String, @Query("idCard") idCard: String): Observable<BaseResponse<String>>

    @POST("api/deleteDongtai")
    fun deleteDongtai(@Query("postId") postId: Int): Observable<BaseResponse<Any>>

    @POST("api/commentList")
    fun commentList(@Query("postId") postId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * content is required; an empty string is still sent as content= rather than omitted, because
     * Retrofit drops only null values.
     */
    @POST("api/addComment")
    fun addComment(@Query("postId") postId: Int, @Query("content") content: String): Observable<BaseResponse<Any>>

    /**************************我的: 关注粉丝 / 守护 / 举报****************************/

    //type 1 关注 2 粉丝 3 好友 4 黑名单 5 谁看过我 6 我看过谁
    @POST("api/guanzhuListMine")
    fun guanzhuListMine(@Query("type") type: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    //按昵称或ID搜索用户
    @POST("api/searchUser")
    fun searchUser(@Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/yichuFensi")
    fun yichuFensi(@Query("userId") userId: Int): Observable<BaseResponse<Any>>

    @POST("api/dazhaohu")
    fun dazhaohu(@Query("userId") userId: Int): Observable<BaseResponse<Any>>

    //type 0 我守护 1 守护我
    @POST("api/shouhuList")
    fun shouhuList(@Query("type") type: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * All four parameters are required, and reason and content are free-text Strings sent in the
     * query string.
     */
    @POST("api/jubao")
    fun jubao(@Query("userId") userId: Int, @Query("type") type: Int, @Query("reason") reason: String, @Query("content") content: String): Observable<BaseResponse<Any>>

    @POST("api/tousuJianyi")
    fun tousuJianyi(@Query("content") content: String, @Query("phone") phone: String): Observable<BaseResponse<Any>>

    /**
     * isZhubo is an Int flag, and keyWord is the only optional filter.
     */
    @POST("api/gonghuiShenpiList")
    fun gonghuiShenpiList(@Query("guildId") guildId: Int, @Query("type") type: Int, @Query("isZhubo") isZhubo: Int, @Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * This call and shenpiGonghuiTuihui take the same guildId, userId and status triple, where
     * status is an Int whose values the server defines.
     */
    @POST("api/shenpiGonghuiShenqing")
    fun shenpiGonghuiShenqing(@Query("guildId") guildId: Int, @Query("userId") userId: Int, @Query("status") status: Int): Observable<BaseResponse<Any>>

    @POST("api/gonghuiTuihuiList")
    fun gonghuiTuihuiList(@Query("guildId") guildId: Int, @Query("type") type: Int, @Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/shenpiGonghuiTuihui")
    fun shenpiGonghuiTuihui(@Query("guildId") guildId: Int, @Query("userId") userId: Int, @Query("status") status: Int): Observable<BaseResponse<Any>>

    @POST("api/gonghuiChengyuanList")
    fun gonghuiChengyuanList(@Query("guildId") guildId: Int, @Query("type") type: Int, @Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/gonghuiAddGuanli")
    fun gonghuiAddGuanli(@Query("guildId") guildId: Int, @Query("userId") userId: Int): Observable<BaseResponse<Any>>

    @POST("api/gonghuiDeleteGuanli")
    fun gonghuiDeleteGuanli(@Query("guildId") guildId: Int, @Query("userId") userId: Int): Observable<BaseResponse<Any>>

    @POST("api/gonghuiTichu")
    fun gonghuiTichu(@Query("guildId") guildId: Int, @Query("userId") userId: Int): Observable<BaseResponse<Any>>

    /**
     * userIds is a single String, so the caller must join several ids into one value before the
     * call.
     */
    @POST("api/gonghuiQianyue")
    fun gonghuiQianyue(@Query("guildId") guildId: Int, @Query("userIds") userIds: String): Observable<BaseResponse<Any>>

    @POST("api/gonghuiFangjianList")
    fun gonghuiFangjianList(@Query("guildId") guildId: Int, @Query("type") type: Int, @Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @POST("api/shenpiGonghuiFangjian")
    fun shenpiGonghuiFangjian(@Query("guildId") guildId: Int, @Query("chatRoomId") chatRoomId: Int, @Query("status") status: Int): Observable<BaseResponse<Any>>

    /**
     * Needs a type argument that guanbiGonghuiFangjian below does not take.
     */
    @POST("api/jiesanGonghuiFangjian")
    fun jiesanGonghuiFangjian(@Query("guildId") guildId: Int, @Query("chatRoomId") chatRoomId: Int, @Query("type") type: Int): Observable<BaseResponse<Any>>

    @POST("api/guanbiGonghuiFangjian")
    fun guanbiGonghuiFangjian(@Query("guildId") guildId: Int, @Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Any>>

    @POST("api/gonghuiMeiliList")
    fun gonghuiMeiliList(@Query("guildId") guildId: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * content, photo and url are all required non-null Strings, so a post without media must still
     * pass values for photo and url; data comes back as an Int.
     */
    @POST("api/fabuDongtai")
    fun fabuDongtai(@Query("content") content: String, @Query("photo") photo: String, @Query("url") url: String): Observable<BaseResponse<Int>>

    @POST("api/commentReplyList")
    fun commentReplyList(@Query("commentId") commentId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    @POST("api/huifuComment")
    fun huifuComment(@Query("commentId") commentId: Int, @Query("content") content: String): Observable<BaseResponse<Any>>

    @POST("api/deleteComment")
    fun deleteComment(@Query("commentId") commentId: Int): Observable<BaseResponse<Any>>

    @POST("api/gonghuiList")
    fun gonghuiList(@Query("keyWord") keyWord: String?, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * xiamai returns Any while tichuFangjian returns JPushBean, though both post ChatRoomInfo.
     */
    @POST("api/xiamai")
    fun xiamai(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/tichuFangjian")
    fun tichuFangjian(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * guanliyuanList and jinyanList return whole lists with no paging, whereas fangkeList below
     * pages with pageNum and pageSize.
     */
    @POST("api/guanliyuanList")
    fun guanliyuanList(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/jinyanList")
    fun jinyanList(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/fangkeList")
    fun fangkeList(@Query("chatRoomId") chatRoomId: Int, @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**************************语音房间（房间页）****************************/

    @POST("api/shangmai")
    fun shangmai(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Lists entries for one chatRoomId without paging; shangmaiShenhe below then posts a
     * ChatRoomInfo body and returns a JPushBean.
     */
    @POST("api/shangmaiShenqingList")
    fun shangmaiShenqingList(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    @POST("api/shangmaiShenhe")
    fun shangmaiShenhe(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * updateRoomLiwuzhi and updateRoomLiwuzhiQingkong share the same body and Any result, and only
     * the path distinguishes them.
     */
    @POST("api/updateRoomLiwuzhi")
    fun updateRoomLiwuzhi(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/updateRoomLiwuzhiQingkong")
    fun updateRoomLiwuzhiQingkong(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Returns a JPushBean, while updateGongpingStatus, guanbiRoom and sendToutiao below return
     * Any.
     */
    @POST("api/sendChatRoomMsg")
    fun sendChatRoomMsg(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    @POST("api/updateGongpingStatus")
    fun updateGongpingStatus(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/guanbiRoom")
    fun guanbiRoom(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/sendToutiao")
    fun sendToutiao(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * The list and each of its elements are declared nullable, so callers must null-check the data
     * and every item before use.
     */
    @POST("api/getShouchongInfo")
    fun getShouchongInfo(): Observable<BaseResponse<ArrayList<KindInfoBean?>?>>

    @POST("api/getXingjiChuanyueInfo")
    fun getXingjiChuanyueInfo(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<KindInfoBean>>

    /**
     * Data is a bare Int for the given room.
     */
    @POST("api/getLianaiChengbaoInfo")
    fun getLianaiChengbaoInfo(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<Int>>

    /**
     * fudaiInfo and lingquHongbao both take an id and return DataInfoBean, while
     * lingquHongbaoSixin above returns ChatInfoBean for its id.
     */
    @POST("api/fudaiInfo")
    fun fudaiInfo(@Query("id") id: Int): Observable<BaseResponse<DataInfoBean>>

    @POST("api/lingquHongbao")
    fun lingquHongbao(@Query("id") id: Int): Observable<BaseResponse<DataInfoBean>>

    /**
     * The three youxi calls post the same ChatRoomInfo body and return Any, so the path picks the
     * action.
     */
    @POST("api/youxiYanchang")
    fun youxiYanchang(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/youxiXiayibu")
    fun youxiXiayibu(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    @POST("api/youxiJieshu")
    fun youxiJieshu(@Body info: BaseRequestBody.ChatRoomInfo): Observable<BaseResponse<Any>>

    /**
     * Returns ChatInfoBean items for one chatRoomId rather than for a user.
     */
    @POST("api/jieyuanList")
    fun jieyuanList(@Query("chatRoomId") chatRoomId: Int): Observable<BaseResponse<ArrayList<ChatInfoBean>>>
}
