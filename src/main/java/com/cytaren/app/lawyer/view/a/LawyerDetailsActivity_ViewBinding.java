/*
 * Wires ten views of a LawyerDetailsActivity layout to the activity's single onViewClicked handler
 * and later detaches them. The constructor looks up each view by id under the given root, failing
 * fast if one is absent, then installs a debouncing click listener that forwards the clicked view
 * to target. Each looked-up view is kept in a field so that unbind can clear its listener, and
 * target is kept so unbind can detect a second call. Construction must come after the layout is in
 * place, and unbind may run only once.
 */
package com.cytaren.app.lawyer.view.a;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaren.app.R;

public final class LawyerDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value is how unbind recognises that the
     * bindings were already cleared.
     */
    private LawyerDetailsActivity target;
    private View view7f090856;
    private View view7f0900f5;
    private View view7f090341;
    private View view7f0903aa;
    private View view7f0903a9;
    private View view7f09015b;
    private View view7f0908c5;
    private View view7f090211;
    private View view7f0903a6;
    private View view7f0906c8;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set
     * when this runs, or the first required lookup throws.
     */
    public LawyerDetailsActivity_ViewBinding(LawyerDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LawyerDetailsActivity_ViewBinding(final LawyerDetailsActivity target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException, naming the method in its message, when no
        // view with this id exists under source, so a missing view stops construction here rather
        // than failing later on a click.
        this.view7f090856 = Utils.findRequiredView(source, 2131298390, "method 'onViewClicked'");
        // DebouncingOnClickListener drops further clicks that arrive before the main thread has
        // run its reset after the first one, so a quick double tap calls onViewClicked once.
        this.view7f090856.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is the only argument, so it is all onViewClicked receives to
                // tell these ten sources apart.
                target.onViewClicked(p0);
            }
        });
        this.view7f0900f5 = Utils.findRequiredView(source, R.id.bt_look_lawyer_comment, "method 'onViewClicked'");
        this.view7f0900f5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090341 = Utils.findRequiredView(source, 2131297089, "method 'onViewClicked'");
        this.view7f090341.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0903aa = Utils.findRequiredView(source, R.id.ll_ls_papers, "method 'onViewClicked'");
        this.view7f0903aa.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0903a9 = Utils.findRequiredView(source, R.id.ll_ls_honour, "method 'onViewClicked'");
        this.view7f0903a9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f09015b = Utils.findRequiredView(source, R.id.cl_lawyer_zizhi, "method 'onViewClicked'");
        this.view7f09015b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0908c5 = Utils.findRequiredView(source, R.id.tv_look_lawyer_comment, "method 'onViewClicked'");
        this.view7f0908c5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090211 = Utils.findRequiredView(source, R.id.details_consult, "method 'onViewClicked'");
        this.view7f090211.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0903a6 = Utils.findRequiredView(source, R.id.ll_like, "method 'onViewClicked'");
        this.view7f0903a6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906c8 = Utils.findRequiredView(source, R.id.service_guarantee, "method 'onViewClicked'");
        this.view7f0906c8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind on the same instance fails here instead of reaching the already-nulled
        // fields.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the listener matters because each anonymous listener holds target; if it were
        // left in place, a view outliving this binding would keep the activity reachable.
        this.view7f090856.setOnClickListener(null);
        this.view7f090856 = null;
        this.view7f0900f5.setOnClickListener(null);
        this.view7f0900f5 = null;
        this.view7f090341.setOnClickListener(null);
        this.view7f090341 = null;
        this.view7f0903aa.setOnClickListener(null);
        this.view7f0903aa = null;
        this.view7f0903a9.setOnClickListener(null);
        this.view7f0903a9 = null;
        this.view7f09015b.setOnClickListener(null);
        this.view7f09015b = null;
        this.view7f0908c5.setOnClickListener(null);
        this.view7f0908c5 = null;
        this.view7f090211.setOnClickListener(null);
        this.view7f090211 = null;
        this.view7f0903a6.setOnClickListener(null);
        this.view7f0903a6 = null;
        this.view7f0906c8.setOnClickListener(null);
        this.view7f0906c8 = null;
    }
}
