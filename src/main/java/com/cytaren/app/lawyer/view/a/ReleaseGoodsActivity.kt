/*
 * Runs the screen for publishing a service: title, price, offline price, service type, duration,
 * optional memo and up to nine images. initView asks the presenter for service types, which arrive
 * in loadGoodsTypes. Picking a type asks for its durations, which arrive in loadGoodsTimes. Submit
 * checks the fields, then either uploads the picked files first, with showFile carrying the upload
 * result into loadAddGoods, or calls loadAddGoods at once with an empty image value. Back
 * navigation is refused while LAWYER_GOODS_COUNT is 0, and onSuccess sets it to 1.
 */
package com.cytaren.app.lawyer.view.a

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.ButterKnife
import butterknife.OnClick
import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.app.Config.LAWYER_GOODS_COUNT
import com.cytaren.app.app.Config.resultCode_OK
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.bean.ServerTimeBean
import com.cytaren.app.lawyer.presenter.ReleaseGoodsPresenter
import com.cytaren.app.lawyer.view.v.ReleaseGoodsIView
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.dialog.DialogGoodsFragment
import com.cytaren.app.widget.dialog.ServerTypeBottomDialogFragment
import kotlinx.android.synthetic.main.activity_goods_release.*
import java.io.File

class ReleaseGoodsActivity : BaseActivity<ReleaseGoodsIView, ReleaseGoodsPresenter<ReleaseGoodsIView>>(), ReleaseGoodsIView, GridImageAdapter.OnItemDeleteClickListener {
    override fun onItemDeleteClick(position: Int) {
        // Relies on files holding one File per picked image, in the same order as the grid, as
        // built in onResult; it throws if files is still null.
        files!!.removeAt(position)
    }

    override fun createPresenter(): ReleaseGoodsPresenter<ReleaseGoodsIView> {
        return ReleaseGoodsPresenter()
    }

