package com.cytaren.app.network

/**
 * The backend's addresses. All of them come from the system property "cytaren.host" (default: the
 * backend stand-in on this machine's loopback).
 */
object URLConstant {
    val HOST: String = System.getProperty("cytaren.host", "http://127.0.0.1:8080")
    val HOST_IM: String = HOST
    val HOST_IMG: String = "$HOST/img/"
    val HOST_IM_IMG: String = HOST_IMG
    val HOST_LIVE: String = HOST
}
