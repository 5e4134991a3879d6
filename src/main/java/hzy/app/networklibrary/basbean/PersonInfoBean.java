/*
 * Holds one person record as mutable fields, read and written through getter and setter pairs with
 * no checks and no derived values. Profile text, counters, int flags, balances and scores sit next
 * to nested records: DataInfoBean blocks, userInfo, toUserInfo and relationInfoList of this same
 * type, KindInfoBean items and JueweiInfoBean grade records. Three transient ExecutorObjInstance
 * references let callers attach runtime objects to a record; this class only stores and returns
 * them. Fields declared after the main block, such as token, work the same way as the rest.
 */
package hzy.app.networklibrary.basbean;


import hzy.app.networklibrary.util.ExecutorObjInstance;

import java.util.ArrayList;

public class PersonInfoBean extends BaseDataBean {
    // room
    private int mwIsForbidden;

    /**
     * Defaults to 0 until set and is returned as stored, with no mapping to a boolean.
     */
    public int getMwIsForbidden() {
        return mwIsForbidden;
    }

    public void setMwIsForbidden(int mwIsForbidden) {
        this.mwIsForbidden = mwIsForbidden;
    }

    /**
     * String fields default to null. height, weight and annualIncome are text, so comparing them
     * as strings goes by characters: "10" sorts before "9".
     */
    private String nickname;
    private String headIcon;
    private String currentIcoUrl;
    /**
     * The four lastSvgaUrl fields are set independently; nothing here keeps them in step.
     */
    private String lastSvgaUrl;
    private String lastSvgaUrlMingpai;
    private String lastSvgaUrlGuajian;
    private String lastSvgaUrlMount;
    private String recodeCode;
    private String relationName;
    private String createTime;
    private String location;
    private String educationBackground;
    private String personalSignature;
    private String chatRoomName;
    private String charmIcoUrl;
    private String constellation;
    private String height;
    private String weight;
    private String annualIncome;
    private String purchaseSituation;
    private String carPurchaseSituation;
    private String chatRoomTypeName;
    private String avatar;
    private String gxConfigName;
    private String giftName;
    private String giftImgUrl;
    /**
     * Bank details are plain strings returned unchanged; nothing here formats or masks them.
     */
    private String bankUserName;
    private String bankCardNumber;
    private String bankOfDeposit;
    private String bankPhone;
    private String selfIntroduction;
    private String voiceSignature;
    private String label;
    /**
     * Each int defaults to 0, so an unset flag reads the same as one set to 0. The is-prefixed
     * flags are ints, so any integer is kept as received and callers choose how to test it.
     */
    private int isOpenTeenager;
    private int isPhoneAuth;
    /**
     * userId, id, toUserId, relationId, configId and chatRoomId are separate fields. None is
     * copied into another here, so read the one the source filled.
     */
    private int userId;
    private int sex;
    private int age;
    private int id;
    private int isShowDaojuGif;
    private int residuePositionSize;
    private int isGuildLeader;
    private int daojuShowType;
    private int daojuResult;
    private int isGoodNumber;
    private int ysJfStatus;
    private int isAdmin;
    private int chatBtnType;
    private int status;
    private int isVoiceing;
    private int isBlanking;
    private int mwStatus;
    private int isQyZb;
    private int isGf;
    private int isOnline;
    private int isSignAnchor;
    private int chatRoomId;
    private int isRealNameAuth;
    private int isRealPersonAuth;
    private int days;
    private int isTx;
    private int isTop;
    private int isShowYsJf;
    private int isFz;
    private int isGly;
    private int haveGreet;
    private int relationId;
    private int configId;
    private int toUserId;
    private int grade;
    private int bgType;
    /**
     * Counts are plain ints with no non-negative check. An int cannot go past 2147483647, and
     * adding 1 to that wraps to -2147483648.
     */
    private int vermicelliCount;
    private int followCount;
    private int friendCount;
    private int beViewCount;
    private int pos;
    private int wheatBit;
    private int heatValue;
    private int isShield;
    /**
     * Money and score values are doubles, so decimal amounts are approximations: 0.1 + 0.2 yields
     * 0.30000000000000004, and totals need rounding before display or equality tests.
     */
    private double charmValue;
    private double pointsBalance;
    private double balance;
    private double giftPrice;
    private double score;
    private double val;
    /**
     * The only boolean field here, false by default. Its accessors are isPlayGuoshuiDzhAnim() and
     * setPlayGuoshuiDzhAnim(), so JavaBeans introspection names the property playGuoshuiDzhAnim,
     * while tools that map fields directly use isPlayGuoshuiDzhAnim.
     */
    private boolean isPlayGuoshuiDzhAnim;
    /**
     * DataInfoBean blocks are null until set, so each needs a null check before its fields are
     * read.
     */
    private DataInfoBean subjoinParameter;
    private DataInfoBean vermicelliLightBoardInfo;
    private DataInfoBean myVermicelliLightBoardInfo;
    private DataInfoBean guildInfo;
    private DataInfoBean joinCharRoom;
    /**
     * Nested records of this same type, null until set. Each may hold its own userInfo, so a walk
     * down these getters must stop at null, and nothing here stops a record from pointing back at
     * itself.
     */
    private PersonInfoBean userInfo;
    private PersonInfoBean toUserInfo;
    /**
     * KindInfoBean items, each null until set; one item can itself nest further items and gift
     * lists.
     */
    private KindInfoBean userNoblemanInfo;
    private KindInfoBean useInColorNickName;
    private KindInfoBean mountInfo;
    private KindInfoBean avatarFrameInfo;
    private KindInfoBean useInCardInfo;
    private KindInfoBean bubbleInfo;
    /**
     * Two separate grade records, null until set; they share no instance unless a caller sets the
     * same one twice.
     */
    private JueweiInfoBean userTitleNobility;
    private JueweiInfoBean userCharmTitleNobility;
    /**
     * Boxed Integers in an empty list. An element stored as null throws NullPointerException when
     * unboxed into an int, as in int x = ids.get(0).
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    /**
     * Marked transient, so if a record goes through Java serialization these three are skipped and
     * come back null. Each is only stored and handed back by its accessors.
     */
    private transient ExecutorObjInstance executorObjInstanceDaoju;
    private transient ExecutorObjInstance executorObjInstanceDaojuFangzhu;
    private transient ExecutorObjInstance executorObjInstanceVoice;
    /**
     * Both lists start empty so they can be looped over without a null check, until a setter
     * stores null.
     */
    private ArrayList<PersonInfoBean> relationInfoList = new ArrayList<>();
    private ArrayList<String> photoAlbum = new ArrayList<>();

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public String getLastSvgaUrl() {
        return lastSvgaUrl;
    }

