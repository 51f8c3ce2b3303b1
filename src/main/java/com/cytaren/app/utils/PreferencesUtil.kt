/*
 * Stores typed values in a private SharedPreferences file, turning each value into text and
 * passing it through AESUtil.encrypt before writing and AESUtil.decrypt after reading, so
 * saveValue keeps every entry as a String. The typed getters all go through getValue, which picks
 * how to parse from the runtime type of the default. If reading, decrypting or parsing throws,
 * getValue returns that default. Booleans are stored as "1" or "0". clear wipes the file and then
 * writes back a few Config entries that it read just before the wipe.
 */
package com.cytaren.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.cytaren.app.app.App
import com.cytaren.app.app.Config
import com.cytaren.app.network.AESUtil

object PreferencesUtil {

    private const val name = "share_data"
    /**
     * Opened lazily on first use, so App.appContext must already be set by then or the !! throws.
     */
    private val prefs: SharedPreferences by lazy {
        App.appContext!!.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
    private val TAG = "SharedPreferences"

    fun getValue(key: String, default: Any): Any? {
        val sp = prefs
        return try {
            // The default's type chooses both the fallback string for an absent key and the parse.
            // That plain fallback goes to decrypt as it is, and if this throws the catch returns
            // the default.
            when (default) {
                is Int -> AESUtil.decrypt(sp.getString(key, "0")!!).toInt()
                is String -> AESUtil.decrypt(sp.getString(key, "")!!)
                is Long -> AESUtil.decrypt(sp.getString(key, "0")!!).toLong()
                is Float -> AESUtil.decrypt(sp.getString(key, "0")!!).toFloat()
                is Boolean -> if (default) {
                    // A default of true falls back to "1". Any non-zero integer text reads as
                    // true.
                    AESUtil.decrypt(sp.getString(key, "1")!!).toInt() != 0
                } else {
                    AESUtil.decrypt(sp.getString(key, "0")!!).toInt() != 0
                }
                else -> throw IllegalArgumentException("SharedPreferences 类型错误")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including a type that is not supported, comes back as the default
            // rather than an error.
            default
        }
    }

    fun getString(key: String, default: String = ""): String {
        return getValue(key, default) as String
    }

    fun getInt(key: String, default: Int = 0): Int {
        return getValue(key, default) as Int
    }

    fun getLong(key: String, default: Long = 0L): Long {
        return getValue(key, default) as Long
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        return getValue(key, default) as Boolean
    }

    fun getFloat(key: String, default: Float = 0f): Float {
        return getValue(key, default) as Float
    }

    /**
     * Numbers go through toString before encryption, so 5L is stored as encrypted "5". Other
     * types, and null, write nothing.
     */
    fun saveValue(key: String, value: Any?) {
        val sp = prefs.edit()
        when (value) {
            is Int -> sp.putString(key, AESUtil.encrypt(value.toString()))
            is String -> sp.putString(key, AESUtil.encrypt(value.toString()))
            is Long -> sp.putString(key, AESUtil.encrypt(value.toString()))
            is Float -> sp.putString(key, AESUtil.encrypt(value.toString()))
            is Boolean -> if (value) {
                sp.putString(key, AESUtil.encrypt("1"))
            }else{
                sp.putString(key, AESUtil.encrypt("0"))
            }
            else -> prefs.edit()
        }.apply()
    }

    /**
     * Adds value plus a comma to the list stored under key, so an empty entry plus "abc" becomes
     * "abc,". Values of two characters or fewer are ignored. The check is a substring match, so
     * "abc" is skipped if "xabcx," is already stored.
     */
    fun addValue(key: String, value: String?) {
        val sp = prefs.edit()
        if (!value.isNullOrEmpty() && value.length > 2) {
            if (!getString(key).contains(value)) {
                sp.putString(key, AESUtil.encrypt(getString(key) + value + ",")).apply()
            } else
                prefs.edit().apply()
        }
    }

    /**
     * Unlike saveValue, this writes a plain typed empty or zero value without AESUtil, chosen by
     * the runtime type of value.
     */
    fun clearValue(key: String, value: Any?) {
        val sp = prefs.edit()
        when (value) {
            is Int -> sp.putInt(key, 0)
            is String -> sp.putString(key, "")
            is Long -> sp.putLong(key, 0)
            is Float -> sp.putFloat(key, 0f)
            is Boolean -> sp.putBoolean(key, false)
            else -> prefs.edit()
        }
        sp.apply()
    }

    // Clears all preferences but keeps a few flags and the UUID
    fun clear() {
        // These are read before the wipe because clear() erases them.
        val marK = getValue(Config.IS_SHOW_MARK, false) as Boolean
        val mShow = getValue(Config.M_SHOW, false) as Boolean
        // uuId is typed Any?, and saveValue writes it back only if it is a String.
        val uuId = getValue(Config.UUID, "")
        prefs.edit().clear().apply()
        // INSTALL_FIRST is rewritten as the String "1", and INSTALL_FIRST_RULE_DIALOG is reset to
        // false rather than kept.
        saveValue(Config.INSTALL_FIRST, "1")
        saveValue(Config.IS_SHOW_MARK, marK)
        saveValue(Config.INSTALL_FIRST_RULE_DIALOG, false)
        saveValue(Config.M_SHOW, mShow)
        saveValue(Config.UUID, uuId)
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

}
