package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import android.app.Application
import android.content.Context
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.Typeface
import common.input.shared.module.service.api.skin.res.SkbTypefaceProvider
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.torviria.core.utils.VLogUtils

import app.blur.BlurResultListener
import creator.ItemCreator
import com.iflytek.inputmethod.smartengine.DebugLog
import fonts.FontCache
import functions.BinaryFunction
import ime.EncryptionType
import app.util3.ImeUtils
import io.CodeEmitter
import io.Entry
import io.ValueType
import item.Item
import lookup.DescriptorLookup
import names.Name
import params.Params
import readers.ReaderUtils
import dimen.DimenUtils
import streams.BufferStream
import app.threading.HandlerHub
import typecheck.TypeChecks
import app.util2.DipUtils
import app.util2.FileUtils
import app.util2.LogUtil2
import app.util2.TypefaceUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import kotlin.reflect.jvm.internal.impl.descriptors.a1_2
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import kotlin.reflect.jvm.internal.impl.descriptors.l0_2
import kotlin.reflect.jvm.internal.impl.descriptors.w0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.s0_2
import kotlin.reflect.jvm.internal.impl.descriptors.impl.u0_2
import kotlin.reflect.jvm.internal.impl.types.f1_2
import kotlin.reflect.jvm.internal.impl.types.g1_2
import kotlin.reflect.jvm.internal.impl.types.h1_2
import kotlin.reflect.jvm.internal.impl.types.k1_2
import kotlin.reflect.jvm.internal.impl.types.p1_2
import kotlin.reflect.jvm.internal.impl.types.y0_2
import kotlin.reflect.jvm.internal.impl.types.z_2

import vivo.util.VLog

/**
 * kind is fixed at construction and only affects toString; the two interface methods ignore it.
 */
class c(@JvmField val kind: Int) : ItemCreator, BlurResultListener {

    /**
     * Returns null for every index and params, so a caller using this creator never receives an
     * item.
     */
    override fun create(index: Int, params: Params?): Item? {
        return null
    }

    /**
     * Does nothing unless VLogUtils.sIsDebugOn is set at the moment of the call; the success flag
     * is only logged, never stored.
     */
    override fun isBlurSuccess(success: Boolean) {
        if (VLogUtils.sIsDebugOn) {
            android.support.v4.media.StringErrorHelper.v("BlurResult:", "vbutton_6.0.2.1", success)
        }
    }

    /**
     * Only kind 12 yields the fixed grid text with zeroed values; every other kind falls back to
     * Object's default class-name-and-hash form.
     */
    override fun toString(): String {
        return when (kind) {
            12 -> "GridChild{, childSpan=0.0, childColumn=0.0, childGutter=0}"
            else -> super.toString()
        }
    }

