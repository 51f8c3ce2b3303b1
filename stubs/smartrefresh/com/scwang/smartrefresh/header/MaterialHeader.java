// Stand-in for SmartRefreshHeader 1.1.x's MaterialHeader (no registry here serves that API): a circular spinner header built in code.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar mProgress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (64 * dp));
        // A platform ProgressBar stands in for the library's drawn circular Material spinner.
        mProgress = new ProgressBar(context);
        int size = (int) (36 * dp);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
        onPulling(0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        float p = Math.max(0f, Math.min(1f, percent));
        mProgress.setAlpha(p);
        mProgress.setScaleX(p);
        mProgress.setScaleY(p);
    }

    @Override
    public void onRefreshing(boolean refreshing) {
        if (refreshing) onPulling(1f);
    }
}
