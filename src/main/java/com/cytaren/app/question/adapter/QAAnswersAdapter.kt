/*
 * Binds each answer row with its author, content, time and images, then requests the first
 * comments of that answer into a nested QAAnswersCommentAdapter. A tap on a comment's child view
 * records its position in gPosition or cPosition. These fields are shared by all rows.
 * sendLikeComment reads them when the like request is sent and, on success, flips that comment's
 * like flag and count.
 */
package com.cytaren.app.question.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.question.bean.AnswersBean
import com.cytaren.app.question.bean.QAAnswersCommentCBean
import com.cytaren.app.question.bean.QAAnswersCommentPBean
import com.cytaren.app.question.net.QAModel
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.Utils

/**
 *
 * （问答）回答文章的列表
 *
 */

class QAAnswersAdapter(layoutResId: Int, data: MutableList<AnswersBean>) : BaseQuickAdapter<AnswersBean, BaseViewHolder>(layoutResId, data) {

    // 点击点赞按钮的不同位置的选择标识符
    var gPosition: Int = 0
    /**
     * A value of -1 means no reply is selected, so a like updates the top-level comment at
     * gPosition instead.
     */
    var cPosition: Int = -1

    override fun convert(helper: BaseViewHolder, item: AnswersBean) {
        helper.setText(R.id.tv_user_name, item.author.nick_name)
        helper.setText(R.id.tv_answers_content, item.content)
        // create_time is multiplied by 1000 before formatting, so a value of 1700 becomes 1700000.
        helper.setText(R.id.tv_create_time, Utils.formatAnswersCreateTime(item.create_time.times(1000)))
        ImageLoaderUtils.displayRounded(mContext, helper.getView(R.id.im_user), item.author.user_avatar, 20)
        // setGone(id, true) shows a view and false hides it: several thumbs show the grid
        // rv_qa_item_img, one shows only im_big_picture, and none hides all three views.
        when {
            item.thumb.size > 1 -> {
                helper.setGone(R.id.rv_list_image, true)
                helper.setGone(R.id.rv_qa_item_img, true)
                helper.setGone(R.id.im_big_picture, false)
                setAdapter(helper.getView(R.id.rv_qa_item_img), item.thumb)
            }
            item.thumb.size == 1 -> {
                helper.setGone(R.id.rv_list_image, true)
                helper.setGone(R.id.rv_qa_item_img, false)
                helper.setGone(R.id.im_big_picture, true)
                // The listener is replaced on every bind, so a recycled row previews the current
                // item's first thumb.
                helper.getView<View>(R.id.im_big_picture).setOnClickListener {
                    PictureUtils.openPreview(0, arrayListOf(LocalMedia.generateHttpAsLocalMedia(item.thumb[0])))
                }
                ImageLoaderUtils.displayRounded(mContext, helper.getView(R.id.im_big_picture), item.thumb[0], 8)
            }
            else -> {
                helper.setGone(R.id.rv_list_image, false)
                helper.setGone(R.id.rv_qa_item_img, false)
                helper.setGone(R.id.im_big_picture, false)
            }
        }
        // This runs on every bind, so a row scrolled back into view sends a new request for page 1
        // with 5 comments.
        loadAnswersComment(helper.getView(R.id.rc_answers_comment_list), item.id, 1, 5)
    }

    fun setAdapter(recyclerView: RecyclerView, data: List<String>?) {
        val adapter = QAItemImgAdapter(R.layout.item_qa_list_img, data)
        recyclerView.adapter = adapter
        val mediaList = ArrayList<LocalMedia>()
        // Throws if data is null; mediaList keeps the same order as the adapter, so the tapped
        // index i opens the matching preview.
        for (s in data!!) {
            mediaList.add(LocalMedia.generateHttpAsLocalMedia(s))
        }
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener { _, _, i -> PictureUtils.openPreview(i, mediaList) }
    }

    /**
     * 获取回答的评论信息（分页）
     */
    private fun loadAnswersComment(view: RecyclerView, id: String, page: Int, size: Int) {
        // Tagging the nested list with the answer id lets the callback see whether the row was
        // rebound before the response arrived.
        view.setTag(R.id.rc_answers_comment_list, id)
        val sub = OnSuccessAndFaultSub<List<QAAnswersCommentPBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // This drops a response for a recycled row, so one answer's comments never appear
                // under another answer.
                if (view.getTag(R.id.rc_answers_comment_list) != id) return
                val data = t as MutableList<QAAnswersCommentPBean>
                val adapter = QAAnswersCommentAdapter(data)
                view.adapter = adapter
                adapter.setOnItemClickListener { _, _, _ -> }
                // Top-level comments set gPosition and reset cPosition to -1. Any other item is
                // treated as a reply: it sets only cPosition and leaves gPosition at its last
                // value.
                adapter.setOnItemChildClickListener { _, _, i ->
                    if(adapter.data[i] is QAAnswersCommentPBean){
                        gPosition = i
                        cPosition = -1
                        sendLikeComment(adapter,(adapter.data[i] as QAAnswersCommentPBean).id)
                    }else{
                        cPosition = i
                        sendLikeComment(adapter,(adapter.data[i] as QAAnswersCommentCBean).id)
                    }
                }
            }

            // Failures are ignored, and the list keeps whatever adapter it held before.
            override fun onFault(error: String) {
            }
        }, null, false)
        // Page, id and page size go into Parms.instant, and its map and sign are sent with the
        // request.
        val params = Parms.instant
        params.put("p", "$page")
        params.put("id", id)
        params.put("ps", "$size")
        QAModel.loadAnswersComment(sub, params.getMap(), params.sign)
    }


    /**
     * 发送点赞评论的请求
     */
    fun sendLikeComment(adapter: QAAnswersCommentAdapter,id: String, type: String = "4") {
        val likeC = cPosition
        val likeG = gPosition
        val sub = OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                val bean = t as AnyX
                // Positions are captured when the request is sent, so a later tap does not change
                // which item is updated. The like flag flips between 0 and 1, and the count is taken
                // from the server.
                if(likeC >= 0){
                    (adapter.getItem(likeC) as QAAnswersCommentCBean).is_like = if((adapter.getItem(likeC) as QAAnswersCommentCBean).is_like == 0) 1 else 0
                    (adapter.getItem(likeC) as QAAnswersCommentCBean).endorse_num = bean.vote_count.toString()
                    // For example, is_like 0 becomes 1 and vote_count 12 becomes endorse_num "12".
                    // Only the row at likeC is then refreshed.
                    adapter.notifyItemChanged(likeC,adapter.getItem(likeC) as QAAnswersCommentCBean)
                }else{
                    (adapter.getItem(likeG) as QAAnswersCommentPBean).is_like = if((adapter.getItem(likeG) as QAAnswersCommentPBean).is_like == 0) 1 else 0
                    (adapter.getItem(likeG) as QAAnswersCommentPBean).endorse_num = bean.vote_count.toString()
                    // When likeC is -1, the top-level comment at likeG is updated the same way.
                    adapter.notifyItemChanged(likeG,adapter.getItem(likeG) as QAAnswersCommentPBean)
                }

            }

            override fun onFault(error: String) {
            }
        }, null, false)
        val params = Parms.instant
        params.put("cid", id)
        // type defaults to "4" and is sent together with the comment id as cid.
        params.put("type", type)
        QAModel.sendLikeComment(sub, params.getMap(), params.sign)
    }

}
