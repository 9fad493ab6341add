/*
 * Records the first node that predicate accepts into the shared ref, then reports through
 * shouldContinue that no further nodes are wanted.
 */
package app.lookup

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.b_2
import traversal.Traversal

/**
 * 만족하는 Descriptor 를 만나는 즉시 반환하여 남은 조회를 생략합니다.
 */
class FirstMatchFinder(
    @JvmField val result: Ref.ObjectRef<b_2?>,
    @JvmField val predicate: (b_2) -> Boolean,
) : Traversal.NodeHandler<b_2>() {

    override fun result(): b_2? = result.element

    override fun process(current: b_2) {
        // A ref that already holds a value is never overwritten, and predicate is then not called.
        if (result.element == null && predicate(current)) {
            result.element = current
        }
    }

    override fun shouldContinue(current: b_2): Boolean = result.element == null

}
