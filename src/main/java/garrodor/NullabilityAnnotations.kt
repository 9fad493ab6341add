/*
 * Builds six ClassIds, in listed order and with duplicates collapsed, into a linked set, plus a
 * separate nullableId.
 */
package garrodor

import kotlin.reflect.jvm.internal.impl.load.java.c0_2
import names.ClassId

object NullabilityAnnotations {
	@JvmField
	val classIds: LinkedHashSet<ClassId> =
		listOf(
			c0_2.a,
			c0_2.h,
			c0_2.i,
			c0_2.c,
			c0_2.d,
			c0_2.f
		).mapTo(linkedSetOf(), ClassId::fromFqName)

	@JvmField
	val nullableId: ClassId = ClassId.fromFqName(c0_2.g)
}
