/*
 * Shows one lawyer's photos in a list, either the practising-licence images or the honour images,
 * chosen by the "from" intent extra. initView sets the titles, attaches an adapter that starts
 * empty and asks the presenter for the lawyer's data. The presenter then calls onSuccess or
 * onFault. When "from" is "1", onSuccess shows the first entry's images; otherwise it shows the
 * second entry's, and it shows the no_img2 placeholder when that entry is empty or missing.
 * Tapping an image opens a preview of that single image.
 */
package com.cytaren.app.lawyer.view.a

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.LawyerCardBean
import com.cytaren.app.lawyer.presenter.LawyerPresenter
import com.cytaren.app.main.adapter.ItemImgAdapter
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.utils.PictureUtils

class LawyerCardActivity : BaseActivity<BaseIView, LawyerPresenter<BaseIView>>(), BaseIView {
    /**
     * Presenter result kept after onSuccess; entry 0 feeds the "1" mode and entry 1 every other
     * mode.
     */
    private var data: List<LawyerCardBean>? = null
    private var lawyerId: String? = null
    var imgAdapter: ItemImgAdapter? = null
    val mediaList: ArrayList<LocalMedia> = ArrayList()
    val imgList: List<OrderBean.Messages.Images> = ArrayList()
    /**
     * Set in initView and read again in onSuccess, so it must be assigned before the request goes
     * out.
     */
    var from = "";

    override fun createPresenter(): LawyerPresenter<BaseIView> {
        return LawyerPresenter()
    }

    override fun initView() {
        // A missing extra becomes the string "null" through toString, which takes the else branch.
        from = intent.getStringExtra("from").toString()
        if (from == "1") {
            findViewById<TextView>(R.id.title_top_text).setText("律师证件")
            findViewById<TextView>(R.id.textView14).setText("中华人民共和国律师执业证")
            findViewById<TextView>(R.id.no_img2).setText("该律师还没有上证件照片哦~")
        } else {
            findViewById<TextView>(R.id.textView14).setText("荣誉证书")
            findViewById<TextView>(R.id.title_top_text).setText("荣誉展示")
            findViewById<TextView>(R.id.no_img2).setText("该律师还没有上传荣誉展示照片哦~")
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        // The adapter starts on the empty imgList; onSuccess swaps in real data with setNewData.
        imgAdapter = ItemImgAdapter(R.layout.item_card_img_layout, imgList)
        findViewById<RecyclerView>(R.id.rc_lawyer_ryzs).adapter = imgAdapter

        lawyerId = intent.getStringExtra("lawyer_id")
        // Sent only after imgAdapter exists, because onSuccess dereferences it with !!.
        presenter.loadLawyerAuthShow(lawyerId!!)
        imgAdapter!!.setOnItemClickListener { adapter, view, position ->
            //单独预览
            mediaList.clear()
            // Rebuilds mediaList with only the tapped URL, so the preview opens at index 0 and
            // shows just that image.
            val media = LocalMedia.generateHttpAsLocalMedia(imgAdapter!!.data[position].url)
            mediaList.add(media)
            PictureUtils.openPreview(0, mediaList)
        }
    }

    override fun onSuccess(result: Any?) {
        data = result as List<LawyerCardBean>
        // An empty result returns without touching the list or the placeholder.
        if (data == null || data!!.isEmpty()) {
            return
        }
        if (from == "1") {
            if (data!![0].img_list!!.isNotEmpty()) {
                imgAdapter!!.setNewData(data!![0].img_list!!)
            } else {
                findViewById<TextView>(R.id.no_img2).visibility = View.VISIBLE
            }
        } else {
            // The size check keeps a one-entry result from indexing past the end; in that case the
            // placeholder is shown.
            if (data!!.size > 1 && data!![1].img_list!!.isNotEmpty()) {
                imgAdapter!!.setNewData(data!![1].img_list!!)
            } else {
                findViewById<TextView>(R.id.no_img2).visibility = View.VISIBLE
            }
        }
    }

    override fun onFault(error: String) {
        // A failed load shows the placeholder in place of images.
        findViewById<TextView>(R.id.no_img2).visibility = View.VISIBLE
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_lawyer_card
    }

}
