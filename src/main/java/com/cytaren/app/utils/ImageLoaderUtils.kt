/*
 * Wraps Glide image loading for the app's ImageView widgets and passes full-screen previews to
 * PictureUtils. Each display variant builds a Glide request from a URL or Bitmap, attaches
 * RequestOptions for placeholder, error image, transform and cache policy, and loads into the
 * given view; no state is shared between calls. The width-fitting variants and downloadImg load
 * into custom targets instead, so they receive the decoded Bitmap and size the view or write the
 * PNG themselves. Loads are asynchronous, so results arrive in Glide callbacks after the method
 * has returned.
 */
package com.cytaren.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.FileDirMap
import com.cytaren.app.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * A stateless singleton: every method takes its Context and target as arguments, so no setup is
 * needed before calling it.
 */
object ImageLoaderUtils {
    /**
     * 显示大图
     *
     * @param url
     */
    fun lookBigImg(url: String) {
        // Wraps the single remote URL as a one-item list, so preview index 0 is that image.
        val mediaList = ArrayList<LocalMedia>()
        val build = LocalMedia.generateHttpAsLocalMedia(url)
        mediaList.add(build)
        PictureUtils.openPreview(0, mediaList)
    }

    /**
     * 显示图片
     *
     * @param context     上下文
     * @param imageView   控件
     * @param url         图片url
     * @param placeholder 占位图片
     * @param error       错误显示的图片
     */
    fun display(
        context: Context, imageView: ImageView?, url: String,
        placeholder: Int, error: Int
    ) {
        // A null view fails at once with IllegalArgumentException, before any Glide request is
        // built; most overloads below use the same guard.
        require(imageView != null) { "argument error" }

        //使用Glide框架
        Glide.with(context).load(url)
            .apply(RequestOptions().placeholder(placeholder).error(error)).into(imageView)
    }

    /**
     * 显示图片
     *
     * @param context   上下文
     * @param imageView 控件
     * @param url       图片url
     * @param rounded   圆角半径
     */
    fun displayRounded(context: Context, imageView: ImageView?, url: String, rounded: Int) {
        require(imageView != null) { "argument error" }

        //使用Glide框架

        var requestOptions = RequestOptions().transform(
            GlideRoundTransform(
                context,
                rounded
            )
        )
        // Uses the view's current drawable as the placeholder, so the old image stays visible
        // while the new one loads instead of going blank.
        requestOptions =
            requestOptions.placeholder(imageView.drawable)
        requestOptions = requestOptions.error(R.mipmap.lsg_round12)
        var iUrl = url
        // Backslashes are turned into forward slashes before loading, e.g. "img\\a.png" becomes
        // "img/a.png"; a URL without any is passed through unchanged.
        if (url.indexOf("\\") != -1) {
            iUrl = iUrl.replace("\\", "/")
        }
        // The placeholder is set both on the builder and inside requestOptions; dontAnimate swaps
        // the image in directly instead of fading it over the old drawable.
        Glide.with(context).load(iUrl).placeholder(imageView.drawable)
            .apply(requestOptions).dontAnimate().into(imageView)
    }

    /**
     * 显示图片
     *
     * @param context   上下文
     * @param imageView 控件
     * @param url       图片url
     * @param rounded   圆角半径
     */
    fun displayNoPlaceholder(context: Context,
                             imageView: ImageView,
                             url: String,
                             rounded: Int) {
        // Same rounded-corner pipeline as displayRounded, but with no null guard and no backslash
        // rewrite, so the URL is loaded exactly as given.
        var requestOptions = RequestOptions().transform(
            GlideRoundTransform(
                context,
                rounded
            )
        )
        requestOptions = requestOptions.placeholder(imageView.drawable)
        requestOptions = requestOptions.error(R.mipmap.lsg_round12)
        Glide.with(context).load(url).apply(requestOptions).dontAnimate().into(imageView)
    }

    /**
     * 显示图片
     *
     * @param context   上下文
     * @param imageView 控件
     * @param url       图片url
     */
    fun display(context: Context, imageView: ImageView?, url: String) {
        // Keeps the current drawable until the new image arrives and turns off the transition; no
        // error drawable is set here.
        require(imageView != null) { "argument error" }

        //使用Glide框架
        Glide.with(context).load(url).apply(
            RequestOptions()
                .placeholder(imageView.drawable)
                .dontAnimate()
        ).into(imageView)
    }

    /**
     * 显示图片
     *
     * @param context   上下文
     * @param imageView 控件
     * @param url       图片url
     */
    fun displayRadarView(context: Context, imageView: ImageView?, url: String) {
        // A null view throws NullPointerException from the !! rather than the
        // IllegalArgumentException used elsewhere. override(112) asks Glide for a 112x112 pixel
        // decode, and skipping the memory cache while storing only the final resource on disk
        // means repeat calls are served from disk.
        Glide.with(context).load(url)
            .apply(
                RequestOptions()
                    .placeholder(imageView!!.drawable)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            ).override(112).into(imageView)
    }

