/*
 * Binds chat history rows to one of two layouts: item type 1 uses the left layout and type 2 the
 * right. Both types read their own view ids and pass them to setData, which shows one content view
 * (voice, image, text, video, or a text label) based on objectName. Tapping a voice row plays it
 * through MediaManager and animates its drawable until playback completes. clickPosition remembers
 * the last tapped row so the next tap can refresh it first. Video thumbnails load on a background
 * thread and are applied only if the view still holds the same source.
 */
package com.cytaren.app.message.adapter

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.message.bean.HistoryMessageBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.MediaManager
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.Utils
import java.io.File

class HistoryMessageAdapter(data: List<HistoryMessageBean>?) : BaseMultiItemQuickAdapter<HistoryMessageBean, BaseViewHolder>(data) {
    private var content_imageView: ImageView? = null
    private var contentText: TextView ?= null
    private var content: String? = null
    private var voice: RelativeLayout? = null
    private var voice_time: TextView? = null
    private var file : File ?= null
    /**
     * Adapter position of the row whose voice message was last tapped, or -1 when none has been
     * tapped; the next tap refreshes that row before playing.
     */
    var clickPosition: Int = 0

    init {
        // The item type reported by the bean chooses between these two layouts; a type other than
        // 1 or 2 falls through the when in convert and binds nothing.
        addItemType(1, R.layout.item_history_left_layout)
        addItemType(2, R.layout.item_history_right_layout)
        clickPosition = -1;
    }

