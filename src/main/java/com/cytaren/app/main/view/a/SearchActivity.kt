/*
 * A search screen that shows hot keywords and saved history as tappable tags, pops up live
 * suggestions as the user types, and opens AttorneyListActivity with the chosen term. initView
 * asks the presenter for hot keys, which come back through onSuccess. Each text change asks for
 * suggestions, which come back through onLoadSearchKeys. Every way of searching (keyboard action,
 * search button, suggestion or tag) passes "SEARCH" and "isMain" extras and then finishes this
 * activity. The only shared state is popWindow, which each new suggestion result replaces.
 */
package com.cytaren.app.main.view.a

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.bean.HotKeysBean
import com.cytaren.app.main.presenter.SearchPresenter
import com.cytaren.app.main.view.v.SearchIView
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.widget.HistSeachView
import com.cytaren.app.widget.dialog.ShowSearchKeysPopWindow

import me.jessyan.autosize.utils.ScreenUtils

/**
 * 搜索
 */
class SearchActivity : BaseActivity<SearchIView, SearchPresenter<SearchIView>>(), SearchIView {

    /**
     * Current suggestion popup. It is null until the first non-empty suggestion list arrives, and
     * each later list dismisses the old popup before replacing it.
     */
    private var popWindow: ShowSearchKeysPopWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //绑定view
        ButterKnife.bind(this)
    }

    override fun onOtherFault(errText: Any?) {
        super<SearchIView>.onOtherFault(errText)
    }

    override fun initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.picture_color_f2)
                .autoDarkModeEnable(true, 0.2f)
                .init()
        // The hot-key list comes back asynchronously through onSuccess, which turns it into tags
        // in search_recyclerView.
        presenter.loadHotKeys()
        val searchEditText = findViewById<EditText>(R.id.search_EditText)
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            var flag = false
            // IME_NULL covers a hardware or unspecified Enter, and IME_ACTION_SEARCH covers the
            // keyboard's search button.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Acts on a null event (soft keyboard) or on key-down only, so one press searches once.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    UserActiveUtils.instant.addActiveBean(2008)
                    val intent = Intent(this, AttorneyListActivity::class.java)
                    // The typed text goes into history before navigating, so it appears among the
                    // history tags on the next visit.
                    Utils.saveHistName(this.findViewById<EditText>(R.id.search_EditText).text.toString())
                    intent.putExtra("SEARCH", this.findViewById<EditText>(R.id.search_EditText).text.toString())
                    // isMain is passed on from the intent that opened this screen, and defaults to
                    // true when that intent lacks it.
                    intent.putExtra("isMain", this.intent.getBooleanExtra("isMain", true))
                    startActivity(intent)
                    // Finishing here means Back from the result list skips the search screen.
                    finish()
                }
            }
            // flag stays false in every branch, so the editor still applies its default handling
            // of the action.
            return@setOnEditorActionListener flag
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field closes any open suggestions instead of querying. Any
                // non-empty text triggers a new query on every change.
                if (s.toString().isEmpty()) {
                    popWindow?.dismiss()
                } else {
                    presenter.loadSearchKeys(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * 数据初始化
     */
    override fun initData() {
        val hist = Utils.getHistName()
        setCaseData(hist, findViewById(R.id.hist_search_recyclerView))
        findViewById<ImageView>(R.id.iv_delete_hist_search).setOnClickListener {
            // Both the tag views and the stored history are cleared, so the screen and storage
            // stay in step.
            findViewById<HistSeachView>(R.id.hist_search_recyclerView).removeAllViews()
            Utils.deleteHistName()
        }
    }

    /**
     * 方法描述：按关键字跳转到列表页面
     */
    fun clickItem(name: String) {
        // The context is the companion's activity reference, not this.
        val intent = Intent(BaseActivity.Companion.activity, AttorneyListActivity::class.java)
        intent.putExtra("SEARCH", name)
        // Unlike the other search paths, a missing isMain defaults to false here.
        intent.putExtra("isMain", this.intent.getBooleanExtra("isMain", false))
        startActivity(intent)
        finish()
    }

    @OnClick(R.id.cancel, R.id.search)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.cancel -> {
                UserActiveUtils.instant.addActiveBean(2010)
                finish()
            }
            R.id.search -> {
                UserActiveUtils.instant.addActiveBean(2008)
                Utils.saveHistName(this.findViewById<EditText>(R.id.search_EditText).text.toString())
                val intent = Intent(this, AttorneyListActivity::class.java)
                intent.putExtra("SEARCH", this.findViewById<EditText>(R.id.search_EditText).text.toString())
                intent.putExtra("isMain", this.intent.getBooleanExtra("isMain", true))
                startActivity(intent)
                finish()
            }
        }
    }

    override fun createPresenter(): SearchPresenter<SearchIView> {
        return SearchPresenter()
    }

    /**
     * Any presenter failure only closes the suggestion popup, and tags already shown stay.
     */
    override fun onFault(error: String) {
        popWindow?.dismiss()
    }

    override fun onLoadSearchKeys(keys: List<String>) {
        // An empty suggestion list closes the old popup rather than leaving stale suggestions
        // visible.
        if (keys.isNotEmpty()) {
            popWindow?.dismiss()
            popWindow = ShowSearchKeysPopWindow(this, keys)
            popWindow?.onSelectKeysListener = object : ShowSearchKeysPopWindow.OnSelectKeysListener {
                override fun onSelect(keyName: String) {
                    Utils.saveHistName(keyName)
                    val intent = Intent(this@SearchActivity, AttorneyListActivity::class.java)
                    intent.putExtra("SEARCH", keyName)
                    intent.putExtra("isMain", this@SearchActivity.intent.getBooleanExtra("isMain", true))
                    startActivity(intent)
                    finish()
                }
            }
            // The popup is anchored to the toolbar, so it opens just below the search bar.
            popWindow?.showAsLocation(findViewById(R.id.toolbar))
        } else {
            popWindow?.dismiss()
        }
    }

    override fun onSuccess(result: Any?) {
        // The cast assumes that a success result from this presenter is always the hot-key list.
        // Any other type throws ClassCastException.
        result as MutableList<HotKeysBean>
        setCaseData(result, findViewById(R.id.search_recyclerView))
    }

    /**
     * Appends one TextView per bean to view without clearing it first, so calling it twice on the
     * same view duplicates the tags. An empty list adds nothing.
     */
    fun setCaseData(caseBean: List<HotKeysBean>, view: HistSeachView) {
        //获取上下文
        //生成对应数目的textview
        val context = this
        // This template is inflated only so its padding can be copied onto each generated tag. It
        // is never attached to the screen.
        val tmp_inflate = LayoutInflater.from(context).inflate(R.layout.item_search, null)
        val tmpTextView = tmp_inflate.findViewById<TextView>(R.id.zhaolvshi_menu_name)
        caseBean.forEach {
            val textView = TextView(context)
            textView.text = it.name
            textView.setTextColor(Color.parseColor("#666666"))
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            // The margins are raw pixel values, not density-scaled.
            params.setMargins(8, 10, 8, 10)
            textView.layoutParams = params
            textView.maxLines = 1
            // Together with maxLines = 1, this keeps one long term from running past the screen
            // width minus 20 px.
            textView.maxWidth = ScreenUtils.getScreenSize(context)[0] - 20
            textView.setPadding(
                    tmpTextView.paddingLeft,
                    tmpTextView.paddingTop,
                    tmpTextView.paddingRight,
                    tmpTextView.paddingBottom
            )
            textView.setBackgroundResource(R.drawable.bg_search_both)
            // The click handler reads the keyword back from the tag, because it receives the
            // clicked view.
            textView.tag = it.name
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setOnClickListener {
                clickItem(it.tag.toString())
            }
            view.addView(textView)
        }
    }
}
