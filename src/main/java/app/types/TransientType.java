/*
 * Pairs a Kotlin type with a TypedElement through TypedBase; toString prints the type after the
 * prefix {Transient} :.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class TransientType extends TypedBase {
    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }

    public TransientType(KotlinType subtype, TypedElement element) {
        super(subtype, element);
    }
}
