/*
 * Opens driving navigation to a text address by trying external map apps in a fixed order: Gaode,
 * then Baidu, then Tencent. If all three launches throw, it shows a centered toast.
 * startMapDriving stores the address in a field that each private launcher reads, so that field
 * must be set before any goTo method runs. Each launcher builds a scheme URI around the encoded
 * address and starts it from App.appContext.
 */
package com.cytaren.app.utils

import android.content.Intent
import android.net.Uri
import android.view.Gravity

import com.cytaren.app.app.App

open class MapDrivingUtil {
    var address: String = ""


    /**
     * 开启导航
     */
    fun startMapDriving(address: String) {
        // The address is encoded when placed into each URI.
        this.address = address
        // The fallback chain relies on startActivity throwing, for example when no installed app
        // handles the intent. Any Exception moves on to the next app.
        try {
            goToGaodeMap()
        } catch (e: Exception) {
            try {
                goToBaiduMap();
            } catch (e2: Exception) {
                try {
                    goToTencentMap();
                } catch (e3: Exception) {
                    ToastUtils.toast("请先安装导航软件", Gravity.CENTER)
                }
            }
        }
    }

    private fun goToBaiduMap() {
        val intent = Intent()
        // The src parameter carries this app's package name.
        intent.data = Uri.parse(
            "baidumap://map/direction?destination=${Uri.encode(address)}&src=" + App.appContext!!.getPackageName()
        )
        // NEW_TASK lets startActivity run from a context that is not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        App.appContext!!.startActivity(intent)
    }

    private fun goToGaodeMap() {
        val sb = StringBuffer("androidamap://keywordNavi?sourceApplication=softname")
        sb.append("&keyword=" + Uri.encode(address))
        sb.append("&style=" + 2)
        val intent = Intent("android.intent.action.VIEW", Uri.parse(sb.toString()))
        // Pinning the package means the launch fails, and Baidu is tried, whenever that app is
        // absent. The Baidu and Tencent intents set no package, so any app registered for their
        // scheme may take them.
        intent.setPackage("com.autonavi.minimap")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        App.appContext!!.startActivity(intent)

    }


    private fun goToTencentMap() {
        val sb = StringBuffer("qqmap://map/routeplan?type=drive")
        sb.append("&to=${Uri.encode(address)}")
        val intent = Intent("android.intent.action.VIEW", Uri.parse(sb.toString()))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        App.appContext!!.startActivity(intent)

    }


}
