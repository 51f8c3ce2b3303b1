/*
 * Lists the goods of one shop, using the shop id read from the launching intent, and shows an
 * empty-state label when the shop has none. initView reads the id and attaches an empty adapter.
 * Every onResume asks the presenter to reload the list, so it refreshes each time the screen
 * returns to the foreground. Results come back through onSuccess, which switches between the list
 * and the label, and errors come back through onFault as a toast.
 */
package com.cytaren.app.lawyer.view.a

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.GoodsListAdapter
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.presenter.SetGoodsPresenter
import com.cytaren.app.utils.ToastUtils

class SetGoodsActivity : BaseActivity<BaseIView, SetGoodsPresenter<BaseIView>>(), BaseIView {

    /**
     * Stays 0 if the intent has no "ShopDetails_id" extra. onResume sends it as a string, so it
     * must be set before the first onResume.
     */
    var mShopId = 0
    private lateinit var mAdapter: GoodsListAdapter

    override fun onOtherFault(o: Any?) {
        super<BaseIView>.onOtherFault(o)
    }

    override fun createPresenter(): SetGoodsPresenter<BaseIView> {
        return SetGoodsPresenter()
    }

    override fun initView() {
        initImmersionBar()
        mShopId = intent.getIntExtra("ShopDetails_id",0)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter starts empty and only gets its data in onSuccess.
        mAdapter = GoodsListAdapter(R.layout.goods_list_item, ArrayList<Goods>(), supportFragmentManager, "")
        recyclerView.adapter = mAdapter

    }

    protected fun initImmersionBar() {
        // Also sets the screen title and makes the toolbar's navigation button close the activity.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true, 0.2f).init()
        findViewById<TextView>(R.id.title_top_text).text = "服务管理"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    override fun onSuccess(result: Any?) {
        // Throws ClassCastException if the presenter delivers anything other than a GoodsBean.
        result as GoodsBean
        val data = result.goods as MutableList<Goods>
        // On an empty list the adapter keeps any items from an earlier load, but the RecyclerView
        // is hidden, so only the noData label shows.
        if (data.isEmpty()) {
            findViewById<TextView>(R.id.noData).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.noData).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            mAdapter.setNewData(data)
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, which includes the first one right after creation, always with
        // the "shop" type.
        presenter.loadGoodsList(mShopId.toString(), "shop")
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goos_list
    }


}
