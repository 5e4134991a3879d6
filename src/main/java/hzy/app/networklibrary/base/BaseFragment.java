/*
 * Base fragment that inflates getLayoutId() in onCreateView and defers setup: a subclass calls
 * initRootLayout(), which runs initView(mView) then initData() once per created view, only while
 * the fragment is visible. It casts its host to BaseActivity in onAttach and routes the loading
 * dialog through that activity, while keeping its own empty-state overlay and paging fields. The
 * release hook onDestroyAct runs once, on pause when the fragment is leaving or at the latest in
 * onDestroy, and event bus registration spans onAttach to onDestroy.
 */
package hzy.app.networklibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类: onCreateView 加载 getLayoutId(); 子类调用 initRootLayout(), 页面可见时才 initView(mView) + initData() (只一次);
 * 分页: pageNum / isLastPage / keyWord
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Host activity, set by casting in onAttach; the loading-dialog methods depend on it.
     */
    protected BaseActivity mContext;
    protected View mView;
    protected boolean isInitView = false;
    /**
     * Reset in onCreateView, so each newly created view is initialized again.
     */
    protected boolean isInitRoot = false;
    /**
     * Paging defaults: page 1, not the last page, empty keyword.
     */
    protected int pageNum = 1;
    protected boolean isLastPage = false;
    protected String keyWord = "";
    private EmptyLayout mEmptyLayout;
    private boolean isDestroyAct = false;

    public abstract int getLayoutId();

    public abstract void initView(View mView);

    public void initData() {
    }

    public View getEmptyLayout() {
        return null;
    }

    /**
     * 出错页点击重试
     */
    public void retry() {
    }

    public BaseActivity getMContext() {
        return mContext;
    }

    public View getMView() {
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hzy.app.networklibrary.util.EventBusUtil.register(this);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mContext = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        isInitView = true;
        // A new view starts uninitialized and the old overlay is dropped because it belonged to
        // the previous view, so after the view is recreated initRootLayout runs initView and
        // initData again.
        isInitRoot = false;
        mEmptyLayout = null;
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
     * 视图已创建且页面可见时初始化一次
     */
    public void initRootLayout() {
        // Skips until the view exists, after the first run on this view, and while the visible
        // hint is false or the fragment is hidden.
        if (!isInitView || isInitRoot || !isUserVisible()) {
            return;
        }
        isInitRoot = true;
        // initView runs before initData, so data loading can rely on the views it set up.
        initView(mView);
        initData();
    }

    public void setRootLayoutBgResource(int resId) {
        // Needs mView, so it only works after onCreateView.
        mView.setBackgroundResource(resId);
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

    /**
     * 刷新页面数据
     */
    public void refreshData() {
    }

    /**
     * 再次点击底部当前 tab
     */
    public void clickBottomRefresh() {
    }

    // ---------- 页面关闭时释放 ----------

    public void onDestroyAct() {
    }

    public boolean isDestroyActOnPause() {
        return true;
    }

    /**
     * 页面在关闭(所在 Activity 结束或本页被移除)时先释放资源
     */
    public void destroyActOnPause() {
        // Releases when this fragment is being removed or its activity is gone or finishing, so a
        // plain pause keeps resources; the later onDestroy call is absorbed by the isDestroyAct
        // guard.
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
        // Does nothing if destroyActOnPause already released.
        destroyAct();
        super.onDestroy();
        hzy.app.networklibrary.util.EventBusUtil.unregister(this);
    }

    // ---------- 加载中/无数据/出错 ----------

    public EmptyLayout emptyLayout() {
        // Built lazily once a view exists and cached until the next onCreateView clears it.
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
        // Acts only on an overlay already built by showEmptyLoading or showEmptyNoDataView.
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

    /**
     * 首次加载返回无数据时显示出错页(提示为返回的 msg)
     */
    public boolean isDefaultShowErrorView(BaseResponse<?> data) {
        // Shows the error overlay with the response message (a null response gives a null tip) and
        // reports whether it ended up visible; the result is false while no overlay has been
        // built.
        showEmptyErrorView(data == null ? null : data.getMsg());
        return mEmptyLayout != null && mEmptyLayout.getVisibility() == View.VISIBLE;
    }

    // ---------- 加载弹窗 ----------

    public void showDialogLoading(boolean isShowDialogLoading) {
        // Uses the host activity's loading dialog, so it needs an attached fragment, and the
        // fragment and its activity share that one dialog.
        mContext.showDialogLoading(isShowDialogLoading);
    }

    public void showDialogLoading(boolean isShowDialogLoading, boolean isOutsideTouchable) {
        mContext.showDialogLoading(isShowDialogLoading, isOutsideTouchable);
    }

    public void hideDialogLoading() {
        showDialogLoading(false);
    }
}
