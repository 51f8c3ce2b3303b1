/*
 * Lists the image folders and opens ImgActivity for the tapped one. initView sets a fixed title,
 * keeps the target id, shows a wait dialog and collects the folders on a worker thread. The folder
 * list is posted to handler, which builds the adapter on the main thread and closes the dialog.
 * This screen sends nothing itself; it only forwards the target id.
 */
package com.cytaren.app.filemanager.view.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.filemanager.adapter.ImgsAdapter
import com.cytaren.app.filemanager.bean.ImgFolderBean
import com.cytaren.app.filemanager.view.FileManager
import com.cytaren.app.network.WaitProgressDialog

class ImgsActivity : BaseActivity<BaseIView, BasePresenter<BaseIView>>() {
    override fun createPresenter(): BasePresenter<BaseIView> {
        return BasePresenter()
    }

    var adapter: ImgsAdapter? = null
    var imgsList: MutableList<ImgFolderBean> = ArrayList()
    var targetid:String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_imgs_layout
    }

    override fun initView() {


        findViewById<TextView>(R.id.title_top_text).text = "图片"

        // A missing extra becomes the text "null", never null.
        targetid = intent.getStringExtra("targetId").toString()

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        progressDialog = WaitProgressDialog(this)
        progressDialog!!.show()
        // Collect the image folders off the main thread; the result is delivered to handler
        Thread(object : Runnable {
            override fun run() {

                val msg: Message = Message.obtain()
                msg.obj = FileManager.getInstance(this@ImgsActivity).imageFolders
                handler.sendMessage(msg)
            }
        }).start()

    }

    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    var progressDialog: WaitProgressDialog? = null

    override fun onDestroy() {
        // Clears a queued folder list so it is not applied after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.obj is the folder list the worker set in initView.
            imgsList = msg.obj as MutableList<ImgFolderBean>
            adapter = ImgsAdapter(imgsList)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).layoutManager = LinearLayoutManager(this@ImgsActivity)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).adapter = adapter

            adapter!!.setOnItemClickListener{ _, _, position ->

                intent.putExtra("path", imgsList[position].dir)
                intent.putExtra("title", imgsList[position].name)
                intent.putExtra("targetId", targetid)
                intent.setClass(this@ImgsActivity, ImgActivity::class.java)
                startActivity(intent)

            }

            // The dialog was created in initView before the worker started, so it is non-null
            // here.
            progressDialog!!.dismiss()

        }
    }


}
