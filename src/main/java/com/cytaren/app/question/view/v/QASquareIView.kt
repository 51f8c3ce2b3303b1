/*
 * Callback contract for a view that receives a loaded, mutable list of answers.
 */
package com.cytaren.app.question.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.question.bean.AnswersBean

/**
 * @Desc 提问回复
 */
interface QASquareIView : BaseIView {
    fun onLoadAnswers(beans: MutableList<AnswersBean>)
}
