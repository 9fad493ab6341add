/*
 * Bundles unrelated callbacks into one class: a meme task callback, a speech engine init listener,
 * a DFS neighbor function, a keyframe point value, a blur result listener and a class resolver.
 * The type chosen at construction fixes what context holds. Most methods cast context to the class
 * they need, so calling a method whose role does not match the context throws ClassCastException.
 * The single-argument constructor gives type 9 a LinkedHashSet and any other type an ArrayList,
 * and the StorageManager constructor uses type 12 with the resolver iterable as context. toString
 * changes only for type 5.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import app.meme.MemeCallback
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.utils.VLogUtils
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import com.vivo.ai.ime.voice.sdkcode.RecognizerService
import okhttp3.Route
import com.vivo.speechsdk.api.InitListener
import com.vivo.speechsdk.api.SpeechError
import util.LogUtil
import android.graphics.PointF
import app.blur.BlurResultListener
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation
import com.airbnb.lottie.model.animatable.AnimatableValue
import com.airbnb.lottie.value.Keyframe
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind
import kotlin.reflect.jvm.internal.impl.resolve.sam.SamConversionResolver
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.internal.impl.utils.DFS
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Shared callback: [type] selects the role of the instance and [context] holds the object it works on.
 */
class AiMemeTaskCallback(
    val type: Int,
    val context: Any?
) : MemeCallback, InitListener, DFS.Neighbors<Any?>, AnimatableValue<PointF, PointF>, BlurResultListener, SamConversionResolver {

    /**
     * Type 9 gets an empty LinkedHashSet, which is what remove expects; any other type gets an
     * empty ArrayList.
     */
    constructor(type: Int) : this(
        type,
        if (type == 9) LinkedHashSet<Any?>() else ArrayList<Any?>()
    )

    constructor(storageManager: StorageManager, samWithReceiverResolvers: Iterable<Any?>) : this(12, samWithReceiverResolvers) {
        storageManager.createCacheWithNullableValues<Any, Any>()
    }

    /**
     * A supertype that does not resolve to a ClassDescriptor is dropped. When mapper.f returns null, the
     * class itself is kept unmapped.
     */
    override fun getNeighbors(current: Any?): Iterable<*> {
        val classDescriptor = current as ClassDescriptor
        val mapper = context as JvmBuiltInsCustomizer
        val supertypes = classDescriptor.typeConstructor.supertypes
        val list = ArrayList<ClassDescriptor>()
        for (supertype in supertypes) {
            val original = supertype.constructor.declarationDescriptor?.original
            val superClass = original as? ClassDescriptor
            // The analogue is found by calling JvmBuiltInsCustomizer's declared getJavaAnalogue
            // through reflection, with access forced on each call and the context as the receiver.
            val mapped = if (superClass != null) (JvmBuiltInsCustomizer::class.java.getDeclaredMethod("getJavaAnalogue", ClassDescriptor::class.java)
                .apply { isAccessible = true }.invoke(mapper, superClass) as ClassDescriptor?) ?: superClass else null
            if (mapped != null) {
                list.add(mapped)
            }
        }
        return list
    }

    override fun onMemeInfo(memeInfo: AiMemeInfo) {
        (context as AIMemeCreateView).logTag
        memeInfo.code
    }

    /**
     * Links node after the current list.f: the old f gets node in b, node gets the old f in a_5,
     * and node becomes list.f. Returning this allows chained calls.
     */
    fun append(node: g2.j_2): AiMemeTaskCallback {
        val list = context as g2.n_2
        val tail = list.f
        tail.b = node
        node.a_5 = tail
        list.f = node
        return this
    }

    /**
     * Synchronized on this callback instance, so removes made through the same instance run one at
     * a time; context must be the LinkedHashSet from the type 9 constructor.
     */
    @Synchronized
    fun remove(route: Route) {
        (context as LinkedHashSet<Any?>).remove(route)
    }

    fun findClassDescriptor(jClass: JavaClass): ClassDescriptor? {
        val fqName = jClass.fqName
        val kind = LightClassOriginKind.SOURCE
        if (kind == null) {
            return null
        }
        // A nested class is resolved by first resolving its outer class recursively, then looking
        // up its own name in the outer class's inner-classes scope. For Outer.Inner, Outer is
        // found first and then Inner inside it; a null at any step returns null.
        val outerClass = jClass.outerClass
        if (outerClass != null) {
            val scope = findClassDescriptor(outerClass)?.unsubstitutedInnerClassesScope
            val classifier = scope?.getContributedClassifier(jClass.name, NoLookupLocation.FROM_JAVA_LOADER)
            return classifier as? ClassDescriptor
        }
        // A top-level class is looked up by name in the first package fragment of its parent
        // package; fqName!! throws if the class has no qualified name.
        val parent = fqName!!.parent()
        val fragment = (context as LazyJavaPackageFragmentProvider).getPackageFragments(parent).firstOrNull()
        if (fragment != null) {
            return fragment.getMemberScope().getContributedClassifier(jClass.name, NoLookupLocation.FROM_JAVA_LOADER) as? ClassDescriptor
        }
        return null
    }

    override fun isStatic(): Boolean {
        val items = context as List<*>
        // The value is static only when there is exactly one keyframe and that keyframe is static;
        // an empty list gives false.
        return items.size == 1 && (items[0] as Keyframe<*>).isStatic()
    }

    override fun createAnimation(): BaseKeyframeAnimation<PointF, PointF> {
        @Suppress("UNCHECKED_CAST")
        val items = context as List<Keyframe<PointF>>
        // The first keyframe decides the animation class; an empty list throws
        // IndexOutOfBoundsException here.
        if (items[0].isStatic()) {
            return PointKeyframeAnimation(items)
        }
        return PathKeyframeAnimation(items)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getKeyframes(): List<Keyframe<PointF>> {
        // Returns the context list itself, since a cast makes no copy, so later changes to that
        // list show through the returned keyframes.
        return context as List<Keyframe<PointF>>
    }

    override fun isBlurSuccess(success: Boolean) {
        val debugOn = VLogUtils.sIsDebugOn
        val layout = context as VBlurLinearLayout
        // The log line is written only when VLogUtils debug logging is on; the result is passed to
        // VBlurLinearLayout.a either way.
        if (debugOn) {
            VLogUtils.d("VBlurLinearLayout", "blurBackground-result:$success,blurAlpha:${layout.d}")
        }
        VBlurLinearLayout.a(layout, success)
    }

    override fun onError(error: SpeechError) {
        val service = context as RecognizerService
        // Message 2 is removed from the service handler before the error is reported, in both
        // branches.
        service.handler.removeMessages(2)
        val state = RecognizerService.engineState
        val code = error.code
        // The upper bits of engineState[0] are compared with the error code. With state[0] = 130,
        // 130 shr 6 is 2, so an error code of 2 takes this branch and schedules message 5 after
        // 200 ms.
        if (state[0] shr 6 == code) {
            service.clientNotifier.notifyClientStartError(error.code, error.description)
            service.handler.sendEmptyMessageDelayed(5, 200L)
        } else {
            service.clientNotifier.notifyClientStartError(error.code, error.description)
            LogUtil.w("IME_RecognizerService", "Engine Init onError | " + error.toString())
        }
    }

    override fun onSuccess() {
        (context as RecognizerService).handler.removeMessages(2)
        LogUtil.i("IME_RecognizerService", "Engine Init onSuccess")
        val state = RecognizerService.engineState
        // Shifting right and then left by 6 clears the low six bits and keeps the rest, so 130
        // becomes 128.
        state[0] = state[0] shr 6 shl 6
    }

    override fun toString(): String {
        return when (type) {
            // Type 5 wraps the string context in angle brackets, so "abc" prints as "<abc>";
            // context must be a String for this type.
            5 -> "<" + (context as String) + ">"
            else -> super.toString()
        }
    }
}
