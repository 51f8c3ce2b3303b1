// Stand-in for SmartRefreshLayout 1.1.x (no registry here serves that API): a spinner-and-text load-more footer built in code.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar mProgress;
    private final TextView mTitle;
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * dp));
        mProgress = new ProgressBar(context);
        int size = (int) (20 * dp);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = (int) (10 * dp);
        addView(mProgress, lp);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#666666"));
        mTitle.setTextSize(14);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onFooterState(false, false);
    }

    /**
     * The style is stored but never read, so the footer always moves with the content, unlike the
     * library, where it decides whether a footer translates, scales or stays fixed.
     */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFooterState(boolean loading, boolean noMoreData) {
        mProgress.setVisibility(loading && !noMoreData ? VISIBLE : GONE);
        mTitle.setText(noMoreData ? "没有更多数据了" : loading ? "正在加载..." : "上拉加载更多");
    }
}
