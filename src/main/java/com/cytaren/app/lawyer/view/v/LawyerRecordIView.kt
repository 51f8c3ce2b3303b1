package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.VoiceExampleBean

/**
 * showExample receives a non-null VoiceExampleBean.
 */
interface LawyerRecordIView : BaseIView {

    /**
     * 路由跳转文件
     */
    fun showFile(re_id:String)

    /**
     *获取音频例子
     */
    fun showExample(exampleBean: VoiceExampleBean)


}
