/*
 * Turns lawyer-detail screen actions into signed network requests and hands the parsed results
 * back to a LawyerIView. Each method puts its request keys into the object returned by
 * Parms.instant and wraps its callbacks in an OnSuccessAndFaultSub. It then passes that object's
 * map and sign to one of five model objects. Most methods also add the subscriber to mDis. On
 * success the untyped result is cast and forwarded to one view method; some methods send faults to
 * view.onFault and others drop them silently.
 */
package com.cytaren.app.lawyer.presenter

import android.text.TextUtils
import android.util.Log

import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CollectBean
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.bean.CommentTabsBean
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.model.CommentModel
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.LawyerIView
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.bean.AddOrderBean
import com.cytaren.app.order.model.OrderModel
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.aspectjx.SingleClickUtils

/**
 * Bound to LawyerIView through BasePresenter, which supplies the view and mDis fields used by
 * every method below.
 */
class LawyerDetailsPresenter<T> : BasePresenter<LawyerIView>() {

    /**
     * 获取律师信息
     */
    fun loadDetailsAttorney(id: String, type: String?, ad_type: Int, key_id: String?="") {
        // The map and sign are read only at the end of each method, after all puts, so they see
        // the full parameter set.
        val instant = Parms.instant
        instant.put("id", id)
        // A null type leaves the key out, and channel_id is always "2".
        type?.let { instant.put("type", it) }
        instant.put("channel_id", "2")
        instant.put("ad_type", ad_type.toString())
        // key_id is sent only for ad_type 2. With the default key_id, ad_type 2 sends an empty
        // key_id; ad_type 1 with key_id "x" sends none.
        if (ad_type == 2 && key_id != null) {
            instant.put("key_id", key_id)
        }
        val sub = OnSuccessAndFaultSub<AttorneyBean>(object : OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                // A result that is not an AttorneyBean throws ClassCastException here, before the
                // view is called.
                t as AttorneyBean
                view.addDetailsAttorney(t)
            }
        }, null)
        mDis.add(sub)
        LawyerModel.loadDetailsAttorney(sub, instant.getMap(), instant.sign)
    }

    /**
     * 数据
     */
    fun loadComment(lawyer_id: String, currPage: String, pageSize: String, type: String) {
        val instant = Parms.instant
        instant.put("lawyer_id", lawyer_id)
        instant.put("currPage", currPage)
        instant.put("pageSize", pageSize)
        instant.put("type", type)
        val sub = OnSuccessAndFaultSub<MutableList<CommentBean>>(object :
            OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                // The element type is erased at runtime, so only the list itself is checked by
                // this cast.
                t as MutableList<CommentBean>
                view.addComment(t)
            }
        }, null)
        mDis.add(sub)
        CommentModel.loadComment(sub, instant.getMap(), instant.sign)

    }

    /**查询聊天用户对象**/
    fun loadChatUser(lawyer_id: String, goods_id: String, noChat: Boolean =false) {
        // A true result from the 1000-argument check keyed on lawyer_id ends the call before the
        // user-type check or any request.
        if (SingleClickUtils.isSingleClick(lawyer_id, 1000)) {
            return
        }
        // Only USER_TYPE 1 may go on. A missing preference reads as 0 and gets the same toast,
        // which says lawyers cannot do this.
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0)!= 1) {
            ToastUtils.showShort("律师不能进行此操作")
            return
        }
        val instant = Parms.instant
        instant.put("lawyer_id", lawyer_id)
        // An empty goods_id is sent as "0" instead of being omitted.
        if (TextUtils.isEmpty(goods_id)) {
            instant.put("goods_id", "0")
        } else {
            instant.put("goods_id", goods_id)
        }
        // When noChat is false, the noSend key is left out entirely rather than sent as "0".
        if (noChat) {
            instant.put("noSend", "1")
        }
        val sub = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                t as ChatUser
                view.showChatUserView(t)
            }
        }, null)
        mDis.add(sub)
        LawyerModel.loadChatUser(sub, instant.getMap(), instant.sign)

    }

    /*
     * 收藏或取消收藏
     *
     * */
    fun loadUserCollect(select: String, type: String, id: String) {
        val instant = Parms.instant
        instant.put("id", id)
        if (type != "") {
            instant.put("type", type)
        }
        // Only select "1" adds a favourite with a CollectBean result. Any other value, including
        // "", goes to the delete call.
        if (select == "1") {
            val sub = OnSuccessAndFaultSub<CollectBean>(object : OnSuccessAndFaultListener {
                override fun onOtherFault(o: Any?) {
                    super.onOtherFault(o)
                }

                override fun onSuccess(t: Any?) {
                    t as CollectBean
                    view.addUserCollect(t)
                }

                // Faults are swallowed, so the view gets no callback when adding fails.
                override fun onFault(error: String) {
                }
            }, null)
            mDis.add(sub)
            MainModel.loadUserCollectAdd(sub, instant.getMap(), instant.sign)
        } else {
            val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onOtherFault(o: Any?) {
                    super.onOtherFault(o)
                }

                override fun onSuccess(t: Any?) {
                    t as Any
                    // The delete result is forwarded untyped, so addUserCollect must accept Any as
                    // well as CollectBean.
                    view.addUserCollect(t)
                }

                override fun onFault(error: String) {
                }
            }, null)
            mDis.add(sub)
            MainModel.loadUserCollectDel(sub, instant.getMap(), instant.sign)
        }
    }

    /**
     * Same add-or-delete split as loadUserCollect, but it passes false as the third subscriber
     * argument and reports through onSuccessUserCollect.
     */
    fun loadCollect(select: String, type: String, id: String) {
        val instant = Parms.instant
        instant.put("id", id)
        if (type != "") {
            instant.put("type", type)
        }
        if (select == "1") {
            val sub = OnSuccessAndFaultSub<CollectBean>(object : OnSuccessAndFaultListener {
                override fun onOtherFault(o: Any?) {
                    super.onOtherFault(o)
                }

                override fun onSuccess(t: Any?) {
                    t as CollectBean
                    view.onSuccessUserCollect(t)
                }

                override fun onFault(error: String) {
                }
            }, null,false)
            mDis.add(sub)
            MainModel.loadUserCollectAdd(sub, instant.getMap(), instant.sign)
        } else {
            val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onOtherFault(o: Any?) {
                    super.onOtherFault(o)
                }

                override fun onSuccess(t: Any?) {
                    t as Any
                    view.onSuccessUserCollect(t)
                }

                override fun onFault(error: String) {
                }
            }, null,false)
            mDis.add(sub)
            MainModel.loadUserCollectDel(sub, instant.getMap(), instant.sign)
        }
    }


    /*
     *查询评论标签
     * */
    fun loadCommentTabs(lawyer_id: String) {
        val instant = Parms.instant
        instant.put("lawyer_id", lawyer_id)
        val sub = OnSuccessAndFaultSub<CommentTabsBean>(object : OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onSuccess(t: Any?) {
                t as CommentTabsBean
                view.showCommentTabs(t)
            }

            // A failed tag lookup leaves the view without tabs and without an error.
            override fun onFault(error: String) {
            }
        }, null,false)
        mDis.add(sub)
        CommentModel.loadCommentTabs(sub, instant.getMap(), instant.sign)
    }

    fun loadGoods(shop_id: String) {
        val instant = Parms.instant
        // The shop id travels under the key "id", not "shop_id".
        instant.put("id", shop_id)
        val sub = OnSuccessAndFaultSub<GoodsBean>(object : OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                t as GoodsBean
                view.addGoods(t)
            }
        }, null,false)
        mDis. add(sub)
        LawyerModel.loadGoods(sub, instant.getMap(), instant.sign)

    }

    fun addVisit(shop_id: String, goods_id: String) {
        val instant = Parms.instant
        instant.put("shop_id", shop_id)
        instant.put("goods_id", goods_id)
        // Both the result and any fault are discarded. Unlike most methods, this subscriber is not
        // added to mDis.
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onFault(error: String) {
            }

            override fun onSuccess(t: Any?) {
                t as Any

            }

        }, null,false)
        LawyerModel.addVisit(sub, instant.getMap(), instant.sign)
    }

    /**
     * 律师动态
     */
    fun getShopTrends(lawyerId: String) {
        val instant = Parms.instant
        instant.put("lawyer_uid", lawyerId)
        // Requests a fixed first page of at most 3 items, not a paged list.
        instant.put("currPage", "1")
        instant.put("pageSize", "3")
        val sub = OnSuccessAndFaultSub<List<DynamicStateBean>>(object :
            OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onSuccess(t: Any?) {
                // The subscriber is typed as List, but the result is cast to MutableList before it
                // reaches the view.
                t as MutableList<DynamicStateBean>
                view.loadDynamics(t)
            }

            override fun onFault(error: String) {
            }
        }, null,false)
        mDis.add(sub)
        LawyerModel.getShopTrends(sub, instant.getMap(), instant.sign)
    }

    /**
     * 自动发送消息
     */
    fun autoNoPaySendMessage(lawyer_id: String) {
        // For non-user accounts the event id is reset to 14 and nothing is sent.
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
            Config.AUTO_EVENT_ID = 14
            return
        }
        val instant = Parms.instant
        instant.put("lawyer_id", lawyer_id)
        // The current AUTO_EVENT_ID is sent and then reset to 14 on success or fault. For example,
        // a value of 5 is sent once and becomes 14 after the reply.
        instant.put("event_id", Config.AUTO_EVENT_ID.toString())
        Log.e("event_id", "event_id==" + Config.AUTO_EVENT_ID)
        MessageModel.autoNoPaySendMessage(OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }

            override fun onFault(error: String) {
                // The fault reaches the view first, then the event id is reset as on success.
                view.onFault(error)
                Config.AUTO_EVENT_ID = 14
            }

            override fun onSuccess(t: Any?) {
                t as Any
                Config.AUTO_EVENT_ID = 14
            }
        }, null,false), instant.getMap(), instant.sign)
    }

    /**
     * 提交快速服务订单
     */
    fun loadRefOrderAdd(goodsId: String, type: String, assistantUid: String, ref_price: String) {
        // Same USER_TYPE 1 guard and toast as loadChatUser.
        if (PreferencesUtil.getInt(Config.USER_TYPE, 0) != 1) {
            ToastUtils.showShort("律师不能进行此操作")
            return
        }
        val instant = Parms.instant
        instant.put("goods_id", goodsId)
        instant.put("ref_price", ref_price)
        // type carries the quantity. An empty type omits both quantity and assistant_uid, so only
        // goods_id, ref_price, form_type and video_id "0" are sent.
        if (type != "") {
            instant.put("quantity", type)
            instant.put("assistant_uid", assistantUid)
        }
        instant.put("form_type", Config.FROM_TYPE)
        instant.put("video_id", "0")
        val subscriber = OnSuccessAndFaultSub<AddOrderBean>(object : OnSuccessAndFaultListener {
            override fun onOtherFault(t: Any?) {
                super.onOtherFault(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                t as AddOrderBean
                view.onAddMeetOrderSuccess(t)
            }
        }, null)
        // This subscriber is not added to mDis, and success goes to onAddMeetOrderSuccess with an
        // AddOrderBean.
        OrderModel.loadOrderAdd(subscriber, instant.getMap(), instant.sign)
    }

}
