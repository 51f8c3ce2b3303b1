package com.cytaren.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.cytaren.app.app.Config
import java.util.UUID

object DeviceIdUtil {

    /**
     * 设备标识：优先用 ANDROID_ID；取不到（或是已知的无效值）时用随机 UUID，
     * 存在 Config.UUID 下，之后一直返回同一个值。
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty() && androidId != "9774d56d682e549c") {
            return androidId
        }
        val saved = PreferencesUtil.getString(Config.UUID, "")
        if (saved.isNotEmpty()) {
            return saved
        }
        val uuid = UUID.randomUUID().toString().replace("-", "")
        PreferencesUtil.saveValue(Config.UUID, uuid)
        return uuid
    }
}
