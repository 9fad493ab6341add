/*
 * Receives an encrypted function-configuration package, decrypts it and stores the result. After
 * the transfer, onTransferEnd reads funcConfig.zip from the config folder under the app files
 * directory, gets plaintext JSON from unZipAndDecodeAndDecrypt and parses it into FuncAisConfig.
 * It then saves that object's data section as JSON in MmkvStore and writes the dual-microphone
 * flag into ImeSettings. A null parse result returns false; otherwise the result is true.
 */
package com.vivo.ai.ime.operation.commonutil.silentupdate.config

import android.os.Handler
import android.util.Base64
import com.google.gson.Gson
import com.vivo.ai.ime.ais.core.AISResponse
import com.vivo.ai.ime.operation.ModuleApp
import com.vivo.ai.ime.setting.ImeSettings
import app.storage.MmkvStore
import util.IoUtils
import app.util2.LogUtil2
import app.util2.SystemUtils
import app.util3.ImeUtils
import util.path.MiscUtils
import vivo.util.VLog
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * ClassName FuncAisConfigResponse
 */
class FuncAisConfigResponse(handler: Handler, tName: String): AISResponse(handler, tName) {
    companion object {
        const val TAG = "FuncAisConfigResponse"
    }


    /**
     * Returns the decrypted text of the last non-directory entry in the zip, or null when there is
     * no such entry, decryption fails or any exception is caught. Each entry holds a 16-character
     * Base64 IV followed by Base64 ciphertext.
     */
    private fun unZipAndDecodeAndDecrypt(mZipFile: String): String? {
        var result: String? = null
        var zipInputStream: ZipInputStream? = null
        try {
            val zipFile = ZipFile(mZipFile)
            zipInputStream = ZipInputStream(FileInputStream(mZipFile))
            // Entries are listed through the ZipInputStream, but their bytes are read from the
            // ZipFile; both are closed by use.
            zipFile.use { _ -> zipInputStream.use {
                var ze: ZipEntry?
                while (true) {
                    ze = it.nextEntry
                    if (ze == null) break
                    if (ze.isDirectory) continue
                    zipFile.getInputStream(ze).use { inputStream ->
                        inputStream?.let {
                            val bytes = IoUtils.toByteArray(it)
                            val str = String(bytes)
                            // Sixteen Base64 characters carry 96 bits, so the IV decodes to 12
                            // bytes, the length the guard below requires.
                            val random_iv_b64 = str.substring(0, 16)
                            val random_iv = Base64.decode(random_iv_b64, Base64.DEFAULT)
                            val encrypt_data_64 = str.substring(16, str.length)
                            val encrypt_data = Base64.decode(encrypt_data_64, Base64.DEFAULT)


                            val secret = ImeUtils.getCryptoKey()
                            var resultBytes: ByteArray? = null
                            // Decryption runs only with non-empty ciphertext, a key of at least 16
                            // bytes and an IV of at least 12 bytes; otherwise resultBytes stays
                            // null.
                            if (!(encrypt_data == null || encrypt_data!!.size == 0
                                        || secret == null || secret!!.size < 16
                                        || random_iv == null || random_iv!!.size < 12)
                            ) {
                                try {
                                    val secretKey: SecretKey =
                                        SecretKeySpec(secret, "AES")
                                    val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
                                    // t值传入的形参要用位数
                                    val spec = GCMParameterSpec(128, random_iv)
                                    cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
                                    // In GCM mode doFinal also checks the authentication tag; a
                                    // wrong key, a wrong IV or altered data throws here, and the
                                    // catch turns that into a null result.
                                    resultBytes = cipher.doFinal(encrypt_data)
                                } catch (e: Exception) {
                                    resultBytes = null
                                }
                            }
                            // result is reassigned for every entry, so a later entry replaces an
                            // earlier one, even with null.
                            result = resultBytes?.let {
                                String(it)
                            }
                        }
                    }
                }
            } }
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "unZipAndDecodeAndDecrypt error:${VLog.getStackTraceString(e)}")
        } finally {
            IoUtils.closeQuietly(zipInputStream)
        }
        return result
    }



    override fun getMTargetPath(): String {
        return MiscUtils.concatTwo(SystemUtils.getFilesDirPath(ModuleApp.app), "/nex/config")
    }

    override fun getMZipFile(): String {
        return MiscUtils.concatTwo(getMTargetPath(), "/funcConfig.zip")
    }

    override fun onTransferEnd(): Boolean {

        val decodeStr = unZipAndDecodeAndDecrypt(getMZipFile())
        // A null parse result, such as when decryption returned null, ends the update with false
        // before anything is stored.
        val gson = Gson().fromJson(decodeStr, FuncAisConfig::class.java) ?: return false
        MmkvStore.instance.putString("ais_func_config", Gson().toJson(gson.data))
        val dualMicrophoneConfig = gson.data?.dualMicrophone?.value?.let {
            Integer.parseInt(it)
        }
        LogUtil2.logInfo(TAG, "dualMicrophoneConfig value = $dualMicrophoneConfig")
        // When the dualMicrophone value is missing, the setting is written as 0; a value of "1"
        // stores 1.
        ImeSettings.Provider.Holder.instance.setIntValue("dual_micro_config", dualMicrophoneConfig ?: 0)
        return true
    }

}
