/*
 * Shared base for room fragments. It holds the room id, host id, room info, the host-seat
 * occupant, an official-account flag and the leave-on-destroy flag. Role getters return 1 or 0
 * from chatRoomInfo and fall back to 0 while the info is missing, and subclasses implement the
 * public-screen callbacks.
 */
package dravadex.hzy.app.chatroom;

import android.view.View;

import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.JPushBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.base.BaseFragment;
import hzy.app.networklibrary.util.SpUtilKt;

/**
 * 房间页（普通房 ChatRoomFragment、星球房 ChatRoomXingqiuFragment）共用：房间信息、身份，公屏 CommentUtilInstance 的回调。
 * 身份既按 isHost() 也按 isHost 取，所以是 Java。
 */
public abstract class ChatRoomBaseFragment extends BaseFragment {

    public int objectId = 0;
    public int hostUserId = 0;
    public DataInfoBean chatRoomInfo;
    //房主位
    public PersonInfoBean houseUserInfo;
    protected int guanfang = 0;
    //离开页面时是否退出房间（收起房间时为 false，留在房间）
    public boolean isDestroyAct = true;

    public DataInfoBean getChatRoomInfo() {
        return chatRoomInfo;
    }

    //房主
    public int isHost() {
        // Returns 0 until chatRoomInfo and its details are set; the same fallback applies to
        // isAdmin.
        return chatRoomInfo != null && chatRoomInfo.getChatRoomDetails() != null ? chatRoomInfo.getChatRoomDetails().getIsHost() : 0;
    }

    //管理员
    public int isAdmin() {
        return chatRoomInfo != null && chatRoomInfo.getChatRoomDetails() != null ? chatRoomInfo.getChatRoomDetails().getIsAdmin() : 0;
    }

    //官方账号（进房时取自己的资料）
    public int isGuanfang() {
        return guanfang;
    }

    //主持：坐在房主位的不是房主本人
    public int isEmcee() {
        // Example: with hostUserId 10, a seat occupant of 20 and current user 20, the result is 1;
        // an occupant of 10, or a different current user, gives 0.
        return houseUserInfo != null && houseUserInfo.getUserInfo() != null && houseUserInfo.getUserInfo().getUserId() != hostUserId
                && houseUserInfo.getUserInfo().getUserId() == SpUtilKt.getUserId(getMContext()) ? 1 : 0;
    }

    //公屏：点昵称、头像
    public abstract void showHoverMenu(int userId);

    //公屏：长按消息
    public abstract void showDeleteComment(View view, JPushBean info);

    //公屏：福袋消息
    public abstract void showLuckyBagDialog(JPushBean info);

    //公屏：欢迎加入粉丝团
    public abstract void showChooseFansGroup();

    public abstract boolean isInputOrChoosePicWindowIsShowing();

    public abstract void setInputOrChoosePicWindowDismiss(boolean isDismiss);
}
