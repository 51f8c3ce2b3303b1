package com.cytaren.app.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import java.security.MessageDigest

/**
 * Glide 变换：居中裁剪后加圆角，radius 单位为 dp
 */
class GlideRoundTransform(context: Context, radius: Int) : BitmapTransformation() {

    private val radiusPx: Int = (radius * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + radiusPx).toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideRoundTransform && other.radiusPx == radiusPx
    }

    override fun hashCode(): Int {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radiusPx))
    }

    private companion object {
        const val ID = "com.cytaren.app.utils.GlideRoundTransform"
    }
}
