/*
 * Declares a source that exposes location info, which may be null.
 */
package app.location

import app.util2.LocationInfo

interface LocationProvider {

    val location: LocationInfo?
}
