/*
 * Lists files gathered by FileManager and sends the tapped one to a target through the presenter.
 * initView shows a wait dialog and starts a thread that fetches files of TYPE_ALL. The thread
 * posts the list to handler, which swaps it into the adapter and closes the dialog. The presenter
 * answers through onSuccess, which closes this screen and FileManagerActivity, or through onFault,
 * which shows a toast.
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

class RecentlyFileActivity : BaseActivity<BaseIView, SendMessagePresenterJava<BaseIView>>(), BaseIView {
    var adapter: DocAdapter? = null
    var fileList: MutableList<FileBean> = ArrayList()
    var progressDialog: WaitProgressDialog? = null
    /**
     * Filled from the "targetId" extra; toString() turns a missing extra into the text "null", not
     * a Kotlin null.
     */
    var targetid: String = ""

    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int = R.layout.activity_imgs_layout

    override fun createPresenter(): SendMessagePresenterJava<BaseIView> = SendMessagePresenterJava()

    override fun onSuccess(result: Any?) {
        ActivityUtils.finishActivity(FileManagerActivity::class.java)
        finish()
    }

    override fun onDestroy() {
        // Dropping pending messages stops handleMessage from running after destroy, when it would
        // touch the adapter and a dismissed dialog.
        handler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Reassigning the field keeps the click listener indexing the same list the adapter
            // now shows.
            fileList = msg.obj as MutableList<FileBean>
            adapter!!.setNewData(fileList)
            progressDialog!!.dismiss()
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_text).text = "最近文档"
        targetid = intent.getStringExtra("targetId").toString()

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        progressDialog = WaitProgressDialog(this)
        progressDialog!!.show()

        // The file scan runs off the main thread; its result reaches the UI only through handler.
        Thread {
            val message = Message.obtain()
            message.obj = FileManager.getInstance(this).getFilesByType(FileUtils.TYPE_ALL)
            handler.sendMessage(message)
        }.start()

        // This runs before initView returns, and handleMessage runs later on the main looper, so
        // adapter is already set when the list arrives.
        adapter = DocAdapter(fileList)
        findViewById<RecyclerView>(R.id.rcv_file_imgs).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcv_file_imgs).adapter = adapter
        // position indexes fileList, so a tap sends the file at that entry's path.
        adapter!!.setOnItemClickListener { _, _, position ->
            presenter.sendMessage(targetid, File(fileList[position].path))
        }
    }

    /**
     * On failure the screen stays open so another file can be picked.
     */
    override fun onFault(error: String) {
        ToastUtils.showShort("发送失败")
    }
}
