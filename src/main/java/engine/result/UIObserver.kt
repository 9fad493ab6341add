/*
 * Marker supertype that lets CoreEngine register observers of any payload type.
 */
package engine.result

interface UIObserver<in T: Any>
