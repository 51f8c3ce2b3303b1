/*
 * Downloads the file named by the "url" extra into the app's external files directory, with one
 * button that starts and pauses it. initData derives the saved name, sets up FileDownloader and
 * wires the button, whose text doubles as the download state. down() builds the task, and its
 * listener drives the progress bar and reports errors. On completion it shows the path and has the
 * media scanner index the file.
 */
package com.cytaren.app.message.view.a

import android.media.MediaScannerConnection
import android.util.Log
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.utils.ToastUtils
import java.io.File

class DownFileActivity : BaseActivity<BaseIView, BasePresenter<BaseIView>>() {
    /**
     * Both are filled in initData before down() can run.
     */
    var url = ""
    var downName=""

    override fun createPresenter(): BasePresenter<BaseIView> {
        return BasePresenter()
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.title_top_text).text="文件下载"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        url = intent.getStringExtra("url").toString()
        // File name is the last path segment without the query string
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        // Without a "?" after the last "/", the whole segment is used. For example,
        // ".../docs/a.pdf?t=1" gives "a.pdf".
        downName = fileName.substringBefore("?")
        // Setup happens here, before any click can reach down() and its use of getImpl().
        FileDownloader.setup(this@DownFileActivity)
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            // The button text is the state: "开始下载" starts and "取消下载" pauses all tasks. After
            // completion the text "下载完成" matches neither, so further clicks do nothing.
            if (findViewById<TextView>(R.id.cancel).text == "开始下载") {
                findViewById<TextView>(R.id.cancel).text = "取消下载"
                down()
            } else if (findViewById<TextView>(R.id.cancel).text == "取消下载") {
                findViewById<TextView>(R.id.cancel).text = "开始下载"
                FileDownloader.getImpl().pauseAll()
            }
        }
    }

    fun down() {
        // The target is the external files directory plus downName, so ".../a.pdf?t=1" is saved
        // there as a.pdf.
        FileDownloader.getImpl().create(url)
                .setPath(getExternalFilesDir("")!!.path + File.separator + downName)
                .setListener(object : FileDownloadSampleListener() {
                    override fun completed(task: BaseDownloadTask?) {
                        ToastUtils.showShort("下载完成")
                        findViewById<ProgressBar>(R.id.progressbar).max = task!!.smallFileSoFarBytes
                        findViewById<ProgressBar>(R.id.progressbar).progress = task.smallFileTotalBytes
                        findViewById<TextView>(R.id.cancel).text = "下载完成"
                        Log.d("filePath:", task.targetFilePath.toString())
                        ToastUtils.showLong("存放路径" + task.targetFilePath)
                        // Null MIME types let the scanner infer the type from the file extension.
                        MediaScannerConnection.scanFile(this@DownFileActivity,
                                arrayOf(task.targetFilePath.toString()),
                                null) { _, _ ->
                            // Nothing to do once the scan finishes
                        }
                    }

                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        Log.d("progress:", soFarBytes.toString())
                        // The bar's range follows the reported total; for example, 512 of 2048
                        // bytes shows a quarter.
                        findViewById<ProgressBar>(R.id.progressbar).max = totalBytes
                        findViewById<ProgressBar>(R.id.progressbar).progress = soFarBytes
                    }

                    override fun error(task: BaseDownloadTask?, e: Throwable?) {

                        // Only a toast is shown; the button text is left as it was.
                        ToastUtils.showShort("下载出错")
                    }
                }).start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_downfile_layout
    }
}
