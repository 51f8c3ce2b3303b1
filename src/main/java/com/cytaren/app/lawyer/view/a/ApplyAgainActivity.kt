/*
 * Shows the lawyer's four qualification images and a grid of extra images, lets each one be
 * replaced or added, and resubmits them through the presenter. On start the presenter loads the
 * current images. loadLawyerAuthPic fills the four preview slots, the urls list and the status
 * badges from entries 0 to 3, and fills the grid and its server keys from entry 4. Picking a
 * single slot image uploads it at once and records the slot in FileImg, which showFile then passes
 * on. The save button sets FileImg to 5 and picks one of four presenter calls, and only then does
 * onSuccess close the screen.
 */
package com.cytaren.app.lawyer.view.a

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife
import butterknife.OnClick

import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.lawyer.bean.LawyerCardBean
import com.cytaren.app.lawyer.presenter.ApplyAgainPresenter
import com.cytaren.app.lawyer.view.v.ApplyAgainIView
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.StringUtils
import com.cytaren.app.utils.ToastUtils

import java.io.File

class ApplyAgainActivity : BaseActivity<ApplyAgainIView, ApplyAgainPresenter<ApplyAgainIView>>(), ApplyAgainIView, GridImageAdapter.OnItemDeleteClickListener {
    /**
     * Holds the file for a single slot upload; showFile and onFault clear it so the next pick does
     * not resend an older file.
     */
    val files= ArrayList<File>()
    var imageAdapter:GridImageAdapter? = null

    private var data: List<LawyerCardBean>? = null
    /**
     * Shown only when save is pressed, and dismissed in both onSuccess and onFault.
     */
    private var waitProgressDialog: WaitProgressDialog? = null


    override fun createPresenter(): ApplyAgainPresenter<ApplyAgainIView> {
        return ApplyAgainPresenter()
    }