    /**
     * 圆形
     *
     * @param context
     * @param imageView
     * @param url
     */
    fun displayCircleImageView(
        context: Context,
        imageView: ImageView?,
        url: String
    ) {
        // CircleCrop centre-crops to a square and masks a circle; the fixed loading and fail
        // drawables show while the image is pending or after an error.
        require(imageView != null) { "argument error" }

        //使用Glide框架
        Glide.with(context).load(url)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
                    .placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_image_loadfail)
            ).into(imageView)
    }

    /**
     * 显示图片
     *
     * @param context   上下文
     * @param imageView 控件
     * @param url       图片url
     */
    fun displayWidth(
        context: Context, imageView: ImageView?, url: String
    ) {
        // Skips the memory cache and keeps only the transformed resource on disk, so each call
        // decodes again from disk rather than reusing a bitmap held in memory.
        require(imageView != null) { "argument error" }

        //使用Glide框架
        Glide.with(context).load(url)
            .apply(
                RequestOptions().placeholder(imageView.drawable)
                    .error(R.drawable.ic_image_loadfail)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            ).into(imageView)
    }

    /**
     * 显示图片(宽为屏幕宽度的1/3)
     *
     * @param context   上下文
     * @param imageView 控件
     * @param url       图片url
     */
    fun displayWidth(context: Context,
                     imageView: ImageView?,
                     url: String,
                     margin: Int) {
        // Loads as a Bitmap into a custom target rather than into the view, so the view can be
        // resized from the image's own aspect ratio before it is shown.
        require(imageView != null) { "argument error" }

        //使用Glide框架
        Glide.with(context).asBitmap().load(url)
            .apply(
                RequestOptions().placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_image_loadfail)
            ).into(object : SimpleTarget<Bitmap?>() {
                // Runs once the bitmap is decoded. Because Glide is loading into this target and
                // not into imageView, the placeholder and error drawables reach only this target,
                // whose other callbacks are empty, so imageView keeps its content until this
                // method runs.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    //获取原图的宽，高
                    val realWidth = resource.width
                    // The height keeps the image's aspect ratio. On a 1080 px wide screen the
                    // width is 1080/3 = 360, and an 800x600 image gives 360*600/800 = 270. Integer
                    // division drops any fraction.
                    val realHeight = resource.height

                    //获取imageView要显示的宽
                    val intWidth = ScreenUtils.getScreenWidth() / 3

                    //按比例计算要显示的高
                    val sy = intWidth * realHeight / realWidth

                    //设置的imageView的属性
                    val params = imageView!!.layoutParams
                    // Writes the size into the view's existing LayoutParams object in place rather
                    // than assigning new params.
                    params.height = sy
                    params.width = intWidth
                    imageView.setImageBitmap(resource)
                }
            })
    }

    /**
     * 显示图片(宽为屏幕宽度的1/3)
     *
     * @param context   上下文
     * @param imageView 控件
     * @param bitmap    图片
     */
    fun displayWidth(context: Context,
                     imageView: ImageView?,
                     bitmap: Bitmap,
                     margin: Int) {
        // Same sizing as the URL overload, but the source is an in-memory Bitmap that Glide runs
        // through the same request pipeline.
        require(imageView != null) { "argument error" }

        //使用Glide框架
        Glide.with(context).asBitmap().load(bitmap)
            .apply(
                RequestOptions().placeholder(R.drawable.ic_image_loading)
                    .error(R.drawable.ic_image_loadfail)
            ).into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    //获取原图的宽，高
                    val realWidth = resource.width
                    val realHeight = resource.height

                    //获取imageView要显示的宽
                    val intWidth = ScreenUtils.getScreenWidth() / 3

                    //按比例计算要显示的高
                    val sy = intWidth * realHeight / realWidth

                    //设置的imageView的属性
                    val params = imageView!!.layoutParams
                    params.height = sy
                    params.width = intWidth
                    imageView.setImageBitmap(resource)
                }
            })
    }

    /**
     * 下载图片
     *
     * @param mContext
     * @param url
     */
    @SuppressLint("CheckResult")
    fun downloadImg(mContext: Context, url: String) {
        // CustomTarget receives the full decoded Bitmap with no view attached; the CheckResult
        // suppression covers the ignored return value of into().
        Glide.with(mContext).asBitmap().load(url).into(object : CustomTarget<Bitmap?>() {
            // Nothing to release: the bitmap is used only inside onResourceReady and is not kept.
            override fun onLoadCleared(placeholder: Drawable?) {}
            @SuppressLint("ShowToast")
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap?>?
            ) {
                var outputStream: FileOutputStream? = null
                try {
                    // Saves to the shared public Pictures folder when external storage is mounted;
                    // otherwise it uses the path FileDirMap returns for TYPE_IMAGE.
                    val state = Environment.getExternalStorageState()
                    val directory: File
                    directory = if (TextUtils.equals(
                            state,
                            Environment.MEDIA_MOUNTED
                        )
                    ) {
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    } else {
                        File(FileDirMap.getFileDirPath(mContext, SelectMimeType.TYPE_IMAGE))
                    }
                    // mkdirs also creates missing parents; its result is not checked, so if
                    // creation fails the FileOutputStream constructor throws and the catch block
                    // handles it.
                    if (!directory.exists()) {
                        directory.mkdirs()
                    }
                    // The name comes from the current time in milliseconds, giving
                    // "lsx_<millis>.png".
                    val photoName = "lsx_" + System.currentTimeMillis() + ".png"
                    val file = File(directory, photoName)
                    outputStream = FileOutputStream(file)
                    val output = ByteArrayOutputStream()
                    // PNG is lossless, so the encoder ignores the quality value of 100; the whole
                    // image is compressed into memory first and then written in one call.
                    resource.compress(Bitmap.CompressFormat.PNG, 100, output)
                    val result = output.toByteArray()
                    outputStream.write(result)
                    outputStream.close()
                    ToastUtils.toast("保存成功：" + file.absolutePath)
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file
                    // so it appears in gallery apps.
                    mContext.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(File(file.path))
                        )
                    )
                } catch (e: Exception) {
                    // Any failure in directory lookup, file opening, compression or writing is
                    // logged and reported with a failure toast instead of propagating out of
                    // Glide's callback.
                    Log.e("ImageLoaderUtils", "downloadImg save failed", e)
                    ToastUtils.toast("保存失败")
                    outputStream?.close()
                } finally {
                    outputStream?.close()
                }
            }
        })
    }
}
