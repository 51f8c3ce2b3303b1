package com.cytaren.app.lawyer.bean

import java.io.Serializable

/**
 * 优势案例-------用于语音录入的案例还有 Tips
 * 此处用于案例
 */
data class VoiceExampleBean(
        val id:String,
        val content:String
) : Serializable
