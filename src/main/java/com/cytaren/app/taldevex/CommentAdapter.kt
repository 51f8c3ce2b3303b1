/*
 * Binds a list of CommentBean rows. Each row shows a comment with its avatar, name, time, text,
 * like count and image grid, plus an optional reply, an optional appended comment and that
 * comment's own optional reply. Each of these four parts gets a like button through
 * setLikeListener, which records the tapped row in shared fields and sends a like or unlike
 * request through the presenter. When a request succeeds, onSuccess flips the praise flag and
 * count on the bean and calls notifyItemChanged with the bean as payload. That payload sends the
 * next bind down the partial branch of onBindViewHolder, which refreshes the likes and the
 * appended-comment text but leaves avatars and images as they were.
 */
package com.cytaren.app.taldevex

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.presenter.CommentPresenter
import com.cytaren.app.main.adapter.ItemImgAdapter
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils

/**
 * The adapter is itself a BaseIView, so praise results routed through praiseCallback end in its
 * own onSuccess and onFault.
 */
class CommentAdapter(layoutResId: Int,data: List<CommentBean>) :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(layoutResId,data), BaseIView {

    /**
     * Created once per adapter and shared by all rows; each request is given a fresh callback from
     * praiseCallback rather than this adapter directly.
     */
    private val mPresenter = CommentPresenter<BaseIView>()
    /**
     * mPosition, mCommentBean, mPositionType and CommentType are shared by every row. Each request's
     * callback restores the values of its own tap before onSuccess reads them instead of the result.
     */
    private var mPosition = 0

    private var mCommentBean: CommentBean? = null
    /**
     * Which like was tapped: 0 the comment, 1 its reply, 2 the appended comment, 3 the appended
     * comment's reply, matching the type argument of setLikeListener.
     */
    private var mPositionType = 0

    /**
     * Set to "add" when the tapped like was not yet praised and "del" when it was; onSuccess reads
     * it to choose the direction.
     */
    private var CommentType : String? = null

