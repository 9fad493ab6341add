/*
 * Collects small static helpers for string building, logging, indexing from a list's end, setting
 * reads and reflection, beside an instance that answers several listener and callback interfaces.
 * The helpers stand alone except where one delegates to another: appendPair to appendTwo,
 * getFromEnd to fromEnd, reportInt to logInt, reportTrace to logIntAndFlag and syncCheckedSetting
 * to getSettingBoolean. Helpers that take a StringBuilder append into it and leave it grown, so a
 * reused builder carries earlier text into later output. The instance keeps only kind, which only
 * the accessibility command reads; the other callbacks ignore it.
 */
package app.engine.vivo

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.fragment.app.Fragment
import androidx.preference.CheckBoxPreference
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.tasks.RunnableTask
import app.util2.AppLogger
import com.torviria.core.utils.VLogUtils
import com.tencent.mmkv.MMKV
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.skin.skinentrance.view.SkinSwitchView
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import com.vivo.ic.crashcollector.utils.OnCrashCallBack
import util.LogUtil
import ime.present.PresentManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KClass
import animation.Observers
import registry.TypeRegistry

class CompositeHelper(val kind: Int) : Interpolator, Observers.StartListener, OnApplyWindowInsetsListener,
    AccessibilityViewCommand, ViewPager.PageTransformer, OnCrashCallBack {

    companion object {
        /**
         * Subtracts offset, divides by divisor, then adds base: value 10, offset 2, divisor 4 and
         * base 1 give 3. Float division by zero yields infinity or NaN rather than throwing.
         */
        @JvmStatic
        fun rescale(value: Float, offset: Float, divisor: Float, base: Float): Float =
            (value - offset) / divisor + base

        /**
         * An Int's hashCode is the value itself, so this is (value + addend) * multiplier with
         * wrapping overflow; value 3, addend 1 and multiplier 31 give 124.
         */
        @JvmStatic
        fun hashStep(value: Int, addend: Int, multiplier: Int): Int =
            (value.hashCode() + addend) * multiplier

        @JvmStatic
        fun registerType(
            factory: ReflectionFactory,
            registeredClass: Class<*>,
            registry: TypeRegistry,
            name: String,
            resultClass: Class<*>
        ): KClass<*> {
            // Registration happens before the result lookup, and the registered class and the
            // returned class may differ.
            registry.register(name, factory.getOrCreateKotlinClass(registeredClass))
            return factory.getOrCreateKotlinClass(resultClass)
        }

        @JvmStatic
        fun loadStyle(manager: SkinManager.Companion, name: String): StyleAttribute? =
            manager.getInstance().loadStyle(name)

        /**
         * Offset counts back from the end: offset 1 reads the last element, and with size 5,
         * offset 2 reads index 3. Offset 0 or an offset above the size throws
         * IndexOutOfBoundsException.
         */
        @JvmStatic
        fun fromEndOfArrayList(offset: Int, list: ArrayList<*>): Any? = list[list.size - offset]

        /**
         * Same indexing as the ArrayList form, for any List.
         */
        @JvmStatic
        fun fromEnd(offset: Int, list: List<*>): Any? = list[list.size - offset]

        @JvmStatic
        fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
            // Reflection opens the declared exceptionLabel method of RecyclerView; if it is not
            // declared, getDeclaredMethod throws NoSuchMethodException. The result stays appended
            // to the caller's builder.
            builder.append(RecyclerView::class.java.getDeclaredMethod("exceptionLabel").apply { isAccessible = true }.invoke(view))
            // Returns the whole builder, including any text it held before.
            return builder.toString()
        }

        /**
         * Parts are joined with no separator and null parts print as "null": null item, prefix
         * "a", flag true and suffix "b" give "nullatrueb".
         */
        @JvmStatic
        fun describeToolItem(item: ToolItemType?, prefix: String?, flag: Boolean, suffix: String?): String =
            "$item$prefix$flag$suffix"

        @JvmStatic
        fun randomUuid(message: String): String {
            val uuid = UUID.randomUUID().toString()
            // The message only labels the null check; the string comes from a fresh random UUID.
            Intrinsics.checkNotNullExpressionValue(uuid, message)
            return uuid
        }

        /**
         * The fragment appears through its toString, or as "null" when absent.
         */
        @JvmStatic
        fun describeFragment(prefix: String, fragment: Fragment?, suffix: String?): String =
            StringBuilder(prefix).append(fragment).append(suffix).toString()

        @JvmStatic
        fun concatFive(first: String?, second: String?, third: String?, fourth: String?, fifth: String?): String =
            "$first$second$third$fourth$fifth"

        /**
         * Both strings stay appended to the caller's builder; the return is its full content, not
         * just the new part.
         */
        @JvmStatic
        fun appendTwo(first: String?, second: String?, builder: StringBuilder): String {
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        /**
         * Same effect as appendTwo, to which it delegates.
         */
        @JvmStatic
        fun appendPair(first: String?, second: String?, builder: StringBuilder): String = appendTwo(first, second, builder)

        @JvmStatic
        fun appendThree(first: String?, second: Any?, third: String?): String = "$first$second$third"

        @JvmStatic
        fun getFromEnd(offset: Int, list: List<*>): Any? = fromEnd(offset, list)

        /**
         * Delegates to logInt with the same argument order.
         */
        @JvmStatic
        fun reportInt(value: Int, prefix: String, tag: String?) = logInt(value, prefix, tag)

        @JvmStatic
        fun logValue(value: Any?, prefix: String, tag: String?) = AppLogger.logValue(value, prefix, tag)

        /** A style of the one skin, whichever skin holder the caller names. */
        @JvmStatic
        fun loadStyleAttribute(skinHolder: Any, name: String): StyleAttribute? = SkinManager.getSkinApi().loadStyle(name)

        /** Checks the preference as its setting stands; a missing setting throws, labelled by message. */
        @JvmStatic
        fun syncCheckedSetting(key: String, message: String, preference: CheckBoxPreference) {
            // Reads through getSettingBoolean, so a null stored value throws before the checkbox
            // changes.
            preference.isChecked = getSettingBoolean(key, message)
        }

        @JvmStatic
        fun appendHex(builder: StringBuilder, value: Int): String {
            // Integer.toHexString gives lowercase digits with no prefix, and negatives as 32-bit
            // two's complement: 255 gives ff, -1 gives ffffffff.
            builder.append(Integer.toHexString(value))
            return builder.toString()
        }

        /**
         * Returns the builder itself, not a string, so callers can keep appending; a null suffix
         * appends "null".
         */
        @JvmStatic
        fun buildWithLong(value: Long, prefix: String, suffix: String?): StringBuilder =
            StringBuilder(prefix).append(value).append(suffix)

        @JvmStatic
        fun buildWithThree(first: String, second: String?, third: String?): StringBuilder =
            StringBuilder(first).append(second).append(third)

        @JvmStatic
        fun buildWithFive(
            first: String?,
            second: String?,
            third: String?,
            fourth: String?,
            fifth: String?
        ): StringBuilder =
            StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)

        @JvmStatic
        fun logIntDebug(value: Int, prefix: String, tag: String?) {
            LogUtil.d(tag, StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun cacheMmkvValue(
            mmkv: MMKV,
            key: String?,
            defaultValue: Int,
            map: ConcurrentHashMap<String, Any>,
            mapKey: String
        ) {
            // decodeInt falls back to defaultValue when key is absent; the result replaces any
            // earlier entry under mapKey, and the MMKV key and map key need not match.
            map[mapKey] = mmkv.decodeInt(key, defaultValue)
        }

        @JvmStatic
        fun logIntAndFlag(prefix: String, middle: String?, tag: String?, flag: Boolean, value: Int) {
            // Output order differs from parameter order: prefix, value, middle, flag. Prefix
            // "count=", value 3, middle " on=" and flag true log "count=3 on=true".
            AppLogger.log(tag, StringBuilder(prefix).append(value).append(middle).append(flag).toString())
        }

        @JvmStatic
        fun appendIntAndLog(builder: StringBuilder, tag: String?, value: Int) {
            // The builder keeps the appended value after logging.
            builder.append(value)
            VLogUtils.d(tag, builder.toString())
        }

        /**
         * Appends first, separator, second and suffix to the caller's builder and returns nothing;
         * the builder holds the result.
         */
        @JvmStatic
        fun appendFlags(builder: StringBuilder, first: Boolean, separator: String?, second: Boolean, suffix: String?) {
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(suffix)
        }

        @JvmStatic
        fun getSettingBoolean(key: String?, message: String): Boolean {
            // A null key throws NullPointerException here, before any lookup.
            val value = SettingCache.getBoolean(key!!)
            // A null setting throws with message as its label, so the return below only sees a
            // non-null value.
            Intrinsics.checkNotNullExpressionValue(value, message)
            return value!!
        }

        /**
         * Delegates to logIntAndFlag with identical arguments.
         */
        @JvmStatic
        fun reportTrace(prefix: String, middle: String?, tag: String?, flag: Boolean, value: Int) =
            logIntAndFlag(prefix, middle, tag, flag, value)

        @JvmStatic
        fun logInt(value: Int, prefix: String, tag: String?) {
            AppLogger.log(tag, StringBuilder(prefix).append(value).toString())
        }
    }

    override fun getInterpolation(input: Float): Float {
        // The interpolator is looked up again on every call rather than held, and kind plays no
        // part in the choice.
        return Transition.getInterpolator(3, null).getInterpolation(input)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only system bar insets are read; other inset types such as the keyboard are not.
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top padding is forced to 0 and earlier padding is replaced: a 48-pixel bottom bar with
        // no side bars gives padding 0, 0, 0, 48.
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        // The insets are returned unconsumed, so views below receive them as well.
        return insets
    }

    // Records the crash type and time, then reports the current present type.
    override fun onCrashCallBack(crashType: String?, crashInfo: String?, thread: Thread?): String {
        val recorder = FfpmRecorder.instance
        // All three arguments must be non-null or a NullPointerException leaves before anything is
        // recorded; only the type is used after these checks.
        val type = crashType!!
        crashInfo!!
        thread!!
        // An empty type skips recording, yet the present type string is still returned.
        if (!TextUtils.isEmpty(type)) {
            // The bundle is created once and reused, so a later crash overwrites the same two
            // keys.
            if (recorder.pendingData == null) {
                recorder.pendingData = Bundle()
            }
            recorder.pendingData?.putString("app.crash.type", type)
            recorder.pendingData?.putLong("app.crash.time", System.currentTimeMillis())
            // With no handler the task is not posted, though the bundle already holds the type and
            // time.
            recorder.handler?.post(RunnableTask(14, recorder))
        }
        return "PresentType:${PresentManager.Holder.instance.getCurrentPresent().presentType}"
    }

    /**
     * The start signal is accepted and nothing is done.
     */
    override fun onStart() {
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        // Kind 21 uses performClick, which also plays the click sound and sends the accessibility
        // click event; every other kind calls the listener alone through callOnClick. Both paths
        // report the command as handled, even when the view has no listener.
        when (kind) {
            21 -> {
                view.performClick()
                return true
            }
            else -> {
                view.callOnClick()
                return true
            }
        }
    }

    override fun transformPage(page: View, position: Float) {
        // ViewPager passes 0 for the centred page and -1 or 1 for pages one width to either side;
        // the transform itself belongs to SkinSwitchView.
        SkinSwitchView.applyPageTransform(page, position)
    }
}
