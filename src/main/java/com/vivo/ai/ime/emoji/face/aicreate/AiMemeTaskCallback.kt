package com.vivo.ai.ime.emoji.face.aicreate

import app.meme.MemeCallback
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.core.utils.VLogUtils
import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo
import com.vivo.ai.ime.voice.sdkcode.RecognizerService
import com.vivo.network.okhttp3.d0_2
import com.vivo.speechsdk.api.InitListener
import com.vivo.speechsdk.api.SpeechError
import util.LogUtil
import h.q_2
import kotlin.collections.u_2
import kotlin.collections.w_2
import kotlin.reflect.jvm.internal.impl.descriptors.e_2
import ol.b0_2
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Shared callback: [type] selects the role of the instance and [context] holds the object it works on.
 */
class AiMemeTaskCallback(
    val type: Int,
    val context: Any?
) : MemeCallback, InitListener, km.a_2.c, n.i_2, v2.c, q_2 {

    /**
     * The collection type follows the role: type 9 gets a LinkedHashSet, which remove() casts to,
     * and every other type gets an ArrayList, which g(), h() and i() read as a List.
     */
    constructor(type: Int) : this(
        type,
        if (type == 9) LinkedHashSet<Any?>() else ArrayList<Any?>()
    )

    /**
     * storageManager.g() runs only after the primary constructor has stored type 12 and the
     * resolvers as context.
     */
    constructor(storageManager: dm.l_2, samWithReceiverResolvers: w_2) : this(12, samWithReceiverResolvers) {
        storageManager.g()
    }

    /**
     * A supertype that does not resolve to an e_2 is dropped. When mapper.f returns null, the
     * class itself is kept unmapped.
     */
    override fun a(current: Any?): Iterable<*> {
        val classDescriptor = current as e_2
        val mapper = context as kotlin.reflect.jvm.internal.impl.builtins.jvm.l_2
        val supertypes = classDescriptor.h().d()
        val list = ArrayList<e_2>()
        for (supertype in supertypes) {
            val original = supertype.I0().e()?.a()
            val superClass = original as? e_2
            val mapped = if (superClass != null) mapper.f(superClass) ?: superClass else null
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
     * Links node after the current tail in both directions and then makes it the tail, so the list
     * must already have a tail. Returns this so appends can be chained.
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
     * Synchronized on this instance, so removals through one callback never interleave. Only a
     * type 9 instance has a LinkedHashSet context.
     */
    @Synchronized
    fun remove(route: d0_2) {
        (context as LinkedHashSet<Any?>).remove(route)
    }

    /**
     * A nested class is looked up in the scope of its outer class, found recursively. A top-level
     * class is looked up in the first package fragment of the parent name. Returns null when
     * neither finds it.
     */
    fun findClassDescriptor(jClass: ol.g_2): e_2? {
        val fqName = jClass.c()
        val kind = b0_2.SOURCE
        if (kind == null) {
            return null
        }
        val outerClass = jClass.n()
        if (outerClass != null) {
            val scope = findClassDescriptor(outerClass)?.R()
            val classifier = scope?.e(jClass.name, ll.d.FROM_JAVA_LOADER)
            return classifier as? e_2
        }
        val parent = fqName.e()
        val fragment = u_2.B0((context as kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2).b(parent))
        if (fragment != null) {
            return fragment.l.d.w(jClass.name, jClass)
        }
        return null
    }

    /**
     * True only for a list of exactly one element whose c() is true.
     */
    override fun g(): Boolean {
        val items = context as List<*>
        return items.size == 1 && (items[0] as t.a_2).c()
    }

    override fun h(): k.a_2 {
        val items = context as List<*>
        // An empty list throws here, because items[0] is read before any size check.
        if ((items[0] as t.a_2).c()) {
            return k.d(items, 1)
        }
        return k.h_2(items)
    }

    override fun i(): List<*> {
        return context as List<*>
    }

    override fun isBlurSuccess(success: Boolean) {
        val debugOn = VLogUtils.sIsDebugOn
        val layout = context as VBlurLinearLayout
        if (debugOn) {
            VLogUtils.d("VBlurLinearLayout", "blurBackground-result:$success,blurAlpha:${layout.d}")
        }
        // The log line depends on the debug flag, but the result is forwarded in every case.
        VBlurLinearLayout.a(layout, success)
    }

    override fun onError(error: SpeechError) {
        val service = context as RecognizerService
        // Both init outcomes first cancel any pending message 2.
        service.handler.removeMessages(2)
        val state = RecognizerService.engineState
        val code = error.code
        // The code is compared with the state's bits above the low six. On a match, message 5 is
        // sent 200 ms after the start error is reported. Otherwise the error is reported and
        // logged.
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
        // Clears the low six bits and keeps the rest. For example, 87 (0b1010111) becomes 64.
        state[0] = state[0] shr 6 shl 6
    }

    override fun toString(): String {
        return when (type) {
            // A type 5 instance must hold a String, which is shown inside angle brackets.
            5 -> "<" + (context as String) + ">"
            else -> super.toString()
        }
    }
}
