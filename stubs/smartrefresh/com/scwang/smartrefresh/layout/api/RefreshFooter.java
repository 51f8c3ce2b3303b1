// Stand-in for SmartRefreshLayout 1.1.x (no registry here serves that API): the load-more footer contract.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void onFooterState(boolean loading, boolean noMoreData);
}
