/*
 * Uploads a list of files to Qiniu storage and reports the outcome to a BaseIView. loadUpLoadFile
 * records whether raw keys are wanted, then requests an upload token; its success starts one
 * upload per file through App.uploadManager. Each successful upload appends its response key to a
 * shared list. Once the list holds one key per file, the keys either go straight to the view or go
 * to sendQiNiuKey, whose returned resource_id goes to the view.
 */
package com.cytaren.app.main.model

import android.util.Log
import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.bean.UpFileSourceBean
import com.cytaren.app.main.bean.UpFileTokenBean
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.StringUtils
import org.json.JSONException
import java.io.File

class UpFileModel(view: BaseIView) {

    var view: BaseIView? = view

    //需要返回文件id 还是key
    var returnKeys: Boolean = false

    fun loadUpLoadFile(type: String, file_type: String, fileList: List<File>,returnKey:Boolean=false) {
        // Stored as a field before the token request, because the upload callbacks read it later,
        // both to name keys and to choose between returning keys and binding them.
        this.returnKeys=returnKey
        getQiNiuToken(type, file_type, fileList)
    }

    //七牛上传 获取token
    private fun getQiNiuToken(type: String, file_type: String, fileList: List<File>) {
        val map = Parms.getInstant()
        MainModel.getQiNiuToken(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(o: Any?) {
                // Throws ClassCastException if the result is not an UpFileTokenBean.
                val upFileTokenBean = o as UpFileTokenBean
                //发起上传
                sendFileToQiNiu(upFileTokenBean.upToken, type, file_type, fileList)
            }

            override fun onFault(errorMsg: String) {
                view!!.onFault(errorMsg)
            }

        }), map.getMap(), map.getSign())

    }

    //将keys发送到后台进行绑定
    private fun sendQiNiuKey(type: String, file_type: String, keys: String) {
        val map = Parms.getInstant()
        // These three entries are put before getMap() and getSign() are taken.
        map.put("type", type)
        map.put("file_type", file_type)
        map.put("keys", keys)
        MainModel.sendQiNiuKey(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(o: Any?) {
                val upFileSourceBean = o as UpFileSourceBean
                view!!.onSuccess(upFileSourceBean.resource_id)
            }

            override fun onFault(errorMsg: String) {
                view!!.onFault(errorMsg)
            }

        }), map.getMap(), map.getSign())

    }

    /**
     * 上传多张图片
     */
    private fun sendFileToQiNiu(token: String, type: String, file_type: String, fileList: List<File>) {

        //返回key列表
        val keys = ArrayList<String>()
        var lastMillis = 0L
        var failed = false
        // With an empty fileList no upload starts, so the view gets neither onSuccess nor onFault.
        for (file in fileList) {
            //文件id
            var fileKey:String?=null
            if(returnKeys){
                val uid=PreferencesUtil.getInt(Config.USER_UID)
                // Key built from the current milliseconds (kept distinct per file in a batch) and the stored uid, as
                // lsx_qa_<millis>_<uid>.jpg; it stays null otherwise, so the service picks the key
                // that comes back in response.
                lastMillis = maxOf(System.currentTimeMillis(), lastMillis + 1)
                // Two files in the same millisecond 1000 get lsx_qa_1000_<uid>.jpg and
                // lsx_qa_1001_<uid>.jpg, since the second takes max(1000, 1000 + 1).
                fileKey="lsx_qa_${lastMillis}_${uid}.jpg"
            }

            //文件上传操作
            App.uploadManager!!.put(file, fileKey, token, { key, info, response ->
                //上传文件完成回调

                Log.i("onResponse", "onResponse: $response")
                // A failed upload adds no key, so this batch never reaches the count below; the
                // view is told of the first failure instead.
                if (info.isOK) {
                    try {
                        keys.add(response.getString("key"))
                        //上传完成
                        if (keys.size == fileList.size) {
                            if(returnKeys){
                                //返回key
                                view!!.onSuccess(StringUtils.join(keys, ",")!!)
                            }else{
                                //需要内部绑定文件
                                sendQiNiuKey(type, file_type, StringUtils.join(keys, ",")!!)
                            }

                        }
                    } catch (e: JSONException) {
                        // The stack trace is only printed; no key is added for that file.
                        e.printStackTrace()
                    }
                } else if (!failed) {
                    failed = true
                    // Uses info.error when present, else the whole info text.
                    view!!.onFault(info.error ?: info.toString())
                }
            }, null)
        }
    }

}