    /**
     * Everything below is static state or static functions, shared by every caller in the process;
     * nothing here is tied to an instance of c.
     */
    companion object {

        @JvmField
        var sCount = 0

        @JvmField
        var sIndex = 0

        @JvmField
        var sTimestamp: Long = 0

        @JvmField
        var sTagPrefix = ""

        @JvmField
        var sSuffix = ""

        /**
         * Becomes true only inside checkHdrSupport, before its query runs, so a failed display
         * query is not retried. While no context is available it stays false, and isHdrEnabled
         * tries again on the next call.
         */
        @JvmField
        var sCheckHDR = false

        /**
         * Holds the display's answer; stays false when the query throws or has not run yet.
         */
        @JvmField
        var sIsUltraHDR = false

        /**
         * Null until the first call to isHdrEnabled on a supported display, which turns it to
         * true. Setting it to false beforehand or afterwards makes isHdrEnabled return false even
         * though the display supports HDR.
         */
        @JvmField
        var sOpenHDR: Boolean? = null

        /**
         * Looked up on the first setPaintHdrInfo call that passes the HDR check and reused after
         * that; it stays null if the lookup fails, so the lookup is tried again next time.
         */
        @JvmField
        var sSetPaintHdrInfo: Method? = null

        /**
         * Cached like sSetPaintHdrInfo, but filled by setShaderHdrInfo.
         */
        @JvmField
        var sSetShaderHdrInfo: Method? = null

        /**
         * If this is set before the first HDR check, the reflective lookup of the application is
         * skipped entirely.
         */
        @JvmField
        var sApplicationContext: Context? = null

        @JvmField
        var sContactsPackage = "com.vivo.ai.ime.v.contacts"

        /** The contacts provider's authority, set when the provider is created. */
        @JvmField
        var m: String? = null

        // The short names that callers use for the helpers below.
        @JvmStatic fun i(tag: String, msg: String) = logInfo(tag, msg)
        /**
         * C and B, like i, log at info level; D and h log at debug, q and g0 at warning, j and n
         * at error. All of them go through the log helpers below, which add the same tag prefix.
         */
        @JvmStatic fun C(tag: String, msg: String) = logInfo(tag, msg)
        @JvmStatic fun B(tag: String, msg: String) = logInfo(tag, msg)
        @JvmStatic fun D(tag: String, msg: String) = logDebug(tag, msg)
        @JvmStatic fun h(tag: String, msg: String) = logDebug(tag, msg)
        @JvmStatic fun q(tag: String, msg: String) = logWarning(tag, msg)
        @JvmStatic fun g0(tag: String, msg: String) = logWarning(tag, msg)
        @JvmStatic fun j(tag: String, msg: String) = logError(tag, msg)
        @JvmStatic fun n(tag: String, msg: String) = logError(tag, msg)
        /**
         * Uses the throwable's toString as the message and still passes the throwable, so its
         * stack trace is logged as well.
         */
        @JvmStatic fun p(tag: String, e: Throwable) = logErrorWithThrowable(tag, e.toString(), e)
        @JvmStatic fun o(tag: String, msg: String, e: Throwable) = logErrorWithThrowable(tag, msg, e)
        /**
         * Always logs at debug under the tag ResponsiveDebug/ResponsiveState, whatever the
         * caller's context.
         */
        @JvmStatic fun m(msg: String) = logResponsiveDebug("ResponsiveState", msg)
        /**
         * Throws for NaN and clamps to the Int range, as roundDoubleToInt does.
         */
        @JvmStatic fun V(value: Double): Int = roundDoubleToInt(value)
        @JvmStatic fun J(): Boolean = isHdrEnabled()
        @JvmStatic fun X(paint: Paint, useHdr: Boolean, brightness: Float) = setPaintHdrInfo(paint, useHdr, brightness)
        @JvmStatic fun Y(shader: Shader, brightness: Float) = setShaderHdrInfo(shader, brightness)
        /**
         * compressToBase64 returns null only for an empty string, so f("") yields "" rather than
         * null.
         */
        @JvmStatic fun f(str: String): String = compressToBase64(str) ?: ""
        /**
         * Returns null for null or empty input.
         */
        @JvmStatic fun e0(base64Data: String?): String? = decompressBase64(base64Data)
        /**
         * A and getSkbTypeface return the same provider typeface.
         */
        @JvmStatic fun A(): Typeface = SkbTypefaceProvider.getSkbTypeface()
        @JvmStatic fun getSkbTypeface(): Typeface = SkbTypefaceProvider.getSkbTypeface()

        @JvmStatic
        fun semiBoldTypeface(): Typeface {
            // Weight 600 is applied to FontCache.defaultTypeface, so the result follows whatever
            // default that cache currently holds.
            return TypefaceUtils.createWithWeight(FontCache.defaultTypeface, 600)
        }

        @JvmStatic
        fun logResponsiveDebug(str: String, msg: String) {
            VLog.d("ResponsiveDebug/" + str, msg)
        }

        @JvmStatic
        fun logNetworkDebug(str: String, msg: String?) {
            // Null messages are dropped without logging anything; the three network helpers below
            // share this rule and differ only in log level.
            if (msg != null) {
                VLog.d(" --> NETWORK_SDK_LOG_" + str, msg)
            }
        }

        @JvmStatic
        fun logNetworkInfo(str: String, msg: String?) {
            if (msg != null) {
                VLog.i(" --> NETWORK_SDK_LOG_" + str, msg)
            }
        }

        @JvmStatic
        fun logNetworkErrorText(str: String, errorMsg: String?) {
            if (errorMsg != null) {
                VLog.e(" --> NETWORK_SDK_LOG_" + str, errorMsg)
            }
        }

        @JvmStatic
        fun logNetworkException(str: String, th: Throwable) {
            // Only the throwable's message is logged, not its stack trace; a throwable without a
            // message prints as "error null".
            VLog.e(" --> NETWORK_SDK_LOG_" + str, "error " + th.message)
        }

        @JvmStatic
        fun logResponsiveInfo(str: String, msg: String) {
            VLog.i("ResponsiveDebug/" + str, msg)
        }

        @JvmStatic
        fun logResponsiveError(msg: String) {
            VLog.e("ResponsiveDebug/ResponsiveCalculate", msg)
        }

        /**
         * The tag is always the network prefix plus DbNetCache, and only the exception's message
         * is written at warning level.
         */
        @JvmStatic
        fun logDbWarning(th: Exception) {
            VLog.w(" --> NETWORK_SDK_LOG_" + "DbNetCache", "warn " + th.message)
        }

        @JvmStatic
        fun logInfo(str: String, msg: String) {
            // The generic helpers below use one fixed prefix for every tag, so a tag "Foo" is
            // always logged as the prefix followed by Foo.
            Log.i("_V_FRE_10408_" + str, msg)
        }

        @JvmStatic
        fun logDebug(str: String, msg: String) {
            Log.d("_V_FRE_10408_" + str, msg)
        }

        @JvmStatic
        fun logWarning(str: String, msg: String) {
            Log.w("_V_FRE_10408_" + str, msg)
        }

        @JvmStatic
        fun logError(str: String, msg: String) {
            Log.e("_V_FRE_10408_" + str, msg)
        }

        @JvmStatic
        fun logErrorWithThrowable(str: String, msg: String, th: Throwable) {
            Log.e("_V_FRE_10408_$str", msg, th)
        }

        @JvmStatic
        fun isActionMenuViewInternal(view: View?): Boolean {
            // Compares the exact runtime class name, so a subclass of the named class does not
            // match. Null or a view that is not a ViewGroup gives false.
            if (view is ViewGroup) {
                return "androidx.appcompat.widget.ActionMenuViewInternal" == view.javaClass.name
            }
            return false
        }

        @JvmStatic
        fun isAppCompatImageButton(view: View?): Boolean {
            // Same exact-name rule as above, but the view must be an ImageButton.
            if (view is ImageButton) {
                return "androidx.appcompat.widget.AppCompatImageButton" == view.javaClass.name
            }
            return false
        }

        // Matches the title view by its own class or its direct superclass
        @JvmStatic
        fun isBbkTitleView(view: View?): Boolean {
            var result = false
            if (view is ViewGroup) {
                val name = view.javaClass.name
                val superName = view.javaClass.superclass?.name
                // Two accepted names are each checked against the class and its direct superclass;
                // a subclass two levels down is not recognised.
                if ("com.vivo.common.BbkTitleView" == name || "com.vivo.vivotitleview.BbkTitleView" == name
                        || "com.vivo.common.BbkTitleView" == superName
                        || "com.vivo.vivotitleview.BbkTitleView" == superName) {
                    result = true
                }
            }
            return result
        }

        @JvmStatic
        fun isSideNavigationToolbar(view: View?): Boolean {
            if (view is ViewGroup) {
                return "com.torviria.widget.sidenavigation.widget.VToolbar" == view.javaClass.name
            }
            return false
        }

        @JvmStatic
        fun isVToolbarInternal(view: View?): Boolean {
            if (view is ViewGroup) {
                return "androidx.appcompat.widget.VToolbarInternal" == view.javaClass.name
            }
            return false
        }

        @JvmStatic
        fun isVivoToolbar(view: View?): Boolean {
            if (view is ViewGroup) {
                // Logs the class name of every ViewGroup it inspects, whether or not it matches.
                DebugLog.log("name = " + view.javaClass.name)
                return "com.vivo.widget.title.widget.VivoToolbar" == view.javaClass.name
            }
            return false
        }

        /**
         * The comparison is case-sensitive: only exactly "GET" and "HEAD" return false, so "get"
         * or "POST" both return true.
         */
        @JvmStatic
        fun requiresBody(method: String): Boolean = method != "GET" && method != "HEAD"

        @JvmStatic
        fun hasNoGetter(property: l0_2): Boolean {
            return property.getter == null
        }

        @JvmStatic
        fun createObjectArray(i: Int): Array<Entry> {
            // Every slot gets its own new Entry, so no two elements share an instance; a size of 0
            // gives an empty array.
            return Array(i) { Entry() }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun appendWithTransform(appendable: Appendable, obj: Any?, function1: ((Any?) -> CharSequence)?) {
            // A transform, when given, wins for every value, null included. Without one, null goes
            // through Appendable.append(CharSequence) and appends "null", a Char is appended as a
            // single character, and anything else uses toString.
            if (function1 != null) {
                appendable.append(function1.invoke(obj))
            } else if (obj == null || obj is CharSequence) {
                appendable.append(obj as CharSequence?)
            } else if (obj is Char) {
                appendable.append(obj)
            } else {
                appendable.append(obj.toString())
            }
        }

        @JvmStatic
        fun escapeIdentifier(segment: Name): String {
            val identifier = segment.asString()
            // Any identifier contained in m_2.a is always quoted, even if its characters alone
            // would not require it.
            if (!kotlin.reflect.jvm.internal.impl.renderer.m_2.a.contains(identifier)) {
                for (i in identifier.indices) {
                    val cAt = identifier[i]
                    // One character that is not a letter, digit or underscore forces quoting, so
                    // "my-name" becomes "`my-name`".
                    if (!Character.isLetterOrDigit(cAt) && cAt != '_'){
                        return "`${segment.asString()}`"
                    }
                }
                // An empty name, or one whose first code point cannot start a Java identifier, is
                // quoted: "1abc" becomes "`1abc`", while "abc" is returned unchanged.
                return if (identifier.isEmpty() || !Character.isJavaIdentifierStart(identifier.codePointAt(0))) "`${segment.asString()}`" else segment.asString()
            } else {
                return "`${segment.asString()}`"
            }
        }

        //字符串拼接
        @JvmStatic
        fun joinNames(segments: List<Name>): String {
            // A dot is added before every segment except the first, so [a, 1b] renders as "a.`1b`"
            // and an empty list gives "".
            val sb = StringBuilder()
            for (segment in segments) {
                if (sb.isNotEmpty()) {
                    sb.append(".")
                }
                sb.append(escapeIdentifier(segment))
            }

            return sb.toString()
        }

        @JvmStatic
        fun renderFoldedFlexible(lowerRendered: String, lowerPrefix: String, upperRendered: String, upperPrefix: String, foldedPrefix: String): String? {
            // Returns null as soon as either string lacks its prefix. Example: lower
            // "kotlin.String" and upper "kotlin.String?", with both prefixes "kotlin." and folded
            // prefix "k.", give the bodies "String" and "String?". These are nullable-equivalent,
            // so the result is "k.String!".
            return when {
                !(lowerRendered.startsWith(lowerPrefix) && upperRendered.startsWith(upperPrefix)) -> null
                else -> {
                    val lowerBody = lowerRendered.substring(lowerPrefix.length)
                    val upperBody = upperRendered.substring(upperPrefix.length)
                    val commonPart = foldedPrefix + lowerBody
                    when {
                        // Equal bodies fold without a marker; bodies that differ only by
                        // nullability get a trailing "!"; any other difference gives null.
                        lowerBody == upperBody -> commonPart
                        isNullableEquivalent(lowerBody, upperBody) -> "$commonPart!"
                        else -> null
                    }
                }
            }
        }

        /**
         * Rounds a double value to an int, clamping values outside the int range.
         *
         * @throws IllegalArgumentException if the argument is NaN.
         * @param value The value to be rounded.
         * @return An int value that is closest to the passed value.
         */
        @JvmStatic
        fun roundDoubleToInt(value: Double): Int {
            // Range checks run before rounding, so Math.round's long result always fits in an Int:
            // 3e10 returns Int.MAX_VALUE, 2.5 returns 3 and -2.5 returns -2.
            when {
                value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
                value > Int.MAX_VALUE -> return Int.MAX_VALUE
                value < Int.MIN_VALUE -> return Int.MIN_VALUE
                else -> return Math.round(value).toInt()
            }
        }

        /**
         * Rounds a float value to an int.
         *
         * @throws IllegalArgumentException if the argument is NaN.
         * @param value The value to be rounded.
         * @return An int value that is closest to the passed value.
         */
        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            // No explicit clamp is needed here, because Math.round(Float) already returns an Int
            // saturated at Int.MIN_VALUE or Int.MAX_VALUE.
            when {
                value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
                else -> return Math.round(value)
            }
        }

        @JvmStatic
        fun isHdrEnabled(): Boolean {
            // Once checkHdrSupport has run, later calls skip straight to the cached flags below.
            if (!sCheckHDR) {
                var applicationContext: Context? = sApplicationContext
                if (applicationContext == null) {
                    var applicationSuccess = false
                    try {
                        // currentApplication is a static method reached through reflection, so
                        // invoke receives null as its target. Any failure here is logged and
                        // leaves the context null.
                        val activityThreadClass = Class.forName("android.app.ActivityThread")
                        val currentApplicationMethod = activityThreadClass.getDeclaredMethod("currentApplication")
                        currentApplicationMethod.isAccessible = true
                        val application = currentApplicationMethod.invoke(null) as Application?
                        if (application != null) {
                            sApplicationContext = application.applicationContext
                            applicationContext = sApplicationContext
                            applicationSuccess = true
                            logDebug("ViewHdrUtils", "Successfully get ApplicationContext via reflection")
                        }
                    } catch (e: Exception) {
                        logWarning("ViewHdrUtils", "Failed to get ApplicationContext via reflection: ${e.message}")
                    }
                    // This warning is also logged when the reflective call returns null without
                    // throwing.
                    if (!applicationSuccess) {
                        logWarning("ViewHdrUtils", "ApplicationContext is not available")
                    }
                }
                // Without a context the check is skipped and sCheckHDR stays false, so the next
                // call tries to get the context again.
                applicationContext?.let { checkHdrSupport(it) }
            }
            // Result: false unless the display supports ultra HDR. On a supported display, the
            // first call turns a null sOpenHDR into true, and the result then follows sOpenHDR.
            if (sIsUltraHDR) {
                if (sOpenHDR == null) {
                    sOpenHDR = true
                }
                return sOpenHDR == true
            }
            return false
        }

        @JvmStatic
        fun checkHdrSupport(context: Context) {
            if (!sCheckHDR) {
                // The flag is set before the query, so an exception, such as a device without the
                // method, is not retried and leaves sIsUltraHDR false.
                sCheckHDR = true
                try {
                    val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
                    // Looked up by reflection on DisplayManager; when the method is missing, the
                    // NoSuchMethodException lands in the catch below.
                    val isSupportMethod = DisplayManager::class.java.getDeclaredMethod("isUltraHdrUiSupport")
                    sIsUltraHDR = isSupportMethod.invoke(displayManager) as Boolean
                    logDebug("ViewHdrUtils", "checkIsSupportHDR:$sIsUltraHDR")
                } catch (e: Exception) {
                    logDebug("ViewHdrUtils", "checkIsSupportHDR: false")
                }
            }
        }

        @JvmStatic
        fun setPaintHdrInfo(paint: Paint, useHdr: Boolean, thickNess: Float) {
            // Returns silently when HDR is off; this call also starts the lazy HDR detection.
            if (!isHdrEnabled()) {
                return
            }
            try {
                // A failed lookup leaves the cache null, so every later call repeats the lookup
                // and logs the error again.
                if (sSetPaintHdrInfo == null) {
                    val setHdrInfoMethod = Paint::class.java.getDeclaredMethod("setHdrInfo",
                            Boolean::class.javaPrimitiveType, Float::class.javaPrimitiveType)
                    setHdrInfoMethod.isAccessible = true
                    sSetPaintHdrInfo = setHdrInfoMethod
                }
                // Forwards the caller's useHdr flag and float unchanged.
                sSetPaintHdrInfo?.invoke(paint, useHdr, thickNess)
            } catch (e: Exception) {
                logError("ViewHdrUtils", "sSetPaintHdrInfo error")
            }
        }

        @JvmStatic
        fun setShaderHdrInfo(shader: Shader, brightness: Float) {
            if (!isHdrEnabled()) {
                return
            }
            try {
                if (sSetShaderHdrInfo == null) {
                    val setHdrInfoMethod = Shader::class.java.getDeclaredMethod("setHdrInfo",
                            Boolean::class.javaPrimitiveType, Float::class.javaPrimitiveType)
                    setHdrInfoMethod.isAccessible = true
                    sSetShaderHdrInfo = setHdrInfoMethod
                }
                // Unlike the Paint version, the boolean argument is always true here.
                sSetShaderHdrInfo?.invoke(shader, true, brightness)
            } catch (e: Exception) {
                logError("ViewHdrUtils", "sSetShaderHdrInfo error")
            }
        }

        @JvmStatic
        fun isNonCjkText(keyCode: Char?, defaultOutEnd: Int): Boolean {
            // Only a non-null keyCode for which SkinHelper.y returns false goes further; a null
            // keyCode makes the let yield null, which is not equal to false, so the method returns
            // false.
            if (keyCode?.let { kotlin.text.SkinHelper.y(it) } == false) {
                for (c in keyCode.toString().toCharArray()) {
                    val unicodeBlock = Character.UnicodeBlock.of(c)
                    // The loop runs once, for the single character. A CJK ideograph, CJK symbol or
                    // punctuation, half- or full-width form, or general punctuation returns false:
                    // '中' gives false.
                    val isOneOfSymbols = unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    if (isOneOfSymbols) {
                        return false
                    }
                }
                // A character that reaches this point gives true unless defaultOutEnd is exactly
                // 16: 'a' with 0 gives true.
                return defaultOutEnd != 16
            }
            return false
        }

        @JvmStatic
        fun readFileText(file: File): String {
            // Decodes the bytes as UTF-8; use closes the reader, and with it the file stream, even
            // when reading throws.
            return InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { reader ->
                ReaderUtils.readFully(reader)
            }
        }

        // Reads the whole file, also when it grows beyond the length reported at open time
        @JvmStatic
        @Throws(IOException::class)
        fun readFileBytes(file: File): ByteArray {
            // A length above Int.MAX_VALUE is rejected with OutOfMemoryError before any buffer is
            // allocated.
            FileInputStream(file).use { stream ->
                val length = file.length()
                if (length > Int.MAX_VALUE) {
                    throw OutOfMemoryError("File $file is too big ($length bytes) to fit in memory.")
                }
                val size = length.toInt()
                var bytes = ByteArray(size)
                var remaining = size
                var offset = 0
                // Reads until the expected size is filled or the stream ends. If the file shrank,
                // for example 100 bytes reported but end of file after 60, the result is trimmed
                // to those 60 bytes.
                while (remaining > 0) {
                    val read = stream.read(bytes, offset, remaining)
                    if (read < 0) {
                        break
                    }
                    remaining -= read
                    offset += read
                }
                if (remaining > 0) {
                    bytes = bytes.copyOf(offset)
                } else {
                    // One probe byte detects growth, so the extra buffer is only allocated when
                    // the file really has more data.
                    val extraByte = stream.read()
                    if (extraByte != -1) {
                        val extra = BufferStream(8193)
                        extra.write(extraByte)
                        val buffer = ByteArray(8192)
                        var read = stream.read(buffer)
                        while (read >= 0) {
                            extra.write(buffer, 0, read)
                            read = stream.read(buffer)
                        }
                        val newSize = extra.size() + size
                        // The sum turns negative only when it overflows Int, which means the whole
                        // file cannot fit in one array.
                        if (newSize < 0) {
                            throw OutOfMemoryError("File $file is too big to fit in memory.")
                        }
                        val extraBytes = extra.buffer
                        // Example: size 10 reported and 15 bytes read in total. The array grows to
                        // 15, and the 5 extra bytes are copied in from offset 10; only
                        // extra.size() bytes of the extra buffer are copied.
                        bytes = bytes.copyOf(newSize)
                        System.arraycopy(extraBytes, 0, bytes, size, extra.size())
                    }
                }
                return bytes
            }
        }

        @JvmStatic
        fun readFileBytesSafely(filePath: String): ByteArray {
            val file = File(filePath)
            // The array is sized from the length at call time and filled by a single read. A
            // missing file has length 0 and gives an empty array, and an exception is only logged,
            // so callers always get an array back.
            val bytes = ByteArray(file.length().toInt())
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(file)
                inputStream.read(bytes)
            } catch (e: Exception) {
                LogUtil2.logErrorWithThrowable("OperationHelper", "e : ", e)
            } finally {
                DipUtils.closeQuietly(inputStream)
            }
            return bytes
        }

