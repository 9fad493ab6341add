package typesystem

import kotlin.reflect.jvm.internal.impl.types.Variance as p1_2

/**
 * There is no else branch, so this compiles only while these three cases cover every p1_2 value.
 */
fun convertVariance(variance: p1_2): TypeVariance = when (variance) {
	p1_2.INVARIANT -> TypeVariance.INV
	p1_2.IN_VARIANCE -> TypeVariance.IN
	p1_2.OUT_VARIANCE -> TypeVariance.OUT
}
