/*
 * Serializable base class that gives each subclass one selection flag, false until set.
 */
package hzy.app.networklibrary.basbean;

import java.io.Serializable;

public class BaseDataBean implements Serializable {
    private boolean isSelectBase;

    public boolean isSelectBase() {
        return isSelectBase;
    }

    public void setSelectBase(boolean isSelectBase) {
        this.isSelectBase = isSelectBase;
    }

    /**
     * Reads the same field as isSelectBase(), so the two getters always agree.
     */
    public boolean getSelectBase() {
        return isSelectBase;
    }
}
