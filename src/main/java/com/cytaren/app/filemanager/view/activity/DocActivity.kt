/*
 * Lists document files found by FileManager and sends the tapped one to the targetId recipient
 * through the presenter. initView starts a background thread that queries TYPE_DOC files and posts
 * them to handler. handleMessage, on the main thread, stores them in fileList, binds a DocAdapter
 * and wires up the click. On success the file manager screen is closed as well, so the user
 * returns past both screens.
 */
package com.cytaren.app.filemanager.view.activity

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
import com.cytaren.app.filemanager.adapter.DocAdapter
import com.cytaren.app.filemanager.bean.FileBean
import com.cytaren.app.filemanager.presenter.SendMessagePresenterJava
import com.cytaren.app.filemanager.view.FileManager
import com.cytaren.app.filemanager.view.FileUtils
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.ToastUtils
import java.io.File

class DocActivity : BaseActivity<BaseIView, SendMessagePresenterJava<BaseIView>>(), BaseIView {
    var adapter: DocAdapter? = null
    var progressDialog: WaitProgressDialog? = null
    var fileList: MutableList<FileBean> = ArrayList()
    var targetid = ""
    override fun onSuccess(result: Any?) {
        // Closes FileManagerActivity along with this screen, so a successful send leaves the whole
        // picker flow.
        ActivityUtils.finishActivity(FileManagerActivity::class.java)
        finish()
    }

    override fun onFault(error: String) {
        ToastUtils.showShort("发送失败")
    }

    override fun createPresenter(): SendMessagePresenterJava<BaseIView> {
        return SendMessagePresenterJava()
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_text).text = "文档"
        targetid = intent.getStringExtra("targetId").toString()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        progressDialog = WaitProgressDialog(this)
        progressDialog!!.show()
        // The query runs off the main thread, and the progress dialog stays up until handleMessage
        // dismisses it.
        Thread(Runnable {
            val message = Message.obtain()
            message.obj =
                FileManager.getInstance(this@DocActivity).getFilesByType(FileUtils.TYPE_DOC)
            handler.sendMessage(message)
        }).start()
    }

    override fun onDestroy() {
        // Removes a pending result so handleMessage cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // msg.obj is the list from getFilesByType; keeping it in fileList lets the click
            // handler map row i to a path.
            fileList = msg.obj as MutableList<FileBean>
            adapter = DocAdapter(fileList)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).layoutManager = LinearLayoutManager(this@DocActivity)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).adapter = adapter
            // Each tap sends File(path) for that row, and the presenter then calls onSuccess or
            // onFault.
            adapter!!.setOnItemClickListener { _, _, i ->
                presenter.sendMessage(targetid, File(fileList[i].path))
            }
            progressDialog!!.dismiss()
        }
    }

    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_imgs_layout
    }
}
