package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * A typed element that holds its type and the element it was made from.
 */
public abstract class TypedBase implements TypedElement {
    private final KotlinType type;
    protected final TypedElement original;

    protected TypedBase(KotlinType type, TypedElement original) {
        this.type = type;
        this.original = original != null ? original : this;
    }

    @Override
    public KotlinType getType() {
        return type;
    }
}
