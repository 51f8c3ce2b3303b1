/*
 * Lets the user browse device storage and pick a file to send to the recipient named by the
 * targetId extra. The first tab lists the external storage root, which is read on a worker thread,
 * passed to initInner through handler and sorted newest first. Tapping a folder there opens it,
 * and tapping a file hands it with targetId to the presenter's sendMessage. The second tab shows a
 * three-column grid of five categories that each start another activity, plus a directory list
 * filled by setOutListFils. The top-right label works as an "up" control, and what it does depends
 * on type, which the tab clicks set, and on the parent folder each tab last opened.
 */
package com.cytaren.app.filemanager.view.activity

import android.os.Environment
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.filemanager.adapter.InnerFileAdapter
import com.cytaren.app.filemanager.adapter.OutFileAdapter
import com.cytaren.app.filemanager.presenter.SendMessagePresenterJava
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_file_layout.*
import java.io.File

class FileManagerActivity : BaseActivity<BaseIView, SendMessagePresenterJava<BaseIView>>(), BaseIView {
    /**
     * Selects what the top-right label navigates: 1 for the storage tab, 2 for the category tab.
     */
    var type = 1
    var targetId = ""
    /**
     * Current listing of the first tab. Drilling into a folder replaces it with a new list, and
     * going up clears and refills it; each change is pushed to innerAdatper with setNewData.
     */
    var innerFileList: MutableList<File> = ArrayList()
    /**
     * Current listing shown in rcv_outfile1 on the second tab.
     */
    var innerFileList1 : MutableList<File> = ArrayList()
    /**
     * The index of each title here is the position the grid click handler in initout switches on.
     */
    var tittleList: MutableList<String> = ArrayList()
    var innerAdatper: InnerFileAdapter? = null
    var innerAdatper1: InnerFileAdapter? = null
    var adapter: OutFileAdapter? = null
    /**
     * Folder the first tab is showing after a drill-down; it stays null until the first folder is
     * opened.
     */
    var innerParentFile :File? = null
    var outParentFile :File? = null
    var progressDialog : WaitProgressDialog? = null

