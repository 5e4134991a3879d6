/*
 * ViewPager banner that makes one ImageView per list entry, loads it with Glide and overlays dots
 * and a position text. initViewTop sets everything up: it stores the list and options, may add
 * entries to the caller's list, builds the dots and a new adapter and starts auto play.
 * autoRunnable advances one page every DELAY milliseconds and re-posts itself; postRunnable and
 * cancelRunnable start and stop it, and detaching from the window stops it. With the added copies,
 * the page listener swaps a copy for its real page once scrolling settles.
 */
package hzy.app.networklibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import hzy.app.networklibrary.basbean.KindInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;

/**
 * Image banner: pages of KindInfoBean.url images that turn by themselves every 3 seconds
 * (postRunnable / cancelRunnable), with dots (pointLayout) and an "n/N" text (pointText).
 * With isAddFirstAddLast and more than one image, the list given is widened in place by a copy of
 * the last image in front and of the first at the end, so it turns round endlessly; positions
 * given to the listener count those copies.
 */
public class LayoutBanner extends FrameLayout {
    /**
     * Also the wait after a touch ends before play resumes.
     */
    private static final long DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final TextViewApp pointText;
    /**
     * The caller's own list object, so entries added by initViewTop show up for the caller, and
     * the adapter reads it directly.
     */
    private List<KindInfoBean> list;
    private BannerClickListener listener;
    private boolean isAutoPlay;
    private boolean isLoop;
    private boolean isFitCenter;
    /**
     * True only when the two copies were added; realCount and realIndex subtract them.
     */
    private boolean isAdded;
    private boolean isDarkPoint;
    private int radius;
    private final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops re-posting once the list has one page or less.
            int count = list == null ? 0 : list.size();
            if (count > 1) {
                // The modulo wraps the last page to 0. Example: 3 images with copies give count 5;
                // from page 3 it moves to 4, the copy of the first, and when that scroll settles
                // the listener jumps to page 1 if isLoop is set.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, DELAY);
            }
        }
    };

    /**
     * Both methods have empty default bodies, so a caller implements only what it needs.
     */
    public interface BannerClickListener {
        default void bannerClick(KindInfoBean info, int position, View view) {
        }

        default void onPageSelected(int position) {
        }
    }

    public LayoutBanner(Context context) {
        this(context, null);
    }

    public LayoutBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All child views are built in code; attrs only reaches the superclass.
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        pointLayout = new LinearLayout(context);
        pointLayout.setGravity(Gravity.CENTER);
        addView(pointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        pointText = new TextViewApp(context);
        pointText.setTextColor(Color.WHITE);
        pointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(dp(10));
        pointText.setBackground(bg);
        pointText.setPadding(dp(8), dp(2), dp(8), dp(2));
        addView(pointText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        // Both indicators stay hidden until initViewTop decides from the list size.
        pointLayout.setVisibility(GONE);
        pointText.setVisibility(GONE);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // showPoint maps the raw page to the real image before lighting a dot.
                showPoint(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = list == null ? 0 : list.size();
                // The swap waits for SCROLL_STATE_IDLE, after the animation into a copy has ended,
                // and is done without smooth scrolling, so the change to the identical real page
                // is not seen. Example: 3 images give 5 pages; resting on 0 jumps to 3, and
                // resting on 4 jumps to 1.
                if (state == ViewPager.SCROLL_STATE_IDLE && isAdded && isLoop) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(count - 2, false);
                    } else if (viewPager.getCurrentItem() == count - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    /**
     * Converts dp to pixels, rounding half up: 6 dp at density 2.75 gives 16.5 + 0.5, which is 17.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Fills the banner. userInfo's avatar stands in when the list is empty.
     */
    public void initViewTop(Context context, List<KindInfoBean> list, int width, int height,
                            BannerClickListener listener, boolean isAutoPlay, int radius, boolean isLoop,
                            boolean isFitCenter, boolean isAddFirstAddLast, boolean isShowPointText,
                            boolean isPointAlignLeft, boolean isDarkPoint, boolean isShowPoint,
                            boolean isStopWhenTouch, PersonInfoBean userInfo) {
        // Any pending auto step is stopped before the new list is set up.
        cancelRunnable();
        this.list = list;
        this.listener = listener;
        this.isAutoPlay = isAutoPlay;
        this.radius = radius;
        this.isLoop = isLoop;
        this.isFitCenter = isFitCenter;
        this.isDarkPoint = isDarkPoint;
        // Changes the caller's list, which must not be null; an empty list with no userInfo leaves
        // the banner with no pages.
        if (list.isEmpty() && userInfo != null) {
            KindInfoBean avatar = new KindInfoBean();
            avatar.setUrl(userInfo.getHeadIcon());
            list.add(avatar);
        }
        // Copies need at least two images; with one image nothing is added and nothing loops.
        isAdded = isAddFirstAddLast && list.size() > 1;
        if (isAdded) {
            // first is read before the insert shifts the indexes: [A, B, C] becomes [C, A, B, C,
            // A].
            KindInfoBean first = list.get(0);
            list.add(0, list.get(list.size() - 1));
            list.add(first);
        }
        ViewGroup.LayoutParams lp = viewPager.getLayoutParams();
        // A size of 0 or less makes the pager fill the banner.
        lp.width = width > 0 ? width : LayoutParams.MATCH_PARENT;
        lp.height = height > 0 ? height : LayoutParams.MATCH_PARENT;
        viewPager.setLayoutParams(lp);
        ((LayoutParams) pointLayout.getLayoutParams()).gravity =
                Gravity.BOTTOM | (isPointAlignLeft ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        // Dots need more than one real image, while the text also shows for a single one as 1/1.
        pointLayout.setVisibility(isShowPoint && realCount() > 1 ? VISIBLE : GONE);
        pointText.setVisibility(isShowPointText && realCount() > 0 ? VISIBLE : GONE);
        // A press pauses auto play, and a release or cancel restarts it; returning false leaves
        // the event to the ViewPager so swiping still works. Passing null removes a listener set
        // by an earlier call.
        viewPager.setOnTouchListener(isStopWhenTouch ? (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cancelRunnable();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                postRunnable();
            }
            return false;
        } : null);

        // Old dots are removed so repeated calls do not stack them; there is one dot per real
        // image, without the copies.
        pointLayout.removeAllViews();
        for (int i = 0; i < realCount(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotLp.leftMargin = dotLp.rightMargin = dp(3);
            pointLayout.addView(dot, dotLp);
        }
        // A new adapter on each call makes the pager rebuild every page from the current list.
        viewPager.setAdapter(new BannerAdapter());
        // With copies, page 1 holds the first real image.
        viewPager.setCurrentItem(isAdded ? 1 : 0, false);
        showPoint(viewPager.getCurrentItem());
        // It schedules only when auto play is on and there is more than one page.
        postRunnable();
    }

    private int realCount() {
        return list == null ? 0 : isAdded ? list.size() - 2 : list.size();
    }

    private int realIndex(int position) {
        int count = realCount();
        if (!isAdded || count == 0) {
            return position;
        }
        // Page 0 holds the copy of the last image and page count + 1 the copy of the first. The
        // added count keeps page 0, where position - 1 is -1, in range. Example with 3 images: 0
        // gives 2, 1 gives 0 and 4 gives 0.
        return ((position - 1) % count + count) % count;
    }

    /**
     * Every dot's background is rebuilt on each page change: the current dot gets the solid
     * colour, the rest the translucent one.
     */
    private void showPoint(int position) {
        int current = realIndex(position);
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            int on = isDarkPoint ? 0xFF333333 : Color.WHITE;
            int off = isDarkPoint ? 0x66333333 : 0x80FFFFFF;
            dot.setColor(i == current ? on : off);
            pointLayout.getChildAt(i).setBackground(dot);
        }
        // Shown one-based: real index 0 of 3 reads 1/3.
        pointText.setText((current + 1) + "/" + realCount());
    }

    /**
     * Removing first keeps one scheduled step, however often this is called, for example on each
     * touch release.
     */
    public void postRunnable() {
        removeCallbacks(autoRunnable);
        if (isAutoPlay && list != null && list.size() > 1) {
            postDelayed(autoRunnable, DELAY);
        }
    }

    public void cancelRunnable() {
        removeCallbacks(autoRunnable);
    }

    public LinearLayout getPointLayout() {
        return pointLayout;
    }

    public TextViewApp getPointText() {
        return pointText;
    }

    /**
     * The pending step is removed so it does not run for a detached banner.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelRunnable();
        super.onDetachedFromWindow();
    }

    /**
     * Pages are created when the pager needs them and removed when destroyed, with no view reuse,
     * so each new page loads its image through Glide again.
     */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reads the shared list; ViewPager throws if this count changes without a new adapter
            // or notifyDataSetChanged.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            KindInfoBean info = list.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(isFitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            // The fit or crop is repeated inside the bitmap transform, so the corners are rounded
            // on the bitmap as it is framed for the view.
            BitmapTransformation fit = isFitCenter ? new FitCenter() : new CenterCrop();
            RequestOptions options = radius > 0
                    ? RequestOptions.bitmapTransform(new MultiTransformation<>(fit, new RoundedCorners(radius)))
                    : RequestOptions.bitmapTransform(fit);
            Glide.with(image).load(info.getUrl()).apply(options).into(image);
            image.setOnClickListener(v -> {
                if (listener != null) {
                    // position is the pager position, counting copies; a copy holds the same bean
                    // object as its real page, so both report the same info.
                    listener.bannerClick(info, position, v);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
