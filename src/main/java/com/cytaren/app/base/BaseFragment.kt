/*
 * Fragment counterpart of the activity base. onCreateView inflates the layout and creates and
 * attaches a fresh presenter, onViewCreated binds views and calls initView, onActivityCreated
 * calls initData, and onDestroyView detaches the presenter. Because a presenter is created per
 * view, a fragment whose view is rebuilt gets a new one.
 */
package com.cytaren.app.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife

abstract class BaseFragment< V,   P : BasePresenter<V>> : Fragment() {
    protected abstract fun getLayoutId(): Int

     /**
      * The getter is renamed on the JVM so it does not clash with getPresenter below; reading it
      * before onCreateView throws, since it is lateinit.
      */
     lateinit var presenter: P
         @JvmName("presenterValue") get

     fun getPresenter(): P = presenter

    protected abstract fun createPresenter(): P

    private var isCreated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        presenter =   createPresenter()
        presenter.attachView(this as V)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    protected open fun initData(){

    }

    protected open fun initView(){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    fun startActivity(cls: Class<*>) {
        // Throws when the fragment is not attached, since activity is null then.
        activity!!.startActivity(Intent(activity, cls))
    }

    fun startActivity4Value(cls: Class<*>, vararg args: String) {
        val intent = Intent(activity, cls)

        var i = 0
        for (s in args) {
            intent.putExtra(BaseConstant.ACTIVITY_BIND_KEY_OTHER + i++, s)
        }

        startActivity(intent)
    }

    /**
     * A String is stored as "url" and an Int as "type"; anything else leaves the bundle empty. The
     * bundle goes under ACTIVITY_BIND_KEY.
     */
    fun startActivity(cls: Class<*>, value: Any) {
        val intent = Intent(activity, cls)
        val bundle = Bundle()
        if (value is String) {
            bundle.putString("url", value)
        } else if (value is Int) {

            bundle.putInt("type", value)
        }
        intent.putExtra(BaseConstant.ACTIVITY_BIND_KEY, bundle)
        startActivity(intent)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isCreated) {
        }
    }
}