    override fun onDestroy() {
        // Drops any pending listing message so handleMessage cannot run and touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The worker thread in initView always puts a MutableList<File> in obj, so the cast
            // matches.
            initInner(msg.obj as MutableList<File>)
            progressDialog!!.dismiss()
        }
    }
    override fun createPresenter(): SendMessagePresenterJava<BaseIView> {
        return SendMessagePresenterJava()
    }

    override fun initView() {
        title_top_text.text="文件管理"
        // If the extra is missing, Kotlin's toString on a null String yields the text "null".
        targetId=intent.getStringExtra("targetId").toString()
        progressDialog = WaitProgressDialog(this)
        setOnClick()


        progressDialog!!.show()
        Thread {
            val message : Message = Message.obtain()
            val filist : MutableList<File> = ArrayList()
            // listFiles returns null when the directory cannot be read, so this falls back to an
            // empty array and the tab shows its empty view.
            val rootFiles = Environment.getExternalStorageDirectory().listFiles() ?: emptyArray<File>()
            for (i in 0 until rootFiles.size){
                filist.add(rootFiles[i])
            }
            message.obj=filist
            handler.sendMessage(message)
        }.start()

        initout()
    }

    /**
     * Appends the given files to innerFileList and sorts them newest first. For example, files
     * modified at 100, 300 and 200 become 100, 200, 300 after sortBy, then 300, 200, 100 after
     * reverse.
     */
    fun initInner(filist : List<File>) {
        for (i in filist.indices){
            innerFileList.add(filist[i])
        }
        if (innerFileList.size > 1) {
            innerFileList.sortBy {
                it.lastModified()
            }
        }
        innerFileList.reverse()
        innerAdatper = InnerFileAdapter(null)
        rcv_innerfile.layoutManager = LinearLayoutManager(this)
        rcv_innerfile.adapter = innerAdatper
        if (innerFileList.size > 0) {
            innerAdatper!!.setNewData(innerFileList)
        } else {
            innerAdatper!!.setEmptyView(R.layout.empty_layout, rcv_innerfile)
        }
        // Here adapter is the lambda parameter, which is innerAdatper itself, so the setNewData
        // call below refreshes this same list.
        innerAdatper!!.setOnItemClickListener { adapter, view, i ->
            if (innerFileList[i].isFile){
                presenter.sendMessage(targetId,innerFileList[i])
            }
            //如果是文件，就进行发送文件； 如果是文件夹 ，就进入
            else {
                val childsumfiles: MutableList<File> = ArrayList()

                try {
                    // An unreadable folder makes listFiles return null, and size then throws; the
                    // catch below turns that into the failure toast.
                    if (innerFileList[i].listFiles().size == 0) {
                        ToastUtils.showShort("没有更多");
                    } else {
                        // Shows the up label once the user is below the root.
                        title_top_right_text.text="上一级"
                        //将点击的文件夹作为父文件夹
                        innerParentFile=innerFileList[i]
                        for (j in 0 until innerFileList[i].listFiles().size) {
                            childsumfiles.add(innerFileList[i].listFiles()[j])
                        }
                        // The field now points to the child list, so later clicks index into the
                        // folder just opened.
                        innerFileList=childsumfiles
                        if (innerFileList.size > 1) {
                            innerFileList.sortBy {
                                it.lastModified()
                            }
                        }
                        innerFileList.reverse()
                        adapter.setNewData(innerFileList)
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort("选择失败");
                }
            }
        }
    }

    fun initout() {
        tittleList.add("音乐")
        tittleList.add("图片")
        tittleList.add("视频")
        tittleList.add("文档")
        tittleList.add("最近")
        adapter = OutFileAdapter(tittleList)
        // Five titles in three columns give one row of three tiles and one row of two.
        rcv_outfile.layoutManager = GridLayoutManager(this, 3)
        rcv_outfile.adapter = adapter
        innerAdatper1 = InnerFileAdapter(null)
        rcv_outfile1.layoutManager = LinearLayoutManager(this)
        rcv_outfile1.adapter = innerAdatper1
        adapter!!.setOnItemClickListener { adapter, view, i ->
            if ("mounted" == Environment.getExternalStorageState()) {
                when (i) {
                    0 -> {
                        // Reuses this activity's own intent, so any extras it arrived with travel
                        // along with targetId.
                        intent.putExtra("targetId",targetId)
                        intent.setClass(this,MusicActivity::class.java)
                        startActivity(intent)
                    }
                    1 -> {
                        intent.putExtra("targetId",targetId)
                        intent.setClass(this,ImgsActivity::class.java)
                        startActivity(intent)
                    }
                    2 -> {
                        intent.putExtra("targetId",targetId)
                        intent.setClass(this,VideosActivity::class.java)
                        startActivity(intent)
                    }
                    3 -> {
                        intent.putExtra("targetId",targetId)
                        intent.setClass(this,DocActivity::class.java)
                        startActivity(intent)
                    }
                    4 -> {
                        intent.putExtra("targetId",targetId)
                        intent.setClass(this,RecentlyFileActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
        // Only folders react to a tap here; tapping a file in this list sends nothing.
        innerAdatper1!!.setOnItemClickListener { adapter, view, i ->
            if (!innerFileList1[i].isFile) {
                val childsumfiles: MutableList<File>  = ArrayList()
                outParentFile=innerFileList1[i]
                if (innerFileList1[i].listFiles().size == 0) {
                    ToastUtils.showShort("no more");
                } else {
                    title_top_right_text.text="上一级"
                    for (j in 0 until innerFileList1[i].listFiles().size) {
                        childsumfiles.add(innerFileList1[i].listFiles()[j])
                    }
                    innerFileList1=childsumfiles
                    // adapter is the tapped adapter, innerAdatper1, so the list shows the folder
                    // just opened.
                    adapter.setNewData(innerFileList1)
                }
            }
        }
    }
    /**
     * Opens the public directory named by path in the second tab. Any exception, such as a null
     * listing, is swallowed and leaves the view as it was.
     */
    fun setOutListFils(path: String) {
        try {
            if (Environment.getExternalStoragePublicDirectory(path)==null){
                ToastUtils.showShort("no more")
                return
            }
            // An empty directory leaves the category grid in place and only shows a toast.
            if (Environment.getExternalStoragePublicDirectory(path).listFiles().size==0){
                ToastUtils.showShort("no more")
                return
            }
            // Swaps the grid for the directory list inside the second tab.
            rcv_outfile.visibility=View.GONE
            rcv_outfile1.visibility=View.VISIBLE
            outParentFile=Environment.getExternalStoragePublicDirectory(path)
            innerFileList1.clear()
            for (i in 0 until Environment.getExternalStoragePublicDirectory(path).listFiles().size){
                innerFileList1.add(Environment.getExternalStoragePublicDirectory(path).listFiles()[i])
            }
            if (innerFileList1.size > 0) {
                title_top_right_text.text = "上一级"
                innerAdatper1!!.setNewData(innerFileList1)
            } else {
                innerAdatper1!!.setEmptyView(R.layout.empty_layout, rcv_outfile1)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Wires the two tabs, the back arrow and the up label. Each tab click sets type, which decides
     * which listing the up label walks.
     */
    fun setOnClick(){
        tv_tab1.setOnClickListener {
            tv_tab2.setTextColor(resources.getColor(R.color.gray))
            tv_tab1.setTextColor(resources.getColor(R.color.black))
            rcv_innerfile.visibility = View.VISIBLE
            rcv_outfile.visibility = View.GONE
            type = 1;
        }

        tv_tab2.setOnClickListener {
            tv_tab1.setTextColor(resources.getColor(R.color.gray))
            tv_tab2.setTextColor(resources.getColor(R.color.black))
            rcv_innerfile.visibility = View.GONE
            rcv_outfile.visibility = View.VISIBLE
            type = 2;
        }

        toolbar.setNavigationOnClickListener { finish() }
        title_top_right_text.setOnClickListener {
            try {
                if (type==1){
                    try {
                        // Canonical paths are compared so that different spellings of the storage
                        // root match. At the root the label is only cleared, and the listing is
                        // not changed.
                        if (innerParentFile!!.canonicalPath==Environment.getExternalStorageDirectory().canonicalPath){
                            title_top_right_text.text=""
                        }else{
                            // Moves one level up, relists the folder and sorts it newest first,
                            // the same way initInner does.
                            innerParentFile = innerParentFile!!.parentFile
                            val childFile= innerParentFile!!.listFiles()
                            innerFileList.clear()
                            for (i in 0 until childFile.size){
                                innerFileList.add(childFile[i])
                            }
                            if (innerFileList.size > 1) {
                                innerFileList.sortBy {
                                    it.lastModified()
                                }
                            }
                            innerFileList.reverse()
                            innerAdatper!!.setNewData(innerFileList)

                            // Clears the label once going up reaches the storage root, so it no
                            // longer offers a further step.
                            if (innerParentFile!!.canonicalPath==Environment.getExternalStorageDirectory().canonicalPath){
                                title_top_right_text.text=""
                            }
                        }
                    }catch (e:Exception){
                        // Any failure while going up, including having no parent folder yet,
                        // closes the activity.
                        finish()
                    }

                }else if(type==2){
                    // No directory has been opened in the second tab, so there is nothing to go up
                    // from.
                    if (outParentFile == null) {
                        return@setOnClickListener
                    }
                    // If the folder shown is the Music, Pictures, Movies or Downloads public
                    // directory, going up returns to the category grid instead of the folder's
                    // parent.
                    if (outParentFile!!.getCanonicalPath().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getCanonicalPath())
                            || outParentFile!!.getCanonicalPath().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getCanonicalPath())
                            || outParentFile!!.getCanonicalPath().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getCanonicalPath())
                            || outParentFile!!.getCanonicalPath().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalPath())){
                        title_top_right_text.text=""
                        rcv_outfile.visibility = View.VISIBLE
                        rcv_outfile1.visibility = View.GONE
                        return@setOnClickListener
                    }
                    // Below those roots, moves one level up and relists the parent without
                    // sorting.
                    outParentFile=outParentFile!!.parentFile
                    val childFiles = outParentFile!!.listFiles()
                    innerFileList1.clear()
                    for (i in 0 until childFiles.size){
                        innerFileList1.add(childFiles[i])
                    }
                    innerAdatper1!!.setNewData(innerFileList1)
                }
            }finally { }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_file_layout //设置页面的layout
    }

    override fun setStatusBarFullTransparent() {
        // Makes status bar text and icons dark.
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    /**
     * Failures reported through this callback show nothing.
     */
    override fun onFault(error: String) {

    }

    override fun onOtherFault(`object`: Any?) {
        super.onOtherFault(`object`)
    }

    /**
     * Any success reported by the presenter closes this screen.
     */
    override fun onSuccess(`object`: Any?) {
        finish()
    }

}
