/*
 * Bundles helpers for the keyboard and input engine: a class that implements the vendor core
 * interface with fixed default answers, plus static utilities in its companion. The utilities
 * cover file cleanup and sizing, keyboard description strings, device and feature checks,
 * reflective method calls, the secure accessibility setting, crypto entry parsing, and type
 * handling built on Kotlin's internal reflection API. The file-level suppression lets that
 * internal API be referenced at all. Most helpers are independent. The type helpers call each
 * other: mapType recurses through computeExpandedType and internalNameOf, areEqualTypes and
 * areEqualBasicTypes recurse into each other for type arguments, and erasedClass and
 * classifierErasure recurse into each other for type parameter bounds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.keyboard.support

import accessibility.AccessibilityComponent
import android.content.Context
import android.provider.Settings
import android.util.AndroidRuntimeException
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.util2.AppPrivilegeUtils
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.TraceUtils
import app.util3.ImeUtils
import com.vivo.ai.ime.engine.IVendorCoreDelegate
import com.vivo.ai.ime.engine.bean.NativeTimecostInfo
import com.vivo.ai.ime.engine.bean.StatusInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.vcodeless.PluginAgent
import config.FeatureState
import crypto.CryptoFormatException
import holders.ValueHolder
import ime.config.ImeConfig
import keyboard.BlueImeSettings
import app.engine.vivo.CompositeHelper
import util.path.MiscUtils
import vivo.util.VLog
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashSet
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.builtins.SuspendFunctionTypesKt
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver as StringResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassIdentifier
import kotlin.reflect.jvm.internal.impl.name.Name as SimpleName
import kotlin.reflect.jvm.internal.impl.name.SpecialNames
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.InlineClassesUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils as NullabilityUtils
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker as TypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker as BasicTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeArgumentMarker as ArgumentMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt as TypeUtils
import kotlin.reflect.jvm.internal.impl.utils.FunctionsKt

/**
 * Every interface override logs its name at info level under TAG and returns a constant default:
 * false, -1, null, an empty string, array or list, a new NativeTimecostInfo, or, for
 * needQueryCloud, a three-element list of zeros. None of them reads its arguments except to log
 * some of them. The class is open, so a subclass can replace single answers.
 */
open class CommonCoreDelegate : IVendorCoreDelegate {

    override fun addContact(contactInfos: ArrayList<*>): Boolean {
        LogUtil2.logInfo(TAG, "addContact - TODO: Implement")
        return false
    }

    override fun setExtraParameter(json: String): Boolean {
        LogUtil2.logInfo(TAG, "setExtraParameter - TODO: Implement")
        return false
    }

    override fun operateWordinfoList(operateInfoList: List<*>?, langType: Int, operation: Int): Boolean {
        LogUtil2.logInfo(TAG, "operateWordinfoList - TODO: Implement")
        return false
    }

    override fun getQueryTimecostInfo(): NativeTimecostInfo {
        LogUtil2.logInfo(TAG, "getQueryTimecostInfo - TODO: Implement")
        return NativeTimecostInfo()
    }

    override fun canPromptlyQueryCloud(keyCode: String, langType: Int, pageOffset: Int): String {
        LogUtil2.logInfo(TAG, "canPromptlyQueryCloud - TODO: Implement")
        return ""
    }

    override fun needQueryCloud(langType: Int): ArrayList<Int> {
        LogUtil2.logInfo(TAG, "needQueryCloud - TODO: Implement")
        return arrayListOf(0, 0, 0)
    }

    override fun addEmojiConfig(configInfo: String): Boolean {
        LogUtil2.logInfo(TAG, "addEmojiConfig - TODO: Implement")
        return false
    }

    override fun addFormNames(list: List<*>): Boolean {
        LogUtil2.logInfo(TAG, "addFormNames - TODO: Implement")
        return false
    }

    override fun setEngineKeyboardType(keyboardType: Int) {
        LogUtil2.logInfo(TAG, "setEngineKeyboardType: $keyboardType - TODO: Implement")
    }

    override fun getRecommendTimecostInfo(): NativeTimecostInfo {
        LogUtil2.logInfo(TAG, "getRecommendTimecostInfo - TODO: Implement")
        return NativeTimecostInfo()
    }

    override fun configFuzzyList(fuzzyList: ArrayList<*>): Boolean {
        LogUtil2.logInfo(TAG, "configFuzzyList - TODO: Implement")
        return false
    }

    override fun refreshDynamic(): Boolean {
        LogUtil2.logInfo(TAG, "refreshDynamic - TODO: Implement")
        return false
    }

    override fun unInstallVocabulary(filePath: List<*>?): Int {
        LogUtil2.logInfo(TAG, "unInstallVocabulary - TODO: Implement")
        return -1
    }

    override fun doMemoryLocalWord(selectedWordInfoList: List<WordInfo>?): Boolean {
        LogUtil2.logInfo(TAG, "doMemoryLocalWord - TODO: Implement")
        return false
    }

    override fun doMemoryEnglishWord(curCandidateWordInfo: WordInfo?) {
        LogUtil2.logInfo(TAG, "doMemoryEnglishWord - TODO: Implement")
    }

    override fun deleteSelfMadeWord(word: WordInfo, isAssociationWord: Int): Boolean {
        LogUtil2.logInfo(TAG, "deleteSelfMadeWord - TODO: Implement")
        return false
    }

    override fun memorizedWordFileRename(userName: String): Int? {
        LogUtil2.logInfo(TAG, "memorizedWordFileRename - TODO: Implement")
        return null
    }

    override fun getStatusInfo(): Array<StatusInfo> {
        LogUtil2.logInfo(TAG, "getStatusInfo - TODO: Implement")
        return arrayOf()
    }

    override fun memorizedWordFileRetrieve(userName: String): Int? {
        LogUtil2.logInfo(TAG, "memorizedWordFileRetrieve - TODO: Implement")
        return null
    }

    override fun cleanAllMemorizedWord(): Int? {
        LogUtil2.logInfo(TAG, "cleanAllMemorizedWord - TODO: Implement")
        return null
    }

    override fun loadOperationWords(words: ArrayList<*>?, operationType: Int,
                                    languageType: Int,
                                    operationScope: Int): Boolean {
        LogUtil2.logInfo(TAG, "loadOperationWords - TODO: Implement")
        return false
    }

