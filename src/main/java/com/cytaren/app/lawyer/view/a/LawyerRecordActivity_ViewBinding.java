/*
 * Binds five views of a LawyerRecordActivity layout, all located by numeric id literals, to the
 * activity's onViewClicked handler, and detaches them on unbind. The constructor resolves each
 * required view under the source root and attaches a debounced listener that passes the clicked
 * view on. The fields keep the views so that unbind can remove those listeners. Create it after
 * the layout is set, and unbind it once.
 */
package com.cytaren.app.lawyer.view.a;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class LawyerRecordActivity_ViewBinding implements Unbinder {
    private LawyerRecordActivity target;
    private View view7f0900f7;
    private View view7f0900f6;
    private View view7f090904;
    private View view7f0900f8;
    private View view7f090905;

    public LawyerRecordActivity_ViewBinding(LawyerRecordActivity target) {
        // The decor view is only a search root; lookups under it throw if the activity's content
        // has not yet been inflated.
        this(target, target.getWindow().getDecorView());
    }

    public LawyerRecordActivity_ViewBinding(final LawyerRecordActivity target, View source) {
        this.target = target;
        // Throws IllegalStateException if id 2131296503 is not under source; the quoted text names
        // the handler in that message.
        this.view7f0900f7 = Utils.findRequiredView(source, 2131296503, "method 'onViewClicked'");
        this.view7f0900f7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0900f6 = Utils.findRequiredView(source, 2131296502, "method 'onViewClicked'");
        this.view7f0900f6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090904 = Utils.findRequiredView(source, 2131298564, "method 'onViewClicked'");
        this.view7f090904.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0900f8 = Utils.findRequiredView(source, 2131296504, "method 'onViewClicked'");
        this.view7f0900f8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f090905 = Utils.findRequiredView(source, 2131298565, "method 'onViewClicked'");
        this.view7f090905.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // target doubles as a bound flag: null means unbind already ran, and a second call throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Removing the listener drops the reference from the view to the captured target activity.
        this.view7f0900f7.setOnClickListener(null);
        this.view7f0900f7 = null;
        this.view7f0900f6.setOnClickListener(null);
        this.view7f0900f6 = null;
        this.view7f090904.setOnClickListener(null);
        this.view7f090904 = null;
        this.view7f0900f8.setOnClickListener(null);
        this.view7f0900f8 = null;
        this.view7f090905.setOnClickListener(null);
        this.view7f090905 = null;
    }
}
