/*
 * Rigid marker subtype; TypeSystemContext.t returns it, and several members accept it.
 */
package typesystem

interface SimpleTypeMarker : RigidTypeMarker
