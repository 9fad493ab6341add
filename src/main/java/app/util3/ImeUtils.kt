/*
 * A grab-bag singleton of helpers. It covers keyboard key-code mapping, IME screen geometry, asset
 * and stream reading, font-scale lookup through a system property, factories for account managers,
 * device identifiers, a cached encryption key, byte-order conversions, and Kotlin reflection
 * helpers for value classes and override resolution. Most methods stand alone; the shared state is
 * the process flags set from outside (isImeProcess, packageName, isTablet), the fontScaleLevels
 * cache and the cryptKey cache. packageName must be assigned before isNexIme, isImeApp or isPadIme
 * reads it. The object also serves as a Gson ObjectConstructor and as a DrawableInterceptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util3

import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.inputmethodservice.InputMethodService
import android.os.IBinder
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.ArrayMap
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.ListView

import androidx.core.widget.ListViewCompat

import accountchange.AccountChangeManager
import accountdefault.DefaultAccountChangeManager
import accountenv.AccountEnv
import accountenv.AccountVersion
import accountlog.AccountLogger
import aidl.AccountChangeAidlManager
import aidl.AccountInfoAidlManager
import aidl.VerifyPwdAidlManager
import aidlsdk.SdkAccountChangeAidlManager
import aidlsdk.SdkAccountInfoAidlManager
import aidlsdk.SdkVerifyPwdAidlManager
import app.handwriting.HwPoint
import app.storage.MmkvStore
import app.util.MultiComparator
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.SystemBarUtils
import deviceid.DeviceIdState
import drawable.DrawableInterceptor
import ime.config.ImeConfig
import ime.config2.ImeConfigHelper
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import keyboard.render.KeyRender
import keyboard.render.ThemeColorSetter
import marker.UtilMarker
import refresh.Refreshable

import com.google.gson.internal.ObjectConstructor
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils
import com.vivo.ai.ime.handwrite.generalhandwrite.view.HwSoftKeyEnterText
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.module.api.skin.sound.KeySound
import com.vivo.identifier.IdentifierManager
import com.vivo.security.vkeybox.VCryptorEngine

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TreeMap

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.properties.Delegates
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.calls.Caller
import kotlin.reflect.jvm.internal.calls.ValueClassAwareCaller
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.MultiFieldValueClassRepresentation
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.components.DescriptorResolverUtils
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationConfiguration
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.toJavaClass

import vivo.util.VLog

object ImeUtils : ObjectConstructor<Any?>, UtilMarker, DrawableInterceptor {
    /**
     * Returns the text a key should insert, or null for any code not listed. Negative codes are
     * not platform KeyEvent codes; each one maps to the fixed string beside it, several of them
     * full-width punctuation, and both KEYCODE_STAR and -52 give "*". Letters are shifted into
     * ASCII: KEYCODE_A is 29, so 29 + 68 = 97, 'a'. They are upper-cased with the default locale
     * only when shifted is true. Digits use KEYCODE_0 = 7, so 7 + 41 = 48, '0', and ignore
     * shifted.
     */
    fun keyCodeToSymbol(keyCode: Int, shifted: Boolean): String? {
        return when (keyCode) {
            KeyEvent.KEYCODE_AT -> "@"
            -19 -> ".com"
            KeyEvent.KEYCODE_POUND -> "#"
            KeyEvent.KEYCODE_MINUS -> "-"
            KeyEvent.KEYCODE_PLUS -> "+"
            KeyEvent.KEYCODE_ENTER -> "\n"
            KeyEvent.KEYCODE_SPACE -> " "
            -16 -> "，"
            -17 -> "。"
            -18 -> "？"
            -20 -> "："
            -21 -> "；"
            -22 -> "、"
            KeyEvent.KEYCODE_COMMA -> ","
            KeyEvent.KEYCODE_SLASH -> "/"
            KeyEvent.KEYCODE_PERIOD -> "."
            KeyEvent.KEYCODE_STAR -> "*"
            -15 -> "'"
            -52 -> "*"
            in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_Z -> {
                (keyCode + 68).toChar().toString()
                    .let { if (shifted) it.uppercase(Locale.getDefault()) else it }
            }

            in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 -> {
                (keyCode + 41).toChar().toString()
            }

            else -> null
        }
    }


    /**
     * Returns the unbox methods of a multi-field value class in leaf-field order, or null when
     * collectUnboxNames says the type needs no flattening.
     */
    fun getInlineClassUnboxNames(type: SimpleType): ArrayList<Method>? {
        val unboxNames = collectUnboxNames(TypeSubstitutionKt.asSimpleType(type)) ?: return null
        // A leaf name such as a-b becomes the method name unbox-impl-a-b.
        val methodNames = unboxNames.mapTo(ArrayList(unboxNames.size)) {
            "unbox-impl-$it"
        }
        // The !! throws when the descriptor has no Java class; getDeclaredMethod below throws
        // NoSuchMethodException for any name the class lacks.
        val realClass = (type.constructor.declarationDescriptor as ClassDescriptor).toJavaClass()!!
        return methodNames.mapTo(ArrayList(methodNames.size)) {
            realClass.getDeclaredMethod(it)
        }
    }

    /**
     * Returns null when needsMfvcFlattening(type) is false. Otherwise lists one name per leaf field of the
     * representation, with nested field names joined by '-'. A field a whose type itself expands
     * to b and c yields a-b and a-c.
     */
    @Suppress("UNCHECKED_CAST")
    fun collectUnboxNames(type: SimpleType): ArrayList<String>? {
        if (!InlineClassesUtilsKt.needsMfvcFlattening(type))
            return null

        val classDescriptor = type.constructor.declarationDescriptor as ClassDescriptor

        // The !! throws if the representation is not a multi-field one.
        val representation = (classDescriptor.valueClassRepresentation as? MultiFieldValueClassRepresentation<*>)!!

        val result = ArrayList<String>()
        // Each entry pairs a property Name with its SimpleType; the casts throw ClassCastException
        // if the representation holds anything else.
        for (pair in representation.underlyingPropertyNamesToTypes as Iterable<Pair<*, *>>) {
            val propertyName = pair.component1() as Name
            // When the property's own type needs no flattening, the recursion returns null and the
            // bare identifier is used instead.
            val names = collectUnboxNames(pair.component2() as SimpleType)?.run {
                map { "${propertyName.identifier}-${it}" }
            } ?: listOf(propertyName.identifier)
            result.addAll(names)
        }
        return result
    }

    /**
     * Calculates a sample size value based on a given Width and Height
     */
    fun calculateInSampleSize(
        width: Int,
        height: Int, reqWidth: Int, reqHeight: Int
    ): Int { // Raw height and width of image
        // Integer division truncates each ratio. Example: 4000x3000 requested at 1000x1000 gives
        // widthRatio 4 and heightRatio 3; the minimum is 3, and highestOneBit(3) is 2, so 2 is
        // returned. An image smaller than the request gives a ratio of 0, which the max below
        // turns into 1.
        val heightRatio = height / reqHeight
        val widthRatio = width / reqWidth

        // Choose the smallest ratio as inSampleSize value, this will guarantee final image with both dimensions larger than or equal to the
        // requested height and width.
        val minSampleSize = Math.min(heightRatio, widthRatio)
        // We want the actual sample size that will be used, so round down to nearest power of 2.
        val sampleSize = Math.max(1, minSampleSize.takeIf { it == 0 }?.let { 0 }
            ?: java.lang.Integer.highestOneBit(minSampleSize))
        // Logs only when the tag is loggable at VERBOSE and the image is actually downsampled.
        if (Log.isLoggable(TAG, Log.VERBOSE) && sampleSize > 1) {
            Log.v(
                TAG, "Downsampling WEBP, sampleSize: "
                        + sampleSize + ", target dimens: ["
                        + reqWidth + "x" + reqHeight + "]"
                        + ", actual dimens: [" + width + "x"
                        + height + "]"
            )
        }
        // Always at least 1 and always a power of two.
        return sampleSize
    }

    /**
     * Builds the rectangle the IME may use. The width runs from a left offset to the screen's
     * longer side, and the height from a top offset to the shorter side. Insets and paddings from
     * config move the edges, and system bar heights are added or removed depending on rotation,
     * process and screen mode. Each call logs the result.
     */
    fun getScreenArea(config: ImeConfig, service: InputMethodService): Rect {
        val screenMaxSide = ImeConfigHelper.screenMaxSide
        val screenMinSide = ImeConfigHelper.screenMinSide
        // The rotation is read fresh on each call rather than from a cache.
        val rotation = DeviceUtils.getRotationUncached(service)

        // Only an IME-process, landscape, normal-mode config with navigation counts the navigation
        // bar; it is used as the left edge at ROTATION_270.
        val navBarHeight =
            if (isImeProcess && config.hasNavigation && config.isLandscape && config.isScreenModeNormal()) {
                SystemBarUtils.getNavigationBarHeight(service)
            } else {
                0
            }
        // This height only shifts the left edge, and only at ROTATION_90 inside the IME process
        // (see addStatusBar).
        val statusBarHeight =
            if (DeviceUtils.isEarphoneSupported() || DeviceUtils.isHoleScreenSupported()) {
                SystemBarUtils.getStatusBarHeight(service)
            } else {
                0
            }

        // A visible top inset moves the top edge down by the status bar height.
        val top =
            if (SystemBarUtils.hasVisibleTopInset(service)) {
                SystemBarUtils.getStatusBarHeight(service)
            } else {
                0
            }
        // True unless the IME process is in landscape or a non-normal screen mode that is not full
        // mode. Only when it holds and immersive gesture navigation is on from Android U does the
        // bottom edge shrink.
        val noImeCond =
            !(((!config.isScreenModeNormal() || config.isLandscape) && isImeProcess) && !config.isScreenModeFull())
        val noImmersiveMode =
            if (DeviceUtils.isAtLeastU() && SystemBarUtils.isImmersiveGestureEnabled(service)
                && noImeCond
            ) {
                SystemBarUtils.getNavigationBarHeight(service)
            } else {
                0
            }

        // Special modes raise the top edge by the drag bar offset, ahead of insetTop.
        val dragbarTopOffset = if (config.isSpecialMode()) ImeConfigHelper.dragbarTopOffset else 0
        val addStatusBar = rotation == Surface.ROTATION_90 && isImeProcess
        // Example: ROTATION_90 in the IME process, paddingLeft 0 and a status bar of 80 give left
        // = 0 + 80 = 80. With screenMaxSide 2400 and paddingRight 0, right is 2400. With
        // screenMinSide 1080, insetBottom 0 and an immersive navigation bar of 120, bottom is 960.
        val rect = Rect().also {
            // ROTATION_270 starts after the navigation bar; any other rotation extends left by
            // config.paddingLeft.
            it.left =
                (if (rotation == Surface.ROTATION_270) {
                    navBarHeight
                } else {
                    -config.paddingLeft
                }) + if (addStatusBar) statusBarHeight else 0
            it.top = top - config.insetTop - dragbarTopOffset
            it.right = screenMaxSide + config.paddingRight
            it.bottom = screenMinSide + config.insetBottom - noImmersiveMode
            LogUtil2.logInfo(
                "ScreenSizeUtil",
                "getScreenArea area = $it, rotation =${rotation}"
            )
        }
        return rect
    }

    /**
     * Reads the whole stream as UTF-8 text. The result ends each line with "\n", so "a\r\nb"
     * becomes "a\nb\n". An IOException partway is logged, and the text read so far is returned.
     */
    fun readStreamToString(inputStream: InputStream): String {
        val inputStreamReader = try {
            @Suppress("CharsetObjectCanBeUsed")
            InputStreamReader(inputStream, "UTF-8")
        } catch (unsupportedEncodingException: UnsupportedEncodingException) {
            LogUtil2.logError(
                "AssetsUtil",
                "getString.inputStreamReader:stacktrace:${VLog.getStackTraceString(unsupportedEncodingException)}"
            )
            null
        }
        // The reader is not closed here; only the underlying stream is closed, and only after a
        // complete read.
        val bufferedReader = BufferedReader(inputStreamReader!!)
        val stringBuilder = StringBuilder()
        try {
            while (true) {
                val line = bufferedReader.readLine() ?: break
                stringBuilder.append(line).append("\n")
            }
            inputStream.close()
        } catch (iOException: IOException) {
            LogUtil2.logError(
                "AssetsUtil",
                "getString.StringBuffer:stacktrace:${
                    VLog.getStackTraceString(
                        iOException
                    )
                }"
            )
        }
        return stringBuilder.toString()
    }

    /**
     * Cache for getFontScales. Once set, the system property is not read again for the life of the
     * process.
     */
    var fontScaleLevels: FloatArray? = null
    @JvmStatic
    fun getFontScales(): FloatArray {
        // Returns the cached array when one exists, so later property changes are not seen.
        fontScaleLevels?.let { return it }
        try {
            val systemFontSizeLevel = getSystemFontSizeLevel()
            if (systemFontSizeLevel != null) {
                // The property holds floats separated by ';', such as "0.9;1.0;1.1". An empty or
                // malformed entry throws NumberFormatException, which is caught, and the defaults
                // below then replace any partly filled array.
                val array: Array<String> =
                    systemFontSizeLevel.split(";")
                        .toTypedArray()
                fontScaleLevels = FloatArray(array.size)
                for (i in array.indices) {
                    fontScaleLevels!![i] = array[i].toFloat()
                }
                return fontScaleLevels!!
            }
        } catch (e: Exception) {
            LogUtil2.logError(
                "FontSizeUtils",
                "getSysLevel error=" + e.message
            )
        }
        // Used when the property is missing, unreadable or unparsable. These seven defaults are
        // cached like a parsed value.
        val defaultLevels = floatArrayOf(0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f)
        fontScaleLevels = defaultLevels
        return defaultLevels
    }

    /**
     * Reads one system property through reflection on the platform's hidden
     * SystemProperties.get(String). Any failure is logged and gives null.
     */
    fun getSystemFontSizeLevel(): String? {
        var fontSizeLevel: String? = null
        try {
            val cls = Class.forName("android.os.SystemProperties")
            val method: Method =
                cls.getDeclaredMethod("get", *arrayOf<Class<*>>(String::class.java))
            method.isAccessible = true
            fontSizeLevel =
                method.invoke(null, "persist.vivo.font_size_level") as String
        } catch (e: Exception) {
            LogUtil2.logError(
                "FontSizeUtils",
                "getSystemProperties exception, e = " + e.message
            )
        }
        return fontSizeLevel
    }

    /**
     * Looks up propName through reflection on SystemProperties. Any exception, a null result and
     * an empty result all return defaultValue, so with a non-empty default the result is never
     * null or empty.
     */
    fun getSystemProperty(propName: String?, defaultValue: String): String? {
        var value: String?
        try {
            val spClz = Class.forName("android.os.SystemProperties")
            val method = spClz.getMethod(
                "get",
                *arrayOf<Class<*>>(String::class.java)
            )
            value = method.invoke(
                null,
                *arrayOf<Any?>(propName)
            ) as String?
        } catch (e: Exception) {
            e.printStackTrace()
            value = defaultValue
        }
        if (value == null || value.isEmpty()) value = defaultValue
        return value
    }

    /**
     * Builds a US-locale pattern from two DateFormat style constants, so month and day names are
     * always English. Example: MEDIUM and SHORT give "MMM d, yyyy h:mm a". FULL and LONG share the
     * same time part, and any other style throws IllegalArgumentException.
     */
    fun getDateFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
        var pattern =
            when (dateStyle) {
                DateFormat.FULL -> "EEEE, MMMM d, yyyy"
                DateFormat.LONG -> "MMMM d, yyyy"
                DateFormat.MEDIUM -> "MMM d, yyyy"
                DateFormat.SHORT -> "M/d/yy"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
            } + " "
        pattern +=
            when (timeStyle) {
                DateFormat.FULL, DateFormat.LONG -> "h:mm:ss a z"
                DateFormat.MEDIUM -> "h:mm:ss a"
                DateFormat.SHORT -> "h:mm a"
                else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
            }
        return SimpleDateFormat(pattern, Locale.US)
    }


    /**
     * Returns an identifier from IdentifierManager when the platform supports it and it is
     * non-empty. Otherwise it logs at debug level and returns an empty string, never null.
     */
    fun getVivoIdentifier(): String {
        val idType = "vaid"
        var identifier: String?
        try {
            val context = KitContext
            // idType is fixed to "vaid", so the VAID branch of the when is the one taken.
            if (IdentifierManager.isSupported(context.getContext())) {
                identifier = when (idType) {
                    "vaid" -> IdentifierManager.getVAID(context.getContext())
                    "oaid" -> IdentifierManager.getOAID(context.getContext())
                    "aaid" -> IdentifierManager.getAAID(context.getContext())
                    else -> null
                }
                if (!identifier.isNullOrEmpty()) {
                    return identifier
                }
            }
        } catch (e: Exception) {
            KitLogUtils.d("IdentifierUtil", "getVivoIdentifier: ${e.message}")
        }
        KitLogUtils.d("IdentifierUtil", "getVivoIdentifier empty: $idType")
        return ""
    }

    /**
     * Returns one shared VerifyPwdAidlManager, created lazily with double-checked locking. In SDK
     * mode the instance is an SdkVerifyPwdAidlManager. Both branches test the same sInstance
     * field, so whichever mode runs first decides the type for the rest of the process.
     */
    fun getVerifyPwdAidlManager(): VerifyPwdAidlManager? {
        AccountLogger.info("AidlManagerFactory", "getVerifyPwdAidlManager")
        return if (AccountEnv.getInstance().isSdkMode) {
            if (VerifyPwdAidlManager.sInstance == null) {
                // The two modes lock on different class objects. Each lock only guards creation
                // against other callers in the same mode.
                synchronized(
                    SdkVerifyPwdAidlManager::class.java
                ) {
                    if (VerifyPwdAidlManager.sInstance == null) {
                        VerifyPwdAidlManager.sInstance = SdkVerifyPwdAidlManager()
                    }
                }
            }
            VerifyPwdAidlManager.sInstance
        } else {
            if (VerifyPwdAidlManager.sInstance == null) {
                synchronized(VerifyPwdAidlManager::class.java) {
                    if (VerifyPwdAidlManager.sInstance == null) {
                        VerifyPwdAidlManager.sInstance = VerifyPwdAidlManager()
                    }
                }
            }
            VerifyPwdAidlManager.sInstance
        }
    }


    /**
     * Returns the height in pixels from the default display's metrics. When the window service is
     * missing or reports 0, it uses 2400 dp scaled by density and rounded: at density 2.75, 2400 *
     * 2.75 + 0.5 = 6600.5, truncated to 6600.
     */
    fun getScreenHeight(context: Context): Int {
        val dm = DisplayMetrics()
        val wm =
            context.getSystemService("window") as WindowManager?
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm)
        }
        if (dm.heightPixels == 0) {
            dm.heightPixels =
                (2400 * context.applicationContext.resources.displayMetrics.density
                        + 0.5f).toInt()
        }
        return dm.heightPixels
    }

    /**
     * Same as getScreenHeight but for width, with 1080 dp as the fallback: at density 3.0, 1080 *
     * 3.0 + 0.5 truncates to 3240.
     */
    fun getScreenWidth(context: Context): Int {
        val dm = DisplayMetrics()
        val wm =
            context.getSystemService("window") as WindowManager?
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm)
        }
        if (dm.widthPixels == 0) {
            dm.widthPixels =
                (1080 * context.applicationContext.resources.displayMetrics.density
                        + 0.5f).toInt()
        }
        return dm.widthPixels
    }

    /**
     * Returns the asset's text through readStreamToString, or an empty string when the asset
     * cannot be opened.
     */
    fun readModelVersionConfig(context: Context): String {
        return try {
            readStreamToString(context.assets.open("appModelVersionConfig.txt"))
        } catch (iOException: IOException) {
            LogUtil2.logError(
                "AssetsUtil",
                "initAssets:stacktrace:${VLog.getStackTraceString(iOException)}"
            )
            ""
        }
    }


    /**
     * Copies the stream into memory in 16 KiB chunks and leaves the source open for the caller to
     * close. An IOException returns null, so partial data is discarded, and it is logged only when
     * the tag is loggable at WARN.
     */
    fun readAllBytes(source: InputStream): ByteArray? {
        val bos = ByteArrayOutputStream(BUFFER_SIZE)
        try {
            val buf = ByteArray(BUFFER_SIZE)
            var len: Int
            // read returns -1 only at end of stream; a read of 0 bytes just loops again.
            while (source.read(buf).also { len = it } != -1) {
                bos.write(buf, 0, len)
            }
            bos.flush()
        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e)
            }
            return null
        }
        return bos.toByteArray()
    }

    /**
     * Chunk size for readAllBytes, 16384 bytes.
     */
    private const val BUFFER_SIZE = 16 * 1024

    /**
     * Falls back to this when the continuation is not a ContinuationImpl or intercepted() returns null.
     */
    fun <T> Continuation<T>.interceptContinuation(): Continuation<T> = intercepted()

    /**
     * Maps the current font scale to a 1-based level. It returns the first index whose scale, plus
     * a 0.001 tolerance, exceeds fontScale. With the defaults, fontScale 1.0 fails 0.8 and 0.9 and
     * passes 1.0 + 0.001, so the level is 3.
     */
    @JvmStatic
    fun getFontSizeLevel(context: Context): Int {
        val fontScale = context.resources.configuration.fontScale
        val arrayOfFloat = getFontScales()

        var i = 0

        while (i < arrayOfFloat.size) {
            // Every branch either returns or moves to the next entry, so the loop ends at the
            // first match.
            return if (fontScale < arrayOfFloat[i] + 0.001f) i + 1 else {
                i++
                continue
            }
        }

        // Reached when fontScale is above every entry or the array is empty. Example: 2.0 against
        // the defaults gives 3, not 8.
        return 3
    }

    /** The input view sits at the screen's bottom, docked rather than floating. */
    @JvmStatic
    fun isImeInBottom(service: InputMethodService): Boolean = !ImeViewManagerApi.getInstance().config.isFloating

    fun isLandscape(context: Context): Boolean = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE


    @JvmStatic
    fun setCommitStatusAndRefresh(text: HwSoftKeyEnterText, commit: Boolean) {
        // Does nothing when the IME service is not running.
        if (!ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder.isRunning()) {
            return
        }
        text.setCommitTextStatus(commit)
        val render: KeyRender? = text.mRender
        // Only a renderer that is a ThemeColorSetter is refreshed, and the view is redrawn only in
        // that case.
        val refreshable: Refreshable? = if (render is ThemeColorSetter) render else null
        if (refreshable != null) {
            refreshable.refresh()
            text.invalidate()
        }
    }


    /**
     * Reading this before it is assigned throws IllegalStateException from Delegates.notNull.
     */
    var packageName: String by Delegates.notNull()
    var dualSimFlag: Boolean = false
    var sharedFlag: Boolean = false
    /**
     * A plain static field for Java callers. isNexIme, isImeApp, isNotIme, isPadIme and
     * getScreenArea all depend on it.
     */
    @JvmField
    var isImeProcess: Boolean = false
    var isTablet: Boolean = false
    /** The basic mode's permission: the privacy policy is accepted (full mode also needs the network). */
    @JvmStatic
    fun hasBasicPermission(): Boolean = permission.PermissionApi.instance.hasPrivacyPermission()

    /** Restricted mode: the privacy policy is not accepted, so only basic input is offered. */
    @JvmStatic
    fun isRestrictedMode(): Boolean = !hasBasicPermission()

    /** A plain phone: neither a tablet nor a foldable. */
    val deviceFlag: Boolean
        get() = !isTablet && !DeviceUtils.isFoldable()
    var isDebugMode: Boolean = false
    var appVersion: String? = null
    private const val nexImePackageName = "com.vivo.ai.ime.nex"
    private const val imeAppPackageName = "com.vivo.ai.ime"
    private const val padImePackageName = "com.vivo.ai.ime.pad"
    /**
     * Both conditions must hold; when isImeProcess is false, packageName is not read at all.
     */
    @JvmStatic
    fun isNexIme() = ImeUtils.isImeProcess && packageName == nexImePackageName
    fun isImeApp() = ImeUtils.isImeProcess && packageName == imeAppPackageName
    @JvmStatic
    fun isNotIme() = !ImeUtils.isImeProcess
    /**
     * Unlike isNexIme and isImeApp, this needs isImeProcess to be false.
     */
    fun isPadIme() = !ImeUtils.isImeProcess && packageName == padImePackageName


    var cachedDensity: Int = 0

    var enabled: Boolean = true

    var initialized: Boolean = false

    var javaTypeEnhancement: SystemHelper? = null

    var instance: ImeUtils? = null

    /**
     * Memory cache for getCryptoKey. A non-empty value here means the key store and the engine are
     * not consulted.
     */
    @JvmStatic
    var cryptKey: ByteArray? = null

    /**
     * Throws IllegalArgumentException with no message when expression is false.
     */
    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Restores a view to an untransformed state: full opacity, unit scale, no translation or
     * rotation. It clears the animator's start delay and sets its interpolator to null.
     */
    fun resetViewTransform(view: View) {
        with(view) {
            alpha = 1f
            scaleY = 1f
            scaleX = 1f
            translationY = 0f
            translationX = 0f
            rotation = 0f
            rotationY = 0f
            rotationX = 0f
            // The pivot is set to the centre of the measured size. A view that has not been
            // measured yet gets a pivot at 0,0.
            pivotY = measuredHeight / 2f
            pivotX = measuredWidth / 2f
            animate().setInterpolator(null).startDelay = 0
        }
    }


    /**
     * Converts a MotionEvent into an HwPoint. Coordinates are truncated toward zero (12.9 becomes
     * 12), and the time is milliseconds since the gesture's down event.
     */
    fun toTouchPoint(event: MotionEvent): HwPoint {
        return HwPoint().also {
            it.actionCode = event.action
            it.pointX = event.x.toInt()
            it.pointY = event.y.toInt()
            it.pointTime = (event.eventTime - event.downTime).toInt()
        }
    }

    /**
     * Even-odd ray test: counts the polygon edges crossed by a ray running right from point. An
     * empty polygon gives false. Example: square (0,0),(10,0),(10,10),(0,10) and point (5,5). Only
     * the edges at x = 0 and x = 10 straddle y = 5. Their crossings are at 0 and 10, and only 5 <
     * 10 toggles, so the result is true.
     */
    fun isPointInPolygon(point: PointF, polygon: ArrayList<HwPoint>): Boolean {
        var result = false
        // j trails i by one vertex, starting at the last, so the closing edge from last to first
        // is tested too.
        var j: Int = polygon.size - 1
        for (i in polygon.indices) {
            // An edge counts only when exactly one endpoint lies above point.y, which excludes
            // horizontal edges. That also keeps the division below from having a zero denominator.
            if ((polygon[i].pointY > point.y) != (polygon[j].pointY > point.y)) {
                // The x where the edge meets the horizontal line through point, computed in float
                // from integer vertex coordinates.
                if (point.x < (polygon[j].pointX - polygon[i].pointX) * (point.y - polygon[i].pointY) / (polygon[j].pointY - polygon[i].pointY) + polygon[i].pointX) {
                    result = !result
                }
            }
            j = i
        }
        return result
    }

    /**
     * A ListView is asked through ListViewCompat.canScrollList, which works across API levels; any
     * other view uses canScrollVertically. Negative directions mean toward the start.
     */
    fun canScrollUp(view: View): Boolean {
        return if (view is ListView) {
            ListViewCompat.canScrollList(view, -1)
        } else view.canScrollVertically(-1)
    }

    fun canScrollDown(view: View): Boolean {
        return if (view is ListView) {
            ListViewCompat.canScrollList(view, 1)
        } else view.canScrollVertically(1)
    }

    /**
     * For a ListView this also calls canScrollList with -1; other views are asked for horizontal
     * scrolling.
     */
    fun canScrollLeft(view: View): Boolean {
        return if (view is ListView) {
            ListViewCompat.canScrollList(view, -1)
        } else view.canScrollHorizontally(-1)
    }

    fun canScrollRight(view: View): Boolean {
        return if (view is ListView) {
            ListViewCompat.canScrollList(view, 1)
        } else view.canScrollHorizontally(1)
    }

    /**
     * Replaces six ASCII punctuation marks with their full-width forms. Any other input, including
     * longer strings, is returned unchanged.
     */
    fun toFullWidthPunctuation(ch: String): String {
        return when (ch) {
            ";" -> "；"
            ":" -> "："
            ")" -> "）"
            "(" -> "（"
            "?" -> "？"
            "!" -> "！"
            else -> ch
        }
    }

    /**
     * Ignores its receiver and always returns the shared MetadataVersion.INSTANCE.
     */
    fun DeserializationConfiguration.getDefaultInstance(): MetadataVersion = MetadataVersion.INSTANCE

    /**
     * Lists asset subdirectories of sound/ whose names contain filter, case-sensitive, in
     * MultiComparator(0) order. Each entry gets initFile sound/<name>/<initFile> plus the [info]
     * fields from that file. An IOException ends the scan and returns the entries built so far.
     */
    fun queryBuildInResPack(context: Context, initFile: String, filter: String): ArrayList<KeySound> {
        val list = ArrayList<KeySound>()
        // Asset paths are listed through AssetManager; otherwise "sound/" is treated as a
        // file-system directory relative to the working directory.
        if (SkinSoundPaths.isAssetPath("sound/")) {
            if (!TextUtils.isEmpty("sound/")) {
                try {
                    val assets = context.assets
                    // Asset names come back as bare names, so paths below are rebuilt with the
                    // "sound/" prefix.
                    val names = assets.list("sound/")
                    Arrays.sort(names!!, MultiComparator(0))
                    for (name in names) {
                        if (name.contains(filter, false)) {
                            val sound = KeySound()
                            sound.initFile = "sound/$name/$initFile"
                            // The directory path is passed with a trailing '/' so loadInfoFormFile
                            // can append the icon name directly.
                            loadInfoFormFile(context, "sound/$name/", sound)
                            list.add(sound)
                        }
                    }
                } catch (e: IOException) {
                    LogUtil2.logException("KeySoundUtil", "queryBuildInResPack error = ", e)
                }
            }
        } else if (!TextUtils.isEmpty("sound/")) {
            // The file-system branch applies no filter and no sorting: every child becomes an
            // entry, in listFiles order.
            val file = File("sound/")
            if (file.exists()) {
                val files = file.listFiles()
                for (child in files) {
                    val sound = KeySound()
                    sound.initFile = child.absolutePath + "/" + initFile
                    loadInfoFormFile(context, child.absolutePath + "/", sound)
                    list.add(sound)
                }
            }
        }
        return list
    }

    /**
     * Parses an INI-style file at sound.initFile and keeps key=value pairs from the [info]
     * section. Lines containing ';' are skipped whole, so values with ';' cannot be stored.
     * Reading stops at the first header that names any other section. Keys and values are not
     * trimmed around '=', and the split is on every '=', so a=b=c stores a -> b. Pairs read before
     * an exception are still applied below.
     */
    fun loadInfoFormFile(context: Context, dirPath: String, sound: KeySound) {
        // With no initFile, nothing is read and sound is left unchanged.
        val path = sound.initFile ?: return
        val map = ArrayMap<String, String>()
        val file = File(path)
        if (!TextUtils.isEmpty(path)) {
            try {
                val reader = if (SkinSoundPaths.isAssetPath(path)) {
                    BufferedReader(InputStreamReader(context.assets.open(path)))
                } else {
                    BufferedReader(FileReader(file))
                }
                var section: String? = null
                while (true) {
                    val line = reader.readLine() ?: break
                    // The trim drops every character up to and including space, so tabs and
                    // control characters around a line are removed as well.
                    val trimmed = line.trim { it <= ' ' }
                    if (!TextUtils.isEmpty(trimmed) && !trimmed.contains(";", false)) {
                        if (trimmed.startsWith("[", false)) {
                            val start = trimmed.indexOf("[")
                            val end = trimmed.indexOf("]")
                            // "[info]" gives substring "[info" and then "info". A header without a
                            // closing ']' gives a null section, which also ends the read.
                            section = if (start >= 0 && end > start) {
                                trimmed.substring(start, end).substring(1)
                            } else {
                                null
                            }
                            // Only the [info] section is read
                            if ("info" != section) {
                                reader.close()
                                break
                            }
                            continue
                        }
                        if ("info" == section) {
                            // With split limit 0, trailing empty parts are dropped, so "a=" gives
                            // one part and is ignored, while "=b" stores the empty key.
                            val parts = Regex("=").split(trimmed, 0).toTypedArray()
                            if (parts.size >= 2) {
                                map[parts[0]] = parts[1]
                            }
                        }
                    }
                }
                reader.close()
            } catch (e: Exception) {
                LogUtil2.logException("KeySoundUtil", "loadInfoFormFile error filePath = $path", e)
            }
        } else {
            LogUtil2.logError("KeySoundUtil", "loadInfoFormFile file is null, filePath = $path")
        }
        // Applied even after a read error, from whatever pairs were collected. A missing res_name
        // sets resName to null.
        val resName = map["res_name"]
        sound.resName = if (resName != null) {
            // For a value like "x:y" only the text after the first ':' is kept. "x:y:z" also keeps
            // "y", and a value ending in ':' with nothing after it throws
            // IndexOutOfBoundsException.
            if (resName.contains(":", false)) resName.split(":")[1] else resName
        } else {
            null
        }
        // The icon becomes an asset URL joining dirPath and the file name. It is set only when
        // res_icon is present, so a previous resIcon survives otherwise.
        val resIcon = map["res_icon"]
        if (resIcon != null) {
            sound.resIcon = "file:///android_asset/$dirPath$resIcon"
        }
    }

    /**
     * Resolves overrides for instance members by forwarding to resolveOverridesInternal with
     * isStaticContext false.
     */
    fun resolveOverridesForNonStatic(
        name: Name,
        membersFromSupertypes: AbstractCollection<*>,
        membersFromCurrent: Collection<*>,
        classDescriptor: ClassDescriptor,
        errorReporter: ErrorReporter,
        overridingUtil: OverridingUtil
    ): LinkedHashSet<Any> {
        return resolveOverridesInternal(
            name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, false
        )
    }

    /**
     * The library's override strategy fills result, which keeps insertion order.
     */
    @Suppress("UNCHECKED_CAST")
    fun resolveOverridesInternal(
        name: Name,
        membersFromSupertypes: Collection<*>,
        membersFromCurrent: Collection<*>,
        classDescriptor: ClassDescriptor,
        errorReporter: ErrorReporter,
        overridingUtil: OverridingUtil,
        isStaticContext: Boolean
    ): LinkedHashSet<Any> {
        // The library result is copied into a fresh LinkedHashSet, so callers can change it
        // without touching the library's collection.
        val result = LinkedHashSet<Any>()
        val fromSupertypes = membersFromSupertypes as Collection<CallableMemberDescriptor>
        val fromCurrent = membersFromCurrent as Collection<CallableMemberDescriptor>
        // The unchecked casts are not checked element by element; a non-descriptor element
        // surfaces later as a ClassCastException.
        result.addAll(
            if (isStaticContext) DescriptorResolverUtils.resolveOverridesForStaticMembers(name, fromSupertypes, fromCurrent, classDescriptor, errorReporter, overridingUtil)
            else DescriptorResolverUtils.resolveOverridesForNonStaticMembers(name, fromSupertypes, fromCurrent, classDescriptor, errorReporter, overridingUtil)
        )
        return result
    }

    /**
     * Returns value unchanged when no underlying type or Java class is found. Otherwise the
     * class's unbox-impl is called, and getUnboxMethod throws KotlinReflectionInternalError if it is absent.
     */
    fun unboxInlineClassValue(value: Any?, descriptor: CallableMemberDescriptor): Any? {
        // A property that is itself the underlying property of an inline class already holds the
        // raw value, so it is returned unboxed as is.
        if (descriptor is PropertyDescriptor && InlineClassesUtilsKt.isUnderlyingPropertyOfInlineClass(descriptor as VariableDescriptor)) return value
        val type = getInlineClassUnderlyingType(descriptor) ?: return value
        val inlineClass =
            getJavaClassForType(type) ?: return value
        return getUnboxMethod(inlineClass, descriptor).invoke(value)
    }

    /**
     * Resolves overrides for static members by forwarding to resolveOverridesInternal with
     * isStaticContext true.
     */
    fun resolveOverridesForStatic(
        name: Name,
        membersFromSupertypes: Collection<*>,
        membersFromCurrent: AbstractCollection<*>,
        classDescriptor: ClassDescriptor,
        errorReporter: ErrorReporter,
        overridingUtil: OverridingUtil
    ): LinkedHashSet<Any> {
        return resolveOverridesInternal(
            name, membersFromSupertypes, membersFromCurrent, classDescriptor, errorReporter, overridingUtil, true
        )
    }

    /**
     * Returns caller unchanged unless a context receiver, value parameter, return type or
     * underlying type is a value class type. When the descriptor is the getter of a value class's
     * underlying property, the caller is always wrapped.
     */
    internal fun createInlineClassAwareCaller(
        caller: Caller<*>,
        descriptor: CallableMemberDescriptor,
        isDefault: Boolean
    ): Caller<*> {
        if (!InlineClassesUtilsKt.isGetterOfUnderlyingPropertyOfValueClass(descriptor)) {
            val contextReceiverParameters = descriptor.contextReceiverParameters
            val valueParameters = descriptor.valueParameters
            val returnType = descriptor.getReturnType()

            // The return type is tested with isInlineClass on its classifier, while parameters and
            // the receiver-derived type use isValueClassType. A null return type counts as no
            // boxing.
            val needsArgumentBoxing =
                contextReceiverParameters.any { InlineClassesUtilsKt.isValueClassType(it.getType()) }
                        || valueParameters.any { InlineClassesUtilsKt.isValueClassType(it.getType()) }
                        || returnType?.constructor?.declarationDescriptor
                    ?.let { InlineClassesUtilsKt.isInlineClass(it) } == true
                        || getInlineClassUnderlyingType(descriptor)
                    ?.takeIf { InlineClassesUtilsKt.isValueClassType(it) } != null

            if (!needsArgumentBoxing) {
                return caller
            }
        }

        // Reached both when boxing is needed and, without any checks, for the underlying
        // property's getter.
        return ValueClassAwareCaller(descriptor, caller, isDefault)
    }


    /**
     * Splits a Short big-endian: 0x1234 gives [0x12, 0x34], and -1 gives [0xFF, 0xFF].
     */
    fun shortToBytes(value: Short): ByteArray {
        val bytes = ByteArray(2)
        bytes[0] = (value.toInt() ushr 8).toByte()
        bytes[1] = value.toByte()
        return bytes
    }

    /**
     * Joins 1 to 4 bytes big-endian into an Int. Each byte is masked to 0..255, so [0xFF] is 255
     * and [0x01, 0x02] is 258. Four bytes with the top bit set give a negative Int.
     */
    fun bytesToInt(buffer: ByteArray): Int {
        if (buffer.isEmpty()) {
            throw IllegalArgumentException("Data received  must have value")
        }
        if (buffer.size > 4) {
            throw IllegalArgumentException("Size of data received  must less than 4")
        }
        var value = 0
        for (b in buffer) {
            value = (value shl 8) or (b.toInt() and 0xFF)
        }
        return value
    }

    fun longToBytes(values: Long): ByteArray {
        var remaining = values
        val buffer = ByteArray(8)

        // Big-endian: the lowest byte goes last
        for (i in 7 downTo 0) {
            // toByte keeps only the low 8 bits. Because every one of the eight bytes is written,
            // the sign bits carried in by shr never leak. Example: 1L gives seven zero bytes
            // followed by 1.
            buffer[i] = remaining.toByte()
            remaining = remaining shr 8
        }
        return buffer
    }


    /**
     * Throws IllegalArgumentException for declarations other than classifiers with type parameters
     * and functions. Falls back to the built-ins' default bound when substitution gives null.
     */
    val TypeParameterDescriptor.starProjectionType: KotlinType
        get() {
            val declaration = containingDeclaration
            return when {
                // Each type parameter of the declaration is mapped to its star projection. This
                // parameter's first upper bound is then substituted in out position.
                declaration is ClassifierDescriptorWithTypeParameters ->
                    TypeSubstitutor.create(
                        TypeConstructorSubstitution.createByConstructorsMap(declaration.typeConstructor.parameters.associate { it.typeConstructor to TypeUtils.makeStarProjection(it) }),
                    ).substitute(
                        upperBounds.first(), Variance.OUT_VARIANCE
                    )
                        ?: DescriptorUtilsKt.getBuiltIns(this).defaultBound
                declaration is FunctionDescriptor ->
                    TypeSubstitutor.create(
                        TypeConstructorSubstitution.createByConstructorsMap(declaration.typeParameters.associate { it.typeConstructor to TypeUtils.makeStarProjection(it) })
                    ).substitute(
                        upperBounds.first(), Variance.OUT_VARIANCE
                    )
                        ?: DescriptorUtilsKt.getBuiltIns(this).defaultBound
                else ->
                    throw IllegalArgumentException("Unsupported descriptor type to build star projection type based on type parameters of it")
            }
        }

    /**
     * Null for descriptors that are not inline classes. A matching class whose Class cannot be
     * found throws KotlinReflectionInternalError instead of returning null.
     */
    fun getJavaClass(descriptor: DeclarationDescriptor?): Class<*>? {
        if (descriptor is ClassDescriptor && InlineClassesUtilsKt.isInlineClass(
                descriptor
            )
        ) {
            return descriptor.toJavaClass()
                ?: throw KotlinReflectionInternalError("Class object for the class " + descriptor.name + " cannot be found (classId=" + DescriptorUtilsKt.getClassId(descriptor) + ")")
        }
        return null
    }

    /**
     * The extension receiver's type wins. With only a dispatch receiver, a constructor uses that
     * receiver's type, and any other member uses its containing class's default type, or null when
     * the container is not a class. A descriptor with no receivers gives null.
     */
    fun getInlineClassUnderlyingType(descriptor: CallableMemberDescriptor): KotlinType? =
        descriptor.extensionReceiverParameter?.type ?: descriptor.dispatchReceiverParameter
            ?.run {
                if (descriptor is ConstructorDescriptor)
                    type
                else
                    (descriptor.containingDeclaration as? ClassDescriptor)?.defaultType

            }


    /**
     * Returns the Java class for a non-null inline class type. A nullable inline type is kept only
     * when its underlying type is itself non-null and not primitive: a nullable wrapper of Int
     * gives null, a nullable wrapper of String gives the class.
     */
    fun getJavaClassForType(type: KotlinType): Class<*>? {
        val typeClass = getJavaClass(type.constructor.declarationDescriptor) ?: return null
        if (!TypeUtils.isNullableType(type)) return typeClass

        val arrayElementType = InlineClassesUtilsKt.unsubstitutedUnderlyingType(type) ?: return null
        if (TypeUtils.isNullableType(arrayElementType) ||
            KotlinBuiltIns.isPrimitiveType(arrayElementType)
        ) {
            return null
        }

        return typeClass
    }

    /**
     * A compiled suspend lambda builds its own continuation through create. Other lambdas are
     * wrapped, with a separate path when the completion's context is exactly EmptyCoroutineContext,
     * compared by identity (createCoroutineUnintercepted does both).
     */
    @Suppress("UNCHECKED_CAST")
    fun Function1<Continuation<Any?>, Any?>.createCoroutine(completion: Continuation<Any?>): Continuation<*> =
        (this as suspend () -> Any?).createCoroutineUnintercepted(completion)

    /**
     * Like createCoroutine, but for a suspend lambda with a receiver, which is passed as param.
     */
    @Suppress("UNCHECKED_CAST")
    fun Function2<Any?, Continuation<Any?>, Any?>.createCoroutineWithValue(
        param: Any?,
        completion: Continuation<Any?>
    ): Continuation<*> = (this as suspend Any?.() -> Any?).createCoroutineUnintercepted(param, completion)

    /**
     * Chooses an account-change manager in a fixed order. With AIDL support, SDK mode gets a
     * lazily created shared SdkAccountChangeAidlManager and other modes get
     * AccountChangeAidlManager.getInstance(). Without it, a passport presenter is looked up by
     * reflection. Failing both, a new DefaultAccountChangeManager is created on every call.
     */
    fun getAccountChangeAidlManager(): AccountChangeManager? {
        AccountLogger.info("AidlManagerFactory", "getAccountChangeAidlManager")
        if (AccountVersion.supportsAidl()) {
            if (AccountEnv.getInstance().isSdkMode) {
                if (AccountChangeAidlManager.sInstance == null) {
                    synchronized(SdkAccountChangeAidlManager::class.java) {
                        if (AccountChangeAidlManager.sInstance == null) {
                            AccountChangeAidlManager.sInstance = SdkAccountChangeAidlManager()
                        }
                    }
                }
                return AccountChangeAidlManager.sInstance
            }
            return AccountChangeAidlManager.getInstance()
        }
        if (AccountVersion.supportsPassport()) {
            try {
                // If the reflective getInstance returns null, null is returned directly with no
                // fallback to the default manager. Only an exception falls through.
                return Class.forName("com.bbk.account.base.passport.AccountPassportChangePresenter")
                    .getMethod("getInstance").invoke(null) as AccountChangeManager?
            } catch (e: Exception) {
                AccountLogger.error("AidlManagerFactory", "", e)
            }
        }
        return DefaultAccountChangeManager()
    }

    /**
     * Same double-checked lazy singleton as getVerifyPwdAidlManager, sharing one sInstance field
     * between the SDK and plain modes, so the first caller's mode decides the instance type.
     */
    fun getAccountInfoAidlManager(): AccountInfoAidlManager? {
        AccountLogger.info("AidlManagerFactory", "getAccountInfoAidlManager")
        if (AccountEnv.getInstance().isSdkMode) {
            if (AccountInfoAidlManager.sInstance == null) {
                synchronized(SdkAccountInfoAidlManager::class.java) {
                    if (AccountInfoAidlManager.sInstance == null) {
                        AccountInfoAidlManager.sInstance = SdkAccountInfoAidlManager()
                    }
                }
            }
            return AccountInfoAidlManager.sInstance
        }
        if (AccountInfoAidlManager.sInstance == null) {
            synchronized(AccountInfoAidlManager::class.java) {
                if (AccountInfoAidlManager.sInstance == null) {
                    AccountInfoAidlManager.sInstance = AccountInfoAidlManager()
                }
            }
        }
        return AccountInfoAidlManager.sInstance
    }

    /**
     * Looks up a parameter of the annotation class's constructor by name. Classes with zero or
     * several constructors give null, as does a name not found.
     */
    fun getAnnotationParameterByName(name: Name, annotationClass: ClassDescriptor): ValueParameterDescriptor? {
        val constructors = annotationClass.constructors
        if (constructors.size != 1) {
            return null
        }
        for (parameter in constructors.iterator().next().valueParameters) {
            if (parameter.name == name) {
                return parameter
            }
        }
        return null
    }

    /**
     * Returns the marker object a suspend function returns when it has suspended rather than
     * completed.
     */
    fun getCoroutineSuspended(): Any =
        COROUTINE_SUSPENDED

    /**
     * Returns a cached IMEI from DeviceIdState when one is set and differs from the default.
     * Otherwise it tries sources in turn: a vendor adapter, then the telephony service or a
     * multi-SIM manager, then TelephonyManager by phone count, then deviceId, and finally the
     * default. Each source stores its result in DeviceIdState.imei, null included, and a later
     * step runs only while that value is empty.
     */
    fun getImei(context: Context): String? {
        var imei: String? = ""
        val telephonyManager = context.getSystemService("phone") as TelephonyManager?
        if (TextUtils.isEmpty(DeviceIdState.imei) || DeviceIdState.defaultImei == DeviceIdState.imei) {
            // A cached value equal to the default counts as a failed lookup, retried a bounded
            // number of times. Example: with maxRetryCount 3, a retryCount of 2 becomes 3 and the
            // lookup runs again, while a retryCount of 3 returns the default at once.
            val isDefault = DeviceIdState.defaultImei == DeviceIdState.imei
            val fallback = DeviceIdState.defaultImei
            if (isDefault) {
                val count = DeviceIdState.retryCount
                if (count >= DeviceIdState.maxRetryCount) {
                    return fallback
                }
                DeviceIdState.retryCount = count + 1
            }
            var ftImei: String?
            try {
                // Any exception here, including a missing adapter class, leaves ftImei empty so
                // the next sources are tried.
                val method: Method? = Class.forName("android.telephony.FtTelephonyAdapter")
                    .getMethod("getFtTelephony", Context::class.java)
                ftImei = if (method != null) {
                    val ftTelephony = method.invoke(null, context)
                    if (ftTelephony != null) {
                        ftTelephony.javaClass.getMethod("getImei", Int::class.javaPrimitiveType)
                            .invoke(ftTelephony, 0) as String?
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } catch (e: Exception) {
                ftImei = ""
            }
            DeviceIdState.imei = ftImei
            if (TextUtils.isEmpty(ftImei)) {
                // useTelephonyService is checked first; only when it is false does isMultiSim
                // select one of the per-slot managers, which ask for slot 0.
                if (DeviceIdState.useTelephonyService) {
                    try {
                        val binder = Class.forName("android.os.ServiceManager")
                            .getMethod("getService", String::class.java).invoke(null, "phone")
                        val telephony = Class.forName("com.android.internal.telephony.ITelephony\$Stub")
                            .getMethod("asInterface", IBinder::class.java).invoke(null, binder)
                        if (telephony != null) {
                            imei = telephony.javaClass.getMethod("getImei").invoke(telephony) as String?
                        }
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: NoSuchMethodException) {
                        e.printStackTrace()
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }
                    DeviceIdState.imei = imei
                } else if (DeviceIdState.isMultiSim) {
                    if (DeviceIdState.isMtkPlatform) {
                        try {
                            val cls = Class.forName("com.mediatek.telephony.TelephonyManagerEx")
                            val method: Method? = cls.getMethod("getDefault")
                            if (method != null) {
                                val manager = method.invoke(null)
                                val deviceIdMethod: Method? = cls.getMethod("getDeviceId", Int::class.javaPrimitiveType)
                                if (deviceIdMethod != null) {
                                    imei = deviceIdMethod.invoke(manager, 0) as String?
                                }
                            }
                        } catch (e: Exception) {
                        }
                        DeviceIdState.imei = imei
                    } else {
                        try {
                            val cls = Class.forName("android.telephony.MSimTelephonyManager")
                            val method: Method? = cls.getMethod("getDefault")
                            if (method != null) {
                                val manager = method.invoke(null)
                                val deviceIdMethod: Method? = cls.getMethod("getDeviceId", Int::class.javaPrimitiveType)
                                if (deviceIdMethod != null) {
                                    imei = deviceIdMethod.invoke(manager, 0) as String?
                                }
                            }
                        } catch (e: Exception) {
                        }
                        DeviceIdState.imei = imei
                    }
                }
            }
            if (TextUtils.isEmpty(DeviceIdState.imei)) {
                // phoneCount stays -1 if the reflective call fails, which selects the no-argument
                // getImei below.
                var phoneCount = -1
                try {
                    val method = telephonyManager!!.javaClass.getMethod("getPhoneCount")
                    val accessible = method.isAccessible
                    method.isAccessible = true
                    phoneCount = Integer.parseInt(method.invoke(telephonyManager).toString())
                    method.isAccessible = accessible
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
                try {
                    if (phoneCount <= 1) {
                        val method = telephonyManager!!.javaClass.getMethod("getImei")
                        val accessible = method.isAccessible
                        method.isAccessible = true
                        DeviceIdState.imei = method.invoke(telephonyManager) as String?
                        method.isAccessible = accessible
                    } else {
                        val method = telephonyManager!!.javaClass.getMethod("getImei", Int::class.javaPrimitiveType)
                        val accessible = method.isAccessible
                        method.isAccessible = true
                        DeviceIdState.imei = method.invoke(telephonyManager, 0) as String?
                        method.isAccessible = accessible
                    }
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
            }
            // A SecurityException from deviceId is ignored, and the value stays empty.
            if (TextUtils.isEmpty(DeviceIdState.imei)) {
                try {
                    DeviceIdState.imei = telephonyManager!!.deviceId
                } catch (e: SecurityException) {
                }
            }
            // The default is stored when every source came back empty, so the next call treats it
            // as a failed lookup and counts a retry.
            if (TextUtils.isEmpty(DeviceIdState.imei)) {
                DeviceIdState.imei = fallback
            }
        }
        return DeviceIdState.imei
    }

    /**
     * Finds the no-argument unbox-impl method declared on the class itself, not on a superclass,
     * and turns its absence into KotlinReflectionInternalError.
     */
    fun getUnboxMethod(javaClass: Class<*>, descriptor: CallableMemberDescriptor): Method {
        try {
            return javaClass.getDeclaredMethod("unbox-impl")
        } catch (e: NoSuchMethodException) {
            throw KotlinReflectionInternalError("No unbox method found in inline class: $javaClass (calling $descriptor)")
        }
    }

    @Synchronized
    fun getCryptoKey(): ByteArray? {
        val cached = cryptKey
        if (cached != null && cached.size > 0) {
            LogUtil2.logInfo("VCryptorEngineHelper", "getKey from mem")
            return cryptKey
        }
        // Only this read touches the key store; a key taken from the engine is cached in memory
        // and not written back here.
        val stored = MmkvStore.instance.mmkv.decodeBytes("crypt_key")
        if (stored != null && stored.size > 0) {
            LogUtil2.logInfo("VCryptorEngineHelper", "getKey from kv")
            cryptKey = stored
            return stored
        }
        val engine = VCryptorEngine.getInstance()
        val initResult = engine.init()
        LogUtil2.logInfo("VCryptorEngineHelper", "init ret = $initResult")
        // A non-zero init result returns an empty array without caching it, so the next call tries
        // the engine again.
        if (initResult != 0) {
            return "".toByteArray()
        }
        try {
            // A null key from the engine is cached as null and returned; any Throwable returns an
            // empty array and leaves the cache unchanged.
            cryptKey = engine.getKey(0, null)
            LogUtil2.logInfo("VCryptorEngineHelper", "get key from cryptor")
            return cryptKey
        } catch (e: Throwable) {
            LogUtil2.logError("VCryptorEngineHelper", "getKey $e")
            return "".toByteArray()
        }
    }

    /** Writes the keyboard's sound level to the system setting, so the system and the IME agree. */
    @JvmStatic
    fun syncSoundVolume(level: Int, context: Context?) = NavigationBarUtils.notifySoundChanged(level, context)

    /** Writes the keyboard's vibration scale to the system setting, which the vibrator follows. */
    @JvmStatic
    fun applyVibratorScale(scale: Int, context: Context?) = NavigationBarUtils.notifyVibratorChanged(scale, context)

    /**
     * As a Gson ObjectConstructor, builds a new TreeMap on each call, so keys must be mutually
     * Comparable, and the map iterates in key order.
     */
    override fun construct(): Any? {
        return TreeMap<Any, Any>()
    }

    /**
     * Returns false for every drawable.
     */
    override fun intercept(drawable: Drawable): Boolean {
        return false
    }


    /**
     * Log tag for calculateInSampleSize and readAllBytes. Each logs only when Log.isLoggable
     * allows the level.
     */
    private const val TAG = "Utils"
}
