/*
 * Declares three view callbacks extending BaseIView, each taking a non-null payload: a file
 * string, an ApplyInfoBean or an AnnouncementBean.
 */
package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.AnnouncementBean
import com.cytaren.app.lawyer.bean.ApplyInfoBean

interface ApplyIView : BaseIView {

    /**
     * 路由跳转文件
     */
    fun showFile(data: String)

    /**
     * 加载页面数据
     */
    fun showJsonData(data:ApplyInfoBean)

    /**
     * 加载公共文件
     */
    fun showAnnouncement(data: AnnouncementBean)

}