    /**
     * Left empty because all binding happens in onBindViewHolder, where the payload passed by
     * notifyItemChanged can be seen.
     */
    override fun convert(helper: BaseViewHolder, item: CommentBean) {
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // An empty payload list means a full bind of every view; a payload, which only onSuccess
        // supplies here, takes the lighter branch further down.
        if (payloads.isEmpty()){
            // Guards against an empty list before data is indexed by position.
            if (data.size <= 0) return
            val item = data[position]

            //头像
            item.avatar?.let { ImageLoaderUtils.displayCircleImageView(mContext,holder.getView(R.id.comment_avatar),it) }
            //用户名
            holder.setText(R.id.comment_name,item.name)
            //时间
            holder.setText(R.id.comment_time,TimerUtils.getTimerStr(item.create_time * 1000))
            //内容
            holder.setText(R.id.comment_content,item.content)
            //点赞
            val commentLike = holder.getView<TextView>(R.id.comment_like)
            // Type 0 marks the top-level comment; holder.position at bind time becomes the row
            // that onSuccess later notifies.
            setLikeListener(null, commentLike, item.like.toString(),item.id,item.praise, holder.position,item,0)

            //图片
            if (ObjectUtils.isNotEmpty(item.img)){
                val view = holder.getView<RecyclerView>(R.id.comment_img)
                // setAdapter makes the grid visible again, which undoes a setGone left by an
                // earlier bind of this recycled holder.
                setAdapter(view,item .img)
            }
            else holder.setGone(R.id.comment_img,false)

            //回复
            if (ObjectUtils.isNotEmpty(item.reply)){
                //头像
                item.reply!!.avatar?.let { ImageLoaderUtils.displayCircleImageView(mContext,holder.getView(R.id.lawyer_reply_avatar),it) }
                // Recycled holders may have had these views hidden by setGone in an earlier bind, so
                // they are shown again explicitly.
                holder.setVisible(R.id.lawyer_reply_avatar,true)
                holder.setVisible(R.id.comment_reply_content,true)
                holder.setVisible(R.id.textView18,true)
                holder.setVisible(R.id.lawyer_reply_like,true)
                //内容
                holder.setText(R.id.comment_reply_content,item.reply!!.content)
                //用户名
                holder.setText(R.id.textView18,item.reply!!.name)
                //点赞
                val commentReplyLike = holder.getView<TextView>(R.id.lawyer_reply_like)
                // Type 1 targets the reply, so a tap sends the reply's id rather than the
                // comment's.
                setLikeListener("",commentReplyLike, item.reply?.like.toString(),item.reply!!.id,item.reply!!.praise,holder.position,item,1)
                //回复图片
                if (ObjectUtils.isNotEmpty(item.reply!!.img)){
                    val view = holder.getView<RecyclerView>(R.id.comment_img_reply)
                    setAdapter(view,item.reply!!.img)
                }else holder.setGone(R.id.comment_img_reply,false)

            }else{
                // With false, setGone hides each reply view, so a holder recycled from a row that
                // had a reply shows none of it here.
                holder.setGone(R.id.lawyer_reply_avatar,false)
                holder.setGone(R.id.comment_reply_content,false)
                holder.setGone(R.id.textView18,false)
                holder.setGone(R.id.lawyer_reply_like,false)
                holder.setGone(R.id.comment_img_reply,false)
            }

            //追加评论
            if (ObjectUtils.isNotEmpty(item.add_comment)){
                //头像
                item.add_comment?.avatar?.let { ImageLoaderUtils.displayCircleImageView(mContext,holder.getView(R.id.comment_add_avatar),it) }
                // Shows the appended-comment block again after a possible earlier hide; its name
                // field is filled from item.name, the top-level comment's author, not from
                // add_comment.
                holder.setVisible(R.id.cl_comment_add_content,true)
                //用户名
                holder.setText(R.id.tv_comment_add_name,item.name)
                //内容
                holder.setText(R.id.comment_add_content,item.add_comment!!.content)
                val commentAddLike = holder.getView<TextView>(R.id.comment_add_like)
                setLikeListener(null,commentAddLike, item.add_comment?.like.toString(),item.add_comment!!.id,item.add_comment!!.praise,holder.position,item,2)
                //追加评论图片
                if (ObjectUtils.isNotEmpty(item.add_comment!!.img)){
                    val view = holder.getView<RecyclerView>(R.id.comment_img_add)
                    setAdapter(view,item.add_comment!!.img)
                }else holder.setGone(R.id.comment_img_add, false)
                //追加评论回复
                if (ObjectUtils.isNotEmpty(item.add_comment!!.reply)){
                    val commentAddReplyLike = holder.getView<TextView>(R.id.comment_add_reply_like)
                    // Type 3; the isNotEmpty check above ensures the nested reply exists, which
                    // the !! calls rely on.
                    setLikeListener("",commentAddReplyLike, item.add_comment?.reply?.like.toString(),item.add_comment?.reply!!.id,item.add_comment?.reply!!.praise,holder.position,item,3)
                    //回复头像
                    item.add_comment?.reply?.avatar?.let { ImageLoaderUtils.displayCircleImageView(mContext,holder.getView(R.id.comment_add_reply_avatar),it) }
                    holder.setVisible(R.id.comment_add_reply,true)
                    //内容
                    holder.setText(R.id.comment_add_reply_content,item.add_comment!!.reply!!.content)
                    //姓名
                    holder.setText(R.id.textView20,item.add_comment!!.reply!!.name)
                    //图片
                    if (ObjectUtils.isNotEmpty(item.add_comment!!.reply!!.img)){
                        val view = holder.getView<RecyclerView>(R.id.comment_img_add_reply)
                        setAdapter(view,item.add_comment!!.reply!!.img)
                    }else holder.setGone(R.id.comment_img_add_reply,false)
                }else holder.setGone(R.id.comment_add_reply,false)
            }else{
                holder.setGone(R.id.cl_comment_add_content,false)
                holder.setGone(R.id.comment_add_reply,false)
            }

        }else{
            // Only the first payload is read. onSuccess passes the whole CommentBean, so the cast
            // holds for payloads from it, and avatars and images are not reloaded in this branch.
            val item = payloads[0] as CommentBean

            //点赞
            val commentLike = holder.getView<TextView>(R.id.comment_like)
            setLikeListener(null, commentLike, item.like.toString(),item.id,item.praise,
                holder.position, item,0)

            if (ObjectUtils.isNotEmpty(item.reply)){
                //回复点赞
                val commentReplyLike = holder.getView<TextView>(R.id.lawyer_reply_like)
                setLikeListener("", commentReplyLike, item.reply?.like.toString(),
                    item.reply!!.id,item.reply!!.praise, holder.position, item,1)
            }else holder.setGone(R.id.lawyer_reply_avatar,false)

            if (ObjectUtils.isNotEmpty(item.add_comment)){
                holder.setVisible(R.id.cl_comment_add_content,true)
                //用户名
                holder.setText(R.id.tv_comment_add_name,item.name)
                //内容
                holder.setText(R.id.comment_add_content,item.add_comment!!.content)
                //点赞
                val commentAddLike = holder.getView<TextView>(R.id.comment_add_like)
                setLikeListener(null, commentAddLike, item.add_comment?.like.toString(),item.add_comment!!.id,item.add_comment!!.praise,
                holder.position, item,2)

                if (ObjectUtils.isNotEmpty(item.add_comment!!.reply)){
                    //回复点赞
                    val commentAddReplyLike = holder.getView<TextView>(R.id.comment_add_reply_like)
                    setLikeListener("", commentAddReplyLike, item.add_comment?.reply?.like.toString(),item.add_comment?.reply!!.id,item.add_comment?.reply!!.praise,
                        holder.position, item,3)
                    holder.setVisible(R.id.comment_add_reply,true)
                    //内容
                    holder.setText(R.id.comment_add_reply_content,item.add_comment!!.reply!!.content)
                    //用户名
                    holder.setText(R.id.textView20,item.add_comment!!.reply!!.name)
                }else holder.setGone(R.id.comment_add_reply,false)
            }else{
                holder.setGone(R.id.cl_comment_add_content,false)
                holder.setGone(R.id.comment_add_reply,false)
            }

        }
    }

