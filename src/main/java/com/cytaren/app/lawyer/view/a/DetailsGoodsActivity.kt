/*
 * Lets the user edit an existing service listing: it reads the Goods passed in the intent, asks
 * the presenter for the service types and the listing's details, then fills the form fields and a
 * three-column image grid. Presenter callbacks fill the shared state: the type and time lists, the
 * type, duration and item ids, and the keys of images already on the server, which track the first
 * grid positions. On submit the form is validated and one of four paths runs depending on whether
 * there are kept keys, new local files, both or neither. The upload paths finish in showFile,
 * which sends the edit, and onSuccess then shows a toast and closes the screen.
 */
package com.cytaren.app.lawyer.view.a

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick

import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.ServerTimeBean
import com.cytaren.app.lawyer.presenter.DatailsGoodsPresenter
import com.cytaren.app.lawyer.view.v.DatailsGoodsIView
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.StringUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.dialog.ServerTypeBottomDialogFragment

import java.io.File

/**
 * Acts as the view the presenter calls back and as the grid's delete listener, so a deletion in
 * the grid reaches keys directly.
 */
class DetailsGoodsActivity : BaseActivity<DatailsGoodsIView, DatailsGoodsPresenter<DatailsGoodsIView>>(),
    DatailsGoodsIView, GridImageAdapter.OnItemDeleteClickListener {
    /**
     * Assigned in initView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GridImageAdapter
    private var goods: Goods? = null
    /**
     * Holds the last picker result with the server images put in front; it then becomes the grid's
     * list.
     */
    private var selectList: ArrayList<LocalMedia> = arrayListOf()
    private val maxSelectNum = 9
    /**
     * File names of server images in their grid order, so a grid position below keys.size is also
     * an index here.
     */
    private val keys = arrayListOf<String>()
    /**
     * Rebuilt on every submit from grid items whose compressPath points to an existing file.
     */
    private val otherFiles = ArrayList<File>()
    private var FileImg: Int = 1
    private val selectMax = 9
    /**
     * Server images from showDetailsGoods; cleared once merged into a picker result, so a later
     * pick does not put them in front a second time.
     */
    private var mediaList: ArrayList<LocalMedia> = arrayListOf()


    override fun createPresenter(): DatailsGoodsPresenter<DatailsGoodsIView> {
        return DatailsGoodsPresenter()

    }

    /**
     * Read from the form in submit and reused by showFile; a failed check stops submit before the
     * later fields are assigned.
     */
    private lateinit var title: String
    private lateinit var price: String
    private lateinit var ref_price: String
    private lateinit var memo: String


    /**
     * Both stay null until the presenter delivers them, and times is only requested after a type
     * is picked, so the duration picker is blocked until then.
     */
    private var types: MutableList<ServerTimeBean>? = null
    private var times: MutableList<ServerTimeBean>? = null

    /**
     * The list is kept as given, so the picker's ischeck flags are written onto these same
     * objects.
     */
    override fun loadGoodsTypes(data: List<ServerTimeBean>) {
        types = data as MutableList<ServerTimeBean>
    }

    override fun loadGoodsTimes(data: List<ServerTimeBean>) {
        times = data as MutableList<ServerTimeBean>
    }

    /**
     * All start at 0 and are filled by showDetailsGoods; item_id stays 0 until the details arrive,
     * which blocks submit.
     */
    private var duration_id: Int = 0
    var type_id = 0
    private var item_id: Int = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_goods_release
    }

    /**
     * The adapter is created before the details are requested because showDetailsGoods writes its
     * images into it.
     */
    override fun initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f).init()

        findViewById<TextView>(R.id.title_top_text).text = "编辑服务"
        findViewById<Button>(R.id.submit).text = "编辑服务"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }

        goods = intent.getSerializableExtra("GoodsItem") as Goods
        //图片设置
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(this, 3)
        adapter = GridImageAdapter(this, onAddPicClickListener, R.drawable.gray_tj)
        adapter.setSelectMax(maxSelectNum)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        presenter.loadGoddsTypes()

        adapter.setOnItemDeleteClickListener(this)
        adapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                //预览图片
                if (adapter.getData().isNotEmpty()) {
                    PictureUtils.openPreview(position, adapter.getData())
                }
            }
        })
        // The details request uses the id of the Goods from the intent; the answer arrives in
        // showDetailsGoods.
        presenter.loadGoodsDetails(goods!!.id.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Either RESULT_OK or the Config result code is accepted, but only for Config.requestCode
        // and a non-empty intent.
        if ((resultCode == RESULT_OK || resultCode == Config.resultCode_OK)
            && requestCode == Config.requestCode && ObjectUtils.isNotEmpty(data)
        ) {
            findViewById<TextView>(R.id.shop_set_type).text = data!!.getStringExtra("proclamationText")
        }


    }

    override fun onOtherFault(data: Any?) {
        // Calls the default body in DatailsGoodsIView, not the one in BaseActivity.
        super<DatailsGoodsIView>.onOtherFault(data)

    }

    /**
     * Called when the edit is accepted; the screen closes right after the toast.
     */
    override fun onSuccess(result: Any?) {
        ToastUtils.showShort("修改服务成功")
        finish()
    }


    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }


    /**
     * This is the second half of submit. The image string returned by the upload or key call
     * becomes resource_id. The lateinit fields were all assigned in submit before any upload started.
     */
    override fun showFile(data: String) {

        presenter.loadAddGoodsEdit(
            goods_id = goods!!.id.toString(),
            type_id = type_id.toString(),
            duration_id = duration_id.toString(),
            title = title,
            price = price,
            ref_price = ref_price,
            resource_id = data,
            memo = memo
        )
    }


    override fun showDetailsGoods(data: Goods) {

        findViewById<EditText>(R.id.shop_goods_title).setText(data.title)
        findViewById<EditText>(R.id.shop_goods_price).setText(data.price)
        findViewById<EditText>(R.id.shop_goods_ref_price).setText(data.ref_price)
        findViewById<TextView>(R.id.shop_set_type).text = data.t_name
        findViewById<TextView>(R.id.shop_goods_item).text = data.d_name
        findViewById<EditText>(R.id.et_memo).setText(data.memo)

        // Images are only replaced when the listing has any; otherwise the grid keeps what it had.
        var datas = data.images
        if (datas != null) {
            mediaList.clear()

            datas.forEach {
                // the key is the file name between the last "/" and the query string, if any
                val key = it.url!!.substringAfterLast("/").substringBefore("?")
                // For example, a url ending in /img/a1.jpg?v=2 adds the key a1.jpg.
                keys.add(key)
                mediaList.add(LocalMedia.generateHttpAsLocalMedia(it.url))
            }
            adapter.setList(mediaList)
            adapter.notifyDataSetChanged()
        }

        // Copying the ids lets a submit without opening either picker keep the current type and
        // duration.
        type_id = data.t_id
        duration_id = data.d_id
        item_id = data.id


    }

    //选择图片
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
        object : GridImageAdapter.onAddPicClickListener {
            // Only the free slots are offered; with 4 server images still in mediaList the picker
            // allows 5.
            override fun onAddPicClick() {
                //进入相册
                toPicture(
                    5,
                    selectMax - mediaList.size
                )
            }
        }

    override fun onItemDeleteClick(position: Int) {
        // Only positions inside keys are server images, since toPicture puts them first; a larger
        // position is a local pick with no key to drop.
        if (position < keys.size) {
            keys.removeAt(position)
        }
    }

    @OnClick(
        R.id.ll_goods_price_tips,
        R.id.ll_goods_tag,
        R.id.ll_server_time,
        R.id.iv_goods_price_tips,
        R.id.iv_goods_tag,
        R.id.iv_server_time,
        R.id.ll_server_type,
        R.id.tv_server_time,
        R.id.submit
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_server_time -> {

                // With no time list a toast asks for a service type first and no dialog opens.
                if (times != null) {

                    val bottomDialogFragment =
                        ServerTypeBottomDialogFragment()
                    bottomDialogFragment.initData(times!!, object :
                        BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // Marks only the tapped entry as checked, clearing every other one.
                            var size = times!!.size - 1
                            if (size >= 0) {
                                for (index in 0..size)
                                    times!![index].ischeck = index == position
                            }
                            bottomDialogFragment.dismiss()
                            duration_id = times!![position].id
                            findViewById<TextView>(R.id.shop_goods_item).text = times!![position].name

                        }
                    })
                    bottomDialogFragment.show(supportFragmentManager, "")
                } else {
                    ToastUtils.showLong("请先选择服务类型")
                }
            }

            R.id.ll_server_type -> {
                // A null type list shows a toast and returns without opening the dialog.
                if (types==null){
                    ToastUtils.showShort("已发布所有的服务类型，无法修改服务类型")
                    return
                }
                val bottomDialogFragment = ServerTypeBottomDialogFragment()
                bottomDialogFragment.initData(types!!, object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        bottomDialogFragment.dismiss()

                        var size = types!!.size - 1
                        if (size >= 0) {
                            for (index in 0..size)
                                types!![index].ischeck = index == position
                        }
                        // Picking a different type resets duration_id to 0 and clears its label;
                        // picking the same type keeps the chosen duration.
                        if (types!![position].id != type_id) {
                            duration_id = 0
                            findViewById<TextView>(R.id.shop_goods_item).text = ""
                        }
                        type_id = types!![position].id
                        // Changing the type reloads its times and clears the chosen duration.
                        presenter.loadGoddsTimes(type_id.toString())
                        findViewById<TextView>(R.id.shop_set_type).text = types!![position].name
                        // Type ids above 2 get one label on the time field, all others get the
                        // other one.
                        if (type_id > 2)
                            findViewById<TextView>(R.id.tv_server_time).text = "选择服务"
                        else {
                            findViewById<TextView>(R.id.tv_server_time).text = "选择时长"

                        }
                    }

                })

                bottomDialogFragment.show(supportFragmentManager, "")

            }
            R.id.submit -> {
                // Items with no compressPath, such as server images, add no file here; they are
                // covered by keys.
                otherFiles.clear()

                for (index in 0 until adapter.getData().size) {

                    if (adapter.getData()[index].compressPath != null) {
                        if (File(adapter.getData()[index].compressPath).isFile)
                            otherFiles.add(
                                File(
                                    adapter.getData()[index].compressPath
                                )
                            )
                    }
                }

                // Checks run in order title, price, reference price, item, and the first empty one
                // stops submit with a toast.
                title = findViewById<EditText>(R.id.shop_goods_title).text.toString()
                if (title == "") {
                    ToastUtils.showShort("请输入服务标题")
                    return

                }

                price = findViewById<EditText>(R.id.shop_goods_price).text.toString()
                if (price == "") {
                    ToastUtils.showShort("请输入服务价格")
                    return
                }


                ref_price = findViewById<EditText>(R.id.shop_goods_ref_price).text.toString()
                if (ref_price == "") {
                    ToastUtils.showShort("请输入律所价格")
                    return

                }


                // item_id only becomes non-zero once the details have loaded.
                if (item_id == 0) {
                    ToastUtils.showShort("请选择服务分类")
                    return
                }

                memo = findViewById<EditText>(R.id.et_memo).text.toString()

                // upload new files and/or reuse the keys of the existing images
                if (keys.size > 0 && otherFiles.size > 0) {
                    // Kept keys and new files go in one call, and the resulting image string comes
                    // back through showFile.
                    presenter.loadUpLoadFileKey(
                        "lawyer",
                        "1",
                        otherFiles,
                        keys
                    )
                } else if (keys.size > 0 && otherFiles.size == 0) {

                    // Keys are joined with commas, so a1.jpg and b2.jpg become a1.jpg,b2.jpg.
                    val key: String = StringUtils.join(keys, ",")!!
                    presenter.sendKeys(
                        "lawyer", "1",
                       key
                    )

                } else if (keys.size == 0 && otherFiles.size > 0) {
                    // Only new files are uploaded; the result again arrives in showFile.
                    presenter.loadUpLoadFile(
                        "lawyer",
                        "1",
                        otherFiles
                    )
                } else {
                    // With no images at all, "0" is sent as resource_id.
                    presenter.loadAddGoodsEdit(
                        goods_id = goods!!.id.toString(),
                        type_id = type_id.toString(),
                        duration_id = duration_id.toString(),
                        title = title,
                        price = price,
                        ref_price = ref_price,
                        resource_id = "0",
                        memo = memo
                    )
                }

            }

        }

    }

    //进入相册
    fun toPicture(type: Int, select: Int) {
        // The picker starts from selectList and returns the whole new selection, which replaces
        // the grid list; a cancel leaves the grid unchanged.
        PictureUtils.showPictureSelect(select, selectList, object :
            OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                selectList = result ?: arrayListOf()
                if (mediaList.size > 0) {
                    // Server images are put in front so they keep the positions that keys relies
                    // on.
                    selectList.addAll(0, mediaList)
                    mediaList.clear()
                }
                adapter.setList(selectList)
                adapter.notifyDataSetChanged()
            }

            override fun onCancel() {}
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding after super.onCreate attaches the @OnClick handler to the layout's views.
        ButterKnife.bind(this)
    }


}
