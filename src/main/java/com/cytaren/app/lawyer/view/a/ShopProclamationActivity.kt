/*
 * Lets the user edit a shop announcement and returns it to the calling screen as an activity
 * result. initView first runs initImmersionBar, which reads the title and the existing text from
 * the ACTIVITY_BIND_KEY bundle, so the existing text is known before the EditText is filled. The
 * same method replaces the activity's intent with a new Intent, which later carries the edited
 * text under proclamation_text. Saving, through the right title button or the dialog's save
 * choice, returns Config.resultCode_OK and closes the screen. Back navigation asks first only when
 * the text was changed.
 */
package com.cytaren.app.lawyer.view.a

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.widget.dialog.CommonDialogFragment

/**
 * 店铺公告
 */
class ShopProclamationActivity:BaseActivity<BaseIView, BasePresenter<BaseIView>>(),
    BaseIView{
    /**
     * Text passed in by the caller and set in initImmersionBar; the back handler compares the
     * field against it to detect unsaved edits.
     */
    private var shopSetAnnouncement:String?=null
    /**
     * Created once in initView and reused by the back handler, which checks isAdded so repeated
     * taps do not show it twice.
     */
    private lateinit var mDialog: CommonDialogFragment
    override fun getLayoutId(): Int =R.layout.activity_shop_proclamation

    override fun createPresenter(): BasePresenter<BaseIView> = BasePresenter()

    override fun initView() {
        initImmersionBar()
        mDialog = CommonDialogFragment()
        // Fills the field only when a previous text was given, then moves the cursor after its
        // last character.
        if (ObjectUtils.isNotEmpty(shopSetAnnouncement)){
            val proclamationText = findViewById<EditText>(R.id.proclamation_text)!!
            proclamationText.setText(shopSetAnnouncement)
            proclamationText.setSelection(proclamationText.text.length)
        }
    }

    override fun onSuccess(result: Any?) {}

    override fun onFault(error: String) {}

    @OnClick(R.id.title_top_right_text,R.id.title_top_right,R.id.title_top_text)
    fun onViewClicked(view: View) {
        when (view.id) {
            // Either right-hand view saves the current text, even when it is unchanged or empty.
            R.id.title_top_right, R.id.title_top_right_text -> {
                val intent = intent
                val proclamationText = findViewById<EditText>(R.id.proclamation_text)!!
                intent.putExtra("proclamation_text", proclamationText.text.toString())
                setResult(Config.resultCode_OK, intent)
                finish()
            }
        }
    }


    protected fun initImmersionBar() {
        val bundle = intent.getBundleExtra("ACTIVITY_BIND_KEY")
        val title = bundle?.getString("title")
        shopSetAnnouncement = bundle?.getString("shopSetAnnouncement")
        //沉浸式状态栏
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
            .autoDarkModeEnable(true,0.2f).init()
        val titleTopTextView = findViewById<View>(R.id.title_top_text) as TextView
        titleTopTextView.text = title
        // The result Intent depends on the title: 公告 targets SetShopActivity, and any other title
        // targets ReleaseGoodsActivity. Both saving paths pass this Intent to setResult.
        intent = if (title=="公告"){
            Intent(this, SetShopActivity::class.java)
        }else{
            Intent(this, ReleaseGoodsActivity::class.java)
        }
        val titleEdit = findViewById<View>(R.id.title_top_right_text) as TextView
        titleEdit.visibility = View.VISIBLE
        titleEdit.setText("保存")
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationOnClickListener {
            val proclamationText = findViewById<EditText>(R.id.proclamation_text)
            // The dialog appears only for a non-empty text that differs from the passed-in one.
            // For example, clearing the field or leaving it untouched exits without asking.
            if ("" != proclamationText!!.text.toString() && proclamationText.text.toString() != shopSetAnnouncement) {
                // Runs pending fragment transactions so that isAdded reflects a show started by an
                // earlier tap.
                supportFragmentManager.executePendingTransactions()
                if (!mDialog.isAdded) {
                    mDialog.show(
                        supportFragmentManager,
                        CommonDialogFragment::class.java.simpleName
                    )
                    mDialog.setData("提示", "您还没有保存是否放弃本次操作?", "保存", "放弃")
                    mDialog.setOnDialogClickListener(object : CommonDialogFragment.OnDialogClickListener {
                        override fun onOkClick() {
                            val intent = intent
                            val proclamationText = findViewById<EditText>(R.id.proclamation_text)!!
                            intent.putExtra("proclamation_text", proclamationText.text.toString())
                            setResult(Config.resultCode_OK, intent)
                            finish()
                        }

                        override fun onCancelClick() {
                            finish()
                        }
                    })
                }
            } else {
                finish()
            }
        }
    }

}
