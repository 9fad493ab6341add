package app.dict

import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import executor.TaskExecutor
import kotlin.reflect.jvm.internal.impl.descriptors.b_2
import kotlin.reflect.jvm.internal.impl.types.o1_2
import typesystem.TypeNode

/**
 * Subclasses supply the drawing, typing and request work. The shared request queueing lives in
 * enqueueRequests.
 */
abstract class BaseItemHandler() {

    constructor(flags: Int) : this()

    abstract fun drawContent(canvas: Canvas)

    abstract fun drawOverlay(canvas: Canvas)

    abstract fun isActive(): Boolean

    abstract fun onTouchDraw(event: MotionEvent, canvas: Canvas)

    abstract fun handlePair(memberDescriptor: b_2, memberDescriptor2: b_2)

    abstract fun resolveType(typeNode: TypeNode): o1_2

    abstract fun getTag(): String

    abstract fun reset()

    abstract fun handleRequest(requestInfo: RequestInfo)

    abstract fun applyPaint(paint: Paint)

    open fun applyCollection(member: b_2, collection: Collection<*>?) {
        member.B0(collection)
    }

    open fun relate(first: b_2, second: b_2) {
        handlePair(first, second)
    }

    abstract fun prepareMember(memberDescriptor: b_2)

    open fun enqueueRequests(requests: List<*>) {
        // The requests run later as a type 0 PostedTask, one after another, under this handler's
        // tag. The list must contain RequestInfo or null entries.
        val task = PostedTask(0, this, requests)
        val tag = getTag()
        TaskExecutor.execute(task, tag)
    }

    companion object {
        @JvmField
        var lastIndex = -1

        @JvmField
        var lastTime = -1L

        @JvmField
        var lastKey: String? = null

        @JvmField
        var lastState = -1

        // Joins the non-null values; a single value is converted as is.
        @JvmStatic
        fun concat(vararg values: Any?): String {
            val length = values.size
            if (length == 0) {
                return ""
            }
            if (length == 1) {
                // A lone null becomes the text "null", but in the multi-value path a null is
                // dropped. For example, concat(null) gives "null", while concat("a", null, 1)
                // gives "a1".
                return values[0].toString()
            }
            // The value count only sets the initial capacity. The builder grows as needed.
            val builder = StringBuilder(length)
            for (value in values) {
                if (value != null) {
                    builder.append(value)
                }
            }
            return builder.toString()
        }
    }
}
