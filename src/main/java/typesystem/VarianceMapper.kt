package typesystem

import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * There is no else branch, so this compiles only while these three cases cover every Variance value.
 */
fun convertVariance(variance: Variance): TypeVariance = when (variance) {
	Variance.INVARIANT -> TypeVariance.INV
	Variance.IN_VARIANCE -> TypeVariance.IN
	Variance.OUT_VARIANCE -> TypeVariance.OUT
}
