// Stand-in for SmartRefreshLayout 1.1.x (no registry here serves that API): how a header/footer moves (kept, not interpreted).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
