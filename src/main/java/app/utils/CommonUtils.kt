/*
 * Groups unrelated static helpers in a companion object, while each instance serves Gson as an
 * ObjectConstructor that builds a fresh LinkedHashMap or LinkedHashSet depending on kind. The
 * helpers fall into independent groups: string and array utilities, SHA-256 hashing and recursive
 * directory deletion, logging gated by LogConfig or test mode, input-method layout offsets and
 * seekbar creation, and queries over Kotlin reflection descriptors. resolveClassByFqName,
 * getTopLevelContainingClassifier and isSpecialBuiltinMember recurse across declaration
 * hierarchies, while the other helpers finish in one pass. copyIntoWithDefaults delegates to
 * copyInto, and copyOfRange calls checkRangeIndexes first. Apart from mFlag and mEnabled, no state
 * is shared between calls.
 */
package app.utils

import android.content.Context
import collection.SetUtils
import com.google.gson.internal.ObjectConstructor
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.vgearseekbar.R
import com.torviria.widget.vgearseekbar.VAbsSeekbarNewStyle
import com.torviria.widget.vgearseekbar.VGearSeekbar
import com.torviria.widget.vgearseekbar.VProgressSeekbar
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse
import com.vivo.ai.gptagent.taskmanager.protocol.TaskConstant
import com.vivo.ai.ime.emoji.face.aicreate.AiMemeTaskCallback
import com.vivo.vcode.tests.TestUtil
import util.LogUtil
import ime.config.ImeConfig
import app.keyboard.support.CommonCoreDelegate
import app.util2.SystemServices
import dimen.DimenUtils
import logging.LogConfig
import org.json.JSONObject
import seekbar.SeekbarCompat
import app.dispatch2.SeekbarView
import strings.StringUtils
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Method
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

/**
 * 通用工具类，包含文件操作、字符串处理、日志输出、控件创建等功能；
 * 实例本身作为 Gson 的集合构造器使用。
 */
class CommonUtils(@JvmField val kind: Int) : ObjectConstructor<Any> {

    /**
     * kind 为 4 时构造 LinkedHashMap，否则构造 LinkedHashSet
     */
    override fun construct(): Any {
        // Each call returns a new empty collection that keeps insertion order, so Gson never fills
        // an instance it built for another value.
        return when (kind) {
            4 -> LinkedHashMap<Any, Any>()
            else -> LinkedHashSet<Any>()
        }
    }

