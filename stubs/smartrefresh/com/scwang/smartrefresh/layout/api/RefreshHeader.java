// Stand-in for SmartRefreshLayout 1.1.x (no registry here serves that API): the pull-down header contract.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** Pull distance as a fraction of the header height (1 = refresh on release). */
    void onPulling(float percent);

    void onRefreshing(boolean refreshing);
}
