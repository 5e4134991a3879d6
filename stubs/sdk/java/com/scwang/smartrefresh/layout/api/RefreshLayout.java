// Stand-in for SmartRefreshLayout 1.0's RefreshLayout interface: the members the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadmore();

    boolean isEnableRefresh();

    boolean isEnableLoadmore();

    void setEnableLoadmore(boolean enable);
}
