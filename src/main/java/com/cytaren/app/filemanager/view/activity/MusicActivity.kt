/*
 * Lists music files and sends the tapped one to a target. initView reads the target id, shows a
 * wait dialog and collects the music list on a worker thread. The list is posted to handler, which
 * builds the adapter on the main thread and closes the dialog. A tap hands the track's file and
 * the target id to the presenter; onSuccess closes this screen and FileManagerActivity, and
 * onFault shows a failure toast.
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
import com.cytaren.app.filemanager.adapter.MusicAdapter
import com.cytaren.app.filemanager.bean.Music
import com.cytaren.app.filemanager.presenter.SendMessagePresenterJava
import com.cytaren.app.filemanager.view.FileManager
import com.cytaren.app.network.WaitProgressDialog
import com.cytaren.app.utils.ToastUtils
import java.io.File

class MusicActivity : BaseActivity<BaseIView, SendMessagePresenterJava<BaseIView>>(), BaseIView {
    override fun createPresenter(): SendMessagePresenterJava<BaseIView> {
        return SendMessagePresenterJava()
    }

    var adapter: MusicAdapter? = null
    var musicList: MutableList<Music> = ArrayList()
    var targetid:String = ""
    override fun getLayoutId(): Int {
        // Reuses the image screen layout, so the list lives in rcv_file_imgs.
        return R.layout.activity_imgs_layout
    }

    override fun initView() {

        targetid = intent.getStringExtra("targetId").toString()

        findViewById<TextView>(R.id.title_top_text).text = "音乐"

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        progressDialog = WaitProgressDialog(this)
        // Shown before the worker starts; handleMessage dismisses it with !!, so it relies on this
        // order.
        progressDialog!!.show()
        // Collect the music files off the main thread; the result is delivered to handler
        Thread(object : Runnable {
            override fun run() {

                val msg: Message = Message.obtain()
                msg.obj = FileManager.getInstance(this@MusicActivity).musics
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
    override fun onSuccess(result: Any?) {
        // Unlike ImgActivity, there is no intermediate folder screen to close here.
        ActivityUtils.finishActivity(FileManagerActivity::class.java)
        finish()
    }

    override fun onFault(error: String) {
        ToastUtils.showShort("发送失败")
    }
    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun onDestroy() {
        // Removes a pending list message so handleMessage does not build views after destroy.
        handler.removeCallbacksAndMessages(null)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            musicList = msg.obj as MutableList<Music>
            adapter = MusicAdapter(musicList)
            // This runs on the main thread because handler was built there when the activity was
            // constructed.
            findViewById<RecyclerView>(R.id.rcv_file_imgs).layoutManager = LinearLayoutManager(this@MusicActivity)
            findViewById<RecyclerView>(R.id.rcv_file_imgs).adapter = adapter

            adapter!!.setOnItemClickListener{ _, _, position ->

                presenter.sendMessage(targetid, File(musicList[position].path))

            }

            progressDialog!!.dismiss()

        }
    }


}
