/*
 * Single-check interface comparing two rigid type markers; TypeSystemContext extends it.
 */
package typesystem

interface TypeEquality {

	fun equalTypes(a: RigidTypeMarker, b: RigidTypeMarker): Boolean

}
