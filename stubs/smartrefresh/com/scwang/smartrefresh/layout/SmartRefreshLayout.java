// Stand-in for SmartRefreshLayout 1.1.x (no registry here serves that API): a pull-to-refresh / load-more ViewGroup around one content view.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Dragging down while the content is at its top refreshes; dragging up at its end, or scrolling the
 * content to its end, loads more (unless disabled or there is no more data). The header sits above
 * the content and the footer below it; both are revealed by translating the three views.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private View mContent;
    private View mScrollTarget;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private boolean mFooterFollowWhenNoMoreData = false;
    private int mState = IDLE;
    private float mOffset;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX, mDownY, mDragStartY;
    private int mDragDirection; // 1 pulling down, -1 pulling up, 0 none
    private boolean mWasAtEnd = true;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkScrolledToEnd();
        }
    };

    private final RecyclerView.OnScrollListener mRecyclerWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkScrolledToEnd();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new MaterialHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    // ---- public API ----

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.onFooterState(mState == LOADING, mNoMoreData);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on unless setEnableLoadMore was called explicitly. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) mFooter.onFooterState(mState == LOADING, noMoreData);
        return this;
    }

    /** Starts a refresh on the next frame, so a listener set right after this call still receives it. */
    @Override
    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == IDLE && mEnableRefresh) startRefresh();
            }
        });
        // Always returns true, even when the posted check later finds a refresh running or refresh
        // disabled and does nothing, unlike the library, whose autoRefresh returns false when it
        // will not start.
        return true;
    }

    public RefreshState getState() {
        // Only three states are reported: a drag in progress and the closing animation both read
        // as None, where the library reports its own pull-down, release and finishing states.
        return mState == REFRESHING ? RefreshState.Refreshing : mState == LOADING ? RefreshState.Loading : RefreshState.None;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header closes at once with no finishing pause, unlike the library, where
        // finishRefresh first lets the header show its finished state.
        if (mState == REFRESHING) {
            mState = IDLE;
            if (mHeader != null) mHeader.onRefreshing(false);
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == LOADING) {
            mState = IDLE;
            if (mFooter != null) mFooter.onFooterState(false, mNoMoreData);
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    // ---- states ----

    private void startRefresh() {
        mState = REFRESHING;
        setNoMoreData(false);
        mHeader.onRefreshing(true);
        animateTo(heightOf(mHeader.getView()));
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        else postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 1000);
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mState == IDLE;
    }

    private void startLoadMore() {
        mState = LOADING;
        mFooter.onFooterState(true, false);
        animateTo(-heightOf(mFooter.getView()));
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        else postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, 1000);
    }

    private void checkScrolledToEnd() {
        ensureContent();
        View target = scrollTarget();
        if (target == null) return;
        boolean atEnd = !target.canScrollVertically(1);
        if (atEnd && !mWasAtEnd && target.canScrollVertically(-1) && canLoadMore()) startLoadMore();
        mWasAtEnd = atEnd;
    }

    private void animateTo(float target) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        // Header, content and footer all move by the same offset and no spinner style is
        // consulted, unlike the library, where a header or footer can stay fixed behind or in
        // front, or scale.
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
        if (mHeader != null && mState != REFRESHING) mHeader.onPulling(offset / heightOf(mHeader.getView()));
    }

    // ---- touch ----

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // Keep seeing moves so an edge pull can still be taken over; pass the request upwards.
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * Drags are taken only by intercepting touch events; this class is not a nested-scrolling
     * parent as the library's layout is, so nested scrolls and flings from the content do not pull
     * the header or footer.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleDrag(ev, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleDrag(ev, false) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean handleDrag(MotionEvent ev, boolean intercepting) {
        ensureContent();
        if (!isEnabled() || mContent == null) return false;
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    if (mState != IDLE) return false;
                    float dy = y - mDownY, dx = x - mDownX;
                    if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
                    View target = scrollTarget();
                    if (dy > 0 && mEnableRefresh && !target.canScrollVertically(-1)) mDragDirection = 1;
                    else if (dy < 0 && mEnableLoadMore && (!mNoMoreData || mFooterFollowWhenNoMoreData)
                            && !target.canScrollVertically(1)) mDragDirection = -1;
                    else return false;
                    mDragStartY = y;
                    return true;
                }
                if (!intercepting) {
                    // The pull is a flat half of the finger distance with no upper bound, unlike
                    // the library's damped drag, which caps the pull at a maximum drag rate.
                    float pull = (y - mDragStartY) * 0.5f;
                    setOffset(mDragDirection > 0 ? Math.max(0, pull) : Math.min(0, pull));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection == 0) return false;
                int direction = mDragDirection;
                mDragDirection = 0;
                if (direction > 0 && mOffset >= heightOf(mHeader.getView())) startRefresh();
                else if (direction < 0 && -mOffset >= heightOf(mFooter.getView()) && canLoadMore()) startLoadMore();
                else animateTo(0);
                return true;
            default:
                return mDragDirection != 0;
        }
    }

    private View scrollTarget() {
        if (mScrollTarget != null && isDescendant(mScrollTarget)) return mScrollTarget;
        mScrollTarget = mContent;
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (mContent != null) queue.add(mContent);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (isVerticalScroller(v)) {
                mScrollTarget = v;
                break;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) queue.add(g.getChildAt(i));
            }
        }
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).removeOnScrollListener(mRecyclerWatcher);
            ((RecyclerView) mScrollTarget).addOnScrollListener(mRecyclerWatcher);
        }
        return mScrollTarget;
    }

    private static boolean isVerticalScroller(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) v).getLayoutManager();
            return lm == null || lm.canScrollVertically();
        }
        return v instanceof AbsListView || v instanceof ScrollView || v instanceof NestedScrollView;
    }

    private boolean isDescendant(View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) if (p == this) return true;
        return false;
    }

    // ---- children & layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && child != mHeader.getView()) {
                removeView(mHeader.getView());
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && child != mFooter.getView()) {
                removeView(mFooter.getView());
                mFooter = (RefreshFooter) child;
            }
        }
    }

    private void ensureContent() {
        if (mContent != null && mContent.getParent() == this) return;
        mContent = null;
        for (int i = 0; i < getChildCount() && mContent == null; i++) {
            View child = getChildAt(i);
            if (child != mHeader.getView() && child != mFooter.getView()) mContent = child;
        }
    }

    private static float heightOf(View v) {
        int h = v.getMeasuredHeight();
        return h > 0 ? h : Math.max(1, v.getMinimumHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureContent();
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        int w = 0, h = 0;
        if (mContent != null) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            w = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            h = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(Math.max(w + padH, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h + padV, getSuggestedMinimumHeight()), heightMeasureSpec));
        int innerW = getMeasuredWidth() - padH, innerH = getMeasuredHeight() - padV;
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            mContent.measure(MeasureSpec.makeMeasureSpec(Math.max(0, innerW - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, innerH - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int exactW = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
        mHeader.getView().measure(exactW, unspecified);
        mFooter.getView().measure(exactW, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            mContent.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + mContent.getMeasuredWidth(), top + lp.topMargin + mContent.getMeasuredHeight());
        }
        View header = mHeader.getView(), footer = mFooter.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        setOffset(mOffset);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
