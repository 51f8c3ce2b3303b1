/*
 * Records a voice introduction of up to 60 seconds while the user holds a button, plays it back
 * with pause and resume, and saves it through the presenter. A long press asks for microphone and
 * storage permission and starts the recorder. Lifting the finger, or the 60-second timer running
 * out, stops it and shows the save and re-record buttons. The flags isRecordStar and isRecordStop
 * decide which phase each button handler acts in, and recordTime, captured while recording, sizes
 * the playback countdown. The presenter also pages through sample texts, and a 301 reply hides the
 * button for the direction that has run out.
 */
package com.cytaren.app.lawyer.view.a

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.ButterKnife
import butterknife.OnClick
import com.blankj.utilcode.util.PermissionUtils
import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.bean.VoiceExampleBean
import com.cytaren.app.lawyer.presenter.LawyerRecordPresenter
import com.cytaren.app.lawyer.view.v.LawyerRecordIView
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.widget.LawyerRecordCirclePercentView
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

// 语音介绍
class LawyerRecordActivity : BaseActivity<LawyerRecordIView, LawyerRecordPresenter<LawyerRecordIView>>(), LawyerRecordIView {

    // 点击了上一个还是下一个
    var clickType = 1

    // 当前语音样本
    private var exampleBean: VoiceExampleBean? = null

    // 是否开始录音
    private var isRecordStar = false

    // 是否录音完毕，可以播放
    private var isRecordStop = false

    // 录音路径
    private var filePath = ""

    /**
     * Set in startRecord from the local time in the pattern yyyyMMdd_HHmmss plus ".m4a", inside
     * the lsgvoice folder of the external cache.
     */
    private var fileName = ""

    // 录音文件
    private val files = ArrayList<File>()

    // 播放剩余时间，用于暂停后继续播放
    private var outCenterTime = 0

    // 录音时间 最多一分钟
    private var recordTime = 0

    // 录音用的计时器
    private var timerUtils: TimerUtils? = null

    // 播放用的计时器
    private var playTimerUtils: TimerUtils? = null

    // 播放音频
    private var mMediaPlayer: MediaPlayer? = null

