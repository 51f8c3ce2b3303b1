/*
 * Shows one lawyer's profile card from an AutoLawyerBean as a centred dialog, with an optional
 * voice introduction that can be played and stopped. setData must be called before the views are
 * filled, because the lateinit data is read while they are bound. The cancel, OK and close buttons
 * dismiss the dialog and report to an optional OnDialogClickListener. The voice button switches
 * between startPlayer and stopPlaying, while a TimerUtils countdown updates the elapsed-time label
 * and restores the play button. onDestroyView releases any player.
 */
package com.cytaren.app.widget.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.ButterKnife
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.Utils
import kotlinx.android.synthetic.main.dialog_auto_lawyer.*

class AutoLawyerDialog : BaseDialogFragment() {
    // Must be set through setData first; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var mData: AutoLawyerBean

    override fun setLayoutId(): Int {
        return R.layout.dialog_auto_lawyer
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
                .navigationBarColor(R.color.tab_color_false)
                .init()
        // Views are filled here rather than in the empty initView, so anything that needs the
        // bound data depends on this method running.
        ImageLoaderUtils.displayRounded(context!!, iv_lawyer_head, mData.avatarUrl, 4)
        tv_lawyer_name.text = mData.name + "律师"
        tv_lawyer_person_num.text = Html.fromHtml(mData.getHtmlNum())
        tv_lawyer_year_num.text = mData.operation_experience
        tv_lawyer_comment_num.text = mData.good_rate
        tv_lawyer_tips.text = "擅长：${mData.category_name}"
        // The voice row is shown only when the resource id has more than one character, so an
        // empty or one-character id hides it.
        if (mData.voice_resource_id.length > 1) {
            cl_lawyer_voice_info.visibility = View.VISIBLE
            tv_voice_time.text = Utils.secRecordToTime(mData.voice_duration)
        } else {
            cl_lawyer_voice_info.visibility = View.GONE
        }

        cl_content.setOnClickListener {
            val intent = Intent(BaseActivity.getActivity(), LawyerDetailsActivity::class.java)
            // toInt throws NumberFormatException if lawyer_id is not numeric.
            intent.putExtra("id", mData.lawyer_id.toInt())
            context!!.startActivity(intent)
        }
    }

    // Callbacks for the cancel, OK and close buttons.
    interface OnDialogClickListener {
        fun onCancel()
        fun onOkClick()
        fun onClose()
    }

    fun setData(data: AutoLawyerBean) {
        mData = data
    }

    @OnClick(R.id.tv_lawyer_cancel_btn, R.id.tv_lawyer_ok_btn, R.id.iv_voice_play_bt, R.id.iv_close_btn)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.tv_lawyer_cancel_btn -> {
                // Cancel and OK dismiss before notifying, while close notifies before dismissing.
                dismiss()
                dialogClickListener?.onCancel()
            }
            R.id.tv_lawyer_ok_btn -> {
                dismiss()
                dialogClickListener?.onOkClick()
            }
            R.id.iv_close_btn ->{
                dialogClickListener?.onClose()
                dismiss()
            }

            R.id.iv_voice_play_bt -> {
                // After pausing, stopPlaying releases the player, so the next press builds a new
                // one and plays from the beginning instead of resuming.
                if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                    mMediaPlayer!!.pause()
                    stopPlaying()
                    vpa_voice_play_anim.visibility = View.GONE
                    vpa_voice_play_anim.stop()
                    iv_voice_play_bt.visibility = View.VISIBLE
                    iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
                } else {
                    // The playing state is shown before startPlayer runs; if setting the data
                    // source throws, startPlayer puts the idle state back.
                    vpa_voice_play_anim.visibility = View.VISIBLE
                    iv_voice_play_bt.visibility = View.GONE
                    iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_pause)
                    startPlayer()
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        ButterKnife.bind(this, view)
        return view
    }

    /**
     * 停止播放
     */
    fun stopPlaying() {
        // Does nothing when no player exists, so repeated calls from the button, the error
        // listener and onDestroyView have no further effect.
        if (mMediaPlayer != null) {
            playTimerUtils?.onFinish()
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

    private var mMediaPlayer: MediaPlayer? = null
    private var playTimerUtils: TimerUtils? = null


    // Creates a player when there is none; otherwise it restarts the player that was kept after
    // completion.
    private fun startPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            try {
                mMediaPlayer!!.setDataSource(mData.voiceUrl)

                // Playback starts only once the asynchronous prepare finishes, but the timer below
                // starts straight away.
                mMediaPlayer!!.setOnPreparedListener { mediaPlayer -> mMediaPlayer!!.start() }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                mMediaPlayer!!.setOnErrorListener { _, _, _ ->
                    stopPlaying()
                    true
                }
                mMediaPlayer!!.prepareAsync()
            } catch (e: Exception) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
                vpa_voice_play_anim.visibility = View.GONE
                iv_voice_play_bt.visibility = View.VISIBLE
                iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
                return
            }

            // The player is stopped here only if it still reports playing; otherwise it stays
            // allocated, and the next press takes the reuse branch.
            mMediaPlayer!!.setOnCompletionListener {
                if (mMediaPlayer!!.isPlaying) {
                    stopPlaying()
                }
                playTimerUtils?.onFinish()
            }

            // Counts down the clip length in milliseconds with one tick per second; for example,
            // voice_duration 15 gives 15000 ms.
            playTimerUtils = TimerUtils.init(mData.voice_duration.toLong() * 1000, 1000)
            playTimerUtils!!.setListener(object : TimerUtils.OnTimerListener {
                override fun onFinish() {
                    tv_voice_time.text = Utils.secRecordToTime(mData.voice_duration)
                    vpa_voice_play_anim.stop()
                    vpa_voice_play_anim.visibility = View.GONE
                    iv_voice_play_bt.visibility = View.VISIBLE
                    iv_voice_play_bt.setImageResource(R.drawable.ic_speech_sound_btn_end)
                }

                override fun onTick(time: Long) {
                    // Takes time as the remaining milliseconds: with 15000 total and time 12000,
                    // (15000 − 12000) / 1000 = 3 seconds elapsed is shown.
                    tv_voice_time.text = Utils.secRecordToTime(((mData.voice_duration.toLong() * 1000 - time) / 1000).toInt())
                }

            })
            playTimerUtils?.start()

            vpa_voice_play_anim.start()
        } else {
            vpa_voice_play_anim.start()
            playTimerUtils?.start()
            mMediaPlayer!!.start()
        }
    }

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        // The window takes 91.5% of mWidth, for example 1080 gives 988 after truncation.
        mWindow!!.setLayout((mWidth.toDouble() * 0.915).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player so audio does not continue once the views are gone.
        stopPlaying()
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun setListener() {

    }

    // Optional; when null, the buttons only dismiss the dialog.
    private var dialogClickListener: OnDialogClickListener? = null
    fun setOnDialogClickListener(clickListener: OnDialogClickListener) {
        dialogClickListener = clickListener
    }
}