    /**
     * Sets the count text and the icon from praise, stores type in the view tag, and replaces any
     * click listener left from an earlier bind. When praise is 0, a tap calls loadCommentPraise
     * with code 1 for the comment or appended comment and 3 for either reply. When praise is 1, it
     * uses 2 and 4 instead. For example, tapping an unliked reply (type 1, praise 0) sets
     * CommentType to "add" and sends 3 with the reply's id.
     */
    fun setLikeListener(url : String?, like: TextView, num : String, commentId : Int,praise : Int,position : Int, item : CommentBean, type : Int){
        like.text = "" + num
        like.tag = type

        if (praise == 0){
            like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weidianzan,0,0,0)
            like.setOnClickListener {
                CommentType = "add"
                mPosition = position
                mCommentBean = item
                // The type is read back from the tag set on this view rather than from the
                // captured argument; both hold the same value.
                mPositionType = it.tag as Int
                when(mPositionType){
                    // praiseCallback() is evaluated only here, after the fields above are set, so
                    // its copy holds this tap's values.
                    0 -> mPresenter.loadCommentPraise(1,"" + mCommentBean!!.id,praiseCallback())
                    1 -> {
                        val reply = mCommentBean!!.reply!!
                        mPresenter.loadCommentPraise(3,"" + reply.id,praiseCallback())
                    }
                    2 -> mPresenter.loadCommentPraise(1,"" + mCommentBean!!.add_comment!!.id,praiseCallback())
                    3 -> {
                        val reply = mCommentBean!!.add_comment!!.reply!!
                        mPresenter.loadCommentPraise(3,"" + reply.id,praiseCallback())
                    }
                }
            }
        }
        else{
            like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dianzan,0,0,0)
            like.setOnClickListener {
                CommentType = "del"
                mPosition = position
                mCommentBean = item
                mPositionType = it.tag as Int
                when(mPositionType){
                    0 -> mPresenter.loadCommentPraise(2,"" + mCommentBean!!.id,praiseCallback())
                    1 -> {
                        val reply = mCommentBean!!.reply!!
                        mPresenter.loadCommentPraise(4,"" + reply.id,praiseCallback())
                    }
                    2 -> mPresenter.loadCommentPraise(2,"" + mCommentBean!!.add_comment!!.id,praiseCallback())
                    3 -> {
                        val reply = mCommentBean!!.add_comment!!.reply!!
                        mPresenter.loadCommentPraise(4,"" + reply.id,praiseCallback())
                    }
                }
            }
        }

    }

    /**
     * Must be called after the listener has set the fields, since it copies them at call time. The
     * copies then live in the returned object for as long as that request is pending.
     */
    private fun praiseCallback(): BaseIView {
        val type = CommentType
        val position = mPosition
        val bean = mCommentBean
        val positionType = mPositionType
        return object : BaseIView {
            override fun onSuccess(result: Any?) {
                CommentType = type
                mPosition = position
                mCommentBean = bean
                mPositionType = positionType
                this@CommentAdapter.onSuccess(result)
            }
            override fun onFault(error: String) = this@CommentAdapter.onFault(error)
        }
    }

    /**
     * Runs after a like or unlike request succeeds. It flips the bean's praise flag and moves its
     * like count by one, using the state recorded by the tap that sent it. For example, like 5 with praise
     * 0 becomes like 6 with praise 1. Any CommentType other than "add" is treated as an unlike.
     */
    override fun onSuccess(result: Any?) {
        // A result for a "del" tap falls to the else branch, which lowers the count; the bean is
        // the same object held in data, so the change is visible to later binds.
        if (CommentType == "add"){
            when(mPositionType){
                0 -> {
                    mCommentBean!!.praise = 1
                    mCommentBean!!.like += 1
                }
                1 -> {
                    mCommentBean!!.reply!!.praise = 1
                    mCommentBean!!.reply!!.like += 1
                }
                2 -> {
                    mCommentBean!!.add_comment!!.praise = 1
                    mCommentBean!!.add_comment!!.like += 1
                }
                3 -> {
                    mCommentBean?.add_comment?.reply?.praise = 1
                    // The nested reply's count is read and written through the same chain, so like
                    // 2 becomes 3.
                    mCommentBean?.add_comment?.reply?.like = mCommentBean?.add_comment?.reply?.like!! + 1
                }
            }
        }else {
            when (mPositionType) {
                0 -> {
                    mCommentBean!!.praise = 0
                    mCommentBean!!.like -= 1
                }
                1 -> {
                    mCommentBean!!.reply!!.praise = 0
                    mCommentBean!!.reply!!.like -= 1
                }
                2 -> {
                    mCommentBean!!.add_comment!!.praise = 0
                    mCommentBean!!.add_comment!!.like -= 1
                }
                3 -> {
                    mCommentBean?.add_comment?.reply?.praise = 0
                    mCommentBean?.add_comment?.reply?.like = mCommentBean?.add_comment?.reply?.like!! - 1
                }
            }
        }
        // Passing the bean as payload makes the row rebind through the payload branch, which draws
        // the flipped icon and new count and installs a listener for the opposite action.
        // mPosition is the holder position recorded when the row was bound.
        notifyItemChanged(mPosition,mCommentBean)
    }

    override fun onFault(error: String) {
        // Nothing on the bean is changed before a request succeeds, so a failure leaves counts and
        // icons as they were and only shows the error text.
        ToastUtils.showShort(error)
    }

    /**
     * Called only after an isNotEmpty check, which the data!! below relies on. Each call builds a
     * fresh 3-column grid and ItemImgAdapter, replacing whatever a recycled view held.
     */
    fun setAdapter(recyclerView: RecyclerView, data: List<OrderBean.Messages.Images>?) {
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = GridLayoutManager(mContext,3)
        val adapter = ItemImgAdapter(R.layout.item_img,data)
        recyclerView.adapter = adapter
        //照片itemClick
        val selectList = ArrayList<LocalMedia>()
        // Each image url becomes a LocalMedia in grid order, so the tapped grid position indexes
        // the same image in the preview list.
        for (bean in data!!){
            selectList.add(LocalMedia.generateHttpAsLocalMedia(bean.url))
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            PictureUtils.openPreview(position,selectList)
        }
    }
}
