// Stand-in for SmartRefreshLayout 1.1.x's RefreshState: the states this stand-in's layout takes.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
