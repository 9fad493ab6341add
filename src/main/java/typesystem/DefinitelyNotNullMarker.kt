/*
 * Marker subtype of RigidTypeMarker; TypeSystemContext.Y takes it as its parameter.
 */
package typesystem

interface DefinitelyNotNullMarker : RigidTypeMarker
