/*
 * Marker subtype of TypeConstructorMarker with no members of its own.
 */
package typesystem

interface ClassifierMarker : TypeConstructorMarker
