/*
 * Base activity that runs each page through a fixed lifecycle: onCreate registers with the event
 * bus, sets getLayoutId() as content and calls initView(), and onDestroy hides the loading dialog,
 * runs the one-time release hook and unregisters. It lazily attaches an EmptyLayout over the view
 * from getEmptyLayout() for the loading, no-data, error and content states, with retry() bound to
 * its click. One loading dialog is created on demand and reused by the showDialogLoading
 * overloads. Runtime permissions go through requestPermission, which holds one pending
 * BasePermission until onRequestPermissionsResult reports each result to it.
 */
package hzy.app.networklibrary.base;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import hzy.app.networklibrary.util.SpUtilKt;

/**
 * 页面基类: getLayoutId() 为布局, initView() 初始化, getEmptyLayout() 为加载中/无数据/出错时覆盖的区域
 */
public abstract class BaseActivity extends FragmentActivity implements BaseView {

    /**
     * Request code that tells this class's permission results apart from other requests in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 1001;

    /**
     * Set to this in onCreate, so it is null before then.
     */
    protected BaseActivity mContext;
    private EmptyLayout mEmptyLayout;
    private Dialog mDialogLoading;
    private BasePermission mBasePermission;
    /**
     * Guards destroyAct so onDestroyAct runs at most once, whether it is reached from
     * destroyActOnPause or from onDestroy.
     */
    private boolean isDestroyAct = false;

