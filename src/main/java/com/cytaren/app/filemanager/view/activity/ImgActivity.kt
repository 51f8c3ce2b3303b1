/*
 * Lists the image files of one directory and sends the tapped image to a target. initView reads
 * the title, path and target id from the intent, shows a wait dialog and scans the directory on a
 * worker thread. The list of path strings goes to handler, which builds the adapter on the main
 * thread and closes the dialog; a tap hands the file to the presenter.
 */
package com.cytaren.app.filemanager.view.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.filemanager.adapter.ImgAdapter
import com.cytaren.app.filemanager.presenter.SendMessagePresenterJava
import com.cytaren.app.filemanager.view.FileManager
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.ToastUtils
import java.io.File

class ImgActivity : BaseActivity<BaseIView, SendMessagePresenterJava<BaseIView>>(), BaseIView {
    override fun createPresenter(): SendMessagePresenterJava<BaseIView> {
        return SendMessagePresenterJava()
    }

    var title = ""
    var path = ""
    var adapter: ImgAdapter? = null
    var imgList: MutableList<String> = ArrayList()
    var targetid:String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_imgs_layout
    }

    override fun initView() {

        // getStringExtra returns null for a missing extra, and toString on that null gives the
        // text "null", so each of these fields is always non-null.
        title = intent.getStringExtra("title").toString()
        path = intent.getStringExtra("path").toString()
        targetid = intent.getStringExtra("targetId").toString()
        findViewById<TextView>(R.id.title_top_text).text = title

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        // The dialog must exist before the worker starts, because handleMessage dismisses it with
        // !!.
        progressDialog = WaitProgressDialog(this)
        progressDialog!!.show()
        // Scan the directory off the main thread; the result is delivered to handler
        Thread(object : Runnable {
            override fun run() {

                val msg: Message = Message.obtain()
                // The worker only builds the list; all view work waits for handler on the main
                // thread.
                msg.obj = FileManager.getInstance(this@ImgActivity).getImgListByDir(path)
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
    /**
     * Closes the file manager and folder screens as well as this one, so the user returns past the
     * whole picker.
     */
    override fun onSuccess(result: Any?) {
        ActivityUtils.finishActivity(FileManagerActivity::class.java)
        ActivityUtils.finishActivity(ImgsActivity::class.java)
        finish()
    }

    override fun onFault(error: String) {
        ToastUtils.showShort("发送失败")
    }
    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun onDestroy() {
        // Drops any result still queued so that handleMessage does not run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it uses
     * that thread's looper, the main one, and handleMessage runs on the UI thread.
     */
    val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            imgList = msg.obj as MutableList<String>
            adapter = ImgAdapter(imgList)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).layoutManager = LinearLayoutManager(this@ImgActivity)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).adapter = adapter

            // position indexes imgList, whose entries are path strings turned into File objects
            // here.
            adapter!!.setOnItemClickListener{ _, _, position ->

                presenter.sendMessage(targetid, File(imgList[position]))

            }

            progressDialog!!.dismiss()

        }
    }
}
