/*
 * Gathers static helpers that build strings, write log lines, copy a stored switch into a
 * checkbox, set a cookie and supply main dispatcher factories, plus an instance that serves as an
 * easing curve and an accessibility click command. Helpers taking a StringBuilder append into it
 * and leave it changed, while those returning a builder let callers keep appending. The kind given
 * at construction only picks the easing curve. The file-level suppression and opt-in let the
 * dispatcher helper name the coroutine library's internal factory types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package util.path

import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.preference.CheckBoxPreference
import app.util2.AppLogger
import app.util2.PerfTrace
import com.torviria.core.utils.VLogUtils
import com.torviria.widget.vgearseekbar.VProgressSeekbarCompat
import com.tencent.mm.opensdk.utils.Log
import com.vivo.ai.ime.setting.SettingCache
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlin.jvm.internal.Intrinsics
import kotlinx.coroutines.android.AndroidDispatcherFactory
import kotlinx.coroutines.internal.MainDispatcherFactory
import vivo.util.VLog

class MiscUtils(val kind: Int) : Interpolator, AccessibilityViewCommand, VProgressSeekbarCompat.f_2, PerfTrace.Callback {
    companion object {
        /**
         * Scales value by factor, subtracts it from base and divides: value 2, factor 3, base 10
         * and divisor 2 give (10 - 6) / 2 = 2. Division by zero yields infinity or NaN.
         */
        @JvmStatic
        fun offsetRatio(value: Float, factor: Float, base: Float, divisor: Float): Float =
            (base - value * factor) / divisor

        /**
         * Base, then value, then suffix; a null suffix appends "null".
         */
        @JvmStatic
        fun appendValue(value: Int, base: String, suffix: String?) =
            StringBuilder(base).append(value).append(suffix).toString()

        /**
         * A null uri appends "null".
         */
        @JvmStatic
        fun appendUri(prefix: String, uri: Uri?) =
            StringBuilder(prefix).append(uri).toString()

        @JvmStatic
        fun concatPrefix(base: String?, label: String?) = "$base$label"

        @JvmStatic
        fun concatTwo(first: String?, second: String?) = "$first$second"

        /** Checks the box as the switch under key is stored; caller names the getter it stands for. */
        @JvmStatic
        fun syncCheckedSetting(key: String, caller: String, preference: androidx.preference.TwoStatePreference) {
            preference.isChecked = prefs.PrefReader.readBoolean(key, caller)
        }

        /**
         * The value goes between prefix and suffix, e.g. 12, "/proc/", "/task" gives /proc/12/task.
         */
        @JvmStatic
        fun concatIntString(value: Int, prefix: String, suffix: String?) =
            StringBuilder(prefix).append(value).append(suffix).toString()

        /**
         * Builder "w=" with value 5 and 'x' returns "w=5x", and the builder keeps that text.
         */
        @JvmStatic
        fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * The value goes before text, the reverse of the parameter order: builder "n=", text "
         * items" and value 4 give "n=4 items".
         */
        @JvmStatic
        fun appendInt(builder: StringBuilder, text: String?, value: Int): String {
            builder.append(value)
            builder.append(text)
            return builder.toString()
        }

        /**
         * Returns the builder, with floats in Kotlin's default form such as 1.5.
         */
        @JvmStatic
        fun appendFloatPair(
            prefix: String,
            xValue: Float,
            middle: String?,
            yValue: Float,
            suffix: String?
        ) =
            StringBuilder(prefix).append(xValue).append(middle).append(yValue).append(suffix)

        @JvmStatic
        fun appendStrings(
            prefix: String,
            first: String?,
            second: String?,
            third: String?,
            fourth: String?
        ) =
            StringBuilder(prefix).append(first).append(second).append(third).append(fourth)

        // Fixed list of main dispatcher factories used in place of a ServiceLoader lookup.
        @JvmStatic
        fun loadServiceIterator(): Iterator<MainDispatcherFactory> {
            try {
                // Any failure while building the factory is rethrown as ServiceConfigurationError
                // with the original message and cause, the error type a ServiceLoader lookup
                // raises.
                return Arrays.asList<MainDispatcherFactory>(AndroidDispatcherFactory()).iterator()
            } catch (e: Throwable) {
                throw ServiceConfigurationError(e.message, e)
            }
        }

        @JvmStatic
        fun doNothing() {
        }

        /** Whether the device runs as a pad (its device type is tablet), which the pad-model checks require. */
        @JvmStatic
        fun isPad(): Boolean = app.util2.DeviceUtils.isPad()

        @JvmStatic
        fun appendAndLog(builder: StringBuilder, tag: String?, value: Int) {
            // The builder keeps the appended value after logging.
            builder.append(value)
            AppLogger.log(tag, builder.toString())
        }

        @JvmStatic
        fun logLong(value: Long, prefix: String, tag: String?) {
            AppLogger.log(tag, StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun logOriginError(exception: Exception, builder: StringBuilder, tag: String?) {
            // A null exception message appends "null".
            builder.append(exception.message)
            VLogUtils.e(tag, builder.toString())
        }

        @JvmStatic
        fun bindCheckBox(key: String?, message: String, preference: CheckBoxPreference) {
            // A null key throws NullPointerException; a null stored value throws with message as
            // its label, so the checkbox is set only from a non-null value.
            val checked = SettingCache.getBoolean(key!!)
            Intrinsics.checkNotNullExpressionValue(checked, message)
            preference.isChecked = checked!!
        }

        @JvmStatic
        fun logMessage(prefix: String, text: String?, tag: String?) {
            AppLogger.log(tag, StringBuilder(prefix).append(text).toString())
        }

        @JvmStatic
        fun setCookie(prefix: String, name: String?, value: String?, manager: CookieManager, url: String?) {
            // Name and value are joined with nothing between them, so any separator such as = must
            // already end prefix or name; a null part appears as "null".
            manager.setCookie(url, StringBuilder(prefix).append(name).append(value).toString())
        }

        /**
         * Appends first, middle, second and suffix, returning nothing: 3, "x", 4 and a null suffix
         * give "3x4null".
         */
        @JvmStatic
        fun appendIntPair(builder: StringBuilder, first: Int, middle: String?, second: Int, suffix: String?) {
            builder.append(first)
            builder.append(middle)
            builder.append(second)
            builder.append(suffix)
        }

        @JvmStatic
        fun appendHexAndText(builder: StringBuilder, text: String?, value: Int) {
            // The hex digits go before text, though text comes first among the parameters.
            builder.append(Integer.toHexString(value))
            builder.append(text)
        }

        @JvmStatic
        fun appendLongWithLabels(builder: StringBuilder, label: String?, value: Long, suffix: String?) {
            builder.append(label)
            builder.append(value)
            builder.append(suffix)
        }

        @JvmStatic
        fun toCharArrayChecked(text: String?, textMessage: String, arrayMessage: String): CharArray {
            // A null text throws with textMessage before conversion.
            Intrinsics.checkNotNullExpressionValue(text, textMessage)
            val chars = text!!.toCharArray()
            // The second message labels the check on the converted array.
            Intrinsics.checkNotNullExpressionValue(chars, arrayMessage)
            return chars
        }

        @JvmStatic
        fun logSdkError(exception: Exception, builder: StringBuilder, tag: String?) {
            builder.append(exception.message)
            // Logs through the SDK's Log at error level.
            Log.e(tag, builder.toString())
        }

        @JvmStatic
        fun logStackTrace(exception: Exception, builder: StringBuilder, tag: String?) {
            // Appends the full stack trace, unlike logExceptionMessage, which appends only the
            // message.
            builder.append(VLog.getStackTraceString(exception))
            AppLogger.error(tag, builder.toString())
        }

        @JvmStatic
        fun logExceptionMessage(exception: Exception, builder: StringBuilder, tag: String?) {
            builder.append(exception.message)
            AppLogger.error(tag, builder.toString())
        }
    }

    override fun getInterpolation(input: Float): Float {
        // Kind 8 takes one library easing and every other kind the other; the interpolator is
        // fetched anew on each call.
        return when (kind) {
            // The library's standard (ease in and out) and accelerate easings.
            8 -> Transition.getInterpolator(0, null).getInterpolation(input)
            else -> Transition.getInterpolator(1, null).getInterpolation(input)
        }
    }

    override fun perform(host: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        // Kind is not consulted; every call clicks through performClick and reports success.
        host.performClick()
        return true
    }
}
