/*
 * Hosts the five-tab main screen and receives push and socket events for as long as it lives.
 * initView sets up helpers, handles any room id carried by the launch intent or URI, and builds
 * the ViewPager with its custom tabs. onResume then refreshes server data, location and the socket
 * service each time the screen returns. EventBus handlers on the main thread route chat, call and
 * chat-room messages into the floating-window utilities, the shared ChatRoomInstance music state
 * and the unread badges. Background music runs as a loop: a SelectMusicInfoEvent starts a track,
 * its completion posts a MusicPlayInfoEvent, and nextMusicPlay posts the next
 * SelectMusicInfoEvent.
 */
package dravadex.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.liteav.audio.TXAudioEffectManager

import hyz.app.gaodemaplibrary.GaodeUtil
import hyz.app.gaodemaplibrary.OptionData

import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.chat.ChatRecyclerDataCustom
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestBody
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseRequestUtil.httpApi
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiList
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.AudioVibratorUtils
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ExecutorObjInstance
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.RefreshLocation
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.getProxyUrl
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.initAnimator
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getLocationPoiName
import hzy.app.networklibrary.util.getJujueQuxianTimeLocation
import hzy.app.networklibrary.util.setJujueQuxianTimeLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getMessageNotify
import hzy.app.networklibrary.util.getMessageNotifyFloat
import hzy.app.networklibrary.util.getJinriyuanfenTip
import hzy.app.networklibrary.util.setCloseWebSocketChatRoomFromMainAct
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.setInputPhone
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.common_item_tab_img_text.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dravadex.hzy.app.base.App
import dravadex.hzy.app.base.AppBaseActivity
import dravadex.hzy.app.base.TempFragment
import dravadex.hzy.app.chatcall.ChatCallInfoActivity
import dravadex.hzy.app.chatcall.ChatCallInstance
import dravadex.hzy.app.chatcall.FloatChatCallUtil
import dravadex.hzy.app.chatroom.ChatRoomActivity
import dravadex.hzy.app.chatroom.ChatRoomInstance
import dravadex.hzy.app.chatroom.ChatRoomMusicListFragment
import dravadex.hzy.app.chatroom.FloatBaoxiangUtil
import dravadex.hzy.app.chatroom.FloatDengjiTipUtil
import dravadex.hzy.app.chatroom.FloatFudaiTipUtil
import dravadex.hzy.app.chatroom.FloatGiftMsgUtil
import dravadex.hzy.app.chatroom.FloatGuizuKaitongUtil
import dravadex.hzy.app.chatroom.FloatHechengTipUtil
import dravadex.hzy.app.chatroom.FloatJieyuanUtil
import dravadex.hzy.app.chatroom.FloatLabaMsgUtil
import dravadex.hzy.app.chatroom.FloatXingjichuanyueUtil
import dravadex.hzy.app.common.UpdateAppOperateUtil
import dravadex.hzy.app.custom.ChatActivityCustom
import dravadex.hzy.app.custom.ChatGroupActivityCustom
import dravadex.hzy.app.custom.ChatTabFragmentCustom
import dravadex.hzy.app.custom.FloatMsgUtil
import dravadex.hzy.app.faxian.GuangchangTabFragment
import dravadex.hzy.app.float_.FloatUtil
import dravadex.hzy.app.main.LocationTipDialogFragment
import dravadex.hzy.app.main.MainTabFragment
import dravadex.hzy.app.mine.MineFragment
import dravadex.hzy.app.util.isNoLoginToLogin
import dravadex.hzy.app.util.ModuleUtil
import dravadex.hzy.app.websocket.WebSocketChatRoomEvent
import dravadex.hzy.app.websocket.WebSocketChatRoomUtil
import dravadex.hzy.app.websocket.WebSocketEvent

/**
   @功能说明 : 主界面
 */
class MainActivity : AppBaseActivity() {

    /**
     * AMap location client, created lazily on the first permitted requestLocation call and
     * restarted (stop, then start) on later calls.
     */
    private var mLocationClientGaode: AMapLocationClient?=null

    /**
     * Both this helper and the listener below are created in initView. requestLocation passes the
     * listener to gaodeUtil.initLocation, so both must exist before the first location request, or
     * the client stays null.
     */
    private var gaodeUtil: GaodeUtil?=null
    private var mLocationListenerGaode: AMapLocationListener?=null

    //退出的时间
    private var exitTime:Long = 0

    //集合
    private val mList = ArrayList<BaseFragment>()
    //适配器
    private var mAdapter: FragmentAdapter?=null
    //tab下标
    private var lastPosition:Int = 0
    /**
     * Set just before this class reselects a tab itself. The re-entrant onTabSelected then skips
     * the login check and the tap animation, and the non-room branch clears the flag again.
     */
    private var isAutoSelect: Boolean = false

    //定位失败重试次数
    private var retryNum:Int = 0
    /**
     * Lets other code reset the counter that eventInfo(RefreshLocation) uses to cap automatic
     * retries at ten.
     */
    fun setRetryNum(retryNum:Int){
        this.retryNum = retryNum
    }
    /**
     * The five tab fragments are kept in fields so setUnreadNum and setUnreadNumFaxian can find
     * their tab position through mList.indexOf. All five are assigned in initViewpager.
     */
    private var mTabFragment1: MainTabFragment?=null
    private var mTabFragment2: GuangchangTabFragment?=null
    private var mTabFragment3: TempFragment?=null
    private var mTabFragment4: ChatTabFragmentCustom?=null
    private var mTabFragment5: MineFragment?=null

    /**
     * 是否已经打开位置获取提醒窗口
     */
    private var isOpenLocationDialog:Boolean = false
    private var isOpenNotifyDialog:Boolean = false
    private var isOpenQingshannianMoshi:Boolean = false
    /**
     * Blocks openDazhaohuTipTipDiaolog from starting a second request while one is pending. Both
     * callbacks of that request reset it.
     */
    internal var isOpenDazhaohuDialog:Boolean = false
    /**
     * Once true, requestSendChatContent stops showing its success toast, so a burst of sends shows
     * it only once.
     */
    internal var isDazhaohuToast:Boolean = false
    private var mFragmentLocation:LocationTipDialogFragment?=null
    private var mFragmentNotify:LocationTipDialogFragment?=null

    /**
     * Copied from the latest requestLocation call and read when a fix arrives. It is cleared after
     * a successful fix, so later plain refreshes are not treated as forced.
     */
    private var isForceRequest = false