    override fun initView() {
        initImmersionBar()
        waitProgressDialog = WaitProgressDialog(this)
        // Requests the current images; the result arrives in loadLawyerAuthPic.
        presenter!!.loadLawyerAuthPic()

        imageAdapter = GridImageAdapter(this, object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                // Limits the picker to the room left in the grid: with selectMax 6 and 2 images
                // shown, it allows 4 more.
                toPicture(5, selectMax - imageAdapter!!.getData()!!.size)
            }
        },R.drawable.gray_tj)
        imageAdapter!!.setList(selectList)
        imageAdapter!!.setSelectMax(selectMax)
        imageAdapter!!.setOnItemDeleteClickListener(this)
        findViewById<RecyclerView>(R.id.rc_lawyer_ryzs).adapter=imageAdapter

    }

    /**
     * Slot of the last upload: 1 to 4 for the single images, 5 once save is pressed; showFile and
     * onSuccess both read it.
     */
    var FileImg=1
    override fun showFile(data: String) {
        files.clear()
        // The slot number is sent as the type string, so a pick for slot 3 pushes with "3".
        presenter!!.loadLawyerPushPic(data, FileImg.toString())
    }

    override fun onSuccess(result: Any?) {
        waitProgressDialog?.dismiss()
        // Only a save closes the screen; a single slot push reloads the images so that previews
        // and badges follow the server state.
        if (FileImg==5){
            ToastUtils.showShort(" 提交申请成功，请等待审核")
            finish()
        }else    presenter!!.loadLawyerAuthPic()
    }

    override fun onFault(error: String) {
        waitProgressDialog?.dismiss()
        files.clear()
        ToastUtils.showLong(error)
    }
    override fun loadLawyerAuthPic(list: MutableList<LawyerCardBean>) {
        data = list
        // Entries 0 to 3 must each hold at least one image with a url, and entry 4 must exist; the
        // !! calls throw otherwise.
        ImageLoaderUtils.displayRounded(this, findViewById<ImageView>(R.id.apply_papers_img_dome), data?.get(0)!!.img_list?.get(0)!!.url!!, 2)
        ImageLoaderUtils.displayRounded(this, findViewById<ImageView>(R.id.apply_papers_check_dome), data?.get(1)!!.img_list?.get(0)!!.url!!, 2)
        ImageLoaderUtils.displayRounded(this, findViewById<ImageView>(R.id.apply_id_education_img_dome), data?.get(2)!!.img_list?.get(0)!!.url!!, 2)
        ImageLoaderUtils.displayRounded(this, findViewById<ImageView>(R.id.apply_position_img_dome), data?.get(3)!!.img_list?.get(0)!!.url!!, 2)
        // urls is indexed by slot, both for lookBigImg in onViewClicked and for the set calls in
        // toPicture that overwrite positions 0 to 3.
        urls.add(data?.get(0)!!.img_list?.get(0)!!.url!!)
        urls.add(data?.get(1)!!.img_list?.get(0)!!.url!!)
        urls.add(data?.get(2)!!.img_list?.get(0)!!.url!!)
        urls.add(data?.get(3)!!.img_list?.get(0)!!.url!!)

        setStatusData(findViewById<ImageView>(R.id.apply_papers_img), data?.get(0)!!, null, findViewById<LinearLayout>(R.id.apply_papers_img_fai_tips_ll), findViewById<TextView>(R.id.apply_papers_img_fai_tips_tv))
        setStatusData(findViewById<ImageView>(R.id.apply_papers_check_img), data?.get(1)!!, null, findViewById<LinearLayout>(R.id.apply_papers_check_fai_tips_ll), findViewById<TextView>(R.id.apply_papers_check_fai_tips_tv))
        setStatusData(findViewById<ImageView>(R.id.apply_id_education_img), data?.get(2)!!, findViewById<ImageView>(R.id.apply_id_education_img_dome_litu), findViewById<LinearLayout>(R.id.apply_id_education_img_fai_tips_ll), findViewById<TextView>(R.id.apply_id_education_img_fai_tips_tv))
        setStatusData(findViewById<ImageView>(R.id.apply_position_img), data?.get(3)!!, findViewById<ImageView>(R.id.apply_position_img_dome_litu), findViewById<LinearLayout>(R.id.apply_position_img_fai_tips_ll), findViewById<TextView>(R.id.apply_position_img_fai_tips_tv))

        // Entry 4 holds the extra images; when its list is null, the grid keeps whatever it showed
        // before.
        val imageList=data?.get(4)!!.img_list
        if (imageList!=null)
        {
            mediaList!!.clear()
            keys.clear()
            // Keys are added in the same order as mediaList, so key i belongs to grid item i.
            for (images in imageList!!) {
                // the file key is the last path segment of the url, without the query string, if any
                keys!!.add(images.url!!.substringAfterLast("/").substringBefore("?"))
                // Server images enter the grid as media built from their http url, so the grid can
                // show them next to local picks.
                mediaList!!.add(LocalMedia.generateHttpAsLocalMedia(images.url))
            }
            imageAdapter!!.setList(mediaList)
            imageAdapter!!.notifyDataSetChanged()
        }

    }
    /**
     * Sets the slot's badge icon and hint views from bean.status; liView and llView may be null
     * for slots that have no such views.
     */
    fun setStatusData(view: ImageView, bean: LawyerCardBean, liView: View?, llView: View?, res: TextView?) {
        // Any other status leaves all views unchanged, and -1 shows liView but leaves llView as it
        // was.
        when (bean.status) {
            0 -> {
                liView?.visibility = View.GONE
                llView?.visibility = View.GONE
                view.setImageResource(R.drawable.zizhirenzheng_icon_shenghe)
            }
            -1 -> {
                view.setImageResource(R.drawable.zizhirenzheng_icon_renzheng)
                liView?.visibility = View.VISIBLE
            }
            1 -> {
                liView?.visibility = View.GONE
                llView?.visibility = View.GONE
                view.setImageResource(R.drawable.zizhirenzheng_icon_gengxin)
            }
            2 -> {
                liView?.visibility = View.GONE
                view.setImageResource(R.drawable.zizhirenzheng_icon_shangchuan)
                llView?.visibility = View.VISIBLE
                // Only status 2 fills the tip text, using the server's reason.
                res?.text = bean.reason
            }
        }
    }

    /**
     * Keys line up with the first grid items, so only positions inside keys belong to server
     * images. Example: with 3 keys, deleting position 4 (a local pick) removes no key.
     */
    override fun onItemDeleteClick(position: Int) {
        if (position < keys!!.size) {
            keys!!.removeAt(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The @OnClick handler onViewClicked is wired only through this bind call.
        ButterKnife.bind(this)
    }

    /**
     * Sets a white status bar with automatic dark icons, the title text, and a toolbar whose back
     * icon closes the screen.
     */
    protected fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init()
        findViewById<TextView>(R.id.title_top_text)!!.text = "资质认证"
        findViewById<TextView>(R.id.title_top_text)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<Toolbar>(R.id.toolbar)!!.navigationIcon = resources.getDrawable(R.drawable.white_fanhui)
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { finish() }
        findViewById<Toolbar>(R.id.toolbar)!!.setBackgroundColor(resources.getColor(R.color.app_top_background))
    }

    /**
     * Upper bound on grid images, passed to the adapter and used to size each picker call.
     */
    private val selectMax = 6
    var selectList = ArrayList<LocalMedia>()
    var mediaList = ArrayList<LocalMedia>()
    /**
     * Server file keys of the extra images still kept in the grid, in grid order.
     */
    private val keys = ArrayList<String>()
    val urls  = ArrayList<String>()


    /**
     * type 1 to 4 replaces one qualification slot, and type 5 adds images to the grid; select caps
     * how many can be picked.
     */
    fun toPicture(type: Int, select: Int) {
        PictureUtils.showPictureSelect(select, selectList, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                if (result == null) return
                if (type == 1) {
                    FileImg=1;
                    // Only the first picked item is used; a missing realPath turns into an empty
                    // path.
                    files.add( File( result!![0]?.realPath?:""))
                    presenter!!.loadUpLoadFile("lawyer", "1", files)

                    // The preview shows the local file at once, and urls slot 0 now points at it,
                    // so a tap on the preview opens the local image.
                    ImageLoaderUtils.displayRounded(this@ApplyAgainActivity, findViewById<ImageView>(R.id.apply_papers_img_dome), result!![0]?.realPath?:"", 2)
                    urls.set(0, result!![0]?.realPath ?:"")

                } else if (type == 2) {
                    FileImg=2;
                    files.add( File( result!![0]?.realPath?:""))
                    presenter!!.loadUpLoadFile("lawyer", "1", files)

                    ImageLoaderUtils.displayRounded(this@ApplyAgainActivity, findViewById<ImageView>(R.id.apply_papers_check_dome), result!![0]?.realPath?:"", 2)
                    urls.set(1, result!![0]?.realPath ?:"")
                } else if (type == 3) {
                    FileImg=3;
                    files.add( File( result!![0]?.realPath?:""))
                    presenter!!.loadUpLoadFile("lawyer", "1", files)
                    ImageLoaderUtils.displayRounded(this@ApplyAgainActivity, findViewById<ImageView>(R.id.apply_id_education_img_dome), result!![0]?.realPath?:"", 2)
                    urls.set(2, result!![0]?.realPath ?:"")
                } else if (type == 4) {
                    FileImg=4;
                    files.add( File( result!![0]?.realPath?:""))
                    presenter!!.loadUpLoadFile("lawyer", "1", files)

                    ImageLoaderUtils.displayRounded(this@ApplyAgainActivity, findViewById<ImageView>(R.id.apply_position_img_dome), result!![0]?.realPath?:"", 2)
                    urls.set(3, result!![0]?.realPath ?:"")
                } else if (type==5){
                    // The picker result becomes the grid list.
                    selectList=result
                    if (mediaList!!.size>0)
                    {
                        // Server images go in front so their positions still match keys in
                        // onItemDeleteClick; mediaList is then emptied, so they are added only
                        // once.
                        selectList!!.addAll(0, mediaList!!)
                        mediaList!!.clear()
                    }
                    imageAdapter!!.setList(selectList)
                    imageAdapter!!.notifyDataSetChanged()
                }


            }

            override fun onCancel() {}
        })
    }

    /**
     * New local grid images gathered on save, rebuilt on each press.
     */
    private val otherFiles = ArrayList<File>()

    @OnClick(R.id.apply_papers_img, R.id.apply_papers_img_dome, R.id.apply_id_education_img_dome,
            R.id.apply_position_img, R.id.apply_id_education_img, R.id.apply_papers_check_img,
            R.id.apply_papers_check_dome, R.id.apply_position_img_dome, R.id.save)
    fun onViewClicked(view: View) {
            when (view.id) {
                R.id.apply_papers_img -> toPicture(1, 1)
                R.id.apply_id_education_img -> toPicture(3, 1)
                R.id.apply_position_img -> toPicture(4, 1)
                R.id.apply_papers_check_img -> toPicture(2, 1)
                R.id.apply_id_education_img_dome -> ImageLoaderUtils.lookBigImg(urls!![2])
                R.id.apply_papers_check_dome -> ImageLoaderUtils.lookBigImg(urls!![1])
                R.id.apply_papers_img_dome -> ImageLoaderUtils.lookBigImg(urls!![0])
                R.id.apply_position_img_dome -> ImageLoaderUtils.lookBigImg(urls!![3])

                R.id.save -> {
                    FileImg=5;
                    otherFiles.clear()
                    // A grid item counts as a new upload only if its compressPath names an
                    // existing file.
                    for (i in 0 until imageAdapter!!.getData()!!.size) {
                        if (imageAdapter!!.getData()!![i].compressPath != null) {
                            if (File( imageAdapter!!.getData()!![i].compressPath).isFile()) {
                                otherFiles.add(File( imageAdapter!!.getData()!![i].compressPath))
                            }
                        }
                    }
                    waitProgressDialog?.show()
                    // Four cases: kept keys with new files, keys only, new files only, or neither.
                    // Each one ends in onSuccess or onFault, where FileImg 5 decides the result.
                    if (keys!!.size > 0 && otherFiles!!.size > 0) {
                        presenter!!.loadUpLoadFileKey("lawyer", "1", otherFiles, keys)
                    } else if (keys!!.size > 0 && otherFiles!!.size == 0) {
                        // Example: keys ["a.jpg", "b.jpg"] are sent as "a.jpg,b.jpg".
                        val s = StringUtils.join(keys, ",")!!
                        presenter!!.sendKeys("lawyer", "1", s)
                    } else if (keys!!.size == 0 && otherFiles!!.size > 0) {
                        presenter!!.loadUpLoadFile("lawyer", "1", otherFiles)
                    } else {
                        // With no keys and no new files, it pushes "0" with type "5", so a
                        // successful reply still closes the screen.
                        presenter!!.loadLawyerPushPic("0", FileImg.toString())
                    }

                }
            }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lawyer_apply_again
    }
}
