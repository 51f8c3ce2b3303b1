// Stand-in for RongCloud IMKit's IUnReadMessageObserver (not served by any registry here): hears the unread total.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
