/*
 * Declares a marker interface with one built-in default instance.
 */
package app.location

interface LocationGroup {

    object DefaultLocation : LocationGroup
}