    /**
     * Handles a location result. A latitude of exactly 0.0 counts as a failure and triggers
     * another requestLocation with the event's force flag while retryNum stays at or below 10:
     * failures 1 to 10 retry and the 11th only logs. A success resets the counter and uploads the
     * coordinates together with the province, city, district and POI name read from stored
     * location data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshLocation) {
        if (event.latitude == 0.0) {
            retryNum += 1
            if (retryNum <= 10) {
                requestLocation(event.isForceRequest)
            }
            LogUtil.show("定位失败 retryNum:$retryNum   event.isForceRequest:${event.isForceRequest}","请求定位address")
        }else{
            LogUtil.show("定位成功 retryNum:$retryNum  Mainactivity.isForceRequest:$isForceRequest     event.isForceRequest:${event.isForceRequest}","请求定位address")
            retryNum = 0
            val province = getProvinceLocation(mContext)
            val city = getCityLocation(mContext)
            val county = getDistrictLocation(mContext)
            val address = getLocationPoiName(mContext)
            // The activity's own isForceRequest is passed here, not the event's, so the flag set
            // by the last requestLocation call is the one that counts.
            requestUploadLocation(event.longitude,event.latitude,province,city,county,address,isForceRequest)
            if(isForceRequest){
                isForceRequest = false
            }
        }
    }

    /**
     * 上传经纬度和地址信息
     */
    private fun requestUploadLocation(jingdu:Double,weidu:Double,province:String,city:String,county:String,address:String,isForceRequest:Boolean = false){
        // Uploads only when logged in. The response and any error are ignored, so a failed upload
        // is dropped and nothing is sent until the next successful fix.
        if(mContext.isLoginOnly()){
            val userInfo = BaseRequestBody.UpdateUserInfo()
            // Latitude and longitude are turned into strings by API.formatLatLon before they go
            // into the request body.
            userInfo.latitude = API.formatLatLon.format(weidu)
            userInfo.longitude = API.formatLatLon.format(jingdu)
            userInfo.province = province
            userInfo.city = city
            userInfo.area = county
            userInfo.isUpdateLocation = "1"
            BaseRequestUtil.requestApiString(httpApi.updateUserInfo(userInfo),mContext,this,object:HttpObserver<String>(mContext){
                override fun next(t: BaseResponse<String>) {

                }

                override fun error(errorInfo: String?) {

                }
            })
        }
    }

