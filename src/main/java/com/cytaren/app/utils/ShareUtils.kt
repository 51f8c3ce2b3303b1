/*
 * Builds share payloads for WeChat, Weibo and QQ and hands them to each SDK. The WeChat methods
 * build the message on the caller's thread. They fetch a thumbnail with Glide inside a GlobalScope
 * coroutine, then switch to the main dispatcher to send it through App.mWxApi. bmpToByteArray is
 * the shared step that turns every loaded bitmap into PNG bytes for thumbData. App.appContext must
 * be set before any method that loads images, because it is read with !!.
 */
package com.cytaren.app.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import com.cytaren.app.R
import com.cytaren.app.app.App
import com.bumptech.glide.Glide
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent

import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ShareUtils {
    /**
     * Sends a link card. type 1 goes to a chat session and any other value goes to the timeline.
     */
    fun shareUrl(
        title: String,
        url: String,
        description: String,
        imgUrl: String,
        type: Int
    ) {
        //初始化一个网页对象
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        val webMsg = WXMediaMessage(webpage)
        webMsg.title = title
        webMsg.description = description
        // No dispatcher is given, so the coroutine runs on Dispatchers.Default. That is needed
        // because Glide's blocking get() throws when called on the main thread.
        GlobalScope.launch {
            try {
                // submit(200, 160) asks Glide for a bitmap sized to fit 200 by 160. Any exception
                // here falls back to the app logo, so the card is still sent.
                val bmp = Glide.with(App.appContext!!).asBitmap().load(imgUrl).submit(200, 160).get()
                webMsg.thumbData = bmpToByteArray(bmp, true)
            } catch (e: Exception) {
                val bmp: Bitmap = BitmapFactory.decodeResource(App.appContext!!.resources, R.mipmap.logo)
                webMsg.thumbData = bmpToByteArray(bmp, true)
            }
            // Building and sending the request happens back on the main thread, after thumbData
            // has been filled in by either branch.
            withContext(Dispatchers.Main) {
                val req = SendMessageToWX.Req()
                req.message = webMsg
                //判断类型 是否是朋友圈
                if (type == 1) {
                    req.scene = SendMessageToWX.Req.WXSceneSession
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline
                }
                App.mWxApi.sendReq(req)
            }
        }

    }

    //拉起小程序客服页
    fun shareWechatAddKefu(weChatType: Int) {
        // weChatType reaches the mini program twice: as the u_type query parameter in path and as
        // extData.
        val req = WXLaunchMiniProgram.Req()
        req.userName = "gh_000000000000" //填小程序原始id
        req.path = "pages/me/customerService/customerService?u_type=$weChatType" //拉起小程序页面的可带参路径
        req.extData = weChatType.toString()
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //正式版:0，测试版:1，体验版:2
        App.mWxApi.sendReq(req)
    }

    fun shareWechat(
        title: String,
        url: String,
        description: String,
        imgUrl: String,
        weChatType: Int
    ) {
        // Builds a mini program card; url becomes the page path inside the mini program, not a web
        // link.
        val miniProgram = WXMiniProgramObject()
        miniProgram.webpageUrl = "http://www.qq.com" // 兼容低版本的网页链接
        miniProgram.miniprogramType = weChatType//小程序类型
        miniProgram.userName = "gh_000000000000"// 小程序原始id
        miniProgram.path = url //小程序页面路径
        val message = WXMediaMessage(miniProgram)
        // An empty title is left unset rather than sent as an empty string.
        if (!TextUtils.isEmpty(title)) {
            message.title = title
        }
        message.description = description
        GlobalScope.launch {
            try {
                // Uses a smaller 150 by 120 thumbnail than shareUrl, with the same logo fallback.
                val bmp = Glide.with(App.appContext!!).asBitmap().load(imgUrl).submit(150, 120).get()
                message.thumbData = bmpToByteArray(bmp, true)
            } catch (e: Exception) {
                val bmp: Bitmap = BitmapFactory.decodeResource(App.appContext!!.resources, R.mipmap.logo)
                message.thumbData = bmpToByteArray(bmp, true)
            }
            withContext(Dispatchers.Main) {
                val req = SendMessageToWX.Req()
                req.transaction = ""
                req.message = message
                req.scene = SendMessageToWX.Req.WXSceneSession
                App.mWxApi.sendReq(req)
            }
        }

    }

    /**
     * Encodes the bitmap as PNG, whose quality argument is ignored because PNG is lossless, and
     * returns the bytes.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        // Recycling happens only after compress has read the pixels. A caller passing true must
        // not use the bitmap afterwards.
        if (needRecycle) {
            bmp.recycle()
        }
        // The bytes are copied out before close, so a failing close is only logged and still
        // returns the full array.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    //微信分享图片
    fun shareImgToWechat(
        imgUrl: String
    ) {
        GlobalScope.launch {
            //初始化WXImageObject和WXMediaMessage对象
            val msg = WXMediaMessage()
            try {
                // The same URL is loaded twice: once as a 250 by 444 thumbnail and once at its
                // original size for the image object itself.
                val thumb = Glide.with(App.appContext!!).asBitmap().load(imgUrl).submit(250, 444).get()
                val bitmap = Glide.with(App.appContext!!).asBitmap().load(imgUrl).submit().get()
                val imgObj = WXImageObject(bitmap)
                msg.mediaObject = imgObj
                // The thumbnail is passed with needRecycle false, so it is not recycled here.
                msg.thumbData = bmpToByteArray(thumb, false)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(App.appContext, "分享失败，请稍后再试", Toast.LENGTH_SHORT).show()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                val req = SendMessageToWX.Req()
                req.transaction = "img"
                req.message = msg
                // Images are always posted to the timeline, tagged with the transaction "img".
                req.scene = SendMessageToWX.Req.WXSceneTimeline
                App.mWxApi.sendReq(req)
            }
        }
    }

    /**
     * Returns the Weibo message for the caller to send. identify gets a fresh random UUID on every
     * call, and defaultText repeats the title.
     */
    fun shareWeibo(title: String, des: String, imgUrl: String, actionUrl: String): WeiboMultiMessage {
        val message = WeiboMultiMessage()
        val webObject = WebpageObject()
        webObject.identify = UUID.randomUUID().toString()
        webObject.title = title
        webObject.description = des
        // This coroutine is launched and not awaited, so thumbData is set on webObject only when
        // the load or the fallback finishes.
        GlobalScope.launch {
            try {
                val bmp = Glide.with(App.appContext!!).asBitmap().load(imgUrl).submit(200, 160).get()
                webObject.thumbData = bmpToByteArray(bmp, true)
            } catch (e: Exception) {
                val bmp: Bitmap = BitmapFactory.decodeResource(App.appContext!!.resources, R.mipmap.logo)
                webObject.thumbData = bmpToByteArray(bmp, true)
            }
        }
        webObject.actionUrl = actionUrl
        webObject.defaultText = title

        //设置 Weibo 消息体内容
        message.mediaObject = webObject

        return message
    }

    fun shareQQ(
        title: String,
        des: String,
        url: String,
        imgUrl: String,
        type: Int,
        activit: Activity,
        tencent: Tencent,
        listener: IUiListener
    ) {
        val activityWeakReference = WeakReference<Activity>(activit)
        val activity = activityWeakReference.get()
        val params = Bundle()
        // type 1 shares to QQ with imageUrl as a single string. Any other value shares to QZone,
        // which takes imageUrl as a list.
        if (type == 1) {//QQ
            params.putInt("req_type", 1)
            params.putString("title", title)
            params.putString("summary", des)
            params.putString("targetUrl", url)
            params.putString("imageUrl", imgUrl)
            params.putString("appName", "律师馆")
            tencent.shareToQQ(activity, params, listener)
        } else {//QZone
            params.putInt("req_type", 1)
            params.putString("title", title)
            params.putString("summary", des)
            params.putString("targetUrl", url)
            val arrayList = ArrayList<String>()
            arrayList.add(imgUrl)
            // QZone reads its images from a string list, here holding just the one URL.
            params.putStringArrayList("imageUrl", arrayList)
            tencent.shareToQzone(activity, params, listener)
        }
    }
}
