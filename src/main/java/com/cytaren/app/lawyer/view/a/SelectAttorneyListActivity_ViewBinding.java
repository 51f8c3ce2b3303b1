package com.cytaren.app.lawyer.view.a;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaren.app.R;

/**
 * Routes the back view and two more views to SelectAttorneyListActivity.onClick. The handler
 * receives the clicked view and uses it to pick the action.
 */
public final class SelectAttorneyListActivity_ViewBinding implements Unbinder {
    private SelectAttorneyListActivity target;
    private View view7f0907ba;
    private View view7f0906b8;
    private View view7f090913;

    public SelectAttorneyListActivity_ViewBinding(SelectAttorneyListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectAttorneyListActivity_ViewBinding(final SelectAttorneyListActivity target, View source) {
        this.target = target;
        // title_left_back is required, so a layout without it makes the constructor throw before
        // any listener is attached.
        this.view7f0907ba = Utils.findRequiredView(source, R.id.title_left_back, "method 'onClick'");
        this.view7f0907ba.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        this.view7f0906b8 = Utils.findRequiredView(source, R.id.select_all_lawyer_check, "method 'onClick'");
        this.view7f0906b8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        this.view7f090913 = Utils.findRequiredView(source, R.id.tv_select_mode_btn, "method 'onClick'");
        this.view7f090913.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbind works once; a repeat call throws here rather than touching null fields.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.view7f0907ba.setOnClickListener(null);
        this.view7f0907ba = null;
        this.view7f0906b8.setOnClickListener(null);
        this.view7f0906b8 = null;
        this.view7f090913.setOnClickListener(null);
        this.view7f090913 = null;
    }
}
