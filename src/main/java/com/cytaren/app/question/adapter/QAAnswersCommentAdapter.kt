/*
 * Binds a two-level comment list: top-level comments (item type 1) and their replies (item type
 * 2), each type with its own layout. On a full bind, `convert` fills in the avatar, name, like
 * count and icon, and the content or a removal notice. It also shows expand or collapse footers
 * based on each parent's `isExpanded`, `child_comment_count` and loaded `child_comments`. When an
 * item is refreshed with a payload, `convertPayloads` redraws only the like views and leaves the
 * rest of the row alone. Like and expand taps go out through the adapter's child-click hooks
 * registered here.
 */
package com.cytaren.app.question.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cytaren.app.R
import com.cytaren.app.question.bean.QAAnswersCommentCBean
import com.cytaren.app.question.bean.QAAnswersCommentPBean
import com.cytaren.app.question.view.w.ThemeTextViewUtil
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.Utils

/**
 * The list is cast unchecked. Every type-1 entry must be a `QAAnswersCommentPBean` and every
 * type-2 entry a `QAAnswersCommentCBean`, or the casts inside the bind methods throw
 * `ClassCastException`.
 */
class QAAnswersCommentAdapter(data: List<*>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data as MutableList<MultiItemEntity>) {
    /**
     * Layouts are registered here, before any row is bound, so the adapter can inflate a view for
     * each item type.
     */
    init {
        addItemType()
    }

