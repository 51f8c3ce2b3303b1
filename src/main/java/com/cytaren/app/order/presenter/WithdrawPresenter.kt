/*
 * Fetches the account balance, binds an Alipay account, checks a withdrawal amount for the
 * confirmation dialog and calls loadBindWeXOPEN, all for a WithdrawIView. Each method fills Parms,
 * wraps a listener in OnSuccessAndFaultSub and calls the matching OrderModel method with
 * parms.getMap() and parms.getSign(). Unlike OrderPresenter, most successes are cast to a bean and
 * routed to typed view callbacks; only the Alipay binding passes its result on uncast.
 */
package com.cytaren.app.order.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.bean.WithdrawalCheckBean
import com.cytaren.app.order.bean.WxOpenBean
import com.cytaren.app.order.model.OrderModel
import com.cytaren.app.order.view.v.WithdrawIView

class WithdrawPresenter <T: Any>: BasePresenter<WithdrawIView>() {

    //获取用户账号余额
    fun loadUserAccount(uid: Int) {
        val instant = Parms.instant
        // A uid of 0 leaves user_id out of the request, while uid 42 sends "42".
        if (uid != 0) {
            instant.put("user_id", "" + uid)
        }
        instant.put("channel_id","2")
        val subscriber = OnSuccessAndFaultSub<UserInfoBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // This is a non-null cast: a null result, or a result of another type, throws here
                // instead of reaching the view.
                view.showUser(t as UserInfoBean)
            }

            override fun onFault(message: String) {
                view.onFault(message)
            }

        })
        mDis.add(subscriber)
        OrderModel.loadUserAccount(subscriber, instant.getMap(), instant.getSign())
    }

    //绑定支付宝账号
    fun loadBindAliAccount(account: String, name: String) {
        val parms = Parms.instant
        // The account argument is what goes out as alipay_account.
        parms.put("alipay_account",account)
        parms.put("alipay_username",name)
        parms.put("channel_id","2")
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        mDis.add(sub)
        OrderModel.loadBindAliAccount(sub, parms.getMap(), parms.getSign())
    }

    //提现确认弹窗
    fun loadWithdrawalCheck(amount: String) {
        val parms = Parms.instant
        parms.put("amount",amount)
        val sub = OnSuccessAndFaultSub<WithdrawalCheckBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                // Same non-null cast; the checked amount's details reach the dialog through
                // showJsonData, not onSuccess.
                view.showJsonData(result as WithdrawalCheckBean)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        mDis.add(sub)
        OrderModel.loadWithdrawalCheck(sub, parms.getMap(), parms.getSign())
    }


    //绑定微信
    fun loadBindWeXOPEN() {
        // No put calls are made, so the request is whatever getMap and getSign return for this
        // Parms instance, and the subscriber is not added to mDis.
        val parms = Parms.instant
        OrderModel.loadBindWeXOPEN(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result as WxOpenBean)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }), parms.getMap(), parms.getSign())
    }
}
