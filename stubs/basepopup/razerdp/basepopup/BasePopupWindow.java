// Stand-in for BasePopup 2.x (razerdp.basepopup; no registry here serves the 2.x API): a popup base class over android.widget.PopupWindow.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * The popup is a full-window PopupWindow: a mask (the background color) that dismisses on touch,
 * holding the content view placed by the popup gravity relative to the anchor, plus offsets.
 */
public abstract class BasePopupWindow {
    public enum GravityMode { RELATIVE_TO_ANCHOR, ALIGN_TO_ANCHOR_SIDE }

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
        public OnDismissListener() {
        }
    }

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final Mask mMask;
    private View mContentView;
    private View mAnchor;
    private Animation mShowAnimation;
    private Animation mDismissAnimation;
    private int mBackgroundColor = 0x8f000000;
    private int mPopupGravity = Gravity.CENTER;
    private GravityMode mGravityMode = GravityMode.RELATIVE_TO_ANCHOR;
    private int mOffsetX, mOffsetY;
    private boolean mDismissing;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        mContext = context;
        mMask = new Mask(context);
        mPopupWindow = new PopupWindow(mMask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDismissing = false;
                if (mOnDismissListener != null) mOnDismissListener.onDismiss();
            }
        });
    }

    public abstract View onCreateContentView();

    /** Inflates a layout keeping its root layout params. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    /** Created on first use (not in the constructor), so subclass fields are set by then. */
    public View getContentView() {
        if (mContentView == null) {
            mContentView = onCreateContentView();
            if (mContentView.getParent() instanceof ViewGroup) ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            mMask.addView(mContentView, lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public Animation getShowAnimation() {
        return mShowAnimation;
    }

    public void setShowAnimation(Animation showAnimation) {
        mShowAnimation = showAnimation;
    }

    public Animation getDismissAnimation() {
        return mDismissAnimation;
    }

    public void setDismissAnimation(Animation dismissAnimation) {
        mDismissAnimation = dismissAnimation;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getPopupGravity() {
        return mPopupGravity;
    }

    public void setPopupGravity(int popupGravity) {
        mPopupGravity = popupGravity;
    }

    public void setPopupGravity(GravityMode mode, int popupGravity) {
        mGravityMode = mode;
        mPopupGravity = popupGravity;
    }

    public void setOffsetX(int offsetX) {
        mOffsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
    }

    public OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Private in this stub, while BasePopup 2.x offers isShowing() as a public method, so code
     * here can only read the state through getPopupWindow().isShowing().
     */
    private boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void showPopupWindow(View anchorView) {
        if (isShowing()) return;
        getContentView();
        mAnchor = anchorView;
        mDismissing = false;
        mMask.setBackgroundColor(mBackgroundColor);
        mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        if (mShowAnimation != null) {
            mContentView.clearAnimation();
            mContentView.startAnimation(mShowAnimation);
        }
    }

    public void dismiss() {
        if (!isShowing() || mDismissing) return;
        mDismissing = true;
        if (mDismissAnimation == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPopupWindow.isShowing()) mPopupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.clearAnimation();
        mContentView.startAnimation(mDismissAnimation);
    }

    /** Called after the content is placed; both rects are in screen coordinates. */
    public void onPopupLayout(Rect popupRect, Rect anchorRect) {
    }

    /** Where the popup ended up relative to the anchor, as Gravity flags. */
    public int computeGravity(Rect popupRect, Rect anchorRect) {
        int gravity = 0;
        if (popupRect.right <= anchorRect.left) gravity |= Gravity.LEFT;
        else if (popupRect.left >= anchorRect.right) gravity |= Gravity.RIGHT;
        if (popupRect.bottom <= anchorRect.top) gravity |= Gravity.TOP;
        else if (popupRect.top >= anchorRect.bottom) gravity |= Gravity.BOTTOM;
        return gravity;
    }

    /** Full-window root: paints the mask, places the content, dismisses on touches outside it. */
    private final class Mask extends FrameLayout {
        Mask(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (mContentView == null || mContentView.getParent() != this) return;
            int[] self = new int[2];
            getLocationOnScreen(self);
            Rect anchor = new Rect();
            if (mAnchor != null) {
                int[] a = new int[2];
                mAnchor.getLocationOnScreen(a);
                anchor.set(a[0] - self[0], a[1] - self[1], a[0] - self[0] + mAnchor.getWidth(), a[1] - self[1] + mAnchor.getHeight());
            } else {
                anchor.set(0, 0, getWidth(), getHeight());
            }
            int w = mContentView.getMeasuredWidth(), h = mContentView.getMeasuredHeight();
            int x = place(mPopupGravity & Gravity.HORIZONTAL_GRAVITY_MASK, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL,
                    anchor.left, anchor.right, w, getWidth(), false);
            int y = place(mPopupGravity & Gravity.VERTICAL_GRAVITY_MASK, Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL,
                    anchor.top, anchor.bottom, h, getHeight(), true);
            x = Math.max(0, Math.min(x + mOffsetX, getWidth() - w));
            y = Math.max(0, Math.min(y + mOffsetY, getHeight() - h));
            mContentView.layout(x, y, x + w, y + h);
            Rect popupRect = new Rect(x, y, x + w, y + h);
            popupRect.offset(self[0], self[1]);
            anchor.offset(self[0], self[1]);
            onPopupLayout(popupRect, anchor);
        }

        private int place(int g, int start, int end, int center, int aStart, int aEnd, int size, int total, boolean vertical) {
            boolean relative = mGravityMode == GravityMode.RELATIVE_TO_ANCHOR;
            if (g == start) return relative ? aStart - size : aStart;
            if (g == end) return relative ? aEnd : aEnd - size;
            if (g == center) return (aStart + aEnd - size) / 2;
            if (!vertical) return aStart;
            // No vertical gravity: drop down below the anchor, or above it when it does not fit.
            return aEnd + size <= total || aStart - size < 0 ? aEnd : aStart - size;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                View c = mContentView;
                boolean inside = c != null && event.getX() >= c.getLeft() && event.getX() < c.getRight()
                        && event.getY() >= c.getTop() && event.getY() < c.getBottom();
                if (!inside) dismiss();
            }
            return true;
        }
    }
}
