/*
 * Binds the single R.id.title_left_back view of a SelectServerTypeActivity layout to the
 * activity's onClick through a debounced listener, and clears that listener again in unbind, which
 * throws if called twice.
 */
package com.cytaren.app.lawyer.view.a;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaren.app.R;

public final class SelectServerTypeActivity_ViewBinding implements Unbinder {
    private SelectServerTypeActivity target;
    private View view7f0907ba;

    public SelectServerTypeActivity_ViewBinding(SelectServerTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SelectServerTypeActivity_ViewBinding(final SelectServerTypeActivity target, View source) {
        this.target = target;
        // Throws IllegalStateException if the layout under source lacks this view.
        this.view7f0907ba = Utils.findRequiredView(source, R.id.title_left_back, "method 'onClick'");
        this.view7f0907ba.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Removing the listener stops the view from keeping the captured activity alive.
        this.view7f0907ba.setOnClickListener(null);
        this.view7f0907ba = null;
    }
}
