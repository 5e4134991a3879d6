/*
 * Carries one catalogue item whose fields cover many item shapes at once: names and image or
 * animation links, numeric codes and counters, prices and ratios, and nested items or gift lists.
 * Each field is only read and written through a getter and setter pair with no checks, so any
 * field not filled stays at its Java default. Items nest recursively through zjInfo, txkInfo and
 * several KindInfoBean lists, and reach GiftListInfoBean.GiftListBean for gift entries. A tree is
 * walked by following these getters, and nothing here guards against a cycle.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

public class KindInfoBean extends BaseDataBean {
    /**
     * Text fields default to null. endTime, goodsNumber and colorValue stay as raw strings and are
     * never parsed or checked here, so a caller that needs a time, number or color must parse it
     * and handle malformed text.
     */
    private String name;
    private String url;
    private String relationName;
    private String title;
    private String giftName;
    private String icoUrl;
    private String giftUrl;
    private String content;
    private String shareUrl;
    private String effectPictureUrl;
    private String goodsNumber;
    private String noblemanIcoUrl;
    private String h5Url;
    private String ruleContent;
    private String zysx;
    private String recodeCode;
    private String featureName;
    private String featureIcoUrl;
    private String nameTitle;
    private String endTime;
    private String noblemanName;
    private String noblemanIcoSvgaUrl;
    private String dogtagSvgaUrl;
    private String gifUrl;
    private String colorValue;
    private String daojuUrl;
    private String address;
    private String addressName;
    /**
     * Every int field defaults to 0 when not set, so 0 cannot be told apart from an absent value.
     * The is-prefixed fields are ints rather than booleans, so any integer stored is kept
     * unchanged and callers decide how to test it.
     */
    private int id;
    private int type;
    private int isDl;
    private int imgResources;
    private int imgResourcesLeft;
    private int unreadNum;
    private int giveNum;
    private int position;
    private int isDhLh;
    private int giftId;
    private int status;
    private int hcSumNum;
    private int canHcSumNum;
    private int isLock;
    private int noblemanType;
    private int isOpen;
    private int validDays;
    private int maxSize;
    private int isOpenPlanet;
    private int gameType;
    private int resultNum;
    private int floatingScreenDuration;
    /**
     * Amounts and ratios are doubles, so decimal values are held as binary approximations. For
     * example, 0.1 + 0.2 gives 0.30000000000000004, so totals built from these need rounding
     * before display or comparison.
     */
    private double giftPrice;
    private double giveZsBl;
    private double price;
    private double giveZsNum;
    private double inviteTopupScale;
    private double inviteGiveGiftScale;
    private double inviteGold;
    /**
     * zjInfo and txkInfo point to further KindInfoBean instances and default to null, so reading
     * their fields needs a null check first.
     */
    private KindInfoBean zjInfo;
    private KindInfoBean txkInfo;
    /**
     * Null until set; gift data for one entry is held as a GiftListInfoBean.GiftListBean rather
     * than as a nested KindInfoBean.
     */
    private GiftListInfoBean.GiftListBean giftInfo;
    /**
     * giftList, giftVoList and jcGiftList start empty, so a caller can loop over them even when
     * nothing filled them, unless a setter stored null.
     */
    private ArrayList<GiftListInfoBean.GiftListBean> giftList = new ArrayList<>();
    private ArrayList<GiftListInfoBean.GiftListBean> giftVoList = new ArrayList<>();
    private ArrayList<GiftListInfoBean.GiftListBean> jcGiftList = new ArrayList<>();
    /**
     * lhGiftList and zjGiftList, unlike the lists around them, have no initializer and stay null
     * until set, so callers must null-check them before iterating.
     */
    private ArrayList<KindInfoBean> lhGiftList;
    private ArrayList<KindInfoBean> zjGiftList;
    /**
     * noblemanFeatureList and items hold further KindInfoBean entries and start empty, so nesting
     * can go to any depth through them.
     */
    private ArrayList<KindInfoBean> noblemanFeatureList = new ArrayList<>();
    private ArrayList<KindInfoBean> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getEffectPictureUrl() {
        return effectPictureUrl;
    }

    public void setEffectPictureUrl(String effectPictureUrl) {
        this.effectPictureUrl = effectPictureUrl;
    }

    /**
     * Stored as text rather than a number, so digits with leading zeros or non-digit characters
     * are kept unchanged.
     */
    public String getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(String goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getNoblemanIcoUrl() {
        return noblemanIcoUrl;
    }

    public void setNoblemanIcoUrl(String noblemanIcoUrl) {
        this.noblemanIcoUrl = noblemanIcoUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(String ruleContent) {
        this.ruleContent = ruleContent;
    }

    public String getZysx() {
        return zysx;
    }

    public void setZysx(String zysx) {
        this.zysx = zysx;
    }

    /**
     * Kept as a String, so leading zeros in a code survive; stored as a number, 007 would become
     * 7.
     */
    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureIcoUrl() {
        return featureIcoUrl;
    }

    public void setFeatureIcoUrl(String featureIcoUrl) {
        this.featureIcoUrl = featureIcoUrl;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Takes the text as given; no date parsing or format check happens here.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNoblemanName() {
        return noblemanName;
    }

    public void setNoblemanName(String noblemanName) {
        this.noblemanName = noblemanName;
    }

    public String getNoblemanIcoSvgaUrl() {
        return noblemanIcoSvgaUrl;
    }

    public void setNoblemanIcoSvgaUrl(String noblemanIcoSvgaUrl) {
        this.noblemanIcoSvgaUrl = noblemanIcoSvgaUrl;
    }

    public String getDogtagSvgaUrl() {
        return dogtagSvgaUrl;
    }

    public void setDogtagSvgaUrl(String dogtagSvgaUrl) {
        this.dogtagSvgaUrl = dogtagSvgaUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getColorValue() {
        return colorValue;
    }

    /**
     * Any string is accepted, including null or one that is not a valid color.
     */
    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public String getDaojuUrl() {
        return daojuUrl;
    }

    public void setDaojuUrl(String daojuUrl) {
        this.daojuUrl = daojuUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    /**
     * Returns 0 when never set, so a missing id reads the same as an id of 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /**
     * No range check: any int is stored, so readers must handle type values they do not recognize.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getIsDl() {
        return isDl;
    }

    public void setIsDl(int isDl) {
        this.isDl = isDl;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public int getImgResourcesLeft() {
        return imgResourcesLeft;
    }

    public void setImgResourcesLeft(int imgResourcesLeft) {
        this.imgResourcesLeft = imgResourcesLeft;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(int giveNum) {
        this.giveNum = giveNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsDhLh() {
        return isDhLh;
    }

    public void setIsDhLh(int isDhLh) {
        this.isDhLh = isDhLh;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Defaults to 0; nothing here relates it to canHcSumNum, and each is set on its own.
     */
    public int getHcSumNum() {
        return hcSumNum;
    }

    public void setHcSumNum(int hcSumNum) {
        this.hcSumNum = hcSumNum;
    }

    public int getCanHcSumNum() {
        return canHcSumNum;
    }

    public void setCanHcSumNum(int canHcSumNum) {
        this.canHcSumNum = canHcSumNum;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getNoblemanType() {
        return noblemanType;
    }

    public void setNoblemanType(int noblemanType) {
        this.noblemanType = noblemanType;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getValidDays() {
        return validDays;
    }

    /**
     * A negative or zero day count is stored unchanged.
     */
    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getIsOpenPlanet() {
        return isOpenPlanet;
    }

    public void setIsOpenPlanet(int isOpenPlanet) {
        this.isOpenPlanet = isOpenPlanet;
    }

    public int getGameType() {
        return gameType;
    }

    /**
     * Like type, accepts any int; only the reader gives the value meaning.
     */
    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getResultNum() {
        return resultNum;
    }

    public void setResultNum(int resultNum) {
        this.resultNum = resultNum;
    }

    /**
     * Returned exactly as stored; this class fixes no unit for the duration.
     */
    public int getFloatingScreenDuration() {
        return floatingScreenDuration;
    }

    public void setFloatingScreenDuration(int floatingScreenDuration) {
        this.floatingScreenDuration = floatingScreenDuration;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    /**
     * Accepts any double, including negative, NaN or infinite values, without validation.
     */
    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public double getGiveZsBl() {
        return giveZsBl;
    }

    public void setGiveZsBl(double giveZsBl) {
        this.giveZsBl = giveZsBl;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getGiveZsNum() {
        return giveZsNum;
    }

    public void setGiveZsNum(double giveZsNum) {
        this.giveZsNum = giveZsNum;
    }

    public double getInviteTopupScale() {
        return inviteTopupScale;
    }

    public void setInviteTopupScale(double inviteTopupScale) {
        this.inviteTopupScale = inviteTopupScale;
    }

    public double getInviteGiveGiftScale() {
        return inviteGiveGiftScale;
    }

    public void setInviteGiveGiftScale(double inviteGiveGiftScale) {
        this.inviteGiveGiftScale = inviteGiveGiftScale;
    }

    public double getInviteGold() {
        return inviteGold;
    }

    public void setInviteGold(double inviteGold) {
        this.inviteGold = inviteGold;
    }

    /**
     * Null unless setZjInfo was called, so read fields of the result only after a null check.
     */
    public KindInfoBean getZjInfo() {
        return zjInfo;
    }

    public void setZjInfo(KindInfoBean zjInfo) {
        this.zjInfo = zjInfo;
    }

    public KindInfoBean getTxkInfo() {
        return txkInfo;
    }

    /**
     * Stores the given item by reference, so the same instance may be shared with other holders.
     */
    public void setTxkInfo(KindInfoBean txkInfo) {
        this.txkInfo = txkInfo;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this item.
     */
    public ArrayList<GiftListInfoBean.GiftListBean> getGiftList() {
        return giftList;
    }

    /**
     * Keeps the caller's list by reference, so the caller's later edits show here. Passing null
     * replaces the empty default, and getGiftList then returns null.
     */
    public void setGiftList(ArrayList<GiftListInfoBean.GiftListBean> giftList) {
        this.giftList = giftList;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftVoList() {
        return giftVoList;
    }

    public void setGiftVoList(ArrayList<GiftListInfoBean.GiftListBean> giftVoList) {
        this.giftVoList = giftVoList;
    }

    /**
     * Same rule as getGiftList: returns the live list, which stays empty unless replaced.
     */
    public ArrayList<GiftListInfoBean.GiftListBean> getJcGiftList() {
        return jcGiftList;
    }

    public void setJcGiftList(ArrayList<GiftListInfoBean.GiftListBean> jcGiftList) {
        this.jcGiftList = jcGiftList;
    }

    /**
     * Can return null, since this list has no initializer.
     */
    public ArrayList<KindInfoBean> getLhGiftList() {
        return lhGiftList;
    }

    /**
     * Once set, the list is shared with the caller rather than copied.
     */
    public void setLhGiftList(ArrayList<KindInfoBean> lhGiftList) {
        this.lhGiftList = lhGiftList;
    }

    /**
     * Like getLhGiftList, returns null until a list is set.
     */
    public ArrayList<KindInfoBean> getZjGiftList() {
        return zjGiftList;
    }

    public void setZjGiftList(ArrayList<KindInfoBean> zjGiftList) {
        this.zjGiftList = zjGiftList;
    }

    public ArrayList<KindInfoBean> getNoblemanFeatureList() {
        return noblemanFeatureList;
    }

    public void setNoblemanFeatureList(ArrayList<KindInfoBean> noblemanFeatureList) {
        this.noblemanFeatureList = noblemanFeatureList;
    }

    /**
     * Each entry is again a KindInfoBean that may hold its own items, so recursive walks must stop
     * on empty or null lists.
     */
    public ArrayList<KindInfoBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<KindInfoBean> items) {
        this.items = items;
    }
}
