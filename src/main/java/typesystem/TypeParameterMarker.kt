/*
 * Marker subtype of TypeConstructorMarker; TypeSystemContext.T accepts it.
 */
package typesystem

interface TypeParameterMarker : TypeConstructorMarker
