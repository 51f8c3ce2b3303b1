/*
 * Base for MVP screens. onCreate locks portrait, styles the system bars, inflates and binds the
 * layout, then creates the presenter and attaches this activity as its view before the subclass
 * hooks run. A static slot in the companion holds the foreground activity: it is set on create and
 * resume and cleared on destroy. Helper overloads start other activities with extras under the
 * keys from BaseConstant, and every resume resets the Retrofit global domain to URLConstant.HOST.
 */
package com.cytaren.app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.network.URLConstant
import com.cytaren.app.utils.aspectjx.SingleClick

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

abstract class BaseActivity<V, P : BasePresenter<V>> : AppCompatActivity() {
    protected abstract fun getLayoutId(): Int
    internal lateinit var presenter: P

    /**
     * Called once per onCreate, and the result gets this activity attached as its view, so the
     * subclass must implement V.
     */
    protected abstract fun createPresenter(): P


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        activity = this@BaseActivity
        setStatusBarFullTransparent()

        // A subclass returning 0 skips inflation here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
        ButterKnife.bind(this@BaseActivity)
        // init runs before createPresenter, so it must not touch presenter; initView, initData and
        // setOnclickListener run after attachment and can use it.
        init(savedInstanceState)
        presenter = createPresenter()
        presenter.attachView(this as V)
        initView()
        initData()
        setOnclickListener()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    protected open fun init(savedInstanceState: Bundle?) {

    }

    protected open fun initView() {

    }

    protected open fun initData() {

    }

    @SingleClick
    protected open fun setOnclickListener() {

    }

    /**
     * 沉浸式状态栏
     */
    protected open fun setStatusBarFullTransparent() {

        ImmersionBar.with(this@BaseActivity)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
            .init()

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // Clears the shared slot only if no newer activity has taken it. For example, A opens B
        // and B resumes into the slot, so A's later destroy leaves B in place.
        if (activity === this@BaseActivity) {
            activity = null
        }
    }

    //------------------------------------------------------------------------------------------常用--------------------------------------------------------------------
    fun startActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent)
        } else {
            startActivity(intent)
        }
    }


    fun startActivity(cls: Class<*>, bundle: Bundle) {
        val intent = Intent(this, cls)
        intent.putExtra(BaseConstant.ACTIVITY_BIND_KEY, bundle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent)
        } else {
            startActivity(intent)
        }
    }

    fun startActivity(cls: Class<*>, m: String) {
        val intent = Intent(this, cls)
        intent.putExtra(BaseConstant.ACTIVITY_BIND_KEY, m)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent)
        } else {
            startActivity(intent)
        }
    }

    /**
     * A two-argument call with a String resolves to the overload above, since Kotlin prefers a
     * candidate that needs no default; both store the value under ACTIVITY_BIND_KEY.
     */
    fun startActivity(cls: Class<*>, value: String, key: String = BaseConstant.ACTIVITY_BIND_KEY) {
        val intent = Intent(this, cls)
        intent.putExtra(key, value)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent)
        } else {
            startActivity(intent)
        }
    }


    /**
     * Each argument gets an indexed key starting at 0, so args "a", "b" become ACTIVITY_BIND_KEY_0
     * = "a" and ACTIVITY_BIND_KEY_1 = "b".
     */
    fun startActivity4Value(cls: Class<*>, vararg args: String) {
        val intent = Intent(this, cls)

        var i = 0
        for (object1 in args) {
            intent.putExtra(BaseConstant.ACTIVITY_BIND_KEY_OTHER + i++, object1)
        }

        startActivity(intent)
    }

    /**
     * requestCode is passed to startActivityForResult.
     */
    fun startActivity(cls: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(this, cls)
        intent.putExtra(BaseConstant.ACTIVITY_BIND_KEY, bundle)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(intent, requestCode)
        } else {
            startActivityForResult(intent, requestCode)
        }
    }

    override fun onResume() {
        super.onResume()
        activity = this@BaseActivity

        // Runs on every resume, so a global domain switched while another screen was in front is
        // set back to URLConstant.HOST.
        RetrofitUrlManager.getInstance().setGlobalDomain(URLConstant.HOST)
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Does nothing when no view in the given activity has focus, since the window token comes from
     * that view.
     */
    fun dismissKeybrod(activity: Activity) {
        val view = activity.currentFocus

        if (view != null) {
            val inputManager: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)

        }
    }

    companion object {
        /**
         * Most recent activity to be created or resumed, in a static slot shared by all
         * subclasses. The getter is renamed on the JVM so it does not clash with getActivity
         * below.
         */
        var activity: Activity? = null
            @JvmName("activityValue") get

        fun getActivity(): Activity? = activity


        val PERMISSIONS_REQUEST_CODE = 200
    }
}