    // 语音录制
    private var mMediaRecorder: MediaRecorder? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_lawyer_record
    }

    override fun createPresenter(): LawyerRecordPresenter<LawyerRecordIView> {
        return LawyerRecordPresenter()
    }

    /**
     * Wires the hold-to-record gestures on bt_record_play, then asks for the first sample text,
     * using id "0" and the "next" direction.
     */
    override fun initView() {
        initImmersionBar()
        findViewById<LawyerRecordCirclePercentView>(R.id.cp_lawyer_record_v).setPercentage(0f)
        // Recording can start only while no finished take is waiting (isRecordStop false). After a
        // take, the user must re-record before a long press works again.
        findViewById<ConstraintLayout>(R.id.bt_record_play).setOnLongClickListener {
            if (!isRecordStop) {
                // 第一次使用检查权限 失败再次提醒
                PermissionUtils.permission("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: MutableList<String>) {
                            isRecordStar = true
                            // 开始录音
                            startRecord()
                        }

                        override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                            ToastUtils.showShort("请允许访问该权限，否则无法录音")
                        }

                    }).request()
                findViewById<ImageView>(R.id.iv_record_bt_bg2).scaleX = 0.85f
                findViewById<ImageView>(R.id.iv_record_bt_bg2).scaleY = 0.85f
            }
            // Returning false leaves the long press unconsumed.
            false
        }
        // Only ACTION_UP during an active recording does anything here. Returning false lets the
        // view keep its own touch handling, which is what detects the long press above.
        findViewById<ConstraintLayout>(R.id.bt_record_play).setOnTouchListener { v, event ->
            Log.i("Record", event.action.toString())
            if (isRecordStar && event.action == MotionEvent.ACTION_UP) {
                isRecordStar = false
                isRecordStop = true
                // 停止录音
                stopRecord()
                timerUtils?.onFinish()
                findViewById<ImageView>(R.id.iv_record_bt_start).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_record_bt_end).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bt_record_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bt_record_again).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_record_bt_bg2).scaleX = 1f
                findViewById<ImageView>(R.id.iv_record_bt_bg2).scaleY = 1f
                // stopRecord clears filePath when MediaRecorder.stop fails, for example on a very
                // short hold. In that case the screen goes straight back to the empty recording
                // state.
                if (filePath.isEmpty()) {
                    startAgainRecord()
                }
            }
            false
        }
        presenter.getVoiceExample("0", "next")
    }

    /**
     * Sets the white status bar and title bar. The back arrow logs active event 1501 through
     * UserActiveUtils before finishing.
     */
    protected fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .autoDarkModeEnable(true, 0.2f)
            .statusBarDarkFont(false)
            .init()
        findViewById<TextView>(R.id.title_top_text).text = "语音介绍"
        findViewById<TextView>(R.id.title_top_text).setTextColor(resources.getColor(R.color.ff333333))
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(resources.getDrawable(R.drawable.black_fanhui))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(1501)
            finish()
        }
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the @OnClick handler below to this activity's views.
        ButterKnife.bind(this)
    }

    /**
     * Errors from the presenter are ignored here. The "no more samples" case arrives through
     * onOtherFault instead.
     */
    override fun onFault(error: String) {

    }

    @OnClick(
        R.id.bt_record_again,
        R.id.bt_record_bt,
        R.id.tv_record_text_pre,
        R.id.bt_record_save,
        R.id.tv_record_text_again
    )
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.bt_record_bt -> {
                // Play and pause apply only to a finished take. Pausing cancels the play timer but
                // keeps outCenterTime, so the next press resumes the countdown from the seconds
                // still left.
                if (isRecordStop) {
                    if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                        mMediaPlayer!!.pause()
                        playTimerUtils?.cancel()
                        findViewById<ImageView>(R.id.iv_record_bt_end).setImageResource(R.drawable.ic_speech_sound_btn_end)
                    } else {
                        findViewById<ImageView>(R.id.iv_record_bt_end).setImageResource(R.drawable.ic_speech_sound_btn_pause)
                        startPlayer()
                    }
                } else {
                    ToastUtils.showShort("长按开始录音")
                }
            }
            R.id.bt_record_again -> {
                startAgainRecord()
            }
            R.id.bt_record_save -> {
                // 上传文件
                presenter.loadUpLoadFile("lawyer", "1", files)
            }
            R.id.tv_record_text_again -> {
                // clickType tells onOtherFault which button to hide if the server says there are
                // no more samples. exampleBean must already have been set by showExample.
                clickType = 2
                presenter.getVoiceExample(exampleBean!!.id, "next")
            }
            R.id.tv_record_text_pre -> {
                clickType = 1
                presenter.getVoiceExample(exampleBean!!.id, "pre")
            }
        }
    }

    // 重新录音
    private fun startAgainRecord() {
        // Resets everything to the pre-recording state. It releases the recorder and player and
        // sets them to null before deleting the file, so no object keeps writing to or reading
        // from it. It also clears both flags, so a long press records again.
        findViewById<ImageView>(R.id.iv_record_bt_start).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_record_bt_end).visibility = View.GONE
        findViewById<TextView>(R.id.bt_record_save).visibility = View.GONE
        findViewById<TextView>(R.id.bt_record_again).visibility = View.GONE
        findViewById<LawyerRecordCirclePercentView>(R.id.cp_lawyer_record_v).setPercentage(0f)
        timerUtils?.cancel()
        playTimerUtils?.cancel()
        findViewById<TextView>(R.id.tv_record_time).text = "00 : 00"
        mMediaRecorder?.reset()
        mMediaRecorder?.release()
        mMediaPlayer?.stop()
        mMediaPlayer?.reset()
        mMediaPlayer?.release()
        mMediaRecorder = null
        mMediaPlayer = null
        // 删除文件
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
        filePath = ""
        isRecordStar = false
        isRecordStop = false
        files.clear()
    }

    /**
     * The first play after a recording builds a new MediaPlayer and a countdown of recordTime
     * seconds. Later presses, after a pause or after playback ends, reuse that player and restart
     * the countdown from outCenterTime.
     */
    private fun startPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer()
            try {
                mMediaPlayer!!.setDataSource(filePath)
                mMediaPlayer!!.prepare()
                mMediaPlayer!!.setOnPreparedListener {
                    mMediaPlayer!!.start()
                    playTimerUtils!!.start()
                }
            } catch (e: IOException) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
                findViewById<ImageView>(R.id.iv_record_bt_end).setImageResource(R.drawable.ic_speech_sound_btn_end)
                ToastUtils.showShort("播放失败")
                return
            }
            mMediaPlayer!!.setOnCompletionListener {
                // Completion also stops the countdown, so the ring and the icon return to idle
                // even when the timer still has a fraction of a second left.
                if (mMediaPlayer!!.isPlaying) {
                    stopPlaying()
                }
                playTimerUtils?.onFinish()
            }
            // Counts down recordTime seconds in one-second ticks. With recordTime 12, a tick at
            // time 9000 shows 00:09 and fills the ring to (12 − 9) / 12 × 100 = 25%.
            playTimerUtils = TimerUtils.init(recordTime * 1000L, 1000)
            playTimerUtils!!.setListener(object : TimerUtils.OnTimerListener {
                override fun onTick(time: Long) {
                    val current: Int = (time / 1000).toInt()
                    outCenterTime = current
                    findViewById<TextView>(R.id.tv_record_time).text = Utils.secRecordToTime(current)
                    findViewById<LawyerRecordCirclePercentView>(R.id.cp_lawyer_record_v).setPercentage(((recordTime - (time / 1000))).toFloat() / recordTime * 100)
                }

                override fun onFinish() {
                    // Resetting outCenterTime to the full length means the next press counts the
                    // whole clip again. A completed MediaPlayer restarts from the beginning on
                    // start().
                    outCenterTime = recordTime
                    findViewById<LawyerRecordCirclePercentView>(R.id.cp_lawyer_record_v).setPercentage(0f)
                    findViewById<ImageView>(R.id.iv_record_bt_end).setImageResource(R.drawable.ic_speech_sound_btn_end)
                }
            })
        } else {
            // Resume path: a fresh timer for the remaining outCenterTime seconds. The ring
            // percentage is still measured against the full recordTime, so it carries on from
            // where it paused.
            playTimerUtils?.cancel()
            playTimerUtils = TimerUtils.init(outCenterTime * 1000L, 1000)
            playTimerUtils!!.setListener(object : TimerUtils.OnTimerListener {
                override fun onTick(time: Long) {
                    val current: Int = (time / 1000).toInt()
                    outCenterTime = current
                    findViewById<TextView>(R.id.tv_record_time).text = Utils.secRecordToTime(current)
                    findViewById<LawyerRecordCirclePercentView>(R.id.cp_lawyer_record_v).setPercentage(((recordTime - (time / 1000))).toFloat() / recordTime * 100)
                }

                override fun onFinish() {
                    outCenterTime = recordTime
                    findViewById<LawyerRecordCirclePercentView>(R.id.cp_lawyer_record_v).setPercentage(0f)
                    findViewById<ImageView>(R.id.iv_record_bt_end).setImageResource(R.drawable.ic_speech_sound_btn_end)
                }
            })
            playTimerUtils?.start()
            mMediaPlayer!!.start()
        }
    }

    /**
     * Receives the id of the uploaded file and links it to the lawyer id stored in preferences,
     * together with the recorded length in seconds.
     */
    override fun showFile(re_id: String) {
        presenter.updataVoice(
            PreferencesUtil.getInt(Config.LAWYER_ID, 0).toString(),
            re_id,
            recordTime.toString()
        )
    }

    override fun showExample(exampleBean: VoiceExampleBean) {
        // Both paging buttons are shown again, because onOtherFault may have hidden one of them
        // after an earlier 301.
        findViewById<TextView>(R.id.tv_record_text_again).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_record_text_pre).visibility = View.VISIBLE
        this.exampleBean = exampleBean
        findViewById<TextView>(R.id.tv_voice_example).text = exampleBean.content
    }

    override fun onSuccess(result: Any?) {
        ToastUtils.showLong("语音介绍保存上传成功")
        finish()
    }

    /**
     * Code 301 means the server has no further sample in the requested direction. Only the button
     * for that direction is hidden, so the user can still page back the other way.
     */
    override fun onOtherFault(error: Any?) {
        if (error is BaseResponse<*>) {
            if (error.code == 301) {
                ToastUtils.showShort("没有更多了")
                if (clickType == 1) {
                    findViewById<TextView>(R.id.tv_record_text_pre).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_record_text_again).visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Reuses an existing recorder or creates one. MediaRecorder needs its calls in this order:
     * source, then format, then encoder, then output file, then prepare, then start.
     */
    fun startRecord() {
        if (mMediaRecorder == null) {
            mMediaRecorder = MediaRecorder()
        }
        try {
            mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            mMediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mMediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // 生成录音文件
            fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString() + ".m4a"
            // mkdirs does nothing when the folder already exists, so repeated recordings share the
            // same directory.
            File(externalCacheDir, "lsgvoice").mkdirs()
            val file = File(externalCacheDir, "lsgvoice")
            filePath = File(file, fileName).absolutePath
            Log.i("Record", filePath)
            mMediaRecorder!!.setOutputFile(filePath)
            mMediaRecorder!!.prepare()
            mMediaRecorder!!.start()
            Log.i("Record", filePath)
            // A 60-second limit with one-second ticks. Elapsed seconds equal 60 minus the
            // remaining ones: at time 45000, recordTime becomes 15 and the ring shows 25%.
            timerUtils = TimerUtils.init(60000, 1000)
            timerUtils!!.setListener(object : TimerUtils.OnTimerListener {
                override fun onTick(time: Long) {
                    Log.i("Record", time.toString())
                    val current: Int = (60 - (time / 1000)).toInt()
                    recordTime = current
                    findViewById<TextView>(R.id.tv_record_time).text = Utils.secRecordToTime(current)
                    findViewById<LawyerRecordCirclePercentView>(R.id.cp_lawyer_record_v).setPercentage(((60 - (time / 1000))).toFloat() / 60 * 100)
                }

                // When the limit is reached, recording stops the same way as lifting the finger,
                // so the take is kept and becomes playable.
                override fun onFinish() {
                    isRecordStar = false
                    isRecordStop = true
                    stopRecord()
                    findViewById<ImageView>(R.id.iv_record_bt_start).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_record_bt_end).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.bt_record_save).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.bt_record_again).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_record_bt_bg2).scaleX = 1f
                    findViewById<ImageView>(R.id.iv_record_bt_bg2).scaleY = 1f
                }
            })
            timerUtils!!.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            onRecordStartFailed()
        } catch (e: IOException) {
            e.printStackTrace()
            onRecordStartFailed()
        }
    }

    /**
     * Releases the broken recorder and restores the button size. isRecordStop stays false, so
     * another long press can retry.
     */
    private fun onRecordStartFailed() {
        isRecordStar = false
        mMediaRecorder?.reset()
        mMediaRecorder?.release()
        mMediaRecorder = null
        findViewById<ImageView>(R.id.iv_record_bt_bg2).scaleX = 1f
        findViewById<ImageView>(R.id.iv_record_bt_bg2).scaleY = 1f
        ToastUtils.showShort("录音失败，请稍后重试")
    }

    /**
     * Does nothing when no recorder exists, which makes it safe to call from onStop. On success,
     * files holds exactly the new take. A RuntimeException from stop means the take is unusable,
     * so the partial file is deleted and filePath is cleared for the touch handler to check.
     */
    fun stopRecord() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder!!.stop()
                mMediaRecorder!!.release()
                mMediaRecorder = null
                files.clear()
                files.add(File(filePath))
            } catch (e: RuntimeException) {
                mMediaRecorder!!.reset()
                mMediaRecorder!!.release()
                mMediaRecorder = null
                // 删除文件
                val file = File(filePath)
                if (file.exists()) {
                    file.delete()
                }
                filePath = ""
                e.printStackTrace()
            }
        }
    }

    /**
     * Stops, resets and releases the player, then sets it to null, so the next play builds a new
     * one from filePath.
     */
    fun stopPlaying() {
        if (null != mMediaPlayer) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

    /**
     * Timers are cancelled first, so the recording timer's onFinish cannot call stopRecord again
     * after the recorder has been released.
     */
    override fun onStop() {
        super.onStop()
        timerUtils?.cancel()
        playTimerUtils?.cancel()
        stopRecord()
        stopPlaying()
    }
}
