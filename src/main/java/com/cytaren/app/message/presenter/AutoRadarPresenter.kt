/*
 * Fetches an auto-matched lawyer for a category, requests a group with a chosen lawyer, and
 * supplies avatar images for the entries on screen. Both requests fill signed parameters, send
 * them through MessageModel and report the outcome to a RadarIView. The avatar drawables sit in
 * ids, which init fills once with 50 entries. shuffle reorders that list in place, and
 * setImageHeader picks an entry by index modulo the list size. After each shuffle, every index
 * therefore shows a different picture.
 */
package com.cytaren.app.message.presenter

import android.widget.ImageView
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.message.view.v.RadarIView
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil
import java.util.Collections

class AutoRadarPresenter<T> : BasePresenter<RadarIView>() {

    /**
     * This is a public mutable list, so outside code can also reorder or change it; setImageHeader
     * needs it to be non-empty, or the modulo divides by zero.
     */
    val ids: MutableList<Int> = ArrayList()

    fun loadAutoLawyer(category_id: String, category_name: String, type: String) {

        val parms = Parms.instant
        parms.put("category_id", category_id)
        parms.put("category_name", category_name)
        parms.put("type", type)
        MessageModel.loadAutoLawyer(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess((t as AutoLawyerBean))
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            // Unlike getAutoGroup, this method forwards other faults to the view's own
            // onOtherFault instead of leaving them to the listener default.
            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }
        }, null, false), parms.getMap(), parms.sign)
    }

    //    拉群
    fun getAutoGroup(lawyer_id: String, type: String) {
        val parms = Parms.instant
        // The user uid is read from preferences with 0 as the default, so a missing uid goes out
        // as "0".
        parms.put("user_uid", PreferencesUtil.getInt(Config.USER_UID,0).toString())
        parms.put("lawyer_id", lawyer_id)
        parms.put("type",type.toString()+"")
        MessageModel.getAutoGroup(OnSuccessAndFaultSub(object :OnSuccessAndFaultListener{
            override fun onSuccess(t: Any?) {
                view.onSuccess(t as AnyX)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

        },null,false),parms.getMap(),parms.sign)
    }


    fun setImageHeader(index: Int,view:ImageView){
        // index must not be negative, because the remainder keeps the sign of index and -1 would
        // give position -1; with 50 ids, index 53 gives 53 % 50 = 3, the fourth drawable in the
        // current order.
        view.setImageResource(ids[index%ids.size])
    }

    /**
     * Kotlin runs property initializers and init blocks in the order they appear in the text, so
     * this block must stay below the declaration of ids, or the list would still be null when the
     * adds run.
     */
    init {
        ids.add(R.drawable.h_01)
        ids.add(R.drawable.h_02)
        ids.add(R.drawable.h_03)
        ids.add(R.drawable.h_04)
        ids.add(R.drawable.h_05)
        ids.add(R.drawable.h_06)
        ids.add(R.drawable.h_07)
        ids.add(R.drawable.h_08)
        ids.add(R.drawable.h_09)
        ids.add(R.drawable.h_10)
        ids.add(R.drawable.h_11)
        ids.add(R.drawable.h_12)
        ids.add(R.drawable.h_13)
        ids.add(R.drawable.h_14)
        ids.add(R.drawable.h_15)
        ids.add(R.drawable.h_16)
        ids.add(R.drawable.h_17)
        ids.add(R.drawable.h_18)
        ids.add(R.drawable.h_19)
        ids.add(R.drawable.h_20)
        ids.add(R.drawable.h_21)
        ids.add(R.drawable.h_22)
        ids.add(R.drawable.h_23)
        ids.add(R.drawable.h_24)
        ids.add(R.drawable.h_25)
        ids.add(R.drawable.h_26)
        ids.add(R.drawable.h_27)
        ids.add(R.drawable.h_28)
        ids.add(R.drawable.h_29)
        ids.add(R.drawable.h_30)
        ids.add(R.drawable.h_31)
        ids.add(R.drawable.h_32)
        ids.add(R.drawable.h_33)
        ids.add(R.drawable.h_34)
        ids.add(R.drawable.h_35)
        ids.add(R.drawable.h_36)
        ids.add(R.drawable.h_37)
        ids.add(R.drawable.h_38)
        ids.add(R.drawable.h_39)
        ids.add(R.drawable.h_40)
        ids.add(R.drawable.h_41)
        ids.add(R.drawable.h_42)
        ids.add(R.drawable.h_43)
        ids.add(R.drawable.h_44)
        ids.add(R.drawable.h_45)
        ids.add(R.drawable.h_46)
        ids.add(R.drawable.h_47)
        ids.add(R.drawable.h_48)
        ids.add(R.drawable.h_49)
        ids.add(R.drawable.h_50)
    }
    fun shuffle(){
        // Collections.shuffle reorders ids in place using a default random source; the same 50
        // drawables remain, but later setImageHeader calls map each index to a new picture.
        Collections.shuffle(ids)
    }
}