    override fun loadFeatureWords(wordIdList: ArrayList<*>?, languageType: Int,
                                  operationScope: Int,
                                  languageVersion: Map<*, *>?): Boolean {
        LogUtil2.logInfo(TAG, "loadFeatureWords - TODO: Implement")
        return false
    }

    override fun getFeatureWordsId(languageType: Int): List<*>? {
        LogUtil2.logInfo(TAG, "getFeatureWordsId - TODO: Implement")
        return null
    }

    override fun clearVContacts() {
        LogUtil2.logInfo(TAG, "clearVContacts - TODO: Implement")
    }

    override fun getOperationWordsVersion(languageType: Int): String {
        LogUtil2.logInfo(TAG, "getOperationWordsVersion - TODO: Implement")
        return ""
    }

    override fun getFeatureWordsVersion(): Map<*, *>? {
        LogUtil2.logInfo(TAG, "getFeatureWordsVersion - TODO: Implement")
        return null
    }

    override fun refreshRememberWords() {
        LogUtil2.logInfo(TAG, "refreshRememberWords - TODO: Implement")
    }

    override fun setIndustryMode(isOpen: Boolean): Int {
        LogUtil2.logInfo(TAG, "setIndustryMode: $isOpen - TODO: Implement")
        return -1
    }

    override fun setNexLocalMode(isSupportNexLocal: Boolean): Int {
        LogUtil2.logInfo(TAG, "setNexLocalMode: $isSupportNexLocal - TODO: Implement")
        return -1
    }

    override fun setTraditionalSwitch(isOpen: Boolean): Int {
        LogUtil2.logInfo(TAG, "setTraditionalSwitch: $isOpen - TODO: Implement")
        return -1
    }

    override fun setClientKeyboardType(type: Int) {
        LogUtil2.logInfo(TAG, "setClientKeyboardType: $type - TODO: Implement")
    }

    override fun loadEnglishTypoCorrectionModel(): Int {
        LogUtil2.logInfo(TAG, "loadEnglishTypoCorrectionModel - TODO: Implement")
        return -1
    }

    override fun releaseEnglishTypoCorrectionModel() {
        LogUtil2.logInfo(TAG, "releaseEnglishTypoCorrectionModel - TODO: Implement")
    }

    override fun loadAccessibilityModel() {
        LogUtil2.logInfo(TAG, "loadAccessibilityModel - TODO: Implement")
    }

    override fun unloadAccessibilityModel() {
        LogUtil2.logInfo(TAG, "unloadAccessibilityModel - TODO: Implement")
    }

    override fun queryAccessibility(wordInfo: WordInfo): String {
        LogUtil2.logInfo(TAG, "queryAccessibility - TODO: Implement")
        return ""
    }

    override fun getMemoryJson(mMode: Int, mMemoryJsonVersion: Int, cloudMemory: String): String {
        LogUtil2.logInfo(TAG, "getMemoryJson - TODO: Implement")
        return ""
    }

    override fun setMemoryHandWrite(hanzi: String, pinyin: String): Int {
        LogUtil2.logInfo(TAG, "setMemoryHandWrite - TODO: Implement")
        return -1
    }

    override fun doMemoryPinyinWord(word: String) {
        LogUtil2.logInfo(TAG, "doMemoryNotCandidateWord - TODO: Implement")
    }

    override fun reloadMemoryModel(): Boolean {
        LogUtil2.logInfo(TAG, "reloadMemoryModel - TODO: Implement")
        return false
    }

    override fun getMemoryInfoForTest(): ArrayList<*> {
        LogUtil2.logInfo(TAG, "getMemoryInfoForTest - TODO: Implement")
        return arrayListOf<Any>()
    }

    override fun cursorWordsRecordInsertPaste(cursor: Int, size: Int) {
        LogUtil2.logInfo(TAG, "cursorWordsRecordInsertPaste - TODO: Implement")
    }

    override fun cursorWordsRecordDeleteWords(cursor: Int, size: Int) {
        LogUtil2.logInfo(TAG, "cursorWordsRecordDeleteWords - TODO: Implement")
    }

    override fun cursorWordsRecordInsertWord(wordInfo: WordInfo, size: Int) {
        LogUtil2.logInfo(TAG, "cursorWordsRecordInsertWord - TODO: Implement")
    }

    override fun cursorWordsRecordUpdateCursor(cursor: Int) {
        LogUtil2.logInfo(TAG, "cursorWordsRecordUpdateCursor: $cursor - TODO: Implement")
    }

    override fun cursorWordsRecordInit(mCursor: Int) {
        LogUtil2.logInfo(TAG, "cursorWordsRecordInit: $mCursor - TODO: Implement")
    }

    override fun openOrCloseWord(operateScope: Int, wlanStatus: Boolean) {
        LogUtil2.logInfo(TAG, "openOrCloseWord: source=$operateScope, isOpen=$wlanStatus - TODO: Implement")
    }

    override fun openOrCloseFormFillSwitch(switch: Boolean) {
        LogUtil2.logInfo(TAG, "openOrCloseFormFill: $switch - TODO: Implement")
    }

    override fun setRecommendSwitch(switch: Boolean): Int {
        LogUtil2.logInfo(TAG, "setRecommendSwitch: $switch - TODO: Implement")
        return -1
    }

    override fun setEmojiSwitch(switch: Boolean) {
        LogUtil2.logInfo(TAG, "setEmojiSwitch: $switch - TODO: Implement")
    }

