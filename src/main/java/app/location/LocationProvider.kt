package app.location

interface LocationProvider {

    /**
     * May be null, so callers must handle a missing location.
     */
    val location: LocationInfo?
}
