// Stand-in for WheelView (com.zyyoona7.wheel; no registry here serves it): a vertical wheel picker View drawn in code.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/** Shows five rows; the middle one is selected. Drag or fling to move; the wheel settles on a row. */
public class WheelView<T> extends View {
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    /**
     * The row count is fixed at five in this stub, while the library's WheelView lets it be set
     * with setVisibleItems or the wheelVisibleItems XML attribute.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<T> mData = new ArrayList<>();
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private final float mItemHeight;
    private VelocityTracker mVelocityTracker;
    private OnItemSelectedListener<T> mListener;
    private int mSelected;
    private float mScrollY;
    private float mDownY, mLastY;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub ignores the XML attributes in attrs and always uses a 17sp text size with fixed
     * gray colors, unlike the library's WheelView, which reads its text size, colors and other
     * wheel settings from those attributes.
     */
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics()));
        mDividerPaint.setColor(Color.parseColor("#E0E0E0"));
        mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mItemHeight = mTextPaint.getTextSize() * 2.4f;
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setData(List<T> data) {
        mScroller.forceFinished(true);
        mData.clear();
        if (data != null) mData.addAll(data);
        mSelected = 0;
        mScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        if (mData.isEmpty()) return;
        mScroller.forceFinished(true);
        int p = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollY = p * mItemHeight;
        invalidate();
        select(p);
    }

    public T getSelectedItemData() {
        return mData.isEmpty() ? null : mData.get(mSelected);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        mListener = listener;
    }

    private void select(int position) {
        if (position == mSelected) return;
        mSelected = position;
        if (mListener != null) mListener.onItemSelected(this, mData.get(position), position);
    }

    private static String textOf(Object item) {
        return item instanceof IWheelEntity ? ((IWheelEntity) item).getWheelText() : String.valueOf(item);
    }

    private float maxScroll() {
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (T item : mData) textWidth = Math.max(textWidth, mTextPaint.measureText(textOf(item)));
        int w = (int) Math.max(textWidth + mItemHeight, 80 * getResources().getDisplayMetrics().density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mItemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float half = mItemHeight / 2;
        canvas.drawLine(getPaddingLeft(), cy - half, getWidth() - getPaddingRight(), cy - half, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), cy + half, getWidth() - getPaddingRight(), cy + half, mDividerPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        int first = Math.max(0, (int) ((mScrollY - cy) / mItemHeight) - 1);
        int last = Math.min(mData.size() - 1, (int) ((mScrollY + cy) / mItemHeight) + 1);
        for (int i = first; i <= last; i++) {
            float distance = i * mItemHeight - mScrollY;
            float fraction = Math.min(1f, Math.abs(distance) / (cy + half));
            boolean centered = Math.abs(distance) < half;
            mTextPaint.setColor(centered ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            mTextPaint.setAlpha((int) (255 * (1f - 0.7f * fraction)));
            CharSequence text = TextUtils.ellipsize(textOf(mData.get(i)), mTextPaint, available, TextUtils.TruncateAt.END);
            canvas.drawText(text, 0, text.length(), cx, cy + distance + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) return false;
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                mDownY = mLastY = y;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) mDragging = true;
                if (mDragging) {
                    mScrollY = Math.max(0, Math.min(maxScroll(), mScrollY - (y - mLastY)));
                    invalidate();
                }
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    float velocity = mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFling) {
                        mScroller.fling(0, (int) mScrollY, 0, (int) -velocity, 0, 0, 0, (int) maxScroll());
                        mScroller.setFinalY((int) snap(mScroller.getFinalY()));
                        invalidate();
                    } else {
                        scrollToOffset(snap(mScrollY));
                    }
                } else {
                    // A tap on a row above or below the middle moves it to the middle.
                    float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
                    scrollToOffset(snap(mScrollY + (y - cy)));
                }
                releaseTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollToOffset(snap(mScrollY));
                releaseTracker();
                return true;
            default:
                return true;
        }
    }

    private void releaseTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private float snap(float offset) {
        int p = Math.round(offset / mItemHeight);
        return Math.max(0, Math.min(mData.size() - 1, p)) * mItemHeight;
    }

    private void scrollToOffset(float target) {
        mScroller.startScroll(0, (int) mScrollY, 0, (int) (target - mScrollY), 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mScrollY = mScroller.getCurrY();
            if (mScroller.isFinished()) settle();
            else postInvalidateOnAnimation();
            invalidate();
        } else if (!mDragging && !mData.isEmpty() && mScrollY != snap(mScrollY) && mVelocityTracker == null) {
            settle();
        }
    }

    private void settle() {
        mScrollY = snap(mScrollY);
        select(Math.round(mScrollY / mItemHeight));
        invalidate();
    }
}
