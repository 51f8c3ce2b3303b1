/*
 * Shows the device's videos as a list and sends the one the user taps to the conversation whose id
 * arrives in the "targetId" intent extra. initView opens a progress dialog and starts a worker
 * thread that calls FileManager.getVideos(). The worker posts the result to `handler`, which runs
 * on the main thread, builds the adapter, wires the item clicks and closes the dialog. A tap hands
 * the chosen file to the presenter, and the presenter's success callback closes this screen
 * together with FileManagerActivity.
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
import com.cytaren.app.filemanager.adapter.VdioAdapter
import com.cytaren.app.filemanager.bean.Video
import com.cytaren.app.filemanager.presenter.SendMessagePresenterJava
import com.cytaren.app.filemanager.view.FileManager
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.ToastUtils
import java.io.File

class VideosActivity : BaseActivity<BaseIView, SendMessagePresenterJava<BaseIView>>(), BaseIView {
    var adatper: VdioAdapter? = null
    var progressDialog: WaitProgressDialog? = null
    var videoList: MutableList<Video> = ArrayList()
    var targetid:String =""



    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun onSuccess(result: Any?) {
        // Closes FileManagerActivity as well as this screen, so after a successful send the user
        // skips past the file picker.
        ActivityUtils.finishActivity(FileManagerActivity::class.java)
        finish()
    }

    override fun onFault(error: String) {
        ToastUtils.showShort("发送失败")
    }

    override fun createPresenter(): SendMessagePresenterJava<BaseIView> {
        return SendMessagePresenterJava()
    }

    override fun onDestroy() {
        // Drops any load result that is still queued, so handleMessage never runs against a
        // destroyed activity; the worker thread itself keeps running.
        handler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        super.onDestroy()
    }


    // Receives the video list loaded on the background thread and shows it
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The background load can finish after the user has left, so a late message is
            // ignored.
            if (isFinishing || isDestroyed) return
            videoList = msg.obj as MutableList<Video>
            adatper = VdioAdapter(videoList)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).layoutManager = LinearLayoutManager(this@VideosActivity)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).adapter = adatper
            // `i` indexes videoList, which is the same list the adapter was built from, so
            // positions match.
            adatper!!.setOnItemClickListener { adapter, view, i ->
                presenter.sendMessage(targetid, File(videoList[i].path))
            }
            // Dismissed only once the list is attached, so the dialog covers the whole load.
            progressDialog!!.dismiss()
        }
    }

    override fun initView() {
        // The template turns a missing extra into the text "null", not an empty string.
        targetid= "${intent.getStringExtra("targetId")}"
        findViewById<TextView>(R.id.title_top_text).text = "视频"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        progressDialog = WaitProgressDialog(this)
        progressDialog!!.show()
        // getVideos() runs off the main thread, and its list reaches the UI only through the
        // handler message.
        Thread(object : Runnable {
            override fun run() {
                val message = Message.obtain()
                message.obj = FileManager.getInstance(this@VideosActivity).getVideos()
                handler.sendMessage(message)
            }
        }).start()
    }

    override fun setStatusBarFullTransparent() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_imgs_layout
    }


}