    public BaseActivity getMContext() {
        return mContext;
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /**
     * Subclasses override this to supply the area the state overlay covers; it is read when
     * emptyLayout() builds the overlay.
     */
    public View getEmptyLayout() {
        return null;
    }

    /**
     * 出错页点击重试
     */
    public void retry() {
    }

    /**
     * 页面销毁时释放资源, 只执行一次
     */
    public void onDestroyAct() {
    }

    /**
     * 此页面是否在onPause后就销毁
     */
    public boolean isDestroyActOnPause() {
        return true;
    }

    /**
     * onPause 时页面已在关闭, 就先释放资源
     */
    public void destroyActOnPause() {
        // Releases only when the activity is actually closing, so pausing to open another page
        // keeps resources; the later call from onDestroy is then absorbed by the isDestroyAct
        // guard.
        if (isFinishing()) {
            destroyAct();
        }
    }

    private void destroyAct() {
        if (isDestroyAct) {
            return;
        }
        isDestroyAct = true;
        onDestroyAct();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        hzy.app.networklibrary.util.EventBusUtil.register(this);
        // The layout must be set before initView(), which works on the views it contains.
        setContentView(getLayoutId());
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity goes away, then releases and
        // unregisters; destroyAct does nothing here if destroyActOnPause already ran.
        showDialogLoading(false);
        destroyAct();
        hzy.app.networklibrary.util.EventBusUtil.unregister(this);
        super.onDestroy();
    }

    public Window immersionBar() {
        return getWindow();
    }

    /**
     * 悬浮窗(房间/通话)是否在此页面显示
     */
    public boolean startFloatView() {
        return true;
    }

    public boolean isLoginOnly() {
        // True when the stored user id is non-zero; an id of 0 counts as not logged in.
        return SpUtilKt.getUserId(this) != 0;
    }

    // ---------- 加载中/无数据/出错 ----------

    public EmptyLayout emptyLayout() {
        // Built lazily and cached; retry() is bound as the overlay's click callback.
        if (mEmptyLayout == null) {
            mEmptyLayout = EmptyLayout.attach(getEmptyLayout(), v -> retry());
        }
        return mEmptyLayout;
    }

    @Override
    public void showEmptyLoading() {
        EmptyLayout layout = emptyLayout();
        if (layout != null) {
            layout.showLoading();
        }
    }

    public void showEmptyNoDataView() {
        showEmptyNoDataView(null);
    }

    @Override
    public void showEmptyNoDataView(String tip) {
        EmptyLayout layout = emptyLayout();
        if (layout != null) {
            layout.showNoData(tip);
        }
    }

    @Override
    public void showEmptyErrorView(String errorInfo) {
        // Unlike the loading and no-data states, the error and content states never create the
        // overlay; they act only after one of those has built it, so calling them first does
        // nothing.
        if (mEmptyLayout != null) {
            mEmptyLayout.showError(errorInfo);
        }
    }

    @Override
    public void showEmptyContentView() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showContent();
        }
    }

    // ---------- 加载弹窗 ----------

    public void showDialogLoading(boolean isShowDialogLoading) {
        // Default lets a touch outside or the back key cancel the loading dialog.
        showDialogLoading(isShowDialogLoading, true);
    }

    public void showDialogLoading(boolean isShowDialogLoading, boolean isOutsideTouchable) {
        // Defaults: no progress and an empty tip.
        showDialogLoading(isShowDialogLoading, isOutsideTouchable, false, 0, "");
    }

    public void showDialogLoading(boolean isShowDialogLoading, boolean isOutsideTouchable, boolean isShowProgress, int progress, String tipText) {
        // Hiding is allowed even while the activity is finishing; only showing is skipped then.
        if (!isShowDialogLoading) {
            if (mDialogLoading != null && mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
            }
            return;
        }
        if (isFinishing()) {
            return;
        }
        // The dialog is created once and reused, so the cancel settings and tip below are
        // reapplied on every show.
        if (mDialogLoading == null) {
            mDialogLoading = LoadingDialog.create(this);
        }
        mDialogLoading.setCanceledOnTouchOutside(isOutsideTouchable);
        // Cancelable follows the same flag, so passing false also blocks dismissal by the back
        // key.
        mDialogLoading.setCancelable(isOutsideTouchable);
        // With progress shown the tip becomes the percentage and tipText is ignored, e.g. progress
        // 40 gives "40%".
        LoadingDialog.setTip(mDialogLoading, isShowProgress ? progress + "%" : tipText);
        if (!mDialogLoading.isShowing()) {
            mDialogLoading.show();
        }
    }

    public void dissmissDialogLoading() {
        showDialogLoading(false);
    }

    public void hideDialogLoading() {
        showDialogLoading(false);
    }

    // ---------- 权限 ----------

    /**
     * 请求权限: 已有的直接 grantPermission, 其余向系统申请, 结果在 onRequestPermissionsResult 回调
     */
    public void requestPermission(BasePermission basePermission, String... permissions) {
        // Already granted permissions are reported at once and only the rest go to the system,
        // e.g. asking for CAMERA and RECORD_AUDIO with CAMERA granted calls
        // grantPermission(CAMERA) now and requests RECORD_AUDIO alone.
        ArrayList<String> listAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                basePermission.grantPermission(permission);
            } else {
                listAsk.add(permission);
            }
        }
        // Nothing left to ask: no system request is made and any pending handler is left as it
        // was.
        if (listAsk.isEmpty()) {
            return;
        }
        // Only one handler is held; a second request before the result arrives replaces it, and
        // all results then go to the newer handler.
        mBasePermission = basePermission;
        ActivityCompat.requestPermissions(this, listAsk.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and results that arrive with no pending handler.
        if (requestCode != REQUEST_CODE_PERMISSION || mBasePermission == null) {
            return;
        }
        BasePermission basePermission = mBasePermission;
        // Cleared before the callbacks so a callback that starts a new request can store its own
        // handler; an empty result array just clears it with no callback.
        mBasePermission = null;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                basePermission.grantPermission(permissions[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                basePermission.deniedAskPermission(permissions[i]);
            } else {
                basePermission.deniedNoAskPermission(permissions[i]);
            }
        }
    }

    // ---------- 子类(AppBaseActivity)实现的账号相关处理 ----------

    public void requestTuichuDenglu() {
    }

    public void tokenInvalid(String msg) {
    }

    public void updateUserInfoTipDialog(String msg) {
    }

    public void bindPhoneTipDialog(String msg) {
    }

    public void jubaoFenghao(String msg, String bannedEndTime, String bannedCause) {
    }

    public void renzhengTipDialog(String msg) {
    }

    public boolean restartAllAct() {
        return false;
    }

    public void shareResult(Integer vodId, Integer userId) {
    }

    /**
     * 第三方(微信)授权返回的账号信息
     */
    public void requestThirdInfo(String platformAccount, String name, String url) {
    }
}
