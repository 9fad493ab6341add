package app.types;

import kotlin.reflect.jvm.internal.impl.types.z_2;

public interface TypedElement {

    /**
     * TransientType prints this value in its toString.
     */
    z_2 getType();
}
