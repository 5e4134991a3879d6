/*
 * Holds one process-wide voice room session: a shared TRTC engine, the room id it was entered
 * with, and the background music state that the music screens read and write. Every member is
 * static, so any screen reaches the same engine and lists without passing an instance. Entering
 * first leaves whatever room the engine is in, so these methods join one room at a time. The role
 * is changed afterwards with switchRole.
 */
package dravadex.hzy.app.chatroom;

import android.content.Context;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.base.App;
import hzy.app.networklibrary.base.Constant;

/**
 * 当前语音房间：TRTC 引擎（进出房间、上下麦、静音）和背景音乐状态。
 * 调用方既用 getX() 也用属性写法，所以是 Java 静态成员。
 */
public class ChatRoomInstance {

    public static TRTCCloud tRTCCloud = TRTCCloud.sharedInstance(App.Companion.instance());
    /**
     * A second name for the same engine object, not a second engine.
     */
    public static TRTCCloud trtcCloud = tRTCCloud;

    //当前播放的音乐
    public static int currentMusicId = 0;
    public static DataInfoBean currentMusicInfo = null;
    /**
     * Background music volume, 60 until setCurrentMusicVolume changes it.
     */
    public static int currentMusicVolume = 60;
    //平台音乐 / 点播音乐列表
    public static ArrayList<DataInfoBean> musicList = new ArrayList<>();
    public static ArrayList<DataInfoBean> musicListPerson = new ArrayList<>();
    //音乐列表页是否显示、类型
    public static boolean musicFragmentIsShowing = false;
    public static int musicFragmentType = 0;

    //所在房间
    private static int roomId = 0;

    public static TRTCCloud getTRTCCloud() {
        return tRTCCloud;
    }

    public static int getCurrentMusicId() {
        return currentMusicId;
    }

    public static DataInfoBean getCurrentMusicInfo() {
        return currentMusicInfo;
    }

    public static int getCurrentMusicVolume() {
        return currentMusicVolume;
    }

    public static void setCurrentMusicVolume(int volume) {
        currentMusicVolume = volume;
    }

    public static ArrayList<DataInfoBean> getMusicList() {
        return musicList;
    }

    public static ArrayList<DataInfoBean> getMusicListPerson() {
        return musicListPerson;
    }

    public static void setMusicFragmentIsShowing(boolean isShowing) {
        musicFragmentIsShowing = isShowing;
    }

    public static void setMusicFragmentType(int type) {
        musicFragmentType = type;
    }

    public static int getRoomId() {
        return roomId;
    }

    /**
     * 以听众身份进入房间
     */
    public static void enterRoom(Context context, int chatRoomId, int userId) {
        // Re-entering the room the engine already reports being in does nothing. For any other id
        // the current room is left first, so moving from room 5 to room 7 runs exitRoom and then
        // enters 7 as audience.
        if (roomId == chatRoomId && tRTCCloud.isInRoom()) {
            return;
        }
        exitRoom(context);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = Constant.TX_SDKAPPID;
        params.userId = String.valueOf(userId);
        params.roomId = chatRoomId;
        params.role = TRTCCloudDef.TRTCRoleAudience;
        tRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICE_CHATROOM);
        // Recorded as soon as the enter call is made, so getRoomId reflects the request rather
        // than a confirmed join.
        roomId = chatRoomId;
    }

    public static void exitRoom(Context context) {
        // When the engine is not in a room this returns at once and roomId keeps its value, so a
        // second call changes nothing.
        if (!tRTCCloud.isInRoom()) {
            return;
        }
        tRTCCloud.stopLocalAudio();
        tRTCCloud.exitRoom();
        // 0 means "no room" for getRoomId and for the same-room check in enterRoom.
        roomId = 0;
    }

    /**
     * 20 上麦（主播）开启本地音频，21 下麦（听众）关闭本地音频
     */
    public static void switchRole(Context context, int role) {
        tRTCCloud.switchRole(role);
        // Only the anchor role starts capture, at speech quality; any other value, audience
        // included, stops local audio.
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            tRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        } else {
            tRTCCloud.stopLocalAudio();
        }
    }

    public static void muteLocalAudio(Context context, boolean mute) {
        tRTCCloud.muteLocalAudio(mute);
    }

    public static void muteRemoteAudio(Context context, String userId, boolean mute) {
        tRTCCloud.muteRemoteAudio(userId, mute);
    }
}