    companion object {
        private const val TAG = "VendorCommonCore"

        /**
         * Exposed to Java as plain static fields with no accessors. Every caller in the process
         * shares them, and nothing here synchronizes reads or writes.
         */
        @JvmField
        var primaryHolder: ValueHolder? = null

        @JvmField
        var secondaryHolder: ValueHolder? = null

        @JvmField
        var savedTime: Long = 0L

        /** Bumped on each touch-down in the main layout. */
        @JvmField
        var lastUpdateTime: Long = 0L

        /**
         * Starts at 5 until some caller assigns a different value.
         */
        @JvmField
        var level: Int = 5

        @JvmField
        var beginTime: Long = 0L

        @JvmField
        var finishTime: Long = 0L

        @JvmField
        var active: Boolean = false

        /**
         * A reflective Field slot shared as a static, paired by name with fieldChecked below.
         * Nothing in this file reads or writes either one.
         */
        @JvmField
        var cachedField: Field? = null

        @JvmField
        var fieldChecked: Boolean = false

        // Deletes all files below the path except those named no_delete; directories are kept
        @JvmStatic
        fun deleteFilesExcept(path: String?, no_delete: String) {
            // Recurses depth first, so files inside subdirectories are handled before the
            // directory itself is checked. The excluded name is matched at every depth. For
            // example, with no_delete "keep.txt", both a/keep.txt and a/b/keep.txt survive and
            // a/x.txt is removed.
            try {
                val file = File(path)
                if (file.isDirectory) {
                    // listFiles returns null for an unreadable directory. The resulting
                    // NullPointerException stops the walk of this directory and lands in the catch
                    // below. Siblings already visited stay deleted.
                    val files = file.listFiles()!!
                    for (child in files) {
                        deleteFilesExcept(child.absolutePath, no_delete)
                    }
                }
                // Directories never reach delete, so the tree of folders stays in place even when
                // it ends up empty. A null path makes the File constructor throw, and that is
                // caught as well.
                if (!file.isDirectory && file.name != no_delete) {
                    file.delete()
                }
            } catch (e: Exception) {
                // Errors are only logged, so callers cannot tell a partial cleanup from a complete
                // one.
                LogUtil2.logError("FileUtils", e.toString())
            }
        }

        /**
         * Resolves the ClassId stored at a metadata string-table index through the library's own
         * lookup helper.
         */
        @JvmStatic
        fun StringResolver.classIdAt(index: Int): ClassIdentifier {
            return kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt.getClassId(this, index)
        }

        /**
         * Sums file lengths recursively, so a directory counts as the total of its contents and
         * never adds its own entry size.
         */
        @JvmStatic
        fun getFolderSize(file: File?): Long {
            var size = 0L
            // A null file or an unreadable directory throws inside this try. The method then
            // returns whatever was summed before the failure, which is 0 when the failure happens
            // at the start. A failure in a subdirectory is caught inside that nested call, so the
            // parent still adds the nested call's partial sum.
            try {
                val files = file!!.listFiles()!!
                for (i in files.indices) {
                    val entrySize = if (files[i].isDirectory) {
                        getFolderSize(files[i])
                    } else {
                        files[i].length()
                    }
                    size += entrySize
                }
            } catch (e: Exception) {
                MiscUtils.logMessage("getFolderSize:stacktrace:", VLog.getStackTraceString(e), "FileUtils")
            }
            return size
        }

        /**
         * Finds the JVM erasure of a classifier. A class is its own erasure. A type parameter
         * erases through its upper bounds, and any other classifier is rejected with an error.
         */
        @JvmStatic
        fun classifierErasure(classifier: KClassifier): KClass<*> {
            if (classifier is KClass<*>) {
                return classifier
            }
            if (classifier !is KTypeParameter) {
                throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $classifier")
            }
            // For example, with bounds Comparable<T> and Number, Number wins because Comparable is
            // an interface. With bounds U and Serializable, where U is another type parameter, no
            // class qualifies, so the first bound U is erased recursively until a class is
            // reached.
            val upperBounds = classifier.upperBounds
            // Prefer the first bound that is a class and neither an interface nor an annotation
            val bound = upperBounds.firstOrNull {
                val descriptor = (it as KTypeImpl).type.constructor.declarationDescriptor as? ClassDescriptor
                descriptor != null
                        && descriptor.kind != ClassKind.INTERFACE
                        && descriptor.kind != ClassKind.ANNOTATION_CLASS
            } ?: upperBounds.firstOrNull()
            // The fallback to Any only applies when the parameter reports no bounds at all.
            return if (bound != null) bound.erasedClass() else Any::class
        }

        /**
         * A type without a classifier cannot be erased and throws. Otherwise the work is delegated
         * to classifierErasure, and the two methods call each other through chains of type
         * parameter bounds.
         */
        @JvmStatic
        fun KType.erasedClass(): KClass<*> {
            val classifier = classifier
            if (classifier != null) {
                return classifierErasure(classifier)
            }
            throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
        }

        /**
         * Maps a keyboard type code to a description string from resources. Several codes share
         * one string, and any code not listed falls back to the same string as code 2.
         */
        @JvmStatic
        fun getKeyboardSwitchDesc(type: Int, context: Context): String {
            val resId = when (type) {
                1 -> R.string.desc_keyboard_switch_pinyin_26
                2 -> R.string.desc_keyboard_switch_pinyin_9
                4 -> R.string.desc_keyboard_switch_bihua
                5 -> R.string.desc_keyboard_switch_hw_full
                6 -> R.string.desc_keyboard_switch_hw_half
                7 -> R.string.desc_keyboard_switch_wubi
                // Codes 8, 17 and 35 resolve to one resource, just as 11, 14, 15 and 16 share
                // another below.
                8, 17, 35 -> R.string.desc_number_keyboard_9
                11, 14, 15, 16 -> R.string.desc_keyboard_switch_english26
                20 -> R.string.desc_symbol_keyboard_full_ja26
                32 -> R.string.clipboard_title
                33 -> R.string.desc_symbol_keyboard_pinyin26
                34 -> R.string.desc_symbol_keyboard_en26
                42 -> R.string.desc_keyboard_switch_pinyin_shuangpin
                51 -> R.string.desc_symbol_keyboard_ja26
                else -> R.string.desc_keyboard_switch_pinyin_9
            }
            return context.getString(resId)
        }

        /**
         * Reads the current keyboard code from BlueImeSettings rather than taking it as a
         * parameter. Only eight codes map to resources here, fewer than in getKeyboardSwitchDesc;
         * for example, 14 falls through to the literal.
         */
        @JvmStatic
        fun getCurrentKeyboardName(context: Context?): String {
            // The else branch returns the fixed literal without touching context. A null context
            // is therefore tolerated only for unmatched codes; a matched code with a null context
            // throws at the double-bang below.
            val resId = when (BlueImeSettings.getCurrentKeyboard()) {
                1 -> R.string.desc_keyboard_switch_pinyin_26
                2 -> R.string.desc_keyboard_switch_pinyin_9
                4 -> R.string.desc_keyboard_switch_bihua
                5 -> R.string.desc_keyboard_switch_hw_full
                6 -> R.string.desc_keyboard_switch_hw_half
                7 -> R.string.desc_keyboard_switch_wubi
                11 -> R.string.desc_keyboard_switch_english26
                42 -> R.string.desc_keyboard_switch_pinyin_shuangpin
                else -> return "\u952e\u76d8"
            }
            return context!!.resources?.getString(resId)!!
        }

        /**
         * Looks up the string at the index and turns it into a Name. A string that begins with '<'
         * becomes a special name, and anything else becomes an ordinary identifier.
         */
        @JvmStatic
        fun StringResolver.nameAt(index: Int): SimpleName {
            return SimpleName.guessByFirstCharacter(getString(index))
        }

        /**
         * Always throws IllegalArgumentException and never returns normally. The index chooses the
         * parameter name and the method named in the message.
         */
        @JvmStatic
        fun reportNullArgument(index: Int) {
            val args = arrayOfNulls<Any>(3)
            // For example, index 5 yields "subtype" here and "assertSubtype" below. Index 0, or
            // any value outside 1 to 11, yields "a" and "assertEqualTypes".
            args[0] = when (index) {
                1, 4 -> "b"
                2, 7 -> "typeCheckingProcedure"
                5, 10 -> "subtype"
                6, 11 -> "supertype"
                8 -> "type"
                9 -> "typeProjection"
                else -> "a"
            }
            args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            args[2] = when (index) {
                3, 4 -> "assertEqualTypeConstructors"
                5, 6, 7 -> "assertSubtype"
                8, 9 -> "capture"
                10, 11 -> "noCorrespondingSupertype"
                else -> "assertEqualTypes"
            }
            val message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", *args)
            throw IllegalArgumentException(message)
        }

        // Reflection failures yield null
        @JvmStatic
        fun invokeMethod(target: Any?, methodName: String, parameterTypes: Array<Class<*>>?, args: Array<Any?>?): Any? {
            // Null arrays count as zero entries, so a null parameterTypes paired with null args
            // calls a method that takes no arguments.
            val typeCount = parameterTypes?.size ?: 0
            val argCount = args?.size ?: 0
            var result: Any? = null
            // A null target, an empty name or a count mismatch skips the call and returns null. A
            // void method also returns null, so null alone does not show whether a call happened.
            if (target != null && methodName.isNotEmpty() && typeCount == argCount) {
                // When the target is itself a Class, the lookup happens on that class. This lets
                // static methods be called by passing the class object.
                val clazz: Class<*> = if (target is Class<*>) target else target.javaClass
                try {
                    // getMethod finds only public methods, inherited ones included, and needs
                    // exact parameter types. Non-public methods or mismatched types end in the
                    // silent catch.
                    result = clazz.getMethod(methodName, *(parameterTypes ?: emptyArray()))
                        .invoke(target, *(args ?: emptyArray()))
                } catch (e: Exception) {
                }
            }
            return result
        }

        // Looks the method up through the class hierarchy, boxed arguments match primitive parameters
        @JvmStatic
        fun invokeDeclaredMethod(target: Any?, methodName: String, vararg args: Any?): Any? {
            // Unlike invokeMethod, this one reaches non-public methods by walking declared methods
            // up the superclass chain.
            if (target == null) {
                return null
            }
            try {
                var clazz: Class<*> = target.javaClass
                val parameterTypes = arrayOfNulls<Class<*>>(args.size)
                for (i in args.indices) {
                    // A null argument throws here, and the outer catch turns that into a null
                    // result, so null arguments can never be passed.
                    val argClass = args[i]!!.javaClass
                    // Only Integer, Float, Double and Boolean are unboxed. Long, Short, Byte and
                    // Character keep their box classes, so they match only parameters declared
                    // with the box type. Every other argument must match its parameter's class
                    // exactly; a subclass argument does not match a supertype parameter.
                    parameterTypes[i] = when (argClass) {
                        Int::class.javaObjectType -> Int::class.javaPrimitiveType
                        Float::class.javaObjectType -> Float::class.javaPrimitiveType
                        Double::class.javaObjectType -> Double::class.javaPrimitiveType
                        Boolean::class.javaObjectType -> Boolean::class.javaPrimitiveType
                        else -> argClass
                    }
                }
                var method: Method? = null
                // The walk stops before Object, so methods declared only on Object are never
                // found. The first class declaring a matching method wins, so a subclass override
                // hides the superclass version.
                while (clazz != Any::class.java) {
                    try {
                        method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                        if (method != null) {
                            break
                        }
                    } catch (e: Exception) {
                    }
                    clazz = clazz.superclass
                }
                if (method == null) {
                    throw AndroidRuntimeException("can not find method: $methodName")
                }
                // Making the method accessible is what allows private and protected methods to be
                // called. Exceptions thrown by the method itself also end in the outer catch and
                // return null.
                method.isAccessible = true
                return method.invoke(target, *args)
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Treats a type as an error when it unwraps to an ErrorType. A flexible type counts when
         * its delegate is an error type.
         */
        @JvmStatic
        fun KotlinType.isErrorType(): Boolean {
            val unwrapped = unwrap()
            return unwrapped is ErrorType || unwrapped is FlexibleType && unwrapped.delegate is ErrorType
        }

        /**
         * Checks that the device model starts with one of four fixed prefixes and that
         * MiscUtils.isPad() also reports true.
         */
        @JvmStatic
        fun isTargetPadModel(): Boolean {
            val model = DeviceUtils.getModel()
            // Models are matched by prefix, so suffixed variants count. Every model also requires
            // MiscUtils.isPad(), and a null model gives false.
            val isPad2329 = model != null && model.startsWith("DPD2329") && MiscUtils.isPad()
            val isPad2341 = model != null && model.startsWith("DPD2341") && MiscUtils.isPad()
            val isPad2350 = model != null && model.startsWith("DPD2350") && MiscUtils.isPad()
            val isPad2429 = model != null && model.startsWith("DPD2429") && MiscUtils.isPad()
            return isPad2329 || isPad2341 || isPad2350 || isPad2429
        }

        /**
         * Compares the two fixed version strings and returns a negative, zero or positive value.
         * Parts are split on any run of non-alphanumeric characters.
         */
        @JvmStatic
        fun compareVersions(): Int {
            // Tracing the fixed inputs: both split into three parts, [1,0,9] and [1,1,0]. Index 0
            // ties, and at index 1 the result is 0 - 1 = -1, so the method always returns -1.
            val first = "1.0.9".split(Regex("[^a-zA-Z0-9]+")).toTypedArray()
            val second = "1.1.0".split(Regex("[^a-zA-Z0-9]+")).toTypedArray()
            val min = Math.min(first.size, second.size)
            for (i in 0 until min) {
                val firstNumber: Int
                val secondNumber: Int
                try {
                    firstNumber = Integer.parseInt(first[i])
                    secondNumber = Integer.parseInt(second[i])
                } catch (e: Exception) {
                    // A part that is not a number switches that position to lexicographic string
                    // comparison. "a" against "b" would return the difference of their character
                    // codes.
                    return first[i].compareTo(second[i])
                }
                if (firstNumber != secondNumber) {
                    return firstNumber - secondNumber
                }
            }
            // When every shared part ties, the version with more parts is larger. For example, 1.0
            // against 1.0.0 gives 2 - 3 = -1.
            return first.size - second.size
        }

        /**
         * Wraps the array in an iterator that yields elements in index order, using the Kotlin
         * runtime helper.
         */
        @JvmStatic
        fun <T> arrayIteratorOf(array: Array<T>): Iterator<T> {
            return kotlin.jvm.internal.iterator(array)
        }

        // The protocol version is stored in bytes 10..11
        @JvmStatic
        fun parseCryptoEntry(data: ByteArray): CryptoEntry {
            val versionBytes = ByteArray(2)
            // Data shorter than 12 bytes makes arraycopy throw IndexOutOfBoundsException before
            // any version check. The byte order used to turn the two bytes into a number is
            // whatever ImeUtils.bytesToInt applies.
            System.arraycopy(data, 10, versionBytes, 0, 2)
            val version = ImeUtils.bytesToInt(versionBytes)
            // Version 1 builds CryptoEntryV1 and version 2 builds CryptoEntryV2 from the whole
            // array. Any other value throws CryptoFormatException with the version in the message.
            if (version != 1) {
                if (version != 2) {
                    throw CryptoFormatException(MiscUtils.concatIntString(version, "Unsupported protocol version for CryptoEntry:",
                        ": (This data is illegal ciphertext, please check!)"))
                }
                return CryptoEntryV2(data)
            }
            return CryptoEntryV1(data)
        }

        // Maps a Kotlin type to its JVM type and reports it through writeGenericType
        @JvmStatic
        fun mapType(kotlinType: KotlinType, mode: TypeMappingMode,
                    writeGenericType: (KotlinType, JvmType, TypeMappingMode) -> Unit): Any {
            // Turns a Kotlin type into its JVM type. Simple results are reported through
            // writeGenericType before they are returned, and complex types are handled by
            // recursion. The result is always a JvmType, even though the declared return type is
            // Any.
            val types = SimpleClassicTypeSystemContext.INSTANCE
            val typeMappingConfiguration = TypeMappingConfigurationImpl.INSTANCE
            // Suspend function types are first rewritten as ordinary runtime function types, then
            // mapped again.
            if (kotlin.reflect.jvm.internal.impl.builtins.FunctionTypesKt.isSuspendFunctionType(kotlinType)) {
                return mapType(SuspendFunctionTypesKt.transformSuspendFunctionToRuntimeFunctionType(kotlinType),
                    mode, writeGenericType)
            }
            // A flexible type such as a platform type is reduced to its lower bound. This way,
            // primitives and class constructors are recognized on a rigid type.
            var simpleType = types.asRigidType(kotlinType)
            if (simpleType == null) {
                val flexibleType = types.asFlexibleType(kotlinType)
                simpleType = if (flexibleType != null) {
                    types.lowerBound(flexibleType) ?: types.asRigidType(kotlinType)!!
                } else {
                    types.asRigidType(kotlinType)!!
                }
            }
            val typeConstructor = types.typeConstructor(simpleType)
            var jvmType: JvmType? = null
            // This branch handles built-in primitives, primitive arrays and Kotlin-package classes
            // that have a Java counterpart. When none applies, jvmType stays null and the
            // descriptor-based path below takes over.
            if (types.isClassTypeConstructor(typeConstructor)) {
                val primitiveType = types.getPrimitiveType(typeConstructor)
                if (primitiveType != null) {
                    val primitive = JvmType.Primitive(JvmPrimitiveType.get(primitiveType))
                    jvmType = primitive
                    // A nullable primitive, or one annotated with enhanced nullability, is boxed.
                    // For example, Int? becomes java/lang/Integer, while Int stays the primitive
                    // I.
                    val nullable = types.isNullableType(kotlinType) || types.hasAnnotation(kotlinType,
                        JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)
                    if (nullable) {
                        val wrapper = primitive.jvmPrimitiveType
                        if (wrapper != null) {
                            jvmType = JvmType.Object(
                                JvmClassName.byFqNameWithoutInnerClasses(wrapper.wrapperFqName).internalName)
                        }
                    }
                } else {
                    // For example, IntArray maps to an array of the primitive int.
                    val primitiveArrayType = types.getPrimitiveArrayType(typeConstructor)
                    if (primitiveArrayType != null) {
                        jvmType = JvmType.Array(JvmType.Primitive(JvmPrimitiveType.get(primitiveArrayType)))
                    } else if (types.isUnderKotlinPackage(typeConstructor)) {
                        val classId = JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(types.getClassFqNameUnsafe(typeConstructor)!!)
                        if (classId != null && (mode.kotlinCollectionsToJavaCollections
                                    || JavaToKotlinClassMap.INSTANCE.mutabilityMappings.none { it.javaClass == classId })) {
                            jvmType = JvmType.Object(JvmClassName.byClassId(classId).internalName)
                        }
                    }
                }
            }
            if (jvmType != null) {
                // A mode that needs boxing, such as a generic argument position, turns even
                // non-null primitives into their wrapper classes.
                if (mode.needPrimitiveBoxing && jvmType is JvmType.Primitive) {
                    val wrapper = jvmType.jvmPrimitiveType
                    if (wrapper != null) {
                        jvmType = JvmType.Object(
                            JvmClassName.byFqNameWithoutInnerClasses(wrapper.wrapperFqName).internalName)
                    }
                }
                // The callback sees the original Kotlin type together with the JVM type it mapped
                // to. Callers can use this to record generic signatures.
                writeGenericType.invoke(kotlinType, jvmType, mode)
                return jvmType
            }
            // From here on, mapping goes by the type constructor and its declaration descriptor.
            val constructor = kotlinType.constructor
            if (constructor is IntersectionTypeConstructor) {
                val alternative = constructor.alternativeType
                if (alternative == null) {
                    typeMappingConfiguration.commonSupertype(constructor.supertypes)
                    throw NullPointerException()
                }
                return mapType(TypeUtils.replaceArgumentsWithStarProjections(alternative), mode, writeGenericType)
            }
            // Every remaining path needs a descriptor. A constructor without one is rejected.
            val descriptor = constructor.declarationDescriptor
                ?: throw UnsupportedOperationException("no descriptor for type constructor of $kotlinType")
            if (ErrorUtils.isError(descriptor)) {
                val errorType = JvmType.Object("error/NonExistentClass")
                descriptor as ClassDescriptor
                return errorType
            }
            val isClass = descriptor is ClassDescriptor
            val specialMode = mode.isForAnnotationParameter
            // For an Array, the element type decides the JVM array type. An in-projected element
            // becomes Object. Any other projection is mapped recursively in generic-argument mode,
            // so Array<Int> gets a boxed element type.
            if (isClass && KotlinBuiltIns.isArray(kotlinType)) {
                if (kotlinType.arguments.size != 1) {
                    throw UnsupportedOperationException("arrays must have one type argument")
                }
                val argument = kotlinType.arguments[0]
                val argumentType = argument.type
                val elementType: Any = if (argument.projectionKind == Variance.IN_VARIANCE) {
                    JvmType.Object("java/lang/Object")
                } else {
                    val projectionKind = argument.projectionKind
                    val argumentMode = mode.toGenericArgumentMode(projectionKind, false)
                    mapType(argumentType, argumentMode, writeGenericType)
                }
                return JvmType.Array(elementType as JvmType)
            }
            if (isClass) {
                // Unless the mode asks for wrapping, an inline class maps to its expanded
                // underlying type. A fresh visited set starts the cycle check. If expansion yields
                // null, the class is mapped as an ordinary class.
                if (InlineClassesUtilsKt.isInlineClass(descriptor) && !mode.needInlineClassWrapping) {
                    val expandedType = computeExpandedType(kotlinType, HashSet()) as KotlinType?
                    if (expandedType != null) {
                        return mapType(expandedType, mode.wrapInlineClassesMode(), writeGenericType)
                    }
                }
                // In annotation-parameter mode, KClass is written as java/lang/Class.
                if (specialMode) {
                    if (KotlinBuiltIns.isKClass(descriptor as ClassDescriptor)) {
                        val classType = JvmType.Object("java/lang/Class")
                        writeGenericType.invoke(kotlinType, classType, mode)
                        return classType
                    }
                }
                var classDescriptor = descriptor as ClassDescriptor
                // An enum entry maps to its enum class, because entries share the enum's JVM
                // class.
                if (classDescriptor.kind == ClassKind.ENUM_ENTRY) {
                    classDescriptor = classDescriptor.containingDeclaration as ClassDescriptor
                }
                val classType = JvmType.Object(internalNameOf(classDescriptor.original, typeMappingConfiguration))
                writeGenericType.invoke(kotlinType, classType, mode)
                return classType
            }
            // A type parameter maps to its representative upper bound, and the parameter's
            // nullability is carried over. The no-op callback keeps the bound's mapping from being
            // reported as a generic type.
            if (descriptor is TypeParameterDescriptor) {
                val upperBound = TypeUtils.getRepresentativeUpperBound(descriptor)
                return mapType(if (kotlinType.isMarkedNullable) NullabilityUtils.makeNullableAsSpecified(upperBound, true) else upperBound, mode,
                    FunctionsKt.getDO_NOTHING_3())
            }
            // A type alias is expanded and mapped only when the mode allows alias mapping.
            // Anything else reaching this point throws.
            if (descriptor !is TypeAliasDescriptor || !mode.mapTypeAliases) {
                throw UnsupportedOperationException("Unknown type $kotlinType")
            }
            return mapType(descriptor.expandedType, mode, writeGenericType)
        }

        /** Whether the keyboards take their compat (new_fold) layouts: a foldable in full-screen mode. */
        @JvmStatic
        fun needsCompatMode(config: ImeConfig): Boolean = DeviceUtils.isFoldable() && config.isScreenModeFull()

        /**
         * The match is case-sensitive, so "get" or "head" in lowercase counts as allowing a body.
         * Every method other than exact "GET" and "HEAD" returns true, including an empty string.
         */
        @JvmStatic
        fun isBodyAllowed(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        /**
         * Adds or removes this input method's accessibility service in the secure setting. Nothing
         * changes unless the app is privileged and holds WRITE_SECURE_SETTINGS; a permission
         * result of 0 means granted.
         */
        @JvmStatic
        fun setAccessibilityEnabled(context: Context, enable: Boolean) {
            // Logs the requested state and the combined privilege and permission flag before any
            // change, whether or not a change follows.
            android.support.v4.media.StringErrorHelper.logTwoFlags("setAccessibilityEnable=", enable, ", canModifySettings=",
                AppPrivilegeUtils.isPrivileged(context)
                        && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_SECURE_SETTINGS") == 0,
                "AutoSendSettingUtil")
            // Tracing runs only when this check passes. The finally block closes the trace even if
            // a settings call throws.
            if (AppPrivilegeUtils.isPrivileged(context)
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_SECURE_SETTINGS") == 0) {
                val applicationContext = context.applicationContext
                try {
                    TraceUtils.begin("setAccessibilityEnable")
                    if (applicationContext != null) {
                        val hasPermission = ContextCompat.checkSelfPermission(applicationContext,
                            "android.permission.WRITE_SECURE_SETTINGS") == 0
                        if (!hasPermission) {
                            LogUtil2.logError("MyAccessibilityUtil", "system permission $hasPermission !")
                        } else {
                            // A missing setting reads as an empty string, so the contains checks
                            // below never see null. Those checks are substring matches.
                            val enabledServices = Settings.Secure.getString(applicationContext.contentResolver,
                                "enabled_accessibility_services") ?: ""
                            if (enable) {
                                // Enabling appends ":" and the service name only when the name is
                                // absent, so repeated calls do not add duplicates.
                                // accessibility_enabled is set to 1 every time.
                                if (!enabledServices.contains(AccessibilityComponent.serviceName())) {
                                    val value = enabledServices + ":" + AccessibilityComponent.serviceName()
                                    Settings.Secure.putString(applicationContext.contentResolver,
                                        "enabled_accessibility_services", value)
                                }
                                Settings.Secure.putInt(applicationContext.contentResolver, "accessibility_enabled", 1)
                            } else if (enabledServices.contains(":" + AccessibilityComponent.serviceName())) {
                                // Disabling first tries to remove the name together with its
                                // leading colon. For example, "a:svc" becomes "a".
                                // accessibility_enabled is left unchanged.
                                val value = enabledServices.replace(":" + AccessibilityComponent.serviceName(), "")
                                Settings.Secure.putString(applicationContext.contentResolver,
                                    "enabled_accessibility_services", value)
                            } else if (enabledServices.contains(AccessibilityComponent.serviceName())) {
                                // Reached when the name has no colon before it, such as "svc"
                                // alone, which becomes "", or "svc:b", which becomes ":b".
                                val value = enabledServices.replace(AccessibilityComponent.serviceName(), "")
                                Settings.Secure.putString(applicationContext.contentResolver,
                                    "enabled_accessibility_services", value)
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil2.logInfo("MyAccessibilityUtil", "setAccessibilityEnable error")
                } finally {
                    TraceUtils.end("setAccessibilityEnable", 1L)
                }
            }
        }

        /**
         * Calls the setViewFrameRate method found by name on View or ViewGroup through reflection,
         * passing frameRate.
         */
        @JvmStatic
        fun setViewFrameRate(frameRate: Int, view: View?) {
            val isGroup = view is ViewGroup
            try {
                // getDeclaredMethod looks only at the named class, not at the view's runtime
                // subclass. A null view is not a ViewGroup, so the View class is used, and the
                // invoke then fails inside the try.
                val declaredMethod = (if (isGroup) Class.forName("android.view.ViewGroup") else Class.forName("android.view.View"))
                    .getDeclaredMethod("setViewFrameRate", Int::class.javaPrimitiveType)
                declaredMethod.isAccessible = true
                declaredMethod.invoke(view, frameRate)
            } catch (e: Exception) {
                // Failures are ignored
            }
        }

        /**
         * Passes the selection type to PluginAgent.aop as the single argument, under the given
         * class and method names, then logs it.
         */
        @JvmStatic
        fun reportWuBiChooseType(selectType: Int) {
            PluginAgent.aop("WuBiDataManager", "setWuBiCandidateChooseType", null, null, arrayOf<Any?>(selectType))
            CompositeHelper.logInt(selectType, "setWuBiCandidateChooseType selectType:", "WuBiDataManager")
        }

        /**
         * A feature counts as supported when its state is enabled and not blocked, and the device
         * model is not excluded.
         */
        @JvmStatic
        fun isSupportedOnDevice(state: FeatureState): Boolean {
            val model = DeviceUtils.getModel()
            // Unlike isTargetPadModel, this checks substrings anywhere in the model, not prefixes.
            // A null model is never excluded.
            val excluded = model != null && (model.contains("PD2178") || model.contains("PD2229") || model.contains("PD2266"))
            return state.isEnabled() && !state.isBlocked() && !excluded
        }

        /**
         * Builds a member signature of the form "internal/Name.descriptor". For example, class C
         * in package a.b with descriptor "foo()V" gives "a/b/C.foo()V".
         */
        @JvmStatic
        fun signatureOf(classDescriptor: ClassDescriptor, jvmDescriptor: String): String {
            val fqNameUnsafe = DescriptorUtils.getFqNameSafe(classDescriptor).toUnsafe()
            // Kotlin classes that have a Java counterpart take the Java class's internal name.
            // Others are named by walking their containers in internalNameOf.
            val classId = JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(fqNameUnsafe)
            val internalName = if (classId != null) {
                JvmClassName.byClassId(classId).internalName
            } else {
                internalNameOf(classDescriptor, TypeMappingConfigurationImpl.INSTANCE)
            }
            return "$internalName.$jvmDescriptor"
        }

        /**
         * Compares two rigid types structurally. Argument count, nullability marking,
         * definitely-not-null status and type constructor must all agree before arguments are
         * checked.
         */
        @JvmStatic
        fun areEqualBasicTypes(context: TypeSystemContext, first: BasicTypeMarker, second: BasicTypeMarker): Boolean {
            if (context.argumentsCount(first) == context.argumentsCount(second)
                && context.isMarkedNullable(first) == context.isMarkedNullable(second)
                && (context.asDefinitelyNotNullType(first) == null) == (context.asDefinitelyNotNullType(second) == null)
                && context.areEqualTypeConstructors(context.typeConstructor(first), context.typeConstructor(second))) {
                // Arguments that the context reports as identical skip the per-argument loop.
                if (context.identicalArguments(first, second)) {
                    return true
                }
                val count = context.argumentsCount(first)
                for (index in 0 until count) {
                    val firstArgument: ArgumentMarker = context.getArgument(first, index)
                    val secondArgument: ArgumentMarker = context.getArgument(second, index)
                    // A star projection equals only another star projection. Two stars need no
                    // further check.
                    if (context.isStarProjection(firstArgument) != context.isStarProjection(secondArgument)) {
                        return false
                    }
                    if (!context.isStarProjection(firstArgument)) {
                        if (context.getVariance(firstArgument) != context.getVariance(secondArgument)) {
                            return false
                        }
                        // Non-star arguments must share variance and have equal types. The types
                        // are compared through areEqualTypes, so nested generics recurse.
                        if (!areEqualTypes(context, context.getType(firstArgument)!!, context.getType(secondArgument)!!)) {
                            return false
                        }
                    }
                }
                return true
            }
            return false
        }

        /**
         * Decides equality of any two type markers by their rigid or flexible form.
         */
        @JvmStatic
        fun areEqualTypes(context: TypeSystemContext, first: TypeMarker, second: TypeMarker): Boolean {
            // Reference identity answers at once without consulting the context.
            if (first === second) {
                return true
            }
            val firstBasic = context.asRigidType(first)
            val secondBasic = context.asRigidType(second)
            if (firstBasic != null && secondBasic != null) {
                return areEqualBasicTypes(context, firstBasic, secondBasic)
            }
            val firstFlexible = context.asFlexibleType(first)
            val secondFlexible = context.asFlexibleType(second)
            // Flexible types are equal only when both their lower bounds and their upper bounds
            // are equal.
            if (firstFlexible != null && secondFlexible != null) {
                return areEqualBasicTypes(context, context.lowerBound(firstFlexible), context.lowerBound(secondFlexible))
                        && areEqualBasicTypes(context, context.upperBound(firstFlexible), context.upperBound(secondFlexible))
            }
            // A rigid type and a flexible type are never equal here, even when the flexible type's
            // bounds coincide with the rigid one.
            return false
        }

        /**
         * Throws ClassCastException unless value is an instance of this class. A null value always
         * throws, because no class reports null as its instance. The message shows "null" for
         * classes without a qualified name.
         */
        @JvmStatic
        fun KClass<*>.requireInstance(value: Any?) {
            if (!isInstance(value)) {
                throw ClassCastException("Value cannot be cast to " + qualifiedName)
            }
        }

        // Returns null when a type constructor repeats, which marks a cycle
        @JvmStatic
        fun computeExpandedType(type: TypeMarker, visited: HashSet<Any?>): TypeMarker? {
            // Expands inline classes and type parameters down to the type that represents them at
            // runtime, adjusting nullability along the way. Ordinary types come back unchanged.
            val typeContext = SimpleClassicTypeSystemContext.INSTANCE
            val constructor = typeContext.typeConstructor(type)
            // The visited set holds every constructor met on this chain. Meeting one again means a
            // cycle, and null ends the whole expansion.
            if (!visited.add(constructor)) {
                return null
            }
            val typeParameter = typeContext.getTypeParameterClassifier(constructor)
            val expanded: TypeMarker?
            if (typeParameter != null) {
                // For a type parameter, its representative upper bound is expanded instead.
                val upperBound = typeContext.getRepresentativeUpperBound(typeParameter)
                expanded = computeExpandedType(upperBound, visited)
                if (expanded == null) {
                    return null
                }
                val upperBoundMatches = typeContext.isInlineClass(typeContext.typeConstructor(upperBound))
                        || (upperBound is SimpleTypeMarker && typeContext.isPrimitiveType(upperBound))
                // A nullable type parameter whose expansion is primitive keeps its upper bound,
                // made nullable, as the result. This only applies when that bound is itself an
                // inline class or primitive, because a nullable primitive cannot be represented
                // directly.
                if (expanded is SimpleTypeMarker && typeContext.isPrimitiveType(expanded) && typeContext.isNullableType(type) && upperBoundMatches) {
                    return typeContext.makeNullable(upperBound)
                }
                // A parameter marked nullable makes a non-null expansion nullable. Otherwise the
                // expansion is returned as is.
                if (!typeContext.isNullableType(expanded) && typeContext.isMarkedNullable(type)) {
                    return typeContext.makeNullable(expanded)
                }
            } else {
                // Any type that is neither a type parameter nor an inline class is its own
                // expansion.
                if (!typeContext.isInlineClass(constructor)) {
                    return type
                }
                // An inline class without an underlying type, or one whose underlying type cycles,
                // yields null.
                val underlying = typeContext.getUnsubstitutedUnderlyingType(type) ?: return null
                expanded = computeExpandedType(underlying, visited) ?: return null
                // For example, for an inline class Id wrapping Int, Id expands to Int, but Id?
                // stays Id?, since a nullable Int cannot represent it. For a class Name wrapping
                // String, Name? expands to String?.
                if (typeContext.isNullableType(type)) {
                    if (typeContext.isNullableType(expanded) || expanded is SimpleTypeMarker && typeContext.isPrimitiveType(expanded)) {
                        return type
                    }
                    return typeContext.makeNullable(expanded)
                }
            }
            return expanded
        }

        /**
         * Builds a JVM internal name by walking containers. A top-level class gets its package
         * with dots replaced by slashes, and a nested class gets its outer class's name plus '$'
         * plus its own name.
         */
        @JvmStatic
        fun internalNameOf(klass: ClassDescriptor,
                           typeMappingConfiguration: TypeMappingConfigurationImpl): String {
            typeMappingConfiguration.getPredefinedFullInternalNameForClass(klass)
            val container = klass.containingDeclaration
            var name = klass.name
            // Special or missing names, such as those of anonymous classes, are replaced by a
            // fixed safe identifier, so the result is always a usable identifier.
            if (name == null || name.isSpecial) {
                name = SpecialNames.SAFE_IDENTIFIER_FOR_NO_NAME
            }
            val identifier = name.identifier
            if (container is PackageFragmentDescriptor) {
                val fqName = container.fqName
                // A class in the root package is named by its identifier alone, with no leading
                // slash. For example, class C in package a.b gives "a/b/C".
                return if (!fqName.isRoot) fqName.asString().replace('.', '/') + "/" + identifier else identifier
            }
            // Any container other than a package or a class, such as a function holding a local
            // class, throws IllegalArgumentException.
            val containingClass = container as? ClassDescriptor
                ?: throw IllegalArgumentException("Unexpected container: $container for $klass")
            typeMappingConfiguration.getPredefinedInternalNameForClass(containingClass)
            // The recursion climbs one nesting level per call. For example, class C inside B in
            // package a.b gives "a/b/B$C".
            return internalNameOf(containingClass, typeMappingConfiguration) + "\$" + identifier
        }
    }
}
