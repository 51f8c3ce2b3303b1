/*
 * A RecyclerView adapter for a grid of chosen LocalMedia pictures that ends with one extra "add"
 * cell while fewer than selectMax pictures are chosen. getItemCount reserves that extra slot,
 * getItemViewType marks the position just after the last picture as the add cell, and
 * onBindViewHolder either wires the add cell to mOnAddPicClickListener or shows a picture with a
 * delete button. setList, getData and the delete handler all work on the same list object, so a
 * delete also changes the caller's list. setList and setSelectMax do not notify the RecyclerView,
 * so the caller must refresh it afterwards.
 */
package com.cytaren.app.lawyer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia
import com.cytaren.app.R
import com.cytaren.app.utils.ImageLoaderUtils

/**
 *选择图片的网格列表
 * */
class GridImageAdapter(private val context: Context,
                       private val mOnAddPicClickListener: onAddPicClickListener, private val tjtp:Int,val layout_id: Int=R.layout.gv_filter_image_item) : RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {
    /**
     * Created once from the constructor context and reused for every cell.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * setList stores the caller's list by reference and getData returns it, so removals made here
     * are seen by the caller.
     */
    private var list = ArrayList<LocalMedia>()
    /**
     * Default limit of 9; it decides whether the add cell appears and is the denominator of the
     * "n/max" counter.
     */
    private var selectMax = 9

    /**
     * 删除
     */
    private var mItemDeleteClickListener: OnItemDeleteClickListener? = null
    /**
     * 点击
     */
    private var mItemClickListener: OnItemClickListener? = null

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setList(list: ArrayList<LocalMedia>) {
        this.list = list
    }

    override
    /**
     * With 3 pictures and max 9 there are 4 cells; with 9 pictures there are 9 cells and no add
     * cell.
     */
    fun getItemCount(): Int {
        return if (list.size < selectMax) {
            list.size + 1
        } else {
            list.size
        }
    }

    override
    fun getItemViewType(position: Int): Int {
        // position == list.size can only be reached when getItemCount added the extra slot, so a
        // full grid never yields the add type.
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    override
    fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Both view types inflate the same layout_id; binding then shows or hides the subviews
        // each type needs.
        val view = mInflater.inflate(layout_id, viewGroup,
                false)
        return ViewHolder(view)
    }

    /**
     * 判断该条目是否为添加图标条目
     * @param position
     * @return
     */
    private fun isShowAddItem(position: Int): Boolean {
        return position == list.size
    }

    override
    fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Every cell, the add cell included, shows the counter, for example "3/9".
        viewHolder.add_image_number_tv.text="${list.size}/$selectMax"
        //未选满时，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            // tjtp is used as a drawable resource id: when it is positive, mImg shows it and takes
            // the add click; otherwise add_image_rl takes the click and mImg is hidden.
            if(tjtp>0){
                viewHolder.mImg.visibility=View.VISIBLE
                viewHolder.mImg.setImageResource(tjtp)
                viewHolder.mImg.setOnClickListener {
                    mOnAddPicClickListener.onAddPicClick()
                }
                viewHolder.add_image_rl.visibility=View.GONE
            }else{
                viewHolder.add_image_rl.setOnClickListener {
                    mOnAddPicClickListener.onAddPicClick()
                }
                viewHolder.mImg.visibility=View.GONE
            }

            // INVISIBLE hides the delete button but keeps its space in the cell.
            viewHolder.ll_del.visibility = View.INVISIBLE
        } else {
            // Visibilities are set again because a recycled holder may last have been bound as the
            // add cell.
            viewHolder.mImg.visibility=View.VISIBLE
            viewHolder.add_image_rl.visibility=View.GONE
            viewHolder.ll_del.visibility = View.VISIBLE
            viewHolder.ll_del.setOnClickListener {
                // The position is read at click time, not captured from binding, because earlier
                // deletions shift the items.
                val index = viewHolder.adapterPosition
                // 这里有时会返回-1造成数据下标越界
                if (index != RecyclerView.NO_POSITION) {
                    // The listener is called before removal, so list[index] still holds the
                    // deleted item.
                    if (mItemDeleteClickListener != null) {
                        mItemDeleteClickListener!!.onItemDeleteClick(index)
                    }
                    list.removeAt(index)
                    notifyItemRemoved(index)
                    // Rebinds the following cells so their positions and counters update; after
                    // removal itemCount also brings back the add cell if the list dropped below
                    // the limit.
                    notifyItemRangeChanged(index, itemCount)
                }
            }

            val media = list[position]
            media.mimeType
            var path: String
            // A compressed path wins over a cut path; cutPath is used only when cut and not
            // compressed, and the original path otherwise, so cut plus compressed gives
            // compressPath.
            if (media.isCut && !media.isCompressed) {
                // 裁剪过
                path = media.cutPath
            } else if (media.isCompressed || media.isCut && media.isCompressed) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.compressPath
            } else {
                // 原图
                path = media.path
            }

            viewHolder.tv_duration.visibility = View.GONE
            ImageLoaderUtils.displayRounded(context, viewHolder.mImg, path, 4)
        }
        // Set only if a listener was registered before binding; setting one later affects only
        // cells bound after that.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener { v ->
                val adapterPosition = viewHolder.adapterPosition
                mItemClickListener!!.onItemClick(adapterPosition, v)
            }
        }

    }

    /**
     * The layout must contain all five ids, because each lookup is assigned to a non-null property
     * and a missing view fails when the holder is created.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var mImg: ImageView = view.findViewById(R.id.fiv)
        internal var add_image_rl: View = view.findViewById(R.id.add_image_rl)
        internal var ll_del: RelativeLayout = view.findViewById(R.id.ll_del)
        internal var tv_duration: TextView = view.findViewById(R.id.tv_duration)
        internal var add_image_number_tv:TextView=view.findViewById(R.id.add_image_number_tv)

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)
    }

    fun setOnItemDeleteClickListener(listener: OnItemDeleteClickListener) {
        this.mItemDeleteClickListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mItemClickListener = listener
    }

    interface OnItemDeleteClickListener {
        fun onItemDeleteClick(position: Int)
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getData(): ArrayList<LocalMedia> {
        return list
    }

    interface onAddPicClickListener {
        fun onAddPicClick()
    }

    companion object {

        /**
         * The type constants are used only by getItemViewType; onCreateViewHolder ignores
         * viewType.
         */
        private val TYPE_CAMERA = 1
        private val TYPE_PICTURE = 2
    }
}
