package app.lookup

import kotlin.reflect.jvm.internal.impl.descriptors.k_2

/**
 * Descriptor 를 [k_2.d_4] 의 결과로 변환합니다.
 */
object DescriptorParentMapper : (k_2) -> k_2? {

    override fun invoke(it: k_2): k_2? {
        // The result, including null, passes through unchanged.
        return it.d_4()
    }

}
