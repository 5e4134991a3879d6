/*
 * Base dialog fragment that inflates getLayoutId() in onCreateView and lets subclasses run
 * initView(mView) once through initRootLayout() after the view exists and is visible.
 * setDialogHeight sizes and positions the dialog window and, instead of the window's own dim,
 * lowers the host activity's alpha; onDismiss restores it unless clearAlpha is false. It mirrors
 * BaseActivity's empty-state overlay, reusable loading dialog and one-time release hook, and
 * clears its Rx subscriptions on destroy. Results reach the opener through an OnDismissListener
 * whose methods all default to no-ops, and whose onDestroy is called at the end of destroy.
 */
package hzy.app.networklibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import dravadex.hzy.app.R;
import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;

/**
 * 弹窗基类: onCreateView 加载 getLayoutId(), 子类调用 initRootLayout() 初始化一次 (initView(mView));
 * setDialogHeight 设置弹窗大小位置, 显示时页面变暗, 关闭时恢复 (clearAlpha 为 false 时不恢复, 用于接着打开下一个弹窗);
 * 结果通过 mOnDismissListener 回调
 */
public abstract class BaseDialogFragment extends DialogFragment implements BaseView, hzy.app.networklibrary.util.keyboard.KeyBoardUtil.OnSoftKeyBoardVisibleListener {

    /**
     * Host window alpha while the dialog shows: 0.5 dims the page to half opacity, and onDismiss
     * sets it back to 1f.
     */
    private static final float ALPHA_SHOW = 0.5f;

    /**
     * Set in onAttach by casting the host context, so it is null until the dialog is attached.
     */
    protected BaseActivity mContext;
    protected View mView;
    /**
     * True once onCreateView has inflated mView; initRootLayout waits for it.
     */
    protected boolean isInitView = false;
    /**
     * Set by the first initRootLayout run and never reset here, so initView runs once per instance
     * even if the view is inflated again.
     */
    protected boolean isInitRoot = false;
    /**
     * Paging state for subclasses: pages count from 1, the last-page flag starts false and the
     * keyword starts empty.
     */
    protected int pageNum = 1;
    protected boolean isLastPage = false;
    protected String keyWord = "";
    private OnDismissListener mOnDismissListener;
    /**
     * True by default; set it to false before dismissing when another dialog opens right away, so
     * the page stays dimmed between them.
     */
    private boolean clearAlpha = true;
    private EmptyLayout mEmptyLayout;
    private Dialog mDialogLoading;
    private boolean isDestroyAct = false;

    public abstract int getLayoutId();

    public abstract void initView(View mView);

    public View getEmptyLayout() {
        return null;
    }

    /**
     * 出错页点击重试
     */
    public void retry() {
    }

    /**
     * Holds Rx subscriptions tied to this dialog; onDestroy clears them.
     */
    private final rx.subscriptions.CompositeSubscription mSubscription = new rx.subscriptions.CompositeSubscription();

    public rx.subscriptions.CompositeSubscription getSubscription() {
        return mSubscription;
    }

    /**
     * 未 attach 时 (例如在打开它的页面里 newInstance().apply {} 中) 为最上层的界面, 即打开它的页面
     */
    public BaseActivity getMContext() {
        // Before onAttach mContext is null, so the top activity from AppManager stands in, e.g.
        // while the opener configures a new instance before showing it; after attach mContext is
        // returned directly, and a top activity that is not a BaseActivity yields null.
        Object top = mContext == null ? hzy.app.networklibrary.util.AppManager.INSTANCE.findTopActivity() : null;
        return top instanceof BaseActivity ? (BaseActivity) top : mContext;
    }

    public View getMView() {
        return mView;
    }

    public OnDismissListener getMOnDismissListener() {
        return mOnDismissListener;
    }

    public void setMOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public boolean isClearAlpha() {
        return clearAlpha;
    }

    public boolean getClearAlpha() {
        return clearAlpha;
    }

    public void setClearAlpha(boolean clearAlpha) {
        this.clearAlpha = clearAlpha;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach and unregistered in onDestroy.
        hzy.app.networklibrary.util.EventBusUtil.register(this);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mContext = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the look comes from the BaseDialogFragment style.
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        isInitView = true;
        return mView;
    }

    public boolean isInitView() {
        return isInitView;
    }

    public boolean isInitRoot() {
        return isInitRoot;
    }

    public boolean isUserVisible() {
        return getUserVisibleHint() && !isHidden();
    }

    /**
     * 视图已创建且可见时初始化一次
     */
    public void initRootLayout() {
        // Returns until the view is inflated and the dialog is visible (visible hint set and not
        // hidden), and after the first run.
        if (!isInitView || isInitRoot || !isUserVisible()) {
            return;
        }
        isInitRoot = true;
        initView(mView);
    }

    // ---------- 弹窗大小位置 ----------

    public void setDialogHeight(int height) {
        // Default: bottom-anchored, full width, slide-up animation, no offset, page dimmed; e.g.
        // setDialogHeight(0) gives a wrap-content height.
        setDialogHeight(height, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, R.style.AnimToUp, 0, 0, true);
    }

    public void setDialogHeight(int height, int gravity, int width, int animStyle) {
        setDialogHeight(height, gravity, width, animStyle, 0, 0, true);
    }

