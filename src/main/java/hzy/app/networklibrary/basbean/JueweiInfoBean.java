/*
 * Holds one grade record as plain mutable fields, read and written through getter and setter pairs
 * with no logic between them. A record can nest more records of its own type in gradeConfigList.
 * One instance can therefore carry its own grade data together with a list of further entries that
 * use the same fields.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

public class JueweiInfoBean extends BaseDataBean {
    private String currentIcoUrl;
    private String icoUrl;
    private String name;
    private String nextName;
    private int grade;
    /**
     * currentGradeValue, nextGradeDifferValue, upgradesValue and val are separate doubles. Nothing
     * here derives one from another, so whoever fills them must keep them consistent.
     */
    private double currentGradeValue;
    private double nextGradeDifferValue;
    private double upgradesValue;
    private double val;
    /**
     * Starts as an empty list so it can be looped over even when never set, but setGradeConfigList
     * can still store null in its place.
     */
    private ArrayList<JueweiInfoBean> gradeConfigList = new ArrayList<>();

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public double getCurrentGradeValue() {
        return currentGradeValue;
    }

    public void setCurrentGradeValue(double currentGradeValue) {
        this.currentGradeValue = currentGradeValue;
    }

    public double getNextGradeDifferValue() {
        return nextGradeDifferValue;
    }

    public void setNextGradeDifferValue(double nextGradeDifferValue) {
        this.nextGradeDifferValue = nextGradeDifferValue;
    }

    public double getUpgradesValue() {
        return upgradesValue;
    }

    public void setUpgradesValue(double upgradesValue) {
        this.upgradesValue = upgradesValue;
    }

    public ArrayList<JueweiInfoBean> getGradeConfigList() {
        return gradeConfigList;
    }

    public void setGradeConfigList(ArrayList<JueweiInfoBean> gradeConfigList) {
        this.gradeConfigList = gradeConfigList;
    }

    public double getVal() {
        return val;
    }

    public void setVal(double val) {
        this.val = val;
    }
}
