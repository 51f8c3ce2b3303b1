package com.cytaren.app.lawyer.view.a;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaren.app.R;

/**
 * Four views of SelectServerModeActivity share onClick. Unbind detaches all four and drops every
 * reference to the activity and its views.
 */
public final class SelectServerModeActivity_ViewBinding implements Unbinder {
    private SelectServerModeActivity target;
    private View view7f0907ba;
    private View view7f090808;
    private View view7f0903c7;
    private View view7f09039c;

    public SelectServerModeActivity_ViewBinding(SelectServerModeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectServerModeActivity_ViewBinding(final SelectServerModeActivity target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing, and views wired before it stay wired.
        this.view7f0907ba = Utils.findRequiredView(source, R.id.title_left_back, "method 'onClick'");
        this.view7f0907ba.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        this.view7f090808 = Utils.findRequiredView(source, R.id.tv_ask, "method 'onClick'");
        this.view7f090808.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        this.view7f0903c7 = Utils.findRequiredView(source, R.id.ll_wz, "method 'onClick'");
        this.view7f0903c7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        this.view7f09039c = Utils.findRequiredView(source, R.id.ll_dh, "method 'onClick'");
        this.view7f09039c.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Once cleared, calling unbind again throws instead of failing on null view fields.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.view7f0907ba.setOnClickListener(null);
        this.view7f0907ba = null;
        this.view7f090808.setOnClickListener(null);
        this.view7f090808 = null;
        this.view7f0903c7.setOnClickListener(null);
        this.view7f0903c7 = null;
        this.view7f09039c.setOnClickListener(null);
        this.view7f09039c = null;
    }
}
