/*
 * Drives the collection, fans and follow lists, and the add or remove collection actions. Each
 * method fills Parms with its arguments as strings and wraps the view's callbacks in an
 * OnSuccessAndFaultSub. It adds that subscriber to mDis and then hands it, with the map and sign
 * from the same Parms, to the matching MainModel call. Results and errors reach the view through
 * view.onSuccess and view.onFault.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.CollectBean
import com.cytaren.app.main.bean.FansBean
import com.cytaren.app.main.bean.UserCollectBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class CollectPresenter<T> : BasePresenter<BaseIView>() {


    /**
     * 加载收藏列表
     * @param page 當前頁數
     */
    fun loadUserCollectList(page:Int,pageSize:Int){
        // page and pageSize are sent as decimal strings, so page 2 and size 10 become "2" and
        // "10".
        val instant = Parms.instant
        instant.put("currPage", page.toString())
        instant.put("pageSize", pageSize.toString())
        val sub1 = OnSuccessAndFaultSub<List<UserCollectBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // A String arriving in the success path is reported through onFault instead of
                // being cast to a list, where the cast would throw.
                if (t is String) {
                    view.onFault(t)
                } else {
                    view.onSuccess(t as MutableList<UserCollectBean>)
                }
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }
        }, showProgress = false)
        mDis.add(sub1)
        MainModel.loadUserCollectList(sub1, instant.getMap(), instant.getSign())
    }

    /**
     * 添加取消收藏
     * @param select 1:添加  2:取消收藏
     */
    fun loadUserCollect(select: String, type:String, id: String) {
        val instant = Parms.instant
        instant.put("id", id)
        // An empty type leaves the key out of the request entirely, so only id is sent.
        if (type != "") {
            instant.put("type", type)
        }
        // Any select other than "1" takes the remove branch, not just "2".
        if(select=="1"){
            val sub1 = OnSuccessAndFaultSub<CollectBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view.onSuccess(t as CollectBean)
                }

                // Add failures are passed to the view through onFault.
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onOtherFault(o: Any?) {
                    super.onOtherFault(o)
                }
            })
            // In both branches the subscriber is added to mDis before the request starts.
            mDis.add(sub1)
            MainModel.loadUserCollectAdd(sub1, instant.getMap(), instant.getSign())
        }else{
            val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    // The remove result is passed on untyped, since this subscriber is declared
                    // for Any.
                    view.onSuccess(t)
                }

                // As with add, delete failures are passed to the view.
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onOtherFault(o: Any?) {
                    super.onOtherFault(o)
                }
            })
            mDis.add(sub1)
            MainModel.loadUserCollectDel(sub1, instant.getMap(), instant.getSign())
        }

    }

    //粉丝列表
    fun loadFansList(currPage:Int , pageSize:Int ){
        val instant = Parms.instant
        instant.put("currPage", currPage.toString())
        instant.put("pageSize", pageSize.toString())
        val sub1 = OnSuccessAndFaultSub<List<FansBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Same rule as the collection list: a String here goes to onFault rather than the
                // list cast.
                if (t is String) {
                    view.onFault(t)
                } else {
                view.onSuccess(t as MutableList<FansBean>)
                }
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub1)
        MainModel.loadFansList(sub1, instant.getMap(), instant.getSign())
    }

    //关注列表
    fun loadAttentionLis(currPage:Int , pageSize:Int ){
        val instant = Parms.instant
        instant.put("currPage", currPage.toString())
        instant.put("pageSize", pageSize.toString())
        val sub1 = OnSuccessAndFaultSub<List<FansBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                if (t is String) {
                    view.onFault(t)
                } else {
                view.onSuccess(t as MutableList<FansBean>)
                }
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        mDis.add(sub1)
        MainModel.loadAttentionLis(sub1, instant.getMap(), instant.getSign())
    }
}
