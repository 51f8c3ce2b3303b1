/*
 * The default onClick ignores a null view and forwards to onLazyClick only when clickEnable
 * accepts the view, so implementers supply just onLazyClick.
 */
package com.cytaren.app.utils

import android.view.View

/**
 * View的点击事件
 * 防止重复点击
 */
interface OnLazyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        v?.let {
            if (clickEnable(it)) {
                onLazyClick(v)
            }
        }
    }


    fun onLazyClick(v: View)
}
