/*
 * Sets flag.element to true when b receives a ClassId equal to b0_2.b; b always returns null, and
 * a does nothing.
 */
package garrodor

import kotlin.jvm.internal.v_2
import kotlin.reflect.jvm.internal.impl.load.java.b0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.s_2
import names.ClassId
import source.ElementSource

class FlagSettingVisitor(
		@JvmField val flag: v_2
	) : s_2.c {
		override fun a() {
			// do nothing
		}

		override fun b(classId: ClassId, source: ElementSource) =
			null.also {
				if (classId == b0_2.b) {
					flag.element = true
				}
			}
	}
