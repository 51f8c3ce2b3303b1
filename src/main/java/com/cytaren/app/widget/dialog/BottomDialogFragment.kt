/*
 * Shows a bottom-anchored dialog for picking a goods type and duration from two four-column grids,
 * choosing a quantity and placing an order. The caller must pass the goods, attorney, starting
 * indices and assistant id through initData(goods, …) before the view is built, because the
 * lifecycle initData and initImmersionBar read those fields with !!. setGoods is the one place
 * that shows a chosen item: it resets the quantity, records goods_id and price1, and notifies
 * onSelectListener. Confirming sends an order through the presenter, and onSuccess stores chat and
 * order values in Config before opening PayActivity.
 */
package com.cytaren.app.widget.dialog

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.GoodsDurationAdapter
import com.cytaren.app.lawyer.adapter.GoodsTypesAdapter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.main.view.a.PayActivity
import com.cytaren.app.order.bean.AddOrderBean
import com.cytaren.app.order.presenter.OrderPresenter
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper

/**
 * 底部弹出框
 */
class BottomDialogFragment : BaseDialogFragment(),BaseIView {
    private var mAttorneyBean: AttorneyBean? = null
    private var mGoodsTypesAdapter: GoodsTypesAdapter? = null
    private var mGoodsDurationAdapter: GoodsDurationAdapter? = null
    private var mGoods: GoodsBean? = null
    /**
     * Index into mGoods.types; the grid click handlers move the selective flags and update this
     * index together.
     */
    private var typePosition: Int = 0
    /**
     * Index into the goods list of the current type, reset to 0 whenever the type changes.
     */
    private var durationPosition: Int = 0
    /**
     * Quantity as last set by the add and remove buttons; typed text does not change it.
     */
    private var number: Int = 1
    /**
     * Set only by setGoods; the confirm button dereferences it with !!, so some goods must have
     * been shown first.
     */
    private var goods_id: String? = null
    /**
     * Unit price of the shown goods, kept from the previous goods when the new one has an empty
     * price.
     */
    private var price1: Double? = null
    private var assistant_uid: String? = ""
    private val presenter: OrderPresenter<BaseIView> = OrderPresenter()
    /**
     * Receives the type and duration indices each time setGoods shows non-null goods.
     */
    var onSelectListener: onGoodsSelectListener? = null


    public override fun onStart() {
        super.onStart()
        // Attached on every start so that the order request made from the confirm button has a
        // view to report back to.
        presenter.attachView(this)
        //设置窗口的弹出位置
        mWindow!!.setGravity(Gravity.BOTTOM)
        //设置动画
        mWindow!!.setWindowAnimations(R.style.take_photo_anim)
        //宽度为 mWidth，高度自适应
        mWindow!!.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Needs an attorney with a non-null avatar from the caller's initData, otherwise the !!
        // throws.
        ImageLoaderUtils.displayRounded(context!!, requireView().findViewById<ImageView>(R.id.pop_details_imageView), mAttorneyBean!!.avatar!!, 5)
    }

    /**
     * Builds both grids, then shows the preselected item; out-of-range indices or null lists throw
     * here.
     */
    override fun initData() {
        initGoodsTypesAdapter()
        initGoodsDurationAdapter()
        setGoods(mGoods!!.types!![typePosition].goods!![durationPosition])
        // The watcher is added after this line, so this setText and the one inside setGoods do not
        // recompute the price.
        requireView().findViewById<EditText>(R.id.buygood_buy_num).setText(number.toString())
        //编辑监听器
        requireView().findViewById<EditText>(R.id.buygood_buy_num).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Each setText here fires this watcher again. Empty text becomes "1". matches() tests
            // the whole string, so only text made entirely of zeros is replaced.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (requireView().findViewById<EditText>(R.id.buygood_buy_num).text.toString() == "") {
                    requireView().findViewById<EditText>(R.id.buygood_buy_num).setText("1")
                } else {
                    val s = requireView().findViewById<EditText>(R.id.buygood_buy_num).text.toString()
                    //以0开头
                    val regex = "^0+"
                    if (s.matches(regex.toRegex())) {
                        requireView().findViewById<EditText>(R.id.buygood_buy_num).setText("1")
                    }

                    // The total is price1 times the quantity in the box. number changes only through
                    // the add and remove buttons, never from typed text.
                    val quantity = requireView().findViewById<EditText>(R.id.buygood_buy_num).text.toString().toIntOrNull()
                    // Example: price1 of 30.0 and a typed 3 pass "90.0" to showPrice; text that is
                    // not an Int leaves the total unchanged.
                    if (ObjectUtils.isNotEmpty(price1) && quantity != null) {
                        requireView().findViewById<TextView>(R.id.price).text = UIHelper.showPrice("${price1!! * quantity}")
                    }
                }

            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    override fun initView() {

    }

