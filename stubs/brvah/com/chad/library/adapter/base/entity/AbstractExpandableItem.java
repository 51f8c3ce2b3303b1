// Stand-in for BaseRecyclerViewAdapterHelper 2.x (no registry here serves that API): an expandable row holding its sub-rows.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public boolean hasSubItem() {
        List<T> subs = getSubItems();
        return subs != null && !subs.isEmpty();
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }
}
