/*
 * Holds its view weakly and releases it on detach. getView throws a NullPointerException when no
 * view was attached, after detach, or once the view has been collected.
 */
package com.cytaren.app.base

import com.cytaren.app.network.OnSuccessAndFaultSub

import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.HashSet

open class BasePresenter<V> {
    protected var mReference: WeakReference<V>? = null

    protected var mDis = HashSet<Disposable>()

    val view: V @JvmName("viewValue") get() = getView()

    fun getView(): V {
        return mReference!!.get()!!
    }

    fun attachView(view: V) {
        mReference = WeakReference(view)
    }

    fun detachView() {
        if (mReference != null) {

            // Every entry in mDis must be an OnSuccessAndFaultSub, or this cast throws
            // ClassCastException.
            for (disposable in mDis) {

                (disposable as OnSuccessAndFaultSub<*>).onCancelProgress()

            }
            mReference!!.clear()
        }
    }

}