    override fun setListener() {

    }

    override fun onDestroy() {

        super.onDestroy()
    }

    override fun setLayoutId(): Int = R.layout.pop_goods_select


    @OnClick(R.id.buygood_num_add, R.id.buygood_num_del, R.id.pop_details_close, R.id.window_details_finish, R.id.search_hotword_videotext)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.buygood_num_add -> {
                // Reads the box rather than number, so a typed 4 becomes 5; text that is not an
                // integer makes toInt throw.
                number = requireView().findViewById<EditText>(R.id.buygood_buy_num).text.toString().toInt() + 1
                requireView().findViewById<EditText>(R.id.buygood_buy_num).setText("$number")
            }
            R.id.buygood_num_del ->
                if (number > 1) {
                    number = requireView().findViewById<EditText>(R.id.buygood_buy_num).text.toString().toInt() - 1
                    requireView().findViewById<EditText>(R.id.buygood_buy_num).setText("$number")
                } else {
                    Toast.makeText(App.appContext, "购买数量不能少为1次", Toast.LENGTH_SHORT).show()
                }
            R.id.pop_details_close -> {
                dismiss()
            }
            R.id.window_details_finish -> {
                //确定购买
                presenter.loadOrderAdd(goods_id!!, requireView().findViewById<EditText>(R.id.buygood_buy_num).text.toString(), assistant_uid!!)
                dismiss()
            }
        }
    }


    /**
     * 初始化数据
     */
    fun initData(mGoods: GoodsBean, mAttorneyBean: AttorneyBean, typePosition: Int, durationPosition: Int, assistant_uid: String) {
        this.mAttorneyBean = mAttorneyBean
        this.typePosition = typePosition
        this.durationPosition = durationPosition
        this.mGoods = mGoods
        this.assistant_uid = assistant_uid
    }

    /**
     * 设置规格类型
     */
    private fun initGoodsTypesAdapter() {
        // With no goods or no types the type grid gets no adapter, though the duration grid is
        // still built.
        if (ObjectUtils.isNotEmpty(mGoods) && ObjectUtils.isNotEmpty(mGoods!!.types)) {
            requireView().findViewById<RecyclerView>(R.id.rv_type).layoutManager = GridLayoutManager(context, 4)
            mGoodsTypesAdapter = GoodsTypesAdapter(R.layout.item_shop_service, mGoods!!.types)
            requireView().findViewById<RecyclerView>(R.id.rv_type).adapter = mGoodsTypesAdapter
            mGoodsTypesAdapter!!.setOnItemClickListener { adapter, view, position ->
                //类型点击事件
                if (typePosition != position && ObjectUtils.isNotEmpty(mGoods) && ObjectUtils.isNotEmpty(mGoods!!.types)) {
                    mGoods!!.types!![typePosition].selective = 0
                    mGoods!!.types!![typePosition].goods?.get(durationPosition)?.selective = 0
                    mGoods!!.types!![position].selective = 1
                    mGoods!!.types!![position].goods!![0].selective = 1
                    typePosition = position
                    durationPosition = 0
                    mGoodsTypesAdapter!!.setNewData(mGoods!!.types)
                    // Both adapters get fresh data so the moved selective flags are redrawn.
                    mGoodsDurationAdapter!!.setNewData((if (mGoods!!.types != null && null != mGoods!!.types!![position]) mGoods!!.types!![position].goods else null)!!)

                    setGoods(if (mGoods!!.types != null) mGoods!!.types!![position].goods?.get(0) else null)
                }
            }
        }
    }

    /**
     * 设置规格时长
     */
    private fun initGoodsDurationAdapter() {
        // Unlike the type grid, this runs without checking mGoods, and it lists the goods of the
        // current type.
        requireView().findViewById<RecyclerView>(R.id.rv_duration).layoutManager = GridLayoutManager(context, 4)
        mGoodsDurationAdapter = GoodsDurationAdapter(R.layout.item_shop_service, if (mGoods!!.types != null)  mGoods!!.types!![typePosition].goods else null)
        requireView().findViewById<RecyclerView>(R.id.rv_duration).adapter = mGoodsDurationAdapter
        mGoodsDurationAdapter!!.setOnItemClickListener { adapter, view, position ->
            //周期点击事件
            if (durationPosition != position) {
                if (mGoods!!.types != null  && null != mGoods!!.types!![typePosition] && null != mGoods!!.types!![typePosition].goods) mGoods!!.types!![typePosition].goods!![durationPosition].selective = 0
                if (mGoods!!.types != null  && null != mGoods!!.types!![typePosition] && null != mGoods!!.types!![typePosition].goods) mGoods!!.types!![typePosition].goods!![position].selective = 1
                durationPosition = position
                mGoodsDurationAdapter!!.setNewData(if (mGoods!!.types != null  && null != mGoods!!.types!![typePosition]) mGoods!!.types!![typePosition].goods else null)

                setGoods(if (mGoods!!.types != null) mGoods!!.types!![typePosition].goods?.get(position) else null)
            }
        }
    }

    /**
     * 显示选中商品的信息
     */
    private fun setGoods(goods: Goods?) {
        // A null goods leaves the quantity, price, goods_id and price1 unchanged and skips the
        // listener.
        if (goods != null) {
            // After initData this fires the watcher, which shows the old price1 times 1 before the
            // lines below replace the price.
            requireView().findViewById<EditText>(R.id.buygood_buy_num).setText(("1"))
            requireView().findViewById<TextView>(R.id.title).text = goods.title
            if (ObjectUtils.isNotEmpty(goods.price)) {
                requireView().findViewById<TextView>(R.id.price).text = (UIHelper.showPrice(goods.price))
                price1 = goods.price!!.toDouble()
            }
            goods_id = goods.id.toString()
            //调用选择回调方法

            if (onSelectListener != null)
                onSelectListener!!.onGoodsSelect(typePosition, durationPosition)

        }
    }


    /**
     * Callback with the chosen type index t and duration index d.
     */
    interface onGoodsSelectListener {
        fun onGoodsSelect(t: Int, d: Int)
    }

    override fun onFault(error: String) {
        // Shows the error text from a failed order request as a long toast.
        ToastUtils.showLong(error)
    }

    override fun onSuccess(result: Any?) {
        // The result must be an AddOrderBean, otherwise the cast throws.
        val orderId = (result as AddOrderBean).order_id
        val payIntent = Intent(BaseActivity.activity, PayActivity::class.java)
        payIntent.putExtra("order_id", orderId)
        payIntent.putExtra("order_type", "SO")
        Config.details_Order_Id = mAttorneyBean!!.id
        // These three attorney ids set Config.LVSHI_ID and omit the pay_from extra; any other id
        // sends pay_from as "fromDetails".
        if (mAttorneyBean!!.id == 6332 || mAttorneyBean!!.id == 6204 || mAttorneyBean!!.id == 5148) {
            Config.LVSHI_ID = mAttorneyBean!!.id
        } else {
            payIntent.putExtra("pay_from", "fromDetails")
        }

        //添加聊天参数
        Config.chat_Uid = mAttorneyBean!!.uid
        Config.chat_Name = mAttorneyBean!!.real_name
        Config.CHAT_LAWYER_ID = mAttorneyBean!!.id.toString()
        Config.chat_Order_Id = orderId
        Config.chat_Order_Type = "SO"

        // With no current activity the start is skipped, but the dialog still closes.
        BaseActivity.activity?.startActivity(payIntent)
        dismiss()
    }
}
