/*
 * Answers whether the app holds one runtime permission by comparing
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED.
 */
package com.cytaren.app.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {

    /**
     * 是否已获得 permission
     */
    fun checkPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
