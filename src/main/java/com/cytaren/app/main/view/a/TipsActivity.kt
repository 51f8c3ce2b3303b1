/*
 * Shows a tip screen whose message and button label come from the "tips" and "btnText" intent
 * extras. The button opens SelectServerTypeActivity, and the toolbar's navigation icon closes the
 * screen.
 */
package com.cytaren.app.main.view.a

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.view.a.SelectServerTypeActivity

class TipsActivity : BaseActivity<BaseIView, BasePresenter<BaseIView>>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_tips_layout
    }

    override fun createPresenter(): BasePresenter<BaseIView> {
        return BasePresenter()
    }

    private var tips = ""
    private var btnText = ""

    override fun initView() {
        // A missing extra gives null, and toString() turns it into the text "null".
        tips = intent.getStringExtra("tips").toString()
        btnText = intent.getStringExtra("btnText").toString()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_top_text).text = "我要打官司"
        findViewById<TextView>(R.id.my_case_no_data_tv).text = tips
        findViewById<TextView>(R.id.my_case_no_data_bt).text = btnText
        findViewById<TextView>(R.id.my_case_no_data_bt).setOnClickListener {
            // This activity does not finish here, so Back from the next screen returns to the tip.
            startActivity(Intent(this, SelectServerTypeActivity::class.java))
        }
    }

}
