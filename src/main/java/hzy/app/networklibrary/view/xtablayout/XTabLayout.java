/*
 * Keeps the tabs both in a list and as TabView children of a LinearLayout strip that the scroll
 * view hosts. The selected tab is the state they share: the strip's onDraw, TabView.update and
 * Tab.isSelected all read it. Every selection, whether from a click, a ViewPager page change or
 * addTab, goes through selectTab. That method refreshes the old and new tab views, repaints the
 * indicator, scrolls the new tab toward the center and only then notifies the listener.
 */
package hzy.app.networklibrary.view.xtablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;

import java.util.ArrayList;
import java.util.List;

import dravadex.hzy.app.R;

/**
 * A row of tabs with an indicator line under the selected one, like the support library's
 * TabLayout: tabs come from a ViewPager's titles (setupWithViewPager) or from TabItem children in
 * XML, show a title or a custom view (which follows the tab's selected state), and report
 * selection to one OnTabSelectedListener. MODE_FIXED shares the width equally, MODE_SCROLLABLE
 * lets the row scroll.
 */
public class XTabLayout extends HorizontalScrollView {
    /**
     * Values of the xTabMode attribute; any value other than MODE_FIXED gets wrap-content tabs.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /**
     * A tab's index here equals its position, because addTab sets position to the list size before
     * adding and removeAllTabs clears both this list and the strip.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private final TabStrip strip;
    private Tab selectedTab;
    /**
     * There is only one listener slot, and setupWithViewPager overwrites it.
     */
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int tabMode;
    private int textColor;
    private int selectedTextColor;
    private float textSize;
    private boolean mainTab;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new TabStrip(context);
        // The strip is added here, so it is the scroll view's child before any XML children arrive
        // through the overridden addView.
        super.addView(strip, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabLayout);
        // No tabs exist yet, so setTabMode only records the mode and the fill-viewport flag.
        setTabMode(a.getInt(R.styleable.XTabLayout_xTabMode, MODE_FIXED));
        strip.paint.setColor(a.getColor(R.styleable.XTabLayout_xTabIndicatorColor, Color.parseColor("#7B5CFF")));
        strip.indicatorHeight = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorHeight, dp(2));
        textColor = a.getColor(R.styleable.XTabLayout_xTabTextColor, Color.parseColor("#666666"));
        selectedTextColor = a.getColor(R.styleable.XTabLayout_xTabSelectedTextColor, Color.parseColor("#333333"));
        // The 15sp default is turned into pixels here; update later applies it with
        // COMPLEX_UNIT_PX, so the value is stored once and not scaled twice.
        textSize = a.getDimension(R.styleable.XTabLayout_xTabTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        a.recycle();
    }

    /**
     * Rounds to the nearest pixel: dp(12) at density 1.5 gives 18 + 0.5, which truncates to 18.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the TabItem's text is read; the TabItem view itself is never added to the layout.
        if (child instanceof TabItem) {
            addTab(newTab().setText(((TabItem) child).text));
        } else {
            super.addView(child, index, params);
        }
    }

    public void setTabMode(int mode) {
        tabMode = mode;
        // Fill-viewport stretches the strip to the scroll view's width, so weight-1 tabs share it
        // equally; in scrollable mode the strip may grow wider and scroll.
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : tabs) {
            // Tabs that already exist get new params, so changing the mode after tabs are added
            // still takes effect.
            tab.view.setLayoutParams(tabLayoutParams());
        }
    }

    public int getTabMode() {
        return tabMode;
    }

    /** Main-tab style: the selected title is bold. */
    public void setMainTab(boolean mainTab) {
        this.mainTab = mainTab;
        for (Tab tab : tabs) {
            tab.view.update();
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, tabLayoutParams());
        // The first tab added becomes selected, which also fires the listener's onTabSelected.
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        // Selection is cleared silently, with no unselected callback; the next addTab selects its
        // tab again.
        tabs.clear();
        strip.removeAllViews();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // An out-of-range index yields null instead of throwing, which both pager paths below rely
        // on.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    public void setupWithViewPager(ViewPager pager) {
        // Detaches the old pager, so it stops driving this layout.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // The identity check stops a loop: a tab click calls setCurrentItem, the page
                // change comes back here, and the tab is already selected, so nothing is selected
                // again or reported as reselected.
                if (tab != null && tab != selectedTab) {
                    selectTab(tab);
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // Replaces any listener set earlier.
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        // The current item is read before rebuilding, because adding the first tab selects it and
        // the new listener then asks the pager for item 0.
        int currentItem = pager.getCurrentItem();
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)));
            }
        }
        // Restores the remembered page: with the pager on item 2 of 3, tab 0 gets selected during
        // the loop, then tab 2 is selected here and the pager is moved back to 2.
        Tab current = getTabAt(currentItem);
        if (current != null && current != selectedTab) {
            selectTab(current);
        }
    }

    void selectTab(Tab tab) {
        Tab previous = selectedTab;
        // A repeated selection only reports onTabReselected; it does not refresh views or scroll.
        if (previous == tab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        // selectedTab is assigned before the updates, because update reads isSelected, which
        // compares against this field.
        selectedTab = tab;
        if (previous != null) {
            previous.view.update();
        }
        tab.view.update();
        strip.invalidate();
        // Posted so the tab has its layout before its left and width are read. It centers the tab:
        // left 300, width 100 and a view 400 wide scroll to 300 - (400 - 100) / 2 = 150.
        tab.view.post(() -> smoothScrollTo(tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2, 0));
        if (listener != null) {
            // The listener hears onTabUnselected for the old tab before onTabSelected for the new
            // one.
            if (previous != null) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(tab);
        }
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return tabMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private final class TabStrip extends LinearLayout {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int indicatorHeight;

        TabStrip(Context context) {
            super(context);
            // Without this, a LinearLayout that has no background would skip onDraw, and the
            // indicator would not be painted.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selectedTab != null && indicatorHeight > 0) {
                View v = selectedTab.view;
                // The indicator covers the middle half of the tab: a tab 200 wide gets an inset of
                // 50 on each side, so the line is 100 wide, along the strip's bottom edge.
                int inset = v.getWidth() / 4;
                canvas.drawRect(v.getLeft() + inset, getHeight() - indicatorHeight,
                        v.getRight() - inset, getHeight(), paint);
            }
        }
    }

    /** The view of one tab: its title, or its custom view in place of the title. */
    public final class TabView extends FrameLayout {
        private final Tab tab;
        private final TextView textView;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setPadding(dp(12), 0, dp(12), 0);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Clicking a tab that is already selected ends in onTabReselected.
            setOnClickListener(v -> tab.select());
        }

        /**
         * Re-reads text, size, colors and the bold flag each time, so changes to the layout's
         * fields show on a tab's next update.
         */
        void update() {
            boolean selected = tab.isSelected();
            textView.setText(tab.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(selected ? selectedTextColor : textColor);
            textView.getPaint().setFakeBoldText(mainTab && selected);
            textView.setVisibility(tab.customView == null ? VISIBLE : GONE);
            // The FrameLayout passes its selected state to its children, so a custom view follows
            // the tab's selection.
            setSelected(selected);
        }

        void setCustomView(View view) {
            // tab.customView still holds the previous view here, because Tab.setCustomView assigns
            // the field only after this call.
            if (tab.customView != null) {
                removeView(tab.customView);
            }
            if (view != null) {
                // A view that already has a parent cannot be added again, so it is detached from
                // its old parent first.
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                view.setSelected(tab.isSelected());
            }
        }
    }

    public static final class Tab {
        private final XTabLayout parent;
        private final TabView view;
        private CharSequence text;
        private View customView;
        /**
         * Stays -1 until addTab assigns it.
         */
        int position = -1;

        Tab(XTabLayout parent) {
            this.parent = parent;
            // TabView is an inner class, so it needs this layout instance for dp, the colors and
            // textSize.
            this.view = parent.new TabView(parent.getContext(), this);
        }

        public int getPosition() {
            return position;
        }

        public TabView getmView() {
            return view;
        }

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.update();
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public void setCustomView(View customView) {
            // This call must come before the field is assigned, because TabView removes the old
            // view by reading tab.customView.
            view.setCustomView(customView);
            this.customView = customView;
            view.update();
            // Repaints the strip so the indicator is drawn again.
            parent.strip.invalidate();
        }

        public boolean isSelected() {
            return parent.selectedTab == this;
        }

        public void select() {
            parent.selectTab(this);
        }
    }
}
