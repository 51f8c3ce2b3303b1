package com.cytaren.app.network

import com.cytaren.app.utils.PreferencesUtil
import java.security.MessageDigest
import java.util.TreeMap

/**
 * Builds the form fields of one request. getMap() adds the common fields (the stored uid and the
 * time in seconds); sign is the MD5 of every field of that map, sorted by key, as "k=v" joined by
 * "&". A fresh Parms is handed out on every access to instant.
 */
class Parms {
    private val params = TreeMap<String, String>()

    fun put(key: String, value: String): Parms {
        params[key] = value
        return this
    }

    operator fun set(key: String, value: String) {
        params[key] = value
    }

    @JvmOverloads
    fun getMap(addCommon: Boolean = true): MutableMap<String, String> {
        if (addCommon) {
            params["uid"] = PreferencesUtil.getValue("UID", -1).toString()
            params["time"] = (System.currentTimeMillis() / 1000).toString()
        }
        return HashMap(params)
    }

    val sign: String
        @JvmName("signValue") get() = getSign()

    fun getSign(): String {
        val text = params.entries.joinToString("&") { "${it.key}=${it.value}" }
        return MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    companion object {
        val instant: Parms
            @JvmName("instantValue") get() = Parms()

        fun getInstant(): Parms = Parms()
    }
}
