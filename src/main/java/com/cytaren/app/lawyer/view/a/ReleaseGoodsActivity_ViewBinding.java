/*
 * Connects nine views of a ReleaseGoodsActivity layout to its onViewClicked handler and tears the
 * connections down again. Each view is found by numeric id under the source root, and a missing
 * one aborts construction with an IllegalStateException. A debouncing listener on every view
 * forwards the clicked view to target, and the nine fields keep the views reachable so unbind can
 * remove each listener. The one-argument constructor searches the activity's decor view, so it
 * requires the content view to be set first.
 */
package com.cytaren.app.lawyer.view.a;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ReleaseGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Every listener also captures the target parameter, so nulling this field alone in unbind
     * does not release the activity; the listeners must be removed too.
     */
    private ReleaseGoodsActivity target;
    private View view7f0907c0;
    private View view7f0907bf;
    private View view7f0907ca;
    private View view7f0906fa;
    private View view7f0906f8;
    private View view7f0906f9;
    private View view7f090704;
    private View view7f0906f7;
    private View view7f09073e;

    public ReleaseGoodsActivity_ViewBinding(ReleaseGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ReleaseGoodsActivity_ViewBinding(final ReleaseGoodsActivity target, View source) {
        this.target = target;
        // All nine lookups happen before the constructor returns, so a layout lacking any of these
        // ids fails at bind time, not on the first tap.
        this.view7f0907c0 = Utils.findRequiredView(source, 2131298240, "method 'onViewClicked'");
        // Repeated taps that land before the main-thread reset are ignored, so target sees one
        // call per burst.
        this.view7f0907c0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the source view on; the handler must work out from it which of the nine
                // views was tapped.
                target.onViewClicked(p0);
            }
        });
        this.view7f0907bf = Utils.findRequiredView(source, 2131298239, "method 'onViewClicked'");
        this.view7f0907bf.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0907ca = Utils.findRequiredView(source, 2131298250, "method 'onViewClicked'");
        this.view7f0907ca.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906fa = Utils.findRequiredView(source, 2131298042, "method 'onViewClicked'");
        this.view7f0906fa.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906f8 = Utils.findRequiredView(source, 2131298040, "method 'onViewClicked'");
        this.view7f0906f8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906f9 = Utils.findRequiredView(source, 2131298041, "method 'onViewClicked'");
        this.view7f0906f9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090704 = Utils.findRequiredView(source, 2131298052, "method 'onViewClicked'");
        this.view7f090704.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906f7 = Utils.findRequiredView(source, 2131298039, "method 'onViewClicked'");
        this.view7f0906f7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f09073e = Utils.findRequiredView(source, 2131298110, "method 'onViewClicked'");
        this.view7f09073e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Guards against a double unbind, which would otherwise throw NullPointerException on the
        // first nulled view field.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Each listener is cleared before its field is nulled, because once the field is null the
        // view can no longer be reached from here.
        this.view7f0907c0.setOnClickListener(null);
        this.view7f0907c0 = null;
        this.view7f0907bf.setOnClickListener(null);
        this.view7f0907bf = null;
        this.view7f0907ca.setOnClickListener(null);
        this.view7f0907ca = null;
        this.view7f0906fa.setOnClickListener(null);
        this.view7f0906fa = null;
        this.view7f0906f8.setOnClickListener(null);
        this.view7f0906f8 = null;
        this.view7f0906f9.setOnClickListener(null);
        this.view7f0906f9 = null;
        this.view7f090704.setOnClickListener(null);
        this.view7f090704 = null;
        this.view7f0906f7.setOnClickListener(null);
        this.view7f0906f7 = null;
        this.view7f09073e.setOnClickListener(null);
        this.view7f09073e = null;
    }
}