    override fun initView() {
        initImmersionBar()
        // The preference is read with a default of 0, so without a stored shop this becomes the
        // string "0" rather than null.
        shopId = PreferencesUtil.getValue("SHOP_ID", 0).toString()
        // The reply comes back through loadGoodsTypes, which closes the screen if no types are
        // left.
        presenter.loadGoddsTypes()
        dialogGoodsFragment = DialogGoodsFragment()

        // Three images per row; the adapter also gets the add-picture listener and shows its add
        // tile until maxSelectNum images are held.
        recycler.layoutManager = GridLayoutManager(this, 3)
        adapter = GridImageAdapter(this, onAddPicClickListener, R.drawable.gray_tj)
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(maxSelectNum)
        recycler.adapter = adapter
        adapter!!.setOnItemDeleteClickListener(this)
        adapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener { override fun onItemClick(position: Int, v: View) {
            // Preview opens only when at least one image is picked, so tapping an empty grid does
            // nothing.
            if (selectList.size > 0) {
                PictureUtils.openPreview(position, selectList)
            }
        } })
    }

    private var shopId: String? = null
    /**
     * 0 means no duration is chosen yet; submit refuses 0, and choosing a different type resets it
     * to 0.
     */
    private var duration_id: Int = 0
    /**
     * 0 means no type is chosen; above 2 the duration row is labelled differently, as set in
     * onViewClicked.
     */
    internal var type_id: Int = 0
    private var title: String? = null
    private var price: String? = null
    private var ref_price: String? = null
    private var memo: String? = null
    private var dialogGoodsFragment: DialogGoodsFragment? = null
    private var types: MutableList<ServerTimeBean>? = null
    private var times: MutableList<ServerTimeBean>? = null

    protected fun initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true, 0.2f)
                .init()
        title_top_text.text = "发布服务"
        submit.text = "发布服务"
        toolbar.setNavigationOnClickListener {
            // The toolbar arrow only closes the screen once at least one service has been
            // published.
            if (LAWYER_GOODS_COUNT == 0) {
                ToastUtils.showLong("请先发布服务")
            } else {
                finish()
            }
        }
    }

    internal var adapter: GridImageAdapter? = null
    internal var files: MutableList<File>? = null
    internal var selectList: ArrayList<LocalMedia> = ArrayList()
    private val maxSelectNum = 9
    private val onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            PictureUtils.showPictureSelect(maxSelectNum, selectList, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // The picker result replaces the whole selection, and a null result becomes an
                    // empty list.
                    selectList = result ?: ArrayList()
                    adapter!!.setList(selectList)
                    adapter!!.notifyDataSetChanged()
                    // files is rebuilt from scratch on every pick, so it always matches selectList
                    // one to one by realPath.
                    files = ArrayList()
                    for (i in 0 until selectList.size) {
                        files!!.add(File(selectList[i].realPath))
                    }
                }

                override fun onCancel() {}
            })
        }

    }
    private var caseBean: MutableList<CaseBean>? = null
    /**
     * Receives the string from the file upload and sends it as the image field, with the values
     * that submit saved just before the upload.
     */
    override fun showFile(data: String) {
        presenter.loadAddGoods(shopId!!, type_id.toString() + "", "" + duration_id,
                title!!, price!!, ref_price!!, data, memo!!)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity stays open until a service has
            // been published.
            if (LAWYER_GOODS_COUNT==0) {
                ToastUtils.showLong("请先发布服务")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun loadGoodsTypes(data: List<ServerTimeBean>) {
        // An empty type list means nothing is left to publish, so the user is told and the screen
        // closes.
        types = data as MutableList<ServerTimeBean>
        if (types!!.isEmpty()) {
            ToastUtils.showShort("你已发布所有的服务类型")
            finish()
        }
    }

    override fun loadGoodsTimes(data: List<ServerTimeBean>) {
        // Setting times enables the duration picker, which refuses to open while this is null.
        times = data as MutableList<ServerTimeBean>
    }

    override fun onSuccess(result: Any?) {
        // Marks that a service now exists, which lifts the back-navigation block here and anywhere
        // else that reads this flag.
        LAWYER_GOODS_COUNT = 1
        ToastUtils.showShort("发布服务成功")
        finish()
    }

    override fun onOtherFault(error: Any?) {
        // Assumes every such error is a BaseResponse; code 301 is handled like an empty type list
        // and closes the screen.
        var error1 = error as BaseResponse<*>
        if (error1.code == 301) {
            ToastUtils.showShort("你已发布所有的服务类型")
            finish()
        } else {
            ToastUtils.showShort(error1.message)
        }
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    override fun getLayoutId(): Int = R.layout.activity_goods_release

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding here wires the @OnClick handler below to the listed view ids.
        ButterKnife.bind(this)
    }

    @SuppressLint("SetTextI18n")
    @OnClick(R.id.title_top_text, R.id.title_top_right_text, R.id.toolbar, R.id.shop_goods_title, R.id.shop_goods_price, R.id.shop_goods_ref_price, R.id.shop_set_type, R.id.shop_goods_item, R.id.submit)
    fun onViewClicked(view: View) {
        when (view.id) {
            // service type picker
            R.id.shop_set_type -> {
                if (types != null) {
                    val element = ServerTypeBottomDialogFragment()
                    // The dialog is built fresh on each tap and its selection callback does all
                    // the state changes.
                    element.initData(types!!) { adapter, view, position ->
                        element.dismiss()
                        for (i in 0 until types!!.size) {
                            // Only the tapped entry keeps ischeck true, so the dialog shows a
                            // single selection next time.
                            types!![i].ischeck = i == position
                        }
                        // Another type clears the chosen duration, which belongs to the old one.
                        if (types!![position].id != type_id) {
                            duration_id = 0
                            shop_goods_item.text = ""
                        }
                        type_id = types!![position].id
                        // Durations are fetched again for the new id, replacing times when the
                        // reply arrives.
                        presenter.loadGoddsTimes("" + type_id)
                        shop_set_type.text = types!![position].name
                        // For example, type id 3 shows the "选择服务" label, while ids 1 and 2 show
                        // "选择时长".
                        if (type_id > 2) {
                            tv_server_time.text = "选择服务"
                        } else {
                            tv_server_time.text = "选择时长"
                        }
                    }
                    element.show(supportFragmentManager, "")
                }
            }
            // service duration picker, only after a type has loaded its durations
            R.id.shop_goods_item -> {
                // times stays null until some type's durations have loaded, so a duration cannot
                // be picked before a type.
                if (times != null) {
                    val element = ServerTypeBottomDialogFragment()
                    element.initData(times!!) { adapter, view, position ->
                        for (i in 0 until times!!.size) {
                            times!![i].ischeck = i == position
                        }
                        element.dismiss()
                        duration_id = times!![position].id
                        shop_goods_item.text = times!![position].name
                    }
                    element.show(supportFragmentManager, "")
                } else {
                    ToastUtils.showLong("请先选择服务类型")
                }
            }
            // submit
            R.id.submit -> {
                // Fields are checked in order (title, price, offline price, type, duration) and
                // only the first failure is reported. For example, a filled title with an empty
                // price shows the price message and nothing is sent.
                title = shop_goods_title.text.toString()
                // Only the exact empty string is rejected, so text made of spaces passes.
                if (title == "") {
                    ToastUtils.showShort("请输入服务标题")
                    return
                }
                price = shop_goods_price.text.toString()
                if (price == "") {
                    ToastUtils.showShort("请输入服务价格")
                    return
                }
                ref_price = shop_goods_ref_price.text.toString()
                if (ref_price == "") {
                    ToastUtils.showShort("请输入线下价格")
                    return
                }
                if (type_id == 0) {
                    ToastUtils.showShort("请选择服务类型")
                    return
                }
                if (duration_id == 0) {
                    ToastUtils.showShort("请选择服务时长")
                    return
                }
                // The memo has no check and may be empty.
                memo = et_memo.text.toString()
                // With images, sending waits for the upload and continues in showFile; without
                // images, the empty string stands for no images.
                if (ObjectUtils.isNotEmpty(files)) {
                    presenter.loadUpLoadFile("lawyer", "1", files)
                } else {
                    presenter.loadAddGoods(shopId!!, type_id.toString() + "", "" + duration_id,
                            title!!, price!!, ref_price!!, "", memo!!)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either the platform OK code or the app's own resultCode_OK is accepted.
        if (resultCode == RESULT_OK || resultCode == resultCode_OK) {
            if (requestCode == Config.requestCode && ObjectUtils.isNotEmpty(data)) {
                val proclamationText = data!!.getStringExtra("proclamationText")
                // Only the displayed type text changes here; type_id and the loaded durations stay
                // as they were.
                shop_set_type.text = proclamationText
            }
        }
    }
}