    override fun convert(helper: BaseViewHolder, item: HistoryMessageBean) {
        when (helper.itemViewType) {
            1 -> {
                val rl_video = helper.getView<RelativeLayout>(R.id.rl_left_vidio)
                val iv_video = helper.getView<ImageView>(R.id.iv_left_vidio)
                val tv_time = helper.getView<TextView>(R.id.tv_left_time)
                val iv_avr = helper.getView<ImageView>(R.id.iv_left_avt)
                val tvtxt = helper.getView<TextView>(R.id.tv_left_txtmessage)
                val tv_voice = helper.getView<TextView>(R.id.tv_left_voice)
                val iv_img = helper.getView<ImageView>(R.id.iv_left_img)
                // Taps on the image, the video box and the text bubble go to the host's child
                // click listener rather than being handled here.
                helper.addOnClickListener(R.id.iv_left_img)
                        .addOnClickListener(R.id.rl_left_vidio)
                        .addOnClickListener(R.id.tv_left_txtmessage)
                // The idle animation drawable is set again on every bind, so a recycled row never
                // keeps a running animation. On the left layout it sits in the start slot, index 0
                // of compoundDrawables.
                tv_voice.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.audio_animation_left_list), null, null, null)
                setData(item, tv_voice, tvtxt, iv_img, iv_avr, tv_time,rl_video,iv_video,helper.layoutPosition)
            }
            2 -> {
                val rl_video = helper.getView<RelativeLayout>(R.id.rl_right_vidio)
                val iv_video = helper.getView<ImageView>(R.id.iv_right_vidio)
                val tv_time = helper.getView<TextView>(R.id.tv_right_time)
                val iv_avr = helper.getView<ImageView>(R.id.iv_right_avt)
                val tvtxt = helper.getView<TextView>(R.id.tv_right_txtmessage)
                val tv_voice = helper.getView<TextView>(R.id.tv_right_voice)
                val iv_img = helper.getView<ImageView>(R.id.iv_right_img)
                helper.addOnClickListener(R.id.iv_right_img)
                        .addOnClickListener(R.id.rl_right_vidio)
                        .addOnClickListener(R.id.tv_right_txtmessage)
                // On the right layout the animation drawable goes in the end slot, index 2 of
                // compoundDrawables.
                tv_voice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.audio_animation_right_list), null)
                setData(item, tv_voice, tvtxt, iv_img, iv_avr, tv_time,rl_video,iv_video,helper.layoutPosition)
            }
        }
    }

    private fun setData(item: HistoryMessageBean, tv_voice: TextView, tvtxt: TextView, iv_img: ImageView, iv_avr: ImageView, tv_time: TextView, rl_video : RelativeLayout,iv_video : ImageView,pos : Int) {
        ImageLoaderUtils.display(mContext, iv_avr, item!!.avr)
        // create_time is in seconds and is scaled to milliseconds before formatting, so 1600000000
        // becomes 1600000000000.
        tv_time.setText(Utils.formatTime(item!!.create_time.toLong() * 1000))
        // Every branch sets the visibility of all five content views because holders are reused,
        // and a view left visible by an earlier row would otherwise still show. Both voice object
        // names share this branch.
        if (item.objectName.equals("RC:VcMsg")||item.objectName.equals("RC:HQVCMsg")){
            tv_voice.visibility = View.VISIBLE
            tvtxt.visibility = View.GONE
            iv_img.visibility = View.GONE
            rl_video.visibility = View.GONE
            iv_video.visibility = View.GONE
            // content is a JSON string, and its duration is shown followed by two single quotes,
            // so a duration of 5 shows as 5''.
            tv_voice.text = JSON.parseObject(item!!.content).getString("duration") + "''"
        }else if(item.objectName.equals("RC:ImgMsg")){
            iv_img.visibility = View.VISIBLE
            tv_voice.visibility = View.GONE
            tvtxt.visibility = View.GONE
            rl_video.visibility = View.GONE
            iv_video.visibility = View.GONE
            val src = item!!.src
            if (src != null) {
                ImageLoaderUtils.displayWidth(mContext, iv_img, src,5)
            }
        }else if (item.objectName.equals("RC:TxtMsg")){
            tvtxt.visibility = View.VISIBLE
            tv_voice.visibility = View.GONE
            iv_img.visibility = View.GONE
            rl_video.visibility = View.GONE
            iv_video.visibility = View.GONE
            tvtxt.text = JSON.parseObject(item.content).getString("content")
        }else if (item.objectName.equals("RC:SightMsg")){
            rl_video.visibility = View.VISIBLE
            iv_video.visibility = View.VISIBLE
            tvtxt.visibility = View.GONE
            tv_voice.visibility = View.GONE
            iv_img.visibility = View.GONE
            val videoSrc = item!!.src
            // The tag records which source this view is bound to. The posted callback compares it,
            // so a thumbnail that finishes after the holder has been rebound to another row is
            // dropped.
            iv_video.setTag(R.id.iv_left_vidio, videoSrc)
            // The frame is pulled from the network video off the main thread, and post brings the
            // result back to the UI thread before the view is touched.
            Thread {
                val bitmap = Utils.getNetVideoBitmap(videoSrc)
                iv_video.post {
                    if (bitmap != null && iv_video.getTag(R.id.iv_left_vidio) == videoSrc) {
                        ImageLoaderUtils.displayWidth(mContext, iv_video, bitmap, 5)
                    }
                }
            }.start()
        }else if (item.objectName.equals("RC:FileMsg")){
            rl_video.visibility = View.GONE
            iv_video.visibility = View.GONE
            tvtxt.visibility = View.VISIBLE
            tv_voice.visibility = View.GONE
            iv_img.visibility = View.GONE
            // File messages show a fixed "[File]" label in the text bubble instead of their
            // content.
            tvtxt.text = "【文件】"
        }else{
            rl_video.visibility = View.GONE
            iv_video.visibility = View.GONE
            tvtxt.visibility = View.VISIBLE
            tv_voice.visibility = View.GONE
            iv_img.visibility = View.GONE
            // Any other objectName shows a fixed "unsupported message" label.
            tvtxt.text = "未支持消息"
        }
        // Play the voice message and animate its icon until playback completes
        tv_voice.setOnClickListener {
            // Rebinding the row that was tapped before resets its drawable to the idle animation.
            if (clickPosition != -1){
                notifyItemChanged(clickPosition);
            }
            clickPosition = pos
            // Stops any current playback before a new one starts.
            MediaManager.reset()
            var animationDrawable:AnimationDrawable

            // Messages sent by the stored user id read the end slot (index 2), and all others read
            // the start slot (index 0). The cast expects that slot to hold an AnimationDrawable.
            if (item!!.fromUserId.equals(PreferencesUtil.getValue(Config.USER_UID,0).toString())){
                animationDrawable=tv_voice.compoundDrawables[2] as AnimationDrawable
            }else{
                animationDrawable=tv_voice.compoundDrawables[0] as AnimationDrawable
            }

            animationDrawable.start()

            // If the JSON has a non-empty content field, it goes in as the second argument to
            // playSound. Otherwise the second argument is empty and remoteUrl is passed as the
            // third.
            if (!TextUtils.isEmpty(JSON.parseObject(item!!.content).getString("content"))){
                MediaManager.playSound(mContext,JSON.parseObject(item!!.content).getString("content"),""
                ) {
                    // When playback completes, the animation stops, a fresh idle drawable is set
                    // on the side that matches the sender, and the player is released.
                    animationDrawable.stop();
                    if (item!!.fromUserId.equals(PreferencesUtil.getValue(Config.USER_UID,0).toString())){
                        tv_voice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.audio_animation_right_list), null);
                    }else{
                        tv_voice.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.audio_animation_left_list), null, null, null);
                    }
                    MediaManager.release();
                }
            }else{
                MediaManager.playSound(mContext,"",JSON.parseObject(item!!.content).getString("remoteUrl")
                ) {
                    animationDrawable.stop();
                    if (item!!.fromUserId.equals(PreferencesUtil.getValue(Config.USER_UID,0).toString())){
                        tv_voice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.audio_animation_right_list), null);
                    }else{
                        tv_voice.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.audio_animation_left_list), null, null, null);
                    }
                    MediaManager.release();
                }
            }



        }
    }
}
