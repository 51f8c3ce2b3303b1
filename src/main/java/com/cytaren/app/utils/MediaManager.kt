/*
 * Holds one shared MediaPlayer that plays either a URL or Base64 audio written to a temporary .amr
 * file in the cache directory. The temp file is created once, when the object is first used, and
 * its path is reused on every Base64 playback. playSound reuses the existing player through
 * reset(), or creates one with getMediaPlayer, then prepares it synchronously and starts it. pause
 * and resume work as a pair through the isPause flag. release drops the player so that the next
 * playSound builds a fresh one.
 */
package com.cytaren.app.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import com.cytaren.app.app.App

import java.io.File
import java.io.IOException

/**
 * @desc 录音媒体管理类
 */
object MediaManager {
    /**
     * Set only by pause and cleared by resume, so resume restarts playback only after a pause made
     * through this object.
     */
    private var isPause: Boolean = false
    private var isStart: Boolean = false
    /**
     * Null until the first playSound and again after release.
     */
    var mPlayer: MediaPlayer? = null

    private var mFileName: String = "" //保存录音路径

    val tempFile: File?//录音临时文件

    init {
        mFileName = ""
        // App.appContext must be set before MediaManager is first accessed.
        val cacheDir = App.appContext!!.cacheDir
        var file: File? = null
        try {
            file = File.createTempFile("recording", ".amr", cacheDir)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        tempFile = file
        // If createTempFile threw, file is still null and this !! throws, so the object fails to
        // initialize.
        mFileName = tempFile!!.absolutePath
    }

    /**
     * @param content 接收到录音文本
     * @param url     录音url
     * @param onCompletionListener
     */
    fun playSound(
        context: Context,
        content: String,
        url: String,
        onCompletionListener: MediaPlayer.OnCompletionListener
    ) {
        // A non-empty url selects network or path playback and ignores content. An empty or null
        // url decodes content instead.
        if (!TextUtils.isEmpty(url)) {
            if (mPlayer == null) {
                mPlayer = getMediaPlayer(context)
                // Returning false from the error listener makes MediaPlayer call the completion
                // listener afterwards, so callers still get their end signal after a reset.
                mPlayer!!.setOnErrorListener { mp, what, extra ->
                    mPlayer!!.reset()
                    false
                }
            } else {
                // reset returns a reused player to its idle state, so setDataSource is legal
                // again.
                mPlayer!!.reset()
            }
            try {
                mPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mPlayer!!.setOnCompletionListener(onCompletionListener)
                mPlayer!!.setDataSource(url)
                mPlayer!!.setVolume(90f, 90f)

                mPlayer!!.isLooping = false
                // prepare() is synchronous. For a remote url it blocks the calling thread until
                // the stream is ready.
                mPlayer!!.prepare()
                mPlayer!!.start()
                isStart = true
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                // A failed setup calls the caller's completion listener directly, so its cleanup
                // runs the same way as after normal playback.
                onCompletionListener.onCompletion(mPlayer)
            } catch (e: SecurityException) {
                e.printStackTrace()
                onCompletionListener.onCompletion(mPlayer)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                onCompletionListener.onCompletion(mPlayer)
            } catch (e: IOException) {
                e.printStackTrace()
                onCompletionListener.onCompletion(mPlayer)
            }

        } else {
            // Each call hands content and the shared temp path to FileBase64 before the player
            // reads that path, so later calls reuse the same file.
            FileBase64.decoderBase64File(content, mFileName)
            if (mPlayer == null) {
                mPlayer = getMediaPlayer(context)
                mPlayer!!.setOnErrorListener { mp, what, extra ->
                    mPlayer!!.reset()
                    false
                }
            } else {
                mPlayer!!.reset()
            }
            try {
                mPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mPlayer!!.setOnCompletionListener(onCompletionListener)
                mPlayer!!.setDataSource(mFileName)
                mPlayer!!.setVolume(90f, 90f)

                mPlayer!!.isLooping = false
                mPlayer!!.prepare()
                mPlayer!!.start()
                isStart = true
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                onCompletionListener.onCompletion(mPlayer)
            } catch (e: SecurityException) {
                e.printStackTrace()
                onCompletionListener.onCompletion(mPlayer)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                onCompletionListener.onCompletion(mPlayer)
            } catch (e: IOException) {
                e.printStackTrace()
                onCompletionListener.onCompletion(mPlayer)
            }

        }
    }

    /**
     * Acts only while audio is playing. isPause records the pause for resume.
     */
    fun pause() {
        if (mPlayer != null && mPlayer!!.isPlaying) {
            mPlayer!!.pause()
            isPause = true

        }
    }

    /**
     * Does nothing unless audio is playing, so a paused player is left untouched.
     */
    fun reset() {
        if (mPlayer != null && mPlayer!!.isPlaying) {
            mPlayer!!.reset()
        }
    }

    /**
     * Reports live playback state from the player itself, not from the isStart field.
     */
    fun isStart(): Boolean {
        return mPlayer != null && mPlayer!!.isPlaying
    }


    fun resume() {
        if (mPlayer != null && isPause) {
            mPlayer!!.start()
            isPause = false
        }
    }

    /**
     * Nulling the field after release makes the next playSound create a new player through
     * getMediaPlayer.
     */
    fun release() {
        if (mPlayer != null) {
            mPlayer!!.release()
            mPlayer = null
        }
    }

    /**
     * Returns a plain MediaPlayer below KITKAT. From KITKAT on, it uses reflection to build a
     * SubtitleController with null time provider and listener, puts a new Handler into its private
     * mHandler, and attaches it through setSubtitleAnchor with a null anchor. Any reflective
     * failure is logged, and the plain player is returned unchanged.
     */
    fun getMediaPlayer(context: Context): MediaPlayer {
        val mediaPlayer = MediaPlayer()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return mediaPlayer
        }
        try {
            val mediaTimeProviderClass = Class.forName("android.media.MediaTimeProvider")
            val subtitleControllerClass = Class.forName("android.media.SubtitleController")
            val subtitleControllerAnchorClass =
                Class.forName("android.media.SubtitleController\$Anchor")
            val subtitleControllerListenerClass =
                Class.forName("android.media.SubtitleController\$Listener")

            val constructor = subtitleControllerClass.getConstructor(
                Context::class.java, mediaTimeProviderClass,
                subtitleControllerListenerClass
            )
            val subtitleInstance = constructor.newInstance(context, null, null)

            val f = subtitleControllerClass.getDeclaredField("mHandler")

            f.isAccessible = true
            try {
                // Handler() binds to the calling thread's Looper. On a thread without one it
                // throws, and the outer catch logs it.
                f.set(subtitleInstance, Handler())
            } catch (e: IllegalAccessException) {
                // The return runs after finally, so accessibility is still restored, but the
                // anchor step is skipped.
                return mediaPlayer
            } finally {
                f.isAccessible = false
            }

            val setsubtitleanchor = mediaPlayer.javaClass.getMethod(
                "setSubtitleAnchor",
                subtitleControllerClass, subtitleControllerAnchorClass
            )
            setsubtitleanchor.invoke(mediaPlayer, subtitleInstance, null)
        } catch (e: Exception) {
            Log.d("mediaManager", "getMediaPlayer crash ,exception = $e")
        }

        return mediaPlayer
    }
}
