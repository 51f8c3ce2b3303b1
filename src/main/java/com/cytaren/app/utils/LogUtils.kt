/*
 * Wraps the five android.util.Log levels behind one on/off switch and splits long messages into
 * pieces of at most 3500 characters, each logged as its own entry under the same tag. d, i, e, w
 * and v all run the same chunking loop and differ only in the Log method they call. The tag
 * defaults to "LogUtils", and while isDebug is false, as it is here, none of them reaches Log.
 */
package com.cytaren.app.utils

import android.util.Log

/**
 * @desc 日志工具类
 */

object LogUtils {

    /**
     * Private and immutable, so output can only be turned on by editing this value.
     */
    private val isDebug = false//是否开启日志调试

    fun d(tag: String = "LogUtils", s: String) {
        if (isDebug) {
            // Strings of exactly 3500 characters or fewer go out in one call. For a length of
            // 8000, the loop logs [0,3500), [3500,7000) and then the tail [7000,8000), which is
            // three entries.
            if (s.length > 3500) {
                var i = 0
                while (i < s.length) {
                    // The else branch takes the tail that is left. When i + 3500 equals the
                    // length, that tail is exactly 3500 characters.
                    if (i + 3500 < s.length) {
                        Log.d(tag, s.substring(i, i + 3500))
                    } else {
                        Log.d(tag, s.substring(i, s.length))
                    }
                    i += 3500
                }
            } else {
                Log.d(tag, s)
            }

        }
    }


    /**
     * Same chunking as d, at info level.
     */
    fun i(tag: String = "LogUtils", s: String) {
        if (isDebug) {
            if (s.length > 3500) {
                var i = 0
                while (i < s.length) {
                    if (i + 3500 < s.length) {
                        Log.i(tag, s.substring(i, i + 3500))
                    } else {
                        Log.i(tag, s.substring(i, s.length))
                    }
                    i += 3500
                }
            } else {
                Log.i(tag, s)
            }
        }
    }


    /**
     * Same chunking as d, at error level.
     */
    fun e(tag: String = "LogUtils", s: String) {
        if (isDebug) {
            if (s.length > 3500) {
                var i = 0
                while (i < s.length) {
                    if (i + 3500 < s.length) {
                        Log.e(tag, s.substring(i, i + 3500))
                    } else {
                        Log.e(tag, s.substring(i, s.length))
                    }
                    i += 3500
                }
            } else {
                Log.e(tag, s)
            }
        }
    }


    /**
     * Same chunking as d, at warning level.
     */
    fun w(tag: String = "LogUtils", s: String) {
        if (isDebug) {
            if (s.length > 3500) {
                var i = 0
                while (i < s.length) {
                    if (i + 3500 < s.length) {
                        Log.w(tag, s.substring(i, i + 3500))
                    } else {
                        Log.w(tag, s.substring(i, s.length))
                    }
                    i += 3500
                }
            } else {
                Log.w(tag, s)
            }
        }
    }


    /**
     * Same chunking as d, at verbose level.
     */
    fun v(tag: String = "LogUtils", s: String) {
        if (isDebug) {
            if (s.length > 3500) {
                var i = 0
                while (i < s.length) {
                    if (i + 3500 < s.length) {
                        Log.v(tag, s.substring(i, i + 3500))
                    } else {
                        Log.v(tag, s.substring(i, s.length))
                    }
                    i += 3500
                }
            } else {
                Log.v(tag, s)
            }
        }
    }
}