        @JvmStatic
        fun writeText(file: File, content: String) {
            // Encodes the text as UTF-8 and replaces the file's whole contents.
            val bytes = content.toByteArray(Charsets.UTF_8)
            writeBytes(file, bytes)
        }

        @JvmStatic
        fun writeBytes(file: File, bytes: ByteArray) {
            // FileOutputStream creates or truncates the file; the parent directory must already
            // exist.
            FileOutputStream(file).use { stream ->
                stream.write(bytes)
            }
        }

        // The first 16 characters hold the Base64 IV, the rest the Base64 cipher text
        @JvmStatic
        fun aesGcmDecrypt(dataEncrypt: ByteArray, key: ByteArray): ByteArray? {
            // The input must hold at least 16 characters. Sixteen Base64 characters decode to
            // exactly 12 bytes, which is the minimum IV size checked below.
            val keysContent = String(dataEncrypt, StandardCharsets.UTF_8)
            val passwordContent = keysContent.substring(16)

            val GCMContent = keysContent.substring(0, 16)
            val password: ByteArray? = Base64.decode(passwordContent, Base64.DEFAULT)
            val GCMBytes: ByteArray? = Base64.decode(GCMContent, Base64.DEFAULT)
            // Returns null when the cipher text is empty, the key is shorter than 16 bytes, or the
            // IV is shorter than 12 bytes.
            return if (password == null || password.isEmpty() || key.size < 16 || GCMBytes == null || GCMBytes.size < 12) {
                null
            } else try {
                val secretKeySpec = SecretKeySpec(key, "AES")
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // Uses a 128-bit authentication tag. A wrong key or changed data fails in doFinal
                // with an exception, and the catch turns that into null.
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, GCMParameterSpec(128, GCMBytes))
                cipher.doFinal(password)
            } catch (ignore: Exception) {
                null
            }
        }

        @JvmStatic
        fun writeCryptoFile(bytes: ByteArray?, filePath: String?, encrypType: EncryptionType?): Boolean {
            // Returns false for null bytes, a null or empty path, or a missing key, before
            // anything is written.
            if (bytes == null || TextUtils.isEmpty(filePath)) return false
            val key: ByteArray = ImeUtils.getCryptoKey() ?: return false
            var fos: FileOutputStream? = null
            return try {
                // AES_GCM data goes through aesGcmDecrypt; any other type, null included, uses
                // DimenUtils.decrypt. The file receives the decrypted bytes.
                val toBeWritten = if (EncryptionType.AES_GCM == encrypType) aesGcmDecrypt(bytes, key) else DimenUtils.decrypt(
                        bytes,
                        key
                )
                // A null or empty result returns false without touching the disk.
                if (toBeWritten != null && toBeWritten.size > 0) {
                    val file = File(filePath)
                    // A path without a parent directory raises IOException, which the Exception
                    // catch below turns into false.
                    val dir = file.parentFile ?: throw IOException("wrong dir == null")
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw IOException("create dir failed $dir")
                    }
                    fos = FileOutputStream(filePath)
                    fos.write(toBeWritten, 0, toBeWritten.size)
                    // A failure to close after a complete write is only logged, and the call still
                    // reports success.
                    try {
                        fos.close()
                    } catch (e: Exception) {
                        LogUtil2.logErrorWithThrowable("OperationHelper", "e : ", e)
                    }
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                // An ordinary exception is logged, the stream is closed if it was opened, and the
                // result is false.
                LogUtil2.logErrorWithThrowable("OperationHelper", "e : ", e)
                try {
                    fos?.close()
                } catch (ex: Exception) {
                    LogUtil2.logErrorWithThrowable("OperationHelper", "e : ", ex)
                }
                false
            } catch (e: Throwable) {
                // Any other Throwable, such as an Error, closes the stream and is then rethrown to
                // the caller.
                try {
                    fos?.close()
                } catch (ex: Exception) {
                    LogUtil2.logErrorWithThrowable("OperationHelper", "e : ", ex)
                }
                throw e
            }
        }

        @JvmStatic
        fun decryptFile(encryption: Int?, originPath: String): String? {
            // A null encryption throws NullPointerException here; only the AES_GCM mode is
            // accepted.
            val encryptionType: Int = encryption!!
            val type = EncryptionType.AES_GCM
            if (encryptionType != type.mode()) {
                LogUtil2.logWarning("OperationHelper", "server file encryption error, encryption = $encryption")
                return null
            }
            // Only paths ending in ".aiq" are decrypted; anything else returns null with a
            // warning.
            if (!originPath.endsWith(".aiq")) {
                LogUtil2.logWarning("OperationHelper", "not support file type, originPath = $originPath")
                return null
            }
            val lastFix = "WORD"
            val lastIndex: Int = originPath.lastIndexOf(lastFix)
            // The output path inserts DECRYPT_ before the last "WORD", so "/d/WORD_1.aiq" becomes
            // "/d/DECRYPT_WORD_1.aiq".
            val decryptPath = originPath.substring(0, lastIndex) + "DECRYPT_" + originPath.substring(lastIndex)
            val encryptFile = readFileBytesSafely(originPath)
            // On success the original file is deleted and the new path returned; on failure the
            // original file stays in place.
            val result = writeCryptoFile(encryptFile, decryptPath, type)
            return if (result) {
                FileUtils.deletePath(originPath)
                decryptPath
            } else {
                LogUtil2.logError("OperationHelper", "decrypt file fail, originPath = $originPath")
                null
            }
        }

        //数组解压
        @JvmStatic
        fun decompressBase64(base64Data: String?): String? {
            // The NO_PADDING flag matches the encoding used by compressToBase64, so the two
            // helpers round-trip: e0(f(s)) gives back s for any non-empty s.
            if (TextUtils.isEmpty(base64Data)) return null
            val bytes = Base64.decode(base64Data, Base64.NO_PADDING)
            val resultStream = ByteArrayOutputStream()
            val bis = ByteArrayInputStream(bytes)
            try {
                // The GZIPInputStream constructor already reads the gzip header, so data that is
                // not gzip throws here and ends in the IOException catch.
                val gz = GZIPInputStream(bis)
                gz.use { inputStream ->
                    val buff = ByteArray(256)
                    var len: Int
                    // Copies in 256-byte chunks until read returns -1; after a mid-stream
                    // IOException, the bytes gathered so far are kept.
                    while (inputStream.read(buff).also { len = it } >= 0) {
                        resultStream.write(buff, 0, len)
                    }
                }
            } catch (e: IOException) {
                LogUtil2.logError("GzipUtil", "e = " + Log.getStackTraceString(e))
            }
            // Decodes whatever was gathered as UTF-8, which can be an empty or partial string
            // after an error.
            return String(resultStream.toByteArray(), Charset.forName("utf-8"))
        }

        //压缩
        @JvmStatic
        fun compressToBase64(str: String): String? {
            // Empty input returns null, which f turns into "".
            if (str.isEmpty()) return null
            val bos = ByteArrayOutputStream()
            try {
                val gzip = GZIPOutputStream(bos)
                // use closes the gzip stream and the ByteArrayOutputStream under it. Closing a
                // ByteArrayOutputStream has no effect, so toByteArray still works below; finish
                // writes the gzip trailer.
                gzip.use { gzipOutputStream ->
                    gzipOutputStream.write(str.toByteArray(charset("utf-8")))
                    gzipOutputStream.flush()
                    gzipOutputStream.finish()
                }
            } catch (e: IOException) {
                android.support.v4.media.StringLogHelper.logWithStackTrace(e, StringBuilder("GZIP compress error,e = "), "GzipUtil")
            }
            // After a compression error, whatever bytes were written are still encoded and
            // returned.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_PADDING)
        }

        @JvmStatic
        fun startCoroutine(block: BinaryFunction<Any?>, value: Any?, continuation: Continuation<Any?>) {
            try {
                kotlinx.coroutines.internal.f_2.a(
                        ImeUtils.interceptContinuation(ImeUtils.createCoroutineWithValue(block, value, continuation)),
                        Result.success(Unit), null)
            } catch (e: Throwable) {
                // A throwable raised while starting is delivered to the continuation as a failure
                // and also rethrown, so both the caller and the continuation see it.
                continuation.resumeWith(Result.failure(e))
                throw e
            }
        }

        // Reports a null argument or result of substituteTypeParameters
        @JvmStatic
        fun reportNull(index: Int) {
            // Index 4 is the case of a null return value, with two format arguments, class and
            // method. Every other index names a parameter, with three arguments: parameter, class
            // and method.
            val format = if (index != 4) "Argument for @NotNull parameter '%s' of %s.%s must not be null"
            else "@NotNull method %s.%s must not return null"
            val args = arrayOfNulls<Any>(if (index != 4) 3 else 2)
            when (index) {
                // Indexes 1 to 3 come from substituteTypeParameters and 6 to 8 from the tracked
                // variant; both map to the same parameter names. Any other index except 4 names
                // typeParameters.
                1, 6 -> args[0] = "originalSubstitution"
                2, 7 -> args[0] = "newContainingDeclaration"
                3, 8 -> args[0] = "result"
                4 -> args[0] = "kotlin/reflect/jvm/internal/impl/types/DescriptorSubstitutor"
                else -> args[0] = "typeParameters"
            }
            if (index != 4) {
                args[1] = "kotlin/reflect/jvm/internal/impl/types/DescriptorSubstitutor"
            } else {
                args[1] = "substituteTypeParameters"
            }
            if (index != 4) {
                args[2] = "substituteTypeParameters"
            }
            val message = String.format(format, *args)
            // Always throws. For example, index 2 produces IllegalArgumentException: "Argument for
            // @NotNull parameter 'newContainingDeclaration' of
            // kotlin/reflect/jvm/internal/impl/types/DescriptorSubstitutor.substituteTypeParameters
            // must not be null".
            throw if (index != 4) IllegalArgumentException(message) else IllegalStateException(message)
        }

        @JvmStatic
        fun substituteTypeParameters(
                typeParameters: List<w0_2>,
                originalSubstitution: g1_2?,
                newContainingDeclaration: kotlin.reflect.jvm.internal.impl.descriptors.k_2?,
                result: MutableList<in kotlin.reflect.jvm.internal.impl.descriptors.impl.l_2>?
        ): k1_2 {
            // reportNull never returns, so the NullPointerException after it only marks the end of
            // this branch.
            if (originalSubstitution == null) {
                reportNull(1)
                throw NullPointerException()
            }
            if (newContainingDeclaration == null) {
                reportNull(2)
                throw NullPointerException()
            }
            if (result == null) {
                reportNull(3)
                throw NullPointerException()
            }
            // Passes no change array; a null result from the tracked variant becomes an
            // AssertionError here.
            return substituteTypeParametersTracked(typeParameters, originalSubstitution, newContainingDeclaration, result, null)
                    ?: throw AssertionError("Substitution failed")
        }

        // Copies the type parameters into the new declaration and substitutes their upper bounds;
        // wereChanges[0] is set when any bound changed
        @JvmStatic
        fun substituteTypeParametersTracked(
                typeParameters: List<w0_2>,
                originalSubstitution: g1_2?,
                newContainingDeclaration: kotlin.reflect.jvm.internal.impl.descriptors.k_2?,
                result: MutableList<in kotlin.reflect.jvm.internal.impl.descriptors.impl.l_2>?,
                wereChanges: BooleanArray?
        ): k1_2? {
            if (originalSubstitution == null) {
                reportNull(6)
                throw NullPointerException()
            }
            if (newContainingDeclaration == null) {
                reportNull(7)
                throw NullPointerException()
            }
            if (result == null) {
                reportNull(8)
                throw NullPointerException()
            }
            // First pass: every new descriptor is created and mapped before any bound is
            // substituted, so a bound that refers to a later parameter already finds its
            // replacement in the map.
            val substitutionMap = HashMap<Any?, Any?>()
            val descriptorMap = HashMap<w0_2, kotlin.reflect.jvm.internal.impl.descriptors.impl.l_2>()
            var index = 0
            for (descriptor in typeParameters) {
                // The index passed is the position in the list, counting from 0, not an index read
                // from the old descriptor.
                val substituted = s0_2.R0(newContainingDeclaration, descriptor.annotations, descriptor.t(),
                        descriptor.x(), descriptor.name, index, descriptor.J())
                substitutionMap[descriptor.h()] = f1_2(substituted.n())
                descriptorMap[descriptor] = substituted
                result.add(substituted)
                index++
            }
            // Both substitutors are built over the same new map; they differ only in wrapping
            // originalSubstitution in h1_2.
            val substitution = y0_2(substitutionMap, false)
            val substitutor = k1_2.f(originalSubstitution, substitution)
            val wrappedSubstitutor = k1_2.f(h1_2(originalSubstitution), substitution)
            for (descriptor in typeParameters) {
                val substituted = descriptorMap[descriptor] as s0_2
                for (upperBound in descriptor.upperBounds) {
                    val classifier = upperBound.I0().e()
                    // Only a bound whose classifier is a w0_2 for which
                    // DimenUtils.matchesTypeParameter returns true uses the plain substitutor;
                    // every other bound uses the wrapped one.
                    val boundSubstitutor = if (classifier is w0_2) {
                        if (DimenUtils.matchesTypeParameter(classifier, null, null)) substitutor else wrappedSubstitutor
                    } else {
                        wrappedSubstitutor
                    }
                    // A bound that cannot be substituted aborts the whole call with null.
                    // Descriptors already added to result stay there, and their bounds are left
                    // partly filled.
                    val substitutedBound: z_2 = boundSubstitutor.j(upperBound, p1_2.OUT_VARIANCE) ?: return null
                    // Compares by identity, so any bound returned as a different object counts as
                    // a change, even if it is equal.
                    if (substitutedBound !== upperBound && wereChanges != null) {
                        wereChanges[0] = true
                    }
                    // This check runs before each bound is stored and again after the loop, so a
                    // descriptor whose n is already true throws before it is changed further.
                    if (substituted.n) {
                        throw IllegalStateException("Type parameter descriptor is already initialized: " + substituted.T0())
                    }
                    // Bounds that TypeChecks.isTrivialBound accepts are not stored in m.
                    if (TypeChecks.isTrivialBound(substitutedBound)) {
                        continue
                    }
                    substituted.m.add(substitutedBound)
                }
                if (substituted.n) {
                    throw IllegalStateException("Type parameter descriptor is already initialized: " + substituted.T0())
                }
                // Once n is true, any later pass over the same descriptor throws at the checks
                // above.
                substituted.n = true
            }
            return substitutor
        }

        @JvmStatic
        fun <A, B> KeyValuePair(first: A, second: B): Pair<A, B> {
            return Pair(first, second)
        }

        // Boxes the primitive value on top of the stack through the wrapper's valueOf
        @JvmStatic
        fun box(emitter: CodeEmitter, type: ValueType) {
            // Sorts 1 to 8 map to the Boolean, Character, Byte, Short, Integer, Float, Long and
            // Double valueOf calls, in that order. Sort 12 is routed to the case for 10, which,
            // like every other sort, emits nothing, so the value on the stack is left as it is.
            val sort = type.sort
            when (if (sort == 12) 10 else sort) {
                1 -> emitter.invokeMethod("java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;", false, 184)
                2 -> emitter.invokeMethod("java/lang/Character", "valueOf", "(C)Ljava/lang/Character;", false, 184)
                3 -> emitter.invokeMethod("java/lang/Byte", "valueOf", "(B)Ljava/lang/Byte;", false, 184)
                4 -> emitter.invokeMethod("java/lang/Short", "valueOf", "(S)Ljava/lang/Short;", false, 184)
                5 -> emitter.invokeMethod("java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", false, 184)
                6 -> emitter.invokeMethod("java/lang/Float", "valueOf", "(F)Ljava/lang/Float;", false, 184)
                7 -> emitter.invokeMethod("java/lang/Long", "valueOf", "(J)Ljava/lang/Long;", false, 184)
                8 -> emitter.invokeMethod("java/lang/Double", "valueOf", "(D)Ljava/lang/Double;", false, 184)
                else -> {
                }
            }
        }

        @JvmStatic
        fun isNullableEquivalent(lower: String, upper: String): Boolean {
            // Three accepted forms: upper equals lower once every "?" is removed ("List<String>"
            // and "List<String?>"), upper is lower plus a trailing "?", or upper is lower in
            // parentheses followed by "?" ("(() -> Unit)?").
            return lower == upper.replace("?", "")
                    || (upper.endsWith("?") && lower + "?" == upper)
                    || "($lower)?" == upper
        }

        @JvmStatic
        fun copyValueParameters(
                newValueParameterTypes: ArrayList<z_2>,
                oldValueParameters: Collection<a1_2>,
                newOwner: kotlin.reflect.jvm.internal.impl.descriptors.a_2
        ): ArrayList<u0_2> {
            newValueParameterTypes.size
            oldValueParameters.size
            // zip stops at the shorter collection, so three new types with two old parameters give
            // two new parameters.
            val zipped = newValueParameterTypes.zip(oldValueParameters)
            val result = ArrayList<u0_2>(zipped.size)
            for ((type, oldParameter) in zipped) {
                // Index, annotations, name, source and the three flags come from the old
                // parameter; only the owner and the type are new.
                val index = oldParameter.g()
                val annotations = oldParameter.annotations
                val name = oldParameter.name
                // When oldParameter.s0() is non-null, the new parameter gets a value computed from
                // the new type through the module of newOwner; otherwise it gets null.
                result.add(u0_2(newOwner, null, index, annotations, name, type,
                        oldParameter.y0(), oldParameter.o0(), oldParameter.m0(),
                        if (oldParameter.s0() != null) DescriptorLookup.moduleOf(newOwner).j().f(type) else null,
                        oldParameter.source))
            }
            return result
        }

        // Builds "get" + the name with its first ASCII letter upper-cased
        @JvmStatic
        fun getterName(name: String): String {
            // The name must not be empty, because name[0] is read without a check. "value" becomes
            // "getValue", while "URL" and "_x" keep their first character: "getURL", "get_x".
            val length = name.length
            val chars = CharArray(length + 3)
            chars[0] = 'g'
            chars[1] = 'e'
            chars[2] = 't'
            var first = name[0].code
            // Only the ASCII lowercase range is shifted to uppercase; other first characters,
            // non-ASCII letters included, are copied as they are.
            if (first in 97..122) {
                first -= 32
            }
            chars[3] = first.toChar()
            for (i in 1 until length) {
                chars[i + 3] = name[i]
            }
            return String(chars)
        }

        @JvmStatic
        fun getHeavyWorkHandler(): Handler? {
            // Checked once without the lock and again under HandlerHub.LOCK, so concurrent first
            // callers create exactly one thread and one Handler; later calls return the cached
            // Handler.
            val hub = HandlerHub.Holder.INSTANCE
            if (hub.heavyWorkHandler == null) {
                synchronized(HandlerHub.LOCK) {
                    if (hub.heavyWorkHandler == null) {
                        val thread = HandlerThread("heavywork")
                        hub.heavyWorkThread = thread
                        // The thread is started before its looper is read, because a HandlerThread
                        // only provides a looper after start.
                        thread.start()
                        hub.heavyWorkHandler = Handler(hub.heavyWorkThread!!.looper)
                    }
                }
            }
            return hub.heavyWorkHandler
        }

        @JvmStatic
        fun annotationClass(annotation: Annotation): KClass<*> {
            // The cast reaches Java's annotationType(), and the resulting Class is then mapped to
            // a KClass.
            val annotationType: Class<*> = (annotation as java.lang.annotation.Annotation).annotationType()
            return getKotlinClass(annotationType)
        }

        @JvmStatic
        fun getKotlinClass(cls: Class<*>): KClass<*> {
            return kotlin.jvm.internal.a0_2.a.b(cls)
        }

        @JvmStatic
        fun jClass(kClass: KClass<*>): Class<*> {
            // The argument must be a ClassReference; any other KClass implementation throws
            // ClassCastException.
            return (kClass as ClassReference).jClass
        }

        @JvmStatic
        fun javaObjectType(kClass: KClass<*>): Class<*> {
            // A non-primitive class is returned unchanged; a primitive maps to its wrapper, for
            // example int to Integer and void to Void.
            val cls = (kClass as ClassReference).jClass
            if (!cls.isPrimitive) {
                return cls
            }
            return when (cls.name) {
                "double" -> Double::class.javaObjectType
                "int" -> Int::class.javaObjectType
                "byte" -> Byte::class.javaObjectType
                "char" -> Char::class.javaObjectType
                "long" -> Long::class.javaObjectType
                "void" -> Void::class.java
                "boolean" -> Boolean::class.javaObjectType
                "float" -> Float::class.javaObjectType
                "short" -> Short::class.javaObjectType
                else -> cls
            }
        }

        @JvmStatic
        fun javaPrimitiveType(kClass: KClass<*>): Class<*>? {
            // The reverse of javaObjectType: Integer maps to int and Void to void, and a class
            // with no primitive form, such as String, gives null.
            val cls = (kClass as ClassReference).jClass
            if (cls.isPrimitive) {
                return cls
            }
            return when (cls.name) {
                "java.lang.Integer" -> Int::class.javaPrimitiveType
                "java.lang.Float" -> Float::class.javaPrimitiveType
                "java.lang.Short" -> Short::class.javaPrimitiveType
                "java.lang.Character" -> Char::class.javaPrimitiveType
                "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                "java.lang.Byte" -> Byte::class.javaPrimitiveType
                "java.lang.Long" -> Long::class.javaPrimitiveType
                "java.lang.Void" -> Void.TYPE
                "java.lang.Double" -> Double::class.javaPrimitiveType
                else -> null
            }
        }

        // Walks up the class and enum-class supertypes until one has a scope of type x_2
        @JvmStatic
        fun getParentStaticClassScope(descriptor: e_2): x_2? {
            val iterator = descriptor.n().I0().d().iterator()
            var superClass: e_2? = null
            while (iterator.hasNext()) {
                val supertype = iterator.next()
                // Supertypes for which builtins.k_2.x returns true are skipped; the loop takes
                // only the first remaining supertype whose classifier is a class or an enum class.
                if (kotlin.reflect.jvm.internal.impl.builtins.k_2.x(supertype)) {
                    continue
                }
                val classifier = supertype.I0().e()
                if (kotlin.reflect.jvm.internal.impl.resolve.h_2.n(classifier,
                                kotlin.reflect.jvm.internal.impl.descriptors.f_2.CLASS)
                        || kotlin.reflect.jvm.internal.impl.resolve.h_2.n(classifier,
                                kotlin.reflect.jvm.internal.impl.descriptors.f_2.ENUM_CLASS)) {
                    superClass = classifier as e_2
                    break
                }
            }
            if (superClass == null) {
                return null
            }
            val staticScope = superClass.j0() as? x_2
            // If the superclass's scope is not an x_2, the search repeats one level higher, until
            // a matching scope is found or no class supertype is left, which gives null.
            return staticScope ?: getParentStaticClassScope(superClass)
        }
    }
}
