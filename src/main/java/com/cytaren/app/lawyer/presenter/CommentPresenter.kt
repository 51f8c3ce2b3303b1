/*
 * Sends requests that add or remove a praise on a comment through CommentModel. It reports the
 * outcome to a view passed in on each call, not to the presenter's own view. The numeric type
 * picks which of four CommentModel calls runs, and no progress display is shown.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.model.CommentModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class CommentPresenter<T> : BasePresenter<T>() {
    // type: 1/2 add/remove a comment praise, 3/4 add/remove a lawyer comment praise
    fun loadCommentPraise(type: Int, id: String, iview: com.cytaren.app.base.BaseIView) {
        val observer = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                iview.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                iview.onSuccess(t)
            }
        }, showProgress = false)
        val instants = Parms.instant
        instants.put("comment_id", id)
        mDis.add(observer)
        // A type outside 1 to 4 starts no request, so the subscriber is added to mDis but neither
        // callback ever runs.
        when (type) {
            1 -> CommentModel.loadCommentPraiseAdd(observer, instants.getMap(), instants.sign)
            2 -> CommentModel.loadCommentPraiseDel(observer, instants.getMap(), instants.sign)
            3 -> CommentModel.loadLawyerCommentPraiseAdd(observer, instants.getMap(), instants.sign)
            4 -> CommentModel.loadLawyerCommentPraiseDel(observer, instants.getMap(), instants.sign)
        }
    }
}
