/*
 * Gives dialog fragments a shared lifecycle. onAttach keeps the host Activity, onCreate applies
 * the MyDialog style, onCreateView inflates the subclass's layout id, and onViewCreated binds
 * views and calls the subclass hooks in a fixed order. onStart stores the dialog window and the
 * screen size in mWindow, mWidth and mHeight, which subclasses read after calling super.onStart().
 */
package com.cytaren.app.widget.dialog

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R

abstract class BaseDialogFragment : DialogFragment() {
    var mWindow: Window? = null
        /**
         * The JVM names on these getters keep them from clashing with the explicit getMWindow and
         * getMWidth functions below.
         */
        @JvmName("mWindowValue") get
    protected var mWidth = 0
        @JvmName("mWidthValue") get

    fun getMWindow(): Window? = mWindow
    protected fun getMWidth(): Int = mWidth
    protected var mHeight = 0
    lateinit var mActivity: Activity
    private var unbinder: Unbinder? = null
    //根布局
    lateinit var mRootView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must be an Activity, otherwise this cast throws.
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        // Subclasses that call super.onStart() first can override this setting afterwards.
        dialog!!.setCanceledOnTouchOutside(false) // touch outside not dismiss
        mWindow = window
        //一般布局宽高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            val metrics = DisplayMetrics()
            // getRealMetrics includes the system bar areas, so mWidth and mHeight are the full
            // display size.
            activity!!.windowManager.defaultDisplay.getRealMetrics(metrics)
            mWidth = metrics.widthPixels
            mHeight = metrics.heightPixels
        }else{
            val metrics = resources.displayMetrics
            mWidth = metrics.widthPixels
            mHeight = metrics.heightPixels
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(setLayoutId(), container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
        // initData runs before initView, so a subclass's initData can already read views from the
        // inflated root.
        initData()
        initView()
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (unbinder != null) {
            //解除绑定
            unbinder!!.unbind()
        }
    }

    protected fun isImmersionBarEnabled(): Boolean {
        // Because this is final and returns true, initImmersionBar runs for every subclass.
        return true
    }

    protected open fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    protected abstract fun setLayoutId():Int

    abstract fun initView()

    abstract fun initData()

    abstract fun setListener()
}
