package hzy.app.networklibrary.basbean;

public class UpgradeInfoBean extends BaseDataBean {

}