    public void setLastSvgaUrl(String lastSvgaUrl) {
        this.lastSvgaUrl = lastSvgaUrl;
    }

    public String getLastSvgaUrlMingpai() {
        return lastSvgaUrlMingpai;
    }

    public void setLastSvgaUrlMingpai(String lastSvgaUrlMingpai) {
        this.lastSvgaUrlMingpai = lastSvgaUrlMingpai;
    }

    public String getLastSvgaUrlGuajian() {
        return lastSvgaUrlGuajian;
    }

    public void setLastSvgaUrlGuajian(String lastSvgaUrlGuajian) {
        this.lastSvgaUrlGuajian = lastSvgaUrlGuajian;
    }

    public String getLastSvgaUrlMount() {
        return lastSvgaUrlMount;
    }

    public void setLastSvgaUrlMount(String lastSvgaUrlMount) {
        this.lastSvgaUrlMount = lastSvgaUrlMount;
    }

    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getCharmIcoUrl() {
        return charmIcoUrl;
    }

    public void setCharmIcoUrl(String charmIcoUrl) {
        this.charmIcoUrl = charmIcoUrl;
    }

    /**
     * Text as received; nothing here derives it from age or another field.
     */
    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getPurchaseSituation() {
        return purchaseSituation;
    }

    public void setPurchaseSituation(String purchaseSituation) {
        this.purchaseSituation = purchaseSituation;
    }

    public String getCarPurchaseSituation() {
        return carPurchaseSituation;
    }

