/*
 * A ViewPager whose Runnable, posted on the view's own message queue, advances one page and
 * re-posts itself every duration ms after startAutoScroll. The swipe flag gates scrolling by hand,
 * and ani picks smooth or instant page moves.
 */
package datalive.chatmeetgay.partnermedia.pagers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that moves to the next page by itself every duration ms once startAutoScroll is called.
 */
public class ZAutoViewPager extends ViewPager {
    private boolean swipe = true;
    private boolean ani = true;
    private int duration = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // At the last page the pager stays put but keeps rescheduling, so pages added later
            // are reached without a new call to startAutoScroll.
            if (getAdapter() != null && getCurrentItem() + 1 < getAdapter().getCount()) {
                setCurrentItem(getCurrentItem() + 1, ani);
            }
            postDelayed(this, duration);
        }
    };

    public ZAutoViewPager(Context context) {
        super(context);
    }

    public ZAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the user may swipe the pages by hand.
     */
    public void setSwipe(boolean swipe) {
        this.swipe = swipe;
    }

    /**
     * Whether the automatic page change scrolls smoothly.
     */
    public void setAni(boolean ani) {
        this.ani = ani;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void startAutoScroll() {
        // Removing the pending callback first keeps repeated calls from running two loops at once.
        removeCallbacks(next);
        postDelayed(next, duration);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop when the view leaves the window; reattaching does not restart it.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swipe false, super is never reached and false is returned, so touches are not
        // handled here and the pages cannot be dragged.
        return swipe && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe && super.onTouchEvent(ev);
    }
}