    /**
     * @param isShowAlpha 显示时页面是否变暗
     */
    public void setDialogHeight(int height, int gravity, int width, int animStyle, int x, int y, boolean isShowAlpha) {
        Dialog dialog = getDialog();
        // Does nothing before the dialog and its window exist, so this only takes effect once the
        // dialog has been created.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window's own dim is turned off; dimming comes from lowering the host activity's
        // alpha instead.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        // Any height of 0 or less, including MATCH_PARENT (-1) and WRAP_CONTENT (-2), becomes wrap
        // content; positive values are pixels.
        params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        // Offsets from the position set by gravity.
        params.x = x;
        params.y = y;
        params.windowAnimations = animStyle;
        window.setAttributes(params);
        // With isShowAlpha false the host keeps full opacity, yet onDismiss still resets alpha to
        // 1 when clearAlpha is true.
        if (isShowAlpha) {
            setBackgroundAlpha(ALPHA_SHOW);
        }
    }

    private void setBackgroundAlpha(float alpha) {
        // Changes the host activity's window, not the dialog's, so mContext must be set.
        Window window = mContext.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skipped when clearAlpha is false so the dim carries over to a dialog opened next, and
        // skipped when there is no host.
        if (clearAlpha && mContext != null) {
            setBackgroundAlpha(1f);
        }
    }

    /**
     * 软键盘显示/隐藏 (KeyBoardUtil 回调)
     */
    public void showKeyBoard(boolean isShow, int height) {
    }

    // ---------- 分页 ----------

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * 搜索/筛选后重新请求, isFirst 为从第一页开始
     */
    public void requestSearchData(boolean isFirst) {
    }

    // ---------- 关闭时释放 ----------

    public void onDestroyAct() {
    }

    public boolean isDestroyActOnPause() {
        return true;
    }

    public void destroyActOnPause() {
        // Releases when this dialog is being removed or its activity is gone or finishing; the
        // isDestroyAct guard then turns the later onDestroy call into a no-op.
        if (isRemoving() || getActivity() == null || getActivity().isFinishing()) {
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
    public void onPause() {
        super.onPause();
        // Subclasses return false from isDestroyActOnPause to keep resources until onDestroy.
        if (isDestroyActOnPause()) {
            destroyActOnPause();
        }
    }

    @Override
    public void onDestroy() {
        // Order: hide loading, release once, drop Rx subscriptions, then the fragment's own
        // destroy, event bus unregistration, and finally the listener's onDestroy.
        showDialogLoading(false);
        destroyAct();
        // clear() unsubscribes every held subscription and leaves the container usable.
        mSubscription.clear();
        super.onDestroy();
        hzy.app.networklibrary.util.EventBusUtil.unregister(this);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDestroy();
        }
    }

    // ---------- 加载中/无数据/出错 ----------

    public EmptyLayout emptyLayout() {
        // Built only once the view is inflated, then cached, with retry() bound as the click
        // callback.
        if (mEmptyLayout == null && mView != null) {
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
        // The error and content states act only on an overlay already built by a loading or
        // no-data call.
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
        showDialogLoading(isShowDialogLoading, true);
    }

    public void showDialogLoading(boolean isShowDialogLoading, boolean isOutsideTouchable) {
        showDialogLoading(isShowDialogLoading, isOutsideTouchable, false, 0, "");
    }

    public void showDialogLoading(boolean isShowDialogLoading, boolean isOutsideTouchable, boolean isShowProgress, int progress, String tipText) {
        if (!isShowDialogLoading) {
            if (mDialogLoading != null && mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
            }
            return;
        }
        // Showing needs an attached host that is not finishing, since the loading dialog is
        // created with mContext; hiding works regardless.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (mDialogLoading == null) {
            mDialogLoading = LoadingDialog.create(mContext);
        }
        mDialogLoading.setCanceledOnTouchOutside(isOutsideTouchable);
        mDialogLoading.setCancelable(isOutsideTouchable);
        // With isShowProgress the tip is the percentage, e.g. progress 75 shows "75%"; otherwise
        // tipText is shown.
        LoadingDialog.setTip(mDialogLoading, isShowProgress ? progress + "%" : tipText);
        if (!mDialogLoading.isShowing()) {
            mDialogLoading.show();
        }
    }

    public void hideDialogLoading() {
        showDialogLoading(false);
    }

    /**
     * 加载弹窗内容的边距
     */
    public void setLayoutDialogMargin(int left, int top, int right, int bottom) {
        // Affects only a loading dialog that already exists, so it has effect only after the first
        // showDialogLoading(true).
        if (mDialogLoading != null) {
            LoadingDialog.setMargin(mDialogLoading, left, top, right, bottom);
        }
    }

    /**
     * 弹窗结果回调, 按需实现
     */
    public interface OnDismissListener {
        /**
         * Every method defaults to doing nothing, so a listener overrides only the callbacks its
         * dialog invokes; onDestroy is called from this class's onDestroy.
         */
        default void onDismissClick() {
        }

        default void onDestroy() {
        }

        default void onOkCallBack(BaseDialogFragment dialog) {
        }

        default void onCancelCallBack(BaseDialogFragment dialog) {
        }

        default void onConfirmClick() {
        }

        default void onConfirmClick(String content) {
        }

        default void onConfirmClick(int type) {
        }

        default void onConfirmClick(long value) {
        }

        default void onConfirmClick(ArrayList<PersonInfoBean> list) {
        }

        default void onConfirmClick(BaseDataBean bean) {
        }

        default void onConfirmClick(String content, String content2) {
        }

        default void onConfirmClick(String content, int count) {
        }

        default void onConfirmClick(int type, String content) {
        }

        default void onConfirmClick(int type, BaseDataBean bean) {
        }

        default void onConfirmClick(BaseDataBean bean, String words) {
        }

        default void onConfirmClick(int type, String content, String content2) {
        }

        default void onConfirmClick(int type, int position, int id) {
        }

        default void onConfirmClick(BaseDataBean bean, BaseDataBean bean2, String words) {
        }

        default void onConfirmClick(int type, String id, String name, String specId, String specName, String price) {
        }
    }
}
