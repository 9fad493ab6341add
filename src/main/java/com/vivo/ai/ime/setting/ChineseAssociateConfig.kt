package com.vivo.ai.ime.setting

import app.storage.MmkvStore

/**
 * Reads and writes the stored settings by key, through SettingCache (which adds the permission and
 * remote-config rules) and, for long values, the key-value store.
 */
open class ChineseAssociateConfig {
    companion object {
        @get:JvmName("instance")
        val instance: ChineseAssociateConfig by lazy { ChineseAssociateConfig() }

        object Holder {
            val instance: ChineseAssociateConfig
                get() = Companion.instance
        }

        object InstanceHolder {
            val instance: ChineseAssociateConfig
                get() = Companion.instance
        }
    }

    object Provider {
        object Holder {
            val instance: ChineseAssociateConfig
                get() = Companion.instance
        }
    }

    fun getBooleanValue(key: String): Boolean = SettingCache.getBooleanValue(key)

    fun setBooleanValue(key: String, value: Boolean) = SettingCache.setBoolean(key, value)

    fun getIntValue(key: String): Int = SettingCache.getIntValue(key)

    fun setIntValue(key: String, value: Int) = SettingCache.setInt(key, value)

    fun getLongValue(key: String): Long = SettingCache.longCache[key] ?: MmkvStore.instance.mmkv.i(key, 0L)

    fun setLongValue(key: String, value: Long) {
        SettingCache.longCache[key] = value
        MmkvStore.instance.putLong(key, value)
    }

    /** The input method's mode: 0 local, otherwise online. */
    fun getSecureMode(): Int = getIntValue("inputmethodLocalMode")

    fun setSecureMode(mode: Int) = setIntValue("inputmethodLocalMode", mode)

    fun getVibratorScale(): Int = getIntValue("vibrateScale")

    fun setVibratorScale(level: Int) = setIntValue("vibrateScale", level)

    /** The vibration strength before it was last switched off. */
    fun getLastVibratorScale(): Int = getIntValue("vibrateScaleLast")

    fun setLastVibratorScale(level: Int) = setIntValue("vibrateScaleLast", level)

    /** The key sound volume before it was last switched off. */
    fun getLastVoiceSoundScale(): Int = getIntValue("soundScaleLast")

    fun setLastVoiceSoundScale(level: Int) = setIntValue("soundScaleLast", level)

    var voiceSoundScale: Int
        get() = getIntValue("soundScale")
        set(value) = setIntValue("soundScale", value)

    fun setTraditionalSwitch(on: Boolean) = setBooleanValue("traditionalInput", on)

    fun setChineseAssociate(on: Boolean) = setBooleanValue("chAssociate", on)
}
