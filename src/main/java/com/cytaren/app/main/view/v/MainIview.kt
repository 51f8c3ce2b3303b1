/*
 * Main screen view contract: a presenter reports loaded user info, pending AnyX items, a waiting
 * announcement, login success, and whether confirming an announcement succeeded or failed.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.AnnouncementBean
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.network.AnyX

interface MainIview : BaseIView {
    fun loadInfoSuccess(result: UserInfoBean)
    fun waitListSuccess(beans: List<AnyX>)
    fun showWaitAnnouncement(data: AnnouncementBean)
    fun loginSuccess()

    fun onConfirmAnnouncementSuccess(t:Any?)  //确认公告回调
    fun onConfirmAnnouncementFault(error:Any)
}
