/*
 * Fetches a lawyer's comment data for a details screen, with one request for the comment tabs and
 * one for a page of comments. Each method puts its fields into Parms.instant and wraps the view
 * callbacks in an OnSuccessAndFaultSub. It adds that subscriber to mDis, then passes it to
 * CommentModel with the field map and sign. Results are cast to their bean types and handed to the
 * view, and only the comment-page request reports failures.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.bean.CommentTabsBean
import com.cytaren.app.lawyer.model.CommentModel
import com.cytaren.app.lawyer.view.v.LawyerCommentDetailsIView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class CommentDetailsPresenter<T> : BasePresenter<LawyerCommentDetailsIView>() {

    fun loadCommentTabs(lawyer_id: String) {
        val instant = Parms.instant
        instant.put("lawyer_id", lawyer_id)
        val sub = OnSuccessAndFaultSub<CommentTabsBean>(object : OnSuccessAndFaultListener {
            // Failures of the tab request are ignored
            override fun onFault(error: String) {
            }

            override fun onSuccess(t: Any?) {
                // A null or differently typed result makes this cast throw instead of reaching the
                // view.
                view.showCommentTabs(t as CommentTabsBean)
            }
        })
        mDis.add(sub)
        CommentModel.loadCommentTabs(sub, instant.getMap(), instant.sign)
    }

    fun loadComment(lawyer_id: String,
                    currPage: String,
                    pageSize: String,
                    type: String){
        val instant = Parms.instant
        instant.put("lawyer_id",lawyer_id)
        instant.put("currPage",currPage)
        instant.put("pageSize",pageSize)
        instant.put("type",type)
        val sub  = OnSuccessAndFaultSub<MutableList<CommentBean>>(object : OnSuccessAndFaultListener{
            override fun onFault(error: String) {
                view.onFault(error)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(t: Any?) {
                view.addComment(t as MutableList<CommentBean>)
            }

        })
        mDis.add(sub)
        CommentModel.loadComment(sub,instant.getMap(),instant.sign)
    }
}
