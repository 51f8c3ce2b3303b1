/*
 * Shows a web page in a WebView, taking the URL and the toolbar title from a bundle stored under
 * "ACTIVITY_BIND_KEY" in the launching intent.
 */
package com.cytaren.app.main.view.a

import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter

class WebActivity : BaseActivity<BaseIView, BasePresenter<BaseIView>>() {

    override fun createPresenter(): BasePresenter<BaseIView> = BasePresenter()
    var url: String = ""
    var title: String = ""
    override fun initView() {
        // If the bundle or its key is missing, the ?. call yields null and toString turns it into
        // the text "null", which is then loaded as the URL or shown as the title.
        url = intent.getBundleExtra("ACTIVITY_BIND_KEY")?.getString("url").toString()
        title = intent.getBundleExtra("ACTIVITY_BIND_KEY")?.getString("title").toString()
        findViewById<TextView>(R.id.title_top_text).text = title
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }


    override fun getLayoutId(): Int = R.layout.activity_web_layout
}
