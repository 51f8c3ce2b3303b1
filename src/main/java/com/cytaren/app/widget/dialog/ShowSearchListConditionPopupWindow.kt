/*
 * Shows a dialog fragment docked on the right, with three single-choice filter lists (sex, type,
 * zc), each in its own RecyclerView. Before showing it, the caller supplies the lists through
 * setCaseList and the current values through setSelectValue. onStart sizes the window and calls
 * setData, which marks the item whose value matches each stored value and gives the lists to the
 * adapters. A tap on an item updates its list's selection and the stored value. bt1 calls onCancel
 * and resets all three values to "0", while bt2 reports the three values, posts a MessageEvent and
 * dismisses.
 */
package com.cytaren.app.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.lawyer.adapter.SearchTypeAdapter
import com.cytaren.app.main.bean.Item
import com.cytaren.app.message.bean.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * 自定义的dialog
 */
class ShowSearchListConditionPopupWindow : BaseDialogFragment() {
    var listener: OnSelectSearchListener? = null
    /**
     * "0" is both the starting value and the value bt1 resets to, for all three filters.
     */
    private var sexName: String = "0"
    private var typeName: String = "0"
    private var zcName: String = "0"
    private var sexAdapter: SearchTypeAdapter? = null
    private var typeAdapter: SearchTypeAdapter? = null
    private var zcAdapter: SearchTypeAdapter? = null

    /**
     * These lists go to the adapters as they are, and their select flags are changed in place.
     */
    var sexCaseBean: List<Item> = ArrayList()
    var typeCaseBean: List<Item> = ArrayList()
    var zcCaseBean: List<Item> = ArrayList()




    /**
     * True when any of the lists has items; for example, sizes 0, 2 and 0 give 2 > 0.
     */
    fun hasData(): Boolean {
        return sexCaseBean.size + typeCaseBean.size + zcCaseBean.size > 0
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = mWindow
        dialogWindow!!.setGravity(Gravity.RIGHT)
        //设置动画
        dialogWindow.setWindowAnimations(R.style.take_photo_anim)
        // The width is 78.4% of mWidth, so 1080 gives 846 after truncation; the height is the
        // whole of mHeight.
        val w = (mWidth * 0.784).toInt()
        val h = (mHeight).toInt()
        dialogWindow.setLayout(w, h)
        dialog!!.setCanceledOnTouchOutside(true)
        // setData runs on every start, so the stored values are marked again each time the dialog
        // appears.
        setData()
    }

    fun setData() {

        for (i in 0 until sexCaseBean.size) {
            // Values are compared as strings, so value 2 matches sexName "2"; if no item matches,
            // every item gets select 0.
            if (sexName.toString() == sexCaseBean[i].value.toString()) {
                sexCaseBean[i].select = 1
            } else {
                sexCaseBean[i].select = 0
            }
        }

        for (i in 0 until typeCaseBean.size) {
            if (typeName.toString() == typeCaseBean[i].value.toString()) {
                typeCaseBean[i].select = 1
            } else {
                typeCaseBean[i].select = 0
            }
        }
        for (i in 0 until zcCaseBean.size) {
            if (zcName.toString() == zcCaseBean[i].value.toString()) {
                zcCaseBean[i].select = 1
            } else {
                zcCaseBean[i].select = 0
            }
        }
        // The adapters must already exist here, since initData creates them before onStart calls
        // this method.
        sexAdapter!!.setNewData(sexCaseBean)
        typeAdapter!!.setNewData(typeCaseBean)
        zcAdapter!!.setNewData(zcCaseBean)
    }



    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .init()
        // The order matters: initData creates the adapters, initView attaches them, and
        // setListener adds handlers to them.
        initData()
        initView()
        setListener()
    }

    override fun setLayoutId(): Int {
        return R.layout.layout_search_showlistconditionpop
    }

    override fun initData() {
        sexAdapter = SearchTypeAdapter(R.layout.item_search_case, ArrayList())
        typeAdapter = SearchTypeAdapter(R.layout.item_search_case, ArrayList())
        zcAdapter = SearchTypeAdapter(R.layout.item_search_case, ArrayList())
    }


    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.search_sex_recyclerView).apply {
            adapter = sexAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.search_type_recyclerView).apply {
            adapter = typeAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.search_zc_recyclerView).apply {
            adapter = zcAdapter
        }
    }

    override fun setListener() {
        sexAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until sexCaseBean.size) {
                if (i == position) {
                    sexCaseBean[i].select = 1
                } else {
                    sexCaseBean[i].select = 0
                }
            }
            // The stored value becomes the tapped item's value, which bt2 reports later.
            sexName = sexCaseBean[position].value.toString()
            sexAdapter!!.notifyDataSetChanged()
        }

        typeAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until adapter.data.size) {
                if (i == position) {
                    typeCaseBean[i].select = 1
                } else {
                    typeCaseBean[i].select = 0
                }
            }
            typeName = typeCaseBean[position].value.toString()
            typeAdapter!!.notifyDataSetChanged()
        }

        zcAdapter!!.setOnItemClickListener { adapter, view, position ->
            for (i in 0 until adapter.data.size) {
                if (i == position) {
                    zcCaseBean[i].select = 1
                } else {
                    zcCaseBean[i].select = 0
                }
            }
            zcName = zcCaseBean[position].value.toString()
            zcAdapter!!.notifyDataSetChanged()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // Binds the @OnClick handler below to the views in the root view.
        ButterKnife.bind(this, rootView!!)
        return rootView
    }


    @OnClick(R.id.tv_search_type_bt2,R.id.tv_search_type_bt1)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_search_type_bt1 -> {
                listener?.let {
                    listener!!.onCancel()
                }
                // After the reset, setData marks the items whose value is "0", and the dialog
                // stays open.
                setSelectValue("0","0","0")
                setData()
            }
            R.id.tv_search_type_bt2 -> {
                listener?.let {
                    listener!!.onSelect(sexName.toString(),typeName.toString(),zcName.toString())
                }
                // Posted after onSelect and before dismiss.
                EventBus.getDefault().post(
                    MessageEvent(
                        "isfrist"
                    )
                )
                dismiss()
            }
        }
    }

    /**
     * Only stores the lists; they show at the next setData, that is, on start or after a reset.
     */
    fun setCaseList(
        sexCaseBean: List<Item> ,
        typeCaseBean: List<Item> ,
        zcCaseBean: List<Item> ) {
        this.sexCaseBean = sexCaseBean
        this.typeCaseBean=typeCaseBean
        this.zcCaseBean=zcCaseBean
    }

    /**
     * Only stores the values; the items are marked at the next setData.
     */
    fun setSelectValue(sexId: String, typeId: String, zcId: String) {
        sexName = sexId
        typeName = typeId
        zcName = zcId
    }

    //添加回调接口
    interface OnSelectSearchListener {
        fun onSelect(sexName: String, typeName: String, zcName: String)
        fun onCancel()
    }


}
