// Stand-in for SmartRefreshLayout 1.0: a FrameLayout around one content view; pulling down at the top refreshes, pulling up or scrolling to the end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private float mHeaderMaxDragRate = 2.5f;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private final float mTriggerHeight;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    @Override
    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    @Override
    public boolean isEnableLoadmore() {
        return mEnableLoadmore;
    }

    public void setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    public boolean autoRefresh(int delayed) {
        if (!mEnableRefresh || mRefreshing) {
            return false;
        }
        postDelayed(this::startRefresh, delayed);
        return true;
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
        resetContent();
    }

    public void finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
    }

    /**
     * success is ignored here, while the library's header shows a failed state when it is false.
     */
    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    @Override
    public void finishLoadmore() {
        mLoading = false;
        resetContent();
    }

    public void finishLoadmore(int delayed) {
        postDelayed(this::finishLoadmore, delayed);
    }

    /**
     * success is ignored here, as in finishRefresh(boolean).
     */
    public void finishLoadmore(boolean success) {
        finishLoadmore();
    }

    private void startRefresh() {
        if (mRefreshing || !mEnableRefresh) {
            return;
        }
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (mLoading || mRefreshing || !mEnableLoadmore) {
            return;
        }
        mLoading = true;
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void resetContent() {
        View child = content();
        if (child != null && child.getTranslationY() != 0f) {
            child.animate().translationY(0f).setDuration(200).start();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                startLoadmore();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = content();
        if (child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !child.canScrollVertically(-1)
                        || dy < -mTouchSlop && mEnableLoadmore && !child.canScrollVertically(1)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = content();
        if (child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // No header or footer is shown. The content itself moves by half the finger's
                // travel, capped at 60 dp times the drag rate (150 dp at the default 2.5), and a
                // release past 60 dp triggers, while SmartRefreshLayout draws a header and footer
                // in that space.
                float dy = (ev.getY() - mDownY) / 2;
                float max = mTriggerHeight * mHeaderMaxDragRate;
                child.setTranslationY(Math.max(-max, Math.min(max, dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float pulled = child.getTranslationY();
                mDragging = false;
                if (pulled >= mTriggerHeight && mEnableRefresh) {
                    startRefresh();
                } else if (pulled <= -mTriggerHeight && mEnableLoadmore) {
                    startLoadmore();
                }
                if (!mRefreshing && !mLoading) {
                    resetContent();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
