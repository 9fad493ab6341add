/*
 * Maps a vibration level to a device haptic effect ID and plays it through a "vibratorPro" method
 * reached by reflection. vibrate first tries the effect set that VibratorEffects registers for the
 * bean's alex type. It picks a low, mid or high band, takes the strong or weak variant, and plays
 * it with mode 3. When the type is 0 or has no set, it clamps the level, looks it up in one of two
 * fixed tables chosen by whether the device is foldable, and plays it with mode 1. The reflected
 * Method is cached in the companion and shared by every instance.
 */
package com.vivo.ai.ime.skin.skincore.vibrator.adapter

import android.os.Vibrator
import appcontext.AppContextHolder
import app.ime.support.LogHelper
import logging.StackTraceLogger
import app.util2.DeviceUtils
import ime.background.AlexBean
import vibrator2.VibratorEffects
import java.lang.reflect.Method

class VivoLineVibratorAdapter(
    val bean: AlexBean,
    vibrator: Vibrator
) : VibratorAdapterBase(0, vibrator) {

    /**
     * Table for non-foldable devices, where adjacent levels share one ID: levels 1 and 2 both give
     * 142, and 9 and 10 both give 150. Keys outside 1..10 are absent.
     */
    val legacyEffectMap = object : HashMap<Int, Int>() {
        init {
            put(1, 142)
            put(2, 142)
            put(3, 144)
            put(4, 144)
            put(5, 146)
            put(6, 146)
            put(7, 148)
            put(8, 148)
            put(9, 150)
            put(10, 150)
        }
    }

    /**
     * Table for foldable devices, with one distinct ID per level from 1 to 10 (level 5 gives 145).
     */
    val effectMap = object : HashMap<Int, Int>() {
        init {
            put(1, 141)
            put(2, 142)
            put(3, 143)
            put(4, 144)
            put(5, 145)
            put(6, 146)
            put(7, 147)
            put(8, 148)
            put(9, 149)
            put(10, 150)
        }
    }

    /**
     * Looked up once when the adapter is built; a null result sends every vibrate call to the
     * table path below.
     */
    val effectSet = if (VibratorEffects.effects.containsKey(bean.getAlexType())) {
        VibratorEffects.effects[bean.getAlexType()]
    } else {
        null
    }

    override fun vibrate(level: Int, strongMode: Boolean) {
        if (bean.getAlexType() != 0) {
            val effectSet = this.effectSet
            if (effectSet != null) {
                var strongEffect = effectSet.strongLow
                var weakEffect = effectSet.weakLow
                // Bands: 3 or less uses low, 4–6 uses mid, 7–10 uses high. Anything above 10 also
                // uses the high effects.
                if (level > 3) {
                    if (level <= 6) {
                        strongEffect = effectSet.strongMid
                        weakEffect = effectSet.weakMid
                    } else {
                        strongEffect = effectSet.strongHigh
                        weakEffect = effectSet.weakHigh
                    }
                }
                LogHelper.logWithValue(
                    if (strongMode) strongEffect else weakEffect,
                    android.support.v4.media.StringLogHelper.buildValueFirst(level, "playVibrator alex  strong=", ", effectID=").toString(),
                    "ImeVivoLineVibrator"
                )
                invokeVibratorPro(if (strongMode) strongEffect else weakEffect, 3)
                return
            }
        }
        // Only the upper end is clamped, so 12 becomes 10 and plays 150. A level of 0 or below
        // misses both tables, yields -1 and is only logged.
        val vibrateLevel = if (level > 10) 10 else level
        val effectId = if (!DeviceUtils.isFoldable()) {
            if (legacyEffectMap.containsKey(vibrateLevel)) legacyEffectMap[vibrateLevel]!! else -1
        } else {
            if (effectMap.containsKey(vibrateLevel)) effectMap[vibrateLevel]!! else -1
        }
        android.support.v4.media.StringErrorHelper.logTwoValues(
            vibrateLevel, effectId, "playVibrator default strong=", ", effectID=",
            "ImeVivoLineVibrator"
        )
        if (effectId != -1) {
            invokeVibratorPro(effectId, 1)
        }
    }

    companion object {
        /**
         * Set on the first successful lookup; if the lookup throws, it stays null and the lookup
         * is tried again on the next call.
         */
        var vibratorProMethod: Method? = null

        @JvmStatic
        fun invokeVibratorPro(effectId: Int, mode: Int) {
            // Uses the system Vibrator from the app context, not the one passed to the
            // constructor.
            val systemVibrator = AppContextHolder.context!!.getSystemService(Vibrator::class.java)
            val vibratorClass: Class<*> = systemVibrator::class.java
            try {
                if (vibratorProMethod == null) {
                    // getDeclaredMethod searches only the runtime class of the service object, not
                    // its superclasses.
                    vibratorProMethod = vibratorClass.getDeclaredMethod(
                        "vibratorPro", Int::class.java, Long::class.java, Int::class.java
                    )
                }
                vibratorProMethod?.let {
                    // Passes the effect ID, -1L and the mode, and discards the returned Long. Any
                    // reflection or invocation failure, including a missing method, is caught
                    // below and only logged, so no vibration happens.
                    it.invoke(systemVibrator, effectId, -1L, mode) as Long
                }
            } catch (e: java.lang.Exception) {
                StackTraceLogger.logStackTrace(e, StringBuilder("vibratorPro:stacktrace:"), "ImeVivoLineVibrator")
            }
        }
    }
}
