/*
 * Parses the area list on the AsyncTask worker thread. Back on the main thread, it chains up to
 * three single-choice dialogs, and each choice opens the next dialog through a lambda. The strings
 * passed to execute are kept in selected and read when the province and city dialogs are built.
 * The callback is reached only through null-safe calls, so it must be set before execute for any
 * result to arrive.
 */
package com.cytaren.app.widget

import android.app.Activity
import android.app.AlertDialog
import android.os.AsyncTask
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.util.ConvertUtils
import com.alibaba.fastjson.JSON

/**
 * Loads the provinces, cities and counties of assets/city.json, then lets the user pick a province,
 * a city and (unless hidden) a county, one list after the other. execute(province, city) marks the
 * current choice in the lists.
 */
@Suppress("DEPRECATION")
class AddressPickTask(private val activity: Activity) : AsyncTask<String, Void, List<Province>>() {
    private var hideCounty = false
    private var callback: Callback? = null
    private var selected: Array<out String> = emptyArray()

    fun setHideCounty(hideCounty: Boolean) {
        this.hideCounty = hideCounty
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun doInBackground(vararg params: String): List<Province> {
        // Stored here and read in onPostExecute, which AsyncTask runs after this method returns.
        selected = params
        return try {
            JSON.parseArray(ConvertUtils.toString(activity.assets.open("city.json")), Province::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    override fun onPostExecute(result: List<Province>) {
        // A load failure and an empty file both end here, before any dialog opens.
        if (result.isEmpty()) {
            callback?.onAddressInitFailed()
            return
        }
        pick("选择省份", result, selected.getOrNull(0)) { province ->
            pick("选择城市", province.cities, selected.getOrNull(1)) { city ->
                if (hideCounty || city.counties.isEmpty()) {
                    callback?.onAddressPicked(province, city, County(""))
                } else {
                    // The county list has no preselection, because only the first two execute
                    // arguments are used.
                    pick("选择区县", city.counties, null) { county -> callback?.onAddressPicked(province, city, county) }
                }
            }
        }
    }

    private fun <T : cn.qqtheme.framework.entity.Area> pick(title: String, items: List<T>, current: String?, then: (T) -> Unit) {
        // A finishing activity gets no dialog, and the chain ends without a callback.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(items.map { it.areaName }.toTypedArray(), items.indexOfFirst { it.areaName == current }) { dialog, which ->
                dialog.dismiss()
                // Choosing an item dismisses this dialog before the next one opens. Cancel ends
                // the chain without a callback.
                then(items[which])
            }
            .setNegativeButton("取消", null)
            .show()
    }

    interface Callback {
        fun onAddressInitFailed()
        fun onAddressPicked(province: Province, city: City, county: County)
    }
}