    /**
     * Starts a location fix. With both coarse and fine permission granted, the client is created
     * or restarted. Without them, the permission request runs only when forced or when at least 48
     * hours have passed since the last recorded denial. For example, an unforced call 47 hours
     * after a denial does nothing, while at 48 hours it asks again.
     */
    fun requestLocation(isForceRequest:Boolean = false){
        this.isForceRequest = isForceRequest
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if(mLocationClientGaode==null){
                mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)
            }else{
                mLocationClientGaode?.stopLocation()
                mLocationClientGaode?.startLocation()
            }
        }else {
            val timeMills = System.currentTimeMillis() - getJujueQuxianTimeLocation(mContext)
            val hours = FormatTimeUtil.getHoursByMs(timeMills)
            if(isForceRequest || hours >= 48){
                ModuleUtil.requestPermissions(
                    mContext,
                    object : BasePermission {
                        override fun grantPermission(name: String) {
                            // The grant path repeats the create-or-restart logic above, so a first
                            // grant creates the client through gaodeUtil.
                            if(mLocationClientGaode==null){
                                mLocationClientGaode = gaodeUtil?.initLocation(mLocationListenerGaode)
                            }else{
                                mLocationClientGaode?.stopLocation()
                                mLocationClientGaode?.startLocation()
                            }
                        }

                        override fun deniedAskPermission(name: String) {
                            // Either kind of denial records the current time, which restarts the
                            // 48-hour quiet period checked above, and then calls
                            // openLocationTipDialog.
                            setJujueQuxianTimeLocation(mContext,System.currentTimeMillis())
                            openLocationTipDialog()
                        }

                        override fun deniedNoAskPermission(name: String) {
                            setJujueQuxianTimeLocation(mContext,System.currentTimeMillis())
                            openLocationTipDialog()
                        }

                    },
                    "查找附近的人，需要访问 \"位置权限\"",
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }


        }
    }

    override fun getEmptyLayout(): View {
        return root_layout_main_act
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The order here matters. executorObjInstance must exist before openQingshangnianTipDiaolog,
     * which schedules through it with ?. and would otherwise skip. The AMap helper and listener
     * are created before any requestLocation can run. Leftover chat-room and call sessions are
     * exited first, so the main screen starts without them.
     */
    override fun initView() {
        executorObjInstance = ExecutorObjInstance()
        val application = application
        if(application is App){
            application.initJpush()
        }
        ChatRoomInstance.exitRoom(this)
        ChatCallInstance.exitRoom(this)
        AudioVibratorUtils.initPlayVoice(mContext.applicationContext)
        gaodeUtil = GaodeUtil()
        mLocationListenerGaode = GaodeUtil.LocationListener(this)

        openQingshangnianTipDiaolog()
        openNotifyTipDialog()

        // The area list is loaded on a background executor, so initView does not wait for it.
        ExecutorObj.newExecutorService().execute {
            OptionData.getAreaList(mContext)
        }
        AppUtil.setFullScreenImmersion(immersionBar(),mContext,true,true,R.color.white,false)
        // SOFT_INPUT_ADJUST_NOTHING stops the keyboard from resizing or panning the tabbed layout.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        requestUpgrade()



        // initData runs before initViewpager, so a room id in the launch intent starts its
        // password request before the tabs are built.
        initData()

        initViewpager()

    }

    /**
     * Runs when the activity is reused for a new intent. The same room-id handling as in initData
     * runs on it, with the scheme URI checked first here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.show("====onNewIntent=========","scheme")
        getSchemeData(intent)
        jPush(intent)
    }

    private fun initData(){
        jPush(intent)
        getSchemeData(intent)
    }

    private fun checkLastRecordPart() {
    }

    /**
     * Routes a general socket message. Status 401 shows the server message, or the
     * token_invalid_text string when that message is null or empty, and hands it to tokenInvalid.
     * Push types 18, 306 and 19 belong to the chat room and are kept only while a room floats
     * outside ChatRoomActivity. Every other type goes through the payment, chat-message and call
     * handling below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        val info = AppUtil.getWebSocketBean(event.message)
        LogUtil.show("WebSocketEvent ${this::class.java.name}  推送baseResponse?.status:${info?.status} ","WebSocketUtil")
        if(info?.status==401){
            var msg = info.msg
            if(msg.isNullOrEmpty()){
                msg = mContext.getString(R.string.token_invalid_text)
            }else{
                msg = info.msg
            }
            mContext.showToast(msg)
            mContext.tokenInvalid(msg)

        }else{
            val data = info?.data
            if(data!=null && (data.pushType == 18 || data.pushType == 306 || data.pushType == 19)){
                // While ChatRoomActivity runs, these room pushes are dropped here. With no
                // floating room info there is nowhere to show them either.
                val isActivity = AppManager.isActivityRunning(this,ChatRoomActivity::class.java.name)
                if(isActivity){
                    return
                }
                val chatRoomInfo = FloatUtil.chatRoomInfo?:return
                if(data.pushType == 18|| data.pushType == 19){
                    // 18、19 不做处理
                }else if(data.pushType == 306){
                    val roomInfo = chatRoomInfo.chatRoomDetails
                    if(roomInfo.publicScreenStatus!=0){
                        // The original type moves to pushTypeAll and pushType becomes 0 before the
                        // item joins FloatUtil.commentList. This happens only while the room's
                        // publicScreenStatus is non-zero.
                        data.pushTypeAll = data.pushType
                        data.pushType = 0
                        FloatUtil.commentList.add(data)
                    }
                }else{
                    val roomInfo = chatRoomInfo.chatRoomDetails
                    if(roomInfo.publicScreenStatus!=0){
                        data.pushTypeAll = data.pushType
                        data.pushType = 0
                        FloatUtil.commentList.add(data)
                    }
                }


            }else{
                if(data?.pushType == 11){
                    // Push type 11 is posted to the app as a PaySuccessEvent, and processing
                    // continues below.
                    EventBusUtil.post(PaySuccessEvent())
                }
                if(data?.pushType == 2||data?.pushType==1 || data?.pushType==3){
                    LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}","WebSocketUtil")
                    val details = data.details
                    // Messages from other users with msgType 5 are checked for an extension. An
                    // extension msgType of 2 opens ChatCallInfoActivity on the top BaseActivity
                    // with entry type 1, and 3 opens it with entry type 3. Both pass the
                    // extension's communicateTelephoneId.
                    if(details.sendUserId!=getUserId(mContext) && details.msgType == 5 ){

                        details.id = data.details.id
                        details.msgType = data.details.msgType
                        details.sendUserId = data.details.sendUserId
                        details.sendUserHeadIcon = data.details.sendUserHeadIcon
                        details.sendUserNickname = data.details.sendUserNickname
                        details.content = data.details.content
                        details.sendTime = data.details.sendTime
                        details.isFamily = data.details.isFamily
                        details.familyId = data.details.familyId
                        details.familyName = data.details.familyName
                        details.familyHeadIcon = data.details.familyHeadIcon
                        details.familySendMsgUserNicknameNew = data.details.familySendMsgUserNicknameNew
                        // The extension is parsed from the JSON in the message content, and every
                        // check below reads it.
                        details.chatInfoExtBean = AppUtil.getChatExtBean(details.content)

                        if(details.chatInfoExtBean!=null && ( details.chatInfoExtBean.msgType == 2 || details.chatInfoExtBean.msgType == 3)){
                            val personInfoBean = PersonInfoBean()
                            personInfoBean.userId = details.sendUserId
                            personInfoBean.headIcon = details.sendUserHeadIcon
                            personInfoBean.nickname = details.sendUserNickname
                            if(details.chatInfoExtBean.msgType == 2) {
                                val activity = AppManager.findTopActivity()
                                if (activity is BaseActivity) {
                                    ChatCallInfoActivity.newInstance(activity,personInfoBean.userId,personInfoBean,1,details.chatInfoExtBean.communicateTelephoneId)
                                }
                            }else{
                                val activity = AppManager.findTopActivity()
                                if (activity is BaseActivity) {
                                    ChatCallInfoActivity.newInstance(activity,personInfoBean.userId,personInfoBean,3,details.chatInfoExtBean.communicateTelephoneId)
                                }
                            }
                        }
                    }

                    //消息提示音
                    if(data.pushType==1||data.pushType==3){
                        // The alert flag starts false for extension msgTypes 2 through 7 and true
                        // otherwise, including when the content has no extension. Push type 2
                        // never reaches this block.
                        var mFlag:Boolean = if(details.chatInfoExtBean!=null && ( details.chatInfoExtBean.msgType == 2 || details.chatInfoExtBean.msgType == 3
                                || details.chatInfoExtBean.msgType == 4 || details.chatInfoExtBean.msgType == 5 || details.chatInfoExtBean.msgType == 6 || details.chatInfoExtBean.msgType == 7 )){
                            false
                        }else{
                            true
                        }
                        if(data.pushType == 1){
                            // A private message (type 1) stays silent when ChatActivityCustom is
                            // in the foreground showing the sender's conversation. A group message
                            // (type 3) stays silent when ChatGroupActivityCustom shows its family
                            // id. For example, a type 1 message from user 42 while conversationId
                            // is "42" sets the flag to false.
                            val isActivity = AppManager.isForeground(mContext,ChatActivityCustom::class.java.name)
                            if (isActivity) {
                                if((data.details.sendUserId).toString()==ChatActivityCustom.conversationId){
                                    mFlag = false
                                }
                            }
                        }
                        if(data.pushType == 3){
                            val isActivity = AppManager.isForeground(mContext,ChatGroupActivityCustom::class.java.name)
                            if (isActivity) {
                                if((data.details.familyId).toString()==ChatGroupActivityCustom.conversationId){
                                    mFlag = false
                                }
                            }
                        }

                        // With the flag set, the sound and the floating preview are each gated by
                        // their own user setting, so either one can be on without the other.
                        if(mFlag){
                            if(getMessageNotify(mContext)){
                                AudioVibratorUtils.playVoice(mContext.applicationContext,true,3,false,false)
                            }
                        }
                        if(mFlag){
                            if(getMessageNotifyFloat(mContext)){
                                FloatMsgUtil.chatInfo = data.details
                                // The floating preview attaches to the top activity, or to this
                                // one when no top activity is tracked.
                                FloatMsgUtil.startFloatView(AppManager.findTopActivity()?: mContext)
                            }
                        }
                    }
                }


                // From here on, every message that is not a chat-room push is checked against a
                // floating call. While ChatCallInfoActivity runs, the method returns here and call
                // events are not handled.
                val isActivity = AppManager.isActivityRunning(this,ChatCallInfoActivity::class.java.name)
                if(isActivity){
                    return
                }
                val callPersonInfo = FloatChatCallUtil.callPersonInfo
                if(callPersonInfo!=null && data!=null){
                    LogUtil.show("WebSocketEvent ChatFragmentCustom  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}","WebSocketUtil")
                    // Type 10 reopens the call screen for the floating call and passes 2 as the
                    // extra argument. Type 1 counts only when sent by the call's peer, and ends
                    // the call if its extension msgType is 7. Type 12 ends the call outright.
                    if(data.pushType == 10){
                        val activity = AppManager.findTopActivity()
                        if (activity is BaseActivity) {
                            ChatCallInfoActivity.newInstance(activity, callPersonInfo.userId,callPersonInfo,callPersonInfo.entryType,callPersonInfo.communicateTelephoneId,2)
                        }
                    }else if(data.pushType == 1){
                        if(data.details.sendUserId!=callPersonInfo.userId) {
                            return
                        }
                        data.details.id = data.details.id
                        data.details.msgType = data.details.msgType
                        data.details.sendUserId = data.details.sendUserId
                        data.details.sendUserHeadIcon = data.details.sendUserHeadIcon
                        data.details.sendUserNickname = data.details.sendUserNickname
                        data.details.content = data.details.content
                        data.details.sendTime = data.details.sendTime
                        data.details.chatInfoExtBean = AppUtil.getChatExtBean(data.details.content)

                        if(data.details.chatInfoExtBean!=null && data.details.chatInfoExtBean.msgType == 7){
                            // To end the call, video previews are stopped only when the float came
                            // from a video call. Then the float state is cleared and the call room
                            // is exited. Type 12 below repeats the same steps.
                            mContext.showToast("对方已挂断")
                            if(FloatChatCallUtil.isFromShipinTonghua()){
                                ChatCallInstance.stopLocalPreview(mContext)
                                ChatCallInstance.stopAllRemoteView(mContext)
                            }
                            FloatChatCallUtil.callPersonInfo = null
                            FloatChatCallUtil.stopFloatView()
                            ChatCallInstance.exitRoom(mContext)
                        }
                    }else if(data.pushType == 12){
                        mContext.showToast("通话结束")
                        if(FloatChatCallUtil.isFromShipinTonghua()){
                            ChatCallInstance.stopLocalPreview(mContext)
                            ChatCallInstance.stopAllRemoteView(mContext)
                        }
                        FloatChatCallUtil.callPersonInfo = null
                        FloatChatCallUtil.stopFloatView()
                        ChatCallInstance.exitRoom(mContext)
                    }
                }
            }
        }
    }

    /**
     * Handles chat-room socket messages for a room that floats outside ChatRoomActivity. Messages
     * for any other room are dropped by comparing ids as strings. The public-screen status is read
     * once before the switch, so a type 40 message changes it only for later messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketChatRoomEvent) {
        //ChatRoomActivity 运行时不在这里处理消息
        val isActivity = AppManager.isActivityRunning(this,ChatRoomActivity::class.java.name)
        if(isActivity){
            return
        }
            val chatRoomInfo = FloatUtil.chatRoomInfo?:return

            val info = AppUtil.getWebSocketBean(event.message)
            val data = info?.data
            if(data!=null){
                if(data.chatRoomId!=chatRoomInfo.chatRoomDetails.chatRoomId.toString()){
                    return
                }
                val mFlagPublicScreenOpen = chatRoomInfo.chatRoomDetails.publicScreenStatus
                LogUtil.show("WebSocketEvent ChatRoomFragment  推送data.type:${data.pushType}   data.content:${data.content}   data.title:${data.title}","WebSocketUtil")
                // Most types only append to FloatUtil.commentList while the public screen is open.
                // The rest change the local role, the mute state or the music, or tear the room
                // down.
                when(data.pushType){
                    1 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                    3 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                    // Role switches apply only to the current user. Type 4 switches to role 20
                    // when the user sent it. Type 5 switches to role 21 when it targets the user,
                    // and also stops any playing track and clears the music state.
                    4 -> {
                        if(data.details.sendUserId == getUserId(mContext)){
                            ChatRoomInstance.switchRole(mContext,20)
                        }
                    }
                    5 -> {
                        if(data.details.toUserId == getUserId(mContext)){
                            ChatRoomInstance.switchRole(mContext,21)
                            //停止播放歌曲
                            if(ChatRoomInstance.currentMusicId!=0&&ChatRoomInstance.currentMusicInfo!=null){
                                ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                                ChatRoomInstance.currentMusicId = 0
                                ChatRoomInstance.currentMusicInfo = null
                            }
                        }
                    }
                    //取消禁麦
                    7 -> {
                        // Type 7 unmutes local audio and type 6 below mutes it. Both apply only
                        // when the message targets the current user.
                        if(data.details.toUserId == getUserId(mContext)){
                            ChatRoomInstance.muteLocalAudio(mContext,false)
                            val info = ChatRoomInstance.currentMusicInfo
                            if(ChatRoomInstance.currentMusicId!=0 && info!=null){
                                if(info.isClickPause!=0){
                                }
                            }
                        }
                    }
                    //设置禁麦
                    6 -> {
                        if(data.details.toUserId == getUserId(mContext)){
                            ChatRoomInstance.muteLocalAudio(mContext,true)
                            val info = ChatRoomInstance.currentMusicInfo
                            if(ChatRoomInstance.currentMusicId!=0 && info!=null){
                            }
                        }
                    }
                    // Type 12 goes to the public screen like other items. When it targets the
                    // current user, music stops, the room is exited, the room socket is flagged as
                    // closed from here and closed, and the float is removed.
                    12 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }

                        if(data.details.toUserId == getUserId(mContext)){
                            mContext.showToastCenterText("你被踢出房间了")

                            ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                            ChatRoomInstance.currentMusicId = 0
                            ChatRoomInstance.currentMusicInfo = null
                            ChatRoomInstance.exitRoom(mContext)
                            setCloseWebSocketChatRoomFromMainAct(mContext,true)
                            WebSocketChatRoomUtil.getInstance()?.closeConnect()
                            FloatUtil.setChatRoomInfo(null)
                            FloatUtil.stopFloatView()
                        }
                    }
                    // Type 40 clears the comments and stores the new public-screen status. When
                    // the status turns 0, a single local notice is added so the float is not left
                    // blank.
                    40 -> {
                        FloatUtil.commentList.clear()
                        chatRoomInfo.chatRoomDetails.publicScreenStatus = data.details.publicScreenStatus
                        if(data.details.publicScreenStatus == 0){
                            val bean = JPushBean()
                            bean.content = "房间公屏已关闭"
                            FloatUtil.commentList.add(bean)
                        }
                    }
                    14 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                    15 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                    38 -> {
                        if(mFlagPublicScreenOpen!=0){
                            // Type 38 also needs a non-zero isPush and a non-zero relationTypeId
                            // before it is shown.
                            if(data.details.isPush!=0&&data.details.relationTypeId!=0){
                                FloatUtil.commentList.add(data)
                            }
                        }
                    }
                    29 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                    30 -> {
                        // Type 30 clears the comment list whatever the public-screen status is.
                        FloatUtil.commentList.clear()
                    }
                    21 -> {
                        // Type 21 tears the room down like a kick aimed at the user. It also calls
                        // FloatUtil.requestTuichuRoom before the floating room info is cleared.
                        mContext.showToastCenterText("房间已关闭")

                        ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
                        ChatRoomInstance.currentMusicId = 0
                        ChatRoomInstance.currentMusicInfo = null
                        ChatRoomInstance.exitRoom(mContext)
                        setCloseWebSocketChatRoomFromMainAct(mContext,true)
                        WebSocketChatRoomUtil.getInstance()?.closeConnect()
                        FloatUtil.requestTuichuRoom(mContext)
                        FloatUtil.setChatRoomInfo(null)
                        FloatUtil.stopFloatView()
                    }
                    22 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                    23 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                    25 -> {
                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                    16 -> {
                        // Type 16 copies the room id and name from the message into details before
                        // it is shown.
                        data.details.chatRoomId = data.chatRoomId
                        data.details.chatRoomName = data.chatRoomName

                        if(mFlagPublicScreenOpen!=0){
                            FloatUtil.commentList.add(data)
                        }
                    }
                }
            }
    }

    /**
     * Starts a chat-room track. Any current track is stopped first, and the new one becomes
     * currentMusicInfo and currentMusicId. Local playout and published volume are both set to
     * currentMusicVolume. A completion observer is attached only for a non-zero id. The track
     * plays from the getProxyUrl address with publish set to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomMusicListFragment.SelectMusicInfoEvent) {
        val info = event.info
        if(info!=null){
            if(ChatRoomInstance.currentMusicId!=0){
                ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
            }
            ChatRoomInstance.currentMusicInfo = info
            ChatRoomInstance.currentMusicId = info.musicId
            ChatRoomInstance.tRTCCloud.audioEffectManager.setMusicPlayoutVolume(ChatRoomInstance.currentMusicId,ChatRoomInstance.currentMusicVolume)
            ChatRoomInstance.tRTCCloud.audioEffectManager.setMusicPublishVolume(ChatRoomInstance.currentMusicId,ChatRoomInstance.currentMusicVolume)

            if(ChatRoomInstance.currentMusicId!=0){
                ChatRoomInstance.tRTCCloud.audioEffectManager.setMusicObserver(ChatRoomInstance.currentMusicId,
                    object : TXAudioEffectManager.TXMusicPlayObserver {
                        override fun onStart(id: Int, errCode: Int) {
                        }

                        override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
                        }

                        // Completion is posted as a MusicPlayInfoEvent with isComplete set to 1,
                        // which the handler below turns into the next track.
                        override fun onComplete(id: Int, errCode: Int) {
                            //通知播放完成
                            val event = ChatRoomMusicListFragment.MusicPlayInfoEvent()
                            event.isComplete = 1
                            EventBusUtil.post(event)
                        }
                    }
                )
            }

            val param = TXAudioEffectManager.AudioMusicParam(ChatRoomInstance.currentMusicId, getProxyUrl(mContext,info.musicUrl, false))
            param.publish = true
            ChatRoomInstance.tRTCCloud.audioEffectManager.startPlayMusic(param)
        }
    }

    /**
     * When the music fragment is showing, this handler returns without acting. Otherwise a
     * non-zero isComplete advances the playlist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRoomMusicListFragment.MusicPlayInfoEvent) {
        if(ChatRoomInstance.musicFragmentIsShowing){
            return
        }
        //音乐播放完成
        val isComplete = event.isComplete
        if(isComplete!=0){
            completeMusic()
        }
    }

    /**
     * Chooses the playlist from the current track. musicPlayType 1 uses musicListPerson; anything
     * else, including having no current track, uses musicList. Repeated calls within one pass
     * return the same list, because currentMusicInfo does not change between them.
     */
    private fun getMusicList():ArrayList<DataInfoBean>{
        return if(ChatRoomInstance.currentMusicInfo?.musicPlayType == 1){
            //点播音乐
            ChatRoomInstance.musicListPerson
        }else{
            ChatRoomInstance.musicList
        }
    }

    /**
     * Marks every selected item and the current track as complete, then moves on to the next
     * track.
     */
    private fun completeMusic(){
        for (item in getMusicList()) {
            if(item.isSelectBase){
                item.isComplete = 1
            }
        }

        ChatRoomInstance.currentMusicInfo?.isComplete = 1
        nextMusicPlay()
    }

    /**
     * Finds the selected index; if several items are selected, the last one wins. It selects the
     * following item, wrapping to the first after the last, and posts it as a SelectMusicInfoEvent
     * with isLoading and isComplete reset. With three items and index 2 selected, index 0 plays
     * next. With nothing selected, nothing happens.
     */
    private fun nextMusicPlay(){
        var position = -1
        getMusicList().apply {
            for (item in this.indices) {
                if(this[item].isSelectBase){
                    position = item
                }
            }
        }
        //选择下一首歌曲，最后一首时回到第一首
        if(position!=-1){
            var info:DataInfoBean?=null
            if(position < getMusicList().size-1){
                val index = position+1
                getMusicList().apply {
                    for (item in this.indices) {
                        this[item].isSelectBase = item == index
                        if(this[item].isSelectBase){
                            info = this[item]
                        }
                    }
                }
            }else{
                getMusicList().apply {
                    for (item in this.indices) {
                        this[item].isSelectBase = item == 0
                        if(this[item].isSelectBase){
                            info = this[item]
                        }
                    }
                }
            }
            info?.apply {
                isLoading = false
                isComplete = 0
                val event = ChatRoomMusicListFragment.SelectMusicInfoEvent()
                event.info = info
                EventBusUtil.post(event)
            }
        }
    }

    /**
     * An int extra chatRoomId other than 0 is treated as a room to open. The room type is set to
     * 0, and the password lookup then opens the room.
     */
    private fun jPush(intent: Intent?) {
        if (intent != null) {
            if (intent.hasExtra("chatRoomId")) {
                val chatRoomId: Int = intent.getIntExtra("chatRoomId", 0)

                if (chatRoomId != 0) {
                    LogUtil.show("聊天室Id  chatRoomId:$chatRoomId", "jiguang")
                    val roomInfo = DataInfoBean()
                    roomInfo.chatRoomId = chatRoomId
                    roomInfo.chatRoomType = 0

                    requestIsNeedPassword(roomInfo)
                }
            }
        }
    }

    /**
     * Reads a chatRoomId query parameter from the intent's URI; the other URI parts are only
     * logged. A value that is not an int, such as "12a", throws in toInt and is caught, so no room
     * opens.
     */
    private fun getSchemeData(intent: Intent?) {
        if (intent != null) {
            //判断intent不为空
            val data: Uri? = intent.data
            //得到data，即要打开的url
            if (data != null) {
                val str = data.toString() // 获取完整的url信息
                LogUtil.show("完整的url信息$str", "scheme")
                val scheme = data.scheme // 获取scheme部分
                LogUtil.show("scheme部分$scheme", "scheme")
                val host = data.host // 获取host部分
                LogUtil.show("host部分$host", "scheme")
                val port = data.port // 获取端口部分
                LogUtil.show("port部分$port", "scheme")
                val authority = data.authority // 获取authority部分
                LogUtil.show("authority部分$authority", "scheme")
                val path = data.path // 获取访问路径
                LogUtil.show("访问路径$path", "scheme")
                val query = data.query
                LogUtil.show("Query部分    $query", "scheme")
                val name = data.getQueryParameter("chatRoomId") // 获取指定参数值
                if (!name.isNullOrEmpty()) {
                    LogUtil.show("获取指定参数值chatRoomId    $name", "scheme")

                    try {
                        val chatRoomId = name.toInt()

                        val roomInfo = DataInfoBean()
                        roomInfo.chatRoomId = chatRoomId
                        roomInfo.chatRoomType = 0

                        requestIsNeedPassword(roomInfo)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }


                }
            }
        }
    }

    /**
     * Fetches the room password and stores it on info before opening ChatRoomActivity. On error
     * the room does not open.
     */
    private fun requestIsNeedPassword(info: DataInfoBean) {
        requestApiString(httpApi.roomInfoGetPassword(info.chatRoomId), mContext, this,object:HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                info.roomPassword = t.data
                ChatRoomActivity.newInstance(mContext, info)
            }

            override fun error(errorInfo: String?) {

            }
        })
    }

    /**
     * Sends a gift message only when the event carries both a non-empty conversation id and a
     * gift. The success event posted by requestSendGiftInfo sets only chatInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatActivityCustom.SendGiftInfoEvent) {
        val info = event.giftInfo
        val conversationId = event.conversationId
        if(!conversationId.isNullOrEmpty()&&info!=null){
            requestSendGiftInfo(conversationId,info)
        }
    }

    /**
     * Builds a msgType 5 chat message whose content is the JSON of a ChatInfoExtBean holding the
     * gift and its label. The message is stamped with the local time in yyyy-MM-dd HH:mm:ss and
     * sent to conversationId. The server's saved message is posted back in a new
     * SendGiftInfoEvent.
     */
    private fun requestSendGiftInfo(conversationId:String,giftInfo: GiftListInfoBean.GiftListBean,content:String = "[礼物消息]"){
        val chatInfo = ChatInfoBean()
        chatInfo.msgType = 5
        chatInfo.sendUserId = getUserId(mContext)
        chatInfo.sendUserHeadIcon = getUrl(mContext)
        chatInfo.sendUserNickname = getName(mContext)
        val chatInfoExtBean = ChatInfoExtBean()
        chatInfoExtBean.content = content
        chatInfoExtBean.giftInfo = giftInfo

        chatInfo.content = AppUtil.toJsonCustom(chatInfoExtBean)
        chatInfo.sendTime =  toCustomFormat(System.currentTimeMillis(),getSimpleDateFormat("yyyy-MM-dd HH:mm:ss"))

        val params = BaseRequestBody.DeleteChatInfo()
        params.receiveUserId = conversationId

        params.msgType = chatInfo.msgType.toString()
        params.content = chatInfo.content

        requestApiEntity(httpApi.sendChatContent(params),mContext,this,object:HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@MainActivity, null, 1)
                val event =
                    ChatActivityCustom.SendGiftInfoEvent()
                event.chatInfo = t.data
                EventBusUtil.post(event)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@MainActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * Tears down what this activity set up or listened for. Music stops and its state is cleared,
     * the chat room is left and its socket closed, and the main socket is closed. Then the call
     * and each floating window listed below are cleared, and finally both executors are destroyed.
     */
    override fun onDestroyAct() {
        ChatRoomInstance.musicFragmentIsShowing = false
        ChatRoomInstance.tRTCCloud.audioEffectManager.stopPlayMusic(ChatRoomInstance.currentMusicId)
        ChatRoomInstance.currentMusicId = 0
        ChatRoomInstance.currentMusicInfo = null

        ChatRoomInstance.exitRoom(this)
        setCloseWebSocketChatRoomFromMainAct(this,true)
        WebSocketChatRoomUtil.getInstance()?.closeConnect()
        FloatUtil.requestTuichuRoom(this)

        stopWebSocketService()

        FloatUtil.setChatRoomInfo(null)
        FloatUtil.stopFloatView()

        ChatCallInstance.exitRoom(this)
        FloatChatCallUtil.callPersonInfo = null
        FloatChatCallUtil.stopFloatView()

        FloatMsgUtil.chatInfo = null
        FloatMsgUtil.stopFloatView()

        FloatGiftMsgUtil.chatInfo = null
        FloatGiftMsgUtil.stopFloatView()
        FloatLabaMsgUtil.chatInfo = null
        FloatLabaMsgUtil.stopFloatView()
        FloatDengjiTipUtil.chatInfo = null
        FloatDengjiTipUtil.stopFloatView()
        FloatHechengTipUtil.chatInfo = null
        FloatHechengTipUtil.stopFloatView()
        FloatFudaiTipUtil.chatInfo = null
        FloatFudaiTipUtil.stopFloatView()
        FloatGuizuKaitongUtil.chatInfo = null
        FloatGuizuKaitongUtil.stopFloatView()
        FloatBaoxiangUtil.chatInfo = null
        FloatBaoxiangUtil.stopFloatView()
        FloatXingjichuanyueUtil.chatInfo = null
        FloatXingjichuanyueUtil.stopFloatView()
        FloatJieyuanUtil.chatInfo = null
        FloatJieyuanUtil.stopFloatView()
        ExecutorObj.destroy()
        executorObjInstance?.destroy()
        AppUtil.setLastActNull()
    }

    /**
     * Runs on every return to this screen. The temporary StringUtil selections and the stored
     * input phone are cleared. The first resume loads the gift list; later resumes refresh
     * location only when both permissions are already granted, so no permission prompt comes from
     * here. Each resume also resets the app badge to 0 and starts the socket service.
     */
    override fun onResume() {
        super.onResume()
        //刷新敏感词
        MinganciUtil.refreshMinganci(mContext)
        getPhoneInfo()
        StringUtil.vodActionId = 0
        StringUtil.vodMusicId = 0
        StringUtil.vodTopicId = 0
        StringUtil.vodTopicName = ""
        setInputPhone(mContext,"")

        if(isFirstResume){
            requestLiwuList()
        }else{
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //更新位置
                requestLocation()
            }
        }
        requestKefuId()

        requestUnreadNum()
        // Cleared only after the branch above has run, so the first pass is still treated as the
        // first.
        isFirstResume = false
        AppUtilJava.setBadgeNum(mContext,0)
        startWebSocketService()
    }

    /**
     * Only a non-empty id replaces ChatRecyclerDataCustom.FROM_KEFU_ID. A null, empty or failed
     * response keeps the previous value.
     */
    private fun requestKefuId(){
        requestApiString(httpApi.getKefuPersonId(),mContext,this,object:HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                t.data?.apply {
                    if (this.isNotEmpty()) {
                        ChatRecyclerDataCustom.FROM_KEFU_ID = this
                    }
                }
            }

            override fun error(errorInfo: String?) {

            }
        })
    }

    /**
     * True until the end of the first onResume.
     */
    private var isFirstResume:Boolean = true

    /**
     * The chat-tab badge shows the sum of the chat and system unread counts. For example, 60 + 45
     * = 105 is shown as 99+.
     */
    private fun requestUnreadNum(){
        requestApiEntity(httpApi.xitongxiaoxiUnreadNum(),mContext,this,object:HttpObserver<NotifyListInfoBean>(mContext) {
            override fun next(t: BaseResponse<NotifyListInfoBean>) {
                val msg = t.data
                if(msg!=null){
                    val mNum = msg.chatUnreadCount + msg.sysMsgNoReadCount
                    setUnreadNum(mNum)
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * 开启长连接服务
     */
    fun startWebSocketService(){
        // The close-from-main flag is cleared before the service starts. stopWebSocketService sets
        // it again before closing the connection.
        setCloseWebSocketFromMainAct(this,false)
        val application = application
        if(application is App){
            application.startWebSocketService()
        }
    }

    private fun stopWebSocketService(){
        val application = application
        if(application is App){
            setCloseWebSocketFromMainAct(this,true)
            application.webSocketUtil?.closeConnect()
        }
    }

    fun setTabMineImg(){
    }

    /**
     * On a fresh launch with no saved state, every other tracked activity is finished before this
     * one is created; on restore they are kept. Any open PhoneNumberAuthHelper login page is
     * closed first, and getInstance may return null, hence the ?. call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if(savedInstanceState==null){
            //关掉所有 activity 实例
            AppManager.finishAllActivity()
        }

        val mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, null)
        mPhoneNumberAuthHelper?.quitLoginPage()
        super.onCreate(savedInstanceState)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
    }

    /**
     * Only when isNoLoginToLogin() returns true is the last room requested, with a loading dialog
     * shown. Tab 2 in initViewpager calls this.
     */
    fun fabuAction(){
        if(mContext.isNoLoginToLogin()){
            // The observer hides the loading dialog; one's own open room is entered, else its page
            // (or room creation) opens.
            mContext.showDialogLoading(true)
            requestApiEntity(httpApi.roomInfoLast(),mContext,this,MainActivityFabuActionObserver(this,mContext))
        }
    }

    /**
     * Two presses within 2000 ms leave the screen. The first press shows a toast and records its
     * time. A second press 1500 ms later exits; one 2500 ms later shows the toast again.
     */
    override fun onBackPressed() {
        if(System.currentTimeMillis() - exitTime > 2000){
            showToast(getString(R.string.zaici_dianji_tuichu_str) + getString(R.string.app_name))
            exitTime = System.currentTimeMillis()
        }else{
            super.onBackPressed()
        }
    }

    //=======================版本更新===========================版本更新===========================版本更新==================

    private fun getUpgradeExt(json:String?):UpgradeInfoBean?{
        // Returns null unless the string is non-empty, starts with '{' and parses as
        // UpgradeInfoBean. A parse error is printed and also gives null.
        var rtnStr: UpgradeInfoBean? = null
        if(!json.isNullOrEmpty()&&json.startsWith("{")){
            val data = json
            try {
                rtnStr= JSON.parseObject(data, UpgradeInfoBean::class.java)

                return rtnStr
            }catch (e:Exception){
                e.printStackTrace()

                return rtnStr
            }
        }
        return rtnStr
    }


    /**
     * 获取升级包内容
     */
    private fun requestUpgrade() {
        // Any non-null upgrade info is passed to UpdateAppOperateUtil.checkAndroidO with this
        // activity. Errors are ignored.
        requestApiEntity(httpApi.getUpgradeInfo(), mContext, this, object : HttpObserver<UpgradeInfoBean>(mContext) {
            override fun next(t: BaseResponse<UpgradeInfoBean>) {
                val upgradeInfo = t.data
                if (upgradeInfo != null) {
                    UpdateAppOperateUtil.checkAndroidO(this@MainActivity,upgradeInfo)
                }
            }

            override fun error(errorInfo: String?) {

            }
        })
    }

    /**
     * A RESULT_OK with request code 10012 runs the upgrade check again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10012) {
                //返回后重新检查升级
                requestUpgrade()
            }
        }
    }

    //=======================版本更新===========================版本更新===========================版本更新===========================

    fun setUnreadNumFaxian(unReadNum:Int) {
        // Finds the tab through mTabFragment2's index in mList, which is 1 after initViewpager.
        // Badge rules: above 99 shows 99+, 1 to 99 shows the number, and 0 or less hides the badge
        // with INVISIBLE, which keeps its space.
        val tabLayout: XTabLayout = findViewById(R.id.tab_layout_main_act)
        val mTab = tabLayout.getTabAt(mList.indexOf(mTabFragment2 as BaseFragment?))

        mTab?.apply {
            if (unReadNum > 0) {
                customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility = View.VISIBLE
                if (unReadNum > 99) {
                    customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "99+"
                } else {
                    customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "$unReadNum"
                }
            } else {
                customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Same badge rules for the chat tab, found through mTabFragment4 at index 3.
     */
    fun setUnreadNum(unReadNum:Int) {
        val tabLayout: XTabLayout = findViewById(R.id.tab_layout_main_act)
        val mTab = tabLayout.getTabAt(mList.indexOf(mTabFragment4 as BaseFragment?))

        mTab?.apply {
            if (unReadNum > 0) {
                customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility = View.VISIBLE
                if (unReadNum > 99) {
                    customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "99+"
                } else {
                    customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.text = "$unReadNum"
                }
            }else{
                customView?.findViewById<TextViewApp>(R.id.unread_num_text_tab)?.visibility = View.INVISIBLE
            }
        }
    }

    fun setViewPagerIsDisAllowSlide(isDisAllowSlide:Boolean){
    }

    /**
     * 切换显示 index
     */
    fun setCurrentViewpagerItem(position:Int){
        // Ignores positions outside the page list. With five pages, only 0 to 4 move the pager,
        // and the move is animated.
        if(position>=0&&position<=mList.size-1){
            viewpager_main_act.setCurrentItem(position,true)
        }
    }

    /**
     * 底部加号tab
     */
    private fun initViewpager() {
        // Builds five pages and five tabs in matching order. Titles, images and fragments share
        // the same indices.
        mList.clear()

        // tab标题
        val titles = ArrayList<String>()
        titles.add("首页")
        titles.add("社区")
        titles.add("房间")
        titles.add("消息")
        titles.add("我的")

        val iamgeList = ArrayList<Int>()
        iamgeList.add(R.drawable.main_tab1_selector)
        iamgeList.add(R.drawable.main_tab2_selector)
        iamgeList.add(R.drawable.main_tab3_selector)
        iamgeList.add(R.drawable.main_tab4_selector)
        iamgeList.add(R.drawable.main_tab5_selector)

        // 五个tab对应的Fragment（首页，社区，房间，消息，我的）
        mTabFragment1 = MainTabFragment.newInstance()
        mTabFragment2 = GuangchangTabFragment.newInstance()
        mTabFragment3 = TempFragment.newInstance(titles[2])
        mTabFragment4 = ChatTabFragmentCustom.newInstance()
        mTabFragment5 = MineFragment.newInstance()

        mList.add(mTabFragment1!!)
        mList.add(mTabFragment2!!)
        mList.add(mTabFragment3!!)
        mList.add(mTabFragment4!!)
        mList.add(mTabFragment5!!)

        // The offscreen limit equals the page count, so every fragment stays alive once it has
        // been created.
        viewpager_main_act.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, titles)
        // 设置适配器
        viewpager_main_act.adapter = mAdapter
        //设置固定tab 使得不能滑动
        tab_layout_main_act.tabMode = XTabLayout.MODE_FIXED
        //tablayout和viewpager关联
        tab_layout_main_act.setupWithViewPager(viewpager_main_act)

        // tablayout关联viewpager后才能获取tab
        val width  = AppUtil.getDisplayW() / mList.size

        resetBigTab(0)
        //将自定义tab_item添加进tab中
        for (i in mList.indices) {
            // Each tab gets a custom view with an equal share of the screen width, e.g. 1080 px /
            // 5 = 216 px. Index 2 hides its image, and only tab 0 starts selected. A missing tab
            // stops the loop and leaves the method.
            val mTab = tab_layout_main_act.getTabAt(i) ?: return
            val tabView = LayoutInflater.from(mContext).inflate(
                R.layout.common_item_tab_img_text, null)
            mTab.customView = tabView

            viewSetLayoutParamsWh(tabView.tab_root_layout,width,-2)

            tabView.tab_img.visibility = if(i==2) View.INVISIBLE else View.VISIBLE
            tabView.tab_img_mine.visibility = View.GONE
            tabView.tab_text.visibility = View.VISIBLE

            tabView.tab_img.setImageResource(iamgeList[i])
            tabView.tab_text.text = titles[i]
            tabView.tab_text.setBoldBySelected(true)
            tabView.isSelected = (i == 0)
        }
        tab_layout_main_act.setOnTabSelectedListener(object :
            XTabLayout.OnTabSelectedListener {
            // Reselecting a tab plays the tap animation and asks every visible fragment to refresh
            // through clickBottomRefresh.
            override fun onTabReselected(tab: XTabLayout.Tab) {
                initAnimator(tab.getmView())
                for (item in mList) {
                    if(item!=null&&item.isUserVisible()) {
                        item.clickBottomRefresh()
                    }
                }
            }

            // When isNoLoginToLogin(false) returns false for a user tap, the previous tab is
            // reselected with isAutoSelect set. That second call then passes this check and leaves
            // the pager where it was.
            override fun onTabSelected(tab: XTabLayout.Tab) {
                if(!isAutoSelect&&!mContext.isNoLoginToLogin(false)){
                    isAutoSelect = true
                    tab_layout_main_act.getTabAt(lastPosition)?.select()
                    return
                }
                resetBigTab(tab.getPosition())

                // Tab 2 never becomes the visible page: it runs fabuAction and bounces back to
                // lastPosition. Any other tab is recorded as lastPosition and shown without page
                // animation. The tap animation runs only for user taps.
                if (tab.getPosition() == 2) {
                    initAnimator(tab.getmView())
                    initAnimator(findViewById<ImageView>(R.id.publish_img_tip_main_act))
                    fabuAction()
                    isAutoSelect = true
                    tab_layout_main_act.getTabAt(lastPosition)?.select()
                } else {
                    lastPosition = tab.position
                    if(!isAutoSelect){
                        initAnimator(tab.getmView())
                    }
                    isAutoSelect = false
                    viewpager_main_act.setCurrentItem(tab.getPosition(), false)
                }

                // Every tab except tab 4 passes true as the fourth setFullScreenImmersion
                // argument; tab 4 passes false.
                if(tab.getPosition()!=4){
                    AppUtil.setFullScreenImmersion(mContext.immersionBar(),mContext,true,true,R.color.white,false)
                }else{
                    AppUtil.setFullScreenImmersion(mContext.immersionBar(),mContext,true,false,R.color.white,false)
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }
        })
    }

    private fun resetBigTab(position:Int){

    }

    /**
     * 延迟2秒后打开青少年模式提示
     */
    private fun openQingshangnianTipDiaolog(){
        // Scheduled 2000 ms after initView through executorObjInstance. Both callbacks are empty.
        executorObjInstance?.delayInvoke(mContext, 2000, object : ExecutorObj.DelayCallBack {
            override fun callBack() {}
            override fun delayCallBack() {
            }
        })
    }

    /**
     * 打开打招呼提醒
     */
    private fun openDazhaohuTipTipDiaolog(){
        // Runs at most once per calendar day, judged by comparing yyyy-MM-dd strings. A stored
        // time of 0 or from another day triggers a request; for example, a time stored at 23:59
        // yesterday and now 00:01 give different strings. The pending flag blocks duplicate
        // requests until the response returns.
        if(isOpenDazhaohuDialog){
            return
        }
        //Android判断时期是否为今天
        val jinriyuanfenTip = getJinriyuanfenTip(mContext)
        LogUtil.show("openDazhaohuTipTipDiaolog：$jinriyuanfenTip  ${toCustomFormat(jinriyuanfenTip,getSimpleDateFormat("yyyy-MM-dd"))}","日期提醒")
        if(jinriyuanfenTip==0L || toCustomFormat(System.currentTimeMillis(),getSimpleDateFormat("yyyy-MM-dd"))
            != toCustomFormat(jinriyuanfenTip,getSimpleDateFormat("yyyy-MM-dd"))){
            isOpenDazhaohuDialog = true

            requestApiList(httpApi.dazhaohuListRandom(),mContext,mContext,object:HttpObserver<List<PersonInfoBean>>(mContext){
                override fun next(t: BaseResponse<List<PersonInfoBean>>) {
                    isOpenDazhaohuDialog = false
                }

                override fun error(errorInfo: String?) {
                    isOpenDazhaohuDialog = false
                }
            })
        }
    }

    /**
     * Sends ChatConstant.dazhaohuMsg to userId as a type 1 message. The success toast shows only
     * while isDazhaohuToast is false, and errors show the server's text.
     */
    internal fun requestSendChatContent(userId:Int){
        val params = BaseRequestBody.DeleteChatInfo()
        params.receiveUserId = userId.toString()

        params.msgType = 1.toString()
        params.content = ChatConstant.dazhaohuMsg

        requestApiEntity(httpApi.sendChatContent(params),mContext,this,object:HttpObserver<ChatInfoBean>(mContext) {
            override fun next(t: BaseResponse<ChatInfoBean>) {
                if(!isDazhaohuToast){
                    isDazhaohuToast = true
                    mContext.showToastCenterText("已向对方打招呼")
                }
            }

            override fun error(errorInfo: String?) {
                mContext.showToast(errorInfo)
            }
        })
    }

    private fun openQiandaoTipDiaolog(){}

    private fun openLocationTipDialog(){
    }

    private fun openNotifyTipDialog(){
    }


    /**
     * Created in initView and destroyed in onDestroyAct. Delayed work scheduled before initView
     * creates it is skipped by ?..
     */
    private var executorObjInstance:ExecutorObjInstance?=null


    private fun getPhoneInfo() {

    }



    /**
     * Flattens the gift lists of all kinds into one list for StringUtil.liwuList, skipping kinds
     * without a giftList. Null or empty data leaves the previous list in place.
     */
    private fun requestLiwuList(){
        requestApiList(httpApi.getGiftListAndKindListMessage(),mContext,mContext,object:HttpObserver<List<GiftListInfoBean>>(mContext){
            override fun next(t: BaseResponse<List<GiftListInfoBean>>) {
                val data = t.data
                if(!data.isNullOrEmpty()){
                    val list = ArrayList<GiftListInfoBean.GiftListBean>()
                    for (info in data) {
                        info.giftList?.let { list.addAll(it) }
                    }
                    StringUtil.liwuList = list
                }
            }

            override fun error(errorInfo: String?) {

            }
        })
    }

    companion object {
        /**
         * Starts MainActivity from mContext. The start/out animation replaces the default
         * transition only when isRecreate is true.
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }
}
