// Stand-in for MZBanner (com.zhouwei.mzbanner; no registry here serves it): makes one MZViewHolder per banner page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
