package com.cytaren.app.main.view.f

import android.widget.ImageView
import com.cytaren.app.R
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter

class LaunchFragment(private val drawble: Int) : BaseFragment<BaseIView, BasePresenter<BaseIView>>(){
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
