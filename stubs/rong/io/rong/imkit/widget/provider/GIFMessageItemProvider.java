// Stand-in for RongCloud IMKit's GIFMessageItemProvider (not served by any registry here): only its dp-to-px helper is used.
package io.rong.imkit.widget.provider;

import android.content.Context;

public class GIFMessageItemProvider {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
