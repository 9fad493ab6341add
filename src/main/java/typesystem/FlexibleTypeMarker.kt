/*
 * Marker subtype of KotlinTypeMarker; E and Z in TypeSystemContext accept it.
 */
package typesystem

interface FlexibleTypeMarker : KotlinTypeMarker
