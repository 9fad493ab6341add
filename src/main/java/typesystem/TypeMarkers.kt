package typesystem

// The marker types of the type system that the files of this package name.

interface KotlinTypeMarker

interface RigidTypeMarker : KotlinTypeMarker

interface TypeConstructorMarker

interface TypeArgument

interface TypeArgumentList

interface TypeParameterDescriptor

/** The variance of a type argument: invariant, in or out. */
enum class TypeVariance {
    INV,
    IN,
    OUT
}
