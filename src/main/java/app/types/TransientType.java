package app.types;

import kotlin.reflect.jvm.internal.impl.types.z_2;

public final class TransientType extends TypedBase {
    @Override
    public final String toString() {
        // The "{Transient}" prefix marks these types in debug output.
        return "{Transient} : " + getType();
    }

    /**
     * Both arguments go unchanged to TypedBase.
     */
    public TransientType(z_2 subtype, TypedElement element) {
        super(subtype, element);
    }
}
