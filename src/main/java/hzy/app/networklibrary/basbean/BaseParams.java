/*
 * Serializable parameter holder pairing an int type code with a list of untyped values.
 */
package hzy.app.networklibrary.basbean;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseParams implements Serializable {
    private int type;
    /**
     * Starts as an empty list, so neither constructor leaves it null. The getter returns this same
     * list, so adding to it changes the bean, and setValueDataList(null) does make it null.
     */
    private ArrayList<Object> valueDataList = new ArrayList<>();

    public BaseParams() {
    }

    public BaseParams(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Object> getValueDataList() {
        return valueDataList;
    }

    public void setValueDataList(ArrayList<Object> valueDataList) {
        this.valueDataList = valueDataList;
    }
}
