/*
 * Turns a BaseResponse stream into OnSuccessAndFaultListener callbacks and can show a wait dialog
 * while a request runs. RxJava drives it: onStart shows the dialog, onNext sorts the response by
 * code and success flag, and onComplete or onError hides the dialog and drops the reference to it.
 * A 502 code forces a logout to the login screen instead of any callback. In onError, transport
 * failures become short user-facing messages passed to onFault, and onCancelProgress hides the
 * dialog and disposes the subscription.
 */
package com.cytaren.app.network

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CleanUtils
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.view.a.LoginActivity
import com.cytaren.app.utils.PreferencesUtil
import com.orhanobut.logger.Logger
import io.reactivex.observers.DisposableObserver
import io.rong.imkit.RongIM
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/**
 * context defaults to the current activity and is forced non-null. When showProgress is false, no
 * dialog is created and every dialog step is skipped.
 */
class OnSuccessAndFaultSub<T> @JvmOverloads constructor(mOnSuccessAndFaultListener: OnSuccessAndFaultListener?, private var context: Context? = BaseActivity.getActivity()!!, private var showProgress: Boolean = true) : DisposableObserver<BaseResponse<T>>(), ProgressCancelListener {
    private var mOnSuccessAndFaultListener: OnSuccessAndFaultListener? = null
    private var progressDialog: WaitProgressDialog? = null


    init {
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener
        if (showProgress) {
            // The dialog is built from BaseActivity.getActivity(), not from the context argument.
            progressDialog = WaitProgressDialog(BaseActivity.getActivity()!!)
        }
    }

    private fun showProgressDialog() {
        if (showProgress && progressDialog != null) {
            // The dialog is shown only while it still has a context.
            if (progressDialog!!.context != null) {
                progressDialog!!.show()
            }
        }
    }

    private fun dismissProgressDialog() {
        if (showProgress && progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    override fun onStart() {
        showProgressDialog()
    }

    override fun onComplete() {
        dismissProgressDialog()
        // Once the reference is cleared, any later show or dismiss call does nothing.
        progressDialog = null
    }

    override fun onNext(tBaseResponse: BaseResponse<T>) {
        try {
            if (tBaseResponse.code == 502) {//token过期
                loginAgain()
                return
            } else if (tBaseResponse.code == 201 || tBaseResponse.code == 301 || tBaseResponse.code == 302) {
                if (mOnSuccessAndFaultListener != null) {
                    mOnSuccessAndFaultListener!!.onOtherFault(tBaseResponse)
                }
            }
            if (tBaseResponse.isSuccess) {
                // An empty-string data value counts as absent. For example, a successful response
                // with data "" delivers its message to onSuccess instead.
                if (tBaseResponse.data != null && tBaseResponse.data != "") {
                    if (mOnSuccessAndFaultListener == null) return
                    mOnSuccessAndFaultListener!!.onSuccess(tBaseResponse.data)
                    return
                }
                if (mOnSuccessAndFaultListener != null) {
                    mOnSuccessAndFaultListener!!.onSuccess(tBaseResponse.message as Any)
                    return
                }
            } else {
                if (mOnSuccessAndFaultListener != null) {
                    // A null message is passed on as an empty string.
                    mOnSuccessAndFaultListener!!.onFault(tBaseResponse.message ?: "")
                    return
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the callbacks are only printed, so they never travel down the
            // RxJava chain.
            e.printStackTrace()
        }

    }

    override fun onError(e: Throwable) {
        try {
            try {
                // The checks run in order. Timeouts and refused connections share one message, and
                // HTTP errors are split into 504, 404 and every other status.
                if (e is SocketTimeoutException) {
                    if (mOnSuccessAndFaultListener != null) {
                        mOnSuccessAndFaultListener!!.onFault("网络连接超时")
                    }
                } else if (e is ConnectException) {
                    if (mOnSuccessAndFaultListener != null) {
                        mOnSuccessAndFaultListener!!.onFault("网络连接超时")
                    }
                } else if (e is SSLHandshakeException) {
                    if (mOnSuccessAndFaultListener != null) {
                        mOnSuccessAndFaultListener!!.onFault("安全证书异常")
                    }
                } else if (e is HttpException) {
                    when (e.code()) {
                        504 -> if (mOnSuccessAndFaultListener != null) {
                            mOnSuccessAndFaultListener!!.onFault("网络异常，请检查您的网络状态")
                        }
                        404 -> if (mOnSuccessAndFaultListener != null) {
                            mOnSuccessAndFaultListener!!.onFault("请求的地址不存在")
                        }
                        else -> if (mOnSuccessAndFaultListener != null) {
                            mOnSuccessAndFaultListener!!.onFault("请求失败")
                        }
                    }
                } else if (e is UnknownHostException) {
                    if (mOnSuccessAndFaultListener != null) {
                        mOnSuccessAndFaultListener!!.onFault("域名解析失败")
                    }
                } else {
                    if (mOnSuccessAndFaultListener != null) {
                        // Any unrecognised error reports its serialized stack trace together with
                        // its message.
                        mOnSuccessAndFaultListener!!.onFault("error:" + JSON.toJSON(e.stackTrace) + ",message:" + e.message)
                    }
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

            // Logging and dismissing run after the callback, even if the callback threw.
            Logger.e("error:" + e.message)
            dismissProgressDialog()
            progressDialog = null

        } catch (e1: Throwable) {
            // If logging or dismissing throws, the same cleanup is tried again and the throwable
            // is rethrown.
            Logger.e("error:" + e.message)
            dismissProgressDialog()
            progressDialog = null
            throw e1
        }

    }

    /*  已销毁不可销毁     */
    override fun onCancelProgress() {
        // This guard makes a repeated cancel do nothing after the first disposal.
        if (!isDisposed) {
            dismissProgressDialog()
            dispose()
        }
    }

    /**
     * 重新登录
     */
    private fun loginAgain() {
        val topActivity = ActivityUtils.getTopActivity()
        // The names are compared, so nothing happens when the login screen is already on top.
        if (topActivity.javaClass.simpleName == LoginActivity::class.java.simpleName)
            return

        // Disconnect IM, wipe stored preferences, close all activities, then open login with the
        // expiry notice from the screen that was on top (no activity counts as top once all finish).
        RongIM.getInstance().disconnect()
        CleanUtils.cleanInternalSp()
        PreferencesUtil.clear()
        ActivityUtils.finishAllActivities()

        // The intent is launched from the captured top activity, which has already been asked to
        // finish.
        var intent = Intent(topActivity, LoginActivity::class.java)
        intent.putExtra("loginAgain", "您的账号身份验证已过期，请重新登录")
        topActivity.startActivity(intent)

    }

}
