/*
 * Holds one page of generic items plus a total row count; the list starts empty, so getList
 * returns null only after setList passes null.
 */
package hzy.app.networklibrary.basbean;

import java.io.Serializable;
import java.util.ArrayList;

public class DataListInfoBean<T> implements Serializable {
    private ArrayList<T> list = new ArrayList<>();
    private int totalRow;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }
}
