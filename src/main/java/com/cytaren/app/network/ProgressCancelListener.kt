package com.cytaren.app.network

interface ProgressCancelListener {
    fun onCancelProgress()
}
