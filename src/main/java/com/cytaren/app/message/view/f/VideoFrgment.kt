package com.cytaren.app.message.view.f

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.DialogFragment

/**
 * Plays the video of the "url" argument full screen; tapping outside closes it.
 */
class VideoFrgment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val video = VideoView(inflater.context)
        video.setMediaController(MediaController(inflater.context))
        arguments?.getString("url")?.let { video.setVideoURI(Uri.parse(it)) }
        video.setOnPreparedListener { video.start() }
        val root = FrameLayout(inflater.context)
        root.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        root.setOnClickListener { dismiss() }
        return root
    }
}
