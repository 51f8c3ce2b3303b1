/*
 * Attaches fourteen views of a SetShopActivity layout to the activity's onViewClicked handler and
 * detaches them on unbind. All fourteen are located by numeric id literals under the source root.
 * The first id not found throws IllegalStateException and stops construction there. Each view that
 * is found gets a debouncing listener that hands the clicked view to target, and is kept in its
 * own field so unbind can remove that listener. Call the one-argument constructor only after the
 * activity's content view is set, and unbind once.
 */
package com.cytaren.app.lawyer.view.a;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SetShopActivity_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and nulled in unbind; its null state is the only guard against
     * unbinding twice.
     */
    private SetShopActivity target;
    private View view7f0907bf;
    private View view7f090341;
    private View view7f090340;
    private View view7f0907ca;
    private View view7f090703;
    private View view7f0906ff;
    private View view7f0906fc;
    private View view7f0906fd;
    private View view7f090700;
    private View view7f090701;
    private View view7f090702;
    private View view7f09073e;
    private View view7f0900b9;
    private View view7f0906fe;

    public SetShopActivity_ViewBinding(SetShopActivity target) {
        // Delegates with the decor view as the root, so lookups search the whole window's view
        // hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public SetShopActivity_ViewBinding(final SetShopActivity target, View source) {
        this.target = target;
        this.view7f0907bf = Utils.findRequiredView(source, 2131298239, "method 'onViewClicked'");
        // The debounce ignores taps that arrive before the main-thread reset after an accepted
        // one, so a fast double tap on any of these views reaches onViewClicked once.
        this.view7f0907bf.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All fourteen listeners call the same method with the clicked view; no other
                // detail of which binding fired is passed.
                target.onViewClicked(p0);
            }
        });
        // Listeners already set on earlier views stay in place if a later lookup throws, since
        // nothing here removes them.
        this.view7f090341 = Utils.findRequiredView(source, 2131297089, "method 'onViewClicked'");
        this.view7f090341.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090340 = Utils.findRequiredView(source, 2131297088, "method 'onViewClicked'");
        this.view7f090340.setOnClickListener(new DebouncingOnClickListener() {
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
        this.view7f090703 = Utils.findRequiredView(source, 2131298051, "method 'onViewClicked'");
        this.view7f090703.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906ff = Utils.findRequiredView(source, 2131298047, "method 'onViewClicked'");
        this.view7f0906ff.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906fc = Utils.findRequiredView(source, 2131298044, "method 'onViewClicked'");
        this.view7f0906fc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906fd = Utils.findRequiredView(source, 2131298045, "method 'onViewClicked'");
        this.view7f0906fd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090700 = Utils.findRequiredView(source, 2131298048, "method 'onViewClicked'");
        this.view7f090700.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090701 = Utils.findRequiredView(source, 2131298049, "method 'onViewClicked'");
        this.view7f090701.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090702 = Utils.findRequiredView(source, 2131298050, "method 'onViewClicked'");
        this.view7f090702.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This literal id also appears in ReleaseGoodsActivity_ViewBinding, but lookups search
        // only under this activity's source, so the two bindings do not clash.
        this.view7f09073e = Utils.findRequiredView(source, 2131298110, "method 'onViewClicked'");
        this.view7f09073e.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0900b9 = Utils.findRequiredView(source, 2131296441, "method 'onViewClicked'");
        this.view7f0900b9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This last binding follows the same required lookup and debounced forwarding as the
        // others, so adding a view means adding a field, a block here and a matching pair in
        // unbind.
        this.view7f0906fe = Utils.findRequiredView(source, 2131298046, "method 'onViewClicked'");
        this.view7f0906fe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Checked before any field is touched, so a repeat call fails with a clear message instead
        // of a NullPointerException.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Each pair clears the listener, which captured target, and then drops the field; skipping
        // a pair would leave that view holding the activity.
        this.view7f0907bf.setOnClickListener(null);
        this.view7f0907bf = null;
        this.view7f090341.setOnClickListener(null);
        this.view7f090341 = null;
        this.view7f090340.setOnClickListener(null);
        this.view7f090340 = null;
        this.view7f0907ca.setOnClickListener(null);
        this.view7f0907ca = null;
        this.view7f090703.setOnClickListener(null);
        this.view7f090703 = null;
        this.view7f0906ff.setOnClickListener(null);
        this.view7f0906ff = null;
        this.view7f0906fc.setOnClickListener(null);
        this.view7f0906fc = null;
        this.view7f0906fd.setOnClickListener(null);
        this.view7f0906fd = null;
        this.view7f090700.setOnClickListener(null);
        this.view7f090700 = null;
        this.view7f090701.setOnClickListener(null);
        this.view7f090701 = null;
        this.view7f090702.setOnClickListener(null);
        this.view7f090702 = null;
        this.view7f09073e.setOnClickListener(null);
        this.view7f09073e = null;
        this.view7f0900b9.setOnClickListener(null);
        this.view7f0900b9 = null;
        this.view7f0906fe.setOnClickListener(null);
        this.view7f0906fe = null;
    }
}
