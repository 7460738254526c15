/*
 * Lays out children inside a sub-rectangle set by setPosition, where all four values are
 * percentages of this view's own size. onMeasure takes all the space offered and caps each child
 * at the region's size. onLayout then centers each measured child in that region, and the defaults
 * cover the whole view.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Container that centers each child inside a region given in percent of its own size.
 */
public class PercentFrameLayout extends ViewGroup {
  private int widthPercent = 100;
  private int heightPercent = 100;
  private int xPercent = 0;
  private int yPercent = 0;

  public PercentFrameLayout(Context context) {
    super(context);
  }

  public PercentFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only stores the values and does not request a layout, so the new region takes effect on the
   * next measure and layout pass.
   */
  public void setPosition(int xPercent, int yPercent, int widthPercent, int heightPercent) {
    this.xPercent = xPercent;
    this.yPercent = yPercent;
    this.widthPercent = widthPercent;
    this.heightPercent = heightPercent;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With EXACTLY or AT_MOST specs this takes the parent's size; an UNSPECIFIED spec yields
    // Integer.MAX_VALUE.
    final int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
    final int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
    setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    for (int i = 0; i < getChildCount(); ++i) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        // Integer division truncates, so a width of 1080 at 33 percent caps the child at 356 px.
        child.measure(MeasureSpec.makeMeasureSpec(width * widthPercent / 100, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(height * heightPercent / 100, MeasureSpec.AT_MOST));
      }
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    final int width = right - left;
    final int height = bottom - top;
    // Sub-view size in pixels.
    final int childWidth = width * widthPercent / 100;
    final int childHeight = height * heightPercent / 100;
    // Children are placed relative to this view, so its own left and top are not added.
    final int startLeft = width * xPercent / 100;
    final int startTop = height * yPercent / 100;

    for (int i = 0; i < getChildCount(); ++i) {
      final View child = getChildAt(i);
      if (child.getVisibility() != GONE) {
        // Center child both vertically and horizontally.
        final int childWidthNew = child.getMeasuredWidth();
        final int childHeightNew = child.getMeasuredHeight();
        // For example, a width of 1000 with xPercent 10 and widthPercent 50 gives a region from
        // 100 to 600, so a 300 px child gets a left edge of 100 + (500 - 300) / 2 = 200.
        final int childLeft = startLeft + (childWidth - childWidthNew) / 2;
        final int childTop = startTop + (childHeight - childHeightNew) / 2;
        child.layout(childLeft, childTop, childLeft + childWidthNew, childTop + childHeightNew);
      }
    }
  }

  @Override
  public boolean shouldDelayChildPressedState() {
    // Returning false marks this as a non-scrolling container, so children show their pressed
    // state at once.
    return false;
  }
}
