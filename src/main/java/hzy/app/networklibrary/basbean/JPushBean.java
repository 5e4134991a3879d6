/*
 * Carries one push or chat-room message: string ids and text, int type codes, a long id, nested
 * ChatInfoBean, KindInfoBean and PersonInfoBean values, and gift data built from
 * GiftListInfoBean.GiftListBean. Alongside this data it holds three Drawables and two
 * ExecutorObjInstance objects. Those five fields are transient, so default Java serialization
 * leaves them out. Members are plain getters and setters with no checks.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.drawable.Drawable;

import hzy.app.networklibrary.util.ExecutorObjInstance;

import java.util.ArrayList;

public class JPushBean extends BaseDataBean {
    private String chatRoomId;
    private String chatRoomName;
    private String content;
    /**
     * Kept as a String; nothing in this class computes or checks it.
     */
    private String contextHashCode;
    private String title;
    private int chatRoomType;
    private int pushType;
    private int pushTypeAll;
    private int num;
    private int isShowDaojuGif;
    /**
     * A long, unlike the int ids elsewhere, so it can hold values beyond the int range.
     */
    private long longId;
    private ChatInfoBean details;
    private KindInfoBean daojuInfo;
    private KindInfoBean photoInfo;
    private PersonInfoBean ateUserInfo;
    /**
     * These three fields have the same types as openGift, giftList and openGiftList in
     * GiftListBean, so values can be assigned between the two classes directly.
     */
    private GiftListInfoBean.GiftListBean openGift;
    /**
     * No initializer here, so both gift lists are null until set.
     */
    private ArrayList<GiftListInfoBean.GiftListBean> giftList;
    private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;
    /**
     * Transient, so after a default Java deserialization this and the other four transient fields
     * are null and have to be set again.
     */
    private transient Drawable liwuDrawable;
    private transient Drawable liwuDrawableOpen;
    private transient Drawable drawableNine;
    /**
     * These two ExecutorObjInstance fields are also transient, so they are never written by
     * default serialization.
     */
    private transient ExecutorObjInstance executorObjInstanceDaoju;
    private transient ExecutorObjInstance giftHideInstance;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContextHashCode() {
        return contextHashCode;
    }

    public void setContextHashCode(String contextHashCode) {
        this.contextHashCode = contextHashCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getPushTypeAll() {
        return pushTypeAll;
    }

    public void setPushTypeAll(int pushTypeAll) {
        this.pushTypeAll = pushTypeAll;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getIsShowDaojuGif() {
        return isShowDaojuGif;
    }

    public void setIsShowDaojuGif(int isShowDaojuGif) {
        this.isShowDaojuGif = isShowDaojuGif;
    }

    public long getLongId() {
        return longId;
    }

    public void setLongId(long longId) {
        this.longId = longId;
    }

    public ChatInfoBean getDetails() {
        return details;
    }

    public void setDetails(ChatInfoBean details) {
        this.details = details;
    }

    public KindInfoBean getDaojuInfo() {
        return daojuInfo;
    }

    public void setDaojuInfo(KindInfoBean daojuInfo) {
        this.daojuInfo = daojuInfo;
    }

    public KindInfoBean getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(KindInfoBean photoInfo) {
        this.photoInfo = photoInfo;
    }

    public PersonInfoBean getAteUserInfo() {
        return ateUserInfo;
    }

    public void setAteUserInfo(PersonInfoBean ateUserInfo) {
        this.ateUserInfo = ateUserInfo;
    }

    public GiftListInfoBean.GiftListBean getOpenGift() {
        return openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public ArrayList<GiftListInfoBean.GiftListBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(ArrayList<GiftListInfoBean.GiftListBean> giftList) {
        this.giftList = giftList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
        return openGiftList;
    }

    public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
        this.openGiftList = openGiftList;
    }

    /**
     * May return null: before the drawable is set, or after a deserialized copy.
     */
    public Drawable getLiwuDrawable() {
        return liwuDrawable;
    }

    public void setLiwuDrawable(Drawable liwuDrawable) {
        this.liwuDrawable = liwuDrawable;
    }

    public Drawable getLiwuDrawableOpen() {
        return liwuDrawableOpen;
    }

    public void setLiwuDrawableOpen(Drawable liwuDrawableOpen) {
        this.liwuDrawableOpen = liwuDrawableOpen;
    }

    /**
     * Same null cases as getLiwuDrawable, because this field is transient too.
     */
    public Drawable getDrawableNine() {
        return drawableNine;
    }

    public void setDrawableNine(Drawable drawableNine) {
        this.drawableNine = drawableNine;
    }

    /**
     * Returns null until setExecutorObjInstanceDaoju has been called on this instance.
     */
    public ExecutorObjInstance getExecutorObjInstanceDaoju() {
        return executorObjInstanceDaoju;
    }

    public void setExecutorObjInstanceDaoju(ExecutorObjInstance executorObjInstanceDaoju) {
        this.executorObjInstanceDaoju = executorObjInstanceDaoju;
    }

    public ExecutorObjInstance getGiftHideInstance() {
        return giftHideInstance;
    }

    /**
     * Replaces the previous reference without doing anything with the old instance.
     */
    public void setGiftHideInstance(ExecutorObjInstance giftHideInstance) {
        this.giftHideInstance = giftHideInstance;
    }
}
