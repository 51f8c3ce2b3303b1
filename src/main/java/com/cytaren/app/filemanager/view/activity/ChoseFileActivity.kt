/*
 * Lets the user pick a file and send it to the recipient named by the targetId extra, either from
 * a flat list of files that FileManager finds or by browsing the phone storage root as a folder
 * tree. Loading runs on a plain background thread that builds a list of File objects and posts it
 * through handler. handleMessage, on the main thread, sets the title from type and passes the list
 * to initInner, which rebuilds the adapter. The shared type field picks the mode for both loading
 * and sorting, and the title menu switches it through onType1 and onType2, which call getData.
 * Tapping a file sends it through the presenter, whose success callback closes the screen, while
 * tapping a folder replaces the list with that folder's children.
 */
package com.cytaren.app.filemanager.view.activity

import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.filemanager.adapter.InnerFileAdapter
import com.cytaren.app.filemanager.presenter.SendMessagePresenterJava
import com.cytaren.app.filemanager.view.FileManager
import com.cytaren.app.filemanager.view.FileUtils
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.GetFilesUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.dialog.MenuDialogFragment
import java.io.File

class ChoseFileActivity :
    BaseActivity<BaseIView, SendMessagePresenterJava<BaseIView>>(),
    BaseIView, MenuDialogFragment.onMenuListener {

    var menuDialog: MenuDialogFragment? = null
    /**
     * Current mode: 1 browses the storage root from GetFilesUtils, and 2 lists what FileManager
     * returns for TYPE_ALL, sorted newest first. Loader threads write it and the main thread reads
     * it in handleMessage and initInner.
     */
    var type = 1
    /**
     * Recipient passed to presenter.sendMessage; a missing extra becomes the string "null" through
     * Kotlin's nullable toString.
     */
    var targetId = ""
    var progressDialog: WaitProgressDialog? = null
    var innerParentFile: File? = null

    /**
     * Menu callback for the storage-root mode; it returns early when that mode is already active,
     * so the list is not reloaded.
     */
    override fun onType1() {
        if (type == 1) return
        type = 1
        findViewById<TextView>(R.id.tv_title).text = "手机存储"
        getData()
    }

    /**
     * Menu callback for the flat file list; the early return likewise skips a reload when already
     * in mode 2.
     */
    override fun onType2() {
        if (type == 2) return
        type = 2
        findViewById<TextView>(R.id.tv_title).text = "律师侠法律咨询文件"
        getData()
    }

    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun createPresenter(): SendMessagePresenterJava<BaseIView> {
        return SendMessagePresenterJava()
    }

    override fun onSuccess(result: Any?) {
        finish()
    }

    override fun initView() {
        targetId = intent.getStringExtra("targetId").toString()
        menuDialog = MenuDialogFragment()
        menuDialog!!.setOnMenuListener(this)
        progressDialog = WaitProgressDialog(this)
        progressDialog!!.show()
        // The first load tries mode 2; the resulting list is posted to handler, which renders it
        // once the thread has finished.
        Thread(Runnable {
            type = 2
            val message = Message.obtain()
            val list: MutableList<File> = ArrayList()
            val fileList = FileManager.getInstance(this@ChoseFileActivity).getFilesByType(FileUtils.TYPE_ALL)
            for (i in fileList.indices) {
                val file = File(fileList[i].path)
                // Only regular files are kept, so paths that are directories or no longer exist
                // are dropped from the first load.
                if (file.isFile) list.add(file)
            }

            // No documents found: fall back to listing the phone storage root
            if (list.size <= 0 && GetFilesUtils.getInstance().getSonNode(GetFilesUtils.getInstance().basePath) != null) {
                // Setting type inside the thread before posting makes handleMessage show the
                // storage title and makes initInner skip the date sort.
                type = 1
                val size: Int = GetFilesUtils.getInstance().getSonNode(GetFilesUtils.getInstance().basePath)!!.size
                for (i in 0 until size) {
                    list.add(GetFilesUtils.getInstance().getSonNode(GetFilesUtils.getInstance().basePath)!![i])
                }
            }

            message.obj = list
            handler.sendMessage(message)
        }).start()
        findViewById<TextView>(R.id.tv_title).setOnClickListener {
            // Flushes pending fragment transactions so isAdded reflects a show that was just
            // committed, which keeps a fast double tap from adding the dialog twice.
            supportFragmentManager.executePendingTransactions()
            if (!menuDialog!!.isAdded) {
                menuDialog!!.show(supportFragmentManager, MenuDialogFragment::class.java.simpleName)
            }
        }
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chosefile_layout
    }

    override fun onFault(error: String) {

    }

    var innerAdatper: InnerFileAdapter? = null
    /**
     * Reloads the list for the current type on a background thread and posts it to handler; the
     * progress dialog shown here is dismissed in handleMessage. Unlike initView, mode 2 here keeps
     * entries without checking isFile.
     */
    fun getData() {
        progressDialog!!.show()
        if (type == 2) {
            Thread(Runnable {
                type = 2
                val message = Message.obtain()
                val list: MutableList<File> = ArrayList()
                val fileList = FileManager.getInstance(this@ChoseFileActivity).getFilesByType(FileUtils.TYPE_ALL)
                for (i in fileList.indices) {
                    list.add(File(fileList[i].path))
                }
                message.obj = list
                handler.sendMessage(message)
            }).start()
        }else{
            Thread(Runnable {
                type = 1
                val message = Message.obtain()
                val list: MutableList<File> = ArrayList()
                // When the storage root yields no children (null), an empty list is posted and
                // initInner shows the empty view.
                if (GetFilesUtils.getInstance().getSonNode(GetFilesUtils.getInstance().basePath) != null) {
                    val size: Int = GetFilesUtils.getInstance().getSonNode(GetFilesUtils.getInstance().basePath)!!.size
                    for (i in 0 until size) {
                        list.add(GetFilesUtils.getInstance().getSonNode(GetFilesUtils.getInstance().basePath)!![i])
                    }
                }

                message.obj = list
                handler.sendMessage(message)
            }).start()
        }
    }

    var innerFileList: MutableList<File> = ArrayList()

    override fun onDestroy() {
        // Drops messages still queued by loader threads, so handleMessage does not touch views or
        // the dialog after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Created on the main thread, so handleMessage runs there and may update views. It expects
     * msg.obj to be the MutableList<File> built by a loader.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (type == 1) {
                findViewById<TextView>(R.id.tv_title).text = "手机存储"
            } else {
                findViewById<TextView>(R.id.tv_title).text = "律师侠法律咨询文件"
            }
            initInner(msg.obj as MutableList<File>)
            progressDialog!!.dismiss()
        }
    }

    /**
     * Copies the loaded files into innerFileList and binds a fresh adapter. In mode 2 the list is
     * sorted by lastModified ascending and then reversed, so modification times 100, 300 and 200
     * end up ordered 300, 200, 100, newest first. An empty list shows empty_layout instead.
     */
    fun initInner(filist: MutableList<File>) {
        innerFileList.clear()
        for (i in filist.indices) {
            innerFileList.add(filist[i])
        }
        if (type == 2) {
            if (innerFileList.size > 1) {
                innerFileList.sortBy {
                    it.lastModified()
                }
            }
            innerFileList.reverse()
        }
        innerAdatper = InnerFileAdapter(null)
        findViewById<RecyclerView>(R.id.rcv_file).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcv_file).adapter = innerAdatper
        if (innerFileList.size > 0) {
            innerAdatper!!.setNewData(innerFileList)
        } else {
            innerAdatper!!.setEmptyView(R.layout.empty_layout, findViewById<RecyclerView>(R.id.rcv_file))
        }
        // position indexes innerFileList, so that list must be the same one the adapter last
        // received.
        innerAdatper!!.setOnItemClickListener { adapter, view, position ->
            if (innerFileList[position].isFile) {
                presenter.sendMessage(targetId, innerFileList[position])
            } else {
                val list: MutableList<File> = ArrayList()
                innerParentFile = innerFileList[position]
                try {
                    // listFiles returns null for a folder that cannot be read; the !! then throws,
                    // and the catch below shows the failure toast.
                    if (innerFileList[position].listFiles()!!.isEmpty()) {
                        ToastUtils.showShort("没有更多")
                    } else {
                        for (i in innerFileList[position].listFiles()!!.indices) {
                            list.add(innerFileList[position].listFiles()!![i])
                        }
                        // Reassigning innerFileList before setNewData keeps later click positions
                        // aligned with the folder's children.
                        innerFileList = list
                        if (type == 2) {
                            if (innerFileList.size > 1) {
                                innerFileList.sortBy {
                                    it.lastModified()
                                }
                            }
                            innerFileList.reverse()
                        }
                        innerAdatper!!.setNewData(innerFileList)
                    }
                } catch (e: Exception) {
                    ToastUtils.showShort("选择失败")
                }
            }
        }

    }
}
