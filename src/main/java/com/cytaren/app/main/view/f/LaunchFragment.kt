package com.cytaren.app.main.view.f

import android.os.Bundle
import android.widget.ImageView
import com.cytaren.app.R
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter

class LaunchFragment() : BaseFragment<BaseIView, BasePresenter<BaseIView>>(){
    // The drawable is kept in the arguments, so a fragment that the system creates again keeps it.
    constructor(drawble: Int) : this() {
        arguments = Bundle().apply { putInt("drawble", drawble) }
    }
    private val drawble get() = requireArguments().getInt("drawble")

    override fun createPresenter(): BasePresenter<BaseIView> {
        return BasePresenter()
    }

    override fun initView() {
       // The drawble resource is applied as the view background, so it stretches to fill the image
       // view.
       view!!.findViewById<ImageView>(R.id.iv_lauch).setBackgroundResource(drawble)

    }

    override fun getLayoutId(): Int {
       return R.layout.item_lauch_layout
    }
}
