/*
 * Describes one gift category: a name and id, a list of GiftListBean entries and a KindInfoBean
 * list. GiftListBean refers to its own type through openGift, giftList and openGiftList, so gift
 * entries can nest to whatever depth the filled data has. Every member is a plain getter or setter
 * with no checks. Lists are stored and returned as the same objects, so a caller that changes a
 * returned list changes the bean.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

public class GiftListInfoBean extends BaseDataBean {
    private String categoryName;
    private int categoryId;
    /**
     * Starts as an empty list, so getGiftList is non-null until setGiftList is called with null.
     */
    private ArrayList<GiftListInfoBean.GiftListBean> giftList = new ArrayList<>();
    /**
     * Has no initializer, unlike giftList, so getGxConfigList returns null until a list is set.
     */
    private ArrayList<KindInfoBean> gxConfigList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftList() {
        return giftList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list show up
     * here.
     */
    public void setGiftList(ArrayList<GiftListInfoBean.GiftListBean> giftList) {
        this.giftList = giftList;
    }

    public ArrayList<KindInfoBean> getGxConfigList() {
        return gxConfigList;
    }

    public void setGxConfigList(ArrayList<KindInfoBean> gxConfigList) {
        this.gxConfigList = gxConfigList;
    }

    /**
     * Static nested class, so an entry can be created without an enclosing GiftListInfoBean. A
     * bean of this type can also be the item type of the outer giftList.
     */
    public static class GiftListBean extends BaseDataBean {
        private String name;
        private String url;
        private String gifUrl;
        private String noblemanName;
        private int id;
        private int giftId;
        private int num;
        private int haveNum;
        private int haveXzNum;
        private int isLock;
        private int bgType;
        private int userId;
        private int sumCount;
        private int gxDays;
        private int isFd;
        private int isZx;
        private int noblemanType;
        /**
         * Its own field, separate from the outer class's categoryId; nothing here keeps the two
         * equal.
         */
        private int categoryId;
        /**
         * Price and ratio are doubles, so sums or products of them can carry binary rounding
         * error, such as 0.1 + 0.2 giving 0.30000000000000004.
         */
        private double price;
        private double ratio;
        /**
         * Holds another bean of the same type, which is what lets one gift entry point to another.
         */
        private GiftListInfoBean.GiftListBean openGift;
        /**
         * Unlike the outer giftList, this list and openGiftList have no initializer and stay null
         * until set.
         */
        private ArrayList<GiftListInfoBean.GiftListBean> giftList;
        private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;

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

        public String getGifUrl() {
            return gifUrl;
        }

        public void setGifUrl(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        public String getNoblemanName() {
            return noblemanName;
        }

        public void setNoblemanName(String noblemanName) {
            this.noblemanName = noblemanName;
        }

        public int getNoblemanType() {
            return noblemanType;
        }

        public void setNoblemanType(int noblemanType) {
            this.noblemanType = noblemanType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getHaveNum() {
            return haveNum;
        }

        public void setHaveNum(int haveNum) {
            this.haveNum = haveNum;
        }

        public int getHaveXzNum() {
            return haveXzNum;
        }

        public void setHaveXzNum(int haveXzNum) {
            this.haveXzNum = haveXzNum;
        }

        public int getIsLock() {
            return isLock;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }

        public int getBgType() {
            return bgType;
        }

        public void setBgType(int bgType) {
            this.bgType = bgType;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getSumCount() {
            return sumCount;
        }

        public void setSumCount(int sumCount) {
            this.sumCount = sumCount;
        }

        public int getGxDays() {
            return gxDays;
        }

        public void setGxDays(int gxDays) {
            this.gxDays = gxDays;
        }

        public int getIsFd() {
            return isFd;
        }

        public void setIsFd(int isFd) {
            this.isFd = isFd;
        }

        public int getIsZx() {
            return isZx;
        }

        public void setIsZx(int isZx) {
            this.isZx = isZx;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        /**
         * Returns null when no linked gift has been set, so callers must check before reading its
         * fields.
         */
        public GiftListInfoBean.GiftListBean getOpenGift() {
            return openGift;
        }

        public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
            this.openGift = openGift;
        }

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public ArrayList<GiftListInfoBean.GiftListBean> getGiftList() {
            return giftList;
        }

        /**
         * Keeps the given reference, so a list shared between two beans changes in both.
         */
        public void setGiftList(ArrayList<GiftListInfoBean.GiftListBean> giftList) {
            this.giftList = giftList;
        }

        public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
            return openGiftList;
        }

        /**
         * Like setGiftList, stores the reference without copying or checking for null.
         */
        public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
            this.openGiftList = openGiftList;
        }
    }
}