    companion object {

        /** 全局标志位 */
        @JvmField
        var mFlag = false

        /** 默认开启的全局标志位 */
        @JvmField
        var mEnabled = true

        /**
         * Builds a new LazyJavaAnnotations from the given resolver context and owner, always
         * passing false as its third argument.
         */
        @JvmStatic
        fun createLazyAnnotations(
            context: kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext,
            annotationsOwner: kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
        ): kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations {
            return kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations(context, annotationsOwner, false)
        }

        /**
         * 先在父包中查找顶层类，找不到时递归查找外部类，再在其内部类作用域中查找
         */
        @JvmStatic
        fun resolveClassByFqName(
            module: kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor,
            fqName: kotlin.reflect.jvm.internal.impl.name.FqName,
            lookupLocation: kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
        ): kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor? {
            // The root name has no parent or short name, so it ends the recursion below with null.
            if (fqName.isRoot()) {
                return null
            }
            // Tries the whole name as a top-level class first: for a.b.Outer.Inner it looks up
            // Inner in package a.b.Outer.
            val memberScope = module.getPackage(fqName.parent()).memberScope
            val classifier = (memberScope as kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope)
                .getContributedClassifier(fqName.shortName(), lookupLocation)
            val topLevelClass = classifier as? kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
            if (topLevelClass != null) {
                return topLevelClass
            }
            // On a miss, resolves the parent name as a class, e.g. a.b.Outer in package a.b, then
            // looks up Inner among its inner classes; null at any level gives null.
            val outerClass = resolveClassByFqName(module, fqName.parent(), lookupLocation)
            val innerClassifier = outerClass?.unsubstitutedInnerClassesScope?.getContributedClassifier(fqName.shortName(), lookupLocation)
            return innerClassifier as? kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
        }

        /**
         * Builds attributes whose flexibility is always INFLEXIBLE; note that secondaryFlag is
         * passed to the constructor before primaryFlag.
         */
        @JvmStatic
        fun createTypeAttributes(
            typeUsage: kotlin.reflect.jvm.internal.impl.types.TypeUsage,
            primaryFlag: Boolean = false,
            secondaryFlag: Boolean = false,
            typeParameter: kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor? = null
        ): kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes {
            // The visited set holds only the given type parameter, or is null when none is passed.
            val visited = if (typeParameter != null) SetUtils.singletonSet(typeParameter) else null
            return kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes(
                typeUsage, kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility.INFLEXIBLE, secondaryFlag, primaryFlag, visited, null
            )
        }

        /**
         * 仅将 ASCII 大写字母转为小写
         */
        @JvmStatic
        fun toLowerCaseAscii(s: String): String {
            val builder = StringBuilder(s.length)
            val length = s.length
            // Characters outside A–Z, including non-ASCII capitals such as 'À', are copied
            // unchanged, so "ÀBc" becomes "Àbc".
            for (i in 0 until length) {
                var ch = s[i]
                if (ch in 'A'..'Z') {
                    ch = Character.toLowerCase(ch)
                }
                builder.append(ch)
            }
            return builder.toString()
        }

        /**
         * Returns the class for fqName from the given loader, or null when it cannot be found.
         */
        @JvmStatic
        fun loadClassOrNull(loader: ClassLoader, fqName: String): Class<*>? {
            return try {
                // initialize = false means the class is loaded without running its static
                // initializers; only ClassNotFoundException is caught, so other loading errors
                // still propagate.
                Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        /**
         * 将基本类型转换为对应的包装类型，其他类型原样返回
         */
        @JvmStatic
        fun toWrapperClass(type: Class<*>): Class<*> {
            // Matches against each primitive Class object, so Int::class.javaPrimitiveType gives
            // java.lang.Integer, while String or any reference type comes back as is.
            return when (type) {
                Int::class.javaPrimitiveType -> Int::class.javaObjectType
                Float::class.javaPrimitiveType -> Float::class.javaObjectType
                Byte::class.javaPrimitiveType -> Byte::class.javaObjectType
                Double::class.javaPrimitiveType -> Double::class.javaObjectType
                Long::class.javaPrimitiveType -> Long::class.javaObjectType
                Char::class.javaPrimitiveType -> Char::class.javaObjectType
                Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
                Short::class.javaPrimitiveType -> Short::class.javaObjectType
                // void has no Kotlin primitive counterpart, so Void.TYPE is mapped to
                // java.lang.Void directly.
                java.lang.Void.TYPE -> java.lang.Void::class.java
                else -> type
            }
        }

        /**
         * 获取当天日期，格式为 yyyyMMdd
         */
        @JvmStatic
        fun getTodayDate(): String {
            return try {
                // The format uses the device's default time zone; any exception gives an empty
                // string instead of a date.
                SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
            } catch (e: Exception) {
                ""
            }
        }

        /**
         * 计算文件的 SHA-256 摘要（大写十六进制），失败时返回空串
         */
        @JvmStatic
        fun getFileSha256(file: File): String {
            var result = ""
            // Missing paths and directories are rejected before any digest work.
            if (!file.isFile) {
                return ""
            }
            // The file is read in 20480-byte chunks, and only the bytes actually read are fed to
            // the digest, so the last partial chunk is hashed correctly.
            val buffer = ByteArray(20480)
            val digest: MessageDigest
            try {
                digest = MessageDigest.getInstance("SHA-256")
                FileInputStream(file).use { stream ->
                    while (true) {
                        val read = stream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        digest.update(buffer, 0, read)
                    }
                }
            } catch (e: Exception) {
                // Any failure while opening or reading the file yields the empty result.
                return result
            }
            val bytes = digest.digest()
            val builder = StringBuilder("")
            if (bytes != null && bytes.isNotEmpty()) {
                for (b in bytes) {
                    // Masking with 0xff turns a negative byte into 0–255, e.g. -1 becomes FF
                    // rather than FFFFFFFF.
                    val hex = Integer.toHexString(b.toInt() and 0xff).uppercase()
                    // Single-digit values get a leading zero, so byte 0x0A is written as "0A", and
                    // a SHA-256 result is always 64 characters.
                    if (hex.length < 2) {
                        builder.append(0)
                    }
                    builder.append(hex)
                }
                result = builder.toString()
            }
            return result
        }

        /**
         * Writes the status of code into response and returns a new, empty JSONObject.
         */
        @JvmStatic
        fun buildStatusResult(code: TaskConstant.StatusCode, response: TaskResponse): JSONObject {
            response.setCode(code.status)
            return JSONObject()
        }

        /**
         * Writes a debug log only when the tag is loggable in LogConfig or sensitive test-log mode
         * is on.
         */
        @JvmStatic
        fun logD(tag: String, msg: String) {
            if (LogConfig.Holder.INSTANCE.isLoggable(tag) || TestUtil.isLogSensitiveTestMode()) {
                LogUtil.d(tag, msg)
            }
        }

        /**
         * 生成方法的 JVM 签名：方法名 + 参数描述符 + 返回值描述符
         */
        @JvmStatic
        fun getMethodSignature(method: Method): String {
            // Parameter descriptors are concatenated inside parentheses, so String.substring(int,
            // int) gives "substring(II)Ljava/lang/String;".
            val name = method.name
            val parameters = method.parameterTypes.joinToString(separator = "", prefix = "(", postfix = ")") {
                kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getDesc(it)
            }
            val returnType = method.returnType
            return name + parameters + kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt.getDesc(returnType)
        }

        /**
         * asList returns a fixed-size view backed by the array, so later writes to the array show
         * up in the list.
         */
        @JvmStatic
        fun arrayAsList(array: Array<Any?>): List<Any?> {
            return array.asList()
        }

        /**
         * Writes an info log under the same gating as logD.
         */
        @JvmStatic
        fun logI(tag: String, msg: String) {
            if (LogConfig.Holder.INSTANCE.isLoggable(tag) || TestUtil.isLogSensitiveTestMode()) {
                LogUtil.i(tag, msg)
            }
        }

        /**
         * 字符串非空且包含非空白字符
         */
        @JvmStatic
        fun hasText(s: String?): Boolean {
            // null, "" and "  \t" all give false; " a" gives true at its first non-whitespace
            // character.
            if (s != null && s.length > 0) {
                val length = s.length
                for (i in 0 until length) {
                    if (!Character.isWhitespace(s[i])) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 首字符为 ASCII 小写字母时转为大写
         */
        @JvmStatic
        fun capitalizeAscii(s: String): String {
            if (s.length == 0) {
                return s
            }
            // Only an ASCII lowercase first letter is changed: "abc" becomes "Abc", while "ábc"
            // and "1bc" are returned unchanged.
            val first = s[0]
            if (first in 'a'..'z') {
                return Character.toUpperCase(first) + s.substring(1)
            }
            return s
        }

        /**
         * 去掉末尾的一个换行符
         */
        @JvmStatic
        fun removeTrailingNewline(s: String): String {
            // Removes at most one "\n": "a\n\n" becomes "a\n", and "a\r\n" becomes "a\r".
            if (s.endsWith("\n")) {
                val end = s.length - 1
                return s.take(if (end < 0) 0 else end)
            }
            return s
        }

        /**
         * Copies source[startIndex, endIndex) into destination starting at destinationOffset; the
         * destination offset is the first parameter here.
         */
        @JvmStatic
        fun copyInto(
            destinationOffset: Int,
            startIndex: Int,
            endIndex: Int,
            source: Array<Any?>,
            destination: Array<Any?>
        ) {
            // The length is endIndex - startIndex; System.arraycopy throws when either range falls
            // outside its array.
            System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
        }

        /**
         * mask 中置位的参数使用默认值：目标偏移 0、起始 0、结束为源数组长度
         */
        @JvmStatic
        fun copyIntoWithDefaults(
            source: Array<Any?>,
            destination: Array<Any?>,
            destinationOffset: Int,
            startIndex: Int,
            endIndex: Int,
            mask: Int
        ) {
            // Bit 2 resets the offset, bit 4 the start and bit 8 the end, so mask 14 copies the
            // whole source to index 0 of destination.
            copyInto(
                if ((mask and 2) != 0) 0 else destinationOffset,
                if ((mask and 4) != 0) 0 else startIndex,
                if ((mask and 8) != 0) source.size else endIndex,
                source,
                destination
            )
        }

        /**
         * Returns a copy of array[fromIndex, toIndex).
         */
        @JvmStatic
        fun copyOfRange(array: Array<Any?>, fromIndex: Int, toIndex: Int): Array<Any?> {
            // Checked first because Arrays.copyOfRange would otherwise pad with nulls when toIndex
            // exceeds the size; fromIndex errors are left to Arrays.copyOfRange.
            checkRangeIndexes(toIndex, array.size)
            return Arrays.copyOfRange(array, fromIndex, toIndex)
        }

        /**
         * Throws with both values in the message when toIndex is beyond size; toIndex equal to
         * size is allowed.
         */
        @JvmStatic
        fun checkRangeIndexes(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        /**
         * 递归删除目录及其内容，全部删除成功才返回 true
         */
        @JvmStatic
        fun deleteDirectory(path: String): Boolean {
            val separator = File.separator
            // A trailing separator is added when missing, so "/a/b" and "/a/b/" name the same
            // directory.
            val dirPath = if (!path.endsWith(separator)) StringUtils.concat(path, separator) else path
            val dir = File(dirPath)
            if (dir.exists() && dir.isDirectory) {
                val files = dir.listFiles()
                var success = true
                // Files are deleted directly and subdirectories recursively; the first failure
                // stops the loop, and the remaining entries are left in place.
                for (i in files.indices) {
                    if (files[i].isFile) {
                        val child = File(files[i].absolutePath)
                        // Re-checks existence and type just before deleting, so an entry that
                        // vanished since listing counts as a failure.
                        success = child.exists() && child.isFile && child.delete()
                        if (!success) {
                            break
                        }
                    } else if (files[i].isDirectory) {
                        success = deleteDirectory(files[i].absolutePath)
                        if (!success) {
                            break
                        }
                    }
                }
                if (!success) {
                    return false
                }
                // The directory itself is deleted only after its contents, since a non-empty
                // directory cannot be removed.
                return dir.delete()
            }
            return false
        }

        /**
         * Stores the same callback reference in every slot of array[fromIndex, toIndex).
         */
        @JvmStatic
        fun fillArray(array: Array<Any?>, element: AiMemeTaskCallback, fromIndex: Int, toIndex: Int) {
            Arrays.fill(array, fromIndex, toIndex, element)
        }

        /**
         * 将二维数组按行展开为一维数组
         */
        @JvmStatic
        fun flatten(matrix: Array<FloatArray>): FloatArray {
            // The result size is the row count times the first row's length, so all rows are
            // expected to share that length.
            val result = FloatArray(matrix.size * matrix[0].size)
            var offset = 0
            for (row in matrix) {
                System.arraycopy(row, 0, result, offset, row.size)
                offset += row.size
            }
            return result
        }

        @JvmStatic
        fun getLayoutOffset(context: Context, config: ImeConfig): Int {
            // Branch order decides the result: large screens are checked first, then compact
            // layout, full-screen landscape, compat mode, and finally 43dp.
            return if (SystemServices.isLargeScreen()) {
                if (config.layoutFlags.isCompact) {
                    DimenUtils.dpToPx(context, 46.0f)
                } else if (config.isLandscape) {
                    DimenUtils.dpToPx(context, 57.0f)
                } else {
                    DimenUtils.dpToPx(context, 53.0f)
                }
            } else if (config.layoutFlags.isCompact) {
                // On a non-large screen, compact layout gives no offset in landscape and 33dp in
                // portrait.
                if (config.isLandscape) 0 else DimenUtils.dpToPx(context, 33.0f)
            } else if (config.isLandscape && config.isScreenModeFull()) {
                DimenUtils.dpToPx(context, 32.0f)
            } else if (CommonCoreDelegate.needsCompatMode(config)) {
                DimenUtils.dpToPx(context, 50.0f)
            } else {
                DimenUtils.dpToPx(context, 43.0f)
            }
        }

        /**
         * 向上查找直接位于包片段下的外层分类器
         */
        @JvmStatic
        fun getTopLevelContainingClassifier(
            descriptor: kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
        ): kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor? {
            val container = descriptor.containingDeclaration
            // A descriptor with no container, or one that is itself a package fragment, has no
            // enclosing classifier.
            if (container == null || descriptor is kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor) {
                return null
            }
            // Climbs until the container sits directly in a package fragment, so for a member of
            // Outer.Inner the result is Outer.
            if (container.containingDeclaration !is kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor) {
                return getTopLevelContainingClassifier(container)
            }
            // If that outermost container is not a classifier, the result is null.
            return container as? kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
        }

        /**
         * 创建进度条：分级样式在系统版本 14 及以上且允许时使用新样式
         */
        @JvmStatic
        fun createSeekbar(context: Context, isLevel: Boolean, allowNewStyle: Boolean): SeekbarView {
            // Level seekbars get a range of 0–10000, while the plain progress seekbar keeps its
            // style's default maximum.
            if (isLevel) {
                // The new style needs all three conditions: merged ROM version at least 14, not
                // disabled globally, and allowed by the caller; otherwise the gear seekbar is
                // used.
                if (VRomVersionUtils.getMergedRomVersion(context) >= 14.0f && !SeekbarCompat.newStyleDisabled && allowNewStyle) {
                    val seekbar = VAbsSeekbarNewStyle(context, R.style.Widget_TorviRia_SeekBar_Level_os2_5)
                    seekbar.setMax(10000)
                    return seekbar
                }
                val seekbar = VGearSeekbar(context, R.style.Widget_TorviRia_SeekBar_Level_os2_5)
                seekbar.setMax(10000)
                return seekbar
            }
            return VProgressSeekbar(context, R.style.Widget_TorviRia_SeekBar)
        }

        /**
         * Lets a NotNullLazyValue serve as a property delegate by returning lazyValue.invoke() on
         * each access.
         */
        @JvmStatic
        fun <T> getValue(lazyValue: kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue<T>, p: kotlin.reflect.KProperty<*>): T {
            return lazyValue.invoke()
        }

        @JvmStatic
        fun isSpecialBuiltinMember(
            callableMemberDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
        ): Boolean {
            // A member whose short name is not in the special short-name set is rejected at once.
            if (!kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties.INSTANCE.getSPECIAL_SHORT_NAMES().contains(callableMemberDescriptor.name)) {
                return false
            }
            // A member whose fqName is in the special set and that has no value parameters matches
            // directly; the others are checked only through overrides.
            if (kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.fqNameOrNull(callableMemberDescriptor) !in kotlin.reflect.jvm.internal.impl.load.java.BuiltinSpecialProperties.INSTANCE.getSPECIAL_FQ_NAMES()
                || !callableMemberDescriptor.valueParameters.isEmpty()
            ) {
                // Non-builtin members cannot inherit the match from overridden declarations, so
                // they are rejected here.
                if (!kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns.isBuiltIn(callableMemberDescriptor)) {
                    return false
                }
                // 任一被覆盖的声明满足条件即可
                val overridden = callableMemberDescriptor.overriddenDescriptors
                return overridden.any { isSpecialBuiltinMember(it) }
            }
            return true
        }

        /**
         * True only for companion objects whose outer class id is listed in
         * CompanionObjectMapping.
         */
        @JvmStatic
        fun isMappedCompanion(classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor): Boolean {
            if (kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils.isCompanionObject(classDescriptor)) {
                val classId = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.getClassId(classDescriptor)
                if (classId?.outerClassId in kotlin.reflect.jvm.internal.impl.builtins.CompanionObjectMapping.INSTANCE.classIds) {
                    return true
                }
            }
            return false
        }

        /**
         * 沿继承链判断异常是否为 ProcessCanceledException
         */
        @JvmStatic
        fun isProcessCanceledException(e: Throwable): Boolean {
            // Walks from the exception's class up through each superclass, so subclasses also
            // match.
            var type: Class<*>? = e.javaClass
            while (type != null) {
                // Comparing by canonical name means the check needs no compile-time reference to
                // that class.
                if (type.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
                    return true
                }
                type = type.superclass
            }
            return false
        }

        /**
         * Throws StringIndexOutOfBoundsException when index is outside s; only A–Z count as
         * uppercase.
         */
        @JvmStatic
        fun isAsciiUpperCaseAt(index: Int, s: String): Boolean {
            val ch = s[index]
            return ch in 'A'..'Z'
        }

        @JvmStatic
        fun mapTypeCode(code: Int): Int {
            // Several input codes share one result, e.g. 11, 14, 15 and 16 all give 5, and an
            // unlisted code such as 3 gives -1.
            return when (code) {
                1, 30 -> 0
                2 -> 1
                11, 14, 15, 16 -> 5
                4 -> 2
                5, 6, 53, 54 -> 6
                8, 35 -> 7
                7 -> 8
                42 -> 9
                20 -> 10
                else -> -1
            }
        }
    }
}
