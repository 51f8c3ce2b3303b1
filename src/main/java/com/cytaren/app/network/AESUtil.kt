package com.cytaren.app.network

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC encryption of the values kept in SharedPreferences, as Base64 text.
 */
object AESUtil {
    private val keySpec = SecretKeySpec("cytaren.app.pref".toByteArray(), "AES")
    private val ivSpec = IvParameterSpec("cytaren.app.init".toByteArray())

    private fun cipher(mode: Int) = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, keySpec, ivSpec) }

    fun encrypt(plain: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.toByteArray()), Base64.NO_WRAP)

    fun decrypt(cipherText: String): String =
        String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)))
}
