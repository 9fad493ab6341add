/*
 * Any element that can report its Kotlin type through getType.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface TypedElement {

    KotlinType getType();
}
