/*
 * Connects two views of a ShopDetailsActivity layout, one by numeric id literal and one by
 * R.id.shop_consult, to the activity's onViewClicked through debounced listeners, and disconnects
 * them in unbind.
 */
package com.cytaren.app.lawyer.view.a;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaren.app.R;

public final class ShopDetailsActivity_ViewBinding implements Unbinder {
    private ShopDetailsActivity target;
    private View view7f09017b;
    private View view7f0906f2;

    public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
        this.target = target;
        // Throws IllegalStateException if source holds no view with this id, so construction fails
        // before any click is possible.
        this.view7f09017b = Utils.findRequiredView(source, 2131296635, "method 'onViewClicked'");
        this.view7f09017b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.view7f0906f2 = Utils.findRequiredView(source, R.id.shop_consult, "method 'onViewClicked'");
        this.view7f0906f2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding twice fails here, because the first call leaves every field null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Clearing the listener ends the view's reference to the captured activity.
        this.view7f09017b.setOnClickListener(null);
        this.view7f09017b = null;
        this.view7f0906f2.setOnClickListener(null);
        this.view7f0906f2 = null;
    }
}