    public void setCarPurchaseSituation(String carPurchaseSituation) {
        this.carPurchaseSituation = carPurchaseSituation;
    }

    public String getChatRoomTypeName() {
        return chatRoomTypeName;
    }

    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }

    /**
     * headIcon and avatar are separate fields; reading one does not fall back to the other when it
     * is null.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGxConfigName() {
        return gxConfigName;
    }

    public void setGxConfigName(String gxConfigName) {
        this.gxConfigName = gxConfigName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImgUrl() {
        return giftImgUrl;
    }

    public void setGiftImgUrl(String giftImgUrl) {
        this.giftImgUrl = giftImgUrl;
    }

    public String getBankUserName() {
        return bankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    /**
     * A String keeps leading zeros and long digit runs intact; read as a number, 0123 would become
     * 123.
     */
    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankOfDeposit() {
        return bankOfDeposit;
    }

    public void setBankOfDeposit(String bankOfDeposit) {
        this.bankOfDeposit = bankOfDeposit;
    }

    /**
     * Same text rule as the card number: returned exactly as set, with no format check.
     */
    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Plain int, 0 until set; no other field here changes with it.
     */
    public int getIsOpenTeenager() {
        return isOpenTeenager;
    }

    public void setIsOpenTeenager(int isOpenTeenager) {
        this.isOpenTeenager = isOpenTeenager;
    }

    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    /**
     * 0 when never set, which cannot be told apart from a real userId of 0.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored int code unchanged; nothing here maps it to a label.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * No range check, so negative or implausible ages are stored and returned as given.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * An int switch, 0 by default; the daoju fields below it are likewise plain ints with no link
     * between them.
     */
    public int getIsShowDaojuGif() {
        return isShowDaojuGif;
    }

    public void setIsShowDaojuGif(int isShowDaojuGif) {
        this.isShowDaojuGif = isShowDaojuGif;
    }

    /**
     * Any int is stored, including negatives; nothing here checks it against a total.
     */
    public int getResiduePositionSize() {
        return residuePositionSize;
    }

    public void setResiduePositionSize(int residuePositionSize) {
        this.residuePositionSize = residuePositionSize;
    }

    public int getIsGuildLeader() {
        return isGuildLeader;
    }

    public void setIsGuildLeader(int isGuildLeader) {
        this.isGuildLeader = isGuildLeader;
    }

    public int getDaojuShowType() {
        return daojuShowType;
    }

    public void setDaojuShowType(int daojuShowType) {
        this.daojuShowType = daojuShowType;
    }

    public int getDaojuResult() {
        return daojuResult;
    }

    public void setDaojuResult(int daojuResult) {
        this.daojuResult = daojuResult;
    }

    public int getIsGoodNumber() {
        return isGoodNumber;
    }

    public void setIsGoodNumber(int isGoodNumber) {
        this.isGoodNumber = isGoodNumber;
    }

    public int getYsJfStatus() {
        return ysJfStatus;
    }

    public void setYsJfStatus(int ysJfStatus) {
        this.ysJfStatus = ysJfStatus;
    }

    /**
     * isAdmin, isGly and isFz are separate fields; none is derived from another here.
     */
    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getChatBtnType() {
        return chatBtnType;
    }

    public void setChatBtnType(int chatBtnType) {
        this.chatBtnType = chatBtnType;
    }

    /**
     * Returned as stored; this class enforces no set of allowed status values.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsVoiceing() {
        return isVoiceing;
    }

    public void setIsVoiceing(int isVoiceing) {
        this.isVoiceing = isVoiceing;
    }

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    public int getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(int mwStatus) {
        this.mwStatus = mwStatus;
    }

    public int getIsQyZb() {
        return isQyZb;
    }

    public void setIsQyZb(int isQyZb) {
        this.isQyZb = isQyZb;
    }

    public int getIsGf() {
        return isGf;
    }

    public void setIsGf(int isGf) {
        this.isGf = isGf;
    }

    /**
     * Reflects whatever was last set; this class never updates it on its own.
     */
    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsSignAnchor() {
        return isSignAnchor;
    }

    public void setIsSignAnchor(int isSignAnchor) {
        this.isSignAnchor = isSignAnchor;
    }

    /**
     * 0 when the record carries no room id, the same value as a real id of 0.
     */
    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /**
     * isRealNameAuth and isRealPersonAuth are set independently; neither implies the other here.
     */
    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    public int getIsRealPersonAuth() {
        return isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getIsTx() {
        return isTx;
    }

    public void setIsTx(int isTx) {
        this.isTx = isTx;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsShowYsJf() {
        return isShowYsJf;
    }

    public void setIsShowYsJf(int isShowYsJf) {
        this.isShowYsJf = isShowYsJf;
    }

    public int getIsFz() {
        return isFz;
    }

    public void setIsFz(int isFz) {
        this.isFz = isFz;
    }

    public int getIsGly() {
        return isGly;
    }

    public void setIsGly(int isGly) {
        this.isGly = isGly;
    }

    public int getHaveGreet() {
        return haveGreet;
    }

    public void setHaveGreet(int haveGreet) {
        this.haveGreet = haveGreet;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * This int grade is kept separately from the JueweiInfoBean records; nothing here copies one
     * into the other.
     */
    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public int getVermicelliCount() {
        return vermicelliCount;
    }

    /**
     * Accepts negative counts unchanged.
     */
    public void setVermicelliCount(int vermicelliCount) {
        this.vermicelliCount = vermicelliCount;
    }

    /**
     * followCount, friendCount and vermicelliCount are stored separately; none is derived from
     * relationInfoList.
     */
    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getBeViewCount() {
        return beViewCount;
    }

    public void setBeViewCount(int beViewCount) {
        this.beViewCount = beViewCount;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * 0 by default; any int is stored unchanged, with no bound.
     */
    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }

    /**
     * An int, so fractional values cannot be held; any int, including a negative one, is kept.
     */
    public int getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(int heatValue) {
        this.heatValue = heatValue;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    /**
     * Independent of the charm icon and grade fields; nothing here recomputes one from another.
     */
    public double getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(double charmValue) {
        this.charmValue = charmValue;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * No validation: negative, NaN and infinite balances are stored unchanged.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Separate from balance; the two are never combined or compared here.
     */
    public double getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(double pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isPlayGuoshuiDzhAnim() {
        return isPlayGuoshuiDzhAnim;
    }

    public void setPlayGuoshuiDzhAnim(boolean isPlayGuoshuiDzhAnim) {
        this.isPlayGuoshuiDzhAnim = isPlayGuoshuiDzhAnim;
    }

    /**
     * A DataInfoBean block returned as stored, or null when never set.
     */
    public DataInfoBean getSubjoinParameter() {
        return subjoinParameter;
    }

    public void setSubjoinParameter(DataInfoBean subjoinParameter) {
        this.subjoinParameter = subjoinParameter;
    }

    public DataInfoBean getVermicelliLightBoardInfo() {
        return vermicelliLightBoardInfo;
    }

    public void setVermicelliLightBoardInfo(DataInfoBean vermicelliLightBoardInfo) {
        this.vermicelliLightBoardInfo = vermicelliLightBoardInfo;
    }

    public DataInfoBean getMyVermicelliLightBoardInfo() {
        return myVermicelliLightBoardInfo;
    }

    public void setMyVermicelliLightBoardInfo(DataInfoBean myVermicelliLightBoardInfo) {
        this.myVermicelliLightBoardInfo = myVermicelliLightBoardInfo;
    }

    public DataInfoBean getGuildInfo() {
        return guildInfo;
    }

    public void setGuildInfo(DataInfoBean guildInfo) {
        this.guildInfo = guildInfo;
    }

    public DataInfoBean getJoinCharRoom() {
        return joinCharRoom;
    }

    public void setJoinCharRoom(DataInfoBean joinCharRoom) {
        this.joinCharRoom = joinCharRoom;
    }

    /**
     * Returns null until setUserInfo is called.
     */
    public PersonInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Stores the reference, so later changes made through the passed object show up here too.
     */
    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Like getUserInfo, returns null unless a record was set.
     */
    public PersonInfoBean getToUserInfo() {
        return toUserInfo;
    }

    public void setToUserInfo(PersonInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    /**
     * Null until set; read its fields only after a null check.
     */
    public KindInfoBean getUserNoblemanInfo() {
        return userNoblemanInfo;
    }

    public void setUserNoblemanInfo(KindInfoBean userNoblemanInfo) {
        this.userNoblemanInfo = userNoblemanInfo;
    }

    public KindInfoBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(KindInfoBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    /**
     * Returns the stored KindInfoBean instance itself, so edits through it change this record's
     * item.
     */
    public KindInfoBean getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(KindInfoBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    public KindInfoBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(KindInfoBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    public KindInfoBean getUseInCardInfo() {
        return useInCardInfo;
    }

    public void setUseInCardInfo(KindInfoBean useInCardInfo) {
        this.useInCardInfo = useInCardInfo;
    }

    public KindInfoBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(KindInfoBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * May be null; when present, its gradeConfigList can hold further grade entries.
     */
    public JueweiInfoBean getUserTitleNobility() {
        return userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    /**
     * A second grade record, independent of getUserTitleNobility.
     */
    public JueweiInfoBean getUserCharmTitleNobility() {
        return userCharmTitleNobility;
    }

    public void setUserCharmTitleNobility(JueweiInfoBean userCharmTitleNobility) {
        this.userCharmTitleNobility = userCharmTitleNobility;
    }

    /**
     * Returns the live list, so adding ids through the result changes this record.
     */
    public ArrayList<Integer> getIds() {
        return ids;
    }

    /**
     * Null is accepted and replaces the empty default, after which getIds returns null.
     */
    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    /**
     * Returns whatever was last set, or null when never set.
     */
    public ExecutorObjInstance getExecutorObjInstanceDaoju() {
        return executorObjInstanceDaoju;
    }

    public void setExecutorObjInstanceDaoju(ExecutorObjInstance executorObjInstanceDaoju) {
        this.executorObjInstanceDaoju = executorObjInstanceDaoju;
    }

    public ExecutorObjInstance getExecutorObjInstanceDaojuFangzhu() {
        return executorObjInstanceDaojuFangzhu;
    }

    public void setExecutorObjInstanceDaojuFangzhu(ExecutorObjInstance executorObjInstanceDaojuFangzhu) {
        this.executorObjInstanceDaojuFangzhu = executorObjInstanceDaojuFangzhu;
    }

    /**
     * This class never calls anything on the returned object; it only keeps the reference.
     */
    public ExecutorObjInstance getExecutorObjInstanceVoice() {
        return executorObjInstanceVoice;
    }

    public void setExecutorObjInstanceVoice(ExecutorObjInstance executorObjInstanceVoice) {
        this.executorObjInstanceVoice = executorObjInstanceVoice;
    }

    /**
     * Entries are full PersonInfoBean records, each with its own nested fields and lists.
     */
    public ArrayList<PersonInfoBean> getRelationInfoList() {
        return relationInfoList;
    }

    /**
     * Keeps the given list by reference; null replaces the empty default.
     */
    public void setRelationInfoList(ArrayList<PersonInfoBean> relationInfoList) {
        this.relationInfoList = relationInfoList;
    }

    /**
     * Album entries are kept as plain strings in list order, with no check on their content.
     */
    public ArrayList<String> getPhotoAlbum() {
        return photoAlbum;
    }

    /**
     * Stores the caller's list, so later edits by the caller appear here.
     */
    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    /**
     * Declared after the accessors above but behaves like the other strings: null until setToken
     * is called, and returned unchanged.
     */
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Defaults to 0; any int is accepted.
     */
    private int entryType;

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Another int id, 0 until set and separate from the ids above.
     */
    private int communicateTelephoneId;

    public int getCommunicateTelephoneId() {
        return communicateTelephoneId;
    }

    public void setCommunicateTelephoneId(int communicateTelephoneId) {
        this.communicateTelephoneId = communicateTelephoneId;
    }

    /**
     * Reads the val field declared with the other doubles; 0.0 until set.
     */
    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }
}
