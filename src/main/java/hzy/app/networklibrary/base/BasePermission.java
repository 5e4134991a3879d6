/*
 * Receives the outcome of a permission request, one method per outcome, each given the permission
 * name.
 */
package hzy.app.networklibrary.base;

/**
 * 权限请求结果 (BaseActivity.requestPermission): 已允许 / 被拒绝可再次询问 / 被拒绝且不再询问
 */
public interface BasePermission {

    void grantPermission(String name);

    void deniedAskPermission(String name);

    void deniedNoAskPermission(String name);
}