    /**
     * The library calls this instead of `convert` when a row is notified with a non-empty payload.
     * The payload contents are ignored, so a like toggle only redraws the count, the drawable on
     * top of it and its colour.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: MultiItemEntity, payloads: List<Any>) {
        when (item.itemType) {
            1 -> {
                item as QAAnswersCommentPBean
                helper.setText(R.id.comment_item_like_num,item.endorse_num)
                if (item.is_like != 0){
                    helper.getView<TextView>(R.id.comment_item_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_live_in,0,0)
                    helper.setTextColor(R.id.comment_item_like_num, Color.parseColor("#999999"))
                }else{
                    helper.getView<TextView>(R.id.comment_item_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_live_no,0,0)
                    helper.setTextColor(R.id.comment_item_like_num, Color.parseColor("#999999"))
                }
            }
            2 -> {
                item as QAAnswersCommentCBean
                helper.setText(R.id.comment_reply_item_like_num,item.endorse_num)
                if (item.is_like != 0){
                    helper.getView<TextView>(R.id.comment_reply_item_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_live_in,0,0)
                    helper.setTextColor(R.id.comment_reply_item_like_num,Color.parseColor("#999999"))
                }else{
                    helper.getView<TextView>(R.id.comment_reply_item_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_live_no,0,0)
                    helper.setTextColor(R.id.comment_reply_item_like_num, Color.parseColor("#999999"))
                }
            }
        }
    }

    /**
     * For a full bind, the branch on `itemType` decides both the cast and which view IDs are
     * touched: the `comment_item_*` views for parents and the `comment_reply_item_*` views for
     * replies.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            1 -> {
                item as QAAnswersCommentPBean
                // The parent avatar is drawn with rounding 17 here, while replies below use 13.
                ImageLoaderUtils.displayRounded(mContext, helper.getView(R.id.comment_item_logo),item.author.user_avatar,17)
                helper.setText(R.id.comment_item_userName,item.author.nick_name)
                helper.setText(R.id.comment_item_like_num,item.endorse_num)
                // Only status "1" shows the real content. Status "30" gets the deleted-by-author
                // notice. Any other value, null included, gets the other removal notice, because
                // `null != "1"` is true and `null == "30"` is false.
                if (item.status != "1"){
                    if (item.status=="30"){
                        helper.setText(R.id.comment_item_content,"该评论已被作者删除~")
                    }else{
                        helper.setText(R.id.comment_item_content,"该评论已被搬到火星上~")
                    }
                }else{
                    var textUtil = ThemeTextViewUtil()
                    // The formatted creation time is appended after a leading space. An empty last
                    // argument means there is no reply target to tag.
                    textUtil.addTagToTextView(mContext,helper.getView(R.id.comment_item_content),item.content," "+Utils.getTimeFormatText(item.create_time),null,"")
                }
                helper.addOnClickListener(R.id.comment_item_like_num)
                if (item.is_like != 0){
                    helper.getView<TextView>(R.id.comment_item_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_live_in,0,0)
                    helper.setTextColor(R.id.comment_item_like_num, Color.parseColor("#999999"))
                }else{
                    helper.getView<TextView>(R.id.comment_item_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_live_no,0,0)
                    helper.setTextColor(R.id.comment_item_like_num, Color.parseColor("#999999"))
                }
                // The "show N replies" footer appears only for a collapsed parent with more than
                // one reply. For example, a count of 4 renders 展示4条回复. With a count of 1, or once
                // the parent is expanded, the footer is set to GONE.
                if (item.child_comment_count>1&&!item.isExpanded) {
                    helper.setVisible(R.id.cl_comment_expand_bt, true)
                    val displayMsg = String.format("展示%d条回复",item.child_comment_count)
                    helper.setText(R.id.tv_expand_num, displayMsg)
                    helper.setImageResource(R.id.iv_expand_jt,R.drawable.pinglun_ic_xia)//图片变为箭头朝下
                    helper.addOnClickListener(R.id.cl_comment_expand_bt)
                }else{
                    helper.setGone(R.id.cl_comment_expand_bt, false)
                }

            }
            2 -> {
                item as QAAnswersCommentCBean
                ImageLoaderUtils.displayRounded(mContext, helper.getView(R.id.comment_reply_item_logo),item.author.user_avatar,13)
                helper.setText(R.id.comment_reply_item_userName,item.author.nick_name)
                helper.setText(R.id.comment_reply_item_like_num,item.endorse_num)
                if (item.status != "1"){
                    if (item.status=="30"){
                        helper.setText(R.id.comment_reply_item_content,"该评论已被作者删除~")
                    }else{
                        helper.setText(R.id.comment_reply_item_content,"该评论已被搬到火星上~")
                    }
                }else{
                    // A reply aimed at another user passes that user's nickname as the tag.
                    // Without one, it passes an empty string, the same as a parent comment.
                    if (item.to_author!=null){
                        var textUtil = ThemeTextViewUtil()
                        textUtil.addTagToTextView(mContext, helper.getView(R.id.comment_reply_item_content),item.content," "+Utils.getTimeFormatText(item.create_time),null,item.to_author!!.nick_name)
                    }else{
                        var textUtil = ThemeTextViewUtil()
                        textUtil.addTagToTextView(mContext, helper.getView(R.id.comment_reply_item_content),item.content," "+Utils.getTimeFormatText(item.create_time),null,"")
                    }
                }
                helper.addOnClickListener(R.id.comment_reply_item_like_num)
                if (item.is_like != 0){
                    helper.getView<TextView>(R.id.comment_reply_item_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_live_in,0,0)
                    helper.setTextColor(R.id.comment_reply_item_like_num, Color.parseColor("#999999"))
                }else{
                    helper.getView<TextView>(R.id.comment_reply_item_like_num).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_live_no,0,0)
                    helper.setTextColor(R.id.comment_reply_item_like_num, Color.parseColor("#999999"))
                }

                // `getParentPosition` walks back to the expandable parent that holds this reply.
                // That parent's expand state and reply counts decide the footer drawn under this
                // row.
                val parent = getItem(getParentPosition(item)) as QAAnswersCommentPBean
                // The footer belongs only under the last loaded reply of an expanded parent that
                // has more than one reply. Every other reply row hides it with GONE.
                if (item.id == parent.child_comments.last().id&&parent.isExpanded&&parent.child_comment_count>1) {
                    // If fewer replies are loaded than the total, the footer offers "查看更多" with a
                    // down arrow. Otherwise it offers "收起" with an up arrow. For example, a total
                    // of 5 with 3 loaded gives the first; 5 loaded gives the second.
                    if (parent.child_comments.size != parent.child_comment_count) {
                        helper.setVisible(R.id.cl_reply_comment_expand_bt, true)
                        helper.setText(R.id.tv_reply_expand_num, "查看更多")
                        helper.setImageResource(R.id.iv_reply_expand_jt,R.drawable.pinglun_ic_xia)//图片变为箭头朝下
                        helper.addOnClickListener(R.id.cl_reply_comment_expand_bt)
                    } else {
                        helper.setVisible(R.id.cl_reply_comment_expand_bt, true)
                        helper.setText(R.id.tv_reply_expand_num, "收起")
                        helper.setImageResource(R.id.iv_reply_expand_jt,R.drawable.pinglun_ic_shang)//图片变为箭头朝上
                        helper.addOnClickListener(R.id.cl_reply_comment_expand_bt)
                    }
                }else{
                    helper.setGone(R.id.cl_reply_comment_expand_bt, false)
                }
            }
        }
    }

    private fun addItemType() {
        addItemType(1, R.layout.qa_comment_item_p_layout)
        addItemType(2, R.layout.qa_comment_item_c_layout)
    }
}
