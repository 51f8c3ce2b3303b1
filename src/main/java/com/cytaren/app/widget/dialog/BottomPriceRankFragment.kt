/*
 * Shows a bottom sheet that lists price-rank entries parsed from a JSON array string and reports
 * the entry the user picks. initData(String) only stores the raw JSON. The no-argument initData
 * override parses it, builds a PriceRankAdapter over the resulting list and attaches it to the
 * RecyclerView. Tapping a row passes that row's key and val to the listener registered with
 * setCaseClickListener, then dismisses the dialog. So both setters must run before the parse and
 * the first tap.
 */
package com.cytaren.app.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.source.adapter.PriceRankAdapter
import com.cytaren.app.source.bean.PriceRankListBean

class BottomPriceRankFragment : BaseDialogFragment() {
    /**
     * The adapter holds whichever list is assigned when it is built, so the list is replaced as a
     * whole by the parse rather than changed in place.
     */
    internal var rankListBeans : List<PriceRankListBean> = mutableListOf()
    private var adapter : PriceRankAdapter?=null
    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setWindowAnimations(R.style.take_photo_anim)
        // Width comes from mWidth and height wraps the content, so the number of rows decides how
        // tall the sheet is.
        mWindow!!.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun setLayoutId(): Int {

        return R.layout.pop_price_rank
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .init()
    }

    override fun initData() {
        // Throws if initData(String) was not called first, because data stays null.
        // fastjson parses the whole string as an array. The result replaces the empty default list
        // the adapter is built from.
        rankListBeans = JSON.parseArray(data!!, PriceRankListBean::class.java)

        adapter = PriceRankAdapter(R.layout.item_price_rank_layout, rankListBeans)
        requireView().findViewById<RecyclerView>(R.id.rv_price_rank).layoutManager = LinearLayoutManager(this.context)
        requireView().findViewById<RecyclerView>(R.id.rv_price_rank).adapter = adapter

        // position indexes rankListBeans, the same list the adapter was built from, so row N maps
        // to entry N. A listener must be set and every entry's val must be non-null before a row
        // is tapped.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            caseClickListener!!.onCaseClick(  rankListBeans[position].key,rankListBeans[position].`val`!!)
            dialog!!.dismiss()
        }
    }


    override fun setListener() {

    }

    override fun initView() {
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Holds the raw JSON between initData(String) and the parsing initData(); it is null until the
     * first of these runs.
     */
    private var data : String ?=null

    fun initData(source: String) {
        data = source

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists when the view is created, so outside-touch cancelling can be
        // set here before the content is inflated.
        dialog!!.setCanceledOnTouchOutside(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private var caseClickListener: onPriceRankClickListener? = null

    fun setCaseClickListener(caseClickListener: onPriceRankClickListener) {
        this.caseClickListener = caseClickListener
    }

    interface onPriceRankClickListener {
        /**
         * id receives the entry's key and time receives its val.
         */
        fun onCaseClick( id: Int, time: String)
    }
}
