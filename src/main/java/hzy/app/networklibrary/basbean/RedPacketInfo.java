/*
 * Mutable holder for one red packet's int status, double money and the receiver's PersonInfoBean
 * record, each with a plain getter and setter.
 */
package hzy.app.networklibrary.basbean;

public class RedPacketInfo extends BaseDataBean {
    private int status;
    /**
     * A binary double holds amounts like 0.1 only approximately.
     */
    private double money;
    /**
     * Stays null until set.
     */
    private PersonInfoBean receiveRecordInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public PersonInfoBean getReceiveRecordInfo() {
        return receiveRecordInfo;
    }

    public void setReceiveRecordInfo(PersonInfoBean receiveRecordInfo) {
        this.receiveRecordInfo = receiveRecordInfo;
    }
}
